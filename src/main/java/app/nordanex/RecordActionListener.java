package app.nordanex;

import app.audio.db.entity.AudioEntity;

/**
 * 列表操作监听器
 */
public interface RecordActionListener {

    /**
     * 点击录音记录
     *
     * @param record 录音记录
     */
    void onRecordSelected(AudioEntity record);

    /**
     * 选择录音记录
     *
     * @param record  录音记录
     * @param checked 是否选择
     */
    void onRecordChecked(AudioEntity record, boolean checked);

    /**
     * 播放录音
     *
     * @param record 录音记录
     */
    void onRecordPlay(AudioEntity record);

    /**
     * 删除录音
     *
     * @param record 录音记录
     */
    void onRecordDelete(AudioEntity record);

    /**
     * 分享录音
     *
     * @param record 录音记录
     */
    void onRecordShare(AudioEntity record);

}

package app.nordanex;

import app.audio.db.entity.AudioEntity;
import app.backup.model.BackupGroup;
import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

/**
 * 语音文件浏览
 */
public class FileBrowseContract {

    /**
     * View callbacks for the audio browse screen, covering grouped backups, audio lists, renaming,
     * deleting, feedback and export results.
     */
    public interface View2 extends BaseView {

        void showBackupGroups(List<BackupGroup> backupGroups);

        void updateBackupGroups(List<BackupGroup> backupGroups);

        void showAudioList(List<AudioEntity> records);

        void showFilteredRecords(List<AudioEntity> records);

        void updateAudioList(List<AudioEntity> records);

        /**
         * Adds records to the list already shown, unlike updateAudioList and showAudioList.
         */
        void appendAudioList(List<AudioEntity> records);

        /**
         * @param newName 新的录音名称
         */
        void onRenameSuccess(String newName);

        /**
         * @param msg 描述错误的信息
         */
        void onRenameFailed(String msg);

        void onFeedbackSuccess();

        void onDeleteSuccess();

        /**
         * 导出成功
         *
         * @param infos 已导出的文件数量
         */
        void showExportedCount(Integer infos);
        void showRecords(List<AudioEntity> infos);

    }

    /**
     * Adds nothing to the base presenter; operations live on the implementing class.
     */
    public interface Presenter extends BasePresenter<View2> {


    }

}

package app.recovery.callback;

import app.backup.model.BackupItem;

/**
 * 选择回调接口，用于处理选择状态变化
 */
public interface SelectionCallback {
    /**
     * 当选择状态改变时调用
     *
     * @param item     被选择或取消选择的项目
     * @param position 项目位置
     */
    void onSelected(BackupItem item, int position);

    /**
     * 判断当前是否处于可选择状态
     *
     * @return 是否可选择
     */
    boolean isSelectable();
}

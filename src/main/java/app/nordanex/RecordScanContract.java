/*
 * Declares the view/presenter pair for scanning voice recordings. A presenter reports scan
 * results, filtered results, an exported count and feedback success to View2 through these
 * callbacks, while Presenter adds nothing beyond BasePresenter bound to View2.
 */
package app.nordanex;

import app.backup.model.BackupFile;
import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

/**
 * 语音文件扫描
 */
public class RecordScanContract {

    public interface View2 extends BaseView {

        /**
         * 加载完成
         *
         * @param records 录音文件
         */
        void showRecords(List<BackupFile> records);

        /**
         * 导出成功
         *
         * @param infos 已导出的文件数量
         */
        void showExportedCount(Integer infos);

        /**
         * 显示筛选后的录音
         *
         * @param infos 录音文件
         */
        void showFilteredRecords(List<BackupFile> infos);

        /**
         * 反馈提交成功
         */
        void onFeedbackSuccess();

    }

    public interface Presenter extends BasePresenter<View2> {


    }

}

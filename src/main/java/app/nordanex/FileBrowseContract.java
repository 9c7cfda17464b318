/*
 * Declares the view/presenter contract for browsing voice files. View2 is the callback set a
 * presenter uses to push lists of backup groups and audio entities to the screen for each outcome,
 * and to report a path, a message, an exported count, an empty state or a finished deletion.
 * Presenter is BasePresenter bound to View2 and declares nothing else.
 */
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

    public interface View2 extends BaseView {

        void showGroups(List<BackupGroup> backupGroups);

        void showSelectedGroups(List<BackupGroup> backupGroups);

        void showAudioFiles(List<AudioEntity> records);

        void showRecordsList(List<AudioEntity> records);

        void showDeletedFiles(List<AudioEntity> records);

        /**
         * Adds records to the list already shown, unlike showDeletedFiles and showAudioFiles.
         */
        void showCopiedFiles(List<AudioEntity> records);

        /**
         * @param newName 新的录音名称
         */
        void showPath(String newName);

        /**
         * @param msg 描述错误的信息
         */
        void showMessage(String msg);

        void showEmptyState();

        void onDeleteSuccess();

        /**
         * 导出成功
         *
         * @param infos 已导出的文件数量
         */
        void showCount(Integer infos);
        void showMovedFiles(List<AudioEntity> infos);

    }

    public interface Presenter extends BasePresenter<View2> {


    }

}

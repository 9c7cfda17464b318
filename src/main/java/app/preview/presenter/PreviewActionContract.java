/*
 * Pairs the preview page's view with its presenter. The presenter submits feedback and deletes,
 * shares or saves an image or a file by path. The view shows a share target, reports a deletion
 * and closes the page.
 */
package app.preview.presenter;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface PreviewActionContract {

    interface PreviewActionView extends BaseView {
        void showShareFile(String path);
        void notifyDeleted();
        void dismissPage();
    }

    interface PreviewActionPresenter extends BasePresenter<PreviewActionView> {

        void feedBackAdd(String content, String phone);

        void deleteImage(ImageInfo imageInfo);

        void shareImage(ImageInfo imageInfo);

        void saveImage(ImageInfo imageInfo);

        void deleteFile(String path);

        void shareFile(String path);
    }
}

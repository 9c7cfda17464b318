/*
 * MVP contract for previewing recoverable images: the presenter loads the preview and saves the
 * selected images, and the view shows an empty state, the total, the current position and the
 * recovered count.
 */
package app.mvp.recover;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.util.List;

public interface PreviewContract {

    interface PreviewView extends BaseView {

        void showPreviewEmpty();

        void showTotal(int number);

        void showPosition(int position);

        void showRecoverSuccess(int count);

    }

    interface PreviewPresenter extends BasePresenter<PreviewView> {


        void loadPreview();

        void saveImages(List<ImageInfo> mSelectedImages);
    }
}

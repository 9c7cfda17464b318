/*
 * The screen that shows scan results: it gives access to its activity and says whether selection
 * mode is on. It also receives image and file selection and deselection events, each with the
 * item's list position.
 */
package scan.callback;

import androidx.appcompat.app.AppCompatActivity;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

public interface ScanView {

    AppCompatActivity getActivity();

    void onImageSelected(ImageInfo image, int position);


    void onFileSelected(FileSelectBean bean, int position);


    boolean isSelecting();

    void onImageDeselected(ImageInfo imageInfo, int position);
}

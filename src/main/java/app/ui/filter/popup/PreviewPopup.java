/*
 * Full-width popup that shows three caller-given strings in the text views of an inflated detail
 * layout. The texts are set once in the constructor, and nothing here changes them later.
 */
package app.ui.filter.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.recover.core.AppResources;

public class PreviewPopup extends PopupWindow {

    public Context context;
    public interface previewListener
    {
        void onItemSelected(FilterItem item, int position);
        void dismiss();
    }
    /**
     * The path goes to tv_path, s goes to the view held as textSize, and size goes to the view
     * held as textPixel.
     */
    public PreviewPopup(Context context, String path, String s, String size) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.layout_preview_detail_popupwindow, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textPath = view.findViewById(AppResources.IdRes.tv_path);//图片路径
        TextView textSize = view.findViewById(AppResources.IdRes.imgChicunTextView);//图片尺寸
        TextView textPixel = view.findViewById(AppResources.IdRes.imgDaxiaoTextView);//图片大小
        textPath.setText(path);
        textSize.setText(s);
        textPixel.setText(size);
    }

    @Override
    public int getWidth()
    {
        // Reports the measured width of the content view, which stays 0 until that view has gone
        // through a measure pass.
        return this.getContentView().getMeasuredWidth();
    }
}

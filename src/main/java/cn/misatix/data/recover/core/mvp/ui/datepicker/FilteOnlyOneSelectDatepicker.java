/*
 * Shows a list of FilterItem options in a RecyclerView inside a popup that slides down from the
 * top. The constructor hands the options to a FilterOnlyOneSelectAdapter once. When the adapter
 * reports a pick through ItemCallback, the popup closes, the listener's dismiss runs, and then
 * onItemSelected receives the item and its position.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recover.core.AppResources;
import app.ui.filter.popup.FilterItem;
import app.ui.filter.popup.ItemCallback;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FilteOnlyOneSelectDatepicker extends BasePopupWindow {
    public String tag = "FilteOnlyOneSelectDatepicker";
    public List<FilterItem> options;
    public View contentView;
    public Context context;
    public FilterOnlyOneSelectAdapter adapter;

    public OnlyOneSelectListener listener;

    public FilteOnlyOneSelectDatepicker(Context context, List<FilterItem> options,OnlyOneSelectListener listener) {
        super(context);
        contentView = this.createPopupById(AppResources.LayoutRes.layout_filter_popupwindow);
        this.setContentView(this.contentView);
        this.context = context;
        this.options = options;
        this.listener = listener;
        // Found after setContentView above so the lookup sees this layout. It gets a vertical
        // LinearLayoutManager before its adapter is attached.
        RecyclerView rvMain = findViewById(AppResources.IdRes.lv_main);
        adapter = new FilterOnlyOneSelectAdapter();
        rvMain.setLayoutManager(new LinearLayoutManager(this.context));
        rvMain.setAdapter(adapter);
        adapter.setNewData(options);
        adapter.setListener(new ItemCallback() {
            @Override
            public void onItemSelected(FilterItem item, int position) {
                // The order callers see is fixed: the popup dismiss starts first, then
                // listener.dismiss, then onItemSelected. Both null checks guard the same listener
                // field.
                dismiss();
                if (listener !=null){
                    listener.dismiss();
                }
                if (listener !=null){
                    listener.onItemSelected(item,position);
                }
            }

            @Override
            public boolean isSelectable() {
                // Reports false for every query. Its effect depends on how
                // FilterOnlyOneSelectAdapter uses ItemCallback.
                return false;
            }
        });
    }

    @Override
    public Animation onCreateDismissAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,0.0f);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(200);
        return translateAnimation;
    }
    @Override
    public Animation onCreateShowAnimation() {
        // Starts one full parent height above its resting place (-1 relative to parent) and
        // decelerates to 0 over 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,-1f,Animation.RELATIVE_TO_PARENT,0.0f);//向下⬇️滑动
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(200);

        return translateAnimation;
    }

    @Override
    public int getWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * For each pick, dismiss is called before onItemSelected.
     */
    public interface OnlyOneSelectListener {
        void dismiss();
        void onItemSelected(FilterItem filterItem,int position);
    }


}

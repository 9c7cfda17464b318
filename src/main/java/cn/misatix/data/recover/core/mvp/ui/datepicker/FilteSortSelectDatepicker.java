/*
 * Shows sort options as a list of FilterItem rows in a popup that slides down from the top and
 * back up when closed. The constructor binds the options to a FilterSortSelectAdapter once. A pick
 * reported through ItemCallback closes the popup. When a listener is set, it then calls
 * onItemSelected with the item and its position, and only after that listener.dismiss.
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

/**
 * 筛选管理
 */
public class FilteSortSelectDatepicker extends BasePopupWindow {
    public View contentView;
    public Context context;
    public List<FilterItem> options;
    public FilterSortSelectAdapter adapter;

    public SortSelectListener listener;

    public FilteSortSelectDatepicker(Context context, List<FilterItem> options,SortSelectListener listener) {
        super(context);
        contentView = this.createPopupById(AppResources.LayoutRes.layout_filter_sort_popupwindow);
        this.setContentView(this.contentView);
        this.context = context;
        this.options = options;
        this.listener = listener;
        // The list is found in the content view set just above, then given a vertical
        // LinearLayoutManager before its adapter.
        RecyclerView rvMain = contentView.findViewById(AppResources.IdRes.lv_main);
        adapter = new FilterSortSelectAdapter();
        rvMain.setLayoutManager(new LinearLayoutManager(this.context));
        rvMain.setAdapter(adapter);
        adapter.setNewData(options);
        adapter.setListener(new ItemCallback() {
            @Override
            public void onItemSelected(FilterItem item, int position) {
                dismiss();
                // Unlike FilteOnlyOneSelectDatepicker, the selection callback comes before
                // listener.dismiss, so a caller cannot rely on dismiss having run when
                // onItemSelected arrives.
                if (listener !=null){
                    listener.onItemSelected(item,position);
                    listener.dismiss();
                }
            }
            @Override
            public boolean isSelectable() {
                return false;
            }
        });
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Moves from its resting place to one parent height above (0 to -1 relative to parent)
        // over 200 ms. The show animation below runs the reverse path.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,-1f);//向上⬆️滑动
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    @Override
    public Animation onCreateShowAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,-1f,Animation.RELATIVE_TO_PARENT,0.0f);//向下⬇️滑动
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    /**
     * Reports the content's measured width, which is zero until the content has been measured.
     */
    @Override
    public int getWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * Called in the order onItemSelected, then dismiss, and only when a listener is set.
     */
    public interface SortSelectListener {
        void dismiss();
        void onItemSelected(FilterItem filterItem, int position);
    }


}

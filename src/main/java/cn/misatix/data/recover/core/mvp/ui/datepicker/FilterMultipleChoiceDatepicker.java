/*
 * Shows a popup that lists filter items in a RecyclerView, with an OK button and a reset button.
 * The constructor inflates the layout, binds the items to a FilterMultipleChoiceAdapter and wires
 * both buttons. Each item selection is forwarded to the FilterPickerListener straight away. OK
 * dismisses the popup, calls listener.dismiss and then passes the constructor's list to onConfirm.
 * Reset only clears the adapter's selection. The popup slides down into view when shown and slides
 * back up when dismissed.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.ClickListener;
import app.recover.core.AppResources;
import app.ui.filter.popup.FilterItem;
import app.ui.filter.popup.ItemCallback;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FilterMultipleChoiceDatepicker extends BasePopupWindow {
    private Context context;
    private String TAG = FilterMultipleChoiceDatepicker.class.getSimpleName();
    private FilterPickerListener listener;

    private List<FilterItem> items;
    private FilterMultipleChoiceAdapter adapter;
    private View contentView;


    public FilterMultipleChoiceDatepicker(Context context, final List<FilterItem> items, final FilterPickerListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
        // The layout is inflated into contentView first because every findViewById below searches
        // that view.
        contentView = createPopupById(AppResources.LayoutRes.layout_filter_multiplechoise_popupwindow);

        setContentView(contentView);
        RecyclerView lv_main = (RecyclerView) contentView.findViewById(AppResources.IdRes.lv_main);
        lv_main.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new FilterMultipleChoiceAdapter();
        lv_main.setAdapter(adapter);
        // The adapter gets the same list object kept in items, and OK later passes that object to
        // onConfirm.
        adapter.setList(this.items);
        // The callback reports isSelectable as false and passes each selected item and its
        // position to the listener.
        adapter.setListener(new ItemCallback() {
            @Override
            public boolean isSelectable() {
                return false;
            }

            @Override
            public void onItemSelected(FilterItem item, int position) {
                // This uses the final constructor parameter captured by the closure, not the
                // field, so a null listener only skips the forward.
                if (listener != null) {
                    listener.onItemSelected(item, position);
                }
            }
        });

        contentView.findViewById(AppResources.IdRes.btn_ok).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Order on OK: the popup closes first, then listener.dismiss runs, then onConfirm
                // receives the list.
                FilterMultipleChoiceDatepicker.this.dismiss();
                if (listener != null) {
                    listener.dismiss();
                }
                if (listener != null) {
                    listener.onConfirm(items);
                }
            }
        });

        contentView.findViewById(AppResources.IdRes.btn_reset).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Reset keeps the popup open and does not notify the listener.
                adapter.clearSelection();
            }
        });

    }

    @Override
    public Animation onCreateDismissAnimation() {
        // The dismiss animation moves Y from 0 to -1 times the popup's own height, so it slides
        // upward out of view over 200 ms.
        TranslateAnimation show = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        show.setInterpolator(new DecelerateInterpolator());
        show.setDuration(200);
        return show;
    }

    @Override
    public Animation onCreateShowAnimation() {
        // The show animation starts one full popup height above its place (-1) and eases down to 0
        // over 200 ms.
        TranslateAnimation close = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        close.setInterpolator(new DecelerateInterpolator());
        close.setDuration(200);
        return close;
    }

    /**
     * Callbacks the popup calls: onItemSelected on each row pick, then dismiss followed by
     * onConfirm when OK is tapped.
     */
    public interface FilterPickerListener {
        /**
         * 确定
         */
        void onConfirm(List<FilterItem> list);

        void onItemSelected(FilterItem item, int position);

        /**
         * 取消
         */
        void dismiss();
    }
}

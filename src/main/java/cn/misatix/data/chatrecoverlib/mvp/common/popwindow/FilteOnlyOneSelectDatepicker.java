/*
 * A dropdown-style popup listing BackupItem options in a single-choice list. Everything is built
 * in the constructor from the options passed in. Tapping a row dismisses the popup, then calls the
 * listener's dismiss, then onFilterSelected with the tapped item and its position.
 */
package cn.misatix.data.chatrecoverlib.mvp.common.popwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.chatrecoverlib.R;
import app.backup.model.BackupItem;
import app.recovery.callback.SelectionCallback;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 只有一个选择的筛选框
 */
public class FilteOnlyOneSelectDatepicker extends BasePopupWindow {
    public String TAG = "FilteOnlyOneSelectDatepicker";
    /**
     * Field initializers run after super() and before the constructor body, so this view exists
     * when setContentView is called.
     */
    public View filterView = createPopupById(R.layout.layout_filter_popupwindow);
    public List<BackupItem> options;
    public OnFilterSelectListener listener;
    public Context context;
    public FilterOnlyOneSelectAdapter adapter;

    public FilteOnlyOneSelectDatepicker(Context context, List<BackupItem> options, OnFilterSelectListener listener) {
        super(context);
        setContentView(filterView);
        this.context = context;
        this.options = options;
        this.listener = listener;

        // The lookup runs after setContentView, so lv_main is found inside filterView.
        RecyclerView rv = (RecyclerView) findViewById(R.id.lv_main);
        adapter = new FilterOnlyOneSelectAdapter();
        rv.setLayoutManager(new LinearLayoutManager(this.context));
        rv.setAdapter(adapter);
        adapter.setNewData(options);

        // The popup closes on every tap, even with a null listener. The listener's dismiss is
        // called before onFilterSelected, so it sees the popup already closing.
        adapter.setListener(new SelectionCallback() {
            @Override
            public void onSelected(BackupItem data, int position) {
                FilteOnlyOneSelectDatepicker.this.dismiss();
                if (listener != null) {
                    listener.dismiss();
                }
                if (listener != null) {
                    listener.onFilterSelected(data, position);
                }

            }

            @Override
            public boolean isSelectable() {
                return false;
            }
        });

    }

    /**
     * Reports the content's measured width, which is 0 until the content has gone through a
     * measure pass.
     */
    @Override
    public int getWidth() {
        return getContentView().getMeasuredWidth();
    }


    public interface OnFilterSelectListener {
        void onFilterSelected(BackupItem data, int position);
        void dismiss();

    }

    /**
     * Slides the list down from one parent-height above its resting place over 200 ms, slowing as
     * it lands.
     */
    @Override
    public Animation onCreateShowAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200);

        return animation;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Start and end offsets are both 0, so the view stays in place for the 200 ms of the
        // dismiss.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200);
        return animation;
    }
}

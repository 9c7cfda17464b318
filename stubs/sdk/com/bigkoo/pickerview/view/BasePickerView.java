/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): the base
 * of the pickers. As in the library's default (non-dialog) mode, show() lays the picker over the
 * activity's decor view at the bottom with a dimmed background, and a tap outside closes it. */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePickerView {
    protected final Context context;
    private FrameLayout rootView;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** The picker's own panel (buttons and wheels), built by the subclass. */
    protected abstract View createContentView();

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> dismiss());
        View content = createContentView();
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The overlay appears at once; the library slides the panel in from the bottom and out
        // again on dismiss, which here removes it at once.
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView != null && rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView = null;
    }

    /** The dialog of the library's dialog mode; the builder here never turns that mode on, so null. */
    public Dialog getDialog() {
        return null;
    }
}

/*
 * Connects a GuideActivity to its views. The constructor looks up four required views into the
 * activity's fields and wires the left navigation view to onViewClicked; unbind reverses both
 * steps. Because unbind clears the stored activity, it works once, and a second call throws
 * IllegalStateException.
 */
package cn.belvotor.friend.recovery.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.friend.recovery.R;

public class GuideActivity_ViewBinding implements Unbinder {
  public GuideActivity target;

  public View navigationBarLeftView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // When no root view is given, lookups search the activity window's decor view, so the content
    // view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description when the id is absent or the view is not of
    // the requested class.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    target.tvGuideTitle = Utils.findRequiredViewAsType(source, R.id.tv_guide_title, "field 'tvGuideTitle'", TextView.class);
    target.tvGuideContent = Utils.findRequiredViewAsType(source, R.id.tv_guide_content, "field 'tvGuideContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    navigationBarLeftView = view;
    // The debouncing listener ignores further clicks until the main thread runs its next posted
    // task, so a fast double tap within that window reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarCenter = null;
    target.ivGuide = null;
    target.tvGuideTitle = null;
    target.tvGuideContent = null;

    // Removing the listener also drops the listener's reference to the activity.
    navigationBarLeftView.setOnClickListener(null);
    navigationBarLeftView = null;
  }
}

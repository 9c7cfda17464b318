/*
 * Binds the activity's title TextView and goods RecyclerView from a root view, and routes clicks
 * on the left navigation icon to onViewClicked through a debouncing listener. unbind clears these
 * references and may run only once; a second call throws IllegalStateException.
 */
package cn.belvotor.friend.recovery.ui.my.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.friend.recovery.R;

public class OrderWxRecoverActivity_ViewBinding implements Unbinder {
  public OrderWxRecoverActivity target;

  public View navLeftView;

  @UiThread
  public OrderWxRecoverActivity_ViewBinding(OrderWxRecoverActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderWxRecoverActivity_ViewBinding(final OrderWxRecoverActivity target, View source) {
    this.target = target;

    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.rvGood = Utils.findRequiredViewAsType(source, R.id.rv_good, "field 'rvGood'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    // The view is kept so that unbind can remove its listener.
    navLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderWxRecoverActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarCenter = null;
    target.rvGood = null;

    navLeftView.setOnClickListener(null);
    navLeftView = null;
  }
}

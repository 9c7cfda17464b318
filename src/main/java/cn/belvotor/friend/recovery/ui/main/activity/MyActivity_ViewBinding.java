/*
 * Connects MyActivity to its layout. The constructor finds each required view under the source
 * view, stores it in the matching activity field, and then gives the seven click ids a debouncing
 * listener that forwards to onViewClicked. unbind undoes both steps and may run only once, because
 * it clears target and throws if called again.
 */
package cn.belvotor.friend.recovery.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.friend.recovery.R;

/**
 * Binding for MyActivity: its @BindView fields, and the @OnClick ids routed to onViewClicked.
 */
public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind clears it first.
   */
  public MyActivity target;

  /**
   * Kept so unbind can detach the listeners it attached.
   */
  public View[] clickViews;

  @UiThread
  public MyActivity_ViewBinding(MyActivity target) {
    // Searches the window's decor view, so any view set by setContentView can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, with the quoted field
    // description in its message.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvVipState = Utils.findRequiredViewAsType(source, R.id.tv_vip_state, "field 'tvVipState'", TextView.class);
    target.tvFeedbackNum = Utils.findRequiredViewAsType(source, R.id.tv_feedback_num, "field 'tvFeedbackNum'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.llItemVip = Utils.findRequiredViewAsType(source, R.id.ll_item_vip, "field 'llItemVip'", LinearLayout.class);
    // Must match the ids in MyActivity's @OnClick list; ids absent here never reach onViewClicked.
    int[] ids = {R.id.iv_navigation_bar_left, R.id.ll_header, R.id.ll_item_vip, R.id.ll_item_feedback,
        R.id.ll_item_service, R.id.ll_item_update, R.id.ll_item_set};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarCenter = null;
    target.ivHeader = null;
    target.tvNickname = null;
    target.tvUserId = null;
    target.tvVipState = null;
    target.tvFeedbackNum = null;
    target.tvVersion = null;
    target.llItemVip = null;

    // Removing the listeners drops their reference to the old target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}

/*
 * Connects AppSetActivity to its inflated layout. The constructor finds each required view by id,
 * assigns the activity's injected fields, and attaches debouncing click listeners that forward
 * every tap to the activity's onViewClicked. Clickable views are also kept in this object's own
 * fields, because unbind needs them to remove the listeners after it has nulled the activity's
 * fields. The binding is created on the UI thread once the layout is set, and unbind may run only
 * once.
 */
package cn.belvotor.friend.recovery.ui.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.friend.recovery.R;

public class AppSetActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving views and clicks; unbind nulls it so that a repeated call can be detected.
   */
  public AppSetActivity target;

  public View llItemUnsubscribeView;
  public View btnLogoutView;
  public View llItemAppealView;
  public View llItemRefoundView;
  public View llItemPersonalView;
  public View ivNavigationBarLeftView;
  public View llItemClearView;
  public View llItemPermissionView;
  public View llRecallView;
  public View llItemDeviceInfoView;

  @UiThread
  public AppSetActivity_ViewBinding(AppSetActivity target) {
    // This form searches the window's decor view, so the layout must already be set on the
    // activity; otherwise the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppSetActivity_ViewBinding(final AppSetActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast into the field and
    // kept separately for unbind. The message names both uses, so a missing id is reported against
    // the field and the handler.
    view = Utils.findRequiredView(source, R.id.ll_item_unsubscribe, "field 'llItemUnsubscribe' and method 'onViewClicked'");
    target.llItemUnsubscribe = Utils.castView(view, R.id.ll_item_unsubscribe, "field 'llItemUnsubscribe'", LinearLayout.class);
    llItemUnsubscribeView = view;
    // The listener passes the clicked view itself, so onViewClicked tells the rows apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_appeal, "field 'llItemAppeal' and method 'onViewClicked'");
    target.llItemAppeal = Utils.castView(view, R.id.ll_item_appeal, "field 'llItemAppeal'", LinearLayout.class);
    llItemAppealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_refound, "field 'llItemRefound' and method 'onViewClicked'");
    target.llItemRefound = Utils.castView(view, R.id.ll_item_refound, "field 'llItemRefound'", LinearLayout.class);
    llItemRefoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider lines are assigned as plain Views with no cast, matching their View type in the
    // activity.
    target.lineRefound = Utils.findRequiredView(source, R.id.line_refound, "field 'lineRefound'");
    target.lineAppeal = Utils.findRequiredView(source, R.id.line_appeal, "field 'lineAppeal'");
    target.tvItemAppeal = Utils.findRequiredViewAsType(source, R.id.tv_item_appeal, "field 'tvItemAppeal'", TextView.class);
    target.tvItemRefound = Utils.findRequiredViewAsType(source, R.id.tv_item_refound, "field 'tvItemRefound'", TextView.class);
    // The name in the message and the assignment must match the activity's field exactly, because
    // this is a direct field write.
    view = Utils.findRequiredView(source, R.id.ll_item_personal, "field 'llItemPersinal' and method 'onViewClicked'");
    target.llItemPersinal = Utils.castView(view, R.id.ll_item_personal, "field 'llItemPersinal'", LinearLayout.class);
    llItemPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swPersonal = Utils.findRequiredViewAsType(source, R.id.sw_personal, "field 'swPersonal'", Switch.class);
    target.linePersonal = Utils.findRequiredView(source, R.id.line_personal, "field 'linePersonal'");
    // From here on, the views only carry listeners and have no activity field, so this binding
    // holds the only reference to them.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    ivNavigationBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_clear, "method 'onViewClicked'");
    llItemClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_permission, "method 'onViewClicked'");
    llItemPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recall, "method 'onViewClicked'");
    llRecallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_device_info, "method 'onViewClicked'");
    llItemDeviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppSetActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than touching cleared
    // fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The activity's fields are cleared first; removing the listeners below relies only on this
    // binding's own view fields.
    target.tvNavigationBarCenter = null;
    target.llItemUnsubscribe = null;
    target.btnLogout = null;
    target.llItemAppeal = null;
    target.llItemRefound = null;
    target.lineRefound = null;
    target.lineAppeal = null;
    target.tvItemAppeal = null;
    target.tvItemRefound = null;
    target.llItemPersinal = null;
    target.swPersonal = null;
    target.linePersonal = null;

    // Nulling each listener releases the anonymous class that holds the activity through target.
    llItemUnsubscribeView.setOnClickListener(null);
    llItemUnsubscribeView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    llItemAppealView.setOnClickListener(null);
    llItemAppealView = null;
    llItemRefoundView.setOnClickListener(null);
    llItemRefoundView = null;
    llItemPersonalView.setOnClickListener(null);
    llItemPersonalView = null;
    ivNavigationBarLeftView.setOnClickListener(null);
    ivNavigationBarLeftView = null;
    llItemClearView.setOnClickListener(null);
    llItemClearView = null;
    llItemPermissionView.setOnClickListener(null);
    llItemPermissionView = null;
    llRecallView.setOnClickListener(null);
    llRecallView = null;
    llItemDeviceInfoView.setOnClickListener(null);
    llItemDeviceInfoView = null;
  }
}

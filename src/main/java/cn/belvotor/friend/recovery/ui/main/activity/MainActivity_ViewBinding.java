package cn.belvotor.friend.recovery.ui.main.activity;

import android.view.View;
import android.widget.FrameLayout;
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
 * Binds the main screen's tab views into MainActivity's fields and routes clicks on the four tabs
 * to onViewClicked; unbind() reverses this once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * Clicked tab views are kept here so unbind() can remove their listeners.
   */
  public View homeTabView;

  public View helpTabView;

  public View guideTabView;

  public View orderTabView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.ivTabHome = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'ivTabHome'", ImageView.class);
    target.tvTabHome = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'tvTabHome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_home, "field 'llTabHome' and method 'onViewClicked'");
    target.llTabHome = Utils.castView(view, R.id.ll_tab_home, "field 'llTabHome'", LinearLayout.class);
    homeTabView = view;
    // Debounced listener: a rapid second tap on a tab is dropped before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_help, "field 'llTabHelp' and method 'onViewClicked'");
    target.llTabHelp = Utils.castView(view, R.id.ll_tab_help, "field 'llTabHelp'", LinearLayout.class);
    helpTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_guide, "field 'llTabGuide' and method 'onViewClicked'");
    target.llTabGuide = Utils.castView(view, R.id.ll_tab_guide, "field 'llTabGuide'", LinearLayout.class);
    guideTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_order, "field 'llTabOrder' and method 'onViewClicked'");
    target.llTabOrder = Utils.castView(view, R.id.ll_tab_order, "field 'llTabOrder'", LinearLayout.class);
    orderTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The "my" tab views are bound as fields only and get no click listener.
    target.ivTabMy = Utils.findRequiredViewAsType(source, R.id.iv_tab_my, "field 'ivTabMy'", ImageView.class);
    target.tvTabMy = Utils.findRequiredViewAsType(source, R.id.tv_tab_my, "field 'tvTabMy'", TextView.class);
    target.llTabMy = Utils.findRequiredViewAsType(source, R.id.ll_tab_my, "field 'llTabMy'", LinearLayout.class);
    target.llContainerTab = Utils.findRequiredViewAsType(source, R.id.ll_container_tab, "field 'llContainerTab'", LinearLayout.class);
    target.llContainerBottom = Utils.findRequiredViewAsType(source, R.id.ll_container_bottom, "field 'llContainerBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind() twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.ivTabHome = null;
    target.tvTabHome = null;
    target.llTabHome = null;
    target.llTabHelp = null;
    target.llTabGuide = null;
    target.llTabOrder = null;
    target.ivTabMy = null;
    target.tvTabMy = null;
    target.llTabMy = null;
    target.llContainerTab = null;
    target.llContainerBottom = null;

    // Listeners are removed so the tab views no longer reference the activity through them.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    helpTabView.setOnClickListener(null);
    helpTabView = null;
    guideTabView.setOnClickListener(null);
    guideTabView = null;
    orderTabView.setOnClickListener(null);
    orderTabView = null;
  }
}

/*
 * Connects a BuyVipActivity to the views of its layout. The constructor looks up each required
 * view by id, stores it in the matching activity field and, for five of them, installs a click
 * listener that forwards to the activity's onViewClicked. The binding keeps those five clickable
 * views in its own fields so that unbind can detach their listeners after the activity's fields
 * are cleared. The layout must already be set when the binding is built, and unbind may run only
 * once.
 */
package cn.belvotor.friend.recovery.ui.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.friend.recovery.R;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.misatix.inlandlib.widget.PayChannelView;

public class BuyVipActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  public BuyVipActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the four view fields below serve the same
   * purpose for the other clickable views.
   */
  public View viewNavigationBarLeft;

  public View viewUserInfo;

  public View viewContainerPay;

  public View viewPayProtocol;

  public View viewWxRecover;

  @UiThread
  public BuyVipActivity_ViewBinding(BuyVipActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyVipActivity_ViewBinding(final BuyVipActivity target, View source) {
    this.target = target;

    // The description string passed to each lookup is used in the exception thrown when the id is
    // missing from the layout or the view has an unexpected type.
    View view;
    // For clickable views the lookup and the cast are split because the untyped view is also
    // needed to attach the listener and to remember it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    viewNavigationBarLeft = view;
    // DebouncingOnClickListener drops a click that arrives before a previous one has finished
    // dispatching, so a double tap does not reach onViewClicked twice; all five listeners call the
    // same method, which must tell the views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that need no click handling are looked up and cast in one step.
    target.ivNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.iv_navigation_bar_right, "field 'ivNavigationBarRight'", ImageView.class);
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_topBar, "field 'rlTopBar'", RelativeLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", QMUIRadiusImageView.class);
    target.tvNilkname = Utils.findRequiredViewAsType(source, R.id.tv_nilkname, "field 'tvNilkname'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rlContainerUserinfo = Utils.findRequiredViewAsType(source, R.id.rl_container_userinfo, "field 'rlContainerUserinfo'", RelativeLayout.class);
    target.rvCombo = Utils.findRequiredViewAsType(source, R.id.rv_combo, "field 'rvCombo'", RecyclerView.class);
    target.llContainerPrivilege = Utils.findRequiredViewAsType(source, R.id.ll_container_privilege, "field 'llContainerPrivilege'", LinearLayout.class);
    target.rvPrivilege = Utils.findRequiredViewAsType(source, R.id.rv_privilege, "field 'rvPrivilege'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvSubmitPrice = Utils.findRequiredViewAsType(source, R.id.tv_submit_price, "field 'tvSubmitPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_userinfo, "field 'llUserInfo' and method 'onViewClicked'");
    target.llUserInfo = Utils.castView(view, R.id.ll_userinfo, "field 'llUserInfo'", LinearLayout.class);
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_pay, "field 'llContainerPay' and method 'onViewClicked'");
    target.llContainerPay = Utils.castView(view, R.id.ll_container_pay, "field 'llContainerPay'", LinearLayout.class);
    viewContainerPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    target.llWx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    target.ivAli = Utils.findRequiredViewAsType(source, R.id.iv_ali, "field 'ivAli'", ImageView.class);
    target.llAli = Utils.findRequiredViewAsType(source, R.id.ll_ali, "field 'llAli'", LinearLayout.class);
    target.payChannelView = Utils.findRequiredViewAsType(source, R.id.payChannelView, "field 'payChannelView'", PayChannelView.class);
    // The field name and the id differ here; the lookup goes by the id mqv_purchaseHistory, so
    // renaming the id in the layout means changing this line.
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.mqv_purchaseHistory, "field 'marqueeView'", MarqueeView.class);
    target.llMarqueeView = Utils.findRequiredViewAsType(source, R.id.ll_marqueeView, "field 'llMarqueeView'", LinearLayout.class);
    target.tvPrivilegeTag = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tag, "field 'tvPrivilegeTag'", TextView.class);
    // The ids tv_but_hit_title and tv_but_hit_des feed fields spelled differently; a rename on
    // either side, in the layout or the activity, must be mirrored here.
    target.tvBuyHitTitle = Utils.findRequiredViewAsType(source, R.id.tv_but_hit_title, "field 'tvBuyHitTitle'", TextView.class);
    target.tvBugHitDes = Utils.findRequiredViewAsType(source, R.id.tv_but_hit_des, "field 'tvBugHitDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay_protocol, "field 'tvPayProtocol' and method 'onViewClicked'");
    target.tvPayProtocol = Utils.castView(view, R.id.tv_pay_protocol, "field 'tvPayProtocol'", TextView.class);
    viewPayProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPayProtocol = Utils.findRequiredViewAsType(source, R.id.ll_pay_protocol, "field 'llPayProtocol'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_wx_recover, "field 'tvWxRecover' and method 'onViewClicked'");
    target.tvWxRecover = Utils.castView(view, R.id.tv_wx_recover, "field 'tvWxRecover'", TextView.class);
    viewWxRecover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the field can be cleared first; a second call then finds null
    // and throws.
    BuyVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so the activity no longer
    // holds the view tree after unbinding.
    target.ivNavigationBarLeft = null;
    target.ivNavigationBarRight = null;
    target.rlTopBar = null;
    target.ivHeader = null;
    target.tvNilkname = null;
    target.ivVip = null;
    target.tvDate = null;
    target.rlContainerUserinfo = null;
    target.rvCombo = null;
    target.llContainerPrivilege = null;
    target.rvPrivilege = null;
    target.scrollview = null;
    target.tvBtnSubmit = null;
    target.tvOldPrice = null;
    target.tvSubmitPrice = null;
    target.llUserInfo = null;
    target.llContainerPay = null;
    target.ivWx = null;
    target.llWx = null;
    target.ivAli = null;
    target.llAli = null;
    target.payChannelView = null;
    target.marqueeView = null;
    target.llMarqueeView = null;
    target.tvPrivilegeTag = null;
    target.tvBuyHitTitle = null;
    target.tvBugHitDes = null;
    target.tvPayProtocol = null;
    target.llPayProtocol = null;
    target.tvWxRecover = null;

    // The anonymous listeners capture the final target parameter, so removing them stops these
    // views from keeping the activity reachable.
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewContainerPay.setOnClickListener(null);
    viewContainerPay = null;
    viewPayProtocol.setOnClickListener(null);
    viewPayProtocol = null;
    viewWxRecover.setOnClickListener(null);
    viewWxRecover = null;
  }
}

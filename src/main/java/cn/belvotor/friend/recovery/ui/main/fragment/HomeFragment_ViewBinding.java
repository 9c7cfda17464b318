/*
 * Wires a HomeFragment's views from an inflated view tree. The constructor looks up each required
 * view by id and stores the ones the fragment declares into its fields. It also attaches a
 * debouncing click listener to each tappable view, and every listener forwards the tapped view to
 * the fragment's single onViewClicked handler. Views that only carry listeners are kept in this
 * object's own fields so that unbind can later detach them. unbind must run once, after the
 * constructor; it clears the fragment's view fields before removing the listeners.
 */
package cn.belvotor.friend.recovery.ui.main.fragment;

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

import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and click callbacks; unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  public HomeFragment target;

  public View ivHeaderView;
  public View rlWxFriendView;
  public View llContainerQqFriendView;
  public View llContainerWxidView;
  public View llWxBackupView;
  public View rlQqBackupView;
  public View llLhFriendView;
  public View llWxMsgDelView;
  public View llQqMsgDelView;
  /**
   * Holds the five recovery rows in the order of the id array built in the constructor, from index
   * 0 for the photo row to index 4 for the zip row.
   */
  public View[] recoverFileViews = new View[5];

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field text given here if the id is absent from source
    // or the view has another type, so a layout mismatch shows up at bind time.
    target.llChatRecovery = Utils.findRequiredViewAsType(source, R.id.ll_chat_recovery, "field 'llChatRecovery'", LinearLayout.class);
    target.txtWxFriend = Utils.findRequiredViewAsType(source, R.id.tv_wx_friend, "field 'txtWxFriend'", TextView.class);
    // The header image is both a field and a click target, so it is found once as a plain View,
    // then cast into the field and also kept in ivHeaderView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    ivHeaderView = view;
    // The debouncing listener lets a burst of taps reach onViewClicked once, and the handler gets
    // the clicked view, so it must branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.llChatRecovery1 = Utils.findRequiredViewAsType(source, R.id.ll_chat_recovery1, "field 'llChatRecovery1'", LinearLayout.class);
    // From here on, rows are click targets with no fragment field, so their views are kept only in
    // this binding.
    view = Utils.findRequiredView(source, R.id.rl_wx_friend, "method 'onViewClicked'");
    rlWxFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_qq_friend, "method 'onViewClicked'");
    llContainerQqFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_wxid, "method 'onViewClicked'");
    llContainerWxidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx_backup, "method 'onViewClicked'");
    llWxBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qq_backup, "method 'onViewClicked'");
    rlQqBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lh_friend, "method 'onViewClicked'");
    llLhFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx_msg_del, "method 'onViewClicked'");
    llWxMsgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_msg_del, "method 'onViewClicked'");
    llQqMsgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ids are in the same order as the recoverFileViews slots; for example ll_recover_doc is
    // at i = 3 and its view lands in recoverFileViews[3].
    int[] recoverFileIds = {R.id.ll_recover_photo, R.id.ll_recover_video, R.id.ll_recover_audio, R.id.ll_recover_doc, R.id.ll_recover_zip};
    for (int i = 0; i < recoverFileIds.length; i++) {
      view = Utils.findRequiredView(source, recoverFileIds[i], "method 'onViewClicked'");
      recoverFileViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of working on
    // cleared fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.llChatRecovery = null;
    target.txtWxFriend = null;
    target.ivHeader = null;
    target.banner = null;
    target.llChatRecovery1 = null;

    // Removing each listener drops the anonymous class that holds the fragment through target.
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    rlWxFriendView.setOnClickListener(null);
    rlWxFriendView = null;
    llContainerQqFriendView.setOnClickListener(null);
    llContainerQqFriendView = null;
    llContainerWxidView.setOnClickListener(null);
    llContainerWxidView = null;
    llWxBackupView.setOnClickListener(null);
    llWxBackupView = null;
    rlQqBackupView.setOnClickListener(null);
    rlQqBackupView = null;
    llLhFriendView.setOnClickListener(null);
    llLhFriendView = null;
    llWxMsgDelView.setOnClickListener(null);
    llWxMsgDelView = null;
    llQqMsgDelView.setOnClickListener(null);
    llQqMsgDelView = null;
    for (View recoverFileView : recoverFileViews) {
      recoverFileView.setOnClickListener(null);
    }
  }
}

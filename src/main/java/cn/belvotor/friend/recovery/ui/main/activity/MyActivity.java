/*
 * Profile screen that draws its header from locally stored user data and refreshes it from the
 * presenter. initEventAndData hides the VIP row when payment is not shown and draws the header
 * through showUser. For a logged-in user it also requests the user detail and the unread feedback
 * count. The presenter answers through the MineView callbacks, and most of them simply redraw via
 * showUser. Clicks arrive through the @OnClick binding; the update entry runs softUpdate, whose
 * status decides how the buttons of showSoftUpdate's dialog behave.
 */
package cn.belvotor.friend.recovery.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.mine.MineContract;
import app.mine.MinePresenterImpl;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.UpdateDialog;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import butterknife.BindView;
import butterknife.OnClick;
import cn.belvotor.friend.recovery.R;
import cn.belvotor.friend.recovery.ui.login.AccountActivity;
import cn.belvotor.friend.recovery.ui.my.activity.AppSetActivity;
import cn.belvotor.friend.recovery.ui.my.activity.BuyVipActivity;
import cn.misatix.app.general.module.mvp.feedback.FeedBackActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import com.misatix.inlandlib.ui.CommonWebviewActivity;

/**
 * 个人中心：用户与会员状态、未读反馈、检查更新、客服，以及设置、反馈、会员页入口
 */
public class MyActivity extends BaseActivity<MinePresenterImpl> implements MineContract.MineView {
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.iv_header)
    public ImageView ivHeader;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_user_id)
    public TextView tvUserId;
    @BindView(R.id.tv_vip_state)
    public TextView tvVipState;
    @BindView(R.id.tv_feedback_num)
    public TextView tvFeedbackNum;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.ll_item_vip)
    public LinearLayout llItemVip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new MinePresenterImpl();
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setStatusBarColor(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("个人中心");
    }

    @Override
    public void initEventAndData() {
        // 不展示支付时隐藏会员入口
        llItemVip.setVisibility(SimplifyUtil.isShowPay() ? View.VISIBLE : View.GONE);
        showUser();
        // A logged-out user triggers no requests, and the header already shows the logged-out
        // state.
        if (SimplifyUtil.checkLogin()) {
            mPresenter.loadUserDetail();
            mPresenter.userUnreadFeedbackCount();
        }
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_header, R.id.ll_item_vip, R.id.ll_item_feedback,
            R.id.ll_item_service, R.id.ll_item_update, R.id.ll_item_set})
    public void onViewClicked(View view) {
        // Ignores taps that repeat too quickly, on top of the debouncing listener that the binding
        // attaches.
        if (isFastRepeatClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_header) {
            // For a logged-in user, tapping the header does nothing.
            if (!SimplifyUtil.checkLogin()) {
                startActivity(AccountActivity.class);
            }
        } else if (id == R.id.ll_item_vip) {
            startActivity(BuyVipActivity.class);
        } else if (id == R.id.ll_item_feedback) {
            startActivity(FeedBackActivity.class);
        } else if (id == R.id.ll_item_service) {
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppHelper.buildTxYzfUrl(), "官方客服"));
        } else if (id == R.id.ll_item_update) {
            mPresenter.softUpdate();
        } else if (id == R.id.ll_item_set) {
            startActivity(AppSetActivity.class);
        }
    }

    /**
     * 按本地保存的用户信息显示头部
     */
    private void showUser() {
        // Logged-out state: hides the ID line and the feedback badge and returns before any user
        // data is read.
        if (!SimplifyUtil.checkLogin()) {
            tvNickname.setText("点击登录");
            tvUserId.setVisibility(View.GONE);
            tvVipState.setText("未登录");
            tvFeedbackNum.setVisibility(View.GONE);
            return;
        }
        String nickname = SimplifyUtil.getNickName();
        // Falls back to "用户" plus the user ID when the nickname is null or empty; for example, ID
        // 1024 shows "用户1024".
        tvNickname.setText(nickname == null || nickname.isEmpty() ? "用户" + SimplifyUtil.getUserId() : nickname);
        tvUserId.setVisibility(View.VISIBLE);
        tvUserId.setText("ID：" + SimplifyUtil.getUserId());
        if (SimplifyUtil.checkIsGoh()) {
            // The stored end time is treated as seconds and multiplied by 1000 for Date; a missing
            // value defaults to 0, which formats as the start of the epoch.
            long endTime = (long) SPUserUitl.get(SPUserUitl.VIP_END_TIME, 0L);
            tvVipState.setText("会员到期：" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(endTime * 1000)));
        } else {
            tvVipState.setText("未开通会员");
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshOnLogin() {
        // Redraws from local data at once, then requests fresh detail and the unread count, whose
        // answers redraw again.
        showUser();
        mPresenter.loadUserDetail();
        mPresenter.userUnreadFeedbackCount();
    }

    @Override
    public void showNewVersionTip() {
        tvVersion.setText("有新版本");
    }

    @Override
    public void showGoodsList(GoodListBean bean) {
    }

    @Override
    public void showSoftUpdate(SoftUpdateBean bean) {
        // 3、4、5 为有新版本（4、5 强制），其余为最新
        if (bean.getStatus() != 3 && bean.getStatus() != 4 && bean.getStatus() != 5) {
            showToast("已是最新版本");
            return;
        }
        UpdateDialog updateDialog = new UpdateDialog(this, bean.getRemark());
        updateDialog.setState(bean.getStatus());
        updateDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                // The left button closes the dialog only for status 3; for 4 and 5 it does
                // nothing, so the dialog stays up.
                if (bean.getStatus() != 4 && bean.getStatus() != 5) {
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onRightClick() {
                // Right button: status 3 opens the store and closes the dialog, 4 opens the store
                // but keeps the dialog, and 5 does nothing here.
                if (bean.getStatus() != 5) {
                    AppHelper.openAppStore(mActivity);
                    if (bean.getStatus() != 4) {
                        updateDialog.dismiss();
                    }
                }
            }
        });
        updateDialog.show();
    }

    @Override
    public void onUserInfoUpdated() {
        showUser();
    }

    @Override
    public void onLogout() {
        showUser();
    }

    @Override
    public void showServiceMessage(String messageId) {
    }

    @Override
    public void showUnreadFeedbackCount(int count) {
        // The badge shows only for a positive count, while its text is updated either way.
        tvFeedbackNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvFeedbackNum.setText(String.valueOf(count));
    }

    @Override
    public void onAdDisliked() {
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View clickView) {
    }

    @Override
    public void onUserDetailLoaded() {
        showUser();
    }
}

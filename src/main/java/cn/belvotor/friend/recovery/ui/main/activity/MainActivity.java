package cn.belvotor.friend.recovery.ui.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import ext.share.lib.util.FileShareUtils;
import app.sharing.ShareUtils;
import app.storage.media.FileOpenUtil;
import common.data.business.file.core.util.type.FileTypeChecker;
import app.picker.filter.DocumentCopier;
import app.util.AppHelper;
import app.util.CodecUtils;
import app.util.StatusBarUtil;
import app.main.business.core.base.ui.BaseFragment;
import app.main.mvp.MainContract;
import app.main.mvp.MainPresenter;
import app.recover.order.OrderListFragment;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.UpdateDialog;

import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.belvotor.friend.recovery.R;
import cn.belvotor.friend.recovery.ui.login.AccountActivity;
import cn.belvotor.friend.recovery.ui.main.fragment.GuideFragment;
import cn.belvotor.friend.recovery.ui.main.fragment.HelpFragment;
import cn.belvotor.friend.recovery.ui.main.fragment.HomeFragment;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.SharePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: hosts four tab fragments in one container, switching between them by hiding and
 * showing, and handles sharing, updates and the back key.
 */
@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View2 {
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    @BindView(R.id.iv_tab_home)
    public ImageView ivTabHome;
    @BindView(R.id.tv_tab_home)
    public TextView tvTabHome;
    @BindView(R.id.ll_tab_home)
    public LinearLayout llTabHome;
    @BindView(R.id.iv_tab_my)
    public ImageView ivTabMy;
    @BindView(R.id.tv_tab_my)
    public TextView tvTabMy;
    @BindView(R.id.ll_tab_my)
    public LinearLayout llTabMy;
    @BindView(R.id.ll_container_tab)
    public LinearLayout llContainerTab;
    @BindView(R.id.ll_container_bottom)
    public LinearLayout llContainerBottom;
    @BindView(R.id.ll_tab_order)
    public LinearLayout llTabOrder;
    @BindView(R.id.ll_tab_help)
    public LinearLayout llTabHelp;
    @BindView(R.id.ll_tab_guide)
    public LinearLayout llTabGuide;

    public SharePopup sharePopup;


    public BaseFragment homeFragment;
    public BaseFragment currentFragment;
    // Fragment管理列表
    public OrderListFragment orderFragment;
    public HelpFragment helpFragment;
    public GuideFragment guideFragment;


    /**
     * These static accessors return the popup or the hosting activity to the share and dialog
     * callbacks below.
     */
    public static SharePopup getSharePopup(MainActivity activity) {
        return activity.sharePopup;
    }

    public static AbstractSimpleActivity activityForWeixinShare(MainActivity activity) {
        return activity.mActivity;
    }

    public static AbstractSimpleActivity activityForWeixinCircleShare(MainActivity activity) {
        return activity.mActivity;
    }

    public static AbstractSimpleActivity activityForQqShare(MainActivity activity) {
        return activity.mActivity;
    }

    public static AbstractSimpleActivity activityForQzoneShare(MainActivity activity) {
        return activity.mActivity;
    }

    public static AbstractSimpleActivity activityForFileShare(MainActivity activity) {
        return activity.mActivity;
    }

    public static AbstractSimpleActivity activityForUpdateDialog(MainActivity activity) {
        return activity.mActivity;
    }

    /**
     * Opens the order tab (3) when a subscribed order is stored, otherwise the home tab (0).
     */
    @Override
    public void showEngineerOrder() {
        int currentTab = 0;
        if ((Boolean) SPCommonUtil.get("is_have_subscribe_order", false)) {
            currentTab = 3;
        }
        selectTab(currentTab);
    }


    /**
     * -1 means no tab switch is in progress; selectTab2 resets it to -1 after each handled index.
     */
    public int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void initEventAndData() {
        initFragments();
        // User info and account lists are fetched only for a logged-in user; config and the update
        // check run either way.
        if (SimplifyUtil.checkLogin()) {
            mPresenter.refreshUserDetail();
            mPresenter.getUserAccountNumList();
        }
        mPresenter.loadAdConfig();
        mPresenter.softUpdate();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(mActivity);
        changStatusDark(true);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new MainPresenter();
        }
    }


    /**
     * All four fragments are added once: three hidden and home shown, so later tab switches only
     * toggle visibility and keep each fragment's state.
     */
    private void initFragments() {
        SimplifyUtil.getPageStatus();
        boolean isHaveSubscribeOrder = (Boolean) SPCommonUtil.get("is_have_subscribe_order", false);

        // The order tab is shown only when a subscribed order is stored; selectTab(3) can still
        // switch to the order fragment while its tab is hidden.
        llTabOrder.setVisibility(isHaveSubscribeOrder ? View.VISIBLE : View.GONE);

        // 初始化各个Fragment实例
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        homeFragment = (BaseFragment) fragmentManager.findFragmentByTag("tab_home");
        orderFragment = (OrderListFragment) fragmentManager.findFragmentByTag("tab_order");
        helpFragment = (HelpFragment) fragmentManager.findFragmentByTag("tab_help");
        guideFragment = (GuideFragment) fragmentManager.findFragmentByTag("tab_guide");

        // 把页面添加到Fragment管理列表
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (orderFragment == null) {
            orderFragment = OrderListFragment.newInstance();
            fragmentTransaction.add(R.id.fl_container, orderFragment, "tab_order");
        }
        fragmentTransaction.hide(orderFragment);
        if (helpFragment == null) {
            helpFragment = HelpFragment.newInstance();
            fragmentTransaction.add(R.id.fl_container, helpFragment, "tab_help");
        }
        fragmentTransaction.hide(helpFragment);
        if (guideFragment == null) {
            guideFragment = GuideFragment.newInstance();
            fragmentTransaction.add(R.id.fl_container, guideFragment, "tab_guide");
        }
        fragmentTransaction.hide(guideFragment);
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            fragmentTransaction.add(R.id.fl_container, homeFragment, "tab_home");
        }
        fragmentTransaction.show(homeFragment);
        fragmentTransaction.commit();

        // 当前Fragment设置为首页
        currentFragment = homeFragment;

        // 默认选择首页标签
        selectTab(0);
    }

    private void clearTabSelection() {
        // 清除所有标签的选中状态
        for (int i = 0; i < llContainerTab.getChildCount(); i++) {
            llContainerTab.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Indexes: 0 home, 1 help, 2 guide, 3 order; any other value changes nothing.
     */
    public void selectTab2(int index) {
        currentTab = index;
        switch (currentTab) {
            case 0:
                // 点击“首页”时改变控件的选中状态和Fragment切换
                clearTabSelection();
                highlightTab(llTabHome);
                switchFragment(homeFragment);
                currentTab = -1;
                break;
            case 1:
                // 点击“帮助”时改变控件的选中状态和Fragment切换
                clearTabSelection();
                highlightTab(llTabHelp);
                switchFragment(helpFragment);
                currentTab = -1;
                break;
            case 2:
                // 点击“指南”时改变控件的选中状态和Fragment切换
                clearTabSelection();
                highlightTab(llTabGuide);
                switchFragment(guideFragment);
                currentTab = -1;
                break;
            case 3:
                // 点击“订单”时改变控件的选中状态和Fragment切换]
                clearTabSelection();
                highlightTab(llTabOrder);
                switchFragment(orderFragment);
                currentTab = -1;
                break;
            default:
                break;
        }
    }

    private void checkAdClosed() {
        if (SimplifyUtil.checkMode()) {
            return;
        }
        SimplifyUtil.isCloseAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the visible fragment only; hidden tab fragments do not
        // receive it.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never closes this screen directly: it is always consumed, and outside the
        // guards a service dialog is shown instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Presses within 300 ms of the last resume are ignored, e.g. resumed at 1000 ms,
            // pressed at 1250 ms: nothing happens.
            if (currentTime - lastBackPressTime < 300) {
                return true;
            }
            if (isFinishing()) {
                return true;
            }
            AppHelper.showServiceDialog(mActivity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        lastBackPressTime = System.currentTimeMillis();
    }

    @OnClick({R.id.ll_tab_home, R.id.ll_tab_help, R.id.ll_tab_guide, R.id.ll_tab_order})
    public void onViewClicked(View view) {
        // Tab clicks are already debounced by the binding; this adds a second repeat-click guard.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_tab_home:
                selectTab2(0);
                changStatusDark(false);
                break;
            case R.id.ll_tab_help:
                selectTab2(1);
                changStatusDark(false);
                break;
            case R.id.ll_tab_guide:
                selectTab2(2);
                changStatusDark(false);
                break;
            case R.id.ll_tab_order:
                // The order tab needs a login; without one the account screen opens and the tab
                // stays unchanged.
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                    return;
                }
                selectTab2(3);
                changStatusDark(true);
                break;
            default:
                break;
        }
    }

    private void highlightTab(LinearLayout tab) {
        // 设置View及其所有子View的选中状态为true
        tab.setSelected(true);
        for (int i = 0; i < tab.getChildCount(); i++) {
            tab.getChildAt(i).setSelected(true);
        }
    }

    @Override
    public void setStatusBarWhite(boolean visible) {
        changStatusDark(!visible);
    }

    @Override
    public void selectTab(int index) {
        currentTab = index;
        selectTab2(index);
    }

    /**
     * Hides the current fragment and shows the target in one transaction; currentFragment must be
     * non-null, which initFragments guarantees.
     */
    private void switchFragment(BaseFragment targetFragment) {
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction
                .hide(currentFragment)
                .show(targetFragment)
                .commitAllowingStateLoss();
        currentFragment = targetFragment;
    }

    @Override
    public void showPraiseDialog(Activity activity) {
    }

    @Override
    public void showSoftUpdate(SoftUpdateBean softUpdateBean) {
        // Statuses 2 to 5 are stored as is; any other status is stored as -1. Only 3, 4 and 5 show
        // the dialog.
        if (softUpdateBean.getStatus() == 2 || softUpdateBean.getStatus() == 3
                || softUpdateBean.getStatus() == 4 || softUpdateBean.getStatus() == 5) {
            SPCommonUtil.set("update_status", softUpdateBean.getStatus());
        } else {
            SPCommonUtil.set("update_status", -1);
        }
        if (softUpdateBean.getStatus() == 3 || softUpdateBean.getStatus() == 4
                || softUpdateBean.getStatus() == 5) {
            showUpdateDialog(mActivity, softUpdateBean);
        }
    }

    @Override
    public void shareFile(Context context, String filePath) {
        /**
         * 分享文件
         */
        if (FileOpenUtil.isScopedStorage() && filePath.contains("Android/data")) {
            DocumentCopier.copyFile(context, filePath);
        } else {
            // Word, Excel, PowerPoint, PDF and html files are opened directly; all other files go
            // to the share popup.
            if (FileTypeChecker.isWord(CodecUtils.getFileExtension(filePath)) || FileTypeChecker.isExcel(CodecUtils.getFileExtension(filePath))
                    || FileTypeChecker.isPpt(CodecUtils.getFileExtension(filePath)) || "html".equals(CodecUtils.getFileExtension(filePath))
                    || FileTypeChecker.isPdf(CodecUtils.getFileExtension(filePath))) {
                FileShareUtils.openFile(this, new File(filePath));
            } else {
                showSharePopup(context, new File(filePath));
            }
        }
    }

    @Override
    public void hideAd() {
    }

    @Override
    public void showAd(int adType, Activity activity) {
    }

    @Override
    public void showAdWithFile(int adType, String filePath, Activity activity) {
    }

    @Override
    public void showScanResultAd(int adType, String filePath, String fileType, Activity activity) {
    }

    @Override
    public void showAdConfigList(Activity activity, List<GetAdTimePeriodConfigBean> configList) {
    }

    @Override
    public void preloadAd(Activity activity) {
    }

    @Override
    public void setAdVisible(boolean visible) {
    }

    @Override
    public void buildCameraItem() {
    }

    @Override
    public void playVideo(Activity activity) {
    }

    @Override
    public void showAdTimePeriodConfig(List<GetAdTimePeriodConfigBean> list) {
    }

    @Override
    public void onLoggedIn() {
        mPresenter.getUserAccountNumList();
    }

    private void showSharePopup(Context context, File file) {
        /**
         * 文件分享弹窗
         */
        if (sharePopup == null || sharePopup.getContentView() == null || sharePopup.getContext() != context) {
            sharePopup = new SharePopup(context);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        // Each share action first calls a() on the popup and then shares the file captured from
        // this call.
        sharePopup.setOnShareClickListener(new SharePopup.OnShareClickListener() {
            @Override
            public void onQqShare() {
                getSharePopup(MainActivity.this).dismiss();
                ShareUtils.shareImageWithThumb(activityForQqShare(MainActivity.this), SHARE_MEDIA.QQ, file);
            }

            @Override
            public void onZoneShare() {
                getSharePopup(MainActivity.this).dismiss();
                ShareUtils.shareImageWithThumb(activityForQzoneShare(MainActivity.this), SHARE_MEDIA.QZONE, file);
            }

            @Override
            public void onWechatShare() {
                getSharePopup(MainActivity.this).dismiss();
                ShareUtils.shareImageWithThumb(activityForWeixinShare(MainActivity.this), SHARE_MEDIA.WEIXIN, file);
            }

            @Override
            public void onCircleShare() {
                getSharePopup(MainActivity.this).dismiss();
                ShareUtils.shareImageWithThumb(activityForWeixinCircleShare(MainActivity.this), SHARE_MEDIA.WEIXIN_CIRCLE, file);
            }

            @Override
            public void onMoreShare() {
                getSharePopup(MainActivity.this).dismiss();
                List<File> files = new ArrayList<>();
                files.add(file);
                FileShareUtils.shareFiles(activityForFileShare(MainActivity.this), files);
            }
        });
        sharePopup.showPopupWindow();
    }

    private void showUpdateDialog(Context mContext, SoftUpdateBean bean) {
        /**
         *  软件更新弹窗
         */
        UpdateDialog updateDialog = new UpdateDialog(mContext, bean.getRemark());
        updateDialog.setState(bean.getStatus());
        updateDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                // Status 4 and 5 keep the dialog open on the left button, so it cannot be
                // dismissed that way.
                if (bean.getStatus() != 4 && bean.getStatus() != 5) {
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onRightClick() {
                // Status 5 ignores the right button entirely; status 4 opens the store but keeps
                // the dialog open; other statuses open the store and close it.
                if (bean.getStatus() != 5) {
                    AppHelper.openAppStore(activityForUpdateDialog(MainActivity.this));
                    if (bean.getStatus() != 4) {
                        updateDialog.dismiss();
                    }
                }
            }
        });
        updateDialog.show();
    }
}

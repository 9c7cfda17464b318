/*
 * Runs the home screen: an ad banner, a profile header, and tiles that start chat-recovery, order
 * and file-recovery flows. initData reads settings from SimplifyUtil, asks the presenter for ads
 * and configures the banner, and showAds later fills the banner. File-recovery taps go to the
 * presenter's write-permission step first. Its success callback adds a persisted directory grant
 * check when scoped storage applies. That check asks through a dialog and the system picker, then
 * onActivityResult replays the remembered tap. Other tiles open their screens directly.
 */
package cn.belvotor.friend.recovery.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.friend.recovery.R;
import cn.belvotor.friend.recovery.ui.main.activity.MyActivity;
import cn.belvotor.friend.recovery.ui.my.activity.BuyVipActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewV7Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV4Activity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.misatix.inlandlib.ui.CommonWebviewActivity;

import app.base.manager.EventBus;
import app.ui.permission.HomePermissionContract;
import app.ui.permission.HomePermissionPresenterImpl;
import app.mine.adapter.UserRecordAdapter;
import device.info.DeviceInfo;
import app.privotra.popup.RecoverDialog;
import app.ui.dialog.PermissionDialog;
import app.main.business.core.base.ui.BaseFragment;
import app.util.AppHelper;
import app.util.ChannelUtils;
import app.storage.media.FileOpenUtil;
import app.picker.filter.AudioUriHelper;
import app.picker.filter.ScanRecoverLauncher;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePermissionPresenterImpl> implements HomePermissionContract.HomePermissionView {
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.iv_header)
    public ImageView ivHeader;
    @BindView(R.id.ll_chat_recovery)
    public LinearLayout llChatRecovery;
    @BindView(R.id.ll_chat_recovery1)
    public LinearLayout llChatRecovery1;
    @BindView(R.id.tv_wx_friend)
    public TextView txtWxFriend;


    public UserRecordAdapter recoverHelper;
    public int pageStatus = 1;
    /**
     * This default is replaced in initData by SimplifyUtil's value and is passed only to the photo
     * scan launcher.
     */
    public String buttonText = "照片深度扫描";
    /**
     * Read in initData and passed as the same second argument to every scan launcher call.
     */
    public int recoverDetailPageStatus;
    /**
     * The host activity, cast once in initData, is what the scan launchers receive.
     */
    public BaseActivity activity;
    /**
     * showAds replaces this list. Banner click positions index into it, so it must be the same
     * list the banner was given.
     */
    public List<GetAdBean> adList = new ArrayList<>();
    public PermissionDialog permissionDialog;
    /**
     * Holds the tile tapped while the directory grant was missing, so onActivityResult can replay
     * it. It is not reset after the replay.
     */
    public View pendingView;
    /**
     * Ties the tree picker's result back to onActivityResult.
     */
    public static final int REQUEST_CODE_OPEN_TREE = 1001;
    public RecoverDialog customerServicePopup;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @OnClick({R.id.rl_wx_friend, R.id.ll_wx_backup, R.id.rl_qq_backup,
            R.id.ll_container_qq_friend, R.id.ll_container_wxid, R.id.ll_lh_friend,
            R.id.ll_qq_msg_del, R.id.ll_wx_msg_del, R.id.iv_header, R.id.ll_recover_photo,
            R.id.ll_recover_video, R.id.ll_recover_audio, R.id.ll_recover_doc, R.id.ll_recover_zip})
    public void onViewClicked(View view) {
        // isFastClick comes from the base class. A tap it reports as too quick is dropped before
        // any navigation.
        if (isFastClick()) {
            return;
        }
        int id = view.getId();
        // The header opens the profile screen without any permission step.
        if (id == R.id.iv_header) {
            openActivity(MyActivity.class);
            return;
        }
        // The file-recovery tiles need storage access first.
        if (id == R.id.ll_recover_photo || id == R.id.ll_recover_video || id == R.id.ll_recover_audio
                || id == R.id.ll_recover_doc || id == R.id.ll_recover_zip) {
            // The storage permission request is left to the presenter. The view continues in
            // showBtnOfNeedWritePermissionSuccess, which receives this same view.
            presenter.onWritePermissionClick(view);
            return;
        }
        handleRecoveryClick(view);
    }

    /**
     * Maps a tile id to its destination, and ids without a case do nothing. The order tiles pass
     * different integers to PayWxOrderV4Activity.buildArgs, and the three BackUpNewV7Activity
     * tiles pass a title, true and their own integer.
     */
    private void handleRecoveryClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wx_friend:
                // Only this tile also logs an analytics event, and it does so after starting the
                // screen.
                openActivityWithBundle(BackUpNewV7Activity.class, BackUpNewV7Activity.buildArgs("微信好友找回", true, 2));
                ZldMobclickAgent.onEvent(getHostActivity(), "Um_Event_ChatRecovery", "Um_Key_ChatType", "微信好友恢复");
                break;
            case R.id.ll_wx_backup:
                openActivityWithBundle(PayWxOrderV4Activity.class, PayWxOrderV4Activity.buildArgs(22));
                break;
            case R.id.rl_qq_backup:
                openActivityWithBundle(PayWxOrderV4Activity.class, PayWxOrderV4Activity.buildArgs(23));
                break;
            case R.id.ll_container_qq_friend:
                openActivityWithBundle(BackUpNewV7Activity.class, BackUpNewV7Activity.buildArgs("QQ好友找回", true, 15));
                break;
            case R.id.ll_lh_friend:
                openActivityWithBundle(PayWxOrderV4Activity.class, PayWxOrderV4Activity.buildArgs(24));
                break;
            case R.id.ll_qq_msg_del:
                openActivityWithBundle(PayWxOrderV4Activity.class, PayWxOrderV4Activity.buildArgs(17));
                break;
            case R.id.ll_wx_msg_del:
                openActivityWithBundle(PayWxOrderV4Activity.class, PayWxOrderV4Activity.buildArgs(18));
                break;
            case R.id.ll_container_wxid:
                openActivityWithBundle(BackUpNewV7Activity.class, BackUpNewV7Activity.buildArgs("Wxid加好友", true, 16));
                break;
            // The five file-recovery cases are never reached straight from onViewClicked, which
            // returns early for them. They arrive only through showBtnOfNeedWritePermissionSuccess
            // or the replay in onActivityResult.
            case R.id.ll_recover_photo:
                ScanRecoverLauncher.openAllPhotos(activity, recoverDetailPageStatus, "所有照片", 0, buttonText);
                break;
            case R.id.ll_recover_video:
                ScanRecoverLauncher.openAllVideos(activity, recoverDetailPageStatus, "所有视频", 0);
                break;
            case R.id.ll_recover_audio:
                ScanRecoverLauncher.openAllAudio(activity, recoverDetailPageStatus, "所有音频", 0);
                break;
            case R.id.ll_recover_doc:
                ScanRecoverLauncher.openAllDocs(activity, recoverDetailPageStatus, "所有文档", 0);
                break;
            case R.id.ll_recover_zip:
                ScanRecoverLauncher.openZipRecover(activity, recoverDetailPageStatus, "所有压缩包", 0);
                break;
        }
    }

    // Without directory access, remember the clicked view and ask for access first.
    private void handleClickWithPermission(View view) {
        // With a grant the tap proceeds at once. Otherwise the picker result decides whether it is
        // replayed.
        boolean hasPermission = AudioUriHelper.hasTreePermission(getHostActivity());
        if (hasPermission) {
            handleRecoveryClick(view);
        } else {
            pendingView = view;
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        // The dialog is built once and reused. Its listeners read the field, which is assigned
        // before show can make any button tappable.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(getHostActivity(), new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onLeftClick() {
                    // The left button only closes the dialog, and pendingView keeps the tile.
                    permissionDialog.dismiss2();
                }

                @Override
                public void onRightClick() {
                    // Opens the system directory picker with REQUEST_CODE_OPEN_TREE, so the chosen
                    // folder comes back to onActivityResult.
                    AudioUriHelper.openTreePicker(getHostActivity(), REQUEST_CODE_OPEN_TREE);
                }
            });
        }
        permissionDialog.show();
    }

    private void showCustomerService() {
        // The popup is created once. Its listener opens a web page with the URL from
        // AppHelper.buildTxYzfUrl.
        if (customerServicePopup == null) {
            customerServicePopup = new RecoverDialog(getHostActivity());
            customerServicePopup.setListener(() -> openActivityWithBundle(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(AppHelper.buildTxYzfUrl(), "官方客服")));
        }
        customerServicePopup.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventBus.getInstance().post(new StatusBarIconEvent(true));
        }
    }

    @Override
    public void initData() {
        // The settings are read from SimplifyUtil before the banner and tiles are used, so the
        // tile handlers see the loaded values.
        EventBus.getInstance().post(new StatusBarIconEvent(true));
        activity = (BaseActivity) getHostActivity();
        recoverDetailPageStatus = SimplifyUtil.getRecoverDetailPagestatus();
        SimplifyUtil.getPageStatus();
        buttonText = SimplifyUtil.getButtonText();
        this.pageStatus = 1;
        // Ads are requested here and arrive through showAds.
        presenter.loadAds();
        initBanner();
        // The second chat-recovery block is hidden when checkMode returns true and shown
        // otherwise.
        llChatRecovery1.setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
    }


    @Override
    public void initViews() {
        // The presenter is created lazily, so one already present is kept.
        if (presenter == null)
            presenter = new HomePermissionPresenterImpl();
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
        int id = view.getId();
        // The WeChat friend tile skips the directory check entirely. Other tiles need a persisted
        // tree grant only when needScopedStorage is true, and without scoped storage they proceed
        // directly.
        if (id != R.id.rl_wx_friend) {
            if (FileOpenUtil.needScopedStorage()) {
                handleClickWithPermission(view);
            } else {
                handleRecoveryClick(view);
            }
        } else {
            handleRecoveryClick(view);
        }
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View view) {

    }

    private void initBanner() {
        // The banner waits 4000 ms between pages.
        banner.setDelayTime(4000);
        // circle indicator, centred
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // 设置圆角
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The corner radius is 8 dp converted to pixels, for example 16 px at density 2.
                // Width and height are read at outline time, so the outline follows the current
                // size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        ConvertUtils.dp2px(8.0F));
            }
        });
        // Without clipping, the outline would shape only the shadow and not the drawn images.
        banner.setClipToOutline(true);

        banner.setOffscreenPageLimit(1);//预加载的数量
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner hands each item of its image list to the loader as path. showAds
                // supplies GetAdBean items, so the cast matches.
                GetAdBean getAdBean = (GetAdBean) path;
                ((RequestBuilder) Glide.with(context)
                        .load(getAdBean.getPic_url())
                        .fitCenter())
                        .into(imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type 1 does nothing. Type 2 opens a non-empty jump URL in the web view. Type 4
                // opens the VIP purchase screen, and other types are ignored.
                switch (adList.get(position).getType()) {
                    case 1:
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(adList.get(position).getJump_url())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_title", "详情");
                            bundle.putString("key_link", adList.get(position).getJump_url());
                            openActivityWithBundle(CommonWebviewActivity.class, bundle);
                        }
                        break;
                    case 4:
                        openActivity(BuyVipActivity.class);
                        break;
                }
            }
        });
        // The resize is posted so it runs after layout, when getWidth is no longer 0. The height
        // keeps a 670:260 ratio, so a width of 1080 gives 1080*260/670 = 419 after integer
        // division.
        banner.post(new Runnable() {
            @Override
            public void run() {
                int width = banner.getWidth();
                int height = width * 260 / 670;
                // This cast needs the banner's parent to be a LinearLayout, and it throws
                // otherwise.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                banner.setLayoutParams(layoutParams);
            }
        });
    }


    @Override
    public void showStandardPass(CheckStandardBean checkStandardBean) {

    }

    @Override
    public void showCountdown(long leftTime) {

    }

    @Override
    public void showOperationRecords(List<UserOperationRecordBean> userOperationRecordBeanList) {

    }

    @Override
    public void showAds(List<GetAdBean> getAdBeanList) {
        // The list kept for click lookup is the same list the banner displays, so position n
        // refers to the same ad in both.
        adList = getAdBeanList;
        banner.setImages(getAdBeanList);
        // start runs only after the images are set, so playback begins with the new ads.
        banner.start();
    }

    @Override
    public void showStandardFail(CheckStandardBean checkStandardBean) {

    }

    @Override
    public void refreshUserState() {
        ((RequestBuilder) Glide.with(getHostActivity())
                .load(SimplifyUtil.getHeaderUrl())
                .circleCrop())
                .apply(DeviceInfo.buildRequestOptions())
                .into(ivHeader);
    }

    @Override
    public void refreshAdDislike() {

    }

    @Override
    public void onDataUpdated() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no Intent, which ends handling here and leaves pendingView
        // untouched.
        if (data == null) return;
        if (requestCode == REQUEST_CODE_OPEN_TREE) {
            Uri uri = data.getData();
            if (uri != null) {
                // Only the read and write grant bits of the returned flags are kept, since
                // takePersistableUriPermission accepts just those. Persisting them keeps folder
                // access after the app restarts.
                int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getHostActivity().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                if (pendingView != null) {
                    // Replays the tile that started the request, this time going straight to its
                    // destination without a second permission check.
                    handleRecoveryClick(pendingView);
                }
            }
        }
    }

    private boolean isSpecialBrand() {
        // Returns true for the vivo channel in any mode, or for the huawei channel only when
        // checkMode is true.
        return (SimplifyUtil.checkMode() && ChannelUtils.getChannelName(getHostActivity()).equals("huawei"))
                || ChannelUtils.getChannelName(getHostActivity()).equals("vivo");
    }
}

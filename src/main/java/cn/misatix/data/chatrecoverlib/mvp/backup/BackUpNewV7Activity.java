/*
 * Drives a chat-recovery screen through a RecoverPresenter. initToolbar reads the launch extras
 * and binds the views, and initEventAndData then shows the middle layout and asks the presenter
 * for ads, recover status, check config and goods. The presenter answers through the view
 * callbacks, which fill the banner, the explain and scene lists, and the fields that later steps
 * read. setTabIndex requests text keys chosen by recoverType, and showTextConfig parses the
 * returned JSON strings into list content, the service hint and config beans. Payment goes from
 * onOrderMade to WeChat or Alipay, and showOrderDetail opens the check screen once the pay status
 * is 2.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.autoservice.AblService;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckRecoverActivity;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.CheckRecoverPop;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListV3Activity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.misatix.inlandlib.ui.CommonWebviewActivity;

import app.ui.dialog.ConfirmDialog;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.scheme.nav.SchemeUrls;
import lib.app.data.recover.R;
import app.privotra.popup.CheckResultV2Dialog;
import app.privotra.popup.LoadingDialog;
import app.recover.ui.AppIntroPagerAdapter;
import app.recover.ui.RecoverContract;
import app.recover.ui.RecoverPresenter;
import app.util2.WxDbHelper;

import common.util.DensityUtil;
import ext.pay.alipay.util.result.PayResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackUpNewV7Activity extends BaseActivity<RecoverPresenter> implements RecoverContract.RecoverPageView, View.OnClickListener {

    /**
     * Default title, replaced in getBundleData whenever extras exist; a bundle without KEY_TITLE
     * yields an empty title, not this text.
     */
    public String titleString = "微信聊天恢复";
    /**
     * Extra keys written by buildArgs and buildArgsWithoutType and read back by getBundleData.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_FOR_DARK = "key_for_dark";
    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";

    public AppIntroPagerAdapter dataHelper;
    public boolean darkMode = true;

    public List<Integer> selectedFlowIds = new ArrayList<>();

    public ImageView navBackIcon;
    public TextView titleText;
    public ImageView rightNavIcon;
    public RecyclerView recoverListView;
    public RecyclerView explainListView;
    public Banner bannerView;
    public RelativeLayout midRecoverLayout;
    public LinearLayout checkPayLayout;

    public RecoverExplainV4Adapter explainAdapter;
    public RecoverSceneV4Adapter sceneAdapter;

    public CheckResultV2Dialog serviceDialog;

    /**
     * Set in initViews: 0 when the draw-overlays permission is not granted, 1 when it is.
     */
    public int permissionState = 0;
    /**
     * Chooses the text-config keys in setTabIndex and showTextConfig; it is 0 when the extras lack
     * KEY_FOR_RECOVER_TYPE, because Bundle.getInt defaults to 0.
     */
    public int recoverType;
    public List<GetAdBean> adList = new ArrayList<>();

    public List<BackUpFileBean> backUpFiles = new ArrayList<>();

    public BackUpFileBean selectedBackUpFile;
    public String payType = "2";
    /**
     * Saved in onOrderMade so that showNoAds can later look up that order's detail.
     */
    public String orderSn;
    /**
     * Holds the Alipay subscription so onDestroy can dispose it.
     */
    public ApiErrorObserver<String> payDisposable;

    public CheckRecoverPop checkRecoverPop;
    /**
     * Filled by showCheckConfig; showCheckRecoverPop compares answer scores with its enable score.
     */
    public RecoverPageCheckConfigBean checkConfig;

    public ConfirmDialog wifiTipDialog;

    public String goodsId;

    /**
     * Last index passed to setTabIndex.
     */
    public int recoverStatus = 0;

    public LoadingDialog loadingDialog;

    /**
     * Does nothing when no payment was started or the subscription already ended.
     */
    private void disposePayRequest() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    private void setupBanner() {
        // Pages change every 4000 ms, and the outline provider below rounds the corners by 8 dp,
        // which setClipToOutline applies to the images.
        bannerView.setDelayTime(4000);
        bannerView.setBannerStyle(1);
        bannerView.setIndicatorGravity(6);

        bannerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dp2px(8.0F));
            }
        });
        bannerView.setClipToOutline(true);
        bannerView.setOffscreenPageLimit(1);
        // post runs after the view has been laid out, so getWidth returns the real width instead
        // of 0.
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                // keep the banner at a 335:120 aspect ratio
                int bannerWidth = bannerView.getWidth();
                // Integer division truncates: a width of 1080 gives 1080 * 120 / 335 = 386 px, and
                // a width of 335 gives exactly 120.
                int bannerHeight = bannerWidth * 120 / 335;

                // The cast requires the banner's parent to be a LinearLayout; any other parent
                // throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
                params.width = bannerWidth;
                params.height = bannerHeight;
                bannerView.setLayoutParams(params);
            }
        });

        bannerView.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // showAds passes GetAdBean items to setImages, so each path arrives here as a
                // GetAdBean and its picture URL is loaded with Glide.
                GetAdBean item = (GetAdBean) path;
                com.bumptech.glide.Glide.with(context).load(item.getPic_url()).into(imageView);
            }
        });
    }

    private void initViews() {
        navBackIcon = findViewById(R.id.iv_navigation_bar_left);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        midRecoverLayout = findViewById(R.id.rl_recover_mid);
        checkPayLayout = findViewById(R.id.ll_check_pay);
        bannerView = findViewById(R.id.banner);
        recoverListView = findViewById(R.id.rv_recover);
        explainListView = findViewById(R.id.rv_explain);

        // Both lists scroll vertically, and each gets a fresh adapter that showPageConfig and
        // showTextConfig later refill.
        recoverListView.setLayoutManager(new LinearLayoutManager(this));
        explainListView.setLayoutManager(new LinearLayoutManager(this));
        explainAdapter = new RecoverExplainV4Adapter();
        sceneAdapter = new RecoverSceneV4Adapter();
        recoverListView.setAdapter(sceneAdapter);
        explainListView.setAdapter(explainAdapter);

        rightNavIcon = findViewById(R.id.iv_navigation_bar_right);
        rightNavIcon.setVisibility(View.VISIBLE);
        rightNavIcon.setOnClickListener(this);

        boolean serviceOn = (boolean) SPCommonUtil.get("mid_service_on", false);
        // This overrides the VISIBLE set above, and because the stored flag defaults to false, the
        // service icon stays hidden until "mid_service_on" is saved as true.
        rightNavIcon.setVisibility(serviceOn ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        navBackIcon.setOnClickListener(this);
        // The same view already got this listener two lines up; setting it again only replaces it
        // with the same one.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        WxDbHelper.initSqlCipher(this);

        if (!PermissionUtils.isGrantedDrawOverlays()) {
            permissionState = 0;
        } else {
            permissionState = 1;
        }

        setupBanner();
    }

    //判断辅助服务功能是否开启
    private boolean isAccessibilityServiceEnabled() {
        // The entry to look for is "package/canonical class name", matched case-insensitively
        // against each colon-separated entry of the enabled-services setting.
        String service = getPackageName() + "/" + AblService.class.getCanonicalName();

        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    getContentResolver(),
                    android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is scanned only when accessibility is switched on globally; otherwise, and when
        // the setting string is null, the result is false.
        if (1 == accessibilityEnabled) {
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            String settingValue = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showCheckRecoverPop() {
        if (checkRecoverPop == null) {
            checkRecoverPop = new CheckRecoverPop(this);
        }
        // The popup is created once and reused, but the config and listener are bound again on
        // every call so that they reflect the current checkConfig and recoverType.
        checkRecoverPop.bindConfig(checkConfig, recoverType);
        checkRecoverPop.setOnAnswerListener((score, from, isFree) -> {
            if (isFree) {
                openWxCoderList(from);
                return;
            }
            // The comparison is strict: with an enable score of 60, a score of 60 opens the
            // service dialog and 61 opens the purchase list. checkConfig must already be set by
            // showCheckConfig when a non-free answer arrives.
            if (score > checkConfig.getEnable_recover_score()) {
                //高分就跳购买页
                openWxCoderList(from);
            } else {
                //低分就展示帮助弹窗
                showCustomerServiceDialog(from);
            }
        });
        checkRecoverPop.showPopupWindow();
    }

    public ConfirmDialog tipDialog;

    /**
     * Confirming the dialog finishes the activity.
     */
    private void showNoDataDialog() {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
        }
        tipDialog.setTitleText("提示");
        tipDialog.setContentText("很遗憾，经初步检测，您的微信数据已彻底丢失，无法恢复");
        tipDialog.setRightButtonText("我知道了");
        tipDialog.setConfirmListener(() -> {
            finish();
        });
        tipDialog.show();
    }

    private void showWifiTipDialog() {
        if (wifiTipDialog == null) {
            wifiTipDialog = new ConfirmDialog(this);
        }
        wifiTipDialog.setTitleText("提示");
        wifiTipDialog.setContentText("恢复过程中需手机保持WiFi连接状态且中途不能切换网路，否则可能造成恢复失败！请先连接WiFi。");
        wifiTipDialog.setRightButtonText("去设置");
        wifiTipDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirm closes the dialog and then opens the system WiFi settings screen.
                wifiTipDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        wifiTipDialog.show();
    }

    /**
     * Static entry point used by the listener in showCustomerServiceDialog to reach the private
     * openWxCoderList.
     */
    public static void openWxCoderListFrom(BackUpNewV7Activity activity, String from) {
        activity.openWxCoderList(from);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the field defaults stay: the default title, dark mode on and recoverType
        // 0.
        if (bundle != null) {
            titleString = bundle.getString(KEY_TITLE, "");
            darkMode = bundle.getBoolean(KEY_FOR_DARK, true);
            recoverType = bundle.getInt(KEY_FOR_RECOVER_TYPE);
        }
    }

    public String customerServiceUrl;

    private void openWxCoderList(String from) {
        // Only recoverType is handed to the next screen; the from argument is not passed on.
        startActivity(WxCoderListV3Activity.class, WxCoderListV3Activity.newArguments(recoverType));
    }

    // payInfo is an "&"-separated list of key=value pairs
    private void startWechatPay(String payInfo) {

        // A pair with no "=" leaves tempPay with a single element, so tempPay[1] throws
        // ArrayIndexOutOfBoundsException. A pair is split at its first "=": "a=b=c" stores a→b=c.
        String[] weChatPay = payInfo.split("&");

        // Keys are unique, so a later pair with the same key overwrites an earlier one.
        Map<String, String> weChatPayMap = new HashMap<>();
        for (int j = 0; j < weChatPay.length; j++) {
            String[] tempPay = weChatPay[j].split("=", 2);
            // Empty segments, such as those from "&&" or a leading "&", have an empty key and are
            // skipped.
            if (!TextUtils.isEmpty(tempPay[0])) {
                weChatPayMap.put(tempPay[0], tempPay[1]);
            }
        }

        // When no pair was stored, no request is sent.
        if (weChatPayMap.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, weChatPayMap.get("appid"));
            PayReq request = new PayReq();
            request.appId = weChatPayMap.get("appid");
            request.partnerId = weChatPayMap.get("partnerid");
            request.prepayId = weChatPayMap.get("prepayid");
            request.packageValue = weChatPayMap.get("package");
            request.nonceStr = weChatPayMap.get("noncestr");
            request.timeStamp = weChatPayMap.get("timestamp");
            request.sign = weChatPayMap.get("sign");
            api.sendReq(request);
        }
    }

    private void showLoadingDialog2(String message) {
        // One LoadingDialog is created lazily and reused; onRetry dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setContent(message);
        loadingDialog.show();
    }

    /**
     * 获取备份文件列表
     */
    @Override
    public void showBackUpFiles(List<BackUpFileBean> list) {
        backUpFiles = list;
        // An empty list leaves the middle layout as initEventAndData set it, visible.
        if (list.size() > 0) {
            midRecoverLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void hideProgress() {
        ToastUtil.show("解析数据失败");
    }

    @Override
    public void showMessage(String message) {
        showLoadingDialog2(message);
    }


    @Override
    public void showAds(List<GetAdBean> list) {
        adList = list;
        // The ads are set before start so the banner starts with the new images.
        bannerView.setImages(adList);
        bannerView.start();
    }

    @Override
    public void setTabIndex(int index) {
        recoverStatus = index;
        // Only types 2, 15 and 16 request text config; any other type requests nothing here, so
        // showTextConfig is not triggered from this path.
        switch (recoverType) {
            case 2:
                mPresenter.loadTextConfig("ck38,ck11,ck12,ck13,ck20,ck25");
                break;
            case 15:
                mPresenter.loadTextConfig("ck39,ck11,ck12,ck13,ck20,ck25");
                break;
            case 16:
                mPresenter.loadTextConfig("ck32,ck11,ck12,ck13,ck20,ck25");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recover_mid_v4;
    }

    @Override
    public void initEventAndData() {
        // Stays visible until showBackUpFiles receives a non-empty list. It needs initViews to
        // have run first, because the layout is bound there.
        midRecoverLayout.setVisibility(View.VISIBLE);
        mPresenter.loadAd();
        mPresenter.loadRecoverStatus();
        mPresenter.loadCheckConfig();
        mPresenter.loadGoods(6);
    }

    @Override
    public void initToolbar() {
        // Extras are read first because changStatusDark and setText use darkMode and titleString,
        // and initViews must come before setText because it binds titleText.
        getBundleData();
        StatusBarUtil.setTranslucent(this);

        changStatusDark(darkMode);

        initViews();
        titleText.setText(titleString);
    }

    @Override
    public void inject() {
        // The presenter is created only when none has been set yet.
        if (mPresenter == null) {
            mPresenter = new RecoverPresenter();
        }
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View v) {
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View v) {
    }

    public void handleAlipayResult(String payResult) {
        // 9000 starts the presenter's timed loading, 4000, 4001 and 6002 show toasts, and 6001 or
        // any other status does nothing.
        PayResult result = new PayResult(payResult);
        String resultStatus = result.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.showTimedLoading();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    public void startAlipayPay(String url) {
        // The blocking PayTask.pay call runs inside map, so it executes on the scheduler applied
        // by RxUtils.rxSchedulerHelper, and its result string goes to handleAlipayResult in
        // onNext.
        payDisposable = Observable.just(url)
                .map(uri -> {
                    PayTask alipay = new PayTask(mActivity);
                    return alipay.pay(uri, true);
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String result) {
                        handleAlipayResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, and then a payment-failed
                        // toast is shown.
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen; it opens main tab 0 and closes this one.
        SchemeUrls.openMainTab(this, 0);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the previous one are ignored.
        if (isFastRepeatClick()) {
            return;
        }

        int id = v.getId();
        // Either left navigation icon id closes the screen the same way as the back key.
        if (id == R.id.iv_navigation_bar_left
                || id == R.id.iv_navigation_bar_left1) {
            SchemeUrls.openMainTab(this, 0);
            finish();
        } else if (id == R.id.tv_refresh) {
            mPresenter.loadRecoverStatus();
        } else if (id == R.id.ll_contact) {
            openWxCoderList("");
        } else if (id == R.id.iv_navigation_bar_right) {
            // URL and title come from stored preferences and default to empty strings.
            String urlContact = (String) SPCommonUtil.get("mid_service_url", "");
            String title = (String) SPCommonUtil.get("mid_service_title", "");
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppHelper.buildServiceLink(urlContact), title));
        }
    }

    @Override
    public void onDestroy() {
        // The Alipay subscription is disposed before the base class tears down, so no result
        // arrives at a destroyed screen.
        disposePayRequest();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void showWxUsers(List<WxUserBean> list) {
        // The received users are packed into the arguments for the user-list screen.
        startActivity(WxUserListActivity.class, WxUserListActivity.createArguments(list));
    }

    @Override
    public void onRetry() {
        // The dialog only exists once showMessage has created it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the extras that getBundleData reads back.
     */
    public static Bundle buildArgs(final String title, final boolean darkMode, final int recoverType) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_FOR_DARK, darkMode);
        bundle.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        return bundle;
    }

    @Override
    public void onOrderMade(MakeOrderBean bean, String payType) {
        // The order number is stored before payment starts so that showNoAds can query this order.
        // payType "1" goes to WeChat and "2" to Alipay, and any other value starts no payment.
        orderSn = bean.getOrder_sn();
        if (payType.equals("1")) {
            startWechatPay(bean.getUrl());
        } else if (payType.equals("2")) {
            startAlipayPay(bean.getUrl());
        }
    }

    public String serviceHint;

    private void showCustomerServiceDialog(String from) {
        // A null or empty hint, the state before showTextConfig sets it from ck20, shows nothing.
        if (TextUtils.isEmpty(serviceHint)) {
            return;
        }
        if (serviceDialog == null) {
            serviceDialog = new CheckResultV2Dialog(this);
        }
        // The listener is replaced on every call so that it carries the current from value.
        serviceDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWxCoderListFrom(BackUpNewV7Activity.this, from);
            }
        });
        serviceDialog.setContentText(serviceHint);
        serviceDialog.show();
    }

    @Override
    public void showCount(int count) {
        // Only a count of 0 starts the timed loading; other counts are ignored.
        if (count == 0) {
            mPresenter.showTimedLoading();
        }
    }

    /**
     * Omits the recover type, so getBundleData reads recoverType as 0.
     */
    public static Bundle buildArgsWithoutType(final String title, final boolean darkMode) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_FOR_DARK, darkMode);
        return bundle;
    }

    @Override
    public void showNoAds() {
        // Uses the order number saved in onOrderMade; if no order has been made yet, orderSn is
        // still null.
        mPresenter.loadCoderOrderDetail(orderSn);
    }

    @Override
    public void updatePageConfig(RecoverPageConfigBean bean) {

    }

    @Override
    public void showPageConfig(RecoverPageConfigBean bean) {
        explainAdapter.setNewInstance(bean.getRecovery_explain().getContent());
        List<String> content = bean.getRecovery_scene().getContent();
        // The scene list is capped at four entries: six items show the first four, and three show
        // all three. subList returns a view of the original list.
        if (content.size() >= 4) {
            sceneAdapter.setNewInstance(content.subList(0, 4));
        } else {
            sceneAdapter.setNewInstance(content);
        }

        customerServiceUrl = bean.getTab_column().getCustomer_service_url();
    }

    /**
     * Both are filled by showTextConfig from ck25 and ck12.
     */
    public RecoverPageConfigBean.ConfigStringBean configString;
    public RecoverPageConfigBean.TabColumnBean tabColumn;

    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean bean) {
        checkConfig = bean;
    }

    @Override
    public void showTextConfig(TextConfigBean bean) {
        RecoverPageConfigBean.ConfigBean config_11 = new Gson().fromJson(bean.getCk11(), RecoverPageConfigBean.ConfigBean.class);
        RecoverPageConfigBean.ConfigBean config_10 = new Gson().fromJson(bean.getCk10(), RecoverPageConfigBean.ConfigBean.class);
        RecoverPageConfigBean.ConfigBean config;
        // Types without their own case use ck38, the same key as type 2.
        switch (recoverType) {
            case 2:
                config = new Gson().fromJson(bean.getCk38(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 15:
                config = new Gson().fromJson(bean.getCk39(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 3:
                config = new Gson().fromJson(bean.getCk40(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 14:
                config = new Gson().fromJson(bean.getCk30(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 16:
                config = new Gson().fromJson(bean.getCk32(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 17:
                config = new Gson().fromJson(bean.getCk37(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 18:
                config = new Gson().fromJson(bean.getCk36(), RecoverPageConfigBean.ConfigBean.class);
                break;
            default:
                config = new Gson().fromJson(bean.getCk38(), RecoverPageConfigBean.ConfigBean.class);
                break;
        }
        // The explain list always comes from ck11, whatever the recover type.
        explainAdapter.setNewInstance(config_11.getContent());

        List<String> content = config.getContent();
        if (content.size() >= 4) {
            sceneAdapter.setNewInstance(content.subList(0, 4));
        } else {
            sceneAdapter.setNewInstance(content);
        }

        // Stored for showCustomerServiceDialog, which shows nothing while this is empty.
        serviceHint = bean.getCk20();

        tabColumn = new Gson().fromJson(bean.getCk12(), RecoverPageConfigBean.TabColumnBean.class);
        configString = new Gson().fromJson(bean.getCk25(), RecoverPageConfigBean.ConfigStringBean.class);

    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean bean) {
        // Only pay status 2 opens the check screen and hides the pay layout; other statuses change
        // nothing.
        if (bean.getPay_status() == 2) {
            startActivity(CheckRecoverActivity.class);
            checkPayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        // A null or empty price array leaves goodsId unchanged; otherwise the first entry's goods
        // id is kept.
        if (ListUtils.isNullOrEmpty(bean.getGoods_price_array())) {
            showToast("获取商品列表失败");
            return;
        }
        goodsId = bean.getGoods_price_array().get(0).getGoods_id();
    }


}

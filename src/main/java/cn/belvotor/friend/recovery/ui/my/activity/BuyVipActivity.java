/*
 * Runs the membership purchase screen. On start it reads flags and texts from stored preferences
 * to show or hide hint texts, the privilege tag, the pay-protocol link and the recover entry, then
 * asks the presenter for the goods list, promotion goods and purchase history. The presenter
 * answers through the VipContract.View2 callbacks: showGoodList fills the combo and privilege
 * lists and selects the first combo, and selectCombo keeps goodsId, goodsName and the price labels
 * matched to the chosen item. Tapping the pay container creates an order, and showMakeOrderResult
 * sends it to WeChat app pay, Alipay, or an H5 confirm screen by pay type. Back presses run
 * through a chain of dialogs before the screen finishes.
 */
package cn.belvotor.friend.recovery.ui.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.friend.recovery.R;
import cn.belvotor.friend.recovery.ui.login.AccountActivity;
import cn.belvotor.friend.recovery.ui.my.adapter.ComboDesAdapter;
import cn.belvotor.friend.recovery.ui.my.adapter.ComboVIPAdapter;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.CommonWebviewActivity;
import com.misatix.inlandlib.widget.PayChannelView;

import app.mine.adapter.PurchaseHistoryAdapter;
import app.ui.vip.VipContract;
import app.ui.vip.VipOrderPresenter;
import app.ui.dialog.HintDialog;
import app.ui.dialog.WarmTipDialog;
import app.ui.dialog.PromotionDialog;
import app.ui.dialog.NewVipGuideDialog;
import app.util.StatusBarUtil;
import app.util.AppHelper;
import app.util.ChannelUtils;
import app.util.TimeFormatUtils;

import com.bumptech.glide.RequestBuilder;

import app.base.manager.EventBus;
import ext.pay.alipay.util.result.PayResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyVipActivity extends BaseActivity<VipOrderPresenter> implements VipContract.View2 {

    /**
     * Read both as an intent extra and as a URI query parameter in getBundleData. When true,
     * showPaySuccess finishes the screen once checkIsGoh reports the user as a member.
     */
    public static final String IS_BACK = "is_back";
    //点击位置
    public static final String KEY_CLICK_POSITION = "key_click_postion";
    /**
     * Created on first use and then reused, so its title and content are read from preferences
     * only once per activity.
     */
    public WarmTipDialog keepUserHitDialog;
    @BindView(R.id.iv_vip)
    public ImageView ivVip;
    @BindView(R.id.tv_but_hit_title)
    public TextView tvBuyHitTitle;
    @BindView(R.id.tv_but_hit_des)
    public TextView tvBugHitDes;
    //当前选择的组合
    public int selectedIndex = 0;
    @BindView(R.id.ll_ali)
    public LinearLayout llAli;
    @BindView(R.id.iv_ali)
    public ImageView ivAli;
    @BindView(R.id.ll_wx)
    public LinearLayout llWx;
    @BindView(R.id.iv_wx)
    public ImageView ivWx;
    @BindView(R.id.tv_submit_price)
    public TextView tvSubmitPrice;
    @BindView(R.id.rl_container_userinfo)
    public RelativeLayout rlContainerUserinfo;
    @BindView(R.id.rl_topBar)
    public RelativeLayout rlTopBar;
    @BindView(R.id.ll_container_pay)
    public LinearLayout llContainerPay;
    @BindView(R.id.ll_container_privilege)
    public LinearLayout llContainerPrivilege;
    @BindView(R.id.ll_userinfo)
    public LinearLayout llUserInfo;

    @BindView(R.id.tv_nilkname)
    public TextView tvNilkname;
    @BindView(R.id.tv_date)
    public TextView tvDate;

    public String orderSn; //订单号 支付用的

    public String goodsId;//商品用的
    public String goodsName;//商品名称

    /**
     * priceName, goodsPrice, truePrice and vipGoodsId are filled only by showSelectedGood from the
     * promotion goods. goodsId and goodsName follow the combo chosen in selectCombo instead.
     */
    public String priceName;//价格组合名称

    public String goodsPrice; //原价
    public String truePrice;//现价
    public String vipGoodsId;//vip商品Id
    public PromotionDialog promotionDialog;
    public HintDialog bugHitDialog;

    @BindView(R.id.tv_wx_recover)
            public TextView tvWxRecover;
    @BindView(R.id.payChannelView)
    public PayChannelView payChannelView;
    @BindView(R.id.rv_combo)
    public RecyclerView rvCombo;
    @BindView(R.id.rv_privilege)
    public RecyclerView rvPrivilege;
    @BindView(R.id.tv_privilege_tag) public TextView tvPrivilegeTag;
    public ComboVIPAdapter comboAdapter;
    public ComboDesAdapter desAdapter;
    @BindView(R.id.iv_header)
    public QMUIRadiusImageView ivHeader;
    @BindView(R.id.mqv_purchaseHistory)
    public MarqueeView marqueeView;
    public PurchaseHistoryAdapter marqueeAdapter;
    @BindView(R.id.ll_marqueeView)
    public LinearLayout llMarqueeView;
    @BindView(R.id.tv_btn_submit)
    public TextView tvBtnSubmit;
    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.iv_navigation_bar_right)
    public ImageView ivNavigationBarRight;
    @BindView(R.id.ll_pay_protocol)
    public LinearLayout llPayProtocol;
    @BindView(R.id.tv_pay_protocol)
    public TextView tvPayProtocol;
    @BindView(R.id.scrollview)
    public NestedScrollView scrollview;

    /**
     * Replaced by reference in showGoodList. comboAdapter is built on the initial empty list, so
     * each change is pushed to it with replaceData. updatePriceDisplay reads the entry at
     * selectedIndex, so it expects this list to be loaded.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsPriceList = new ArrayList<>();
    public List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> describeList = new ArrayList<>();
    public int payType = 1;

    // 点击位置
    public String clickPosition = "";
    public NewVipGuideDialog experienceDialog;

    //推广页是否已经展示过了
    public boolean promotionShown = false;

    //是否是点击触发自动上一页
    public boolean isBack = false;
    /**
     * Holds only the most recent Alipay chain, because each startAlipayPay call overwrites it.
     * onDestroy disposes it through disposeRequest.
     */
    public Disposable requestDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_combo;
    }

    @Override
    public void initEventAndData() {

        // The recover entry is visible only when checkMode is true and the channel name is exactly
        // "huawei" or "vivo". Every other case hides it.
        tvWxRecover.setVisibility(SimplifyUtil.checkMode() && (ChannelUtils.getChannelName(this).equals("huawei") || ChannelUtils.getChannelName(this).equals("vivo")) ? View.VISIBLE : View.GONE);

        // Hint title and description come from preferences with an empty default, so an unset key
        // shows a visible but empty text.
        if (SimplifyUtil.isShowBuyHit()) {
            tvBuyHitTitle.setVisibility(View.VISIBLE);
            tvBugHitDes.setVisibility(View.VISIBLE);
            tvBuyHitTitle.setText(((String) SPCommonUtil.get("buy_hit_title", "")));
            tvBugHitDes.setText(((String) SPCommonUtil.get("buy_hit_des", "")));
        } else {
            tvBuyHitTitle.setVisibility(View.GONE);
            tvBugHitDes.setVisibility(View.GONE);
        }


        if (SimplifyUtil.isShowPrivilegeTag()) {
            tvPrivilegeTag.setVisibility(View.VISIBLE);
            tvPrivilegeTag.setText(((String) SPCommonUtil.get("privilege_tag_title", "")));
        } else {
            tvPrivilegeTag.setVisibility(View.GONE);
        }


        if (SimplifyUtil.isShowPayProtocol()) {
            llPayProtocol.setVisibility(View.VISIBLE);
            tvPayProtocol.setText(((String) SPCommonUtil.get("pay_protocol_title", "")));

        } else {
            llPayProtocol.setVisibility(View.GONE);
        }


        // The channel string yields both the per-channel visibility flags and the initial
        // selection. Changing the channel later recomputes the submit price for the current combo
        // with false, which leaves the recommend text as it is.
        String showPayChannel = SimplifyUtil.getShowPayChannel();
        Boolean[] showPayChannelBoolean = SimplifyUtil.getShowPayChannelBoolean(showPayChannel);
        payChannelView.setPayChannelView(showPayChannelBoolean);
        payChannelView.setInitDefSelectPayChannel(showPayChannel);
        payChannelView.setOnSelectPayChangeListener(channel -> updatePriceDisplay(false, selectedIndex));
        // The adapters must exist before the goods list is requested, because showGoodList calls
        // replaceData on both of them.
        initComboLists();
        mPresenter.loadGoodList();

        // Promotion goods are requested only when the flag is on and checkIsGoh is false.
        // Otherwise truePrice and vipGoodsId stay null, and onBackRequested skips the promotion
        // step.
        if (SimplifyUtil.isShowPromotionDialog() && !SimplifyUtil.checkIsGoh()) {
            mPresenter.loadPromotionGoods();
        }
        mPresenter.loadPurchaseHistory2();
        showBugHitDialog();

    }

    /**
     * Combos are laid out in a 3-column grid and privileges in a 2-column grid. Tapping the combo
     * that is already selected returns early, so the list is not re-rendered and the recommend
     * text is not reset.
     */
    private void initComboLists() {
        //底下会员
        comboAdapter = new ComboVIPAdapter(goodsPriceList);
        rvCombo.setLayoutManager(new GridLayoutManager(this, 3));
        rvCombo.setAdapter(comboAdapter);
        comboAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == selectedIndex){
                return;
            }
            selectCombo(position);
        });
        //底下权益
        desAdapter = new ComboDesAdapter(describeList);
        rvPrivilege.setLayoutManager(new GridLayoutManager(this, 2));
        rvPrivilege.setAdapter(desAdapter);
    }


    /**
     * The header image is loaded with a circle crop and falls back to def_header on error. The
     * casts on the SPUserUitl values need the stored values to be an Integer and a Long
     * respectively.
     */
    private void refreshUserInfo() {

        ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(SimplifyUtil.getHeaderUrl()).error(R.mipmap.def_header)).circleCrop()).into(ivHeader);

        if (SimplifyUtil.checkLogin()) {

            // 会员卡处理
            tvNilkname.setText(SimplifyUtil.getNickName());
            tvDate.setVisibility(View.VISIBLE);
            // For members, the end time is stored in seconds and multiplied by 1000 to get
            // milliseconds: a stored 86400 becomes 86,400,000 ms. A value of 1 under
            // is_all_lift_vip overrides this with the permanent text.
            if (SimplifyUtil.checkIsGoh()) {

                ivVip.setVisibility(View.VISIBLE);
                tvBtnSubmit.setText("立即续费");
                if ((int) SPUserUitl.get("is_all_lift_vip", 0) == 1){
                    tvDate.setText("会员有效期至永久");
                }else {
                    tvDate.setText(TimeFormatUtils.formatDateFromMillis(1000L * (long) SPUserUitl.get("vip_end_time", 0L)) + "到期，购买后有效期将顺延");
                }
            } else {
                tvBtnSubmit.setText("立即开通");
                ivVip.setVisibility(View.GONE);
                tvDate.setText("未获得会员");
            }
        } else {
            // llContainerPay is made visible only in this logged-out branch, and the date text
            // invites the user to log in.
            llContainerPay.setVisibility(View.VISIBLE);
            tvNilkname.setText("游客模式");
            tvDate.setText("登录可体验");
        }

    }

    // 显示提示弹框
    private void showKeepUserHitDialog() {

        if (keepUserHitDialog == null) {
            keepUserHitDialog = new WarmTipDialog(mActivity);
            keepUserHitDialog.setTitle((String) SPCommonUtil.get("buy_page_keep_user_hit_title", ""));
            keepUserHitDialog.setContent((String) SPCommonUtil.get("buy_page_keep_user_hit_des", ""));
        }
        keepUserHitDialog.show();
    }

    /**
     * A new dialog is built on each call whenever the flag is set. Agreeing dismisses it and
     * stores false under is_main_show_hit, and cancelling does nothing.
     */
    private void showBugHitDialog() {

        if (!SimplifyUtil.isShowBugHit())
            return;

        bugHitDialog = new HintDialog(this);
        bugHitDialog.setmOnDialogClickListener(new HintDialog.HintDialogListener() {
            @Override
            public void onAgree() {
                bugHitDialog.dismiss();

                SPCommonUtil.set("is_main_show_hit", false);
            }

            @Override
            public void onCancel() {

            }
        });

        bugHitDialog.setTitle((String) SPCommonUtil.get("buy_page_hit_title", ""));
        bugHitDialog.setContent((String) SPCommonUtil.get("buy_page_hit_des", ""));
        bugHitDialog.show();
    }

    // 显示体验会员引导弹框
    private void showExperienceDialog() {

        // The dialog instance is reused, but its listener is set again before every show.
        if (experienceDialog == null) {
            experienceDialog = new NewVipGuideDialog(mActivity);
        }

        experienceDialog.setOnDialogClickListener(new NewVipGuideDialog.NewVipGuideListener() {
            @Override
            public void onGoCommentClick() {
                experienceDialog.dismiss();

                // A guest gets a toast and the login screen, and the method returns before the
                // comment load, the stored flags and the app store.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_send_vip));
                    startActivity(AccountActivity.class);
                    return;
                }

                // Loads a random comment, records that the experience offer was clicked together
                // with the current time in milliseconds, and then opens the app store.
                mPresenter.loadCommentRandom();

                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void onCloseClick() {
                // Closing the guide ends the whole purchase screen, not just the dialog.
                experienceDialog.dismiss();
                finish();
            }
        });

        experienceDialog.show();
    }

    @Override
    public void inject() {
        // The presenter is created only if none exists yet, so an instance set earlier is kept.
        if (mPresenter == null) {
            mPresenter = new VipOrderPresenter();
        }
    }

    @Override
    public void initToolbar() {
        // Bundle data is read before refreshUserInfo runs, so isBack and clickPosition are set
        // before any order is placed.
        StatusBarUtil.setTranslucent(this);
        getBundleData();
        refreshUserInfo();
    }

    //选中指定位置的组合
    public void selectCombo(int position) {
        // selectedIndex is updated even when the list is empty. The loop marks exactly one entry:
        // choosing position 1 of 3 gives the flags false, true, false. Passing true to
        // updatePriceDisplay also refreshes the recommend text.
        selectedIndex = position;

        if (goodsPriceList != null && goodsPriceList.size() > 0) {
            for (int i = 0; i < goodsPriceList.size(); i++) {
                if (position == i) {
                    goodsPriceList.get(i).setSelec(true);
                } else {
                    goodsPriceList.get(i).setSelec(false);
                }

            }

            // The same list is passed back so the adapter redraws the new selection flags.
            comboAdapter.replaceData(goodsPriceList);

            goodsId = goodsPriceList.get(position).getGoods_id();//商品用的
            goodsName = goodsPriceList.get(position).getGoods_name();
            updatePriceDisplay(true,position);

            updateOldPrice(goodsPriceList.get(position));
        }
    }
    /**
     * 处理支付宝支付结果
     */
    public void handleAlipayResult(String result) {
        // Status "9000" reloads purchase history. "4000", "4001" and "6002" each show their own
        // toast, while "6001" and any other status show nothing.
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        if (resultStatus.equals("9000")) {// 支付成功
            mPresenter.loadPurchaseHistory();
        } else {
            if (resultStatus.equals("4000")) {
                showToast(getString(R.string.toast_no_alipay));
            } else if (resultStatus.equals("4001")) {
                showToast(getString(R.string.toast_alipay_erro));
            } else if (resultStatus.equals("6001")) {
                // 支付取消，不提示
            } else if (resultStatus.equals("6002")) {
                showToast(getString(R.string.toast_network));
            }
        }
    }


    /**
     * 支付宝支付
     */
    public void startAlipayPay(final String orderInfo) {

        // PayTask.pay blocks until the Alipay flow returns, so it runs inside map, with threading
        // set by rxSchedulerHelper. The result string is handed to handleAlipayResult.
        requestDisposable = Observable.just(orderInfo).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(s, true);
                return result;
            }
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<String>(null) {
            @Override
            public void onNext(String s) {
                handleAlipayResult(s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The base observer's error handling runs first, and then a generic failure toast
                // is shown.
                showToast("支付失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key always goes through
        // onBackRequested.
        onBackRequested();
    }

    /**
     * The first matching rule wins. For example, a user who is not in check mode and not a member,
     * has already tried the offer, has praise closed, and has promotion goods loaded with
     * truePrice "19.9" sees the promotion first. On the next press promotionShown is true, so the
     * keep-user hint appears if its flag is on. That hint does not finish the screen, so while the
     * flag is on each later press shows it again.
     */
    private void onBackRequested() {


        if (SimplifyUtil.checkMode() || SimplifyUtil.checkIsGoh()) {
            finish();
            return;
        }

        // 未试用过会员且好评未关闭 -> 弹体验会员弹框
        if (!SimplifyUtil.isTryGoh() && !SimplifyUtil.isPraiseClose()) {
            showExperienceDialog();
            return;
        }

        // 有推广商品且推广页未展示过 -> 展示推广页
        if (!TextUtils.isEmpty(truePrice) && !TextUtils.isEmpty(vipGoodsId) && !promotionShown) {
            showPromotionDialog(goodsPrice, truePrice, priceName);
            return;
        }

        // 展示用户留存弹框
        if (SimplifyUtil.isShowBugPageKeepUserHit()) {
            showKeepUserHitDialog();
            return;
        }

        finish();
    }

    /**
     * Disposes only a live subscription, so calling it twice or before any payment does nothing.
     */
    private void disposeRequest() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        disposeRequest();
        super.onDestroy();
    }


    /**
     * isFastRepeatClick drops rapid repeated taps. Tapping the user info opens login only for
     * guests and does nothing for logged-in users.
     */
    @OnClick({R.id.ll_userinfo, R.id.iv_navigation_bar_left, R.id.ll_container_pay, R.id.tv_wx_recover, R.id.tv_pay_protocol})
    public void onViewClicked(View view) {
        if (isFastRepeatClick()) return;
        switch (view.getId()) {
            case R.id.ll_userinfo:

                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                }

                break;
            case R.id.tv_wx_recover:
                startActivity(OrderWxRecoverActivity.class);
                break;
            case R.id.iv_navigation_bar_left:
                onBackRequested();
                break;
            case R.id.tv_pay_protocol:
                // The protocol title is passed to the web view with the 《 and 》 marks removed.
                startActivity(CommonWebviewActivity.class,
                        CommonWebviewActivity.setParms((String)SPCommonUtil.get("pay_protocol_url", ""),
                                ((String)SPCommonUtil.get("pay_protocol_title", "")).replace("《","").replace("》","")));
                break;
            case R.id.ll_container_pay:
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                    return;
                }

                // The selected channel is sent as a string, together with the goodsId from the
                // last selectCombo. The case then falls into default, which only breaks.
                int selectPayChannel = payChannelView.getSelectPayChannel();
                mPresenter.makeOrderOfVip(goodsId, String.valueOf(selectPayChannel));
            default:
                break;
        }
    }

    @Override
    public void showPurchaseHistory(List<PurchaseHistoryBean> mDates) {
        // A new adapter is built on each call and the marquee is restarted. A null or empty list
        // hides the whole marquee row.
        if (!ListUtils.isNullOrEmpty(mDates)) {
            llMarqueeView.setVisibility(View.VISIBLE);
            marqueeAdapter = new PurchaseHistoryAdapter(mDates);
            marqueeView.setAdapter(marqueeAdapter);
            marqueeView.start();
        } else {
            llMarqueeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSelectedGood(GoodListBean goodListBean) {
        // Only the first entry of the promotion price array is used. The price is turned into a
        // string by concatenation, so truePrice is non-empty once this runs.
        if (goodListBean != null && goodListBean.getGoods_price_array() != null) {
            truePrice = goodListBean.getGoods_price_array().get(0).getGoods_true_price() + "";
            goodsPrice = goodListBean.getGoods_price_array().get(0).getGoods_price();
            vipGoodsId = goodListBean.getGoods_price_array().get(0).getGoods_id();
            priceName = goodListBean.getGoods_price_array().get(0).getGoods_name();
        }

    }

    @Override
    public void showPayStatus(int status) {
        // Only status 0 reloads purchase history, and every other status is ignored.
        if (status == 0){
            mPresenter.loadPurchaseHistory();
        }
    }

    @Override
    public void showEmptyState() {

        // Submits the order created last, using orderSn, clickPosition and goodsName as they stand
        // when this callback arrives.
        mPresenter.submitOrder(orderSn, clickPosition,goodsName);
    }

    @Override
    public void showPayMessage(String message) {
        // An empty message opens the app store directly. Otherwise the message is first copied to
        // the clipboard with an empty label, and then the store is opened.
        if (TextUtils.isEmpty(message)){
            AppHelper.openAppStore(mActivity);
            return;
        }

        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", message);
        cm.setPrimaryClip(clipData);
        AppHelper.openAppStore(mActivity);
    }


    // 是否推荐支付
    public void updatePriceDisplay(boolean autoSelectPayWay,int position) {
        // The discount price is shown only when the combo's discount channel equals the selected
        // channel. For example, with discount channel 2, selecting channel 2 shows
        // pay_discount_price and selecting channel 1 shows goods_true_price. The recommend text is
        // refreshed only when autoSelectPayWay is true.
        int department = goodsPriceList.get(position).getPay_discount_channel();
        String explan = goodsPriceList.get(position).getPay_discount_explanation();
            if (autoSelectPayWay){
                payChannelView.showRecommendText(department,explan);
            }
        int newPrice = payChannelView.getSelectPayChannel();
        if (department == newPrice ){
            tvSubmitPrice.setText(goodsPriceList.get(position).getPay_discount_price());
        } else {
            tvSubmitPrice.setText(goodsPriceList.get(position).getGoods_true_price());
        }
    }

    private void updateOldPrice(GoodListBean.GoodsPriceArrayBean bean){
        // The detail text takes priority and is shown plain, because setFlags(0) clears
        // strike-through and every other paint flag. Otherwise goods_price is struck through with
        // antialiasing, and if both are empty the label is cleared.
        if (!TextUtils.isEmpty(bean.getGoods_price_detail())) {
            tvOldPrice.setText(bean.getGoods_price_detail());
            tvOldPrice.getPaint().setFlags(0);
        }else if (!TextUtils.isEmpty(bean.getGoods_price())){
            tvOldPrice.setText(bean.getGoods_price());
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            tvOldPrice.getPaint().setAntiAlias(true);//抗锯齿
        }else {
            tvOldPrice.setText("");
        }
    }

    @Override
    public void showUserDetail(UserDetailBean userDetailBean) {
        // The bean is not read. The update event is posted so that other subscribers can refresh
        // the user info.
        EventBus.getInstance().post(new UpdataUserInfoEvent());
    }

    @Override
    public void showPaySuccess() {
        refreshUserInfo();

        // The screen closes after payment only when it was opened with isBack and the user now
        // counts as a member. Otherwise it stays open with refreshed info.
        if (isBack){
            if (SimplifyUtil.checkIsGoh()){
                finish();
            }
        }

    }

    @Override
    public void showGoodList(GoodListBean goodListBean) {
        // Both lists are replaced with the server's lists, and then the first combo is selected.
        // This expects at least one price entry.
        goodsPriceList = goodListBean.getGoods_price_array();
        comboAdapter.replaceData(goodsPriceList);

        describeList = goodListBean.getGoods_describe_array().getDescribe_array();
        desAdapter.replaceData(describeList);
        selectCombo(0);
    }

    @Override
    public void showMakeOrderResult(MakeOrderBean makeOrderBean, String type) {
        // Type "1" parses the url field as WeChat pay parameters and type "2" passes it to Alipay.
        // Any other type stores orderSn in preferences and opens the H5 confirm screen.
        orderSn = makeOrderBean.getOrder_sn();
        if (type.equals("1")) {
            startWxPay(makeOrderBean.getUrl());
        } else if (type.equals("2")) {
            startAlipayPay(makeOrderBean.getUrl());
        } else {
            SPUserUitl.set("pay_order_sn", orderSn);
            ///h5Pay
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.newArguments(makeOrderBean, type, clickPosition,goodsName));
            //小程序支付
            if (type.equals("9")) {
                // Type "9" also launches the release build of a WeChat mini program after the H5
                // screen has been started. It uses the WeChat app id from the Umeng platform
                // config and the order's appid and url.
                IWXAPI api;
                String wxKey = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                api = WXAPIFactory.createWXAPI(mActivity, wxKey);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = makeOrderBean.getAppid(); // 填小程序原始id
                req.path = makeOrderBean.getUrl();        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        }
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
        // The order detail is not read. It triggers a user detail reload, which ends in
        // showUserDetail posting the update event.
        mPresenter.userDetail();
    }

    /**
     * 微信支付
     */
    private void startWxPay(String string) {

        // Parses a query-style string such as "appid=x&partnerid=y" into key/value pairs. A pair
        // with no "=" throws ArrayIndexOutOfBoundsException on split1[1]. A pair is split at its
        // first "=", so a value keeps any "=" inside it. An empty string yields one empty key,
        // which is skipped, so the map stays empty and no request is sent.
        String[] split = string.split("&");
        HashMap<String, String> map = new HashMap<>();

        for (int i = 0; i < split.length; i++) {
            String[] split1 = split[i].split("=", 2);
            if (!TextUtils.isEmpty(split1[0])) {
                map.put(split1[0], split1[1]);
            }
        }

        // Each PayReq field comes straight from its key, so a missing key leaves that field null.
        // For example, "appid=a&prepayid=b" sets appId to "a" and prepayId to "b", and leaves
        // partnerId null.
        if (map.size() > 0) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, map.get("appid"));
            PayReq request = new PayReq();
            request.appId = map.get("appid");
            request.partnerId = map.get("partnerid");
            request.prepayId = map.get("prepayid");
            request.packageValue = map.get("package");
            request.nonceStr = map.get("noncestr");
            request.timeStamp = map.get("timestamp");
            request.sign = map.get("sign");
            msgApi.sendReq(request);
        }

    }
    /**
     * Intent extras are read first, and URI query parameters then override them. A URI without the
     * click-position parameter sets clickPosition to null, since getQueryParameter returns null
     * for a missing key. Boolean.parseBoolean gives true only for "true" in any case, and false
     * for null.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isBack = bundle.getBoolean(IS_BACK, false);
            clickPosition = bundle.getString(KEY_CLICK_POSITION, "");
        }

        //扩展行为
        Uri data = getIntent().getData();
        if (data != null) {
            String queryIsBack = data.getQueryParameter(IS_BACK);
            String queryPostion = data.getQueryParameter(KEY_CLICK_POSITION);
            clickPosition = queryPostion;
            try {
                isBack = Boolean.parseBoolean(queryIsBack);
            } catch (Exception e) {
                isBack = false;
                clickPosition = "";
            }
        }
    }
    private void showPromotionDialog(String promotionGoodsPrice, String promotionTruePrice, String promotionName) {

        //判断是否今天展示过弹框
        if (SimplifyUtil.isTodayShowPromotionDialog()){
            //判断距上次展示是否超出间隔时间
            if (!SimplifyUtil.isTimeInterval()){
                finish();
            }
        }

        promotionDialog = new PromotionDialog(this,this,promotionGoodsPrice,promotionTruePrice,promotionName);
        promotionDialog.setOnDialogClickListener(new PromotionDialog.Listener(){


            @Override
            public void onPayChannelSelected(int payChannel) {
                // Guests are sent to login, and no order is made.
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                    return;
                }

                // Orders the promotion goods with the chosen channel. The result comes back
                // through showMakeOrderResult, the same way as a normal combo order.
                mPresenter.makeOrderOfVip(vipGoodsId,String.valueOf(payChannel));

            }
            @Override
            public void cancel() {
                // Cancelling the promotion ends the whole purchase screen.
                finish();
            }
        });

        if (SimplifyUtil.isTodayShowPromotionDialog()){
            if (SimplifyUtil.isTimeInterval()){
                promotionShown = true;
                promotionDialog.show();
            }
        } else {
            // On the first display of the day, the current time in milliseconds is stored before
            // showing the dialog, so later calls can measure the interval from it.
            SPCommonUtil.set("show_promotiondialog",System.currentTimeMillis());
            promotionDialog.show();
            promotionShown = true;
        }
    }

}

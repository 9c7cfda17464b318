/*
 * Shows one engineer's profile and turns the form on it into either a free booking or a paid
 * order. initToolbar reads the Intent extras, fills the views and asks the presenter for goods;
 * showGoodList stores the price list that the pay popup later needs. Tapping the submit area
 * checks login and the phone, QQ and content fields. It then either submits a free booking or,
 * when the engineer status is "3", opens the pay popup, whose channel choice calls makeOrderOfVip.
 * showMakeOrderResult records the order number and starts a WeChat, Alipay, H5 or mini-program
 * payment; an Alipay status of 9000, or showTab(0), starts the presenter countdown, whose end
 * fetches the order detail and opens the success screen.
 */
package cn.misatix.data.ordercoder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.ordercoder.bean.CoderBean;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.PayPopup;

import app.shared.module.core.R;
import app.variant.AppVariant;
import app.ui.widget.ApiErrorObserver;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import app.mvp.contract.OrderContract;
import app.mvp.presenter.OrderPresenterImpl;
import ext.pay.alipay.util.result.PayResult;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * The OrderView callbacks are how OrderPresenterImpl reports back to this screen; several are left
 * empty because this screen does not act on them.
 */
public class CoderDetailActivity extends BaseActivity<OrderPresenterImpl> implements OrderContract.OrderView, View.OnClickListener {
    /**
     * These three keys are shared by newArguments, which writes the extras, and getBundleData,
     * which reads them back.
     */
    public static final String KEY_DATA = "key_data";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_FROM = "key_from";
    /**
     * Set from KEY_DATA in getBundleData and read by initViews for name, prices, head URL,
     * description and level, and by onClick for the id sent to the pay popup.
     */
    public CoderBean coderBean;
    public TextView navCenterTitle;
    public ImageView leftIcon;
    public TextView leftCloseText,goodsName, priceText,descText,levelText, submitButton,hintText1,recoverPriceText,hintText2;
    public TextView submitPriceText,rightText;
    public RelativeLayout navBar;
    public EditText phoneEdit,contentEdit,qqEdit;
    public ImageView headerImage, wxIcon,aliIcon;
    public LinearLayout  aliLayout, wxLayout,payContainer;
    /**
     * 1 after a tap on the WeChat row and 2 after a tap on the Alipay row, changed in onClick
     * together with the check icons; it starts at 1.
     */
    public int payType = 1;
    public String title;
    /**
     * 0 makes both initViews and onClick test the engineer service status; any other value makes
     * them test the disk status instead.
     */
    public int from;
    /**
     * Null until showGoodList runs; while it is null or empty, showPayPopup returns without
     * showing anything.
     */
    public List<GoodListBean.GoodsPriceArrayBean> priceList;
    /**
     * Created on the first showPayPopup call and reused on later calls.
     */
    public PayPopup payPopup;
    /**
     * Number of the most recent order from showMakeOrderResult; onCountdownFinished passes it to
     * callbackGetOrderDetail.
     */
    public String orderSn;
    /**
     * Holds the observer of the Alipay stream started in startAliPay.
     */
    public ApiErrorObserver<String> subscription ;
    /**
     * Reads coderBean, title and from, so getBundleData must run before it, as initToolbar
     * arranges.
     */
    private void initViews(){
        navCenterTitle = findViewById(R.id.tv_navigation_bar_center);
        goodsName = findViewById(R.id.tv_name);
        priceText = findViewById(R.id.tv_price);
        phoneEdit = findViewById(R.id.et_phone);
        contentEdit = findViewById(R.id.ed_content);
        qqEdit = findViewById(R.id.et_qq);
        wxIcon = findViewById(R.id.iv_wx);
        aliIcon = findViewById(R.id.iv_ali);
        submitPriceText = findViewById(R.id.tv_submit_price);
        headerImage = findViewById(R.id.iv_header);
        hintText1 = findViewById(R.id.tv_hit1);
        hintText2 = findViewById(R.id.tv_hit2);
        wxLayout = findViewById(R.id.ll_wx);
        aliLayout = findViewById(R.id.ll_ali);
        payContainer = findViewById(R.id.ll_container_pay);
        leftIcon= findViewById(R.id.iv_navigation_bar_left);
        leftCloseText= findViewById(R.id.tv_navigation_bar_left_close);
        rightText= findViewById(R.id.tv_navigation_bar_right);
        navBar = findViewById(R.id.rl_navigation_bar);
        levelText = findViewById(R.id.tv_level);
        descText = findViewById(R.id.tv_descrip);
        recoverPriceText = findViewById(R.id.tv_recover_price);
        submitButton = findViewById(R.id.tv_btn_submit);
        this.findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        this.findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.ll_ali).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        // Variant 0 gets a transparent bar with a white title and the white back icon, except
        // under one package name, which keeps the layout's own look; values other than 0, 1 and 2
        // skip the styling.
        switch (AppVariant.getAppVariant()){
            case 1:
                // variants 1 and 2 share the light navigation bar
            case 2:
                navBar.setBackgroundResource(R.color.white);
                navCenterTitle.setTextColor(getResources().getColor(R.color.text_gray_222222));
                leftIcon.setImageResource(R.mipmap.base_return_icon);
                changStatusDark(true);
                break;
            case 0:
                if (!getPackageName().equals("com.gteam.datarec.recover")){
                    navBar.setBackgroundResource(R.color.transparent);
                    navCenterTitle.setTextColor(getResources().getColor(R.color.white));
                    leftIcon.setImageResource(R.mipmap.navback);
                    changStatusDark(false);
                }
                break;

        }
        // The price and hint texts below are chosen by the app's package name and, in some
        // branches, by SimplifyUtil.checkMode and the engineer status.
        goodsName.setText(coderBean.getName());
        // Under this package the status bar is forced dark and prices read per use, e.g. a price
        // of 30 shows "¥30/次".
        if (AppUtils.getAppPackageName().equals("com.gteam.datarec.recover")) {
            changStatusDark(true);
            priceText.setText("¥" + coderBean.getPrice() + "/次");
            recoverPriceText.setText("¥" + coderBean.getRecover_price() + "/次");
            hintText1.setText("1、此服务为免费咨询和免费检测，检测后如需恢复，需另行和工程师沟通价格");
        } else if (AppUtils.getAppPackageName().equals("cn.yunxiaozhi.video.data.recovery")) {
            priceText.setText("检测费：¥" + coderBean.getPrice());
            recoverPriceText.setText("恢复费：¥" + coderBean.getRecover_price());
        } else if (!(AppUtils.getAppPackageName().equals("cn.mashanghudong.chat.recovery") || AppUtils.getAppPackageName().equals("cn.mashanghudong.recovery.master")
                || AppUtils.getAppPackageName().equals("cn.zhixiaohui.picture.scanner.master") || AppUtils.getAppPackageName().equals("cn.zhixiaohui.phone.recovery")
                || AppUtils.getAppPackageName().equals("cn.yunxiaozhi.data.recovery.clearer") || AppUtils.getAppPackageName().equals("cn.belvotor.chat.recovery.manager")
                || AppUtils.getAppPackageName().equals("cn.yunzhimi.imagetotext.ocr")
                || AppUtils.getAppPackageName().equals("cn.belvotor.data.recovery") || AppUtils.getAppPackageName().equals("cn.mashanghudong.recovery.master")
                || AppUtils.getAppPackageName().equals("cn.zhixiaohui.picture.scanner.master") || AppUtils.getAppPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")
                || AppUtils.getAppPackageName().equals("cn.yunzhimi.picture.scanner.spirit") || AppUtils.getAppPackageName().equals("cn.zhixiaohui.wechat.recovery.helper"))) {
            hintText2.setText("2、人工恢复需一对一远程服务，需电脑配合操作，如身边无电脑请勿预约；\n3、工作时间(9:00 - 18:00)三小时内响应，非工作时间下单在次日工作时间依次顺序提供服务；");
            if(SimplifyUtil.checkMode()){
                priceText.setVisibility(View.GONE);
                recoverPriceText.setVisibility(View.GONE);
                submitButton.setText("免费预约");
                hintText1.setText("1、此服务为免费咨询和免费检测，检测后如需恢复，需另行和工程师沟通价格");
            }else{
                priceText.setText("检测费：¥" + coderBean.getPrice());
                recoverPriceText.setText("恢复费：¥" + coderBean.getRecover_price());
                hintText1.setText("1、下单支付的是检测费并非恢复费用,检测后如需恢复,需另行支付￥" + coderBean.getRecover_price()+"的恢复费");
            }
        } else {
            priceText.setText("检测费：¥" + coderBean.getPrice());
            recoverPriceText.setText("恢复费：¥" + coderBean.getRecover_price());
            SimplifyUtil.getEngineerServiceStatus();
            // This is the same test onClick uses, so what is shown matches what a tap does. With
            // from 0 and a service status of "3", only the detection fee shows and a tap opens the
            // pay popup; any other status hides both prices and a tap submits a free booking.
            if(from==0?SimplifyUtil.getEngineerServiceStatus().equals("3"):SimplifyUtil.getEngineerDiskStatus().equals("3")){
                priceText.setVisibility(View.VISIBLE);
                recoverPriceText.setVisibility(View.GONE);
                submitButton.setText("立即预约");
                hintText1.setText("1、此服务为免费咨询和付费检测，检测后如需恢复，需另行和工程师沟通价格");
            }else{
                priceText.setVisibility(View.GONE);
                recoverPriceText.setVisibility(View.GONE);
                submitButton.setText("免费预约");
                // In the free case the wording of hint 1 depends on the package name, with
                // checkMode also taking part in this condition.
                if(SimplifyUtil.checkMode()&&AppUtils.getAppPackageName().equals("cn.belvotor.chat.recovery.manager")|| AppUtils.getAppPackageName().equals("cn.mashanghudong.chat.recovery")
                        || AppUtils.getAppPackageName().equals("cn.yunzhimi.imagetotext.ocr")|| AppUtils.getAppPackageName().equals("cn.belvotor.data.recovery")
                        || AppUtils.getAppPackageName().equals("cn.mashanghudong.recovery.master")|| AppUtils.getAppPackageName().equals("cn.zhixiaohui.picture.scanner.master")||
                        AppUtils.getAppPackageName().equals("cn.zhixiaohui.wechat.recovery.helper")||AppUtils.getAppPackageName().equals("cn.yunzhimi.picture.scanner.spirit")){
                    hintText1.setText("1、此服务为免费咨询和免费检测，检测后如需恢复，需支付至少78元的恢复费（具体价格根据数据恢复难度和是否加急决定，详见购买页面说明）");
                }else if(AppUtils.getAppPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")){
                    hintText1.setText("1、此服务为免费咨询和免费检测，检测后如需恢复，需支付至少68元的恢复费（具体价格根据数据恢复难度和是否加急决定，详见购买页面说明）");
                }else if (AppUtils.getAppPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    hintText1.setText("1、此服务为免费咨询和免费检测，检测后如数据有恢复的可能性，再按照工程师的建议进行恢复。如果您需工程师的付费帮助，请与工程师在线沟通。");
                }else{
                    hintText1.setText("1、此服务为免费咨询和免费检测，检测后如需恢复，需另行和工程师沟通价格");
                }
            }
            hintText2.setText("2、人工恢复需一对一远程服务，需电脑配合操作，如身边无电脑请勿预约；\n3、工作时间(9:00 - 18:00)三小时内响应，非工作时间下单在次日工作时间依次顺序提供服务；");
        }
        // Glide crops the head image to a circle and falls back to def_header when loading fails.
        Glide.with(this).load(coderBean.getHead_url()).circleCrop().error(R.mipmap.def_header).into(headerImage);
        // The title extra prefills the recovery-content field, so that field can pass the empty
        // check without the user typing anything.
        contentEdit.setText(title);
        descText.setText("擅长："+coderBean.getDescripe());
        levelText.setText(coderBean.getLevel());
    }

    @Override
    public void onCoderSuccess() {
        finish();
        startActivity(PreorDerActivity.class);
    }

    @Override
    public int getLayoutId() {
        switch (AppVariant.getAppVariant()){
            case 1:
                return R.layout.activity_coder_detail1;
            case 2:
                return R.layout.activity_coder_detail2;
            case 0:
            default:
                return R.layout.activity_coder_detail;

        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        getBundleData();
        initViews();
        navCenterTitle.setText("工程师介绍详情");
        mPresenter.loadGoods();
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new OrderPresenterImpl();
        }
    }

    @Override
    public void showUserDetail(UserDetailBean userDetailBean) {

    }

    @Override
    public void refreshUserInfo() {

    }

    @Override
    public void showWxPayResult(String s) {

    }

    @Override
    public void onFeedBackSuccess() {

    }

    /**
     * A status of 9000 starts the presenter countdown, which later fetches the order detail. 4000
     * and 4001 each show their own toast string, and 6002 shows the network toast; any other
     * status, 6001 included, shows nothing.
     */
    public void handleAliPayResult(String cbk) {
        PayResult payResult = new PayResult((String) cbk);
        String resultStatus = payResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.startCountdown();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (!resultStatus.equals("6001") && resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    /**
     * PayTask.pay returns the Alipay result string, so it runs inside the stream's map step, with
     * threads set by RxUtils.rxSchedulerHelper. The result reaches handleAliPayResult through
     * onNext, while an error shows a generic failure toast after the base observer's own handling.
     */
    public void startAliPay(String content) {
        subscription = Observable.just(content)
                .map(value -> new PayTask(mActivity).pay(value, true))

        .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String s) {
                        handleAliPayResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (!isFastRepeatClick()) {
            int id = view.getId();
            if (id == R.id.iv_navigation_bar_left) {
                finish();
            } else if (id == R.id.ll_container_pay) {
                // A user who is not logged in is sent to the login scheme URL through a VIEW
                // intent; if that URL is empty, the tap does nothing.
                if(!SimplifyUtil.checkLogin()){
                    String url = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return;
                }
                // The empty checks run before the format checks, so the toast names the first
                // empty field in the order phone, QQ, content.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    showToast("请输入电话号码");
                    return;
                } else if (TextUtils.isEmpty(qqEdit.getText().toString())) {
                    showToast("请输入联系QQ");
                    return;
                }else if(TextUtils.isEmpty(contentEdit.getText().toString())){
                    showToast("请输入恢复内容");
                    return;
                }else if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                        showToast("请输入正确的手机号码");
                        return;
                    }else if(!RegexUtils.isMatch("[1-9][0-9]{4,}",qqEdit.getText())){
                        showToast("请输入正确的QQ号码");
                        return;
                    }
                // A status of "3" means a paid order through the popup; any other status submits a
                // free booking straight to the presenter, which then ends in onCoderSuccess.
                if(from==0?SimplifyUtil.getEngineerServiceStatus().equals("3"):SimplifyUtil.getEngineerDiskStatus().equals("3")){
                    showPayPopup(coderBean.getId()+"");
                }else{
                    mPresenter.submitOrderCoder(phoneEdit.getText().toString(),qqEdit.getText().toString(),
                            contentEdit.getText().toString());
                }

            } else if (id == R.id.ll_wx) {
                // Only the local selection and the icons change here; no order is placed.
                payType = 1;
                wxIcon.setImageResource(R.mipmap.i_file_item_checked);
                aliIcon.setImageResource(R.mipmap.i_file_item_unchecked);
            } else if (id == R.id.ll_ali) {
                payType = 2;
                aliIcon.setImageResource(R.mipmap.i_file_item_checked);
                wxIcon.setImageResource(R.mipmap.i_file_item_unchecked);
            }
        }
    }

    /**
     * The popup is built once with the channels SimplifyUtil allows. It is created even when the
     * method then returns because priceList is not loaded.
     */
    private void showPayPopup(String coderId) {
        if (payPopup == null) {
            Boolean[] showPayChannelBoolean = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity,showPayChannelBoolean);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        if (priceList == null || priceList.isEmpty()) {
            return;
        }
        // The recommended channel and its explanation come from the first price entry only.
        int pay_discount_channel = priceList.get(0).getPay_discount_channel();
        String pay_discount_explanation = priceList.get(0).getPay_discount_explanation();
        payPopup.showRecommend(pay_discount_channel,pay_discount_explanation);
        // The listener is replaced on every call, so it always carries the current coderId. Each
        // channel passes its own type code to makeOrderOfVip, and that code comes back in
        // showMakeOrderResult.
        payPopup.setOnPayClickListener(new PayPopup.OnPayClickListener() {
            @Override
            public void onWechatPay() {
                mPresenter.makeOrderOfVip(coderId,"1");
            }

            @Override
            public void onWechatH5Pay() {
                mPresenter.makeOrderOfVip(coderId,"6");
            }

            @Override
            public void onAliH5Pay() {
                mPresenter.makeOrderOfVip(coderId,"7");
            }

            @Override
            public void onAliScanPay() {
                mPresenter.makeOrderOfVip(coderId,"10");
            }

            @Override
            public void onAliPay() {
                mPresenter.makeOrderOfVip(coderId,"2");
            }

            @Override
            public void onWechatMiniPay(){
                mPresenter.makeOrderOfVip(coderId,"9");
            }
        });
        payPopup.showPopupWindow();
    }

    /**
     * When KEY_FROM is absent, from falls back to 0, which selects the service status.
     */
    private void getBundleData(){
        Bundle bundle = this.getIntent().getExtras();
        coderBean = (CoderBean) bundle.getSerializable(KEY_DATA);
        title = bundle.getString(KEY_TITLE);
        from = bundle.getInt(KEY_FROM,0);

    }

    /**
     * This overload leaves KEY_FROM out, so the screen behaves as if from were 0.
     */
    public static Bundle newArguments(CoderBean coderBean, String title){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA,coderBean);
        bundle.putString(KEY_TITLE,title);
        return bundle;
    }
    public static Bundle newArguments(CoderBean coderBean, String title, int from){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA,coderBean);
        bundle.putString(KEY_TITLE,title);
        bundle.putInt(KEY_FROM,from);
        return bundle;
    }
    /**
     * Parses a query-style string into WeChat PayReq fields. Splitting on "=" with a limit of 2
     * keeps any later "=" in the value, e.g. "sign=ab=c" yields the key sign with the value
     * "ab=c"; pairs with an empty key are skipped.
     */
    private void launchWxPay(String content) {
        String[] split = content.split("&");
        HashMap hashMap = new HashMap();

        for (int i = 0; i < split.length; ++i) {
            String[] split2 = split[i].split("=", 2);
            if (!TextUtils.isEmpty(split2[0])) {
                hashMap.put(split2[0], split2[1]);
            }
        }


        // If no pair was parsed, no request is sent.
        if (hashMap.size() > 0) {
            // The parsed appid serves both for creating the API and as the request's appId; any
            // key not in the string leaves its field null.
            IWXAPI api = WXAPIFactory.createWXAPI(this, (String) hashMap.get("appid"));
            PayReq payReq = new PayReq();
            payReq.appId = (String) hashMap.get("appid");
            payReq.partnerId = (String) hashMap.get("partnerid");
            payReq.prepayId = (String) hashMap.get("prepayid");
            payReq.packageValue = (String) hashMap.get("package");
            payReq.nonceStr = (String) hashMap.get("noncestr");
            payReq.timeStamp = (String) hashMap.get("timestamp");
            payReq.sign = (String) hashMap.get("sign");
            api.sendReq(payReq);
        }
    }
    @Override
    public void showGoodList(GoodListBean goodListBean){
        priceList = goodListBean.getGoods_price_array();
    }

    @Override
    public void showMakeOrderResult(MakeOrderBean makeOrderBean,String type){
        orderSn = makeOrderBean.getOrder_sn();
        if(type.equals("1")) {
            this.launchWxPay(makeOrderBean.getUrl());
        }else if(type.equals("2")) {
            this.startAliPay(makeOrderBean.getUrl());
        }else{
            // The order number is saved under pay_order_sn before H5PayConfirmActivity opens with
            // this screen's source labels.
            SPUserUitl.set("pay_order_sn",orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.newArguments(makeOrderBean,type,"引导弹框_工程师下单","工程师下单"));
            // Type "9" also opens the WeChat mini program, using the WeChat app id from the Umeng
            // platform config together with the original id and path from the order.
            if(type.equals("9")){
                String app_id = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, app_id);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName =  makeOrderBean.getAppid(); // 填小程序原始id
                req.path = makeOrderBean.getUrl();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        }

    }

    @Override
    public void showTab(int index) {
        if(index==0){
            mPresenter.startCountdown();
        }
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean bean) {
        startActivity(PaySuccessActivity.class);
        finish();
    }

    @Override
    public void onCountdownFinished() {
        mPresenter.callbackGetOrderDetail(orderSn);
    }
}

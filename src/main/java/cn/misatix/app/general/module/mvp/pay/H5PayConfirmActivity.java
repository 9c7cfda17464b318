/*
 * Shows a payment page for one order and then asks the user to confirm whether payment went
 * through. The extras written by newArguments are read back in initToolbar, and initEventAndData
 * then sets up the WebView. The channel string decides whether a URL is loaded (with an optional
 * Referer header), an HTML form is rendered, the URL is opened outside the app, or nothing is
 * loaded. A non-cancelable checkout dialog then appears after a delay. Later resumes and the
 * dialog buttons ask the presenter to check the order with a type code from 0 to 3, and
 * showPayResult uses that code to set the shared paid flag, show a toast or finish.
 */
package cn.misatix.app.general.module.mvp.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;

import app.ui.widget.ClickListener;
import app.module.general.base.core.R;
import app.general.dialog.PayCheckoutDialog;
import app.module.general.config.feature.ui.order.OrderContract;
import app.module.general.config.feature.ui.order.OrderPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * H5支付确认页面
 */
public class H5PayConfirmActivity extends BaseActivity<OrderPresenter> implements OrderContract.View2 {

    /**
     * These keys must match between newArguments, which writes them, and getBundleData, which
     * reads them.
     */
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_ORDER = "key_order";

    public static final String KEY_CLICK_POSITION = "key_click_postion";
    public static final String KEY_GOODS_TYPE = "key_goods_type";

    public ImageView backButton;
    public TextView titleView;
    public WebView webView;

    public MakeOrderBean order;
    public String url;
    public String form;

    public String orderSn;
    public PayCheckoutDialog dialog;
    /**
     * Set only by showPayResult for a type 0 check that reports pay_status 2. Once it is true, the
     * dialog buttons finish the activity instead of querying the order again.
     */
    public boolean paid = false;
    /**
     * The first onResume comes right after creation, so no check is made then. Later resumes
     * usually mean the user came back from a payment app or browser.
     */
    public boolean firstResume = true;
    public String channel;

    public String clickPosition;
    public String goodsType;
    public String referer;

    /**
     * 初始化Intent的Bundle
     */
    public static Bundle newArguments(MakeOrderBean order, String channel, String clickPosition, String goodsType) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_CHANNEL, channel);

        arguments.putString(KEY_CLICK_POSITION, clickPosition);
        arguments.putString(KEY_GOODS_TYPE, goodsType);
        arguments.putSerializable(KEY_ORDER, order);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_pay_confirm;
    }

    @Override
    public void initToolbar() {
        // Fills order, channel and orderSn from the extras, which initEventAndData and initViews
        // depend on.
        getBundleData();
    }

    @Override
    public void initEventAndData() {
        // Without an order number the views are never set up and no dialog is scheduled, so only
        // the toast appears.
        if (TextUtils.isEmpty(orderSn)) {
            showToast("订单数据异常");
            return;
        }
        initViews();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new OrderPresenter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While unpaid, every resume except the first sends a type 0 check. Its result can only
        // set paid and never closes the page.
        if (!paid) {
            if (!firstResume) {
                mPresenter.checkPayOrder(orderSn, 0, clickPosition, goodsType);
            }
        }
        firstResume = false;
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order = (MakeOrderBean) bundle.getSerializable(KEY_ORDER);
            channel = bundle.getString(KEY_CHANNEL);
            clickPosition = bundle.getString(KEY_CLICK_POSITION);
            goodsType = bundle.getString(KEY_GOODS_TYPE);
            orderSn = order.getOrder_sn();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webView);

        // 设置webview的相关属性
        setWebSettings();

        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        titleView.setText("订单支付");

        // "6" loads the order URL, "7" renders the order's form HTML, "9" loads nothing, "10"
        // hands the URL to an outside app, and any other value loads the URL directly.
        if (channel.equals("6")) {
            url = order.getUrl();
            referer = order.getReferer();

            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(referer)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", referer);
                    webView.loadUrl(url, map);
                } else {

                    webView.loadUrl(url);
                }
            }
        } else if (channel.equals("7")) {
            form = order.getForm();
            // An empty form returns before the dialog is scheduled, so for this channel no
            // checkout dialog ever appears.
            if (TextUtils.isEmpty(form)) {
                return;
            }
            // A bare form fragment is wrapped in html and body tags; any other markup is loaded
            // unchanged.
            if (form.startsWith("<form")) {
                webView.loadData("<html><body>" + form + "</body></html>", "text/html", "UTF-8");
            } else {
                webView.loadData(form, "text/html", "UTF-8");
            }
        } else if (channel.equals("9")) {
            // 此渠道不加载页面，只弹出支付确认框
        } else if (channel.equals("10")) {
            // The WebView stays blank while the URL opens in another task; coming back triggers
            // the onResume check.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(order.getUrl());//url为你要链接的地址
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(content_url);
            startActivity(intent);


        } else {
            webView.loadUrl(order.getUrl());
        }


        // The dialog waits 2000 ms to give the page time to load. Channel "9" has nothing to load,
        // so it waits only 100 ms.
        int delayMillis = 2000;

        if (channel.equals("9")) {
            delayMillis = 100;
        }
        new Handler().postDelayed(() -> showPayDialog(), delayMillis);

    }

    private void showPayDialog() {
        // The dialog is created once, but its listener is replaced on every call. Back presses and
        // outside touches cannot close it, so only its buttons do.
        if (dialog == null) {
            dialog = new PayCheckoutDialog(mActivity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.setOnDialogClickListener(new PayCheckoutDialog.PayCheckoutListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                if (!paid) {
                    // A type 1 result finishes the activity whatever the pay status is.
                    mPresenter.checkPayOrder(orderSn, 1, clickPosition, goodsType);
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                if (!paid) {
                    // A blocking loading dialog stays up for 4000 ms before the type 2 check runs.
                    // That result toasts success or failure and then finishes.
                    showLoadingCustomMsgDialogOfNoCancelable("正在检查订单...");
                    new Handler().postDelayed(() -> {
                        dismissLoadingCustomMsgDialogOfNoCancelable();
                        mPresenter.checkPayOrder(orderSn, 2, clickPosition, goodsType);
                    }, 4000);
                } else {
                    showToast("支付成功");
                    finish();
                }
            }

            @Override
            public void onCloseClick() {
                // This button does not dismiss the dialog itself; the type 3 result finishes the
                // activity, which takes the dialog with it.
                if (!paid) {
                    mPresenter.checkPayOrder(orderSn, 3, clickPosition, goodsType);
                } else {
                    finish();
                }
            }

        });
        // The delayed task can fire after the user has already left, so the dialog is only shown
        // while the activity is still alive.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 设置webview的相关属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebSettings() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        //设置webview支持缩放
        ws.setSupportZoom(true);
        //设置webview推荐使用的窗口
        ws.setUseWideViewPort(true);
        //设置webview加载页面的模式
        ws.setLoadWithOverviewMode(true);
        //设置webview支持缩放
        ws.setBuiltInZoomControls(true);
        //不显示webview缩放按钮
        ws.setDisplayZoomControls(false);
        //设置布局，会引起webview重新渲染
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持访问文件
        ws.setAllowFileAccess(true);

        // File access is allowed, but pages loaded from file URLs cannot read other files or
        // content from other origins.
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {

            /**
             * 证书校验失败时取消加载
             */

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown at all.
                handler.cancel();
            }

            /**
             * Give the host application a chance to take over the control when a new
             * url is about to be loaded in the current WebView.
             *
             * @param view WebView that is initiating the callback.
             * @param url  The url to be loaded.
             * @return True if WebView should not load the url. Otherwise, return false.
             */
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String logMessage = "url:" + url;
                // URLs that do not start with "http", such as app schemes, go to the system as
                // ACTION_VIEW intents. Returning true keeps the WebView from trying to load them,
                // even when no app handles the intent and the exception is only printed. Links
                // starting with "http" load inside the WebView.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

    }

    @Override
    public void showPayResult(CallbackGetOrderDetailBean callbackGetOrderDetailBean, int type) {
        // Type 0 marks the order paid when pay_status is 2 and leaves the page open. Type 1
        // finishes without looking at the status. Types 2 and 3 toast according to the status and
        // then finish. For example, pay_status 2 with type 2 shows "支付成功" and closes the page.
        if (type == 0) {
            if (callbackGetOrderDetailBean.getPay_status() == 2) {

                paid = true;
            }
        } else if (type == 1) {
            finish();
        } else if (type == 2 || type == 3) {
            if (callbackGetOrderDetailBean.getPay_status() == 2) {
                showToast("支付成功");
            } else {
                showToast("支付失败/取消");
            }
            finish();
        }
    }

}

/*
 * Shows a web page in an AgentWeb view inside this activity, under a navigation bar that has a
 * title, a back icon and a close button. onCreate reads the title and link from the intent extras
 * that setParms builds, binds the bar, then builds the web view and loads the link. Non-http URLs
 * are handed to other apps, SSL errors cancel the load, and page script can reach
 * startPersonalAdSetting through the object named "android". File pickers started by
 * CommonWebChromeClient park their callback in a field, and onActivityResult answers it under
 * REQUEST_CODE_FILE_CHOOSER. Lifecycle and key events are forwarded to AgentWeb.
 */
package com.misatix.inlandlib.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lib.utils.R;
import app.sharing.RecoveryAppLinks;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;

//公用WebView
public class CommonWebviewActivity extends AppCompatActivity {


    /**
     * Filled by getBundleData from the extras, before initViews puts the title on the bar and
     * initWebView loads the link.
     */
    public String title;
    public String link;
    /**
     * Keys shared by setParms, which writes the bundle, and getBundleData, which reads it back.
     */
    public static final String TITLE_KEY = "key_title";
    public static final String LINK_KEY = "key_link";
    public ImageView navigationLeftIcon;
    public TextView closeButton;
    public TextView titleView;
    public FrameLayout webContainer;
    public AgentWeb agentWeb;
    /**
     * Set to false once a non-http URL has been handed to another app.
     */
    public boolean allowBack = true;

    /**
     * The close button always finishes the activity, while the left icon goes through onBack and
     * so steps back in the web history first. Needs title to be set already, so it runs after
     * getBundleData.
     */
    private void initViews() {
        navigationLeftIcon = (ImageView)findViewById(R.id.iv_navigation_bar_left);
        closeButton = (TextView)findViewById(R.id.tv_navigation_bar_left_close);
        titleView = (TextView)findViewById(R.id.tv_navigation_bar_center);
        webContainer = (FrameLayout) findViewById(R.id.fl_container_web_view);

        titleView.setText(title);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    private void getBundleData() {
        // The launching intent must carry extras, such as the bundle from setParms. getExtras
        // returns null when there are none, and the get calls would then throw.
        Bundle bundle = getIntent().getExtras();
        title = (String) bundle.get(TITLE_KEY);
        link = (String) bundle.get(LINK_KEY);
    }

    private void onBack() {
        // back() is true when AgentWeb could go back in the page history. The close button is then
        // shown so the user can leave in one tap; with no history left the activity closes.
        if (agentWeb.back()) {
            //返回上一页面
            closeButton.setVisibility(View.VISIBLE);
        } else {
            //关闭该Activity
            finish();
        }
    }

    /**
     *
     * @param link 连接
     * @param title 标题
     */
    public static Bundle setParms(String link,String title){
        // Callers attach this bundle to the intent that starts this activity, so the keys match
        // what getBundleData reads.
        Bundle bundle = new Bundle();
        bundle.putString(LINK_KEY, link);
        bundle.putString(TITLE_KEY, title);
        return bundle;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acty_common_webview_inland);
        // The order matters: the data must be read before initViews sets the title, and
        // initWebView needs webContainer, which initViews binds.
        getBundleData();
        initViews();
        initWebView();
    }

    @Override
    public void onBackPressed() {
        // Only reached when onKeyDown passes the key on, because AgentWeb.handleKeyEvent consumes
        // back presses that it can turn into page-history steps.
        super.onBackPressed();
    }

    public void initWebView(){
        // -1 is MATCH_PARENT in both directions, so the web view fills webContainer. If the main
        // frame fails, the error layout is shown, with error_reload_tv as its reload view, and
        // go(link) starts the first load.
        agentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator(getResources().getColor(R.color.translucent),0)// 使用默认进度条
                .setMainFrameErrorView(R.layout.layout_webview_error, R.id.error_reload_tv)//加载错误 蒙层
                .createAgentWeb()// 创建AgentWeb
                .ready()
                .go(link); //设置 Web 页面的 url
        // Page script can call window.android.startPersonalAdSetting(). Only methods marked
        // @JavascriptInterface are visible to the page.
        agentWeb.getJsInterfaceHolder().addJavaObject("android",this);

        WebView webView = agentWeb.getWebCreator().getWebView();
        WebSettings webSettings = webView.getSettings();
        // Pinch zoom stays on, while the on-screen zoom buttons are hidden by
        // setDisplayZoomControls(false).
        webSettings.setSupportZoom(true);     //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);
        // A wide viewport together with overview mode scales the page so its full width fits the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling means a page with a bad certificate is never shown.
                sslErrorHandler.cancel();//SSL证书错误时中止加载
            }
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startsWith("http") also matches "https", so both of those stay in the WebView
                // (return false). Any other scheme, such as "tel:123", goes to an ACTION_VIEW
                // intent, and true stops the WebView from loading it.
                if (!url.startsWith("http"))
                {
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        allowBack = false;
                    }
                    catch (Exception ex)
                    {
                        // If no app handles the scheme, startActivity throws. The exception is
                        // printed and true is still returned, so the page stays put.
                        ex.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        // Supplies the file-picker hooks whose results come back through onActivityResult.
        webView.setWebChromeClient(new CommonWebChromeClient());

    }

    /**
     * WebView runs this on its own JavaBridge thread, not the UI thread.
     */
    @JavascriptInterface
    public void startPersonalAdSetting(){
        RecoveryAppLinks.launchScheme(this);
    }
    @Override
    public void onPause() {
        // Forwards pause and resume so AgentWeb can pause and resume the page together with the
        // activity.
        agentWeb.getWebLifeCycle().onPause(); // 生命周期
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume(); // 生命周期
        super.onResume();
    }


    /**
     * Each holds the pending picker callback until onActivityResult answers it. filePathCallback
     * takes one Uri (openFileChooser, pickFile), and filePathCallbackLollipop takes a Uri array
     * (onShowFileChooser).
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Every picker in CommonWebChromeClient starts with this code, so one branch in
     * onActivityResult serves them all.
     */
    public final static int REQUEST_CODE_FILE_CHOOSER = 0;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick answers the pending callback with null and returns here.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallbackLollipop != null) {
                        filePathCallbackLollipop.onReceiveValue(null);
                    }
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
            }
            return;
        }
        // Only intent.getData() is read, so the page gets at most one file. On API 21 and above it
        // is wrapped in a one-element array for the array callback.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] result = new Uri[]{intent.getData()};
                filePathCallbackLollipop.onReceiveValue(result);
            } else {
                Uri result = intent.getData();
                filePathCallback.onReceiveValue(result);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example to turn the back key into a step back in the
        // page history. Returning true consumes the key.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each picker stores its callback on the activity and starts a system chooser with
     * ACTION_GET_CONTENT, limited to openable items.
     */
    public class CommonWebChromeClient extends WebChromeClient {


        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            filePathCallback = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uriValueCallback, FileChooserParams fileChooserParams) {
            filePathCallbackLollipop = uriValueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_CODE_FILE_CHOOSER);
            return true;
        }

        /**
         * The two string arguments are ignored, so this works exactly like openFileChooser and
         * offers images only.
         */
        public void pickImageWithAccept(ValueCallback<Uri> valueCallback, String str, String str2){
            openFileChooser(valueCallback);
        }

        public void pickFile(ValueCallback valueCallback, String str){
            // The raw ValueCallback is stored in the single-Uri field, so onActivityResult answers
            // it with one Uri. Any type may be picked.
            filePathCallback = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_CODE_FILE_CHOOSER);
        }
    }

}

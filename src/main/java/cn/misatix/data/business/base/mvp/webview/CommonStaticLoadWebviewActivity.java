/*
 * Shows one web page in an embedded WebView under a title bar, taking the address and title from
 * intent extras built by setParms. initToolbar reads the extras and binds the views, so it must
 * run before initEventAndData, which uses mWebView and link. The back key, the system back action
 * and the left arrow all go through onBack, which steps back through the WebView history before
 * closing the screen. Page script can call startPersonalAdSetting through the object registered as
 * "android".
 */
package cn.misatix.data.business.base.mvp.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.recover.core.AppResources;
import app.base.AppUtils;
import app.ui.contract.InputPresenter;
import app.ui.contract.ViewContracts;
import app.util.StatusBarUtil;
import app.ui.widget.ClickListener;
import app.sharing.RecoveryAppLinks;

import cn.misatix.data.business.base.base.BaseActivity;

public class CommonStaticLoadWebviewActivity extends BaseActivity<InputPresenter> implements ViewContracts.ActivityHost {
    public ImageView ivNavigationBarLeft;
    public TextView tvNavigationBarLeftClose;
    public TextView tvNavigationBarCenter;
    public WebView mWebView;

    public String title;
    public String link;

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_LINK = "key_link";

    /**
     * Fields stay null when a key is absent, and getExtras returns null when the intent carries no
     * extras at all.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        title = (String) bundle.get(KEY_TITLE);
        link = (String) bundle.get(KEY_LINK);
    }


    /**
     * The link comes first in the arguments, even though each value is stored under its own key.
     */
    public static Bundle setParms(String link, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK, link);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.acty_common_webview;
    }

    @Override
    public FragmentActivity getViewContext() {
        return mActivity;
    }

    /**
     * The wide viewport with overview mode fits the page width to the screen, and pinch zoom works
     * while the built-in zoom buttons stay hidden.
     */
    @Override
    public void initEventAndData() {
        mWebView.loadUrl(link);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches this activity's @JavascriptInterface methods under the name android,
        // as in android.startPersonalAdSetting().
        mWebView.addJavascriptInterface(CommonStaticLoadWebviewActivity.this, "android");
        //设置此方法可在webView中打开链接,而不调用浏览器
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels any URL not starting with http, such as a custom scheme,
                // while http and https pages load inside this WebView.
                if (!url.startsWith("http")) {
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Runs on a WebView thread, not the UI thread, when page script calls it.
     */
    @JavascriptInterface
    public void startPersonalAdSetting() {
        RecoveryAppLinks.launchScheme(CommonStaticLoadWebviewActivity.this);

    }


    @Override
    public void initToolbar() {
        getBundleData();

        // One package gets white and light grey status bar colours; every other package gets a
        // translucent bar.
        if (AppUtils.getApplication().getPackageName().equals("cn.mashanghudong.picture.recovery")) {
            StatusBarUtil.setStatusBarColor(this, getWindow(), AppResources.ColorRes.bg_white, AppResources.ColorRes.bg_f5f5f5);
        } else {
            StatusBarUtil.setTranslucent(this);
        }

        ivNavigationBarLeft = findViewById(AppResources.Id.iv_navigation_bar_left);
        tvNavigationBarLeftClose = findViewById(AppResources.Id.tv_navigation_bar_left_close);
        tvNavigationBarCenter = findViewById(AppResources.Id.tv_navigation_bar_center);
        mWebView = findViewById(AppResources.Id.webView);


        tvNavigationBarCenter.setText(title);
        // Finishes at once and skips any remaining history; onBack makes this text visible after
        // the first step back.
        tvNavigationBarLeftClose.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                CommonStaticLoadWebviewActivity.this.finish();
            }
        });

        ivNavigationBarLeft.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBack();
            }
        });

    }


    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new InputPresenter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 兼容物理键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the framework's default back handling does not
        // also run.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        onBack();
        return true;

    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * After following one link, the first press returns to the first page and shows the close
     * text, and the next press finishes the screen.
     */
    private void onBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            tvNavigationBarLeftClose.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }


}

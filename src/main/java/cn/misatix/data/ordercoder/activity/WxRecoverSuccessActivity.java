/*
 * Shows a booking confirmation whose text is the content string from the launch extras followed by
 * a fixed note asking the user to keep their phone reachable. Callers build those extras with
 * createArguments, and OrderWxRecoverActivity passes the chosen good's remark this way.
 */
package cn.misatix.data.ordercoder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.main.business.core.base.ui.BasePresenter;
import app.scheme.nav.SchemeUrls;
import app.core.common.order.R;
import cn.misatix.data.business.base.base.BaseActivity;

/**
 * 微信恢复预约
 */
public class WxRecoverSuccessActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView, contentView, oneMoreButton;
    public String content;

    public static final String KEY_CONTENT = "key_content";


    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            content = bundle.getString(KEY_CONTENT);
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_recover_pay_success;
    }

    @Override
    public void initToolbar() {
        // Extras must be read before bindViews, which writes content into the text view.
        getBundleData();
        bindViews();
        changStatusDark(true);
        titleView.setText("");
    }


    private void bindViews() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        contentView = findViewById(R.id.tv_content);
        oneMoreButton = findViewById(R.id.btn_onemore);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        contentView.setText(content + "请保持电话畅通");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.btn_back) {
            // The back button closes this screen and opens main tab 0; the arrow only closes it.
            finish();
            SchemeUrls.openMainTab(this, 0);
        }
    }

    /**
     * Stores content under KEY_CONTENT, the same key getBundleData reads back.
     */
    public static Bundle createArguments(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        return bundle;
    }
}

/*
 * Shows a fixed confirmation screen whose back button returns to the main screen. initToolbar sets
 * the dark status bar, binds the views and clears the title.
 */
package cn.misatix.data.ordercoder.activity;

import android.view.View;
import android.widget.TextView;

import app.scheme.nav.SchemeUrls;
import app.core.common.order.R;
import app.base.manager.EventBus;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.other.FinishActyEvent;

public class PreorDerActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView, contentView, oneMoreButton;


    @Override
    public void inject() {

    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_der_success;
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        bindViews();
        titleView.setText("");
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        contentView = findViewById(R.id.tv_content);
        oneMoreButton = findViewById(R.id.btn_onemore);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.btn_back) {
            // The back button opens main tab 0, posts a FinishActyEvent naming CoderListActivity
            // on the shared EventBus, and then finishes this screen; the back arrow only finishes
            // it.
            SchemeUrls.openMainTab(this, 0);
            EventBus.getInstance().post(new FinishActyEvent("CoderListActivity"));
            finish();
        }
    }
}

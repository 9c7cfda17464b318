/*
 * Shows a static payment result screen from a fixed layout. initToolbar binds the views, switches
 * the status bar to dark mode and blanks the title, and both the back arrow and the back button
 * only close the screen.
 */
package cn.misatix.data.ordercoder.activity;

import android.view.View;
import android.widget.TextView;

import app.core.common.order.R;
import cn.misatix.data.business.base.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {


    public TextView titleView, contentView, oneMoreButton;


    @Override
    public void inject() {

    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initToolbar() {
        // Views are bound here because initEventAndData is empty, and the title is cleared right
        // after.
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
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.btn_back) {
            finish();
        }
    }
}

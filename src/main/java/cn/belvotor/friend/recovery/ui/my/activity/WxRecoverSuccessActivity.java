/*
 * Shows a confirmation screen whose text is the content passed through createArguments, followed
 * by a fixed request to keep the phone reachable; the back icon and the back button both close it.
 * initToolbar reads the extras before building the views because initViews uses content right
 * away.
 */
package cn.belvotor.friend.recovery.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.belvotor.friend.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

import app.main.business.core.base.ui.BasePresenter;

public class WxRecoverSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by createArguments and getBundleData.
     */
    public static final String KEY_CONTENT = "key_content";
    public TextView titleView;
    public TextView contentView;
    public TextView oneMoreButton;
    public String content;


    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_navigation_bar_center);
        contentView = (TextView) findViewById(R.id.tv_content);
        oneMoreButton = (TextView) findViewById(R.id.btn_onemore);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // If no extras arrived, content is null and the concatenation shows the word null before
        // the sentence.
        contentView.setText(this.content+"请保持电话畅通");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_recover_pay_success;
    }

    @Override
    public void initToolbar() {
        getBundleData();
        initViews();
        changStatusDark(true);
        // The title is set to an empty string after the views are found.
        titleView.setText("");
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            this.content = bundle.getString(KEY_CONTENT);
        }
    }

    @Override
    public void initEventAndData() {

    }

    public static Bundle createArguments(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        return bundle;
    }

    @Override
    public void inject() {
        // This screen has no presenter logic; a plain BasePresenter is created once.
        if (mPresenter == null)
            mPresenter = new BasePresenter<>();
    }

    @Override
    public void onClick(View view) {
        // Both the navigation icon and btn_back finish the activity; clicks from any other view
        // are ignored.
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                // 关闭当前界面
                finish();
                break;
            case R.id.btn_back:
                 finish();
                break;
            default:
                break;
        }

    }
}

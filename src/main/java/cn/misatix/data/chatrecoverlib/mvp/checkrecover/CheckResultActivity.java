/*
 * Result page that shows a recovery success estimate. The score and hint bean arrive as intent
 * extras built by createArguments. initEventAndData maps the score to a message and to one of two
 * button layouts, then lists the hint lines under their title. Leaving by the back key, the
 * toolbar back button or either recover button reopens the backup page before finishing, while
 * either home button opens the main tab instead.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewV7Activity;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;

import app.main.business.core.base.ui.BasePresenter;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import app.recover.core.AppResources;

public class CheckResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_SCORE = "key_score";
    public static final String KEY_HIT = "key_hit";

    /**
     * Shown as "score%"; 0 when the extras lack it, and left at 0 when there are no extras.
     */
    public int score;
    /**
     * Deserialized from the extras; its content list and title fill the two hint views.
     */
    public RecoverPageCheckConfigBean.HintTextBean hintBean;

    public TextView scoreText;
    public TextView descText;
    public LinearLayout recoverLayout;
    public LinearLayout secondRecoverLayout;
    public TextView hintText;
    public TextView hintTitleText;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_check_result;
    }

    /**
     * Each of the two layouts has its own go-home and recover button, and onClick treats each pair
     * alike.
     */
    private void initViews() {
        scoreText = findViewById(AppResources.IdRes.tv_score);
        descText = findViewById(AppResources.IdRes.tv_des);
        recoverLayout = findViewById(AppResources.IdRes.ll_recover);
        secondRecoverLayout = findViewById(AppResources.IdRes.ll_recover1);
        hintText = findViewById(AppResources.IdRes.tv_hint);
        hintTitleText = findViewById(AppResources.IdRes.tv_hint_title);

        findViewById(AppResources.IdRes.iv_navigation_bar_left).setOnClickListener(CheckResultActivity.this);
        findViewById(AppResources.IdRes.tv_go_home).setOnClickListener(CheckResultActivity.this);
        findViewById(AppResources.IdRes.tv_go_home1).setOnClickListener(CheckResultActivity.this);
        findViewById(AppResources.IdRes.tv_recover).setOnClickListener(CheckResultActivity.this);
        findViewById(AppResources.IdRes.tv_recover1).setOnClickListener(CheckResultActivity.this);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(true);
        getBundleData();
    }

    /**
     * The hint bean travels as a Serializable extra, read back with a cast in getBundleData.
     */
    public static Bundle createArguments(int score, RecoverPageCheckConfigBean.HintTextBean hintText) {
        Bundle args = new Bundle();
        args.putInt(KEY_SCORE, score);
        args.putSerializable(KEY_HIT, hintText);
        return args;
    }

    private void getBundleData() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }
        score = args.getInt(KEY_SCORE, 0);
        hintBean = (RecoverPageCheckConfigBean.HintTextBean) args.getSerializable(KEY_HIT);
    }

    @Override
    public void initEventAndData() {
        initViews();

        scoreText.setText(score + "%");
        // Bands: 70 and up reads as high; 50–69 as high but weaker; 10–49 as low but worth trying;
        // below 10 swaps to the second layout and advises against recovery. For example 45 keeps
        // the first layout with the low message, while 9 shows the second layout.
        if (score >= 70) {
            descText.setText("恢复成功率较高，点击去恢复");
            recoverLayout.setVisibility(View.VISIBLE);
            secondRecoverLayout.setVisibility(View.GONE);
        } else if (score < 10) {
            descText.setText("恢复成功率低，不建议恢复");
            recoverLayout.setVisibility(View.GONE);
            secondRecoverLayout.setVisibility(View.VISIBLE);
        } else if (score >= 10 && score < 30) {
            descText.setText("恢复成功率较低，可尝试去恢复");
            recoverLayout.setVisibility(View.VISIBLE);
            secondRecoverLayout.setVisibility(View.GONE);
        } else if (score >= 30 && score < 50) {
            descText.setText("恢复成功率较低，可尝试去恢复");
            recoverLayout.setVisibility(View.VISIBLE);
            secondRecoverLayout.setVisibility(View.GONE);
        } else if (score >= 50 && score < 70) {
            descText.setText("恢复成功率较高，可去恢复");
            recoverLayout.setVisibility(View.VISIBLE);
            secondRecoverLayout.setVisibility(View.GONE);
        } else {
            descText.setText("恢复成功率低，可尝试恢复");
            recoverLayout.setVisibility(View.VISIBLE);
            secondRecoverLayout.setVisibility(View.GONE);
        }

        String text = "";
        // Each hint line gets a trailing newline, so ["a", "b"] becomes "a\nb\n".
        for (String str : hintBean.getContent_list()) {
            text += str + "\n";
        }
        hintText.setText(text);
        hintTitleText.setText(hintBean.getTitle());
    }

    @Override
    public void inject() {
        // This page loads no data, so a plain BasePresenter is enough.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    private void openBackUpPage() {
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required;
        // REORDER_TO_FRONT brings an existing backup page forward instead of stacking a new one.
        Intent intent = new Intent(getApplicationContext(), BackUpNewV7Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getApplication().startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the backup page instead of the check page, which finished itself after
        // opening this one.
        openBackUpPage();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.iv_navigation_bar_left) {
            openBackUpPage();
            finish();
        } else if (id == AppResources.IdRes.tv_go_home || id == AppResources.IdRes.tv_go_home1) {
            // 打开首页
            SchemeUrls.openMainTab(this, 0);
            finish();
        } else if (id == AppResources.IdRes.tv_recover || id == AppResources.IdRes.tv_recover1) {
            openBackUpPage();
            finish();
        }
    }
}

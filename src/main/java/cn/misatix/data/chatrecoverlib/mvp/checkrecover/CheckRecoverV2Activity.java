/*
 * Question-and-scan page for a recovery check, with a skip path straight to a paid order.
 * initEventAndData binds the views, then requests the check config and a set of text entries.
 * showCheckConfig picks a question form by recover type and either shows it or jumps to the order
 * page when the form is empty, while showTextConfig keeps the explanation text. Scan progress
 * arrives through showScanFile, which posts its work to the UI thread, and onScanComplete hands
 * the score and hint text to the result page. Back navigation is ignored while isChecking is true.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV3Activity;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import app.util.StatusBarUtil;
import app.recover.presenter.RecoverCheckContract;
import app.recover.presenter.RecoverCheckPresenter;
import app.privotra.popup.CheckResultDialog;
import app.recover.core.AppResources;

import java.util.ArrayList;
import java.util.List;

public class CheckRecoverV2Activity extends BaseActivity<RecoverCheckPresenter> implements RecoverCheckContract.RecoverCheckUi, View.OnClickListener {
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";

    /**
     * Read from the intent extras; 2, 3 and 14 select their own form, any other value keeps the
     * default form.
     */
    public int recoverType;

    public RelativeLayout checkAnimLayout;
    public RecyclerView animRecycler;
    public ProgressBar progressBar;
    public TextView progressText;

    public LinearLayout titleLayout;
    public RecyclerView questionRecycler;
    public TextView submitButton;
    public TextView skipButton;

    public LinearLayout coverLayout;

    public CheckAnimAdapter animAdapter;
    public CheckQuestionV2Adapter questionAdapter;

    public RecoverPageCheckConfigBean checkConfig;

    public CheckResultDialog explainDialog;
    /**
     * Explanation text from the text config; showExplainDialog does nothing until it has arrived.
     */
    public String ck20Text;

    public List<String> textList = new ArrayList<>();

    /**
     * Taken from the check config and forwarded to the result page in onScanComplete.
     */
    public RecoverPageCheckConfigBean.HintTextBean hintText;
    /**
     * While true, both the back key and the toolbar back button are ignored.
     */
    public boolean isChecking = false;

    /**
     * Raw progress counter, raised by 100 per scanned file and divided by 70 to get the percentage
     * shown.
     */
    public int progressValue = 0;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_check_recover_v2;
    }

    /**
     * Called from initEventAndData rather than initToolbar, so every view exists before the
     * presenter is asked for data; the bar's max of 100 matches the percentage text.
     */
    private void initViews() {
        checkAnimLayout = findViewById(AppResources.IdRes.rl_check_anim);
        animRecycler = findViewById(AppResources.IdRes.rv_check);
        progressBar = findViewById(AppResources.IdRes.progress);
        progressText = findViewById(AppResources.IdRes.tv_progress);
        coverLayout = findViewById(AppResources.IdRes.ll_cover);
        animAdapter = new CheckAnimAdapter();
        animRecycler.setLayoutManager(new LinearLayoutManager(this));
        animRecycler.setAdapter(animAdapter);
        progressBar.setMax(100);

        questionRecycler = findViewById(AppResources.IdRes.rv_question);
        titleLayout = findViewById(AppResources.IdRes.ll_title);
        submitButton = findViewById(AppResources.IdRes.tv_submit);
        skipButton = findViewById(AppResources.IdRes.tv_skip);
        questionAdapter = new CheckQuestionV2Adapter();
        questionRecycler.setLayoutManager(new LinearLayoutManager(this));
        questionRecycler.setAdapter(questionAdapter);

        findViewById(AppResources.IdRes.iv_navigation_bar_left).setOnClickListener(CheckRecoverV2Activity.this);
        findViewById(AppResources.IdRes.tv_submit).setOnClickListener(CheckRecoverV2Activity.this);
        findViewById(AppResources.IdRes.tv_skip).setOnClickListener(CheckRecoverV2Activity.this);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        getBundleData();
    }

    private void getBundleData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            recoverType = args.getInt(KEY_RECOVER_TYPE);
        }
    }

    public static Bundle createArguments(int recoverType) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        return args;
    }

    @Override
    public void initEventAndData() {
        initViews();
        // No order between the two callbacks is enforced here, which is why showExplainDialog
        // checks ck20Text for null.
        mPresenter.loadCheckConfig();
        mPresenter.loadTextConfig("ck10,ck11,ck12,ck13,ck20,ck25");
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverCheckPresenter();
        }
    }

    @Override
    public void onScanComplete() {
        // Scrolls to the last scanned entry before leaving.
        if (!animAdapter.getData().isEmpty()) {
            animRecycler.smoothScrollToPosition(animAdapter.getData().size() - 1);
        }
        // With no questions the result page gets a fixed score of 20; otherwise it gets the
        // answered total.
        if (ListUtils.isNullOrEmpty(questionAdapter.getData())) {
            startActivity(CheckResultActivity.class, CheckResultActivity.createArguments(20, hintText));
        } else {
            startActivity(CheckResultActivity.class, CheckResultActivity.createArguments(
                    questionAdapter.getTotalScore(), hintText));
        }
        isChecking = false;
        finish();
    }

    @Override
    public void showScanFile(String file) {
        // Work is posted to the UI thread because views may only be updated there.
        runOnUiThread(() -> {
            animAdapter.addData(file);
            // Once more than two entries exist, scrolls to the second-to-last so recent entries
            // stay in view.
            if (animAdapter.getData().size() > 2) {
                animRecycler.smoothScrollToPosition(animAdapter.getData().size() - 2);
            }

            // The percentage is taken before the counter rises: the first file shows 0%, the
            // second 1% (100 / 70), the eighth 10% (700 / 70), and 100% is reached at the 71st
            // file.
            int progress = progressValue / 70;
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
            progressValue += 100;
        });
    }

    @Override
    public void showTextConfig(TextConfigBean textConfig) {
        ck20Text = textConfig.getCk20();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.iv_navigation_bar_left) {
            if (!isChecking) {
                finish();
            }
        } else if (id == AppResources.IdRes.tv_submit) {
            // Unlike CheckRecoverNewActivity, answers are checked before checkConfig, so an empty
            // list passes straight on to the null check.
            for (RecoverPageCheckConfigBean.FormBean formBean : questionAdapter.getData()) {
                if (!formBean.isAnswerd()) {
                    showToast("请勾选所有问题");
                    return;
                }
            }
            if (checkConfig == null) {
                return;
            }

            // Strictly above the threshold goes to the order page; equal or lower shows the
            // explanation dialog first.
            if (questionAdapter.getTotalScore() > checkConfig.getEnable_recover_score()) {
                startPayOrder(questionAdapter.getSelectedAnswers());
            } else {
                showExplainDialog(questionAdapter.getSelectedAnswers());
            }
        } else if (id == AppResources.IdRes.tv_skip) {
            // Skip opens the paid order page directly, passing only the recover type.
            startActivity(PayWxOrderV3Activity.class, PayWxOrderV3Activity.createBundle(recoverType));
        }
    }

    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean configBean) {
        checkConfig = configBean;

        String sizeLog = "configBean.getForm().size():" + configBean.getForm().size();
        // The default form comes from getForm(); types 2, 3 and 14 replace it with their own
        // lists.
        List<RecoverPageCheckConfigBean.FormBean> form = configBean.getForm();
        switch (recoverType) {
            case 2:
                form = checkConfig.getForm_2();
                break;
            case 3:
                form = checkConfig.getForm_3();
                break;
            case 14:
                form = checkConfig.getForm_14();
                break;
            default:
                break;
        }

        // A non-empty form hides the cover and shows the questions, title and submit button; an
        // empty or null form opens the order page and closes this one.
        if (!ListUtils.isNullOrEmpty(form)) {
            coverLayout.setVisibility(View.GONE);
            questionAdapter.setNewInstance(form);
            titleLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            startPayOrder("");
            finish();
        }

        // Hint text and skip-button visibility are applied in both branches, including the one
        // that has just called finish.
        hintText = configBean.getHint_text();
        skipButton.setVisibility(checkConfig.isSkip_btn_show() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the V3 paid order page with only recoverType in its bundle.
     */
    private void startPayOrder(String types) {
        startActivity(PayWxOrderV3Activity.class, PayWxOrderV3Activity.createBundle(recoverType));
    }

    /**
     * While ck20Text is null the submit is dropped; otherwise the reused dialog shows that text
     * and its button opens the order page.
     */
    private void showExplainDialog(String answers) {
        if (ck20Text == null) {
            return;
        }
        if (explainDialog == null) {
            explainDialog = new CheckResultDialog(this);
        }

        explainDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayOrder(answers);
            }
        });

        explainDialog.setContentText(ck20Text);
        explainDialog.show();
    }

    @Override
    public void onBackPressed() {
        if (!isChecking) {
            finish();
        }
    }
}

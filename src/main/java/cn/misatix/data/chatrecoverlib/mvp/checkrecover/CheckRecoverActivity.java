/*
 * Runs a check screen that first asks the presenter for a check config, then either shows a
 * questionnaire or starts a file scan at once. During the scan, each reported path is appended to
 * an animated list and a progress bar advances. When the scan completes, the activity opens
 * CheckResultActivity with the questionnaire score and hint text, then finishes. The submitted
 * flag links these steps: once a scan begins, the back-arrow no longer closes the screen.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import app.recover.presenter.RecoverCheckContract.RecoverCheckUi;
import app.recover.presenter.RecoverCheckPresenter;
import app.util.StatusBarUtil;

import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测文件页面
 */
public class CheckRecoverActivity extends BaseActivity<RecoverCheckPresenter> implements RecoverCheckUi, View.OnClickListener {

    public RelativeLayout checkAnimLayout;
    public RecyclerView checkRecyclerView;
    public ProgressBar progressBar;
    public TextView progressText;
    public CheckAnimAdapter checkAnimAdapter;
    /**
     * Holds no paths itself; scanned paths go into checkAnimAdapter's own data.
     */
    public List<String> animPaths = new ArrayList<>();
    public RecyclerView questionRecyclerView;
    public CheckQuestionAdapter questionAdapter;
    public TextView submitView;

    /**
     * Set to true when a scan starts from either branch, and reset just before finishing.
     */
    public boolean submitted = false;
    /**
     * Raw counter that grows by 100 per scanned path and is divided by 70 for the displayed
     * percent.
     */
    public int progress = 0;

    public LinearLayout titleLayout;

    public RecoverPageCheckConfigBean.HintTextBean hintTextBean;


    @Override
    public int getLayoutId() {
        return LayoutRes.activity_check_recover;
    }

    @Override
    public void initEventAndData() {
        // Views and adapters must exist before the config request, because showCheckConfig fills
        // and toggles them.
        initViews();
        mPresenter.loadCheckConfig();
    }

    private void initViews() {
        checkAnimLayout = findViewById(IdRes.rl_check_anim);
        checkRecyclerView = findViewById(IdRes.rv_check);

        progressBar = findViewById(IdRes.progress);
        progressText = findViewById(IdRes.tv_progress);
        checkAnimAdapter = new CheckAnimAdapter();
        checkRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        checkRecyclerView.setAdapter(checkAnimAdapter);
        progressBar.setMax(100);

        questionRecyclerView = findViewById(IdRes.rv_question);
        titleLayout = findViewById(IdRes.ll_title);
        submitView = findViewById(IdRes.tv_submit);
        questionAdapter = new CheckQuestionAdapter();
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionRecyclerView.setAdapter(questionAdapter);

        findViewById(IdRes.iv_navigation_bar_left).setOnClickListener(this);
        // The back-arrow keeps its listener but is hidden right after.
        findViewById(IdRes.iv_navigation_bar_left).setVisibility(View.INVISIBLE);
        findViewById(IdRes.tv_submit).setOnClickListener(this);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(true);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverCheckPresenter();
        }
    }

    @Override
    public void showScanFile(String path) {
        // runOnUiThread moves these view updates onto the main thread, whichever thread reports
        // the path.
        runOnUiThread(() -> {
            checkAnimAdapter.addData(path);
            // Once there are more than two rows, scrolling to the second-last keeps the newest
            // paths in view.
            if (checkAnimAdapter.getData().size() > 2) {
                checkRecyclerView.smoothScrollToPosition(checkAnimAdapter.getData().size() - 2);
            }
            // Percent is taken before the counter grows, so the first path shows 0%, the second
            // 100/70 = 1%, and the eighth 700/70 = 10%. Integer division drops the remainder.
            int pro = progress / 70;
            progressBar.setProgress(pro);
            progressText.setText((pro) + "%");
            progress += 100;
        });
    }

    @Override
    public void onScanComplete() {
        if (checkAnimAdapter.getData().size() > 0) {
            checkRecyclerView.smoothScrollToPosition(checkAnimAdapter.getData().size() - 1);
        }
        // With no questions the result screen gets 20. Otherwise it gets the summed score of the
        // selected answers.
        startActivity(CheckResultActivity.class,
                CheckResultActivity.createArguments(ListUtils.isNullOrEmpty(questionAdapter.getData()) ? 20 : questionAdapter.getTotalScore(), hintTextBean));
        submitted = false;
        finish();
    }

    @Override
    public void showTextConfig(TextConfigBean bean) {

    }

    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean bean) {
        String formSizeMessage = "configBean.getForm().size():" + (bean.getForm() == null ? 0 : bean.getForm().size());
        // A non-empty form shows the questionnaire and waits for submit. A null or empty form
        // makes the check list visible, starts the scan and hides the title and submit views.
        if (!ListUtils.isNullOrEmpty(bean.getForm())) {
            questionAdapter.setNewInstance(bean.getForm());
            titleLayout.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.VISIBLE);
        } else {
            checkAnimLayout.setVisibility(View.VISIBLE);
            mPresenter.startScan();
            submitted = true;
            titleLayout.setVisibility(View.INVISIBLE);
            submitView.setVisibility(View.INVISIBLE);
        }

        // Stored in both branches for onScanComplete, which passes it to the result screen.
        hintTextBean = bean.getHint_text();

    }

    @Override
    public void onClick(View v) {
        // The back-arrow closes the screen only while no scan has started.
        if (v.getId() == IdRes.iv_navigation_bar_left) {
            if (!submitted) {
                finish();
            }
        } else if (v.getId() == IdRes.tv_submit) {
            // Submit is refused with a toast until each question is marked answered. Only then is
            // the scan started and the flag set.
            for (RecoverPageCheckConfigBean.FormBean item : questionAdapter.getData()) {
                if (!item.isAnswerd()) {
                    showToast("请勾选所有问题");
                    return;
                }
            }
            checkAnimLayout.setVisibility(View.VISIBLE);
            mPresenter.startScan();
            submitted = true;
        }
    }

    /**
     * Left empty without calling super, so the system back button does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}

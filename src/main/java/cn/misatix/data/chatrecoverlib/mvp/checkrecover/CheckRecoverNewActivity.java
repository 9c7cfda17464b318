/*
 * Questionnaire page that decides whether a chat recovery goes to ordering. initToolbar reads the
 * recover type from the intent, binds the views and starts the spinner. initEventAndData then asks
 * the presenter for the business page config, and updatePageConfig stores that config before
 * requesting the check config, so recoverPageConfig is already set when showCheckConfig fills the
 * question list. On submit every question must be answered; a total score above the configured
 * threshold goes straight to navigateToOrder, otherwise an explanation dialog is shown whose
 * button also leads there. navigateToOrder picks the next page from a server-supplied page status.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.FreeWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListActivity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.misatix.inlandlib.ui.CommonWebviewActivity;

import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.recover.ui.RecoverContract;
import app.recover.ui.RecoverPresenter;
import app.privotra.popup.CheckResultDialog;
import app.recover.core.AppResources;

import java.util.List;

/**
 * 检测恢复页面
 */
public class CheckRecoverNewActivity extends BaseActivity<RecoverPresenter>
        implements RecoverContract.RecoverPageView, View.OnClickListener {

    /**
     * Extra key under which createArguments stores the recover type and getBundleData reads it
     * back.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";

    /**
     * Recover type from the launching intent, left at 0 when no extras were passed; only 2 and 3
     * select a question form in showCheckConfig.
     */
    public int recoverType;

    public ImageView ivNavigationBarRight;
    public RecyclerView rvQuestion;
    public LinearLayout llCover;
    public ImageView ivLoading;
    public CheckQuestionV2Adapter mAdapter;
    public AnimationSet loadingAnim;

    /**
     * Set by updatePageConfig before the check config is requested; navigateToOrder reads its page
     * status and showExplainDialog its explanation text.
     */
    public RecoverPageConfigBean recoverPageConfig;
    /**
     * Null until showCheckConfig runs; submit is ignored while it is null.
     */
    public RecoverPageCheckConfigBean checkConfig;

    /**
     * Created on first use and then reused, with its listener replaced on each show so the button
     * carries the latest answers.
     */
    public CheckResultDialog explainDialog;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_recovery_check;
    }

    /**
     * Binds views and listeners, starts the spinner that plays until the question list arrives,
     * and shows the service button only when the stored flag "mid_service_on" is true (default
     * false).
     */
    private void initViews() {
        ivNavigationBarRight = findViewById(AppResources.IdRes.iv_navigation_bar_right);
        rvQuestion = findViewById(AppResources.IdRes.rv_question);
        llCover = findViewById(AppResources.IdRes.ll_cover);
        ivLoading = findViewById(AppResources.IdRes.iv_loading);
        ivNavigationBarRight.setOnClickListener(this);
        findViewById(AppResources.IdRes.iv_back).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_check).setOnClickListener(this);

        // The animation set is built first because startAnimation needs it to exist.
        initLoadingAnim();
        ivLoading.startAnimation(loadingAnim);

        boolean midServiceOn = (Boolean) SPCommonUtil.get("mid_service_on", false);
        ivNavigationBarRight.setVisibility(midServiceOn ? View.VISIBLE : View.GONE);

        rvQuestion.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CheckQuestionV2Adapter();
        rvQuestion.setAdapter(mAdapter);
    }

    /**
     * Builds a rotation from 0 to 359 degrees about the image centre, one turn per 1000 ms,
     * repeating forever with a linear interpolator so the spinner turns at a constant rate.
     */
    private void initLoadingAnim() {
        loadingAnim = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(1000);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnim.setInterpolator(lir);
        loadingAnim.addAnimation(rotateAnimation);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        // The intent is read before initViews so recoverType is set before any config callback can
        // use it.
        getBundleData();
        initViews();
    }

    private void getBundleData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            recoverType = args.getInt(KEY_RECOVER_TYPE);
        }
    }

    /**
     * Builds the extras a caller passes when starting this page; pairs with getBundleData.
     */
    public static Bundle createArguments(int recoverType) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        return args;
    }

    @Override
    public void initEventAndData() {
        // Starts the two-step load: page config first, then check config, which updatePageConfig
        // requests.
        mPresenter.loadBusinessConfig();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverPresenter();
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.iv_back) {
            finish();
        } else if (id == AppResources.IdRes.iv_navigation_bar_right) {
            // Link and title come from shared preferences, empty strings when absent; the link
            // goes through AppHelper.buildServiceLink before the web page opens it.
            String midServiceLink = (String) SPCommonUtil.get("mid_service_url", "");
            String serviceTitle = (String) SPCommonUtil.get("mid_service_title", "");
            midServiceLink = AppHelper.buildServiceLink(midServiceLink);
            Bundle bundle = CommonWebviewActivity.setParms(midServiceLink, serviceTitle);
            startActivity(CommonWebviewActivity.class, bundle);
        } else if (id == AppResources.IdRes.btn_check) {
            // A submit made before the check config arrives is dropped silently.
            if (checkConfig == null) {
                return;
            }
            // Stops at the first unanswered question with a toast, so a score is only computed for
            // a fully answered form.
            for (RecoverPageCheckConfigBean.FormBean formBean : mAdapter.getData()) {
                if (!formBean.isAnswerd()) {
                    ToastUtil.show("请回答所有问题");
                    return;
                }
            }

            String answers = mAdapter.getSelectedAnswers();
            int score = mAdapter.getTotalScore();
            // Strictly greater: with a threshold of 60, a score of 61 goes to ordering, while
            // exactly 60 shows the explanation dialog.
            if (score > checkConfig.getEnable_recover_score()) {
                navigateToOrder(answers);
            } else {
                showExplainDialog(answers);
            }
        }
    }

    @Override
    public void updatePageConfig(RecoverPageConfigBean recoverPageConfig) {
        this.recoverPageConfig = recoverPageConfig;
        mPresenter.loadCheckConfig();
    }

    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean configBean) {
        checkConfig = configBean;

        List<RecoverPageCheckConfigBean.FormBean> form = null;
        // Types other than 2 and 3 return here, leaving the cover and spinner visible and no
        // questions shown.
        if (recoverType == 2) {
            form = checkConfig.getForm_2();
        } else if (recoverType == 3) {
            form = checkConfig.getForm_3();
        } else {
            return;
        }

        // A non-empty form hides the loading cover and fills the list; an empty or null form skips
        // the questions, opens the order flow with no answers and closes this page.
        if (!ListUtils.isNullOrEmpty(form)) {
            llCover.setVisibility(View.GONE);
            mAdapter.setNewInstance(form);
        } else {
            navigateToOrder("");
            finish();
        }
    }

    @Override
    public void showPageConfig(RecoverPageConfigBean config) {

    }

    @Override
    public void showTextConfig(TextConfigBean textConfig) {

    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> result) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showCount(int count) {

    }

    @Override
    public void showAds(List<GetAdBean> ads) {

    }

    @Override
    public void showGoodList(GoodListBean result) {

    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean result) {

    }

    @Override
    public void showWxUsers(List<WxUserBean> wxUsers) {

    }

    @Override
    public void onOrderMade(MakeOrderBean result, String orderSn) {

    }

    @Override
    public void showNoAds() {

    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View btn) {

    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View btn) {

    }

    @Override
    public void setTabIndex(int index) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * In the mode reported by SimplifyUtil.checkMode the code list page opens whatever the status.
     * Otherwise status 2 opens the paid order page, 3 the free order page, and 1 or any unlisted
     * value the code list page; answers, recoverType and the page config are passed along each
     * time.
     */
    private void navigateToOrder(String answers) {
        if (SimplifyUtil.checkMode()) {
            startActivity(WxCoderListActivity.class, WxCoderListActivity.buildArguments(
                    answers, recoverType, recoverPageConfig));
            return;
        }

        int status = recoverPageConfig.getRecover_way_page_status().getStatus();
        switch (status) {
            case 1:
            default:
                startActivity(WxCoderListActivity.class, WxCoderListActivity.buildArguments(answers,
                        recoverType, recoverPageConfig));
                break;
            case 2:
                startActivity(PayWxOrderActivity.class, PayWxOrderActivity.newArguments(
                        recoverType, answers, recoverPageConfig));
                break;
            case 3:
                startActivity(FreeWxOrderActivity.class, FreeWxOrderActivity.createArguments(
                        recoverType, answers, recoverPageConfig));
                break;
            case 4:
                // no page is opened for this status
                break;
        }
    }

    /**
     * The dialog's button continues to navigateToOrder with the same answers, so a low score can
     * still proceed after the explanation taken from recoverPageConfig.
     */
    private void showExplainDialog(String answers) {
        if (explainDialog == null) {
            explainDialog = new CheckResultDialog(this);
        }

        explainDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToOrder(answers);
            }
        });

        explainDialog.setContentText(recoverPageConfig.getNo_recover_explain().getContent());
        explainDialog.show();
    }
}

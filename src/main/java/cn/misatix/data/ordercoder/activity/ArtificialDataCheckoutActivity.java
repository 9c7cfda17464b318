/*
 * Shows a short questionnaire before routing the user to the engineer list. Filter names and a
 * source code arrive in the launch Bundle and are kept in filterList and fromType, which every
 * exit to the list forwards through CoderListActivity.buildArgs. The checkout button requires
 * answers to questions 1 to 3, then opens a CheckoutHitDialog whose mode is 2 when any of three
 * marked answers is chosen and 1 otherwise. The dialog's buttons then decide between the list, a
 * service web page, or just closing.
 */
package cn.misatix.data.ordercoder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.misatix.inlandlib.ui.CommonWebviewActivity;

import app.main.business.core.base.ui.BasePresenter;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.recover.core.AppResources;
import app.recover.dialog.CheckoutHitDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测界面
 */
public class ArtificialDataCheckoutActivity extends BaseActivity<BasePresenter> implements View.OnClickListener {
    public static final String KEY_FILTER = "key_filter";
    public static final String KEY_FROM = "key_from";
    public CheckoutHitDialog confirmDialog;
    public List<String> filterList = new ArrayList<>();
    public int fromType;
    public RadioGroup question1Group;
    public RadioButton question1YesButton;
    public RadioButton question1NoButton;
    public TextView titleText;
    public RadioGroup question2Group;
    public RadioButton question2YesButton;
    public RadioButton question2NoButton;
    public RadioGroup question3Group;
    public RadioButton question3Option1Button;
    public RadioButton question3Option2Button;
    public RadioButton question3Option3Button;
    public RadioGroup question4Group;
    public RadioButton question4Option1Button;
    public RadioButton question4Option2Button;
    public RadioButton question4Option3Button;

    /**
     * Carries only the filter list, so a screen started with it reads fromType as the default 0.
     * The list must be Serializable at runtime, as ArrayList is, or the cast throws.
     */
    public static Bundle buildFilterArgs(List<String> filters) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_FILTER, (Serializable) filters);
        return args;
    }

    private void bindViews() {
        question1Group = findViewById(AppResources.ViewIds.rg_1);
        question1YesButton = findViewById(AppResources.ViewIds.rb_1_yes);
        question1NoButton = findViewById(AppResources.ViewIds.rb_1_no);
        question2Group = findViewById(AppResources.ViewIds.rg_2);
        question2YesButton = findViewById(AppResources.ViewIds.rb_2_yes);
        question2NoButton = findViewById(AppResources.ViewIds.rb_2_no);
        question3Group = findViewById(AppResources.ViewIds.rg_3);
        question3Option1Button = findViewById(AppResources.ViewIds.rb_3_1);
        question3Option2Button = findViewById(AppResources.ViewIds.rb_3_2);
        question3Option3Button = findViewById(AppResources.ViewIds.rb_3_3);
        question4Group = findViewById(AppResources.ViewIds.rg_4);
        question4Option1Button = findViewById(AppResources.ViewIds.rb_4_1);
        question4Option2Button = findViewById(AppResources.ViewIds.rb_4_2);
        question4Option3Button = findViewById(AppResources.ViewIds.rb_4_3);
        titleText = findViewById(AppResources.ViewIds.tv_title_3);
        findViewById(AppResources.ViewIds.btn_checkout).setOnClickListener(this);
        findViewById(AppResources.ViewIds.btn_artificial).setOnClickListener(this);
        findViewById(AppResources.ViewIds.iv_back).setOnClickListener(this);
    }

    /**
     * With no extras at all, filterList stays the empty list from its initializer and fromType
     * stays 0.
     */
    private void getBundleData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            filterList = (List<String>) args.getSerializable(KEY_FILTER);
            fromType = args.getInt(KEY_FROM, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.activity_artificial_data_check;
    }

    /**
     * The dialog is built once and reused; updateContent applies the new mode on later calls, and
     * the listener is replaced each time so it sees the current filterList and fromType.
     */
    private void showConfirmDialog(int isNeedService) {
        if (confirmDialog == null) {
            confirmDialog = new CheckoutHitDialog(mActivity, isNeedService);
        }
        confirmDialog.updateContent(isNeedService);
        confirmDialog.setOnDialogClickListener(new CheckoutHitDialog.OnDialogClickListener() {
            @Override
            public void onPrimaryClick() {
                confirmDialog.dismiss();
                // The primary button keeps this screen open, so going back returns to the
                // questionnaire.
                startActivity(CoderListActivity.class, CoderListActivity.buildArgs(filterList, fromType));
            }

            @Override
            public void onSecondaryClick() {
                confirmDialog.dismiss();
                // In the mode reported by checkMode, the service status is ignored and the user
                // always goes to the list.
                if (SimplifyUtil.checkMode()) {
                    startActivity(CoderListActivity.class, CoderListActivity.buildArgs(filterList, fromType));
                    finish();
                    return;
                }
                // Status "1" opens the engineer service web page, "4" opens nothing, and any other
                // value opens the list; in all three cases this screen then closes.
                if (SimplifyUtil.getEngineerServiceStatus().equals("1")) {
                    startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppHelper.buildServiceUrl(), "工程师"));
                } else if (!SimplifyUtil.getEngineerServiceStatus().equals("4")) {
                    startActivity(CoderListActivity.class, CoderListActivity.buildArgs(filterList, fromType));
                }
                finish();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void initEventAndData() {
        // Must run before the title check below, which reads filterList; bindViews must also run
        // before it so titleText is set.
        getBundleData();

        bindViews();

        if (filterList.size() > 0) {
            // Only the first filter is inspected, and the first keyword wins if that filter
            // contains both, so question 3's title names whichever app matches; otherwise the
            // layout's own title stays.
            if (filterList.get(0).contains("QQ")) {
                titleText.setText("3、您最近是否有卸载过QQ？");
            } else if (filterList.get(0).contains("微信")) {
                titleText.setText("3、您最近是否有卸载过微信？");
            }
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(mActivity);
    }

    @Override
    public void onClick(View v) {
        // Drops the click when isFastRepeatClick reports a repeat, so one quick double tap can't
        // open two dialogs or screens.
        if (isFastRepeatClick()) return;
        int id = v.getId();
        if (id == AppResources.ViewIds.btn_checkout) {
            if (!question1NoButton.isChecked() && !question1YesButton.isChecked()) {
                showToast("请填写完问题1再开始检测");
                return;
            }
            if (!question2NoButton.isChecked() && !question2YesButton.isChecked()) {
                showToast("请填写完问题2再开始检测");
                return;
            }
            // Question 3 needs one of its three options, and question 4 is never checked.
            if (!question3Option1Button.isChecked() && !question3Option2Button.isChecked() && !question3Option3Button.isChecked()) {
                showToast("请填写完问题3再开始检测");
                return;
            }
            // Worked case: answers no, no, option 2 give mode 1; changing any one of them to
            // question 1 yes, question 2 yes or question 3 option 1 gives mode 2.
            if (question1YesButton.isChecked() || question2YesButton.isChecked() || question3Option1Button.isChecked()) {
                showConfirmDialog(2);
            } else {
                showConfirmDialog(1);
            }
        } else if (id == AppResources.ViewIds.btn_artificial) {
            // Skips the questionnaire and dialog and goes straight to the list, closing this
            // screen.
            startActivity(CoderListActivity.class, CoderListActivity.buildArgs(filterList, fromType));
            finish();
        } else if (id == AppResources.ViewIds.iv_back) {
            finish();
        }
    }

    /**
     * Pairs with getBundleData: both keys written here are the ones it reads back.
     */
    public static Bundle buildArgs(List<String> filters, int fromType) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_FILTER, (Serializable) filters);
        args.putInt(KEY_FROM, fromType);
        return args;
    }
}

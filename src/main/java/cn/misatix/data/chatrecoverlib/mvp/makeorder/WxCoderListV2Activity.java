/*
 * Lists the engineers for one recover type, filtered by level, and decides whether tapping an
 * engineer goes straight to WxCoderDetailV2Activity or runs a check questionnaire first. Presenter
 * callbacks fill shared state: showEngineerList feeds the adapter, showPageCheckConfig stores
 * checkConfig and showTextConfig stores ck20Code. A tap records selectedEngineer, which openDetail
 * later sends along with a check result. For recover types 2, 3 and 14 with a non-empty form in
 * checkConfig, CheckRecoverPop runs. A score at or below the configured threshold then shows
 * CheckResultDialog with ck20Code before the detail opens.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recover.core.AppResources;
import app.backup.model.BackupItem;
import app.privotra.contract.EngineerConfigContract;
import app.privotra.contract.EngineerConfigPresenterImpl;
import app.privotra.popup.CheckResultDialog;
import app.util.StatusBarUtil;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.CheckRecoverPop;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WxCoderListV2Activity extends BaseActivity<EngineerConfigPresenterImpl>
        implements EngineerConfigContract.EngineerConfigView, View.OnClickListener {
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";

    public TextView titleView, levelFilterView, sceneFilterView;
    public RecyclerView recyclerView;
    public EngineerAdapter adapter;
    public int recoverType;
    public String checkResult;
    public String[] levelNames = new String[]{"全部", "低级", "中级", "高级"};
    public List<BackupItem> levelItems = new ArrayList<>();
    public FilteOnlyOneSelectDatepicker levelPicker;
    public LinearLayout filterLayout;

    // 内部状态
    public int selectedLevel = 0;

    //数据
    public RecoverPageCheckConfigBean checkConfig;
    /**
     * Set on every list tap and read by openDetail, so the detail screen gets the most recently
     * tapped engineer.
     */
    public EngineerBean selectedEngineer;
    public String ck20Code;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_wx_coder_list_v2;
    }

    @Override
    public void initEventAndData() {
        // The first load uses selectedLevel 0 and the recoverType read from the extras.
        loadEngineers();
        mPresenter.loadBusinessConfig();
        mPresenter.loadTextConfig("ck20");
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(true);
        getBundleData();
        initViews();
        fillLevelItems();
        titleView.setText("工程师列表");
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new EngineerConfigPresenterImpl();
        }
    }

    private void loadEngineers() {
        String tag = "recover_type:" + recoverType;
        // recoverType is sent as a string, so type 3 becomes "3".
        mPresenter.loadEngineersByFilter(selectedLevel, "" + recoverType);
    }

    private void fillLevelItems() {
        // This list is handed to the level picker when showLevelPicker first builds it.
        levelItems.add(new BackupItem("全部", "", true, 0));
        levelItems.add(new BackupItem("高级工程师", "（经验丰富，高级技术专家）", false, 4));
        levelItems.add(new BackupItem("中级工程师", "（深耕多年，恢复成功率高）", false, 3));
        levelItems.add(new BackupItem("普通工程师", "（专业恢复，经济实惠）", false, 2));
    }


    private void initViews() {
        titleView = findViewById(AppResources.IdRes.tv_navigation_bar_center);
        recyclerView = findViewById(AppResources.IdRes.rv_coder);
        sceneFilterView = findViewById(AppResources.IdRes.tv_scene_filter);
        levelFilterView = findViewById(AppResources.IdRes.tv_level_filter);
        filterLayout = findViewById(AppResources.IdRes.ll_filter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EngineerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectedEngineer = (EngineerBean) adapter.getItem(position);
                boolean needCheck;
                // Only types 2, 3 and 14 need checkConfig. Other types continue with it null,
                // reach the default branch and open the detail with an empty check result.
                if (checkConfig == null && (recoverType == 2 || recoverType == 3 || recoverType == 14)) {
                    return;
                }
                switch (recoverType) {
                    case 2:
                        // checkConfig is only set by showPageCheckConfig, so a tap for types 2, 3
                        // or 14 before that callback arrives is ignored above.
                        needCheck = !ListUtils.isNullOrEmpty(checkConfig.getForm_2());
                        break;
                    case 3:
                        needCheck = !ListUtils.isNullOrEmpty(checkConfig.getForm_3());
                        break;
                    case 14:
                        needCheck = !ListUtils.isNullOrEmpty(checkConfig.getForm_14());
                        break;
                    default:
                        needCheck = false;
                        break;
                }
                // A non-empty form for this type means the questionnaire runs before the detail
                // opens.
                if (needCheck) {
                    showCheckPop();
                } else {
                    openDetail("");
                }
            }
        });
        // Inflated by hand rather than passed as a layout id, so its text can be replaced before
        // the adapter receives it.
        View emptyView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.layout_wx_no_data, null, false);
        TextView emptyTextView = emptyView.findViewById(AppResources.IdRes.tv_content);
        emptyTextView.setText("暂无数据!");

        adapter.setEmptyView(emptyView);
        findViewById(AppResources.IdRes.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_filter_level).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_filter_scene).setOnClickListener(this);
    }

    private void setTextSelected(TextView textView, boolean select) {
        if (select) {
            textView.setTextColor(getResources().getColor(AppResources.ColorRes.text_piceker_select));
        } else {
            textView.setTextColor(getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
        }
    }


    private void showLevelPicker() {
        // The picker is built once and reused. Later calls toggle it: an open picker closes, and a
        // closed one opens under filterLayout.
        if (levelPicker == null) {
            levelPicker = new FilteOnlyOneSelectDatepicker(this, levelItems, new FilteOnlyOneSelectDatepicker.OnFilterSelectListener() {
                @Override
                public void onFilterSelected(BackupItem date, int position) {
                    // Highlights the level label, shows the chosen name, stores the item's level
                    // value and reloads the list with it.
                    setTextSelected(levelFilterView, true);
                    date.setChecked(true);
                    selectedLevel = date.getPosition();
                    levelFilterView.setText(date.getName());
                    loadEngineers();
                }

                @Override
                public void dismiss() {

                }
            });
        }
        levelPicker.setOffsetY(80);
        if (levelPicker.isShowing()) {
            levelPicker.dismiss();
        } else {
            levelPicker.setOutSideDismiss(true);
            levelPicker.setAlignBackground(true);
            levelPicker.showPopupWindow(filterLayout);
        }
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Only the recover type is read. Without extras it stays 0, which none of the check
        // branches handles, so taps open the detail directly.
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
        }
    }

    @Override
    public void showEngineerList(List<EngineerBean> list) {
        adapter.setNewInstance(list);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen, and the level filter toggles the picker.
        int i = v.getId();
        if (i == AppResources.IdRes.iv_navigation_bar_left) {
            finish();

        } else if (i == AppResources.IdRes.ll_filter_level) {
            showLevelPicker();
        }
    }

    /**
     * Puts only the recover type, which is the one value getBundleData reads.
     */
    public static Bundle buildArguments(int recoverType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RECOVER_TYPE, recoverType);
        return bundle;
    }

    @Override
    public void showPageCheckConfig(RecoverPageCheckConfigBean bean) {
        // Once this is stored, taps for types 2, 3 and 14 are no longer ignored.
        checkConfig = bean;
    }

    @Override
    public void showTextConfig(TextConfigBean bean) {
        // While this stays null, showPopupForCode returns at once, so a low score neither shows
        // the tip nor opens the detail.
        ck20Code = bean.getCk20();
    }

    public CheckRecoverPop checkPop;
    public CheckResultDialog recoverTipPopup;

    private void showCheckPop() {
        // The pop is reused, but config, type and answer listener are set again on every call, so
        // a newer checkConfig takes effect.
        if (checkPop == null) {
            checkPop = new CheckRecoverPop(this);
        }
        checkPop.bindConfig(checkConfig, recoverType);
        checkPop.setOnAnswerListener((score, checkResult, fromEnableScan) -> {
            // An answer flagged fromEnableScan opens the detail without the score test. Otherwise
            // the score must be strictly above getEnable_recover_score: with a threshold of 60, a
            // score of 61 opens the detail, while 60 shows the code tip.
            if (fromEnableScan) {
                openDetail(checkResult);
            } else {
                if (score > checkConfig.getEnable_recover_score()) {
                    openDetail(checkResult);
                } else {
                    showPopupForCode(checkResult);
                }
            }
        });
        checkPop.showPopupWindow();
    }

    private void openDetail(String checkResult) {
        // Pairs the given check result with selectedEngineer from the last tap.
        WxCoderListV2Activity.this.startActivity(
                WxCoderDetailV2Activity.class,
                WxCoderDetailV2Activity.getBundle(recoverType, checkResult, selectedEngineer)
        );
    }

    private void showPopupForCode(String checkResult) {
        // Without ck20Code the method returns, and the user stays on the list.
        if (ck20Code == null) {
            return;
        }

        if (recoverTipPopup == null) {
            recoverTipPopup = new CheckResultDialog(this);
        }
        // The listener is set again on each call, so a click opens the detail with this call's
        // checkResult rather than one captured by an earlier call.
        recoverTipPopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WxCoderListV2Activity.this.openDetail(checkResult);
            }
        });
        recoverTipPopup.setContentText(ck20Code);
        recoverTipPopup.show();
    }
}

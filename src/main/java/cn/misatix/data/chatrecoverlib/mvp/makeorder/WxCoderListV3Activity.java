/*
 * Lists engineers for the recovery type passed in the launch bundle, filtered by a level chosen in
 * a popup, and sends a tapped engineer either straight to the detail screen or through a check
 * questionnaire first. getBundleData, called from initToolbar, sets recoverType, so loadData in
 * initEventAndData sends the launch type only when initToolbar has already run. The presenter
 * answers through showEngineerList, showPageCheckConfig and showTextConfig, which fill the
 * adapter, checkConfigBean and ck20Data. Tap handling reads those fields, and selectCoder holds
 * the tapped engineer until goToDetail builds the detail screen's arguments.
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

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.CheckRecoverPop;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.misatix.inlandlib.ui.CommonWebviewActivity;

import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.data.lib.privotra.R;
import app.backup.model.BackupItem;
import app.privotra.popup.CheckResultDialog;
import app.privotra.contract.EngineerConfigContract;
import app.privotra.contract.EngineerConfigPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class WxCoderListV3Activity extends BaseActivity<EngineerConfigPresenterImpl> implements EngineerConfigContract.EngineerConfigView, View.OnClickListener {
    /**
     * Bundle key written by newArguments and read by getBundleData.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";

    /**
     * Stays 0 when the launch bundle is missing or lacks the key, because getInt falls back to 0;
     * only 2, 3 and 14 to 16 lead to a config lookup on tap.
     */
    public int recoverType;

    public RecyclerView recyclerView;
    public EngineerV3Adapter engineerAdapter;
    public TextView filterLevelTv;
    public LinearLayout llFilter;
    public TextView filterSceneTv;
    public TextView titleTv;
    public String recoverTypeName;
    /**
     * Null until showPageCheckConfig delivers it; the item click handler reloads the config
     * instead of dereferencing it while it is null.
     */
    public RecoverPageCheckConfigBean checkConfigBean;
    public String[] levelStrs = new String[]{"全部", "低级", "中级", "高级"};
    public FilteOnlyOneSelectDatepicker levelDatepicker;
    /**
     * Each item's position value is the checkType code sent to the presenter, not its index in the
     * list.
     */
    public List<BackupItem> filterData = new ArrayList<>();
    public CheckResultDialog contactCoderPop;
    public CheckRecoverPop checkRecoverPop;
    /**
     * Set on every tap before any popup, so the later popup callbacks pass the engineer that was
     * tapped last.
     */
    public EngineerBean selectCoder;
    /**
     * Null until showTextConfig runs; showContactPop does nothing while it is null.
     */
    public String ck20Data;

    /**
     * Without extras the method returns early and recoverType keeps its previous value, 0 on a
     * fresh screen.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        recoverType = bundle.getInt(KEY_RECOVER_TYPE);
    }

    /**
     * Builds the bundle a caller passes when starting this screen, under the same key
     * getBundleData reads.
     */
    public static Bundle newArguments(int recoverType) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_RECOVER_TYPE, recoverType);
        return arguments;
    }


    @Override
    public void initEventAndData() {
        // The list request uses checkType 0 here, so the first load shows every level.
        loadData();
        mPresenter.loadBusinessConfig();
        mPresenter.loadTextConfig("ck20");
    }

    /**
     * 分类类型 0-全部  2-普通工程师  3-中级工程师  4-高级工程师
     */
    public int checkType = 0;

    private void loadData() {
        String recover_type = "recover_type:" + recoverType + "";
        // The type is sent as text, so a recoverType of 3 goes out as "3".
        mPresenter.loadEngineersByFilter(checkType, recoverType + "");
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_list_v3;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        // Must run before anything reads recoverType, and initView must run before titleTv is used
        // on the next lines.
        getBundleData();
        initView();
        initFilterData();
        titleTv.setText("工程师列表");
    }

    private void initFilterData() {
        // The first entry starts checked with code 0, matching the initial checkType, so the
        // picker opens on the unfiltered state.
        filterData.add(new BackupItem("全部", "", true, 0));
        filterData.add(new BackupItem("高级工程师", "（经验丰富，高级技术专家）", false, 4));
        filterData.add(new BackupItem("中级工程师", "（深耕多年，恢复成功率高）", false, 3));
        filterData.add(new BackupItem("普通工程师", "（专业恢复，经济实惠）", false, 2));
    }

    private void initView() {
        titleTv = findViewById(R.id.tv_navigation_bar_center);
        recyclerView = findViewById(R.id.rv_coder);
        filterSceneTv = findViewById(R.id.tv_scene_filter);
        filterLevelTv = findViewById(R.id.tv_level_filter);
        llFilter = findViewById(R.id.ll_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        engineerAdapter = new EngineerV3Adapter();
        recyclerView.setAdapter(engineerAdapter);
        engineerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Items are cast straight to EngineerBean, so the adapter is expected to hold only
                // that type.
                EngineerBean coder = (EngineerBean) adapter.getItem(position);
                selectCoder = coder;
                //检测之前选择的-是哪一个类型，然后找到对应的规则-
                boolean needCheck = false;
                // checkConfigBean is set only when showPageCheckConfig arrives, so a tap on a
                // checked type before the business config has loaded requests it again and waits.
                if (checkConfigBean == null && (recoverType == 2 || recoverType == 3 || (recoverType >= 14 && recoverType <= 16))) {
                    mPresenter.loadBusinessConfig();
                    return;
                }
                // Types other than the five below keep needCheck false; for example recoverType 5
                // goes directly to goToDetail with an empty chat number.
                switch (recoverType) {
                    case 2:
                        needCheck = !ListUtils.isNullOrEmpty(checkConfigBean.getForm_2());
                        break;
                    case 3:
                        needCheck = !ListUtils.isNullOrEmpty(checkConfigBean.getForm_3());
                        break;
                    case 14:
                        needCheck = !ListUtils.isNullOrEmpty(checkConfigBean.getForm_14());
                        break;
                    case 15:
                        needCheck = !ListUtils.isNullOrEmpty(checkConfigBean.getForm_15());
                        break;
                    case 16:
                        needCheck = !ListUtils.isNullOrEmpty(checkConfigBean.getForm_16());
                        break;
                }
                if (needCheck) {
                    showCheckPop();
                } else {
                    goToDetail("");
                }

            }
        });
        // Shown by the adapter in place of rows whenever the engineer list is empty.
        View noDataV = LayoutInflater.from(this).inflate(R.layout.layout_wx_no_data, null, false);
        ((TextView) noDataV.findViewById(R.id.tv_content)).setText("暂无数据!");
        engineerAdapter.setEmptyView(noDataV);
        // The stored flag defaults to false, so the right navigation icon stays hidden unless the
        // flag was saved as true.
        boolean midServiceOn = (Boolean) SPCommonUtil.get("mid_service_on", false);
        findViewById(R.id.iv_navigation_bar_right).setVisibility(!midServiceOn ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_filter_level).setOnClickListener(this);
        findViewById(R.id.ll_filter_scene).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_right).setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new EngineerConfigPresenterImpl();
        }
    }

    @Override
    public void showEngineerList(List<EngineerBean> coderBeans) {
        // Replaces the whole list, so each filter change shows only the latest result.
        engineerAdapter.setNewInstance(coderBeans);
    }

    @Override
    public void showPageCheckConfig(RecoverPageCheckConfigBean config) {
        checkConfigBean = config;
    }

    @Override
    public void showTextConfig(TextConfigBean data) {
        ck20Data = data.getCk20();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_filter_level) {
            showLevelPicker();
        } else if (id == R.id.ll_filter_scene) {

        } else if (id == R.id.iv_navigation_bar_right) {
            // Both values default to an empty string when nothing was stored; the URL passes
            // through AppHelper before the web screen opens.
            String midServiceUrl = (String) SPCommonUtil.get("mid_service_url", "");
            String midServiceTitle = (String) SPCommonUtil.get("mid_service_title", "");
            String url = AppHelper.buildServiceLink(midServiceUrl);
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(url, midServiceTitle));
        }
    }

    private void showLevelPicker() {
        // Created once and reused, so its selection state and listener persist across openings.
        if (levelDatepicker == null) {
            levelDatepicker = new FilteOnlyOneSelectDatepicker(this, filterData, new FilteOnlyOneSelectDatepicker.OnFilterSelectListener() {
                @Override
                public void onFilterSelected(BackupItem infoBean, int lastCheckIndex) {
                    setFilterHighlight(filterLevelTv, true);
                    infoBean.setChecked(true);
                    // Takes the code from the chosen item; picking "中级工程师" sets checkType to 3 and
                    // reloads the list with that filter.
                    checkType = infoBean.getPosition();
                    filterLevelTv.setText(infoBean.getName());
                    loadData();
                }

                @Override
                public void dismiss() {
                }
            });
        }
        levelDatepicker.setOffsetY(80);
        // Tapping the level filter while the popup is open closes it instead of showing it again.
        if (levelDatepicker.isShowing()) {
            levelDatepicker.dismiss();
        } else {
            levelDatepicker.setAlignBackground(true);
            levelDatepicker.setOutSideDismiss(true);
            levelDatepicker.showPopupWindow(llFilter);
        }
    }

    private void setFilterHighlight(TextView v, boolean openStyle) {
        if (openStyle) {
            v.setTextColor(getResources().getColor(R.color.text_piceker_select));
        } else {
            v.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
        }
    }

    /**
     * 展示检测弹窗
     */
    private void showCheckPop() {
        if (checkRecoverPop == null) {
            checkRecoverPop = new CheckRecoverPop(this);
        }
        // Rebinds on every show, so the popup uses the current config and recovery type even
        // though the popup object is reused.
        checkRecoverPop.bindConfig(checkConfigBean, recoverType);
        // The listener is replaced on each show; free answers always continue to the detail screen
        // with the entered chat number.
        checkRecoverPop.setOnAnswerListener((score, chatNum, isFree) -> {
            if (isFree) {
                goToDetail(chatNum);
            } else {

                // The comparison is strict: with a threshold of 60, a score of 61 continues to the
                // detail screen but 60 opens the contact dialog.
                if (score > checkConfigBean.getEnable_recover_score()) {
                    goToDetail(chatNum);
                } else {
                    showContactPop(chatNum);
                }
            }
        });
        checkRecoverPop.showPopupWindow();
    }

    /**
     * 展示 ck20 文案弹窗，点击后进入详情
     *
     * @param weixinNum
     */
    private void showContactPop(final String weixinNum) {
        // If the text config has not arrived yet, the dialog is skipped, so a non-free answer at
        // or below the threshold leads nowhere.
        if (ck20Data == null) return;
        if (contactCoderPop == null) {
            contactCoderPop = new CheckResultDialog(this);
        }
        // The click listener is set again on each call so it captures the current chat number.
        contactCoderPop.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToDetail(weixinNum);
            }
        });
        contactCoderPop.setContentText(ck20Data);
        contactCoderPop.show();
    }

    /**
     * chatNum is empty when no check was needed; the detail arguments also carry recoverType and
     * the last tapped engineer.
     */
    private void goToDetail(String chatNum) {
        Bundle bundle = WxCoderDetailV3Activity.buildArguments(recoverType, chatNum, selectCoder);
        startActivity(WxCoderDetailV3Activity.class, bundle);
    }



}

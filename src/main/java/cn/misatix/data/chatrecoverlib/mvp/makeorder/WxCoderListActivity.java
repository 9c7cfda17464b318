/*
 * Shows the engineers returned by the presenter in a vertical list and, when one is tapped, opens
 * WxCoderDetailActivity for that engineer. initToolbar reads the recover type, check result and
 * page config from the intent extras and builds the views. The click handler forwards those launch
 * values together with the tapped EngineerBean. initEventAndData asks the presenter for the list,
 * which comes back through showEngineerList. Callers launch the screen with a bundle from
 * buildArguments, whose keys match the ones getBundleData reads.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recover.core.AppResources;
import app.privotra.contract.EngineerConfigContract;
import app.privotra.contract.EngineerConfigPresenterImpl;
import app.util.StatusBarUtil;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class WxCoderListActivity extends BaseActivity<EngineerConfigPresenterImpl>
        implements EngineerConfigContract.EngineerConfigView, View.OnClickListener {
    /**
     * Extras keys shared by buildArguments and getBundleData; both sides must use the same
     * constants for the values to arrive.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";

    public TextView titleView;
    public RecyclerView recyclerView;
    public EngineerAdapter adapter;
    public int recoverType;
    public RecoverPageConfigBean configBean;
    public String checkResult;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_wx_coder_list;
    }

    @Override
    public void initEventAndData() {
        mPresenter.loadEngineerList();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(true);
        getBundleData();
        initViews();
        // titleView is assigned only inside initViews, so this call must stay after it.
        titleView.setText("工程师列表");
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new EngineerConfigPresenterImpl();
        }
    }

    private void initViews() {
        titleView = findViewById(AppResources.IdRes.tv_navigation_bar_center);
        recyclerView = findViewById(AppResources.IdRes.rv_coder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EngineerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter holds EngineerBean rows, so the item is cast and passed with the
                // launch values to the detail screen's own argument builder.
                EngineerBean item = (EngineerBean) adapter.getItem(position);
                WxCoderListActivity.this.startActivity(WxCoderDetailActivity.class,
                        WxCoderDetailActivity.buildArguments(recoverType, checkResult, item, configBean));
            }
        });
        // The adapter shows this layout in place of rows while its list is empty.
        adapter.setEmptyView(AppResources.LayoutRes.layout_wx_no_data);
        findViewById(AppResources.IdRes.iv_navigation_bar_left).setOnClickListener(this);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults: recoverType is 0, and checkResult and
        // configBean are null. A present bundle that lacks a key gives the same defaults for that
        // key.
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
            checkResult = bundle.getString(KEY_CHECK_RESULT);
            configBean = (RecoverPageConfigBean) bundle.getSerializable(KEY_CONFIG_DATA);
        }
    }

    @Override
    public void showEngineerList(List<EngineerBean> list) {
        // Replaces the whole adapter list with the result; an empty list brings up the empty view
        // set in initViews.
        adapter.setNewInstance(list);
    }

    @Override
    public void showTextConfig(TextConfigBean bean) {

    }

    @Override
    public void showPageCheckConfig(RecoverPageCheckConfigBean bean) {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any click here closes the
        // screen.
        finish();
    }

    /**
     * Parameter order is checkResult before recoverType, unlike
     * WxCoderDetailActivity.buildArguments, which takes recoverType first.
     */
    public static Bundle buildArguments(String checkResult, int recoverType, RecoverPageConfigBean configBean) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RECOVER_TYPE, recoverType);
        bundle.putString(KEY_CHECK_RESULT, checkResult);
        bundle.putSerializable(KEY_CONFIG_DATA, configBean);
        return bundle;
    }
}

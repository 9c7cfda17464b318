/*
 * Lists engineers loaded from a JSON asset, keeping those whose description covers every filter
 * passed in the launch Bundle. initToolbar reads filters and fromType and binds the views;
 * initEventAndData loads and filters into coders, then hands that list to CoderAdapter and
 * switches between the list and an empty-state container. Tapping an engineer opens
 * CoderDetailActivity with the engineer, the filters joined by commas, and fromType. The screen
 * also closes itself when the presenter reports a finish request naming it.
 */
package cn.misatix.data.ordercoder.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.ordercoder.adapter.CoderAdapter;
import cn.misatix.data.ordercoder.bean.CoderBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.ChannelUtils;
import app.recover.core.AppResources;
import app.variant.AppVariant;
import app.acty.FinishActyContract;
import app.acty.FinishActyPresenter;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工程师列表
 */
public class CoderListActivity extends BaseActivity<FinishActyPresenter> implements FinishActyContract.View2, View.OnClickListener {
    public List<CoderBean> coders = new ArrayList<>();
    public CoderAdapter coderAdapter;

    /**
     * 从哪个界面传过来
     */
    public int fromType = 0;
    public List<String> filters = new ArrayList<>();
    public TextView titleText;
    public RelativeLayout navigationBar;
    public TextView subtitleText;
    public RecyclerView coderRecycler;
    public LinearLayout emptyContainer;
    public static final String KEY_FILTER = "key_filter";
    public static final String KEY_FROM = "key_from";

    /**
     * Writes no KEY_FROM, so this screen then reads fromType as 0.
     */
    public static Bundle buildFilterArgs(List<String> filters) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_FILTER, (Serializable) filters);
        return args;
    }

    /**
     * 读取工程师列表，只保留符合全部筛选条件的工程师
     */
    private void loadCoders() {
        // Any exception here, such as a missing asset, malformed JSON or a null description, is
        // only printed; coders keeps whatever was added before it, and an empty result shows the
        // empty state.
        try {
            String channel = ChannelUtils.getChannelName(this);
            // The alternate asset is used only when the channel name matches one fixed value and
            // checkMode is true at the same time.
            String json = ResourceUtils.readAssets2String(channel.equals("huawei") && SimplifyUtil.checkMode() ? "coderlist1.txt" : "coderlist.txt");

            LogUtils.e(json);

            Gson gson = new Gson();
            List<CoderBean> result = gson.fromJson(json, new TypeToken<ArrayList<CoderBean>>() {
            }.getType());
            for (CoderBean coderBean : result) {
                String des = coderBean.getDescripe();
                String[] split = des.split("、");
                String sss = "split.length:" + split.length;

                // Worked case: description "A、B、C" splits into A, B and C; filters A and C keep
                // the engineer, filters A and D drop it, and an empty filter list keeps every
                // engineer. Each label must match exactly, character for character.
                if (Arrays.asList(split).containsAll(filters)) {
                    coders.add(coderBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupList() {
        // Only the one package name checked here gets a two-column grid; every other build uses a
        // single column.
        if (AppUtils.getAppPackageName().equals("com.gteam.datarec.recover")) {
            coderRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            coderRecycler.setLayoutManager(new LinearLayoutManager(this));
        }
        coderAdapter = new CoderAdapter();
        coderRecycler.setAdapter(coderAdapter);
        coderAdapter.setOnItemClickListener((adapter, view, position) -> {
            CoderBean coderBean = (CoderBean) adapter.getData().get(position);
            String filterListStr = "";
            // Worked case: filters A and B give "A,B"; an empty filter list gives "".
            for (String s : filters) {
                if (TextUtils.isEmpty(filterListStr)) {
                    filterListStr = s;
                } else {
                    filterListStr += "," + s;
                }
            }
            startActivity(CoderDetailActivity.class, CoderDetailActivity.newArguments(coderBean, filterListStr, fromType));
        });
        coderAdapter.setNewData(coders);
        // Visibility is chosen once here, after loading, so coders must already be filled when
        // this runs.
        if (ListUtils.isNullOrEmpty(coders)) {
            coderRecycler.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            coderRecycler.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        // Variants 1 and 2 have their own layouts and every other value uses the default one; all
        // three must contain the view ids that bindViews looks up.
        int a = AppVariant.getAppVariant();
        switch (a) {
            case 1:
                return AppResources.LayoutIds.activity_coder_list1;
            case 2:
                return AppResources.LayoutIds.activity_coder_list2;
            default:
                return AppResources.LayoutIds.activity_coder_list;
        }
    }

    private void bindViews() {
        titleText = findViewById(AppResources.ViewIds.tv_navigation_bar_center);
        navigationBar = findViewById(AppResources.ViewIds.rl_navigation_bar);
        subtitleText = findViewById(AppResources.ViewIds.tv_title);
        coderRecycler = findViewById(AppResources.ViewIds.rv_coder);
        emptyContainer = findViewById(AppResources.ViewIds.ll_container_empty);
        findViewById(AppResources.ViewIds.iv_navigation_bar_left).setOnClickListener(this);
    }

    public static Bundle buildArgs(List<String> filters, int fromType) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_FILTER, (Serializable) filters);
        args.putInt(KEY_FROM, fromType);
        return args;
    }

    /**
     * loadCoders filters against the list read here, so filtering only takes effect if this runs
     * first.
     */
    private void getBundleData() {
        Bundle args = getIntent().getExtras();
        filters = (List<String>) args.getSerializable(KEY_FILTER);
        fromType = args.getInt(KEY_FROM, 0);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FinishActyPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        loadCoders();
        setupList();
    }

    @Override
    public void initToolbar() {
        getBundleData();

        changStatusDark(true);

        bindViews();
        titleText.setText("工程师列表");
        subtitleText.setText("以下给你匹配符合条件的工程师");
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view this class registers for clicks, so any accepted click
        // closes the screen.
        if (isFastRepeatClick()) return;
        finish();
    }

    @Override
    public void onActyFinished(String name) {
        if (name.equals("CoderListActivity")) {
            finish();
        }
    }
}

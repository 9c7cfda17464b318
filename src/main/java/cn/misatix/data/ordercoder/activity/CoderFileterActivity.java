/*
 * Lets the user pick one or more recovery goals from a fixed list of nine labels shown in a
 * two-column grid, then opens CoderListActivity with the chosen labels as its filters. initItems
 * fills the shared items field and setupViews hands that field to CoderFilterAdapter. Each tap
 * flips the tapped item's selected flag and redraws only that cell. The next button reads the
 * selected names back from the adapter and refuses to continue when none are chosen.
 */
package cn.misatix.data.ordercoder.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.ordercoder.adapter.CoderFilterAdapter;

import app.recover.core.AppResources;
import app.selection.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 人工数据恢复筛选界面
 */
public class CoderFileterActivity extends BaseActivity implements View.OnClickListener {
    public List<SelectableItem> items = new ArrayList<>();
    public CoderFilterAdapter filterAdapter;
    public TextView titleText;
    public RecyclerView filterRecycler;

    /**
     * These labels are the filter strings matched against each engineer's description in
     * CoderListActivity, so changing a label here changes which engineers match.
     */
    private void initItems() {
        items.add(new SelectableItem("找回微信好友", false));
        items.add(new SelectableItem("找回微信聊天记录", false));
        items.add(new SelectableItem("找回图片/视频", false));
        items.add(new SelectableItem("找回微信转账记录", false));
        items.add(new SelectableItem("找回音频", false));
        items.add(new SelectableItem("找回附件", false));
        items.add(new SelectableItem("找回短信", false));
        items.add(new SelectableItem("找回通讯录", false));
        items.add(new SelectableItem("找回备忘录", false));
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.activity_coder_filter;
    }

    @Override
    public void inject() {

    }

    @Override
    public void initEventAndData() {
        initItems();
    }

    /**
     * setupViews binds titleText, so the title can only be set after it runs.
     */
    @Override
    public void initToolbar() {
        setupViews();
        titleText.setText("人工数据恢复");
    }

    private void setupViews() {
        titleText = findViewById(AppResources.ViewIds.tv_navigation_bar_center);
        filterRecycler = findViewById(AppResources.ViewIds.rv_filter);
        findViewById(AppResources.ViewIds.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(AppResources.ViewIds.tv_next).setOnClickListener(this);
        filterRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        filterAdapter = new CoderFilterAdapter();
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setNewData(items);
        // The item is read from the adapter's data rather than from items, and its flag is toggled
        // in place so a second tap deselects it.
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            SelectableItem item = (SelectableItem) adapter.getData().get(position);
            item.setSelected(!item.isSelected());
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) return;
        int id = v.getId();
        if (id == AppResources.ViewIds.iv_navigation_bar_left) {
            finish();
        } else if (id == AppResources.ViewIds.tv_next) {
            List<String> filters = filterAdapter.getSelectedNames();
            if (ListUtils.isNullOrEmpty(filters)) {
                Toast.makeText(mActivity, "请选择匹配条件", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses buildFilterArgs, which writes no source code, so CoderListActivity reads
            // fromType as 0.
            startActivity(CoderListActivity.class, CoderListActivity.buildFilterArgs(filters));
        }
    }
}

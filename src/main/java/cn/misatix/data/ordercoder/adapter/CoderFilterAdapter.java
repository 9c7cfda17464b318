/*
 * Shows SelectableItem filter conditions in item_filer_type_select rows. Each row shows the item's
 * path as its label and a checkbox that mirrors isSelected. getSelectedNames then gathers the
 * labels that are ticked.
 */
package cn.misatix.data.ordercoder.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;
import app.selection.SelectableItem;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Match conditions of the manual recovery filter; a row is ticked while its item is selected
 * (the screen toggles it on tap).
 */
public class CoderFilterAdapter extends BaseQuickAdapter<SelectableItem, BaseViewHolder> {

    public CoderFilterAdapter() {
        super(LayoutRes.item_filer_type_select);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SelectableItem item) {
        helper.setText(IdRes.tv_file_info, item.getPath());
        CheckBox checkBox = helper.getView(IdRes.ck_select);
        // the row's tap toggles the item, so the box only shows the state
        checkBox.setClickable(false);
        // The checked state is set again on every bind, so a changed selection appears only after
        // the row is rebound.
        checkBox.setChecked(item.isSelected());
    }

    /**
     * Names of the selected conditions, in list order.
     */
    public List<String> getSelectedNames() {
        // Returns a new list on each call, in adapter order. It is empty when nothing is selected,
        // and duplicate paths are kept.
        List<String> names = new ArrayList<>();
        for (SelectableItem item : getData()) {
            if (item.isSelected()) {
                names.add(item.getPath());
            }
        }
        return names;
    }
}

/*
 * Lists filter items, each with a checkbox, and keeps the selection state on the FilterItem
 * objects themselves. Binding routes both row clicks and checkbox changes through one
 * checked-change listener, which stores the state on the item and forwards it to an optional
 * ItemCallback. getSelectedItems and clearSelection read and reset that state across the current
 * data.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.ui.widget.ClickListener;
import app.lib.core.recover.module.R;
import app.ui.filter.popup.FilterItem;
import app.ui.filter.popup.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class FilterMultipleChoiceAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {


    /**
     * Holds the last list passed to setItems; the other methods read getData() instead.
     */
    public List<FilterItem> items = new ArrayList<>();

    public ItemCallback listener;

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    public FilterMultipleChoiceAdapter() {
        super(R.layout.item_filer_type_select);
    }


    public List<FilterItem> getSelectedItems() {
        List<FilterItem> list = new ArrayList<>();
        for (FilterItem item : getData()) {
            if (item.isSelected()) {
                list.add(item);
            }
        }
        return list;
    }

    public void clearSelection() {
        for (FilterItem item : getData()) {
            if (item.isSelected()) {
                item.setSelected(false);
            }
        }
        setList(getData());
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, FilterItem item) {
        if (item == null) return;
        RelativeLayout allLayout = helper.getView(R.id.fl_pic);
        TextView textView = helper.getView(R.id.tv_file_info);
        CheckBox checkBox = helper.getView(R.id.ck_select);
        textView.setText(item.getTitle());

        // Removing the old listener first stops a recycled view's previous listener from firing
        // for its old item when setChecked restores this item's state.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());


        // A row click only flips the checkbox; the item update and the callback happen in the
        // checked-change listener below.
        allLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (item.isSelected()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            if (listener != null) {
                // The position is read when the change happens, so it is the row's current adapter
                // position.
                listener.onItemSelected(item, helper.getAdapterPosition());
            }
        });
    }


    /**
     * The old count is taken before setNewData replaces the data. Growing from 3 to 5 items
     * notifies a changed range starting at 3 with count 2; shrinking, or starting from empty,
     * refreshes everything, and an equal count adds no notification here.
     */
    public void setItems(List<FilterItem> items) {
        this.items = items;
        int previousCount = getData().size();
        this.setNewData(items);
        if (this.items == null) {
            return;
        }
        int currentCount = this.items.size();

        if (previousCount == 0) {
            notifyDataSetChanged();
        } else if (previousCount < currentCount) {
            notifyItemRangeChanged(previousCount, currentCount - previousCount);
        } else if (previousCount > currentCount) {
            notifyDataSetChanged();
        }
    }
}

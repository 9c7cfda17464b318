/*
 * Adapter for a single-choice list of filter items. convert shows each title and marks the row at
 * selectedPosition with the check icon and the selected text colour. A click clears the selected
 * flag on every item, flags the clicked one, reports it to the callback, moves selectedPosition
 * there and redraws all rows. Two separate states are kept: selectedPosition drives what is drawn,
 * and the items' flags drive getSelectedItems.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.ui.widget.ClickListener;
import app.recover.core.AppResources;
import app.ui.filter.popup.FilterItem;
import app.ui.filter.popup.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class FilterOnlyOneSelectAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {

    // 列表数据源
    private List<FilterItem> objects = new ArrayList<>();

    private ItemCallback listener;
    /**
     * Defaults to 0, so the first row is drawn as chosen before any click, whatever flags the
     * items carry.
     */
    private int selectedPosition = 0;// 现在选中的行

    public FilterOnlyOneSelectAdapter() {
        // 设置单布局
        super(AppResources.LayoutRes.item_filer_only_one_select);
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, final FilterItem item) {
        if (item == null) {
            return;
        }
        TextView name = helper.getView(AppResources.IdRes.tv_file_info);
        RelativeLayout linearLayout = helper.getView(AppResources.IdRes.fl_pic);
        ImageView iv_filter_chose = helper.getView(AppResources.IdRes.iv_filter_chose);
        name.setText(item.getTitle());
        // The adapter position is compared on each bind, so rows recycled into a new position are
        // redrawn correctly.
        if (helper.getAdapterPosition() == selectedPosition) {
            iv_filter_chose.setVisibility(View.VISIBLE);
            name.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.text_piceker_select));
        } else {
            iv_filter_chose.setVisibility(View.INVISIBLE);
            name.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
        }
        linearLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clears the flags set on earlier clicks, then sets the flag on the clicked item.
                for (FilterItem other : getData()) {
                    other.setSelected(false);
                }
                item.setSelected(true);
                if (listener != null) {
                    // The callback sees the new position before selectedPosition is updated.
                    listener.onItemSelected(item, helper.getAdapterPosition());
                }
                selectedPosition = helper.getAdapterPosition();
                // A full refresh is needed so the previously chosen row also drops its icon and
                // colour.
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(ItemCallback callback) {
        this.listener = callback;
    }

    /**
     * Collects the flagged items in data order. After any click this holds only the clicked item.
     */
    public List<FilterItem> getSelectedItems() {
        List<FilterItem> items = new ArrayList<FilterItem>();
        for (FilterItem item : this.getData()) {
            if (item.isSelected()) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Changes only the drawn choice, not the item flags, and does not refresh; call it before data
     * is set or refresh afterwards.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


    public void setItems(List<FilterItem> items) {
        objects = items;
        // The old size is read before setNewData replaces the data. For example, old 3 and new 5
        // refreshes range (3, 2); old 0, or old 5 and new 3, refreshes everything; equal sizes add
        // nothing here.
        int count = this.getData().size();
        this.setNewData(items);
        if (objects != null) {
            int change = objects.size();
            if (count == 0) {
                this.notifyDataSetChanged();
            } else if (count < change) {
                this.notifyItemRangeChanged(count, change - count);
            } else if (count > change) {
                this.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Adapter for a single-choice sort list. It draws each title and shows the check icon and the
 * selected colour only on the row at selectedPosition. Tapping a row clears the selected flag on
 * every item, flags the tapped item, reports it and its position to the callback, stores that
 * position and redraws all rows. getSelectedItems reads the item flags, while the drawn check
 * follows selectedPosition, and the two can differ until the first tap.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources;
import app.ui.filter.popup.FilterItem;
import app.ui.filter.popup.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class FilterSortSelectAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {

    // 列表数据源
    private List<FilterItem> items = new ArrayList<>();
    /**
     * Starts at 0, so row 0 shows the check before any tap.
     */
    private int selectedPosition = 0;// 现在选中的行
    private ItemCallback listener;

    public FilterSortSelectAdapter() {
        super(AppResources.LayoutRes.item_filer_sort_select);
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
        // The check is decided from the holder's current adapter position on every bind.
        if (helper.getAdapterPosition() == selectedPosition) {
            iv_filter_chose.setVisibility(View.VISIBLE);
            name.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.text_piceker_select));
        } else {
            iv_filter_chose.setVisibility(View.INVISIBLE);
            name.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags set on earlier clicks are cleared, so getSelectedItems returns only this
                // item.
                for (FilterItem other : getData()) {
                    other.setSelected(false);
                }
                item.setSelected(true);
                if (listener != null) {
                    // The listener is called before selectedPosition changes, with the position of
                    // the tapped holder.
                    listener.onItemSelected(item, helper.getAdapterPosition());
                }
                selectedPosition = helper.getAdapterPosition();
                // All rows are rebound so the old row loses its check and the new one gains it.
                notifyDataSetChanged();

            }
        });
    }

    public void setListener(ItemCallback callback) {
        this.listener = callback;
    }

    /**
     * Returns the items whose flag is set, in data order. It is empty if no flags are set.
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
     * Does not refresh views or touch item flags.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


    public void setItems(List<FilterItem> items) {
        this.items = items;
        // count is the size before replacement. For example, 2 old and 6 new refreshes range (2,
        // 4). Going from 0 or shrinking refreshes everything, and a null list skips all of this.
        int count = this.getData().size();
        this.setNewData(items);
        if (this.items != null) {
            int change = this.items.size();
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

package cn.misatix.data.chatrecoverlib.mvp.common.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.b.h0;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.misatix.data.baselib.core.listener.BaseClickListener;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.entity.filter.FilterItem;
import cn.misatix.data.chatrecoverlib.ui.widget.listener.OnFilterItemSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with a single highlighted row, tracked by selectedPosition, which starts at the first
 * row.
 */
public class FilterOnlyOneSelectAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {

    public List<FilterItem> items = new ArrayList<>();

    public OnFilterItemSelectListener listener;
    public int selectedPosition = 0;


    public FilterOnlyOneSelectAdapter() {
        super(R.layout.item_filer_only_one_select_v2);
    }


    public void setListener(OnFilterItemSelectListener listener) {
        this.listener = listener;
    }
    /**
     * This uses the items' checked flags, not selectedPosition. Clicks only ever set checked to
     * true, so earlier picks stay in the result.
     */
    public List<FilterItem> getSelectedItems(){
        List<FilterItem> selectedItems = new ArrayList<>();
        for (FilterItem item : getData()) {
            if (item.isChecked())selectedItems.add(item);
        }

        return selectedItems;
    }

    @Override
    public void convert(@h0 BaseViewHolder holder, FilterItem item) {
        if (item == null) return;
        TextView fileTv = holder.getView(R.id.tv_file_info);
        RelativeLayout fl_pic = holder.getView(R.id.fl_pic);
        ImageView ivChose = holder.getView(R.id.iv_filter_chose);

        holder.setText(R.id.tv_file_sub, item.getPath());
        fileTv.setText(item.getName());
        // The highlight comes from the adapter position. Whether an item is checked does not
        // affect it.
        if (holder.getAdapterPosition() == selectedPosition) {
            ivChose.setVisibility(View.VISIBLE);
            fileTv.setTextColor(getContext().getResources().getColor(R.color.text_piceker_select));
        } else {
            ivChose.setVisibility(View.INVISIBLE);
            fileTv.setTextColor(getContext().getResources().getColor(R.color.text_piceker_unselect));
        }

        fl_pic.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                item.setChecked(true);
                if (listener != null) {
                    // The listener receives the position before selectedPosition is updated and
                    // the list is redrawn.
                    listener.onSelected(item, holder.getAdapterPosition());
                }
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });

    }

    /**
     * No redraw is triggered here; callers must refresh the list for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * The old size must be read before setNewData replaces the list.
     */
    public void setItems(List<FilterItem> items) {
        this.items = items;

        int oldSize = getData().size();
        setNewData(items);

        if (this.items != null) {
            int currentSize = items.size();

            if (oldSize == 0) {
                notifyDataSetChanged();
            } else {
                if (oldSize < currentSize) {
                    // Example: growing from 3 items to 5 calls notifyItemRangeChanged(3, 2).
                    notifyItemRangeChanged(oldSize, currentSize - oldSize);
                } else if (oldSize > currentSize) {
                    notifyDataSetChanged();
                }
            }
        }

    }
}

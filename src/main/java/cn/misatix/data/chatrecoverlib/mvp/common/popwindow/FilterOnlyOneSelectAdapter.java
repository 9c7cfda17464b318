/*
 * A BaseQuickAdapter for single-choice rows of BackupItem. The selectedPosition index alone
 * decides which row shows the check icon and the selected text colour. Tapping a row marks that
 * item checked, notifies the SelectionCallback, moves the index and rebinds every row.
 * getSelectedItems reads the items' checked flags, which are kept apart from selectedPosition.
 */
package cn.misatix.data.chatrecoverlib.mvp.common.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.ui.widget.ClickListener;
import cn.misatix.data.chatrecoverlib.R;
import app.backup.model.BackupItem;
import app.recovery.callback.SelectionCallback;

import java.util.ArrayList;
import java.util.List;

public class FilterOnlyOneSelectAdapter extends BaseQuickAdapter<BackupItem, BaseViewHolder> {

    public List<BackupItem> items = new ArrayList<>();

    public SelectionCallback listener;
    /**
     * Starts at 0, so the first row shows as selected until a tap or setSelectedPosition moves it.
     */
    public int selectedPosition = 0;


    public FilterOnlyOneSelectAdapter() {
        super(R.layout.item_filer_only_one_select_v2);
    }


    public void setListener(SelectionCallback listener) {
        this.listener = listener;
    }
    /**
     * Collects items whose checked flag is set. Taps set it true and nothing here clears it, so
     * after taps on two rows both are returned.
     */
    public List<BackupItem> getSelectedItems(){
        List<BackupItem> selectedItems = new ArrayList<>();
        for (BackupItem item : getData()) {
            if (item.isChecked())selectedItems.add(item);
        }

        return selectedItems;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BackupItem item) {
        // A null item leaves the holder showing whatever it was last bound to.
        if (item == null) return;
        TextView fileTv = holder.getView(R.id.tv_file_info);
        RelativeLayout fl_pic = holder.getView(R.id.fl_pic);
        ImageView ivChose = holder.getView(R.id.iv_filter_chose);

        holder.setText(R.id.tv_file_sub, item.getPath());
        fileTv.setText(item.getName());
        // Highlighting compares the holder's adapter position with the stored index, not the
        // item's checked flag.
        if (holder.getAdapterPosition() == selectedPosition) {
            ivChose.setVisibility(View.VISIBLE);
            fileTv.setTextColor(getContext().getResources().getColor(R.color.text_piceker_select));
        } else {
            ivChose.setVisibility(View.INVISIBLE);
            fileTv.setTextColor(getContext().getResources().getColor(R.color.text_piceker_unselect));
        }

        fl_pic.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                item.setChecked(true);
                if (listener != null) {
                    // The listener runs before selectedPosition is updated, so during onSelected
                    // the adapter still reports the old index.
                    listener.onSelected(item, holder.getAdapterPosition());
                }
                selectedPosition = holder.getAdapterPosition();
                // A full refresh is needed so the previously highlighted row also rebinds and
                // loses its icon.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Refreshes nothing itself; call it before data is set, or notify afterwards.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Compares the old and new sizes to choose a notification. For example, going from 3 to 5
     * items notifies range (3, 2), going from 0 or from 5 to 3 refreshes everything, and equal
     * sizes add no notification beyond setNewData's own. A null list skips all of these.
     */
    public void setItems(List<BackupItem> items) {
        this.items = items;

        int oldSize = getData().size();
        setNewData(items);

        if (this.items != null) {
            int currentSize = items.size();

            if (oldSize == 0) {
                notifyDataSetChanged();
            } else {
                if (oldSize < currentSize) {
                    notifyItemRangeChanged(oldSize, currentSize - oldSize);
                } else if (oldSize > currentSize) {
                    notifyDataSetChanged();
                }
            }
        }

    }
}

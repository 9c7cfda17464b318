/*
 * Shows a list of strings as numbered rows, using a layout id chosen by the caller.
 */
package cn.misatix.data.business.base.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources;

import java.util.List;

public class ComboHitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ComboHitAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        // The number is the holder's adapter position plus one, so the first row shows 1 and a
        // fixed separator. Because it is computed on each bind, the numbering follows the current
        // order.
        holder.setText(AppResources.Id.tv_num,(holder.getAdapterPosition()+1)+"、");
        holder.setText(AppResources.Id.tv_hit,item);
    }
}

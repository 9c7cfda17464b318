/*
 * Binds each describe entry of a goods item to an item_vip_privilege row: the entry's title goes
 * into the name text, and Glide loads the entry's icon URL into the icon image.
 */
package cn.belvotor.friend.recovery.ui.my.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.belvotor.friend.recovery.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ComboDesAdapter extends BaseQuickAdapter<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean, BaseViewHolder> {
    public ComboDesAdapter(@Nullable List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> data) {
        super(R.layout.item_vip_privilege,data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean bean) {
        holder.setText(R.id.tv_name,bean.getTitle());
        holder.setText(R.id.tv_name,bean.getTitle());
        // Loading into the same ImageView replaces any earlier Glide request on it, so a recycled
        // row shows this entry's icon rather than the previous entry's.
        Glide.with(getContext()).load(bean.getIcon_url()).into((ImageView) holder.getView(R.id.iv_icon));
    }
}

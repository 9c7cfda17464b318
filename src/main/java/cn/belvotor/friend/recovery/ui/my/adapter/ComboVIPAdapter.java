/*
 * Renders the price options of a goods list as item_vip_combo rows. convert fills in the name and
 * the current price, hands the reference price to bindOldPrice, and shows or hides the marketing
 * label; applyComboStyle then colours the row by the entry's selection flag. Each helper sets
 * every view it touches on every call, because rows are recycled and an unset view would keep the
 * previous entry's look.
 */
package cn.belvotor.friend.recovery.ui.my.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.belvotor.friend.recovery.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ComboVIPAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder>  {

    public ComboVIPAdapter(@Nullable List<GoodListBean.GoodsPriceArrayBean> data) {
        super(R.layout.item_vip_combo,data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GoodListBean.GoodsPriceArrayBean bean) {
        holder.setText(R.id.tv_combo, bean.getGoods_name());
        holder.setText(R.id.tv_price, bean.getGoods_true_price());
        bindOldPrice(bean, holder);
        // An empty or null label hides the whole label container with GONE, so it takes no space.
        // Otherwise the container is shown and filled, which also undoes a GONE left on a recycled
        // row.
        if (TextUtils.isEmpty(bean.getGoods_marketing_label())) {
            ((View) holder.getView(R.id.ll_container_hot)).setVisibility(View.GONE);
        } else {
            ((View) holder.getView(R.id.ll_container_hot)).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_hot_title, bean.getGoods_marketing_label());
        }
        applyComboStyle(bean, holder);
    }

    /**
     * Picks what the reference price view shows: the detail text as plain text when it is present,
     * else the list price struck through, else an empty string so that a recycled row drops its
     * old price.
     */
    private void bindOldPrice(GoodListBean.GoodsPriceArrayBean bean, BaseViewHolder holder) {
        TextView oldPriceTxt = (TextView) holder.getView(R.id.tv_old_price);
        if (!TextUtils.isEmpty(bean.getGoods_price_detail())) {
            oldPriceTxt.setText(bean.getGoods_price_detail());
            // Clearing all paint flags removes a strike-through left from a time this view showed
            // a struck price.
            oldPriceTxt.getPaint().setFlags(0);
        } else if (!TextUtils.isEmpty(bean.getGoods_price())) {
            oldPriceTxt.setText(bean.getGoods_price());
            // 16 is Paint's strike-through flag. setFlags replaces the whole flag set, which is
            // why anti-aliasing is switched back on just below.
            oldPriceTxt.getPaint().setFlags(16);
            oldPriceTxt.getPaint().setAntiAlias(true);
        } else {
            oldPriceTxt.setText("");
        }
    }

    /**
     * Selection changes the background and the price colours. The reference price is red whenever
     * detail text exists, whether or not the entry is selected, and dark gray otherwise.
     */
    private void applyComboStyle(GoodListBean.GoodsPriceArrayBean bean, BaseViewHolder holder) {
        if (bean.isSelec()) {
            holder.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_comb_s);
            holder.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.combo_text));
            holder.setTextColor(R.id.tv_rmb_str, getContext().getResources().getColor(R.color.combo_text));
            if (!TextUtils.isEmpty(bean.getGoods_price_detail())) {
                holder.setTextColor(R.id.tv_old_price, Color.parseColor("#ff0000"));
            } else {
                holder.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.text_gray_333333));
            }
        } else {
            holder.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_comb_n);
            holder.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.text_gray_222222));
            holder.setTextColor(R.id.tv_rmb_str, getContext().getResources().getColor(R.color.text_gray_222222));
            if (!TextUtils.isEmpty(bean.getGoods_price_detail())) {
                holder.setTextColor(R.id.tv_old_price, Color.parseColor("#ff0000"));
            } else {
                holder.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.text_gray_333333));
            }
        }
    }
}

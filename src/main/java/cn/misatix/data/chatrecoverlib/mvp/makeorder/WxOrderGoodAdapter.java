/*
 * Binds each good of a price list into a row: its name, current price, a reference price line, an
 * optional marketing label, and a look that follows the item's selection flag. The flag is read
 * from the item, so code that changes it must notify the adapter for the row to redraw.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.core.data.chatrecover.R;

import org.jetbrains.annotations.NotNull;

public class WxOrderGoodAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {
    public WxOrderGoodAdapter() {
        super(R.layout.item_wx_order_good);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, GoodListBean.GoodsPriceArrayBean item) {
        holder.setText(R.id.tv_combo, item.getGoods_name());
        holder.setText(R.id.tv_price, item.getGoods_true_price());
        bindOldPrice(item, holder);
        // An empty label hides the hot tag, so a recycled row does not keep an old label.
        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            holder.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_hot_title, item.getGoods_marketing_label());
        }
        applySelectStyle(item, holder);
    }

    /**
     * Prefers the price detail text drawn plainly, then the list price with a strike-through, and
     * otherwise leaves the line blank. Resetting the flags to 0 matters because rows are reused
     * and may still carry the strike-through.
     */
    private void bindOldPrice(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder holder) {
        TextView textView = holder.getView(R.id.tv_old_price);
        if (!TextUtils.isEmpty(item.getGoods_price_detail())) {
            textView.setText(item.getGoods_price_detail());
            textView.getPaint().setFlags(0);
        } else if (!TextUtils.isEmpty(item.getGoods_price())) {
            textView.setText(item.getGoods_price());
            //中间线
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //设置抗锯齿
            textView.getPaint().setAntiAlias(true);
        } else {
            textView.setText("");
        }
    }

    /**
     * Selected rows get the highlighted background and an orange name; other rows get the normal
     * background, a gray name and a hidden iv_selec.
     */
    private void applySelectStyle(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder holder) {
        if (item.isSelec()) {
            holder.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            holder.setTextColor(R.id.tv_combo, Color.parseColor("#FF5E00"));
        } else {
            holder.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_n);
            holder.getView(R.id.iv_selec).setVisibility(View.GONE);
            holder.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
        }
    }
}

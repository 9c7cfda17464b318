/*
 * Binds each goods price option to an item_wx_order_good_2 row: name, discounted price,
 * struck-through original price, price detail, an optional marketing label and a selected or
 * unselected look. The public showPrice flag is read on every bind, so changing it only affects
 * rows bound after the change.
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

import app.data.chat.recover.R;

import org.jetbrains.annotations.NotNull;

public class WxOrderGoodV2Adapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    /**
     * Controls whether the discounted price, its unit and the original price are shown; it
     * defaults to showing them.
     */
    public boolean showPrice = true;

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public boolean getShowPrice() {
        return showPrice;
    }

    public WxOrderGoodV2Adapter() {
        super(R.layout.item_wx_order_good_2);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {
        item.toString();
        helper.setText(R.id.tv_combo, item.getGoods_name());
        // 折扣价格
        helper.setText(R.id.tv_price, item.getGoods_true_price());
        // 原价
        bindPriceView(item, helper);

        // Visibility is set on every bind because a recycled row keeps whatever state it had for
        // the item it showed before.
        helper.setVisible(R.id.tv_price, showPrice);
        helper.setVisible(R.id.tv_unit, showPrice);

        // TextUtils.isEmpty treats both a null and an empty label as no label, which hides the
        // whole hot container.
        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            helper.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hot_title, item.getGoods_marketing_label());
        }
        updateSelectState(item, helper);

    }

    private void bindPriceView(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        TextView tv_old_price = helper.getView(R.id.tv_old_price);
        helper.setText(R.id.tv_explain, item.getGoods_price_detail());
        tv_old_price.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        tv_old_price.setText(item.getGoods_price());
        // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is turned
        // back on after it; in this variant the strike-through is applied to every row.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_old_price.getPaint().setAntiAlias(true);
    }

    private void updateSelectState(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        if (item.isSelec()) {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            helper.setTextColor(R.id.tv_combo, Color.parseColor("#FF5E00"));
        } else {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_n);
            helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
        }
    }
}

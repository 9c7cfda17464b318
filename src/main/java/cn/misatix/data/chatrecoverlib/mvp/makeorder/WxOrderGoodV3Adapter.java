/*
 * Binds each goods price option to an item_wx_order_good row, always showing the prices and the
 * price detail. The original price gets a strike-through only when its text holds the marker word,
 * and the selection state picks the row background and the name color.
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

public class WxOrderGoodV3Adapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public WxOrderGoodV3Adapter() {
        super(R.layout.item_wx_order_good);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {
        helper.setText(R.id.tv_combo, item.getGoods_name());
        // 折扣价格
        helper.setText(R.id.tv_price, item.getGoods_true_price());
        // 原价
        bindPriceView(item, helper);

        // A null or empty label hides the hot container; the else branch must set VISIBLE again
        // because a recycled row may have been hidden for an earlier item.
        if (TextUtils.isEmpty(item.getGoods_marketing_label())){
            helper.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hot_title,item.getGoods_marketing_label());
        }
        updateSelectState(item, helper);

    }

    private void bindPriceView(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        TextView tv_old_price = helper.getView(R.id.tv_old_price);
        TextView tv_goods_detail = helper.getView(R.id.tv_goods_detail);
            tv_goods_detail.setVisibility(View.VISIBLE);
            tv_goods_detail.setText(item.getGoods_price_detail());
            tv_old_price.setText(item.getGoods_price());
            // 只有标注为原价时才显示删除线
            if (item.getGoods_price() != null && item.getGoods_price().contains("原价")){
                tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                // Clearing the flags matters on recycled rows, since a TextView that once showed a
                // marked price would otherwise keep its strike-through; for example "原价 99" is
                // struck through while "99" is drawn plain.
                tv_old_price.getPaint().setFlags(0);
            }
            // This is set after setFlags, which overwrote the anti-alias flag along with all the
            // others.
            tv_old_price.getPaint().setAntiAlias(true);//抗锯齿
    }

    private void updateSelectState(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        if (item.isSelec()) {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            helper.setTextColor(R.id.tv_combo, Color.parseColor("#FF5E00"));
        } else {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_n);
            // Unselected rows also hide the iv_selec view.
            helper.getView(R.id.iv_selec).setVisibility(View.GONE);
            helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
        }
    }
}

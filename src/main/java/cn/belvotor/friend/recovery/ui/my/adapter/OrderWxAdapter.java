/*
 * Shows goods price options as item_wx_good rows, each with a name, a current price prefixed with
 * the yen sign, a remark, and a reference price chosen by bindOldPrice. The constructor passes no
 * data, so the list is supplied later. Rows differ only in their icon: the first position gets one
 * payment icon and every later position gets another.
 */
package cn.belvotor.friend.recovery.ui.my.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import cn.belvotor.friend.recovery.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class OrderWxAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {
    public OrderWxAdapter() {
        super(R.layout.item_wx_good);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, GoodListBean.GoodsPriceArrayBean bean) {
        holder.setText(R.id.tv_name, bean.getGoods_name());
        holder.setText(R.id.tv_price,"¥"+bean.getGoods_true_price());
        bindOldPrice(bean, holder);
        holder.setText(R.id.tv_des,bean.getRemark());
        if(holder.getAdapterPosition() == 0){
            holder.setImageResource(R.id.iv_icon,R.mipmap.icon_apk31_payment3);
        }else{
            holder.setImageResource(R.id.iv_icon,R.mipmap.icon_apk31_payment2);
        }
    }

    /**
     * Uses the same rule as the combo adapter. Detail text is shown plain. Failing that, the list
     * price is struck through with paint flag 16 and anti-aliasing is restored. Failing both, the
     * text is emptied so that a recycled row loses its old value.
     */
    private void bindOldPrice(GoodListBean.GoodsPriceArrayBean bean, BaseViewHolder holder) {
        TextView oldPriceTxt = (TextView) holder.getView(R.id.tv_old_price);
        if (!TextUtils.isEmpty(bean.getGoods_price_detail())) {
            oldPriceTxt.setText(bean.getGoods_price_detail());
            oldPriceTxt.getPaint().setFlags(0);
        } else if (!TextUtils.isEmpty(bean.getGoods_price())) {
            oldPriceTxt.setText(bean.getGoods_price());
            oldPriceTxt.getPaint().setFlags(16);
            oldPriceTxt.getPaint().setAntiAlias(true);
        } else {
            oldPriceTxt.setText("");
        }
    }

}

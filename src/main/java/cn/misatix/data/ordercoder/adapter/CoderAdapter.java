/*
 * Binds each CoderBean to an item_wx_coder row of a BaseQuickAdapter list. The avatar is loaded
 * with Glide and cropped to a circle. The name, level, skills and check fee are set as text, and
 * the last two carry a fixed prefix.
 */
package cn.misatix.data.ordercoder.adapter;

import android.widget.ImageView;

import cn.misatix.data.ordercoder.bean.CoderBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;

import org.jetbrains.annotations.NotNull;

/**
 * Engineer cards of the manual recovery list (item_wx_coder): avatar, name, level, skills and
 * check fee.
 */
public class CoderAdapter extends BaseQuickAdapter<CoderBean, BaseViewHolder> {

    public CoderAdapter() {
        super(LayoutRes.item_wx_coder);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CoderBean bean) {
        ImageView header = helper.getView(IdRes.iv_header);
        // Glide.with(header) ties the load to the view, and into(header) replaces any earlier
        // request on a recycled row. Because of this, a reused row never shows an old avatar once
        // the new load is set.
        Glide.with(header).load(bean.getHead_url()).circleCrop().into(header);
        helper.setText(IdRes.tv_name, bean.getName());
        helper.setText(IdRes.tv_level, bean.getLevel());
        // The text is built by string concatenation, so a null descripe shows as "擅长：null".
        helper.setText(IdRes.tv_content, "擅长：" + bean.getDescripe());
        // price is a String and is shown as it is, so "99" displays as "检测费：¥99".
        helper.setText(IdRes.tv_nums, "检测费：¥" + bean.getPrice());
    }
}

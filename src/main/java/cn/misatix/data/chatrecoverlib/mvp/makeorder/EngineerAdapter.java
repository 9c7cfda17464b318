/*
 * Binds each EngineerBean to one row of the item_wx_coder layout in a BaseQuickAdapter list. For
 * every row, convert loads the avatar URL into the header image through a circle-cropped Glide
 * request and fills in the name. It then picks the level badge's text, colour and background from
 * the bean's level, and finally writes the skill line and the recovered order count.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.widget.ImageView;

import app.data.lib.chat.R;

import cn.misatix.data.http.core.bean.order.EngineerBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.jetbrains.annotations.NotNull;

public class EngineerAdapter extends BaseQuickAdapter<EngineerBean, BaseViewHolder> {

    public EngineerAdapter() {
        super(R.layout.item_wx_coder);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, EngineerBean bean) {
        ImageView header = helper.getView(R.id.iv_header);

        String headerUrl = bean.getAvatar();
        ((RequestBuilder) Glide.with(header)
                .load(bean.getAvatar())
                .circleCrop())
                .into(header);

        helper.setText(R.id.tv_name, bean.getName());
        // Levels 3 and 4 each get their own badge. Any other value, such as 0 or 1, falls to the
        // default badge, which uses level 4's text colour with a third background.
        switch (bean.getLevel()){
            case 3:
                helper.setText(R.id.tv_level, "中级工程师");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#070C30"));
                helper.setBackgroundResource(R.id.tv_level, R.drawable.shape_bg_level_engineer1);
                break;
            case 4:
                helper.setText(R.id.tv_level, "高级工程师");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#A46656"));
                helper.setBackgroundResource(R.id.tv_level, R.drawable.shape_bg_level_engineer);
                break;
            default:
                helper.setText(R.id.tv_level, "普通工程师");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#A46656"));
                helper.setBackgroundResource(R.id.tv_level, R.drawable.shape_bg_level_engineer2);
                break;
        }

        helper.setText(R.id.tv_content, "擅长："+bean.getSkill());

        // The empty-string prefix hands setText text. If the getter returns an int, passing it
        // bare would pick the overload that takes a string resource id.
        helper.setText(R.id.tv_nums, ""+bean.getRecover_order_number());

    }
}

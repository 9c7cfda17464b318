/*
 * Renders EngineerBean rows for a BaseQuickAdapter list using the item_wx_coder_v2 layout, filling
 * the same fields as the first engineer adapter. In convert, Glide loads the avatar as a
 * circle-cropped image into the header view, and the name is set. A switch on the bean's level
 * then chooses the badge's label, colour and background. Last come the skill line and the
 * recovered order count.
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

public class EngineerV2Adapter extends BaseQuickAdapter<EngineerBean, BaseViewHolder> {

    public EngineerV2Adapter() {
        super(R.layout.item_wx_coder_v2);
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
        // Only levels 3 and 4 have dedicated badges. Every other level, including 0 or negative
        // values, shows the default label with level 4's text colour and the third background
        // drawable.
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

        // Prefixing with an empty string makes the argument a string. A bare int here would be
        // taken by setText as a string resource id.
        helper.setText(R.id.tv_nums, ""+bean.getRecover_order_number());

    }
}

/*
 * Fills one item_wx_coder_v3 row per EngineerBean in a BaseQuickAdapter list. convert loads the
 * avatar as a circle-cropped Glide image and sets the name. It then maps the level to one of three
 * badge styles and writes the skill text and the recovered order count. This layout also shows the
 * engineer's working-time string.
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

public class EngineerV3Adapter extends BaseQuickAdapter<EngineerBean, BaseViewHolder> {

    public EngineerV3Adapter() {
        super(R.layout.item_wx_coder_v3);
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
        // Level 3 and level 4 get distinct badges. Any other level uses the default badge, which
        // shares level 4's text colour but has its own background.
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
        // The empty-string concatenation turns the value into text. An int passed bare would go to
        // the string-resource overload of setText.
        helper.setText(R.id.tv_nums, ""+bean.getRecover_order_number());
        // The concatenation also means a null work-time string is shown as the text "null" rather
        // than throwing.
        helper.setText(R.id.tv_years, ""+bean.getWork_time_str());

    }
}

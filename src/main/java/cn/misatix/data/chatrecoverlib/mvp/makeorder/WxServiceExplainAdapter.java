/*
 * Shows a list of service explanation strings, passing each one through AppHelper.toHalfWidth
 * before it is displayed.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.data.chat.recover.R;

import app.util.AppHelper;

import org.jetbrains.annotations.NotNull;

public class WxServiceExplainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public WxServiceExplainAdapter() {
        super(R.layout.item_wx_service_explain);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        // The row at adapter position 0 gets a highlight color and every other row gets the gray
        // text color; the color is set on each bind because rows are recycled.
        tv_content.setTextColor(helper.getAdapterPosition() == 0 ? Color.parseColor("#ED655C") : getContext().getResources().getColor(R.color.text_gray_666666));
        tv_content.setText(AppHelper.toHalfWidth(item));
    }
}

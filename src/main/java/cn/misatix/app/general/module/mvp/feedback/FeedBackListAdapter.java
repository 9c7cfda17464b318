/*
 * Binds feedback items to rows that show the question, the reply and their times. Long texts are
 * cut to about three lines with "..." and a toggle row below them. Each item keeps its own
 * expanded flags, and the toggles flip those flags. When status is 2 the reply is shown with the
 * same truncation; any other status shows a red placeholder and hides the reply time. Truncation
 * is measured after layout, because it needs the TextView's real width.
 */
package cn.misatix.app.general.module.mvp.feedback;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.utils.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.ui.widget.ClickListener;
import app.lib.general.module.config.R;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class FeedBackListAdapter extends BaseQuickAdapter<UserFeedbackListBean, BaseViewHolder> {
    public FeedBackListAdapter(@Nullable List<UserFeedbackListBean> data) {
        super(R.layout.item_feedback_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, UserFeedbackListBean item) {
        LinearLayout moreQContainer = (LinearLayout) helper.getView(R.id.ll_more_q);
        LinearLayout moreAContainer = (LinearLayout) helper.getView(R.id.ll_more_a);
        TextView questionContentView = (TextView) helper.getView(R.id.tv_q);
        TextView answerContentView = (TextView) helper.getView(R.id.tv_a);
        TextView moreQContentView = (TextView) helper.getView(R.id.tv_expand_q);
        TextView moreAContentView = (TextView) helper.getView(R.id.tv_expand_a);
        ImageView moreQView = (ImageView) helper.getView(R.id.iv_expand_q);
        ImageView moreAView = (ImageView) helper.getView(R.id.iv_expand_a);

        // Recycled rows may still show the toggles from an earlier item, so both are hidden until
        // ellipsizeContent decides.
        moreQContainer.setVisibility(View.GONE);
        moreAContainer.setVisibility(View.GONE);
        // Posted so that getWidth returns the laid-out width; before layout it would be 0 and
        // every text would count as too long.
        questionContentView.post(() -> ellipsizeContent(item.getContent(), questionContentView, moreQContainer, moreQContentView, moreQView, item.isExpansionQ()));
        if (item.getStatus() == 2) {
            answerContentView.setTextColor(Color.parseColor("#222222"));
            helper.setVisible(R.id.tv_a_time, true);
            answerContentView.post(() -> ellipsizeContent(item.getReply(), answerContentView, moreAContainer, moreAContentView, moreAView, item.isExpansionA()));
        } else {
            answerContentView.setText("待回复");
            answerContentView.setTextColor(Color.parseColor("#FA2222"));
            helper.setVisible(R.id.tv_a_time, false);
        }
        // Times are multiplied by 1000, which treats the stored values as seconds and passes
        // milliseconds to the formatter.
        helper.setText(R.id.tv_q_time, DateUtil.switchFomatTime(item.getCreate_time() * 1000L));
        helper.setText(R.id.tv_a_time, DateUtil.switchFomatTime(item.getUpdate_time() * 1000L));
        moreQContainer.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Flips the flag stored on the item. Expanding shows the full text with the
                // collapse label; collapsing runs the truncation again.
                item.setExpansionQ(!item.isExpansionQ());
                if (item.isExpansionQ()) {
                    questionContentView.setText(item.getContent());
                    moreQContentView.setText("收起");
                    moreQView.setImageResource(R.mipmap.item_msg_more_up);
                } else {
                    ellipsizeContent(item.getContent(), questionContentView, moreQContainer, moreQContentView, moreQView, false);
                }
            }
        });

        // The reply toggle is wired only for items with a reply, matching where the reply text is
        // set.
        if (item.getStatus() == 2) {
            moreAContainer.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    item.setExpansionA(!item.isExpansionA());
                    if (item.isExpansionA()) {
                        answerContentView.setText(item.getReply());
                        moreAContentView.setText("收起");
                        moreAView.setImageResource(R.mipmap.item_msg_more_up);
                    } else {
                        ellipsizeContent(item.getReply(), answerContentView, moreAContainer, moreAContentView, moreAView, false);
                    }
                }
            });
        }


    }

    /**
     * Treats the text as one long line and compares its width with three line widths. Text that
     * fits is shown whole with the toggle hidden. Otherwise characters are cut from the end until
     * the text, the "..." and a fixed reserve fit, and isExpansion chooses the label and icon.
     */
    public void ellipsizeContent(String text, TextView textView, LinearLayout moreContainer, TextView moreView, ImageView moreIconView, boolean isExpansion) {
        float textWidth;
        float ellipsisWidth;
        int maxLine = 3;
        float lineWidth = textView.getWidth();
        // Fixed width kept free out of the three-line budget, in the paint's pixel units.
        float TEXT_MORE_WIDTH = 80;

        float allText = textView.getPaint().measureText(text);
        // Example: with a width of 300 and a text width of 800, 800/3 ≈ 266.7 ≤ 300, so the full
        // text is shown; a text width of 1200 gives 400 > 300, so it is cut.
        if (lineWidth >= allText / maxLine) {
            textView.setText(text);
            moreContainer.setVisibility(View.GONE);
        } else {
            moreContainer.setVisibility(View.VISIBLE);
            /**
             * 计算 文本长度
             */
            textWidth = textView.getPaint().measureText(text);
            /**
             * 这个是省略号的长度
             */
            ellipsisWidth = textView.getPaint().measureText("...");
            while (true) {
                // Example: with width 300 and "..." at 20, the budget is 900 − 80 = 820.
                // Characters are removed one at a time until textWidth drops below 800, and then
                // "..." is added.
                if (lineWidth * maxLine - textWidth - TEXT_MORE_WIDTH <= ellipsisWidth) {
                    text = text.substring(0, text.length() - 1);
                    textWidth = textView.getPaint().measureText(text);
                } else {
                    break;
                }
            }
            textView.setText(text + "...");
            if (isExpansion) {
                moreView.setText("收起");
                moreIconView.setImageResource(R.mipmap.item_msg_more_up);
            } else {
                moreView.setText("展开全部");
                moreIconView.setImageResource(R.mipmap.item_msg_more);
            }
        }
    }
}

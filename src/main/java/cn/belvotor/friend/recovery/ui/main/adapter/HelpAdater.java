/*
 * Binds each help question-and-answer entry into an item_help row and numbers the questions from
 * one using the row's adapter position.
 */
package cn.belvotor.friend.recovery.ui.main.adapter;

import cn.belvotor.friend.recovery.R;
import cn.misatix.data.http.core.bean.other.HelpQuestionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class HelpAdater extends BaseQuickAdapter<HelpQuestionBean, BaseViewHolder> {

    public HelpAdater() {
        super(R.layout.item_help);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, HelpQuestionBean item) {
        // The int addition runs before the string concatenation, so position 0 gives "1." and
        // position 5 gives "6." in front of the question.
        holder.setText(R.id.tv_question, holder.getAdapterPosition() + 1 + "." + item.getQuestion());
        holder.setText(R.id.tv_answer, item.getAnswer());
    }
}

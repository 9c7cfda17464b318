/*
 * Lists questions, each with its own three-column grid of answers driven by a nested
 * CheckAnswerAdapter, and lets the user pick one answer per question. Clicks write the choice back
 * into the shared question and answer beans. getSelectedAnswers and getTotalScore later read those
 * beans from this adapter's data to build a summary string and a summed score.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;

import org.jetbrains.annotations.NotNull;

public class CheckQuestionAdapter extends BaseQuickAdapter<RecoverPageCheckConfigBean.FormBean, BaseViewHolder> {
    public CheckQuestionAdapter() {
        super(LayoutRes.item_question);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, RecoverPageCheckConfigBean.FormBean item) {
        baseViewHolder.setText(IdRes.tv_title, item.getQuestion());
        RecyclerView recyclerView = baseViewHolder.getView(IdRes.rv_answer);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        // A new answer adapter is made on each bind and given the question's own answer list.
        // Selections therefore change the very beans this outer adapter reads later.
        CheckAnswerAdapter answerAdapter = new CheckAnswerAdapter();
        recyclerView.setAdapter(answerAdapter);
        answerAdapter.setNewInstance(item.getAnswer_list());
        answerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing every flag before setting the clicked one leaves at most one selected
                // answer per question.
                for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answer : answerAdapter.getData()) {
                    answer.setSelect(false);
                }
                // Marks the question answered; the activity's submit handler checks this flag for
                // every question before scanning.
                item.setAnswerd(true);
                answerAdapter.getData().get(position).setSelect(true);
                answerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Joins each question with its chosen answer in 【】 brackets, separated by semicolons.
     * Questions Q1 and Q2 answered A and B give Q1【A】;Q2【B】, and no selection gives an empty
     * string.
     */
    public String getSelectedAnswers() {
        String selecteds = "";
        for (RecoverPageCheckConfigBean.FormBean item : getData()) {
            for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answer : item.getAnswer_list()) {
                if (answer.isSelect()) {
                    if (TextUtils.isEmpty(selecteds)) {
                        selecteds = item.getQuestion() + "【" + answer.getAnswer() + "】";
                    } else {
                        selecteds = selecteds + ";" + item.getQuestion() + "【" + answer.getAnswer() + "】";
                    }
                }
            }
        }
        return selecteds;
    }

    /**
     * Sums the score of each selected answer across all questions. With nothing selected the
     * result is 0.
     */
    public int getTotalScore() {
        int score = 0;
        for (RecoverPageCheckConfigBean.FormBean item : getData()) {
            for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answer : item.getAnswer_list()) {
                if (answer.isSelect()) {
                    score += answer.getScore();
                }
            }
        }
        return score;
    }
}

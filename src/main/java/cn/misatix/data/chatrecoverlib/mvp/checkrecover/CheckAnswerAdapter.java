/*
 * Binds one answer option into a row: a checked or unchecked icon, chosen from the answer's select
 * flag, next to the answer text. The flag is changed by the question adapters, and this adapter
 * only reflects it.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources.IconRes;
import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;

import org.jetbrains.annotations.NotNull;

public class CheckAnswerAdapter extends BaseQuickAdapter<RecoverPageCheckConfigBean.FormBean.AnswerListBean, BaseViewHolder> {
    public CheckAnswerAdapter() {
        super(LayoutRes.item_answer);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, RecoverPageCheckConfigBean.FormBean.AnswerListBean answerListBean) {
        // The icon is recomputed on every bind, so notifyDataSetChanged after flags change redraws
        // each row's checked state.
        baseViewHolder.setImageResource(IdRes.iv_check, answerListBean.isSelect() ? IconRes.ic_audio_list_check : IconRes.ic_audio_list_uncheck);
        baseViewHolder.setText(IdRes.tv_answer, answerListBean.getAnswer());
    }
}

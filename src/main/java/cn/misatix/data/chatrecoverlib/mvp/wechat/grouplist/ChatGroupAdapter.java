/*
 * Binds chat group rows: name, time and last message text, with a circular avatar loaded by Glide
 * that falls back to a default image on error. In edit mode each row shows a checkbox whose state
 * is stored on the bean itself, so getSelectedItems can collect the checked beans, and
 * selectListener hears of each change by adapter position.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.data.lib.chat.R;
import app.util2.ProgressListener;
import app.util2.WxDbHelper;

import com.bumptech.glide.Glide;
import app.picker.filter.DateFormatUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupAdapter extends BaseQuickAdapter<ChatGroupBean, BaseViewHolder> {

    public boolean editMode;
    public ProgressListener selectListener;

    public ChatGroupAdapter() {
        super(R.layout.item_group);
        editMode = false;
    }

    /**
     * Rebinds every row so the checkbox visibility set in convert follows the new mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the beans flagged selected, in data order, skipping null entries; it
     * is empty when nothing is checked.
     */
    public List<ChatGroupBean> getSelectedItems() {
        List<ChatGroupBean> fileElementBeans = new ArrayList<>();
        List<ChatGroupBean> listFileElementBeans = getData();
        for (ChatGroupBean bean : listFileElementBeans) {
            if (bean != null && bean.isSelected()) {
                fileElementBeans.add(bean);
            }
        }
        return fileElementBeans;
    }

    public void setSelectListener(ProgressListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ChatGroupBean s) {
        s.toString();
        baseViewHolder.setText(R.id.tv_name, s.getGroupName());
        // Name and message turn red when WxDbHelper.isValidContact accepts the talker type and
        // group id, and are near-black otherwise.
        baseViewHolder.setTextColor(R.id.tv_name,
                Color.parseColor(WxDbHelper.isValidContact(s.getTalkerType(), s.getGropid())
                        ? "#EE0B0B" : "#222222"));
        baseViewHolder.setText(R.id.tv_time, DateFormatUtils.formatTime(s.getTime()));
        baseViewHolder.setText(R.id.tv_msg, s.getContent());
        baseViewHolder.setTextColor(R.id.tv_msg,
                Color.parseColor(WxDbHelper.isValidContact(s.getTalkerType(), s.getGropid())
                        ? "#EE0B0B" : "#222222"));
        ImageView ivHeader = (ImageView) baseViewHolder.getView(R.id.iv_header);
        String headUrlText = "headurl:" + s.getHeadurl();
        Glide.with(ivHeader.getContext())
                .load(s.getHeadurl())
                .error(R.mipmap.ic_wx_header)
                .circleCrop()
                .into(ivHeader);
        CheckBox ck_select = (CheckBox) baseViewHolder.getView(R.id.ck_select);
        ck_select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The listener is detached before setChecked so that restoring a recycled row's state does
        // not fire the previous row's listener and change that other bean.
        ck_select.setOnCheckedChangeListener(null);
        ck_select.setChecked(s.isSelected());
        ck_select.setOnCheckedChangeListener((buttonView, isChecked) -> {
            s.setSelected(isChecked);
            ((BaseActivity) baseViewHolder.itemView.getContext()).hideSoftInput(ck_select);
            if (selectListener != null) {
                // Passes the adapter position read at click time rather than at bind time.
                selectListener.onProgress(baseViewHolder.getAdapterPosition());
            }
        });

        ivHeader.setOnClickListener(v -> {

        });
    }
}

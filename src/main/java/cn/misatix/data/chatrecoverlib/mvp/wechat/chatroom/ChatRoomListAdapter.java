/*
 * Binds each chat room to a row with its name, a circular avatar loaded by Glide with a fallback
 * image, and a checkbox that is visible only in edit mode. The checked state is stored on the bean
 * itself. getSelectedItems reads it back, and selectListener is told the row's adapter position
 * after each change.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.core.modules.chatrecover.R;
import app.util2.ProgressListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListAdapter extends BaseQuickAdapter<ChatRoomBean, BaseViewHolder> {
    public boolean editMode = false;
    /**
     * Optional, may be null. It is called after a checkbox changes, never when selection is
     * changed in code.
     */
    public ProgressListener selectListener;

    public ChatRoomListAdapter() {
        super(R.layout.item_contact);
    }

    public void setEditMode(boolean b) {
        editMode = b;
        notifyDataSetChanged();

    }

    /**
     * A new list is built on every call, in adapter order, with null items skipped. It is empty,
     * not null, when nothing is selected.
     */
    public List<ChatRoomBean> getSelectedItems() {
        List<ChatRoomBean> selected = new ArrayList<>();
        for (ChatRoomBean item : getData()) {
            if (item != null && item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void setSelectListener(ProgressListener listener) {
        selectListener = listener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ChatRoomBean item) {
        item.toString();
        helper.setText(R.id.tv_name, item.getChatroom().getShowname());
        ImageView iv = helper.getView(R.id.iv_header);
        String url = "headurl:" + item.getChatroom().getHeadurl();
        (com.bumptech.glide.Glide.with(iv.getContext()).load(item.getChatroom().getHeadurl()).error(R.mipmap.ic_wx_header).circleCrop()).into(iv);
        CheckBox checkBox = helper.getView(R.id.ck_select);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The old listener is removed first, because a recycled view still holds the previous
        // bean's listener. Otherwise setChecked would fire it and flip that bean's flag.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            ((BaseActivity) helper.itemView.getContext()).hideSoftInput(checkBox);
            if (selectListener != null) {
                selectListener.onProgress(helper.getAdapterPosition());
            }
        });
    }
}

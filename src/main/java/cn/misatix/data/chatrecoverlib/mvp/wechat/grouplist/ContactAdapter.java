/*
 * Binds contact rows: display name, an optional remark line, a circular Glide avatar with a
 * default image on error, and a first-letter section header. The header letter appears on the
 * first data row and wherever PinyinUtil.getFirstLetter of the display name differs from the
 * previous row's, and it is hidden for rows that WxDbHelper.isValidContact accepts. Edit mode and
 * selection keep the checked state on each bean and report changes to selectListener by adapter
 * position.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.data.lib.chat.R;
import app.util2.ProgressListener;
import app.util2.WxDbHelper;
import app.util2.PinyinUtil;

import com.bumptech.glide.Glide;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public boolean editMode;
    public ProgressListener selectListener;

    public ContactAdapter() {
        super(R.layout.item_contact);
        editMode = false;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public List<ContactBean> getSelectedItems() {
        List<ContactBean> fileElementBeans = new ArrayList<>();
        List<ContactBean> listFileElementBeans = getData();
        for (ContactBean bean : listFileElementBeans) {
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
    public void convert(@NonNull BaseViewHolder baseViewHolder, ContactBean s) {
        baseViewHolder.setText(R.id.tv_name, s.getShowname());
        // Name turns red when WxDbHelper.isValidContact accepts the contact type and username,
        // near-black otherwise; such rows also lose their letter header below.
        baseViewHolder.setTextColor(R.id.tv_name,
                Color.parseColor(WxDbHelper.isValidContact(s.getType(), s.getUsername())
                        ? "#EE0B0B" : "#262626"));
        // The remark line is gone when the remark is empty; otherwise it shows the remark after a
        // fixed label.
        baseViewHolder.setGone(R.id.tv_name1, TextUtils.isEmpty(s.getConRemark()));
        baseViewHolder.setText(R.id.tv_name1, "备注："+(TextUtils.isEmpty(s.getConRemark()) ? "" : s.getConRemark()));
        ImageView ivHeader = (ImageView) baseViewHolder.getView(R.id.iv_header);
        Glide.with(ivHeader)
                .load(s.getHeadurl())
                .error(R.mipmap.ic_wx_header)
                .circleCrop()
                .into(ivHeader);

        TextView tvLetter = baseViewHolder.getView(R.id.tv_first_letter);
        // Only one header slot is counted, however many header layouts exist, so data index 0 is
        // expected at adapter position headCount.
        int headCount = 0;
        if (getHeaderLayoutCount() > 0) {
            headCount = 1;
        }
        try {
            // Show the first letter only where it differs from the previous item's
            if (baseViewHolder.getAdapterPosition() == headCount) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(PinyinUtil.getFirstLetter(s.getShowname()));
            } else {
                // layoutPosition - (headCount + 1) is the data index of the previous row: with one
                // header, the row at layout position 3 is data index 2 and compares with data
                // index 1.
                if (!TextUtils.equals(PinyinUtil.getFirstLetter(s.getShowname()),
                        PinyinUtil.getFirstLetter(getItem(baseViewHolder.getLayoutPosition() - (headCount+1)).getShowname()))) {
                    tvLetter.setVisibility(View.VISIBLE);
                    tvLetter.setText(PinyinUtil.getFirstLetter(s.getShowname()));
                } else {
                    tvLetter.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception from the letter lookup or comparison hides the letter instead of
            // failing the bind.
            tvLetter.setVisibility(View.GONE);
        }
        // Applied after the letter logic so these rows never show a letter, whatever the
        // comparison decided.
        if (WxDbHelper.isValidContact(s.getType(), s.getUsername())) {
            tvLetter.setVisibility(View.GONE);
        }

        CheckBox ck_select = (CheckBox) baseViewHolder.getView(R.id.ck_select);
        ck_select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Detached before setChecked so restoring a recycled row does not fire the listener bound
        // for another bean.
        ck_select.setOnCheckedChangeListener(null);
        ck_select.setChecked(s.isSelected());
        ck_select.setOnCheckedChangeListener((buttonView, isChecked) -> {
            s.setSelected(isChecked);
            ((BaseActivity) baseViewHolder.itemView.getContext()).hideSoftInput(ck_select);
            if (selectListener != null) {
                selectListener.onProgress(baseViewHolder.getAdapterPosition());
            }
        });

    }
}

/*
 * Turns a list of user operation records into rows. getCount gives the list size, and getView
 * inflates item_user_record_history, fills in the date and operation description, and loads the
 * avatar through Glide if one is set.
 */
package app.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import app.general.config.R;

import java.util.List;

public class UserRecordAdapter extends BaseItemProvider {
    /**
     * Kept by reference from the constructor, so it must be non-null and later changes to the
     * caller's list show through.
     */
    public List<UserOperationRecordBean> records;

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    public class UserRecordViewHolder {
        public QMUIRadiusImageView avatarView;
        public TextView contentText;
        public TextView dateText;

        public UserRecordViewHolder(View itemView) {
            dateText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            avatarView = (QMUIRadiusImageView) itemView.findViewById(R.id.iv_heard);
        }
    }

    public UserRecordAdapter(List<UserOperationRecordBean> items) {
        this.records = items;
    }

    public int getCount() {
        return this.records.size();
    }

    public View getView(int position, Context context, ViewGroup parent) {
        // Every call inflates a new unattached row, so no row is recycled and parent is unused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_record_history, null);

        // The holder only caches the three child lookups for this one row and is not attached to
        // the view.
        final UserRecordViewHolder holder = new UserRecordViewHolder(view);
        holder.dateText.setText(this.records.get(position).getDate_text());
        holder.contentText.setText(this.records.get(position).getOperation_desc());
        // With no avatar, Glide is not called and the image stays as the layout defines it;
        // def_header is shown only while a given URL loads.
        if (!TextUtils.isEmpty(this.records.get(position).getAvator())) {
            Glide.with(context).load(this.records.get(position).getAvator()).placeholder(R.drawable.def_header).into(holder.avatarView);
        }
        return view;
    }
}

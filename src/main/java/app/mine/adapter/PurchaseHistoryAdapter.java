/*
 * Turns a list of purchase history beans into rows. getCount reports the list size, and getView
 * inflates item_purchase_history, fills in the date and purchase text, and loads the avatar with
 * Glide when one is given.
 */
package app.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import app.general.config.R;

import java.util.List;

public class PurchaseHistoryAdapter extends BaseItemProvider {
    /**
     * Held by reference, not copied, and must be non-null for getCount and getView.
     */
    public List<PurchaseHistoryBean> items;

    public class PurchaseViewHolder {
        public QMUIRadiusImageView avatarView;
        public TextView contentText;
        public TextView dateText;

        public PurchaseViewHolder(View itemView) {
            dateText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            avatarView = (QMUIRadiusImageView) itemView.findViewById(R.id.iv_heard);
        }
    }

    public PurchaseHistoryAdapter(List<PurchaseHistoryBean> items) {
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public View getView(int position, Context context, ViewGroup parent) {
        // A fresh row is inflated with no parent on every call, with no reuse; the parent argument
        // is ignored.
        View v = LayoutInflater.from(context).inflate(R.layout.item_purchase_history, null);
        PurchaseViewHolder holder = new PurchaseViewHolder(v);
        holder.dateText.setText(this.items.get(position).getDate_text());
        holder.contentText.setText(this.items.get(position).getPurchase_text());
        // An empty or null avatar skips Glide and leaves the layout's own image; def_header shows
        // only while a non-empty URL loads.
        if (!TextUtils.isEmpty(this.items.get(position).getAvator())) {
            Glide.with(context).load(this.items.get(position).getAvator()).placeholder(R.drawable.def_header).into(holder.avatarView);
        }
        return v;
    }
}

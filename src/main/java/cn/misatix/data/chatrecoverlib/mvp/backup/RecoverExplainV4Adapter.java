/*
 * Binds each string as a row's description in item_recover_explain_v4 and titles the row with its
 * position number.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import lib.app.data.recover.R;

import org.jetbrains.annotations.NotNull;

public class RecoverExplainV4Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public String[] itemTitles = {
            "成功率",
            "越早恢\n复越好",
            "一对一\n服务",
    };


    public RecoverExplainV4Adapter() {
        super(R.layout.item_recover_explain_v4);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_des, item);
        // The title is the adapter position followed by a dot, counting from zero: the first row
        // shows "0." and the third shows "2.".
        helper.setText(R.id.tv_title, "" + helper.getAdapterPosition() + ".");
    }
}

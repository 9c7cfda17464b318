/*
 * Binds each string as a row's description in item_recover_explain_v3 and takes the row's title
 * from three fixed titles chosen in turn by position.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import lib.app.data.recover.R;

import org.jetbrains.annotations.NotNull;

public class RecoverExplainV3Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public String[] itemTitles = {
            "成功率",
            "越早恢\n复越好",
            "一对一\n服务",
    };


    public RecoverExplainV3Adapter() {
        super(R.layout.item_recover_explain_v3);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_des, item);
        // Titles repeat every three rows: position 5 gives 5 % 3 = 2, the third title.
        helper.setText(R.id.tv_title, itemTitles[helper.getAdapterPosition() % 3]);
    }
}

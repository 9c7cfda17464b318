/*
 * Binds each string to a row of item_recover_explain_v1, pairing the text with one of three icons
 * chosen in turn by the row's position.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import lib.app.data.recover.R;

import org.jetbrains.annotations.NotNull;

public class RecoverExplainV1Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int[] iconResIds = {
            R.mipmap.ic_item_explain_1,
            R.mipmap.ic_item_explain_2,
            R.mipmap.ic_item_explain_3,
    };


    public RecoverExplainV1Adapter() {
        super(R.layout.item_recover_explain_v1);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        // The position modulo 3 cycles the icons: position 4 gives 4 % 3 = 1, the second icon.
        helper.setImageResource(R.id.iv_icon, iconResIds[helper.getAdapterPosition() % 3]);
        helper.setText(R.id.tv_des, item);
    }
}

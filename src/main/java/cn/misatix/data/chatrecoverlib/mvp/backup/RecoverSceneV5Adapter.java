/*
 * Binds each title string into the v5 scene row. The row's background and title colour are picked
 * by adapter position from two parallel four-entry tables, so the styling cycles every four rows.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources.DrawableRes;
import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;

import org.jetbrains.annotations.NotNull;

public class RecoverSceneV5Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public String[] textColors;
    public int[] backgrounds;

    public RecoverSceneV5Adapter() {
        super(LayoutRes.item_recover_scene_v5);
        // The fourth background and fourth colour repeat the third, so positions 2 and 3 of each
        // group of four look the same.
        this.backgrounds = new int[]{DrawableRes.bg_item_sence1, DrawableRes.bg_item_sence2, DrawableRes.bg_item_sence3, DrawableRes.bg_item_sence3};
        this.textColors = new String[]{"#FF5D00", "#09BB9F", "#014FD7", "#014FD7"};
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(IdRes.tv_title, s);
        baseViewHolder.setBackgroundResource(IdRes.ll_item, backgrounds[baseViewHolder.getAdapterPosition() % 4]);
        // Color.parseColor turns the hex string into a colour int. Position 5 gives index 1, the
        // second colour.
        baseViewHolder.setTextColor(IdRes.tv_title, Color.parseColor(textColors[baseViewHolder.getAdapterPosition() % 4]));
    }
}

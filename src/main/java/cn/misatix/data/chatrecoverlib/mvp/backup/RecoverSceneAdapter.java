/*
 * Binds each title string to a scene row. The row's background and icon cycle through four fixed
 * drawables by adapter position, so the look repeats every four rows while the title comes
 * straight from the list item.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources.DrawableRes;
import app.recover.core.AppResources.IconRes;
import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;

import org.jetbrains.annotations.NotNull;

public class RecoverSceneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int[] sceneBackgrounds = {DrawableRes.shape_recover_scene_1, DrawableRes.shape_recover_scene_2, DrawableRes.shape_recover_scene_3, DrawableRes.shape_recover_scene_4};
    public int[] sceneIcons = {IconRes.ic_item_cj_1, IconRes.ic_item_cj_2, IconRes.ic_item_cj_3, IconRes.ic_item_cj_4};

    public RecoverSceneAdapter() {
        super(LayoutRes.item_recover_scene);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
        // Position modulo 4 keeps the index inside both four-entry arrays. For example, position 6
        // gives index 2, which is the third background and the third icon.
        baseViewHolder.setBackgroundResource(IdRes.ll_item, sceneBackgrounds[baseViewHolder.getAdapterPosition() % 4]);
        baseViewHolder.setImageResource(IdRes.iv_icon, sceneIcons[baseViewHolder.getAdapterPosition() % 4]);
        baseViewHolder.setText(IdRes.tv_title, s);
    }
}

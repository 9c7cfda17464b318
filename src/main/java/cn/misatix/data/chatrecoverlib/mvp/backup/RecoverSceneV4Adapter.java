/*
 * Binds each title string into the v4 scene row by setting only its title text. Backgrounds, icons
 * and colours are left to the layout.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;

import org.jetbrains.annotations.NotNull;

public class RecoverSceneV4Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecoverSceneV4Adapter() {
        super(LayoutRes.item_recover_scene_v4);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(IdRes.tv_title, s);
    }
}

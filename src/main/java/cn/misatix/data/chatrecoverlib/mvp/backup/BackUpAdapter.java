/*
 * Binds each BackUpFileBean to one row of a fixed layout in a quick-adapter list: the name goes
 * into one text view, and the byte count, turned into a readable size with a unit such as KB or
 * MB, into another.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;

import org.jetbrains.annotations.NotNull;

/**
 * One row per phone backup found: the backup's folder name (its date) and the archive size.
 */
public class BackUpAdapter extends BaseQuickAdapter<BackUpFileBean, BaseViewHolder> {

    public BackUpAdapter() {
        super(LayoutRes.item_backup_file);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, BackUpFileBean bean) {
        baseViewHolder.setText(IdRes.tv_name, bean.getName());
        baseViewHolder.setText(IdRes.tv_size, ConvertUtils.byte2FitMemorySize(bean.getSize()));
    }
}

package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources;
import app.storage.media.DateFormatUtil;
import app.storage.media.FileIcons;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.File;

/**
 * Lists files with one action button whose label depends on the mode.
 */
public class FileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {


    /**
     * Uses the item_file layout; the tv_recover button reports clicks through the adapter's
     * child-click listener.
     */
    public FileAdapter() {
        super(AppResources.LayoutRes.item_file);
        addChildClickViewIds(AppResources.IdRes.tv_recover);
    }

    // 0: recover, 1: export, 2: delete
    public int mode;

    /**
     * Rebinds every row so each action label matches the new mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Binds the file's icon, size, time, name and action label.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, File file) {
        // Loads the icon from the file path; the size is formatted by
        // ConvertUtils.byte2FitMemorySize with the length in bytes.
        FileIcons.setFileIcon((ImageView) holder.getView(AppResources.IdRes.iv_fileIcon), file.getPath());
        ((TextView) holder.getView(AppResources.IdRes.tv_file_info1))
                .setText(ConvertUtils.byte2FitMemorySize(file.length(), 1));
        holder.setText(AppResources.IdRes.tv_file_time, DateFormatUtil.format(file.lastModified()));
        holder.setText(AppResources.IdRes.tv_file_name, file.getName());
        // Any mode other than 0, 1 or 2 leaves the label as the layout or a recycled row last set
        // it.
        switch (mode) {
            case 0:
                holder.setText(AppResources.IdRes.tv_recover, "恢复");
                break;
            case 1:
                holder.setText(AppResources.IdRes.tv_recover, "导出");
                break;
            case 2:
                holder.setText(AppResources.IdRes.tv_recover, "删除");
                break;
        }
    }
}

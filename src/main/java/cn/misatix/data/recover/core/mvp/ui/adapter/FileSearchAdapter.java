/*
 * Shows search hits as rows of FileSelectBean, each with an icon, a formatted size, the modified
 * time, the name and a checkbox. Checking a box flips the bean's selected flag and reports the
 * change to the ScanView listener. getSelectedFiles and getSelectedBeans later read those flags
 * back from the adapter data, so selection is kept in the beans, not in the views.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.misatix.data.http.core.bean.other.FileSelectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources;
import scan.callback.ScanView;
import app.storage.media.DateFormatUtil;
import app.storage.media.FileIcons;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists search results as selectable files.
 */
public class FileSearchAdapter extends BaseQuickAdapter<FileSelectBean, BaseViewHolder> {

    public List<FileSelectBean> fileList = new ArrayList<>();
    public ScanView listener;

    public FileSearchAdapter() {
        super(AppResources.LayoutRes.item_file_search);
    }

    public void setListener(ScanView listener) {
        this.listener = listener;
    }

    /**
     * Walks the current data in list order and collects the File of each selected bean into a new
     * list; when nothing is selected it returns an empty list.
     */
    public List<File> getSelectedFiles() {
        List<File> mSelectedFiles = new ArrayList<>();
        for (FileSelectBean fileBean : this.getData()) {
            if (fileBean.isSelected()) {
                mSelectedFiles.add(fileBean.getFile());
            }
        }
        return mSelectedFiles;
    }

    public List<FileSelectBean> getSelectedBeans() {
        List<FileSelectBean> mSelectedFiles = new ArrayList<>();
        for (FileSelectBean fileBean : this.getData()) {
            if (fileBean.isSelected()) {
                mSelectedFiles.add(fileBean);
            }
        }
        return mSelectedFiles;
    }

    /**
     * Binds the file's icon, size, time, name and selection state.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, FileSelectBean fileBean) {
        if (fileBean == null) return;
        FileSelectBean item = fileBean;
        FileIcons.setFileIcon((ImageView) holder.getView(AppResources.IdRes.iv_fileIcon), item.getFile().getPath());
        holder.setText(AppResources.IdRes.tv_file_info1, ConvertUtils.byte2FitMemorySize(item.getFile().length(), 1));
        holder.setText(AppResources.IdRes.tv_file_time, DateFormatUtil.format(item.getFile().lastModified()));
        holder.setText(AppResources.IdRes.tv_file_name, item.getFile().getName());
        CheckBox ckSelect = (CheckBox) holder.getView(AppResources.IdRes.ck_select);
        // The listener is detached before setChecked so that restoring this row's state on a
        // recycled view does not fire the handler left by the row it showed before.
        ckSelect.setOnCheckedChangeListener(null);
        ckSelect.setChecked(item.isSelected());
        ckSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The position is read at click time, not at bind time. It is -1 when the holder is no
            // longer bound, and the bounds check also covers a list that has shrunk, so such
            // clicks are ignored.
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= this.getData().size()) return;
            FileSelectBean bean = this.getData().get(position);
            bean.setSelected(isChecked);
            if (listener != null) {
                listener.onFileSelected(item, holder.getAdapterPosition());
            }
        });
    }

    public void refreshData(List<FileSelectBean> fileList) {
        this.fileList = fileList;
        //  在此判断notifyItemRangeChanged刷新的区间范围
        int last = this.getData().size();
        setNewData(fileList);
        if (this.fileList != null) {
            int current = this.fileList.size();
            if (last == 0) {
                this.notifyDataSetChanged();
            } else if (last < current) {
                this.notifyItemRangeChanged(last, current - last);
            } else if (last > current) {
                this.notifyDataSetChanged();
            }
        }
    }
}

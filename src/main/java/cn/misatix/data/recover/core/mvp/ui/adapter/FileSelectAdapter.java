/*
 * Shows files as selectable rows with size, time, name, a checkbox and a free tag on the leading
 * rows. Selection state is stored on each FileSelectBean and reported to the ScanView listener,
 * and the getSelected methods read it back. refreshData keeps lastCount as the row count it last
 * reported and uses it to choose between a partial refresh and a full one. The height of a
 * laid-out row is cached in itemHeight for callers.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.misatix.data.http.core.bean.other.FileSelectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.scheme.nav.SchemeUrls;
import app.recover.core.AppResources;
import scan.callback.ScanView;
import app.storage.media.DateFormatUtil;
import app.storage.media.FileIcons;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lists selectable files; the first ones may be marked as free.
 */
public class FileSelectAdapter extends BaseQuickAdapter<FileSelectBean, BaseViewHolder> {

    public ScanView listener;
    public List<FileSelectBean> fileList = new ArrayList<>();
    /**
     * Row count as of the last refreshData that changed it. It starts at 0, so unless setLastCount
     * set it first, the first non-null list triggers a full redraw.
     */
    public AtomicInteger lastCount = new AtomicInteger(0);
    public int itemHeight = 0;
    /**
     * Number of leading positions that may show the free tag.
     */
    public int freeCount = 0;

    public FileSelectAdapter() {
        super(AppResources.LayoutRes.item_file_select);
    }

    /**
     * Stays 0 until a bound row has been laid out and the measurement posted in convert has run.
     */
    public int getItemHeight() {
        return itemHeight;
    }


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

    public void setListener(ScanView listener) {
        this.listener = listener;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    /**
     * Binds the file's icon, size, time, name, selection state and free label.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, FileSelectBean fileBean) {
        if (fileBean == null) return;
        FileSelectBean item = fileBean;
        // The height is 0 until layout, so the read is posted to run after the view has been
        // measured. Only rows bound while the cache is still 0 post it.
        if (itemHeight == 0) {
            // 延迟获取高度
            holder.itemView.post(() -> itemHeight = holder.itemView.getHeight());
        }

        FileIcons.setFileIcon((ImageView) holder.getView(AppResources.IdRes.iv_fileIcon), item.getFile().getPath());
        ((TextView) holder.getView(AppResources.IdRes.tv_file_info1))
                .setText(ConvertUtils.byte2FitMemorySize(item.getFile().length(), 1));
        holder.setText(AppResources.IdRes.tv_file_time, DateFormatUtil.format(item.getFile().lastModified()));
        holder.setText(AppResources.IdRes.tv_file_name, item.getFile().getName());
        CheckBox ckSelect = (CheckBox) holder.getView(AppResources.IdRes.ck_select);
        // Detached first so that setting the restored state does not trigger the handler from the
        // row this recycled view showed before.
        ckSelect.setOnCheckedChangeListener(null);
        ckSelect.setChecked(item.isSelected());
        ckSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the bean captured at bind time, so the flag stays with that item even if
                // positions shift.
                item.setSelected(isChecked);
                if (listener != null) {
                    listener.onFileSelected(item, holder.getAdapterPosition());
                }
            }
        });
        TextView tvFree = holder.getView(AppResources.IdRes.tv_free);
        // Uses the adapter position at bind time. With freeCount 3 and VIP enabled, rows 0, 1 and
        // 2 show the tag and every later row hides it.
        boolean showFree = holder.getAdapterPosition() < freeCount && SchemeUrls.isVipEnabled();
        tvFree.setVisibility(showFree ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets a caller preset the baseline that refreshData compares against.
     */
    public void setLastCount(int count) {
        lastCount.set(count);
    }

    public void refreshData(List<FileSelectBean> fileList) {
        this.fileList = fileList;
        //  在此判断notifyItemRangeChanged刷新的区间范围
        setNewData(this.fileList);
        if (this.fileList != null) {
            // For example, lastCount 10 and 15 new beans store 15 and notify a change over
            // positions 10 to 14. Going from 15 down to 8 stores 8 and redraws everything, and an
            // equal count changes nothing here.
            int last = lastCount.get();
            int current = this.fileList.size();
            if (last == 0) {
                lastCount.set(current);
                this.notifyDataSetChanged();
            } else if (last < current) {
                lastCount.set(current);
                int count = current - last;
                this.notifyItemRangeChanged(last, count < 0 ? 0 : count);
            } else if (last > current) {
                lastCount.set(current);
                this.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Binds FileSelectBean items to square grid cells. Each cell shows a Glide thumbnail, the file
 * size and extension, and a checkbox with a cover image for selection. A toggle writes the new
 * state back onto the bean and reports the bean and its current position to the ScanView callback;
 * getSelectedFiles later gathers the selected beans' files from the adapter data. setData replaces
 * the list and compares its size with lastCount, the size from the previous call, to choose
 * between a full refresh and a range notification. The free label appears only on positions below
 * freeCount, and only while VIP is enabled.
 */
package cn.misatix.data.recover.core.mvp.reccover.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.misatix.data.http.core.bean.other.FileSelectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.scheme.nav.SchemeUrls;
import app.recover.core.AppResources;
import app.recover.core.AppResources.Drawable;
import app.recover.core.AppResources.IdRes;
import scan.callback.ScanView;
import app.storage.media.FileOpenUtil;
import app.picker.filter.AudioUriHelper;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Video list adapter with selection logic
 */
public class VideoAdapter extends BaseQuickAdapter<FileSelectBean, BaseViewHolder> {

    /**
     * Holds the list last passed to setData; getSelectedFiles reads the adapter's own data rather
     * than this field.
     */
    public List<FileSelectBean> dataList = new ArrayList<>();
    /**
     * Size of the list seen by the previous setData call; 0 means no list has been seen yet, so
     * the next setData does a full refresh.
     */
    public AtomicInteger lastCount = new AtomicInteger(0);
    /**
     * Set from the first cell that is bound and kept afterwards, so it reads 0 until convert has
     * run once.
     */
    public int itemWidth;
    public ScanView callback;
    /**
     * Positions from 0 up to freeCount - 1 show the free label; with 0 no cell shows it.
     */
    public int freeCount = 0;

    public VideoAdapter() {
        super(AppResources.LayoutRes.cell_image_recover_anim);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FileSelectBean item) {
        if (item == null) {
            return;
        }

        ImageView ivPhoto = helper.getView(AppResources.IdRes.my_image_view);
        View rootView = helper.getView(AppResources.IdRes.ll_root);

        // 计算每个图片的宽度
        int height = ((Activity) getContext()).getResources().getDisplayMetrics().widthPixels / 4;
        // The cast requires the adapter's context to be an Activity. Each cell is one quarter of
        // the screen width, e.g. a 1080 px wide screen gives a 270 x 270 image with a root 270 px
        // wide and wrap-content high.
        if (itemWidth == 0) {
            itemWidth = height;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
        ivPhoto.setLayoutParams(params);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(height, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        // Where Android/data is restricted, files under it are loaded through a DocumentFile URI
        // instead of a direct path; both branches fall back to ic_def when Glide fails.
        if (FileOpenUtil.isAndroidDataRestricted() && item.getFile().getPath().contains("Android/data")) {
            androidx.documentfile.provider.DocumentFile chatMessage = AudioUriHelper.getDocumentFile(ivPhoto.getContext(), item.getFile().getPath());
            com.bumptech.glide.Glide.with(getContext())
                    .load(chatMessage.getUri())
                    .centerCrop()
                    .error(Drawable.ic_def)
                    .into(ivPhoto);
        } else {
            // 加载图片
            com.bumptech.glide.Glide.with(getContext())
                    .load(item.getFile().getAbsoluteFile())
                    .centerCrop()
                    .error(Drawable.ic_def)
                    .into(ivPhoto);
        }
        TextView dacixiao = helper.getView(IdRes.imgDaxiaoTextView);
        dacixiao.setText(ConvertUtils.byte2FitMemorySize(item.getFile().length(), 1));

        TextView chicun = helper.getView(IdRes.imgChicunTextView);
        String spanString = FileUtils.getFileExtension(item.getFile());
        chicun.setText(spanString);

        ImageView ivCover = helper.getView(AppResources.IdRes.iv_cover);
        ivCover.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        CheckBox checkCheckBox = helper.getView(AppResources.IdRes.cb_select);
        // The old listener is removed before setChecked so that restoring a recycled view's state
        // does not fire the previous item's listener and change its selection.
        checkCheckBox.setOnCheckedChangeListener(null);
        checkCheckBox.setChecked(item.isSelected());
        checkCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            item.setSelected(isChecked);
            if (callback != null) {
                // The position is read when the box is toggled, not at bind time, so it reflects
                // any moves since binding.
                callback.onFileSelected(item, helper.getAdapterPosition());
            }
            ivCover.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        });
        TextView textView = helper.getView(AppResources.IdRes.tv_free);
        // Shown only when the position is below freeCount and VIP is enabled, e.g. with freeCount
        // 3 only positions 0 to 2 show it.
        textView.setVisibility(helper.getAdapterPosition() >= freeCount || !SchemeUrls.isVipEnabled() ? View.GONE : View.VISIBLE);

    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * Builds a new list in adapter order; it is empty when nothing is selected.
     */
    public List<File> getSelectedFiles() {
        List<File> list = new ArrayList<>();
        for (FileSelectBean data : getData()) {
            if (data.isSelected()) {
                list.add(data.getFile());
            }
        }
        return list;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setCallback(ScanView imgAdapterCallback) {
        this.callback = imgAdapterCallback;
    }

    public void setLastCount(int i) {
        lastCount.set(i);
    }

    /**
     * setNewData runs first so the notifications below describe the new list. A null list skips
     * the size logic and leaves lastCount unchanged. Trace: last 10, new 15 gives lastCount 15 and
     * a range notify from 10 for 5 items; 15 then 15 sends nothing extra; 15 then 8 gives a full
     * refresh.
     */
    public void setData(List<FileSelectBean> removePair) {
        dataList = removePair;
        setNewData(dataList);

        if (dataList != null) {
            int last = lastCount.get();
            int current = dataList.size();

            if (last == 0) {
                lastCount.set(current);
                notifyDataSetChanged();
                return;
            }

            if (last < current) {
                lastCount.set(current);
                // last is below current in this branch, so the count is always positive and the 0
                // alternative is never taken.
                int insertCount = current - last;
                notifyItemRangeChanged(last, insertCount > 0 ? insertCount : 0);
            } else if (last > current) {
                lastCount.set(current);
                notifyDataSetChanged();
            }
        }
    }
}

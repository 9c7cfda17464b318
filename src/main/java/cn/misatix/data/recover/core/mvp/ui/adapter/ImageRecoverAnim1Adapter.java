/*
 * Shows recovered images in a grid of cells with a suffix, a size text, a thumbnail and an
 * optional checkbox. Thumbnails come from a ThumbnailLoader set up in the constructor: real files
 * are loaded by path, cached entries from the ImageInfo itself, with a placeholder when nothing
 * loads. The visible row count is lastCount rather than the data size, and only refreshData and
 * its comparisons move it. Checkbox changes, taps and long presses go to the ScanView listener
 * with the position stored at bind time.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.ui.widget.ClickListener;
import app.recover.core.AppResources;
import scan.callback.ScanView;
import app.data.base.recover.core.helper.media.thumb.ImageCache;
import app.data.base.recover.core.helper.media.thumb.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class ImageRecoverAnim1Adapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {

    public ThumbnailLoader imageLoader;
    public ScanView listener;
    public boolean selectMode;
    public int columnWidth;
    public int imageWidth;
    public int thumbSize;
    public List<ImageInfo> imageList = new ArrayList<>();
    public AtomicInteger lastCount = new AtomicInteger(0);

    public ImageRecoverAnim1Adapter(FragmentActivity activity) {
        super(AppResources.LayoutRes.cell_image_recover_anim);
        columnWidth = activity.getResources().getDisplayMetrics().widthPixels / 4;
        imageWidth = activity.getResources().getDisplayMetrics().widthPixels / 4;
        thumbSize = imageWidth;
        final int memClass = ((android.app.ActivityManager) activity.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();
        final int size = 1024 * 1024 * memClass / 8;
        ImageCache.ThumbnailOptions options = new ImageCache.ThumbnailOptions(activity, activity.getCacheDir().getAbsolutePath());
        // The loader's cache is kept in memory only, at the ratio set here, with disk caching
        // turned off.
        options.setMemoryCacheRatio(0.05f);
        options.diskCache = false;
        // Cells are a quarter of the screen width, so 1080 px gives 270, and the loader is asked
        // for half that size, 135 by 135.
        imageLoader = new ThumbnailLoader(activity, imageWidth / 2, thumbSize / 2);
        imageLoader.setPlaceholder(AppResources.Drawable.ic_def);
        imageLoader.init(activity.getSupportFragmentManager(), options);
    }

    public int getThumbSize() {
        return thumbSize;
    }

    @Override
    public int getItemCount() {
        // Overrides the base count, so before the first non-empty refreshData the grid shows no
        // rows even if data is present.
        return lastCount.get();
    }

    public void setSelectMode(boolean isSelect) {
        this.selectMode = isSelect;
    }

    public void setListener(ScanView listener) {
        this.listener = listener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ImageInfo image) {
        String tag = "p:" + helper.getLayoutPosition();
        if (image != null) {
            int position = helper.getLayoutPosition();

            // Stores the layout position on the entity. The listeners below capture the same
            // value, so they report the position from this bind.
            image.setPosition(position);
            ((TextView) helper.getView(AppResources.IdRes.imgChicunTextView)).setText(image.getImageSuffix() != ImageSuffix.UNKNOWN ? image.getImageSuffix().getSuffix() : "");
            ((TextView) helper.getView(AppResources.IdRes.imgDaxiaoTextView)).setText(image.getImgSizeStr());
            ImageView imageView = (ImageView) helper.getView(AppResources.IdRes.my_image_view);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Files load by path, while IMAGECACHE entries are handed to the loader as the
            // ImageInfo itself. Either way the view falls back to ic_def when the callback reports
            // no image.
            if (image.getImageType() == ImageType.IMAGE) {
                String fileUri = image.getImgPath();
                imageLoader.load(new File(fileUri), imageView, hasImg -> {
                    if (!hasImg) {
                        imageView.setImageResource(AppResources.Drawable.ic_def);
                    }
                });
            } else if (image.getImageType() == ImageType.IMAGECACHE) {
                imageLoader.load(image, imageView, hasImg -> {
                    if (!hasImg) {
                        imageView.setImageResource(AppResources.Drawable.ic_def);
                    }
                });
            }
            CheckBox cbSelect = (CheckBox) helper.getView(AppResources.IdRes.cb_select);
            // The checkbox is shown only in select mode, but its checked state is still bound from
            // the image on every bind.
            cbSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            // Detached first so that restoring the checked state on a recycled cell does not fire
            // the previous cell's handler.
            cbSelect.setOnCheckedChangeListener(null);
            cbSelect.setChecked(image.isSelect());
            cbSelect.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                image.setSelect(isChecked);
                listener.onImageSelected(image, position);
            });
            View llSelectPanel = helper.getView(AppResources.IdRes.ll_root);
            // A single tap and a long press on the cell both report onImageDeselected with the
            // bound position when a listener is set.
            llSelectPanel.setOnClickListener(new ClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (listener != null) {
                        listener.onImageDeselected(image, position);
                    }
                }
            });
            llSelectPanel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onImageDeselected(image, position);
                    }
                    // Returning false leaves the long press unconsumed, so Android may still
                    // deliver the click on release.
                    return false;
                }
            });
        }
    }

    public void refreshData(List<ImageInfo> list) {
        this.imageList = list;
        setNewData(imageList);
        if (imageList != null) {
            // For example, lastCount 40 and 52 images store 52 and notify a change at 40 for 12
            // items. Because getItemCount is tied to lastCount, this is how the new cells become
            // visible. A shorter list redraws everything, and an equal size notifies nothing here.
            int last = lastCount.get();
            int current = imageList.size();
            if (last == 0) {
                lastCount.set(current);
                notifyDataSetChanged();
            } else if (last < current) {
                lastCount.set(current);
                notifyItemRangeChanged(last, (current - last));
            } else if (last > current) {
                lastCount.set(current);
                notifyDataSetChanged();
            }
        }
    }
}

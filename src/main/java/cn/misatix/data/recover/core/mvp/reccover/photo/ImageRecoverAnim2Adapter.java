/*
 * Shows recovered images in a grid of thumbnail cells mixed with date rows, built on
 * BaseMultiItemQuickAdapter, where each ImageInfo's item type picks its layout. The constructor
 * sizes cells to a quarter of the screen width and sets up a ThumbnailLoader with a memory-only
 * cache. convert then binds each cell, using either Glide or that loader depending on scoped
 * storage and image type. Selection state lives on each ImageInfo and is reported, with clicks, to
 * the ScanView listener, while setImageList uses dataCount to choose between a full refresh and a
 * ranged change notification.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.ui.widget.ClickListener;
import app.ui.widget.span.SpanUtil;
import app.recover.core.AppResources;
import app.scheme.nav.SchemeUrls;
import app.storage.media.FileOpenUtil;
import app.data.base.recover.core.helper.media.thumb.ImageCache;
import app.data.base.recover.core.helper.media.thumb.ThumbnailLoader;
import app.picker.filter.AudioUriHelper;
import scan.callback.ScanView;

import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class ImageRecoverAnim2Adapter extends BaseMultiItemQuickAdapter<ImageInfo, BaseViewHolder> {

    /**
     * Receives selection changes and clicks from bound cells; the checkbox callback uses it
     * without a null check, unlike the click handlers.
     */
    public ScanView itemListener;
    public List<ImageInfo> imageList = new ArrayList<>();
    /**
     * Item count as of the last setImageList call, compared with the new list size to pick the
     * refresh kind.
     */
    public AtomicInteger dataCount = new AtomicInteger(0);

    public int columnWidth;
    public int itemWidth;
    public boolean selectMode;
    public int thumbSize;
    public ThumbnailLoader imageLoader;
    public AppCompatActivity activity;


    // items before this adapter position may show the free label
    public int freeThreshold = 0;

    public ImageRecoverAnim2Adapter(AppCompatActivity activity) {
        super();
        // Type 1 is the image cell, while types 2 and 3 share the date row layout; only type 3
        // gets its text bound in convert.
        addItemType(1, AppResources.LayoutRes.cell_image_recover_anim);
        addItemType(2, AppResources.LayoutRes.item_date);
        addItemType(3, AppResources.LayoutRes.item_date);
        // A quarter of the screen width, e.g. 1080 pixels gives 270 per cell.
        columnWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels / 4);
        itemWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels / 4);
        thumbSize = itemWidth;
        int memoryCacheSize = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 8;
        this.activity=activity;
        // Thumbnails are decoded at half the cell size, e.g. 135 by 135 for a 270-pixel cell.
        imageLoader = new ThumbnailLoader(activity, thumbSize / 2, thumbSize / 2);
        imageLoader.setPlaceholder(AppResources.Drawable.ic_def);
        // The loader cache is set up only when a cache directory exists, keeping 5% of memory and
        // no disk cache.
        if (activity.getCacheDir() != null) {
            final ImageCache.ThumbnailOptions builder = new ImageCache.ThumbnailOptions(activity, activity.getCacheDir().getAbsolutePath());
            builder.setMemoryCacheRatio(0.05f);
            builder.diskCache = false;
            imageLoader.init(activity.getSupportFragmentManager(), builder);
        }
    }

    public void setFreeThreshold(int freeThreshold) {
        this.freeThreshold = freeThreshold;
    }

    @Override
    public int getDefItemViewType(int position) {
        // A null entry is still given the image cell type, but convert returns early for it, so
        // that cell stays unbound.
        if (position < getData().size() && getData().get(position) == null) {
            return 1;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registers both date row types with SpanUtil for this RecyclerView.
        SpanUtil.bindSpan(recyclerView, this, 2);
        SpanUtil.bindSpan(recyclerView, this, 3);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setItemListener(ScanView itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, final ImageInfo item) {
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                // Captured at bind time; the listeners below report this value even if the row
                // later moves.
                final int layoutPosition = holder.getLayoutPosition();
                String position = "p:" + layoutPosition;
                if (item != null) {
                    item.setPosition(layoutPosition);
                    TextView imgChicunTextView = holder.getView(AppResources.IdRes.imgChicunTextView);
                    imgChicunTextView.setText(item.getImageSuffix() == ImageSuffix.UNKNOWN ? "" : item.getImageSuffix().getSuffix());
                    TextView imgDaxiaoTextView = holder.getView(AppResources.IdRes.imgDaxiaoTextView);
                    imgDaxiaoTextView.setText(item.getImgSizeStr());
                    ImageView imageView = holder.getView(AppResources.IdRes.my_image_view);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Under scoped storage only IMAGE types go through Glide; every other type
                    // uses the thumbnail loader with the ImageInfo itself.
                    if (FileOpenUtil.isScopedStorage()) {
                        if (item.getImageType() == ImageType.IMAGE) {
                            //Android/data 下的图片需先通过工具类解析后再加载，其它路径直接加载
                            if (item.getImgPath().contains("Android/data")) {
                                // Files under Android/data are opened through a DocumentFile uri.
                                // If it does not exist, nothing is loaded and the view keeps
                                // whatever it last showed.
                                DocumentFile resolve = AudioUriHelper.resolve(imageView.getContext(), item.getImgPath());
                                if (resolve.exists())
                                    ((RequestBuilder) Glide.with(imageView.getContext()).load(resolve.getUri()).error(AppResources.Drawable.ic_def)).into(imageView);
                            } else {
                                ((RequestBuilder) Glide.with(imageView.getContext()).load(item.getImgPath()).error(AppResources.Drawable.ic_def)).into(imageView);
                            }
                        }else {
                            // The callback reports whether the view was updated; when it was not,
                            // the default drawable is shown.
                            imageLoader.load(item, imageView, changed -> {
                                if (!changed) {
                                    imageView.setImageResource(AppResources.Drawable.ic_def);
                                }
                            });
                        }
                    } else {
                        // Without scoped storage, IMAGE paths load as plain files and IMAGECACHE
                        // items load from the ImageInfo. Other types load nothing.
                        if (item.getImageType() == ImageType.IMAGE) {
                            File file = new File(item.getImgPath());
                            imageLoader.load(file, imageView, changed -> {
                                if (!changed) {
                                    imageView.setImageResource(AppResources.Drawable.ic_def);
                                }
                            });
                        } else if (item.getImageType() == ImageType.IMAGECACHE) {
                            imageLoader.load(item, imageView, changed -> {
                                if (!changed) {
                                    imageView.setImageResource(AppResources.Drawable.ic_def);
                                }
                            });
                        }
                    }

                    final ImageView ivCover = holder.getView(AppResources.IdRes.iv_cover);
                    // The cover overlay mirrors the item's selection, not the checkbox visibility,
                    // so it can show even outside select mode.
                    ivCover.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
                    CheckBox cbSelect = holder.getView(AppResources.IdRes.cb_select);
                    cbSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                    // Clearing the old listener first keeps setChecked on a recycled view from
                    // firing the previous item's callback.
                    cbSelect.setOnCheckedChangeListener(null);
                    cbSelect.setChecked(item.isSelect());
                    // A user toggle updates the item, notifies the listener and refreshes the
                    // overlay at once without rebinding.
                    cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {

                        item.setSelect(isChecked);
                        itemListener.onImageSelected(item, layoutPosition);
                        ivCover.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
                    });

                    View llRoot = holder.getView(AppResources.IdRes.ll_root);
                    // Single clicks use ClickListener's onSingleClick, and long clicks return
                    // false so the event is not marked consumed.
                    llRoot.setOnClickListener(new ClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (itemListener != null) {
                                itemListener.onImageDeselected(item, layoutPosition);
                            }
                        }
                    });
                    llRoot.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (itemListener != null) {
                                itemListener.onImageDeselected(item, layoutPosition);
                            }
                            return false;
                        }
                    });
                }

                // free label
                TextView tvFree = holder.getView(AppResources.IdRes.tv_free);
                // Uses the adapter position at bind time. With freeThreshold 3 and VIP enabled,
                // positions 0 to 2 show the label and position 3 does not.
                boolean isFree = holder.getAdapterPosition() < freeThreshold && SchemeUrls.isVipEnabled();
                tvFree.setVisibility(isFree ? View.VISIBLE : View.GONE);
                break;

            case 3:
                // Date rows display the item's name as their text.
                holder.setText(AppResources.IdRes.tv_date, item.getName());
                break;
            default:
                break;
        }
    }

    public void setDataCount(int count) {
        dataCount.set(count);
    }

    /**
     * The new list is handed to the base adapter before the size comparison, so the notifications
     * below come after the data is already swapped.
     */
    public void setImageList(List<ImageInfo> imageList) {
        this.imageList = imageList;
        setNewData(imageList);
        if (this.imageList != null) {
            // With dc equal to size, no extra notification is sent and dataCount is left
            // unchanged.
            int dc = dataCount.get();
            int size = this.imageList.size();
            // First load: e.g. dc 0 and 40 items sets dataCount to 40 and refreshes everything.
            if (dc == 0) {
                dataCount.set(size);
                notifyDataSetChanged();
            } else if (dc < size) {
                // Growth: e.g. dc 40 and 60 items marks positions 40 to 59 as changed, a count of
                // 20.
                dataCount.set(size);
                int count = size - dc;
                if (count < 0) {
                    count = 0;
                }
                notifyItemRangeChanged(dc, count);
            } else if (dc > size) {

                // Shrink: e.g. dc 60 and 50 items resets dataCount to 50 and does a full refresh,
                // since a ranged change cannot describe removals.
                dataCount.set(size);
                notifyDataSetChanged();
            }
        }
    }

    public int getThumbSize() {
        return thumbSize;
    }
}

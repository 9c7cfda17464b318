/*
 * Shows media in a grid mixed with date header rows: item type 1 is a media cell and type 2 is a
 * header whose name holds a yyyy-MM-dd date. Images load with Glide from their file path, and
 * cached entries load through a ThumbnailLoader built in the constructor. insertDateGroups merges
 * new groups into the existing data: each group's items go right after a matching header,
 * otherwise a new header goes in before the first header with an older date, or at the end.
 * editMode and allSelected are flags, and changing them through setEditMode or cancelEdit redraws
 * every row.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.TimeFormatUtils;
import app.ui.widget.span.SpanUtil;
import app.recover.core.AppResources;
import app.data.base.recover.core.helper.media.thumb.ImageCache;
import app.data.base.recover.core.helper.media.thumb.ThumbnailLoader;
import app.picker.filter.ImageListUtils;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImgOrVideoZxhAdapter extends BaseMultiItemQuickAdapter<ImageInfo, BaseViewHolder> {

    public final ThumbnailLoader imageLoader;
    public final int thumbWidth;
    public final int thumbHeight;

    public ItemActionListener listener;
    public List<String> selectedPaths;
    public boolean editMode = false;
    public boolean allSelected = false;

    public String actionLabel = "打印";
    public final int itemWidth;
    public AppCompatActivity activity;

    public ImgOrVideoZxhAdapter(AppCompatActivity activity, @Nullable List<ImageInfo> data) {
        super(data);
        this.activity = activity;
        addItemType(1, AppResources.LayoutRes.item_images_video_list);
        addItemType(2, AppResources.LayoutRes.item_date);
        itemWidth = activity.getResources().getDisplayMetrics().widthPixels/4;
        thumbWidth = activity.getResources().getDisplayMetrics().widthPixels / 4;
        thumbHeight = thumbWidth;
        ImageCache.ThumbnailOptions options = new ImageCache.ThumbnailOptions(activity, activity.getCacheDir().getAbsolutePath());
        // Thumbnails are square at a quarter of the screen width, so 1080 px gives 270, and the
        // loader is asked for half that, 135 by 135.
        imageLoader = new ThumbnailLoader(activity, thumbWidth/2, thumbHeight/2);
        imageLoader.init(activity.getSupportFragmentManager(), options);
    }


    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        void onAction();
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Leaves edit mode and also clears allSelected, unlike setEditMode(false), then redraws every
     * row.
     */
    public void cancelEdit() {
        this.editMode = false;
        this.allSelected = false;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        // Super runs first so the base adapter's attach handling is done before the span binding.
        super.onAttachedToRecyclerView(recyclerView);
        SpanUtil.bindSpan(recyclerView, this, 2);
    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, ImageInfo item) {
        // 1: media item, 2: date header
        switch (item.getItemType()) {
            case 1:
                ImageView imageView = helper.getView(AppResources.IdRes.my_image_view);
                if (item.getImageType() == ImageType.IMAGE) {
                    String fileUri = item.getImgPath();
                    Glide.with(imageView).load(Uri.parse("file://" + fileUri)).into(imageView);
                } else if (item.getImageType() == ImageType.IMAGECACHE) {
                    imageLoader.load(item, imageView, hasImg -> {
                        if (!hasImg) {
                            imageView.setImageResource(AppResources.Drawable.ic_def);
                        }
                    });
                }
                break;
            case 2:
                // Header rows show their date string, which is kept in the ImageInfo name.
                helper.setText(AppResources.IdRes.tv_date, item.getName());
                break;
        }
    }



    public boolean isAllSelected() {
        return allSelected;
    }

    public void refreshList(List<ImageInfo> images) {
        setList(images);
    }

    /**
     * 按指定日期分组插入数据
     */
    public void insertDateGroups(Map<String, List<ImageInfo>> groupedMediaItems) {
        // Each map entry is one date group. Groups are handled in the map's iteration order, and
        // each scan sees the rows inserted by earlier groups.
        for (Map.Entry<String, List<ImageInfo>> entry : groupedMediaItems.entrySet()) {
            String date = entry.getKey();
            List<ImageInfo> items = entry.getValue();

            boolean insertedNotExistDate = false;
            for (int i = 0; i < getData().size(); i++) {
                ImageInfo currentItem = getData().get(i);
                // Only header rows are compared; media rows are skipped.
                if (currentItem.getItemType() == 2) {
                    // For the same date, the group's items go right after that header, ahead of
                    // the rows already under it, and no new header is made. When the header is the
                    // last row the items are appended, which lands at the same index i + 1.
                    if (currentItem.getName().equals(date)) {
                        insertedNotExistDate = true;
                        // 如果日期已存在，直接在该日期之后插入
                        if (i >= getData().size() - 1) {
                            getData().addAll(items);
                            notifyItemRangeInserted(i + 1, items.size());
                        } else {
                            getData().addAll(i + 1, items);
                            notifyItemRangeInserted(i + 1, items.size());
                        }


                        break;
                    }
                    // 获取时间戳进行比较
                    long groupDate = TimeFormatUtils.parseDateToMillis(date, "yyyy-MM-dd");
                    long currentDate = TimeFormatUtils.parseDateToMillis(currentItem.getName(), "yyyy-MM-dd");
                    if (groupDate > currentDate) {
                        insertedNotExistDate = true;
                        // This adds the header to the list held in the caller's map, not to a
                        // copy.
                        items.add(0, ImageListUtils.createDateHeader(date));
                        getData().addAll(i, items);
                        notifyItemRangeInserted(i, items.size());
                        break;
                    }
                }
            }
            // No header matched or was older, so the group goes to the end with a new header. With
            // 8 rows, a header plus 2 items make the size 11, and 3 insertions are notified at 8.
            if (!insertedNotExistDate) {
                items.add(0, ImageListUtils.createDateHeader(date));
                getData().addAll(items);
                notifyItemRangeInserted(getData().size() - items.size(), items.size());
            }
        }
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean mode) {
        this.editMode = mode;
        notifyDataSetChanged();
    }



    /**
     * Besides setting GONE, a hidden layout also shrinks to 0 by 0, while a shown one gets full
     * width and content height. A null layout is ignored.
     */
    private void setLayoutVisible(FrameLayout layout, boolean visible) {
        if (layout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (visible) {
            layout.setVisibility(View.VISIBLE);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(layoutParams);
        } else {
            layout.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
            layout.setLayoutParams(layoutParams);
        }
    }
}

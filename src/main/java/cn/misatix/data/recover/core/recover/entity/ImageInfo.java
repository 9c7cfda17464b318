/*
 * Mutable entry of the photo lists, and also the data of their date-header rows. getItemType lets
 * a multi-item adapter pick a layout for each row. The fields record where the image is (imgPath,
 * and a headIndex to tailIndex range for carved ones), its format, its size as a number and as
 * display text, its size in pixels, a time, a name and a selection flag. cache and position have
 * setters only, so nothing in this class reads them back.
 */
package cn.misatix.data.recover.core.recover.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

/**
 * A found image (a whole file, or a range carved out of a cache file between headIndex and
 * tailIndex), or a date-header row (itemType 2) of the photo lists.
 */
public class ImageInfo implements MultiItemEntity, Serializable {

    /**
     * Stays 0 unless it is set. The adapter uses this value to choose the row layout.
     */
    private int itemType;
    /**
     * headIndex and tailIndex are the start and end offsets of a carved image inside the file at
     * imgPath. They stay 0 for whole files unless they are set.
     */
    private long headIndex;
    private long tailIndex;
    private ImageType imageType;
    private ImageSuffix imageSuffix;
    private String imgPath;
    private long imgSize;
    /**
     * setImgSize does not update imgSizeStr, so the two must be set together to stay in step.
     */
    private String imgSizeStr;
    private int imgWidth;
    private int imgHeight;
    private long createTime;
    private String name;
    private int cache;
    private int position;
    /**
     * Starts false, so new entries are unselected. The list reads this flag through isSelect.
     */
    private boolean select;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getHeadIndex() {
        return headIndex;
    }

    public void setHeadIndex(long headIndex) {
        this.headIndex = headIndex;
    }

    public long getTailIndex() {
        return tailIndex;
    }

    public void setTailIndex(long tailIndex) {
        this.tailIndex = tailIndex;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public ImageSuffix getImageSuffix() {
        return imageSuffix;
    }

    public void setImageSuffix(ImageSuffix imageSuffix) {
        this.imageSuffix = imageSuffix;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getImgSize() {
        return imgSize;
    }

    public void setImgSize(long imgSize) {
        this.imgSize = imgSize;
    }

    public String getImgSizeStr() {
        return imgSizeStr;
    }

    public void setImgSizeStr(String imgSizeStr) {
        this.imgSizeStr = imgSizeStr;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No getter exists for cache or position, so these values can only be written here.
     */
    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Prepares image lists for a dated view: sort newest first, then insert a header item before each
 * run of images from the same day. groupByDay relies on the input already being sorted so that
 * same-day images sit together.
 */
package app.picker.filter;

import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import app.storage.media.DateFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageListUtils {
    
    /**
     * 按创建时间倒序排列图片列表
     * @param imageInfos 图片列表
     */
    public static void sortByCreateTime(List<ImageInfo> imageInfos) {
        // Descending by create time; equal times return 0, and Collections.sort is stable, so ties
        // keep their order.
        Collections.sort(imageInfos, (o1, o2) -> {
            if (o1.getCreateTime() > o2.getCreateTime()) {
                return -1;
            } else if (o1.getCreateTime() < o2.getCreateTime()) {
                return 1;
            }
            return 0;
        });
    }
    
    /**
     * 按日期分组图片列表（插入日期分隔头）
     * @param imageInfos 图片列表
     * @return 带日期分隔头的图片列表
     */
    public static List<ImageInfo> groupByDay(List<ImageInfo> imageInfos) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        // Null or empty input gives a new empty list, never null; the input list is not modified.
        if (ListUtils.isNullOrEmpty(imageInfos)) {
            return imageInfoList;
        }
        
        String currentDate = null;
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo image = imageInfos.get(i);
            String imageDate = DateFormatUtil.formatDay(image.getCreateTime());
            
            // A header is added on each change of day string, e.g. days A, A, B give header A,
            // img, img, header B, img; an unsorted list can repeat a day's header.
            if (!imageDate.equals(currentDate)) {
                // 插入日期分隔头
                currentDate = imageDate;
                imageInfoList.add(createDateHeader(currentDate));
            }
            imageInfoList.add(image);
        }
        
        return imageInfoList;
    }
    
    /**
     * 创建日期分隔头
     * @param date 日期字符串
     * @return 日期分隔头的ImageInfo
     */
    public static ImageInfo createDateHeader(String date) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setName(date);
        // Header items differ from images by item type 2 and by carrying the day text as their
        // name.
        imageInfo.setItemType(2);
        return imageInfo;
    }
}

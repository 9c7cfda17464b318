/*
 * Builds the filter menus for a file picker. Each populate method takes a mode and five
 * caller-owned lists, empties them, then refills them with FilterItem entries for source, time,
 * size, file type and sort order. Only the source list depends on mode; the other four lists are
 * fixed per file type, and the time and sort lists are the same in all five methods. Each
 * FilterItem gets a label, a boolean and an integer id. A repeat call replaces what an earlier
 * call added, and the int constants at the top supply the mode values compared here.
 */
package app.picker.filter;

import app.ui.filter.popup.FilterItem;
import java.util.List;

/**
 * 筛选选项定义类
 * 定义各文件类型的筛选条件选项
 */
public class FilterOptions {

    public static final int TAB_NONE = 0x0;
    public static final int TAB_FIRST = 0x1;
    public static final int TAB_SECOND = 0x2;
    public static final int TAB_THIRD = 0x3;
    public static final int TAB_FOURTH = 0x4;
    public static final int TAB_FIFTH = 0x5;

    /**
     * ROW_FIRST to ROW_FOURTH count rows from 1, so the highest row value equals ROW_COUNT below.
     */
    public static final int ROW_FIRST = 0x1;
    public static final int ROW_SECOND = 0x2;
    public static final int ROW_THIRD = 0x3;
    public static final int ROW_FOURTH = 0x4;

    /**
     * Each populate method compares mode against these values 1 to 4; an int matching none of its
     * branches takes that method's last else, or for archives leaves the source list empty.
     */
    public static final int MODE_ONE = 0x1;
    public static final int MODE_TWO = 0x2;
    public static final int MODE_THREE = 0x3;
    public static final int MODE_FOUR = 0x4;

    /**
     * VIEW values reuse the numbers 1 to 5, so VIEW_ONE through VIEW_FOUR equal MODE_ONE through
     * MODE_FOUR; VIEW_FIVE is compared in populateImageFilters, where passing 5 selects its own
     * branch.
     */
    public static final int VIEW_ONE = 0x1;
    public static final int VIEW_TWO = 0x2;
    public static final int VIEW_THREE = 0x3;
    public static final int VIEW_FOUR = 0x4;
    public static final int VIEW_FIVE = 0x5;

    public static final int ROW_COUNT = 4;

    /**
     * 填充音频筛选选项
     **/
    public static void populateAudioFilters(int mode, List<FilterItem> sourceFilters,
                                            List<FilterItem> timeFilters, List<FilterItem> sizeFilters,
                                            List<FilterItem> audioTypeFilters, List<FilterItem> audioSortFilters) {
        // Clearing all five lists first makes the call replace, not append to, what a previous
        // call left. Each list must be non-null and modifiable, or clear or add throws
        // (NullPointerException or UnsupportedOperationException), leaving the lists before it
        // already emptied.
        sourceFilters.clear();
        timeFilters.clear();
        sizeFilters.clear();
        audioTypeFilters.clear();
        audioSortFilters.clear();

        // 来源筛选
        if (mode == MODE_TWO) {
            // 视图二的来源选项
            sourceFilters.add(new FilterItem("全部", true, 2021161));
            // In mode 2 only the first, all entry is built with true; chat, favourites and other
            // follow with false.
            sourceFilters.add(new FilterItem("聊天", false, 2021162));
            sourceFilters.add(new FilterItem("收藏", false, 2021163));
            sourceFilters.add(new FilterItem("其他", false, 2021164));
        } else if (mode == MODE_ONE) {
            // 视图一的来源选项
            sourceFilters.add(new FilterItem("全部", true, 2021171));
            // Mode 1 drops favourites, leaving all, chat and other.
            sourceFilters.add(new FilterItem("聊天", false, 2020172));
            sourceFilters.add(new FilterItem("其他", false, 2021173));
        } else if (mode == MODE_FOUR) {
            // 视图四的来源选项
            sourceFilters.add(new FilterItem("全部", true, 2021181));
        } else {
            // 其余模式的来源选项
            sourceFilters.add(new FilterItem("全部", true, 2021181));
            // Reached for MODE_THREE, 0 and any int besides 1, 2 and 4. MODE_FOUR shows only the
            // all entry, and this branch opens with that same 2021181 id before adding recorder,
            // two app-named sources and other.
            sourceFilters.add(new FilterItem("录音机", false, 2021184));
            sourceFilters.add(new FilterItem("QQ/TIM", false, 2021183));
            sourceFilters.add(new FilterItem("微信", false, 2021182));
            sourceFilters.add(new FilterItem("其他", false, 2021185));
        }

        // 时间筛选
        timeFilters.add(new FilterItem("全部", true, 2022001));
        // Six entries in fixed order: all, 7 days, 1 month, 1 year, custom, and one labelled as a
        // confirm button, so code indexing this list sees six items, not five ranges. The ids
        // 2022001 to 2022006 repeat in every populate method.
        timeFilters.add(new FilterItem("7天内", false, 2022002));
        timeFilters.add(new FilterItem("1个月", false, 2022003));
        timeFilters.add(new FilterItem("1年内", false, 2022004));
        timeFilters.add(new FilterItem("自定义", false, 2022005));
        timeFilters.add(new FilterItem("确定按钮", false, 2022006));

        // 大小筛选
        sizeFilters.add(new FilterItem("全部", true, 2021061));
        // Audio sizes: up to 3M, 3M to 10M, over 10M. The over-10M entry carries 2021069, the same
        // id as the over-10M entry in the document and archive lists, and the all entry's 2021061
        // is shared by every method.
        sizeFilters.add(new FilterItem("3M以内", false, 2021070));
        sizeFilters.add(new FilterItem("3M~10M", false, 2021071));
        sizeFilters.add(new FilterItem("10M以上", false, 2021069));

        // 音频类型筛选
        audioTypeFilters.add(new FilterItem("全部", false, 2025001));
        // Unlike the other lists, the type list's all entry is built with false, so no entry here
        // is flagged true; five format entries follow it.
        audioTypeFilters.add(new FilterItem("MP3", false, 2025002));
        audioTypeFilters.add(new FilterItem("WAV", false, 2025003));
        audioTypeFilters.add(new FilterItem("M4A", false, 2025004));
        audioTypeFilters.add(new FilterItem("AAC", false, 2025005));
        audioTypeFilters.add(new FilterItem("AMR", false, 2025006));

        // 排序筛选
        audioSortFilters.add(new FilterItem("智能排序", true, 2023001));
        // Smart sort comes first and is the only entry built with true, then large to small, small
        // to large, new to old and old to new; ids 2023001 to 2023005 recur unchanged in all five
        // methods.
        audioSortFilters.add(new FilterItem("从大到小", false, 2023002));
        audioSortFilters.add(new FilterItem("从小到大", false, 2023003));
        audioSortFilters.add(new FilterItem("从新到旧", false, 2023004));
        audioSortFilters.add(new FilterItem("从旧到新", false, 2023005));
    }

    /**
     * 填充文档筛选选项
     **/
    public static void populateDocumentFilters(int mode, List<FilterItem> sourceFilters,
                                               List<FilterItem> timeFilters, List<FilterItem> sizeFilters,
                                               List<FilterItem> docTypeFilters, List<FilterItem> docSortFilters) {
        // Same clear-then-fill order as the audio method; a null or unmodifiable list stops it
        // partway with earlier lists already empty.
        sourceFilters.clear();
        timeFilters.clear();
        sizeFilters.clear();
        docTypeFilters.clear();
        docSortFilters.clear();

        // 来源筛选
        if (mode == MODE_TWO) {
            // Mode 2 offers all, chat, favourites and other.
            sourceFilters.add(new FilterItem("全部", true, 2021101));
            sourceFilters.add(new FilterItem("聊天", false, 2021102));
            sourceFilters.add(new FilterItem("收藏", false, 2021103));
            sourceFilters.add(new FilterItem("其他", false, 2021104));
        } else if (mode == MODE_ONE) {
            // Mode 1 offers all, chat and other.
            sourceFilters.add(new FilterItem("全部", true, 2021111));
            sourceFilters.add(new FilterItem("聊天", false, 2020112));
            sourceFilters.add(new FilterItem("其他", false, 2021113));
        } else if (mode == MODE_THREE) {
            // Mode 3 keeps only all and other, reusing the ids 2021121 and 2021126 that the last
            // branch gives the same two labels.
            sourceFilters.add(new FilterItem("全部", true, 2021121));
            sourceFilters.add(new FilterItem("其他", false, 2021126));
        } else {
            // Reached for MODE_FOUR, 0 and any other int: all, favourites, other, and three
            // app-named sources.
            sourceFilters.add(new FilterItem("全部", true, 2021121));
            sourceFilters.add(new FilterItem("微信", false, 2021122));
            sourceFilters.add(new FilterItem("QQ/TIM", false, 2021123));
            sourceFilters.add(new FilterItem("收藏", false, 2021124));
            sourceFilters.add(new FilterItem("钉钉", false, 2021125));
            sourceFilters.add(new FilterItem("其他", false, 2021126));
        }

        // 时间筛选
        timeFilters.add(new FilterItem("全部", true, 2022001));
        timeFilters.add(new FilterItem("7天内", false, 2022002));
        timeFilters.add(new FilterItem("1个月", false, 2022003));
        timeFilters.add(new FilterItem("1年内", false, 2022004));
        timeFilters.add(new FilterItem("自定义", false, 2022005));
        timeFilters.add(new FilterItem("确定按钮", false, 2022006));

        // 大小筛选
        sizeFilters.add(new FilterItem("全部", true, 2021061));
        // Document sizes split at 1M, 5M and 10M into four ranges after all; the archive method
        // repeats these five entries and ids exactly.
        sizeFilters.add(new FilterItem("1M以内", false, 2021066));
        sizeFilters.add(new FilterItem("1M-5M", false, 2021067));
        sizeFilters.add(new FilterItem("5M-10M", false, 2021068));
        sizeFilters.add(new FilterItem("10M以上", false, 2021069));

        // 文档类型筛选
        docTypeFilters.add(new FilterItem("全部", false, 2024001));
        // Five format entries follow an all entry, and as in audio none is built with true.
        docTypeFilters.add(new FilterItem("Word", false, 2024002));
        docTypeFilters.add(new FilterItem("Excel", false, 2024003));
        docTypeFilters.add(new FilterItem("PPT", false, 2024004));
        docTypeFilters.add(new FilterItem("PDF", false, 2024005));
        docTypeFilters.add(new FilterItem("TXT", false, 2024006));

        // 排序筛选（同音频）
        docSortFilters.add(new FilterItem("智能排序", true, 2023001));
        // Identical to the audio sort list, ids included.
        docSortFilters.add(new FilterItem("从大到小", false, 2023002));
        docSortFilters.add(new FilterItem("从小到大", false, 2023003));
        docSortFilters.add(new FilterItem("从新到旧", false, 2023004));
        docSortFilters.add(new FilterItem("从旧到新", false, 2023005));
    }

    /**
     * 填充图片筛选选项
     **/
    public static void populateImageFilters(int mode, List<FilterItem> sourceFilters,
                                            List<FilterItem> timeFilters, List<FilterItem> sizeFilters,
                                            List<FilterItem> imageTypeFilters, List<FilterItem> imageSortFilters) {
        // Every branch below adds at least one source entry, so after this method the source list
        // is never empty, whatever the mode.
        sourceFilters.clear();
        timeFilters.clear();
        sizeFilters.clear();
        imageTypeFilters.clear();
        imageSortFilters.clear();

        // 来源筛选
        if (mode == VIEW_FIVE) {
            // 视图五的来源选项
            sourceFilters.add(new FilterItem("全部", true, 2021021));
            // VIEW_FIVE is tested first; since it equals 5 and no MODE constant does, only mode 5
            // lands here. It lists all, photos that may need exporting, album and screenshots, the
            // same four entries and ids that open the final else.
            sourceFilters.add(new FilterItem("可能需要导出的照片", false, 2021028));
            sourceFilters.add(new FilterItem("相册", false, 2021022));
            sourceFilters.add(new FilterItem("截图", false, 2021023));
        } else if (mode == MODE_TWO) {
            // Mode 2 offers five sources: all, chat, friends circle, favourites and other.
            sourceFilters.add(new FilterItem("全部", true, 2021001));
            sourceFilters.add(new FilterItem("聊天", false, 2021002));
            sourceFilters.add(new FilterItem("朋友圈", false, 2021004));
            sourceFilters.add(new FilterItem("收藏", false, 2021003));
            sourceFilters.add(new FilterItem("其他", false, 2021005));
        } else if (mode == MODE_ONE) {
            // Mode 1 offers all, chat, avatars, space and other.
            sourceFilters.add(new FilterItem("全部", true, 2021011));
            sourceFilters.add(new FilterItem("聊天", false, 2021012));
            sourceFilters.add(new FilterItem("头像", false, 2021013));
            sourceFilters.add(new FilterItem("空间", false, 2021014));
            sourceFilters.add(new FilterItem("其他", false, 2021015));
        } else if (mode == MODE_FOUR) {
            // 视图四的来源选项
            sourceFilters.add(new FilterItem("其他", true, 2021021));
        } else if (mode == MODE_THREE) {
            // 视图三的来源选项
            sourceFilters.add(new FilterItem("钉钉", true, 2021026));
        } else {
            // 其余模式的来源选项
            sourceFilters.add(new FilterItem("全部", true, 2021021));
            // Reached for 0 and any int outside 1 to 5. After the four entries shared with the
            // VIEW_FIVE branch it adds three app-named sources and other. Modes 4 and 3 above get
            // one entry each, built with true; mode 3's id 2021026 is the one this branch gives
            // its seventh entry.
            sourceFilters.add(new FilterItem("可能需要导出的照片", false, 2021028));
            sourceFilters.add(new FilterItem("相册", false, 2021022));
            sourceFilters.add(new FilterItem("截图", false, 2021023));
            sourceFilters.add(new FilterItem("微信", false, 2021025));
            sourceFilters.add(new FilterItem("QQ/TIM", false, 2021024));
            sourceFilters.add(new FilterItem("钉钉", false, 2021026));
            sourceFilters.add(new FilterItem("其他", false, 2021027));
        }

        // 时间筛选
        timeFilters.add(new FilterItem("全部", true, 2022001));
        timeFilters.add(new FilterItem("7天内", false, 2022002));
        timeFilters.add(new FilterItem("1张月", false, 2022003));
        timeFilters.add(new FilterItem("1年内", false, 2022004));
        timeFilters.add(new FilterItem("自定义", false, 2022005));
        timeFilters.add(new FilterItem("确定按钮", false, 2022006));

        // 大小筛选
        sizeFilters.add(new FilterItem("全部", true, 2021061));
        // Image sizes use far smaller ranges: under 10KB, 10 to 100KB, 100KB to 1M and over 1M,
        // ids 2021062 to 2021065.
        sizeFilters.add(new FilterItem("10KB以下", false, 2021062));
        sizeFilters.add(new FilterItem("10~100KB", false, 2021063));
        sizeFilters.add(new FilterItem("100KB~1M", false, 2021064));
        sizeFilters.add(new FilterItem("1M以上", false, 2021065));

        // 图片类型筛选
        imageTypeFilters.add(new FilterItem("过滤-表情", false, 2021051));
        // Each type entry here is labelled as excluding a kind of image: stickers, ads, avatars,
        // icons, images already in the album and animated images. All are built with false, and
        // there is no all entry.
        imageTypeFilters.add(new FilterItem("过滤-广告", false, 2021052));
        imageTypeFilters.add(new FilterItem("过滤-头像", false, 2021053));
        imageTypeFilters.add(new FilterItem("过滤-图标", false, 2021054));
        imageTypeFilters.add(new FilterItem("过滤-相册已有图片", false, 2021055));
        imageTypeFilters.add(new FilterItem("过滤-动图", false, 2021056));

        // 排序筛选
        imageSortFilters.add(new FilterItem("智能排序", true, 2023001));
        // Same sort entries and ids as the other methods.
        imageSortFilters.add(new FilterItem("从大到小", false, 2023002));
        imageSortFilters.add(new FilterItem("从小到大", false, 2023003));
        imageSortFilters.add(new FilterItem("从新到旧", false, 2023004));
        imageSortFilters.add(new FilterItem("从旧到新", false, 2023005));
    }

    /**
     * 填充视频筛选选项
     **/
    public static void populateVideoFilters(int mode, List<FilterItem> sourceFilters,
                                            List<FilterItem> timeFilters, List<FilterItem> sizeFilters,
                                            List<FilterItem> videoTypeFilters, List<FilterItem> videoSortFilters) {
        sourceFilters.clear();
        timeFilters.clear();
        sizeFilters.clear();
        videoTypeFilters.clear();
        videoSortFilters.clear();

        // 来源筛选
        if (mode == MODE_TWO) {
            // Mode 2 offers all, chat, friends circle, favourites and other.
            sourceFilters.add(new FilterItem("全部", true, 2021131));
            sourceFilters.add(new FilterItem("聊天", false, 2021132));
            sourceFilters.add(new FilterItem("朋友圈", false, 2021133));
            sourceFilters.add(new FilterItem("收藏", false, 2021134));
            sourceFilters.add(new FilterItem("其他", false, 2021135));
        } else if (mode == MODE_ONE) {
            // Mode 1 offers all, chat, space and other.
            sourceFilters.add(new FilterItem("全部", true, 2021141));
            sourceFilters.add(new FilterItem("聊天", false, 2021142));
            sourceFilters.add(new FilterItem("空间", false, 2021143));
            sourceFilters.add(new FilterItem("其他", false, 2021144));
        } else {
            // Reached for modes 3, 4, 0 and any other int: all, favourites, other and three
            // app-named sources.
            sourceFilters.add(new FilterItem("全部", true, 2021151));
            sourceFilters.add(new FilterItem("微信", false, 2021152));
            sourceFilters.add(new FilterItem("QQ/TIM", false, 2021153));
            sourceFilters.add(new FilterItem("收藏", false, 2021154));
            sourceFilters.add(new FilterItem("钉钉", false, 2021155));
            sourceFilters.add(new FilterItem("其他", false, 2021156));
        }

        // 时间筛选
        timeFilters.add(new FilterItem("全部", true, 2022001));
        timeFilters.add(new FilterItem("7天内", false, 2022002));
        timeFilters.add(new FilterItem("1个月", false, 2022003));
        timeFilters.add(new FilterItem("1年内", false, 2022004));
        timeFilters.add(new FilterItem("自定义", false, 2022005));
        timeFilters.add(new FilterItem("确定按钮", false, 2022006));

        // 大小筛选
        sizeFilters.add(new FilterItem("全部", true, 2021061));
        // Video sizes split at 5M and 20M into three ranges, ids 2021072 to 2021074.
        sizeFilters.add(new FilterItem("5M以内", false, 2021072));
        sizeFilters.add(new FilterItem("5M~20M", false, 2021073));
        sizeFilters.add(new FilterItem("20M以上", false, 2021074));

        // 视频类型筛选
        videoTypeFilters.add(new FilterItem("全部", false, 2026001));
        // Five format entries follow an all entry, every one built with false.
        videoTypeFilters.add(new FilterItem("MP4", false, 2026002));
        videoTypeFilters.add(new FilterItem("AVI", false, 2026003));
        videoTypeFilters.add(new FilterItem("FLV", false, 2026004));
        videoTypeFilters.add(new FilterItem("WMV", false, 2026005));
        videoTypeFilters.add(new FilterItem("MOV", false, 2026006));

        // 排序筛选
        videoSortFilters.add(new FilterItem("智能排序", true, 2023001));
        // Same shared sort list, ids included.
        videoSortFilters.add(new FilterItem("从大到小", false, 2023002));
        videoSortFilters.add(new FilterItem("从小到大", false, 2023003));
        videoSortFilters.add(new FilterItem("从新到旧", false, 2023004));
        videoSortFilters.add(new FilterItem("从旧到新", false, 2023005));
    }

    /**
     * 填充压缩包筛选选项
     **/
    public static void populateArchiveFilters(int mode, List<FilterItem> sourceFilters,
                                              List<FilterItem> timeFilters, List<FilterItem> sizeFilters,
                                              List<FilterItem> archiveTypeFilters, List<FilterItem> archiveSortFilters) {
        sourceFilters.clear();
        timeFilters.clear();
        sizeFilters.clear();
        archiveTypeFilters.clear();
        archiveSortFilters.clear();

        // 来源筛选：只有视图四提供来源选项
        if (mode == MODE_FOUR) {
            // Only mode 4 fills the source list. For any other mode sourceFilters stays empty
            // because clear ran above, so reading index 0 would throw IndexOutOfBoundsException.
            sourceFilters.add(new FilterItem("全部", true, 2021191));
            sourceFilters.add(new FilterItem("微信", false, 2021192));
            sourceFilters.add(new FilterItem("QQ/TIM", false, 2021193));
            sourceFilters.add(new FilterItem("钉钉", false, 2021194));
            sourceFilters.add(new FilterItem("其他", false, 2021195));
        }

        // 时间筛选
        timeFilters.add(new FilterItem("全部", true, 2022001));
        timeFilters.add(new FilterItem("7天内", false, 2022002));
        timeFilters.add(new FilterItem("1个月", false, 2022003));
        timeFilters.add(new FilterItem("1年内", false, 2022004));
        timeFilters.add(new FilterItem("自定义", false, 2022005));
        timeFilters.add(new FilterItem("确定按钮", false, 2022006));

        // 大小筛选
        sizeFilters.add(new FilterItem("全部", true, 2021061));
        // Same size entries and ids as the document method.
        sizeFilters.add(new FilterItem("1M以内", false, 2021066));
        sizeFilters.add(new FilterItem("1M-5M", false, 2021067));
        sizeFilters.add(new FilterItem("5M-10M", false, 2021068));
        sizeFilters.add(new FilterItem("10M以上", false, 2021069));

        // 压缩包类型筛选
        archiveTypeFilters.add(new FilterItem("全部", false, 2026001));
        // Ids here are not in list order (RAR carries 2026005, placed second), so code matching an
        // entry by id cannot rely on its position.
        archiveTypeFilters.add(new FilterItem("ZIP", false, 2026002));
        archiveTypeFilters.add(new FilterItem("RAR", false, 2026005));
        archiveTypeFilters.add(new FilterItem("7Z", false, 2026003));
        archiveTypeFilters.add(new FilterItem("TAR", false, 2026004));
        archiveTypeFilters.add(new FilterItem("其他", false, 2026006));

        // 排序筛选（同文档）
        archiveSortFilters.add(new FilterItem("智能排序", true, 2023001));
        // Sort list identical to the other four methods, ids included.
        archiveSortFilters.add(new FilterItem("从大到小", false, 2023002));
        archiveSortFilters.add(new FilterItem("从小到大", false, 2023003));
        archiveSortFilters.add(new FilterItem("从新到旧", false, 2023004));
        archiveSortFilters.add(new FilterItem("从旧到新", false, 2023005));
    }
}

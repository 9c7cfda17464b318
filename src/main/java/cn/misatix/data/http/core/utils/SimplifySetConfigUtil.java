/*
 * Reads the scan settings that SPSetConfigUtil keeps under fixed keys. These are a format filter
 * for each file type, the gallery switches for photos and videos, and the minimum photo size. Each
 * setting has a default for when it is unset. The format getters all go through getFormat, which
 * turns the "全部" choice into an empty string.
 */
package cn.misatix.data.http.core.utils;

import cn.misatix.data.http.core.utils.sp.SPSetConfigUtil;

/**
 * 扫描设置（恢复设置页写入）
 */
public class SimplifySetConfigUtil {

    // 格式选"全部"时返回空串，表示不过滤
    public static String getFormat(String key) {
        // An unset key also gives "", so callers see no difference between unset and "全部".
        String format = (String) SPSetConfigUtil.get(key, "");
        return "全部".equals(format) ? "" : format;
    }

    public static String getScanerPicForamt() {
        return getFormat("scanner_pic_format");
    }

    public static String getScanerVideoForamt() {
        return getFormat("scanner_video_format");
    }

    public static String getScanerAudioForamt() {
        return getFormat("scanner_audio_format");
    }

    public static String getScanerDocForamt() {
        return getFormat("scanner_doc_format");
    }

    // 是否扫描相册：1 扫描，0 不扫描
    public static int getScanerPicGalley() {
        // The Integer default 0 makes get read with getInt, so a missing key means the gallery is
        // not scanned.
        return (int) SPSetConfigUtil.get("scanner_pic_gallery", 0);
    }

    public static boolean isScanerPicGalley() {
        return getScanerPicGalley() == 1;
    }

    public static int getScanerVideoGalley() {
        return (int) SPSetConfigUtil.get("scanner_video_gallery", 0);
    }

    public static boolean isScanerVideoGalley() {
        return getScanerVideoGalley() == 1;
    }

    // 图片最小大小（KB）
    public static long getScanerPicMinSzie() {
        // The 0L default makes get read with getLong, so the returned Object is a Long and the
        // cast to long unboxes it.
        return (long) SPSetConfigUtil.get("scanner_pic_min_size", 0L);
    }
}

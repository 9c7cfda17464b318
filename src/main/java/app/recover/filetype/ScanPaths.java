/*
 * Collects constants for scanning storage: string keys, int codes for scan mode, page, sort order
 * and view mode, directory lists for each source app, archive extension groups, and filter labels.
 * Each path is built once, when the class is initialized, by prefixing
 * Environment.getExternalStorageDirectory(), so the strings stay fixed for the life of the
 * process. The combined path arrays are written out by hand rather than derived from the
 * single-source arrays, so an edit to one must be copied into the others.
 */
package app.recover.filetype;

import android.os.Environment;

import java.io.File;

public class ScanPaths {
    //分类
    public static final String KEY_TITLE = "key_title";
    /**
     * The nine keys all have distinct values, so none shadows another when several are stored side
     * by side.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_FOR_PATHS = "key_for_paths";
    public static final String KEY_FOR_DARK = "key_for_dark";
    public static final String KEY_FILE_TYPE = "key_file_type";
    public static final String KEY_SOURCE_TYPE = "key_source_type";
    public static final String KEY_SHOW_FROM = "key_show_from";
    public static final String KEY_CHILD_TYPE = "key_child_type";
    public static final String KEY_FREE_NUM = "key_free_num";

    //扫描模式，快速扫描和深度扫描
    public static final int SCAN_MODE_QUICK = 1;
    /**
     * The int code groups reuse the same small numbers: 2 is SCAN_MODE_DEEP, PAGE_VIDEO,
     * SORT_BY_SIZE and VIEW_MODE_GRID at once. A stored code therefore has no meaning of its own
     * and must be read against the group it came from.
     */
    public static final int SCAN_MODE_DEEP = 2;

    //分类目录，主页
    public static final int PAGE_PICTURE = 1;
    /**
     * Page codes run from 1 to 5 with no gap, so a page code minus one indexes a five-element
     * array.
     */
    public static final int PAGE_VIDEO = 2;
    public static final int PAGE_AUDIO = 3;
    public static final int PAGE_DOCUMENT = 4;
    public static final int PAGE_ARCHIVE = 5;

    // 按姓名，按大小和按日期
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_SIZE = 2;
    public static final int SORT_BY_DATE = 3;

    // 目录查看模式，列表视图，大图和小图
    public static final int VIEW_MODE_LIST = 1;
    /**
     * View modes run from 1 to 3; 0 belongs to none of these code groups.
     */
    public static final int VIEW_MODE_GRID = 2;
    public static final int VIEW_MODE_DETAIL = 3;

    //扫描文件夹路径
    // 相机 路径
    public static final String CAMERA_PATH = Environment.getExternalStorageDirectory()
            +File.separator+ Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;
    //音乐
    public static final String MUSIC_RECOVERY_PATH = Environment.getExternalStorageDirectory()
            +File.separator+ Environment.DIRECTORY_MUSIC+File.separator+"数据恢复中心"+File.separator;
    //文件
    public static final String DOCUMENT_RECOVERY_PATH = Environment.getExternalStorageDirectory()
            +File.separator+ Environment.DIRECTORY_DOCUMENTS+File.separator+"数据恢复中心"+File.separator;

    /**
     * Built exactly like CAMERA_PATH, so the two strings are equal. Both end with a separator
     * while the CAMERA_PATHS entry does not, so "<root>/DCIM/Camera/" and "<root>/DCIM/Camera"
     * differ as strings.
     */
    public static final String DCIM_CAMERA_PATH = Environment.getExternalStorageDirectory() +File.separator+ Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;

    // 扫描路径
    public static final String[] QQ_PATHS_ALL = new String[] {
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq",
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.tim",
            Environment.getExternalStorageDirectory() + "/Pictures/QQ",
            Environment.getExternalStorageDirectory() + "/Tencent/QQ_Images"
    };
    /**
     * QQ_PATHS_ALL without its second entry, which is kept on its own in TIM_PATHS.
     */
    public static final String[] QQ_PATHS_PICTURE = new String[] {
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq",
            Environment.getExternalStorageDirectory() + "/Pictures/QQ",
            Environment.getExternalStorageDirectory() + "/Tencent/QQ_Images"
    };
    public static final String[] TIM_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.tim"
    };

    /**
     * Two app data roots. DOUYIN_CACHE_PATHS names one cache folder inside each, in the same
     * order.
     */
    public static final String[] DOUYIN_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/Android/data/com.ss.android.ugc.aweme",
            Environment.getExternalStorageDirectory() + "/Android/data/com.smile.gifmaker"
    };
    /**
     * Each entry lies inside the matching DOUYIN_PATHS root, so these directories are a subset of
     * that tree.
     */
    public static final String[] DOUYIN_CACHE_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/Android/data/com.ss.android.ugc.aweme/cache/video/cache",
            Environment.getExternalStorageDirectory() + "/Android/data/com.smile.gifmaker/cache/.video_cache"
    };

    /**
     * The parent of every "<root>/Android/data/..." entry in this class, so a recursive walk from
     * here reaches all of them.
     */
    public static final String[] ANDROID_DATA_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/Android/data"
    };

    /**
     * Four roots. The third is the data folder of the package listed in WECHAT_PACKAGES.
     */
    public static final String[] WECHAT_PATHS = new String[] {
            Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg/Download",
            Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg/WeiXin",
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm",
            Environment.getExternalStorageDirectory() + "/Pictures/WeiXin"
    };

    /**
     * WECHAT_PATHS followed by QQ_PATHS_PICTURE, seven entries in that order.
     */
    public static final String[] WECHAT_QQ_PATHS = new String[] {
            Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg/Download",
            Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg/WeiXin",
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm",
            Environment.getExternalStorageDirectory() + "/Pictures/WeiXin",
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq",
            Environment.getExternalStorageDirectory() + "/Pictures/QQ",
            Environment.getExternalStorageDirectory() + "/Tencent/QQ_Images"
    };

    /**
     * Both roots are repeated at the end of WECHAT_WEWORK_PATHS.
     */
    public static final String[] WEWORK_PATHS = new String[] {
            Environment.getExternalStorageDirectory() + "/tencent/WeixinWork",
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.wework"
    };
    /**
     * WECHAT_PATHS followed by WEWORK_PATHS, six entries. The trailing comma after the last one
     * adds no element.
     */
    public static final String[] WECHAT_WEWORK_PATHS = new String[] {
            Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg/Download",
            Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg/WeiXin",
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm",
            Environment.getExternalStorageDirectory() + "/Pictures/WeiXin",
            Environment.getExternalStorageDirectory() + "/tencent/WeixinWork",
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.wework",
    };

    public static final String[] BAIDU_NETDISK_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/BaiduNetdisk"
    };

    public static String[] XIMALAYA_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/Android/data/com.ximalaya.ting.android/files/download"
    };
    public static String[] DINGTALK_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/Android/data/com.alibaba.android.rimet",
            Environment.getExternalStorageDirectory() + "/DingTalk"
    };
    /**
     * Nine candidate recording folders. The last, "/DCIM", is the same directory as DCIM_PATHS and
     * the parent of the CAMERA_PATHS folder, so it reaches well beyond recordings.
     */
    public static String[] SOUND_RECORDER_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/Sounds",
            Environment.getExternalStorageDirectory() + "/MIUI",
            Environment.getExternalStorageDirectory() + "/Record",
            Environment.getExternalStorageDirectory() + "/Recordings",
            Environment.getExternalStorageDirectory() + "/Music/Recordings",
            Environment.getExternalStorageDirectory() + "/Recorder",
            Environment.getExternalStorageDirectory() + "/record/SoundRecord",
            Environment.getExternalStorageDirectory() + "/Voice Recorder",
            Environment.getExternalStorageDirectory() + "/DCIM"
    };
    public static final String[] DOWNLOAD_PATHS = new String[] {
            Environment.getExternalStorageDirectory() + "/Download"
    };

    /**
     * Extension groups for each archive format, lower case with no dot. Compound suffixes such as
     * tgz, tbz2 and txz sit with their compressor rather than in TAR_EXTS.
     */
    public static String[] SEVEN_ZIP_EXTS = new String[]{"7z"};
    public static String[] BZIP2_EXTS = new String[]{"bz2", "bzip2", "tbz2", "tbz"};
    /**
     * None of the gz, bz2 or xz variants appears in FileExtensions.ARCHIVE_EXTS, so a test against
     * that array alone rejects them.
     */
    public static String[] GZIP_EXTS = new String[]{"gz", "gzip", "tgz"};
    public static String[] TAR_EXTS = new String[]{"tar"};
    public static String[] WIM_EXTS = new String[]{"wim", "swm"};
    public static String[] XZ_EXTS = new String[]{"xz", "txz"};
    /**
     * Besides zip itself, lists formats stored as zip containers. These include docx and xlsx,
     * which FileExtensions groups under documents.
     */
    public static String[] ZIP_EXTS = new String[]{"zip", "zipx", "jar", "xpi", "odt", "ods", "docx", "xlsx", "epub"};

    /**
     * The single entry is the parent of the CAMERA_PATHS folder.
     */
    public static final String[] DCIM_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/DCIM",
    };
    public static final String[] CAMERA_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/DCIM/Camera",
    };

    /**
     * The same suffix as CAMERA_PATHS without the storage root. The leading slash lets it be
     * appended to a root path with no extra separator.
     */
    public static final String[] CAMERA_RELATIVE_PATHS = new String[]{
            "/DCIM/Camera"
    };
    /**
     * Mixes an absolute path ending in a slash with a bare "/Screenshots/" fragment that names no
     * root, so the two entries cannot be handled the same way.
     */
    public static final String[] SCREENSHOT_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/DCIM/Screenshots/",
            "/Screenshots/",
    };

    /**
     * Both folder names begin with a dot, the usual marker of a hidden directory on Android's
     * Unix-style file systems.
     */
    public static final String[] GALLERY_PATHS = new String[]{
            Environment.getExternalStorageDirectory() + "/Pictures/.Gallery2",
            Environment.getExternalStorageDirectory() + "/Pictures/.thumbnails"
    };

    /**
     * Holds one package name; its data folder is the third entry of WECHAT_PATHS.
     */
    public static final String[] WECHAT_PACKAGES = new String[]{
            "com.tencent.mm"};

    /**
     * Index 0 is the "全部" label, and format labels follow from index 1. Labels are upper case
     * while FileExtensions values are lower case, so matching "PNG" to EXT_PNG needs case folding.
     * Only three of the eight IMAGE_EXTS formats get a label.
     */
    public static final String[] IMAGE_FILTERS = new String[]{
            "全部",
            "JPG",
            "PNG",
            "WEBP"
    };
    /**
     * Eight labels for the twelve VIDEO_EXTS formats; mkv, f4v, vob and mpeg have no label.
     */
    public static final String[] VIDEO_FILTERS = new String[]{
            "全部",
            "MP4",
            "AVI",
            "MOV",
            "3GP",
            "RM",
            "RMVB",
            "FLV",
            "WMV"
    };
    /**
     * Seven labels for the nine AUDIO_EXTS formats; amr and opus have no label.
     */
    public static final String[] AUDIO_FILTERS = new String[]{
            "全部",
            "MP3",
            "AAC",
            "WAV",
            "M4A",
            "FLAC",
            "WMA",
            "OGG"
    };
    /**
     * "DOC/DOCX" and "XLS/XLSX" each join two extensions with a slash, so one label stands for two
     * entries of DOCUMENT_EXTS. pptx has no label.
     */
    public static final String[] DOCUMENT_FILTERS = new String[]{
            "全部",
            "DOC/DOCX",
            "XLS/XLSX",
            "PDF",
            "PPT",
            "TXT"
    };
}

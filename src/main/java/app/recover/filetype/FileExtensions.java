/*
 * Lists lower-case file-name extensions, one constant each, and groups them into arrays for
 * documents, video, images, audio and archives. Entries have no leading dot, so a name such as
 * "IMG.JPG" matches EXT_JPG only once the part after the last dot is lower-cased. The groups share
 * no value, except that ARCHIVE_EXTS and COMPRESSED_EXTS hold the same twelve values in a
 * different order.
 */
package app.recover.filetype;

/**
 * 点扩展
 *
 */
public class FileExtensions {
    /**
     * 摄影
     */
    public static final String EXT_JPG = "jpg";
    /**
     * Both spellings of the JPEG suffix are listed. IMAGE_EXTS holds these seven constants plus
     * "heic", which has no constant of its own, for eight entries.
     */
    public static final String EXT_JPEG = "jpeg";
    public static final String EXT_PNG = "png";
    public static final String EXT_GIF = "gif";
    public static final String EXT_BMP = "bmp";
    public static final String EXT_WEBP = "webp";
    public static final String EXT_CNT = "cnt";

    /**
     * 音乐
     */
    public static final String EXT_MP3 = "mp3";
    /**
     * AUDIO_EXTS holds all nine audio constants, with amr moved to the end.
     */
    public static final String EXT_M4A = "m4a";
    public static final String EXT_AAC = "aac";
    public static final String EXT_AMR = "amr";
    public static final String EXT_FLAC = "flac";
    public static final String EXT_WAV = "wav";
    public static final String EXT_WMA = "wma";
    public static final String EXT_OPUS = "opus";
    public static final String EXT_OGG = "ogg";
    /**
     * 档案
     */
    public static final String EXT_ZIP = "zip";
    /**
     * All twelve archive constants appear in both ARCHIVE_EXTS and COMPRESSED_EXTS.
     */
    public static final String EXT_RAR = "rar";
    public static final String EXT_7Z = "7z";
    public static final String EXT_TAR = "tar";
    public static final String EXT_WIM = "wim";
    public static final String EXT_SWM = "swm";
    public static final String EXT_ZIPX = "zipx";
    public static final String EXT_JAR = "jar";
    public static final String EXT_XPI = "xpi";
    /**
     * odt, ods and epub are grouped with archives here, and ScanPaths.ZIP_EXTS also lists them as
     * zip-based formats.
     */
    public static final String EXT_ODT = "odt";
    public static final String EXT_ODS = "ods";
    public static final String EXT_EPUB = "epub";
    /**
     * 文档
     */
    public static final String EXT_TXT = "txt";
    public static final String EXT_PPT = "ppt";
    public static final String EXT_PPTX = "pptx";
    public static final String EXT_DOC = "doc";
    /**
     * docx, and xlsx below, also appear in ScanPaths.ZIP_EXTS, so one file can match both a
     * document list and a zip list.
     */
    public static final String EXT_DOCX = "docx";
    public static final String EXT_XLS = "xls";
    public static final String EXT_XLSX = "xlsx";
    public static final String EXT_PDF = "pdf";
    /**
     * 视频
     */
    public static final String EXT_MP4 = "mp4";
    /**
     * VIDEO_EXTS holds all twelve video constants, in this order.
     */
    public static final String EXT_AVI = "avi";
    public static final String EXT_3GP = "3gp";
    public static final String EXT_RM = "rm";
    public static final String EXT_RMVB = "rmvb";
    public static final String EXT_MOV = "mov";
    public static final String EXT_FLV = "flv";
    public static final String EXT_WMV = "wmv";
    public static final String EXT_MKV = "mkv";
    public static final String EXT_F4V = "f4v";
    public static final String EXT_VOB = "vob";
    public static final String EXT_MPEG = "mpeg";

    /**
     * 文档
     */
    public static final String[] DOCUMENT_EXTS = new String[]{
            EXT_TXT,
            EXT_PPT,
            EXT_PPTX,
            EXT_DOC,
            EXT_DOCX,
            EXT_XLS,
            EXT_XLSX,
            EXT_PDF
    };
    /**
     * 视频
     */
    public static final String[] VIDEO_EXTS = new String[]{
            EXT_MP4,
            EXT_AVI,
            EXT_3GP,
            EXT_RM,
            EXT_RMVB,
            EXT_MOV,
            EXT_FLV,
            EXT_WMV,
            EXT_MKV,
            EXT_F4V,
            EXT_VOB,
            EXT_MPEG
    };
    /**
     * 图
     */
    public static final String[] IMAGE_EXTS = new String[]{
            EXT_JPG,
            EXT_JPEG,
            EXT_PNG,
            EXT_GIF,
            EXT_BMP,
            EXT_WEBP,
            EXT_CNT,
            "heic"
    };
    /**
     * 音频
     */
    public static final String[] AUDIO_EXTS = new String[]{
            EXT_MP3,
            EXT_M4A,
            EXT_AAC,
            EXT_FLAC,
            EXT_WAV,
            EXT_WMA,
            EXT_OPUS,
            EXT_OGG,
            EXT_AMR
    };
    /**
     * 档案
     */
    public static final String[] ARCHIVE_EXTS = new String[]{
            EXT_ZIP,
            EXT_RAR,
            EXT_7Z,
            EXT_TAR,
            EXT_WIM,
            EXT_SWM,
            EXT_ZIPX,
            EXT_JAR,
            EXT_XPI,
            EXT_ODT,
            EXT_ODS,
            EXT_EPUB
    };
    /**
     * Holds the same set as ARCHIVE_EXTS in a different order. A membership test gives the same
     * answer for either array, but code that relies on index positions does not.
     */
    public static final String[] COMPRESSED_EXTS = {
            EXT_ZIP,
            EXT_7Z,
            EXT_WIM,
            EXT_ZIPX,
            EXT_XPI,
            EXT_ODS,
            EXT_RAR,
            EXT_TAR,
            EXT_SWM,
            EXT_JAR,
            EXT_ODT,
            EXT_EPUB
    };
}

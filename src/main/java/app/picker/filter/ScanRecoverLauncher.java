/*
 * Opens the recovery list screen for one file category (img, video, audio, doc, zip) and one
 * source (scan_all, scan_system_app, scan_wx, scan_qq, scan_dd, scan_other). Each open method
 * reads paths from ScanPathUtil.getPaths and a free count from ScanFreeNumUtil.getFreeNum, mostly
 * with the same two keys. It passes these, with fixed time and size range values, to a launch
 * helper and then records an analytics event. The helpers and the two archive methods start the
 * New activity when scanType is 2 and the Old activity otherwise, each through its own argument
 * builder.
 */
package app.picker.filter;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.mvp.reccover.aduio.AudioRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.aduio.AudioRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.document.DocRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.document.DocRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.photo.PhotoRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.photo.PhotoRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.video.VideoRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.video.VideoRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverListOldActivity;

import com.umeng.analytics.MobclickAgent;

import app.recover.scan.ScanFreeNumUtil;
import app.recover.scan.ScanPathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描结果列表 Activity 启动封装。
 * scanType 为 2 时打开新版列表页，否则打开旧版列表页。
 */
public class ScanRecoverLauncher {

    /**
     * Clear action for the scan_all lists and for both archive lists. The other lists pass a
     * literal that matches their source: "clear_wx", "clear_qq", "clear_dd", "clear_other" or
     * "clear_system_app".
     */
    static final String ACTION_CLEAR_ALL = "clear_all";

    /**
     * 所有照片
     */
    public static void openAllPhotos(BaseActivity activity, int scanType,
                                     String scanParam, int savePathType, String umengPosition) {
        // This is the only photo list opened with hasDelete true and with ranges 0 and 1. Its
        // event also differs: it reports the caller's umengPosition under Um_Event_PhotoSearchCore
        // instead of a fixed label.
        List<String> photoPaths = ScanPathUtil.getPaths("img", "scan_all");
        launchPhotoList(activity, scanType, photoPaths, scanParam, savePathType, false, true, 0, 1,
                ScanFreeNumUtil.getFreeNum("img", "scan_all"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearchCore",
                "Um_Key_ClickPosition", umengPosition);
    }

    /**
     * 所有文档
     */
    public static void openAllDocs(BaseActivity activity, int scanType,
                                   String scanParam, int savePathType) {
        // Time range 4 and size range 2, the same values as all videos; the Old document page
        // receives only the 2.
        List<String> docPaths = ScanPathUtil.getPaths("doc", "scan_all");
        launchDocList(activity, scanType, docPaths, scanParam, savePathType,
                4, 2,
                ACTION_CLEAR_ALL, ScanFreeNumUtil.getFreeNum("doc", "scan_all"));
        // The event is recorded after the launch call returns; its label names the list that was
        // opened.
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch",
                "Um_Key_TypeFile", "所有文档");
    }

    /**
     * 所有视频
     */
    public static void openAllVideos(BaseActivity activity, int scanType,
                                     String scanParam, int savePathType) {
        // Uses ranges 4 and 2 with ACTION_CLEAR_ALL, and the free count comes from the same
        // video/scan_all keys as the paths.
        List<String> videoPaths = ScanPathUtil.getPaths("video", "scan_all");
        launchVideoList(activity, scanType, videoPaths, scanParam, savePathType,
                4, 2,
                ACTION_CLEAR_ALL, ScanFreeNumUtil.getFreeNum("video", "scan_all"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch",
                "Um_Key_TypeVideo", "所有视频");
    }

    /**
     * 所有压缩包
     */
    public static void openZipRecover(BaseActivity activity, int scanType,
                                      String scanParam, int savePathType) {
        // Archives bypass the launch helpers. Both builders take a fixed false flag and no time or
        // size range, and each branch reads the free count separately.
        List<String> zipPaths = ScanPathUtil.getPaths("zip", "scan_all");
        if (scanType == 2) {
            activity.startActivity(ZipRecoverListNewActivity.class,
                    ZipRecoverListNewActivity.buildArguments(zipPaths, scanParam, savePathType, false,
                            ACTION_CLEAR_ALL, ScanFreeNumUtil.getFreeNum("zip", "scan_all")));
        } else {
            activity.startActivity(ZipRecoverListOldActivity.class,
                    ZipRecoverListOldActivity.buildBundle(zipPaths, scanParam, savePathType, false,
                            ACTION_CLEAR_ALL, ScanFreeNumUtil.getFreeNum("zip", "scan_all")));
        }
        // Archive opens send a plain MobclickAgent event with no label, while every other open
        // goes through ZldMobclickAgent.onEventOfNeesUserId.
        MobclickAgent.onEvent(activity, "Um_Event_HomePage_zip");
    }

    /**
     * 系统相册照片
     */
    public static void openSystemAppPhotos(BaseActivity activity, int scanType,
                                           String scanParam, int savePathType) {
        // System-album photos use time range 5 and size range 2; launchPhotoList hands the Old
        // photo page these in the order 2, then 5.
        List<String> photoPaths = ScanPathUtil.getPaths("img", "scan_system_app");
        launchPhotoList(activity, scanType, photoPaths, scanParam, savePathType, false, false, 5, 2,
                ScanFreeNumUtil.getFreeNum("img", "scan_system_app"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch",
                "Um_Key_TypePhotos", "相册照片");
    }

    /**
     * 系统相册视频
     */
    public static void openSystemAppVideos(BaseActivity activity, int scanType,
                                           String scanParam, int savePathType) {
        // Same ranges 4 and 2 as all videos, but this list is cleared with "clear_system_app".
        List<String> videoPaths = ScanPathUtil.getPaths("video", "scan_system_app");
        launchVideoList(activity, scanType, videoPaths, scanParam, savePathType,
                4, 2,
                "clear_system_app", ScanFreeNumUtil.getFreeNum("video", "scan_system_app"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch",
                "Um_Key_TypeVideo", "相册视频");
    }

    /**
     * 钉钉音频
     */
    public static void openDingDingAudio(BaseActivity activity, int scanType,
                                         String scanParam, int savePathType) {
        // Every scan_dd list here uses time range 3 and size range 2, whatever the category.
        List<String> audioPaths = ScanPathUtil.getPaths("audio", "scan_dd");
        launchAudioList(activity, scanType, audioPaths, scanParam, savePathType, 3, 2,
                "clear_dd", ScanFreeNumUtil.getFreeNum("audio", "scan_dd"));
        // Audio opens log Um_Event_AudioFind with Um_Key_TypeAudio; only the label changes between
        // sources.
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind",
                "Um_Key_TypeAudio", "钉钉音频");
    }

    /**
     * 钉钉文档
     */
    public static void openDingDingDocs(BaseActivity activity, int scanType,
                                        String scanParam, int savePathType) {
        List<String> docPaths = ScanPathUtil.getPaths("doc", "scan_dd");
        launchDocList(activity, scanType, docPaths, scanParam, savePathType,
                3, 2, "clear_dd",
                ScanFreeNumUtil.getFreeNum("doc", "scan_dd"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch",
                "Um_Key_TypeFile", "钉钉文档");
    }

    /**
     * 钉钉照片
     */
    public static void openDingDingPhotos(BaseActivity activity, int scanType,
                                          String scanParam, int savePathType) {
        // Photo lists take no clear action, because launchPhotoList has no such parameter.
        List<String> photoPaths = ScanPathUtil.getPaths("img", "scan_dd");
        launchPhotoList(activity, scanType, photoPaths, scanParam, savePathType, false, false, 3, 2,
                ScanFreeNumUtil.getFreeNum("img", "scan_dd"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch",
                "Um_Key_TypePhotos", "钉钉照片");
    }

    /**
     * 钉钉视频
     */
    public static void openDingDingVideos(BaseActivity activity, int scanType,
                                          String scanParam, int savePathType) {
        List<String> videoPaths = ScanPathUtil.getPaths("video", "scan_dd");
        launchVideoList(activity, scanType, videoPaths, scanParam, savePathType,
                3, 2, "clear_dd",
                ScanFreeNumUtil.getFreeNum("video", "scan_dd"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch",
                "Um_Key_TypeVideo", "钉钉视频");
    }

    /**
     * 其他音频
     */
    public static void openOtherAudio(BaseActivity activity, int scanType,
                                      String scanParam, int savePathType) {
        // Every scan_other list uses size range 3. Time range is 5 for audio and 4 for documents,
        // photos and videos.
        List<String> audioPaths = ScanPathUtil.getPaths("audio", "scan_other");
        launchAudioList(activity, scanType, audioPaths, scanParam, savePathType, 5, 3,
                "clear_other", ScanFreeNumUtil.getFreeNum("audio", "scan_other"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind",
                "Um_Key_TypeAudio", "其他音频");
    }

    /**
     * 其他文档
     */
    public static void openOtherDocs(BaseActivity activity, int scanType,
                                     String scanParam, int savePathType) {
        List<String> docPaths = ScanPathUtil.getPaths("doc", "scan_other");
        launchDocList(activity, scanType, docPaths, scanParam, savePathType,
                4, 3, "clear_other",
                ScanFreeNumUtil.getFreeNum("doc", "scan_other"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch",
                "Um_Key_TypeFile", "其他文档");
    }

    /**
     * 其他照片
     */
    public static void openOtherPhotos(BaseActivity activity, int scanType,
                                       String scanParam, int savePathType) {
        List<String> photoPaths = ScanPathUtil.getPaths("img", "scan_other");
        // The photo flags are false and false, as in every photo list except all photos.
        launchPhotoList(activity, scanType, photoPaths, scanParam, savePathType, false, false, 4, 3,
                ScanFreeNumUtil.getFreeNum("img", "scan_other"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch",
                "Um_Key_TypePhotos", "其他照片");
    }

    /**
     * 其他视频（免费额度取 video/scan_all）
     */
    public static void openOtherVideos(BaseActivity activity, int scanType,
                                       String scanParam, int savePathType) {
        List<String> videoPaths = ScanPathUtil.getPaths("video", "scan_other");
        launchVideoList(activity, scanType, videoPaths, scanParam, savePathType,
                4, 3, "clear_other",
                ScanFreeNumUtil.getFreeNum("video", "scan_all"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch",
                "Um_Key_TypeVideo", "其他视频");
    }

    /**
     * QQ音频
     */
    public static void openQqAudio(BaseActivity activity, int scanType,
                                   String scanParam, int savePathType) {
        // The scan_qq lists use time range 1 and size range 2 in every category.
        List<String> audioPaths = ScanPathUtil.getPaths("audio", "scan_qq");
        launchAudioList(activity, scanType, audioPaths, scanParam, savePathType,
                1, 2, "clear_qq",
                ScanFreeNumUtil.getFreeNum("audio", "scan_qq"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind",
                "Um_Key_TypeAudio", "QQ音频");
    }

    /**
     * QQ文档
     */
    public static void openQqDocs(BaseActivity activity, int scanType,
                                  String scanParam, int savePathType) {
        List<String> docPaths = ScanPathUtil.getPaths("doc", "scan_qq");
        launchDocList(activity, scanType, docPaths, scanParam, savePathType,
                1, 2,
                "clear_qq", ScanFreeNumUtil.getFreeNum("doc", "scan_qq"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch",
                "Um_Key_TypeFile", "QQ文档");
    }

    /**
     * QQ照片
     */
    public static void openQqPhotos(BaseActivity activity, int scanType,
                                    String scanParam, int savePathType) {
        // Same ranges 1 and 2 as the other scan_qq lists, with no clear action because this is a
        // photo list.
        List<String> photoPaths = ScanPathUtil.getPaths("img", "scan_qq");
        launchPhotoList(activity, scanType, photoPaths, scanParam, savePathType, false, false, 1, 2,
                ScanFreeNumUtil.getFreeNum("img", "scan_qq"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch",
                "Um_Key_TypePhotos", "QQ照片");
    }

    /**
     * QQ视频
     */
    public static void openQqVideos(BaseActivity activity, int scanType,
                                    String scanParam, int savePathType) {
        List<String> videoPaths = ScanPathUtil.getPaths("video", "scan_qq");
        launchVideoList(activity, scanType, videoPaths, scanParam, savePathType,
                1, 2, "clear_qq",
                ScanFreeNumUtil.getFreeNum("video", "scan_qq"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch",
                "Um_Key_TypeVideo", "QQ视频");
    }

    /**
     * 录音机音频
     */
    public static void openRecorderAudio(BaseActivity activity, int scanType,
                                         String scanParam, int savePathType) {
        // Recorder audio reads the scan_system_app audio paths, the same source key the
        // system-album lists use, with ranges 5 and 2.
        List<String> audioPaths = ScanPathUtil.getPaths("audio", "scan_system_app");
        launchAudioList(activity, scanType, audioPaths, scanParam, savePathType,
                5, 2, "clear_system_app",
                ScanFreeNumUtil.getFreeNum("audio", "scan_system_app"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind",
                "Um_Key_TypeAudio", "录音机音频");
    }

    /**
     * 微信音频
     */
    public static void openWechatAudio(BaseActivity activity, int scanType,
                                       String scanParam, int savePathType) {
        // The single-source scan_wx lists use time range 2 and size range 2 in every category.
        List<String> audioPaths = ScanPathUtil.getPaths("audio", "scan_wx");
        launchAudioList(activity, scanType, audioPaths, scanParam, savePathType,
                2, 2, "clear_wx",
                ScanFreeNumUtil.getFreeNum("audio", "scan_wx"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind",
                "Um_Key_TypeAudio", "微信音频");
    }

    /**
     * 微信文档
     */
    public static void openWechatDocs(BaseActivity activity, int scanType,
                                      String scanParam, int savePathType) {
        // The doc/scan_wx free count read here is also the one used for the combined wx and qq
        // document list.
        List<String> docPaths = ScanPathUtil.getPaths("doc", "scan_wx");
        launchDocList(activity, scanType, docPaths, scanParam, savePathType,
                2, 2, "clear_wx",
                ScanFreeNumUtil.getFreeNum("doc", "scan_wx"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch",
                "Um_Key_TypeFile", "微信文档");
    }

    /**
     * 微信照片
     */
    public static void openWechatPhotos(BaseActivity activity, int scanType,
                                        String scanParam, int savePathType) {
        List<String> photoPaths = ScanPathUtil.getPaths("img", "scan_wx");
        launchPhotoList(activity, scanType, photoPaths, scanParam, savePathType, false, false, 2, 2,
                ScanFreeNumUtil.getFreeNum("img", "scan_wx"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch",
                "Um_Key_TypePhotos", "微信照片");
    }

    /**
     * 微信QQ文档（微信+QQ合并路径，免费额度取 doc/scan_wx）
     */
    public static void openWechatQqDocs(BaseActivity activity, int scanType,
                                        String scanParam, int savePathType) {
        // The wx paths come first, then the qq paths. Any duplicates between the two are kept,
        // since addAll appends without checking.
        List<String> combinedPaths = new ArrayList<>();
        combinedPaths.addAll(ScanPathUtil.getPaths("doc", "scan_wx"));
        combinedPaths.addAll(ScanPathUtil.getPaths("doc", "scan_qq"));
        // The combined list uses ranges 4 and 2, not the 2 and 2 of the wx-only document list, and
        // is cleared with "clear_wx".
        launchDocList(activity, scanType, combinedPaths, scanParam, savePathType,
                4, 2, "clear_wx",
                ScanFreeNumUtil.getFreeNum("doc", "scan_wx"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch",
                "Um_Key_TypeFile", "微信QQ文档");
    }

    /**
     * 微信视频
     */
    public static void openWechatVideos(BaseActivity activity, int scanType,
                                        String scanParam, int savePathType) {
        List<String> videoPaths = ScanPathUtil.getPaths("video", "scan_wx");
        launchVideoList(activity, scanType, videoPaths, scanParam, savePathType,
                2, 2, "clear_wx",
                ScanFreeNumUtil.getFreeNum("video", "scan_wx"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch",
                "Um_Key_TypeVideo", "微信视频");
    }

    /**
     * 微信压缩包
     */
    public static void openWechatZips(BaseActivity activity, int scanType,
                                      String scanParam, int savePathType) {
        // Same branching as openZipRecover. Paths and free count come from scan_wx, while the
        // clear action stays ACTION_CLEAR_ALL.
        List<String> zipPaths = ScanPathUtil.getPaths("zip", "scan_wx");
        if (scanType == 2) {
            activity.startActivity(ZipRecoverListNewActivity.class,
                    ZipRecoverListNewActivity.buildArguments(zipPaths, scanParam, savePathType, false,
                            ACTION_CLEAR_ALL, ScanFreeNumUtil.getFreeNum("zip", "scan_wx")));
        } else {
            activity.startActivity(ZipRecoverListOldActivity.class,
                    ZipRecoverListOldActivity.buildBundle(zipPaths, scanParam, savePathType, false,
                            ACTION_CLEAR_ALL, ScanFreeNumUtil.getFreeNum("zip", "scan_wx")));
        }
        MobclickAgent.onEvent(activity, "Um_Event_HomePage_zip");
    }

    /**
     * 所有音频
     */
    public static void openAllAudio(BaseActivity activity, int scanType,
                                    String scanParam, int savePathType) {
        // All audio uses ranges 5 and 2, like recorder audio, but is cleared with
        // ACTION_CLEAR_ALL.
        List<String> audioPaths = ScanPathUtil.getPaths("audio", "scan_all");
        launchAudioList(activity, scanType, audioPaths, scanParam, savePathType,
                5, 2, ACTION_CLEAR_ALL,
                ScanFreeNumUtil.getFreeNum("audio", "scan_all"));
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind",
                "Um_Key_TypeAudio", "所有音频");
    }

    /**
     * The New page gets both timeRange and sizeRange; the Old page gets only sizeRange. Every
     * caller passes a ScanFreeNumUtil.getFreeNum result as initialLeftTime.
     */
    public static void launchDocList(BaseActivity activity, int scanType,
                                     List<String> filePaths, String scanParam, int savePathType,
                                     int timeRange, int sizeRange, String clearAction, int initialLeftTime) {
        if (scanType == 2) {
            activity.startActivity(DocRecoverListNewActivity.class,
                    DocRecoverListNewActivity.buildExtras(filePaths, scanParam, savePathType, timeRange, sizeRange, clearAction,
                            initialLeftTime));
        } else {
            // 旧版列表页只接收 sizeRange
            activity.startActivity(DocRecoverListOldActivity.class,
                    DocRecoverListOldActivity.buildArguments(filePaths, scanParam, savePathType, sizeRange, clearAction,
                            initialLeftTime));
        }
    }

    /**
     * Mirrors the document helper: the Old page, built by buildChildArguments, takes only
     * sizeRange, so timeRange has no effect unless scanType is 2.
     */
    public static void launchVideoList(BaseActivity activity, int scanType,
                                       List<String> filePaths, String scanParam, int savePathType,
                                       int timeRange, int sizeRange, String clearAction, int initialLeftTime) {
        if (scanType == 2) {
            activity.startActivity(VideoRecoverListNewActivity.class,
                    VideoRecoverListNewActivity.buildArguments(filePaths, scanParam, savePathType, timeRange, sizeRange, clearAction,
                            initialLeftTime));
        } else {
            activity.startActivity(VideoRecoverListOldActivity.class,
                    VideoRecoverListOldActivity.buildChildArguments(filePaths, scanParam, savePathType, sizeRange, clearAction,
                            initialLeftTime));
        }
    }

    /**
     * isDuplicate and hasDelete pass unchanged to both pages, and every caller here passes
     * isDuplicate false. For example, openSystemAppPhotos gives timeRange 5 and sizeRange 2, so
     * buildArguments receives 5, 2 and getBundle receives 2, 5.
     */
    public static void launchPhotoList(BaseActivity activity, int scanType,
                                       List<String> filePaths, String scanParam, int savePathType,
                                       boolean isDuplicate, boolean hasDelete,
                                       int timeRange, int sizeRange, int initialLeftTime) {
        if (scanType == 2) {
            activity.startActivity(PhotoRecoverListNewActivity.class,
                    PhotoRecoverListNewActivity.buildArguments(filePaths, scanParam, savePathType, isDuplicate, hasDelete, timeRange, sizeRange,
                            initialLeftTime));
        } else {
            // 旧版列表页的两个 int 参数顺序相反
            activity.startActivity(PhotoRecoverListOldActivity.class,
                    PhotoRecoverListOldActivity.getBundle(filePaths, scanParam, savePathType, isDuplicate, hasDelete, sizeRange, timeRange,
                            initialLeftTime));
        }
    }

    /**
     * The New page is built by createArguments with both ranges, the Old page by buildArguments
     * with sizeRange only. Any scanType other than 2, such as 0 or 1, opens the Old page.
     */
    public static void launchAudioList(BaseActivity activity, int scanType,
                                       List<String> filePaths, String scanParam, int savePathType,
                                       int timeRange, int sizeRange, String clearAction, int initialLeftTime) {
        if (scanType == 2) {
            activity.startActivity(AudioRecoverListNewActivity.class,
                    AudioRecoverListNewActivity.createArguments(filePaths, scanParam, savePathType, timeRange, sizeRange, clearAction,
                            initialLeftTime));
        } else {
            activity.startActivity(AudioRecoverListOldActivity.class,
                    AudioRecoverListOldActivity.buildArguments(filePaths, scanParam, savePathType, sizeRange, clearAction,
                            initialLeftTime));
        }
    }
}

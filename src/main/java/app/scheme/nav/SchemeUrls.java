/*
 * Maps the running app's package name to per-app scheme URLs for the VIP combo, login, main and
 * result pages, and decides whether VIP entries are shown. vipComboUrl, loginUrl and reSuccessUrl
 * use one package-to-host table, repeated in three switches, and differ only in path and query.
 * mainUrl uses the package name itself as the host. openMainTab and openLogin wrap these URLs in
 * ACTION_VIEW intents started from the given activity. isVipEnabled combines the same set of
 * packages with the channel name and the SimplifyUtil flags. Each call reads
 * AppUtils.getApplication() again, so nothing is cached.
 */
package app.scheme.nav;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.base.AppUtils;
import app.util.ChannelUtils;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;

public class SchemeUrls {
    /**
     * These package names are the case labels in the switches below. They must stay compile-time
     * constants with distinct values, because Java rejects non-constant or duplicate String case
     * labels. A new package must be added to vipComboUrl, loginUrl, reSuccessUrl and isVipEnabled,
     * since each keeps its own switch.
     */
    public static final String PKG_PHOTO_SCANNER_PRO = "cn.belvotor.photo.scanner.pro";
    public static final String PKG_PICTURE_SCANNER_SPIRIT = "cn.yunzhimi.picture.scanner.spirit";
    public static final String PKG_PICTURE_SCANNER_MASTER = "cn.zhixiaohui.picture.scanner.master";
    public static final String PKG_PICTURE_RECOVER_REPAIR = "cn.zhixiaohui.picture.recover.repair";
    public static final String PKG_PICTURE_RECOVERY = "cn.mashanghudong.picture.recovery";
    public static final String PKG_IMAGE_MANAGEMENT_REC = "cn.mashanghudong.image.management.rec";
    public static final String EMPTY_PKG_K = "";

    public static final String EMPTY_PKG_L = "";
    public static final String PKG_DATA_RECOVERY = "cn.belvotor.data.recovery";
    public static final String PKG_RECOVERY_MASTER = "cn.mashanghudong.recovery.master";
    public static final String PKG_TOPSPEED_RECOVERY = "cn.yunzhimi.topspeed.recovery";
    public static final String PKG_PHONE_RECOVERY = "cn.zhixiaohui.phone.recovery";
    public static final String PKG_PHOTO_RECOVERY_DISKDIGGER = "cn.yunxiaozhi.photo.recovery.restore.diskdigger";
    public static final String PKG_PICTURE_RECOVER_MASTER = "com.zlj.picture.recover.restore.master";
    public static final String PKG_DATA_RECOVERY_CLEARER = "cn.yunxiaozhi.data.recovery.clearer";
    public static final String PKG_DATA_RECOVER_ELF = "com.zlj.data.recover.restore.elf";
    public static final String PKG_IMAGE_TO_TEXT_OCR = "cn.yunzhimi.imagetotext.ocr";
    /**
     * PKG_OCR_SCANNER appears in none of the switches here. An app running under it gets empty
     * URLs from vipComboUrl, loginUrl and reSuccessUrl, and false from isVipEnabled.
     */
    public static final String PKG_OCR_SCANNER = "cn.mashanghudong.ocr.scanner";
    public static final String PKG_CHAT_RECOVERY_MANAGER = "cn.belvotor.chat.recovery.manager";
    public static final String PKG_CHAT_RECOVERY = "cn.mashanghudong.chat.recovery";
    public static final String PKG_WECHAT_RECOVERY_HELPER = "cn.zhixiaohui.wechat.recovery.helper";
    public static final String PKG_DATAREC_RECOVER = "com.gteam.datarec.recover";
    public static final String PKG_VIDEO_DATA_RECOVERY = "cn.yunxiaozhi.video.data.recovery";
    /**
     * Like PKG_OCR_SCANNER, PKG_WXREC_HELPER falls to the empty-string and false defaults
     * throughout this class.
     */
    public static final String PKG_WXREC_HELPER = "com.datarec.wxrec.helper";
    public static final String PKG_FRIEND_RECOVERY = "cn.belvotor.friend.recovery";
    public static final String PKG_RECOVERY_RESTORE_WECHAT = "com.yxz.recovery.restore.wechat";
    public static final String PKG_WECHAT_RECOVER_RESTORE_HELPER = "com.zlj.wechat.recover.restore.helper";
    public static final String EMPTY_PKG_H = "";


    public static String vipComboUrl(String clickPosition) {
        String pkg = AppUtils.getApplication().getPackageName();
        // The switch on the package name picks the host. A package with no matching case skips to
        // the empty-string return after the switch.
        switch (pkg) {
            case PKG_PHOTO_SCANNER_PRO:
                // is_back=true is fixed in every vipCombo URL; SchemeNavigator.openVipComboFrom
                // adds its own is_back extra on top of it.
                return "scheme://zld-photoscanner/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_PICTURE_SCANNER_SPIRIT:
                return "scheme://yzm-photoscanner/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            // These two packages fall through to the same host, as do PKG_PICTURE_RECOVERY and
            // PKG_IMAGE_MANAGEMENT_REC below. Every other case has a host of its own.
            case PKG_PICTURE_SCANNER_MASTER:
            case PKG_PICTURE_RECOVER_REPAIR:
                return "scheme://zxh-photoscanner/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_PICTURE_RECOVERY:
            case PKG_IMAGE_MANAGEMENT_REC:
                return "scheme://mshd-pic-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_DATA_RECOVERY:
                return "scheme://zld-data-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_RECOVERY_MASTER:
                return "scheme://mshd-data-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_TOPSPEED_RECOVERY:
                return "scheme://yzm-data-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_PHONE_RECOVERY:
                return "scheme://zxh-data-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_PHOTO_RECOVERY_DISKDIGGER:
                return "scheme://yxz-photoscanner/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_PICTURE_RECOVER_MASTER:
                return "scheme://zlj-photoscanner/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_DATA_RECOVERY_CLEARER:
                return "scheme://yxz-data-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_DATA_RECOVER_ELF:
                return "scheme://zlj-data-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_IMAGE_TO_TEXT_OCR:
                return "scheme://yzm-scanner/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_CHAT_RECOVERY_MANAGER:
                return "scheme://zld-chat-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_CHAT_RECOVERY:
                return "scheme://mshd-chat-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_WECHAT_RECOVERY_HELPER:
                return "scheme://zxh-chat-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_DATAREC_RECOVER:
                return "scheme://gt1-data-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_VIDEO_DATA_RECOVERY:
                return "scheme://yxz-video-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_FRIEND_RECOVERY:
                return "scheme://zld-wx-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_RECOVERY_RESTORE_WECHAT:
                return "scheme://yxz-wx-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
            case PKG_WECHAT_RECOVER_RESTORE_HELPER:
                return "scheme://zlj-wx-recovery/vipCombo?is_back=true&key_click_postion=" + clickPosition;
        }
        // The empty string marks an unlisted package. SchemeNavigator.openVipCombo and
        // openVipComboFrom test it with TextUtils.isEmpty and start nothing in that case.
        return "";
    }

    /**
     * Uses the same package-to-host mapping as vipComboUrl, with the loginActy path and no query.
     * An unlisted package yields an empty string, which openLogin, in this class and in
     * SchemeNavigator, treats as nothing to open.
     */
    public static String loginUrl() {
        String pkg = AppUtils.getApplication().getPackageName();
        // This host table matches vipComboUrl's case for case, so changing a host means changing
        // it in all three builders.
        switch (pkg) {
            case PKG_PHOTO_SCANNER_PRO:
                return "scheme://zld-photoscanner/loginActy";
            case PKG_PICTURE_SCANNER_SPIRIT:
                return "scheme://yzm-photoscanner/loginActy";
            case PKG_PICTURE_SCANNER_MASTER:
            case PKG_PICTURE_RECOVER_REPAIR:
                return "scheme://zxh-photoscanner/loginActy";
            case PKG_PICTURE_RECOVERY:
            case PKG_IMAGE_MANAGEMENT_REC:
                return "scheme://mshd-pic-recovery/loginActy";
            case PKG_DATA_RECOVERY:
                return "scheme://zld-data-recovery/loginActy";
            case PKG_RECOVERY_MASTER:
                return "scheme://mshd-data-recovery/loginActy";
            case PKG_TOPSPEED_RECOVERY:
                return "scheme://yzm-data-recovery/loginActy";
            case PKG_PHONE_RECOVERY:
                return "scheme://zxh-data-recovery/loginActy";
            case PKG_PHOTO_RECOVERY_DISKDIGGER:
                return "scheme://yxz-photoscanner/loginActy";
            case PKG_PICTURE_RECOVER_MASTER:
                return "scheme://zlj-photoscanner/loginActy";
            case PKG_DATA_RECOVERY_CLEARER:
                return "scheme://yxz-data-recovery/loginActy";
            case PKG_DATA_RECOVER_ELF:
                return "scheme://zlj-data-recovery/loginActy";
            case PKG_IMAGE_TO_TEXT_OCR:
                return "scheme://yzm-scanner/loginActy";
            case PKG_CHAT_RECOVERY_MANAGER:
                return "scheme://zld-chat-recovery/loginActy";
            case PKG_CHAT_RECOVERY:
                return "scheme://mshd-chat-recovery/loginActy";
            case PKG_WECHAT_RECOVERY_HELPER:
                return "scheme://zxh-chat-recovery/loginActy";
            case PKG_DATAREC_RECOVER:
                return "scheme://gt1-data-recovery/loginActy";
            case PKG_VIDEO_DATA_RECOVERY:
                return "scheme://yxz-video-recovery/loginActy";
            case PKG_FRIEND_RECOVERY:
                return "scheme://zld-wx-recovery/loginActy";
            case PKG_RECOVERY_RESTORE_WECHAT:
                return "scheme://yxz-wx-recovery/loginActy";
            case PKG_WECHAT_RECOVER_RESTORE_HELPER:
                return "scheme://zlj-wx-recovery/loginActy";
        }
        return "";
    }

    public static String mainUrl() {
        String pkg = AppUtils.getApplication().getPackageName();
        return "scheme://" + pkg + "/mainActy";
    }

    public static String reSuccessUrl(String key_main_hint, String key_minor_hint, String key_source_type, int key_file_num) {
        String pkg = AppUtils.getApplication().getPackageName();
        // Every case builds the same four-parameter query in the same order; only the host
        // changes.
        switch (pkg) {
            case PKG_PHOTO_SCANNER_PRO:
                return "scheme://zld-photoscanner/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_PICTURE_SCANNER_SPIRIT:
                return "scheme://yzm-photoscanner/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_PICTURE_SCANNER_MASTER:
            case PKG_PICTURE_RECOVER_REPAIR:
                return "scheme://zxh-photoscanner/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_PICTURE_RECOVERY:
            case PKG_IMAGE_MANAGEMENT_REC:
                return "scheme://mshd-pic-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_DATA_RECOVERY:
                return "scheme://zld-data-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_RECOVERY_MASTER:
                return "scheme://mshd-data-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_TOPSPEED_RECOVERY:
                return "scheme://yzm-data-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_PHONE_RECOVERY:
                return "scheme://zxh-data-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_PHOTO_RECOVERY_DISKDIGGER:
                return "scheme://yxz-photoscanner/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_PICTURE_RECOVER_MASTER:
                return "scheme://zlj-photoscanner/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_DATA_RECOVERY_CLEARER:
                return "scheme://yxz-data-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_DATA_RECOVER_ELF:
                return "scheme://zlj-data-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_IMAGE_TO_TEXT_OCR:
                return "scheme://yzm-scanner/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_CHAT_RECOVERY_MANAGER:
                return "scheme://zld-chat-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_CHAT_RECOVERY:
                return "scheme://mshd-chat-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_WECHAT_RECOVERY_HELPER:
                return "scheme://zxh-chat-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_DATAREC_RECOVER:
                return "scheme://gt1-data-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_VIDEO_DATA_RECOVERY:
                return "scheme://yxz-video-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_FRIEND_RECOVERY:
                return "scheme://zld-wx-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_RECOVERY_RESTORE_WECHAT:
                return "scheme://yxz-wx-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
            case PKG_WECHAT_RECOVER_RESTORE_HELPER:
                return "scheme://zlj-wx-recovery/reSuccess?key_main_hint=" + key_main_hint +
                        "&key_minor_hint=" + key_minor_hint + "&key_source_type=" + key_source_type + "&key_file_num=" + key_file_num;
        }
        // Unlisted packages get an empty string, so callers need to test for it before parsing the
        // URL, as the open methods do for the other URLs.
        return "";
    }

    /**
     * Opens the main page and passes the tab selector as the int extra key_for_tab, since mainUrl
     * carries no query. The empty check matches the other openers, though mainUrl never returns an
     * empty string.
     */
    public static void openMainTab(BaseActivity activity, int keyForTab) {
        String url = mainUrl();
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("key_for_tab", keyForTab);
        activity.startActivity(intent);
    }

    /**
     * Opens the login page through loginUrl. For a package missing from its switch, the empty URL
     * makes this return without starting an activity.
     */
    public static void openLogin(BaseActivity activity) {
        String url = loginUrl();
        if (TextUtils.isEmpty(url)) return;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 根据当前包名与渠道判断是否开启会员相关入口
     */
    public static boolean isVipEnabled() {
        // The result starts as true and each package group then decides it. An unlisted package,
        // including PKG_OCR_SCANNER and PKG_WXREC_HELPER, hits the default and gets false.
        String pkg = AppUtils.getApplication().getPackageName();
        boolean shouldShow = true;
        switch (pkg) {
            // For this package, the google channel hides VIP outright. A second channel hides it
            // only when SimplifyUtil.checkMode() is true and SimplifyUtil.isShowPay() is false.
            // Any other channel keeps the initial true. The channel name is read again for each
            // condition tested.
            case PKG_PHOTO_SCANNER_PRO:
                if (ChannelUtils.getChannelName(AppUtils.getApplication()).equals("google")) {
                    shouldShow = false;
                } else if (ChannelUtils.getChannelName(AppUtils.getApplication()).equals("huawei")
                        && SimplifyUtil.checkMode() && !SimplifyUtil.isShowPay()) {
                    shouldShow = false;
                }
                break;
            // These packages apply only the second-channel rule: VIP is hidden when the channel
            // matches it, checkMode() is true and isShowPay() is false. For example, with that
            // channel, checkMode true and isShowPay false, the result is false. If isShowPay
            // returns true instead, the result stays true.
            case PKG_DATA_RECOVERY:
            case PKG_CHAT_RECOVERY_MANAGER:
            case PKG_PICTURE_SCANNER_SPIRIT:
            case PKG_IMAGE_TO_TEXT_OCR:
            case PKG_PICTURE_RECOVERY:
            case PKG_IMAGE_MANAGEMENT_REC:
            case PKG_CHAT_RECOVERY:
            case PKG_PICTURE_SCANNER_MASTER:
            case PKG_PICTURE_RECOVER_REPAIR:
            case PKG_WECHAT_RECOVERY_HELPER:
            case PKG_PHOTO_RECOVERY_DISKDIGGER:
            case PKG_DATA_RECOVERY_CLEARER:
            case PKG_PICTURE_RECOVER_MASTER:
            case PKG_VIDEO_DATA_RECOVERY:
            case PKG_PHONE_RECOVERY:
            case PKG_TOPSPEED_RECOVERY:
            case PKG_RECOVERY_MASTER:
            case PKG_DATA_RECOVER_ELF:
            case PKG_FRIEND_RECOVERY:
                if (ChannelUtils.getChannelName(AppUtils.getApplication()).equals("huawei")
                        && SimplifyUtil.checkMode() && !SimplifyUtil.isShowPay()) {
                    shouldShow = false;
                }
                break;
            // For these three packages the result follows isShowPay() alone, whatever the channel
            // or checkMode() returns.
            case PKG_RECOVERY_RESTORE_WECHAT:
            case PKG_DATAREC_RECOVER:
            case PKG_WECHAT_RECOVER_RESTORE_HELPER:
                shouldShow = SimplifyUtil.isShowPay();
                break;
            default:
                shouldShow = false;
                break;
        }
        return shouldShow;
    }
}

/*
 * Maps the package name of the running app to a fixed in-app deep-link URI and opens it with a
 * view intent. getSchemeForPackage reads the package through AppUtils.getApp(), so AppUtils must
 * be able to supply the Application before either method runs. The constants hold package strings,
 * but the switch repeats their values as literals, so a package change has to be made in both
 * places.
 */
package app.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.utils.AppUtils;

public class RecoveryAppLinks {
    //各应用的包名
    public static final String PHOTO_SCANNER_PRO="cn.belvotor.photo.scanner.pro";
    public static final String OCR_SCANNER="cn.mashanghudong.ocr.scanner";
    public static final String PICTURE_SCANNER_SPIRIT="cn.yunzhimi.picture.scanner.spirit";
    public static final String PICTURE_SCANNER_MASTER = "cn.zhixiaohui.picture.scanner.master";
    public static final String PICTURE_RECOVER_REPAIR="cn.zhixiaohui.picture.recover.repair";
    public static final String PHOTO_RECOVERY_DISKDIGGER="cn.yunxiaozhi.photo.recovery.restore.diskdigger";
    public static final String PICTURE_RECOVER_MASTER="com.zlj.picture.recover.restore.master";
    public static final String EMPTY_PACKAGE_1="";
    public static final String PICTURE_RECOVERY="cn.mashanghudong.picture.recovery";
    public static final String IMAGE_MANAGEMENT="cn.mashanghudong.image.management.rec";
    public static final String EMPTY_PACKAGE_2="";
    public static final String EMPTY_PACKAGE_3="";
    public static final String DATA_RECOVERY="cn.belvotor.data.recovery";
    public static final String RECOVERY_MASTER="cn.mashanghudong.recovery.master";
    public static final String TOPSPEED_RECOVERY="cn.yunzhimi.topspeed.recovery";
    public static final String PHONE_RECOVERY="cn.zhixiaohui.phone.recovery";
    public static final String DATA_RECOVERY_CLEARER="cn.yunxiaozhi.data.recovery.clearer";
    public static final String DATA_RECOVER_ELF="com.zlj.data.recover.restore.elf";
    public static final String IMAGETOTEXT_OCR="cn.yunzhimi.imagetotext.ocr";
    public static final String CHAT_RECOVERY_MANAGER="cn.belvotor.chat.recovery.manager";
    public static final String CHAT_RECOVERY="cn.mashanghudong.chat.recovery";
    public static final String WECHAT_RECOVERY_HELPER="cn.zhixiaohui.wechat.recovery.helper";
    public static final String DATAREC_RECOVER="com.gteam.datarec.recover";
    public static final String VIDEO_DATA_RECOVERY="cn.yunxiaozhi.video.data.recovery";


    public static String getSchemeForPackage(){
        String url="";
        // A String switch compares with equals(), so the match is exact and case-sensitive.
        switch (AppUtils.getApp().getPackageName()){
            case "cn.belvotor.photo.scanner.pro":
                url="scheme://zld-photoscanner/appSet";
                break;


            case "cn.yunzhimi.picture.scanner.spirit":
                url="scheme://yzm-photoscanner/appSet";
                break;

            // Fall-through: the values of PICTURE_SCANNER_MASTER and PICTURE_RECOVER_REPAIR both
            // reach this case and share one host. PICTURE_RECOVERY and IMAGE_MANAGEMENT are paired
            // the same way just below.
            case "cn.zhixiaohui.picture.scanner.master":
            case "cn.zhixiaohui.picture.recover.repair":
                url="scheme://zxh-photoscanner/appSet";
                break;

            case "cn.mashanghudong.picture.recovery":
            case "cn.mashanghudong.image.management.rec":
                url="scheme://mshd-pic-recovery/appSet";
                break;

            case "cn.belvotor.data.recovery":
                url="scheme://zld-data-recovery/appSet";
                break;

            case "cn.mashanghudong.recovery.master":
                url="scheme://mshd-data-recovery/appSet";
                break;

            case "cn.yunzhimi.topspeed.recovery":
                url="scheme://yzm-data-recovery/appSet";
                break;

            case "cn.zhixiaohui.phone.recovery":
                url="scheme://zxh-data-recovery/appSet";
                break;

            case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                url="scheme://yxz-photoscanner/appSet";
                break;

            case "com.zlj.picture.recover.restore.master":
                url="scheme://zlj-photoscanner/appSet";
                break;

            case "cn.yunxiaozhi.data.recovery.clearer":
                url="scheme://yxz-data-recovery/appSet";
                break;

            case "com.zlj.data.recover.restore.elf":
                url="scheme://zlj-data-recovery/appSet";
                break;

            case "cn.yunzhimi.imagetotext.ocr":
                url="scheme://yzm-scanner/appSet";
                break;

            case "cn.belvotor.chat.recovery.manager":
                url="scheme://zld-chat-recovery/appSet";
                break;

            case "cn.mashanghudong.chat.recovery":
                url="scheme://mshd-chat-recovery/appSet";
                break;

            case "cn.zhixiaohui.wechat.recovery.helper":
                url="scheme://zxh-chat-recovery/appSet";
                break;

            case "com.gteam.datarec.recover":
                url="scheme://gt1-data-recovery/appSet";
                break;

            case "cn.yunxiaozhi.video.data.recovery":
                url="scheme://yxz-video-recovery/appSet";
                break;

        }
        // Still the empty string from its declaration when no case matched; launchScheme treats
        // that as nothing to open.
        return url;
    }
    public static void launchScheme(Context context){
        String scheme = getSchemeForPackage();
        // Skips the launch when no URI is known; TextUtils.isEmpty also covers null.
        if (TextUtils.isEmpty(scheme))return;
        // ACTION_VIEW lets the system pick the activity whose intent filter matches the URI.
        // startActivity throws ActivityNotFoundException when none matches, and that exception
        // reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
    }
}

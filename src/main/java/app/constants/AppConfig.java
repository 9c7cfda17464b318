/*
 * Holds app-wide constants read directly by other classes: membership levels, VIP type codes and
 * their display names, groups of Android package names, and endpoint addresses for share, help,
 * service terms and privacy pages. The default camera folder path is built once, when the class
 * loads, from the external storage root plus the DCIM directory and "Camera", and it ends with a
 * separator so a file name can be appended directly. Nothing here holds state or needs calls in
 * any order.
 */
package app.constants;

import android.os.Environment;

import java.io.File;

/**
 * 描述: 参数配置常量
 */

public class AppConfig {

    /**
     * 默认相机目录，注意设备差异
     */
    public static final String CAMERA_DIR_PATH = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

    /**
     * 会员等级
     */
    public static final int LEVEL_GOLD = 2;//黄金会员
    /**
     * Levels are plain ints, gold 2 and diamond 3, so any int can be passed where a level is
     * expected.
     */
    public static final int LEVEL_DIAMOND = 3;//钻石会员

    /**
     * 会员类型
     */
    public static final String VIP_TYPE_ONE = "1";
    /**
     * VIP types are strings, unlike the int levels, so they must be compared with equals rather
     * than ==.
     */
    public static final String VIP_TYPE_THREE = "3";

    /**
     * 会员等级名字
     */
    public static final String GOLD_MEMBER_NAME = "黄金会员";
    /**
     * These display names pair with LEVEL_GOLD (2) and LEVEL_DIAMOND (3) above.
     */
    public static final String DIAMOND_MEMBER_NAME = "钻石会员";

    /**
     * app包名列表
     */
    public static final String EMPTY_PKG_A = "";
    /**
     * Package names are grouped into three blocks, each opened by one of the EMPTY_PKG constants.
     */
    public static final String PKG_PHOTO_SCANNER_PRO = "cn.belvotor.photo.scanner.pro";
    public static final String PKG_OCR_SCANNER = "cn.mashanghudong.ocr.scanner";
    public static final String PKG_SCANNER_SPIRIT = "cn.yunzhimi.picture.scanner.spirit";
    public static final String PKG_SCANNER_MASTER = "cn.zhixiaohui.picture.scanner.master";

    public static final String EMPTY_PKG_B = "";
    public static final String PKG_PICTURE_RECOVERY = "cn.mashanghudong.picture.recovery";
    public static final String PKG_IMAGE_MANAGEMENT = "cn.mashanghudong.image.management.rec";
    public static final String PKG_RECOVER_REPAIR = "cn.zhixiaohui.picture.recover.repair";

    public static final String EMPTY_PKG_C = "";
    public static final String PKG_RECOVERY_MASTER = "cn.mashanghudong.recovery.master";
    public static final String PKG_TOPSPEED_RECOVERY = "cn.yunzhimi.topspeed.recovery";
    public static final String PKG_PHONE_RECOVERY = "cn.zhixiaohui.phone.recovery";
    public static final String PKG_DATA_RECOVERY = "cn.belvotor.data.recovery";
    public static final String PKG_DISKDIGGER = "cn.yunxiaozhi.photo.recovery.restore.diskdigger";

    /**
     * 数据恢复精灵包名
     */
    public static final String RECOVERY_ELF_PKG =  "com.zlj.data.recover.restore.elf";
    /**
     * 图片恢复大师包名
     */
    public static final String RECOVER_PICTURE_PKG = "com.zlj.picture.recover.restore.master";
    /**
     * 数据清理大师包名
     */
    public static final String CLEARER_PKG = "cn.yunxiaozhi.data.recovery.clearer";


    /**
     * 分享APP的接口
     */
    public static final String SHARE_APP_URL = "http://app.example/index/share/shareApp";
    /**
     * 帮助与反馈
     */
    public static final String HELP_LIST_URL = "http://app.example/index/help/helpList";
    /**
     * APP服务协议
     */
    public static final String REGISTER_PROTOCOL_URL = "http://app.example/index/help/registerProtocol";
    /**
     * APP隐私政策
     */
    public static final String PRIVACY_DETAIL_URL = "http://app.example/index/help/privacyDetail";


}

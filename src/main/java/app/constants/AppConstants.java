/*
 * Holds shared keys, folder names, a paging-style limit, a dialog theme and a QR code file path.
 * The folder values are relative names joined onto a base directory by callers, so their exact
 * slashes matter.
 */
package app.constants;

import app.util.StoragePaths;

import com.qmuiteam.qmui.R;

/**
 * 描述: 常量配置
 */
public class AppConstants {

    /**
     * 保存地址的key
     */
    public static final String OUT_PATH_KEY = "outPath";

    public static final int DEFAULT_LIMIT = 20;

    /**
     * 弹窗样式
     */
    public static final int DIALOG_STYLE = R.style.QMUI_Dialog;

    /**
     * 文件夹
     */
    public static final String CAMERA_FOLDER = "Image2TextCamera";
    public static final String TMP_IDC_FOLDER = "IdcTmp";
    public static final String DOCUMENT_THUMB_FOLDER = "DocumentThumb";
    public static final String SIGNATURE_FOLDER = "signature";
    public static final String APP_LOGO_QRCODE = "appLogoQrcode";
    /**
     * Built once at class load by appending "qrcode.png" to the directory string with no separator
     * added, so that string must supply the trailing separator.
     */
    public static final String QRCODE_PATH = StoragePaths.getAppLogoQrcodeDir() + "qrcode.png";
    public static final String TMP_FOLDER = "tmp";
    /**
     * Unlike the other folder names, ZIP_FOLDER and SHARE_FOLDER start with "/", so callers must
     * not add another separator in front of them.
     */
    public static final String ZIP_FOLDER = "/zip";
    public static final String SHARE_FOLDER = "/share";
    public static final String TMP_IMG_FOLDER = "tmp/img";
    public static final String TMP_THUMB_FOLDER = "tmp/thum";
    public static final String TMP_OCR_FOLDER = "tmp/tmpOcr";
    public static final String TMP_FILTER_PIC_FOLDER = "tmp/filter_pic";
    public static final String TMP_ERROR_LOG_FOLDER = "tmp/Error/Log";
}

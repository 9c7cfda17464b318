/*
 * Thin pass-throughs to the utility library: one returns the running app's version name, the other
 * a lower-case MD5 hex digest of a package name.
 */
package common.util;

/**
 * App package information.
 */
public class AppUtils {

    /**
     * 当前应用的版本名
     */
    public static String getVersionName() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }

    /**
     * 包名编码（MD5 十六进制），用于按"渠道:包名"匹配下发的配置
     */
    public static String encodePackageName(String packageName) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(packageName).toLowerCase();
    }
}

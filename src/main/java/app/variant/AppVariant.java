/*
 * Derives a variant code from the running app's package name by matching it against a fixed list
 * of package strings.
 */
package app.variant;

import app.base.AppUtils;

public class AppVariant {

    // 1 and 2 identify the two groups of known packages, 0 any other package
    public static int getAppVariant() {
        String packageName = AppUtils.getApplication().getPackageName();
        // The String switch matches exactly and is case-sensitive. It throws NullPointerException
        // if the package name is null.
        switch (packageName) {
            case "cn.zhixiaohui.picture.recover.repair":
            case "cn.zhixiaohui.picture.scanner.master":
            case "cn.yunxiaozhi.data.recovery.clearer":
            case "cn.yunzhimi.picture.scanner.spirit":
                return 1;
            case "cn.zhixiaohui.phone.recovery":
            case "cn.yunzhimi.imagetotext.ocr":
                return 2;
            default:
                return 0;
        }
    }
}

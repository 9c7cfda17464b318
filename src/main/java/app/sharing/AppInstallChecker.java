package app.sharing;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app (e.g. WeChat, Alipay, QQ) is installed.
 */
public class AppInstallChecker {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

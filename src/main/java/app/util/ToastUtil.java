package app.util;

import android.widget.Toast;

import app.base.AppUtils;

/**
 * 吐司提示
 */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Toast.makeText(AppUtils.getApplication(), msg, duration).show();
    }
}

/*
 * Converts dp to whole pixels using either the system display density or a given context's
 * density, and formats byte counts for display.
 */
package common.util;

import android.content.Context;
import android.content.res.Resources;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * dp/px conversion with the display metrics, and readable file sizes.
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds a positive dp to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 字节数转为 B/KB/MB/GB
     */
    public static String formatSize(long size) {
        return ConvertUtils.byte2FitMemorySize(size);
    }
}

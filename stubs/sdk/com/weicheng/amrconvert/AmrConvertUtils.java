/* Stand-in for the AMR-to-MP3 converter com.weicheng.amrconvert (not served here). No codec that
 * is served here turns AMR into MP3, so this converts nothing: it writes no file and reports every
 * conversion as failed (false), which the callers already handle by not playing or sharing an
 * MP3. */
package com.weicheng.amrconvert;

import android.content.Context;

public class AmrConvertUtils {

    public static boolean convertToMp3(Context context, String amrPath, String mp3Path) {
        return false;
    }
}

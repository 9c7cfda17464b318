/*
 * Treats the device as MIUI when SystemProperties returns a non-null value for any of the three
 * ro.miui properties. An IOException from SystemProperties leaves the answer false.
 */
package app.storage.media;

import java.io.IOException;

final
public class MiuiDetector {
    public static final String PROP_STORAGE = "ro.miui.internal.storage";
    public static final String PROP_VERSION_CODE = "ro.miui.ui.version.code";
    public static final String PROP_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMiui() {
        boolean isMiui = false;
        try {
            SystemProperties prop = SystemProperties.getInstance();

            if (prop.get(PROP_VERSION_CODE, null) != null
                    || prop.get(PROP_VERSION_NAME, null) != null
                    || prop.get(PROP_STORAGE, null) != null) {

                isMiui = true;
            }

        } catch (IOException e) {

        }

        return isMiui;
    }
}

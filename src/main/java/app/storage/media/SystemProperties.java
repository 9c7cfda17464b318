package app.storage.media;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties, a hidden API, through reflection).
 */
public class SystemProperties {
    private static SystemProperties instance;
    private final Method getMethod;

    private SystemProperties() throws IOException {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            getMethod = clazz.getMethod("get", String.class);
        } catch (Exception e) {
            throw new IOException("system properties not readable", e);
        }
    }

    public static synchronized SystemProperties getInstance() throws IOException {
        if (instance == null) {
            instance = new SystemProperties();
        }
        return instance;
    }

    /**
     * 属性值，未设置（空）时返回 defaultValue
     */
    public String get(String key, String defaultValue) {
        try {
            String value = (String) getMethod.invoke(null, key);
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

/*
 * Holds shared constants: UTF-8 and ISO-8859-1 Charset instances and one static object usable as a
 * common lock.
 */
package app.backup.util;

import java.nio.charset.Charset;

public final class CryptoConstants {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final Charset LATIN1_CHARSET = Charset.forName("ISO-8859-1");
    public static final Object LOCK = new Object();
}

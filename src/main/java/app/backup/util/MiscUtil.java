/*
 * Static helpers for null-or-empty checks, quiet closing, random hex strings and bytes drawn from
 * one shared SecureRandom, and comparing two strings.
 */
package app.backup.util;

import java.io.Closeable;
import java.security.SecureRandom;

public class MiscUtil {
    public static SecureRandom random = new SecureRandom();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String randomHexLower(int length) {
        return randomHex(length).toLowerCase();
    }

    /**
     * Ignores null and swallows any Throwable from close, so it can run twice or inside finally
     * without hiding an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Draws length/2 random bytes and hex-encodes them with CryptoUtil.toHex, so an odd length
     * rounds down: 7 requests 3 bytes.
     */
    public static String randomHex(int length) {
        byte[] array = new byte[length / 2];
        random.nextBytes(array);
        return CryptoUtil.toHex(array).toLowerCase();
    }

    public static byte[] randomBytes(int length) {
        byte[] b = new byte[length];
        random.nextBytes(b);
        return b;
    }

    /**
     * Returns the 1-based position of the first differing character,
     * or zero if the shorter string is a prefix of the other.
     */
    public static int commonPrefixLength(String a, String b) {
        // Examples: "abc" against "abd" gives 3, "ab" against "abc" gives 0, and identical strings
        // also give 0.
        int min = Math.min(a.length(), b.length());
        for (int i = 0; i < min; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return i + 1;
            }
        }
        return 0;
    }
}

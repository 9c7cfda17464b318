/*
 * Builds an identifier by joining, as decimal text with no separators, a random int, the current
 * epoch milliseconds and a second random int.
 */
package app.scheme.nav;

import app.util.NumberUtils;

public class RequestIdFactory {
    public static String createUniqueId() {
        String randomStr = String.valueOf(NumberUtils.randomInt());
        String date = String.valueOf(System.currentTimeMillis());
        String randomStrTwo = String.valueOf(NumberUtils.randomInt());
        return randomStr + date + randomStrTwo;
    }
}

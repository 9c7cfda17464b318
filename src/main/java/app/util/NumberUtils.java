/*
 * Numeric helpers: a bounded random int, BigDecimal rounding, division and two-decimal arithmetic
 * on floats, lenient string parsing with fallbacks, and compact count formatting. Methods built on
 * new BigDecimal(float) round the float's exact binary value, while those built on Float.toString
 * start from its short decimal text, so the two can round the same input differently.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {


    /**
     * 1 到 100000 之间的随机整数
     */
    public static int randomInt() {

        // Math.random() lies in [0,1), so the product lies in [0,100000); adding 1 gives
        // [1,100001), and the cast truncates that to 1..100000 inclusive.
        return (int)(Math.random() * (100000-1+1) +1);
    }
    /**
     * 四舍五入保留2位小数 HALF_EVEN
     *
     * @param f
     * @return
     */
    public static float roundToTwoHalfEven(float f) {
        // The float widens to double and keeps its exact binary value; 0.125f is exact, so
        // HALF_EVEN gives 0.12 because 2 is even.
        BigDecimal bigDecimal = new BigDecimal(f);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return bigDecimal.floatValue();
    }

    /**
     * 保留两位小数 ROUND_DOWN
     *
     * @param f     0.076
     * @return 0.07
     */
    public static float truncateToTwo(float f) {
        // Float.toString gives the short decimal form, so 0.076f becomes 0.076, and ROUND_DOWN
        // truncates toward zero to 0.07 (and -0.076 to -0.07).
        BigDecimal bigDecimal = new BigDecimal(Float.toString(f));
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
        return bigDecimal.floatValue();
    }

    /**
     * 保留一位小数 ROUND_DOWN
     *
     * @param f     0.076
     * @return 0.0
     */
    public static float truncateToOne(float f) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(f));
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
        return bigDecimal.floatValue();
    }

    /**
     * 相除 scale保留几位小数  HALF_EVEN
     *
     * @param a     被除的数  5
     * @param b     除数 6
     * @param scale 精确多少位  2
     * @return 0.83
     */
    public static float divideHalfEven(float a, float b, int scale) {

        if (scale < 0) {
            try {
                throw new IllegalAccessException("\u7cbe\u786e\u5ea6\u4e0d\u80fd\u5c0f\u4e8e0");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        BigDecimal big1 = new BigDecimal(Float.valueOf(a));
        BigDecimal big2 = new BigDecimal(Float.valueOf(b));

        // A zero b makes divide throw ArithmeticException; 5/6 at scale 2 is 0.8333…, which rounds
        // to 0.83.
        return big1.divide(big2, scale, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    /**
     * 相除 scale保留几位小数  ROUND_DOWN
     *
     * @param v1    被除的数  5
     * @param v2    除数 6
     * @param scale 精确多少位  2
     * @return 0.83
     */
    public static float divideTruncate(float v1, float v2, int scale) {

        if (scale < 0) {
            try {
                throw new IllegalAccessException("\u7cbe\u786e\u5ea6\u4e0d\u80fd\u5c0f\u4e8e0");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        BigDecimal bigDecimal1 = new BigDecimal(Float.toString(v1));
        BigDecimal bigDecimal2 = new BigDecimal(Float.toString(v2));

        // Truncation differs from the half-even version: 2/3 at scale 2 gives 0.66 here but 0.67
        // there.
        return bigDecimal1.divide(bigDecimal2, scale, BigDecimal.ROUND_DOWN).floatValue();
    }


    public static float subtractFloats(float v1, float v2) {
        BigDecimal big1 = new BigDecimal(Float.valueOf(v1));
        BigDecimal big2 = new BigDecimal(Float.valueOf(v2));
        // The exact difference is rounded half-even to two decimals before narrowing back to
        // float.
        return big1.subtract(big2).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();

    }

    public static float addFloats(float v1, float v2) {

        BigDecimal big1 = new BigDecimal(Float.valueOf(v1));
        BigDecimal big2 = new BigDecimal(Float.valueOf(v2));
        return big1.add(big2).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    /**
     * v2 is a boxed Float, so passing null throws NullPointerException on unboxing.
     */
    public static float multiplyFloats(float v1, Float v2) {

        BigDecimal big1 = new BigDecimal(Float.valueOf(v1));
        BigDecimal big2 = new BigDecimal(Float.valueOf(v2));
        return big1.multiply(big2).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }


    public static float parseFloatOrZero(String numberStr) {

        // Only null and the empty string fall back to 0; any other unparsable text throws
        // NumberFormatException.
        if (numberStr != null && !numberStr.equals("")) return Float.parseFloat(numberStr);
        return 0;
    }

    public static float parseFloatOrOne(String numberStr) {
        try {
            // Every parse failure is swallowed, so null, empty and text such as abc all return 1.
            if (numberStr != null && !numberStr.equals("")) return Float.parseFloat(numberStr);
        } catch (Exception e) {
        }
        return 1;
    }

    public static int parseIntOrZero(String numberStr) {

        if (numberStr != null && !numberStr.equals("")) return Integer.parseInt(numberStr);
        return 0;
    }


    public static long parseLongOrZero(String numberStr) {
        if (numberStr != null && !numberStr.equals("")) return Long.parseLong(numberStr);
        return 0;
    }

    /**格式
     * 876 -> 876
     * 10003333 —> 1000.3万
     * 100003333 -> 1.0亿
     * @param num
     * @return
     */
    public static String formatCount(int num) {

        String text = "";
        // The pattern always shows one fractional digit, rounds half-even and uses the default
        // locale's decimal separator; 10003333/10000 = 1000.3333 prints as 1000.3.
        DecimalFormat df = new DecimalFormat("###.0");
        // Values below 10000, including every negative value, print as plain integers.
        if (num < 10000) {
            text =  num+"";
        } else if (num > 100000000) {
            text = df.format((float) num / 10000 / 10000) + "\u4ebf";
        } else {
            text = df.format((float) num / 10000) + "\u4e07";
        }
        return text;
    }


}

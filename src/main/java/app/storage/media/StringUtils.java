/*
 * Static string helpers for file names and display text: splitting at the last '.' or '/', case
 * and width conversion, comparisons, size formatting and fitting a long file name into a TextView.
 * The methods keep no state, and several use isEmpty or getLength so that null is treated like an
 * empty string. Two of them touch Android UI, by showing a Toast or by setting TextView text.
 */
package app.storage.media;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;

import java.text.DecimalFormat;

public class StringUtils {
    /**
     * Removes everything from the last '.' on.
     */
    public static String stripExtension(final String str) {
        // Handle null case specially.

        if (str == null) return null;

        // Get position of last '.'.

        int pos = str.lastIndexOf('.');
        String posText = "dot:" + pos;

        // If there was no '.', return the string unchanged.

        if (pos > -1 && pos < str.length()) {
            // For "a.b.txt", pos is 3 and "a.b" is returned; ".hidden" gives pos 0 and so returns
            // an empty string.
            return str.substring(0, pos);
        }

        return str;
    }

    /**
     * 判断字符串是否为null或长度为0
     *
     * @return True or False
     */
    public static boolean isEmpty(final CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * 字符串长度
     *
     * @return int
     */
    public static int getLength(final CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /**
     * 去除后缀名的方法
     *
     * @return String
     */
    public static String getBaseName(final String fileName) {
        // Unlike stripExtension, null gives "" rather than null; otherwise the cut is the same,
        // e.g. "photo.jpg" gives "photo".
        if (isEmpty(fileName)) return "";
        int index = fileName.lastIndexOf(".");
        if (index < 0) return fileName;
        return fileName.substring(0, index);
    }

    /**
     * 获取后缀名的方法 返回空串表示不合法
     *
     * @return String
     */
    public static String getExtension(final String fileName) {
        if (isEmpty(fileName)) return "";
        int index = fileName.lastIndexOf(".");
        // With no '.', index is -1 and the whole name comes back, so "README" yields "README",
        // while "a.tar.gz" yields "gz".
        String ing = fileName.substring(index + 1);
        // A tail longer than six characters counts as no extension: "file.torrentx" has an
        // eight-character tail and gives "".
        if (ing.length() > 6) return "";
        return ing;
    }

    /**
     * 如果字符串是null或者空 返回true
     *
     * @return boolean
     */
    public static boolean isBlank(final String str) {
        return null == str || str.trim().length() == 0;
    }

    public static boolean isSpecialChar(final String str) {
        for (int i = 0; i < StringUtils.SPECIAL_CHARS.length; i++) {
            if (str.equals(StringUtils.SPECIAL_CHARS[i])) return true;
        }
        return false;
    }

    public static String lowerCaseFirst(final String s) {
        if (isEmpty(s) || !Character.isUpperCase(s.charAt(0))) return s;
        // Adding 32 turns an ASCII capital into lower case, e.g. 'A' (65) into 'a' (97).
        return String.valueOf((char) (s.charAt(0) + 32)) + s.substring(1);
    }

    /** 反转字符串 */
    public static String reverse(final String s) {
        int len = getLength(s);
        if (len <= 1) return s;
        // Swaps mirrored pairs up to the midpoint: for "abcde", len is 5 and mid is 2, so
        // positions 0 and 4, then 1 and 3, swap and 'c' stays.
        int mid = len >> 1;
        char[] chars = s.toCharArray();
        char c;
        for (int i = 0; i < mid; ++i) {
            c = chars[i];
            chars[i] = chars[len - i - 1];
            chars[len - i - 1] = c;
        }
        return new String(chars);
    }

    /**
     * isSpecialChar compares whole strings against this list, so only a one-character string from
     * it matches, not a longer string that contains one.
     */
    public static final String SPECIAL_CHARS[] = { "$", "(", ")", "*", "+", ".", "[", "]", "?", "/", "^", "{", "}", "\\" };

    /**
     * 转半角的函数(DBC case)
     *
     * <p>
     * 全角空格为12288，半角空格为32 其他字符半角(33-126)与全角(65281-65374)的对应关系是： 均相差65248
     *
     */
    public static String toHalfWidth(final String input) {
        if (isEmpty(input)) return input;
        char[] c = input.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            // Handled on its own because 12288 lies outside the 65281-65374 range that the offset
            // rule covers.
            if (c[i] == 12288) {
                c[i] = 32;
                continue;
            }

            // For example, full-width '！' (65281) minus 65248 becomes '!' (33); every other
            // character is kept.
            if (c[i] > 65280 && c[i] < 65375) c[i] -= 65248;
            else c[i] = c[i];
        }
        return new String(c);
    }

    public static String toFullWidth(final String input) {
        if (isEmpty(input)) return input;
        char[] c = input.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }

            // The reverse mapping: '!' (33) gains 65248 and becomes 65281, while space was already
            // handled above.
            if (c[i] > 32 && c[i] < 127) c[i] += 65248;
            else c[i] = c[i];
        }
        return new String(c);
    }

    public static String upperCaseFirst(final String s) {
        if (isEmpty(s) || !Character.isLowerCase(s.charAt(0))) return s;
        return String.valueOf((char) (s.charAt(0) - 32)) + s.substring(1);
    }

    /**
     * equals string
     *
     * @param c1
     *            first string
     * @param c2
     *            second string
     * @return true is equals
     */
    public static boolean equalsSequence(final CharSequence c1, final CharSequence c2) {
        if (c1 == c2) return true;
        if (c1 == null || c2 == null) return false;

        int length = c1.length();
        if (length != c2.length()) return false;

        // Two Strings use String.equals; any other pair of equal length falls through to the
        // char-by-char loop.
        if (c1 instanceof String && c2 instanceof String) return c1.equals(c2);

        for (int i = 0; i < length; i++) {
            if (c1.charAt(i) != c2.charAt(i)) return false;
        }

        return true;
    }

    /**
     * 忽略大小写 判断相等
     *
     * @param a
     *            String
     * @param b
     *            String
     * @return boolean
     */
    public static boolean equalsIgnoreCase(final String a, final String b) {
        return (a == b) || ((b != null) && (a.length() == b.length()) && a.regionMatches(true, 0, b, 0, b.length()));
    }

    public static boolean checkPasswordLength(String password, Context context) {
        // Accepts 6 to 30 characters inclusive; anything outside that shows a short Toast and
        // returns false.
        if (password.length() < 6 || password.length() > 30) {
            Toast.makeText(context, "密码长度只能是6-" + 30 + "位", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    public static String getFileName(String filePath) {
        if (isEmpty(filePath))
            return "";
        // With no '/', index is -1 and the whole path is returned; "dir/a.txt" gives "a.txt".
        int index = filePath.lastIndexOf("/");
        return filePath.substring(index + 1);
    }

    public static String formatFileSize(int fileSize) {//将文件大小转化B单位到M,或者K长度
        // The pattern always prints two decimals: 1536 gives 1536/1024 = 1.5, shown as "1.50KB";
        // 500 stays "500B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = fileSize + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        }
        return fileSizeString;
    }

    public static void ellipsizeMiddle(String text, TextView textView) {
        float textLength2 = textView.getPaint().measureText(text);
        // The available width is 69.1% of the app screen width, cut to a whole number, not the
        // TextView's own measured width.
        float tvLength = (int) (ScreenUtils.getAppScreenWidth() * 0.691);
        if (tvLength >= textLength2) {// 如果控件长度大于说要显示内容的长度
            textView.setText(text);
            return;
        }
        int index = text.lastIndexOf(".");
        if (index == -1) {// 如果不包含后缀名
            textView.setText(text);
            return;
        }
        // keep the two characters before the extension in the visible tail
        if (index > 2) {
            index -= 2;
        }
        // For "report_final.pdf", index is 12 and moves back to 10, so the head is "report_fin"
        // and the visible tail is "....al.pdf".
        String substring = text.substring(0, index);
        String houzhui = text.substring(index, text.length());
        String endString = "...." + houzhui;

        float textLength = textView.getPaint().measureText(substring);
        float endLength = textView.getPaint().measureText(endString);
        // If the tail alone doesn't fit, the full text is shown; this check also makes the loop
        // below end, because an empty head leaves the whole width free for the tail.
        if (endLength > tvLength) {
            textView.setText(text);
            return;
        }

        // Drops one character from the end of the head per pass and remeasures, until head plus
        // tail fit within tvLength.
        while (tvLength - textLength < endLength) {
            substring = substring.substring(0, substring.length() - 1);
            textLength = textView.getPaint().measureText(substring);
        }
        String finalString = substring + endString;
        textView.setText(substring + endString);
    }

    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

    public static String getCurrencySymbol() {
        return "¥";
    }
}

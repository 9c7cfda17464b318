package app.util2;

import android.os.Build;

import java.text.Collator;
import java.util.Locale;

/**
 * Pinyin for sorting and indexing Chinese names.
 */
public class PinyinUtil {

    // first Chinese character of each initial in pinyin collation order
    private static final String[] BOUNDARIES = {"阿", "八", "嚓", "哒", "妸", "发", "旮", "哈", "丌", "咔", "垃",
            "嘸", "拏", "噢", "妑", "七", "呥", "仨", "他", "屲", "夕", "丫", "帀"};
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);
    // android.icu.text.Transliterator, built once (typed Object: the class is missing before Android 10)
    private static Object transliterator;

    /**
     * Upper-case pinyin of the text ("张三" -> "ZHANG SAN"); other characters are kept. Before
     * Android 10, which lacks the Han-Latin transliterator, each Chinese character gives its
     * initial only.
     */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        String pinyin = transliterate(text);
        if (pinyin != null) {
            return pinyin;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String letter = hanInitial(c);
            sb.append(letter != null ? letter : String.valueOf(c).toUpperCase(Locale.ROOT));
        }
        return sb.toString();
    }

    /**
     * Index letter of a name: A-Z from its first character (a Chinese character gives its pinyin
     * initial), "#" for anything else.
     */
    public static String getFirstLetter(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "#";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ROOT);
        }
        String letter = hanInitial(c);
        return letter != null ? letter : "#";
    }

    // upper-case pinyin through ICU's Han-Latin transliterator (Android 10+), null without it
    private static synchronized String transliterate(String text) {
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        try {
            if (transliterator == null) {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
            }
            return ((android.icu.text.Transliterator) transliterator).transliterate(text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // pinyin initial of a CJK character, null for other characters
    private static String hanInitial(char c) {
        // CJK unified ideographs (Character.UnicodeScript needs Android 7)
        if (c < 0x4E00 || c > 0x9FFF) {
            return null;
        }
        String pinyin = transliterate(String.valueOf(c));
        if (pinyin != null && !pinyin.isEmpty() && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
            return pinyin.substring(0, 1);
        }
        String s = String.valueOf(c);
        for (int i = BOUNDARIES.length - 1; i >= 0; i--) {
            if (COLLATOR.compare(s, BOUNDARIES[i]) >= 0) {
                return LETTERS[i];
            }
        }
        return null;
    }
}

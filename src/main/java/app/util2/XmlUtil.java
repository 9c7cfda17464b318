/*
 * Extracts one element's text from an XML string by regular expression, not a parser; null input
 * or no match yields an empty string.
 */
package app.util2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads values out of the XML that WeChat stores in message content (links, transfers, mini
 * programs ...).
 */
public class XmlUtil {

    /**
     * Text of the first <tag>...</tag> in xml, without a CDATA wrapper; "" when there is none.
     */
    public static String extractXmlTagValue(String tag, String xml) {
        if (xml == null || tag == null) {
            return "";
        }
        // Quoted tag names match literally; the optional group allows attributes, and the lazy
        // DOTALL body stops at the first closing tag, even across lines.
        Pattern pattern = Pattern.compile("<" + Pattern.quote(tag) + "(\\s[^>]*)?>(.*?)</" + Pattern.quote(tag) + ">", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(xml);
        if (!matcher.find()) {
            return "";
        }
        String value = matcher.group(2).trim();
        // 9 and 3 are the lengths of "<![CDATA[" and "]]>", so "<![CDATA[hi]]>" gives "hi".
        if (value.startsWith("<![CDATA[") && value.endsWith("]]>")) {
            value = value.substring(9, value.length() - 3);
        }
        return value;
    }
}

package app.util;

import app.storage.media.StringUtils;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers: UTF-8 round trip, file-name parts and the price symbol.
 */
public class CodecUtils {

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String decode(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 后缀名（不含点）
     */
    public static String getFileExtension(String filePath) {
        return StringUtils.getExtension(StringUtils.getFileName(filePath));
    }

    /**
     * 去掉后缀的文件名
     */
    public static String getFileBaseName(String fileName) {
        return StringUtils.getBaseName(StringUtils.getFileName(fileName));
    }

    public static String formatFileName(String fileName) {
        return getFileBaseName(fileName);
    }

    public static String getCurrencySymbol() {
        return StringUtils.getCurrencySymbol();
    }

    public static String getPriceSymbol() {
        return StringUtils.getCurrencySymbol();
    }
}

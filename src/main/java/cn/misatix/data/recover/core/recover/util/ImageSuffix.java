/*
 * Each constant pairs a dotted suffix, used to build a recovered file's name, with an upper-case
 * label for display. UNKNOWN has empty values for both, so a file name built from it gets no
 * extension and its label is blank.
 */
package cn.misatix.data.recover.core.recover.util;

/**
 * Image format of a found image: file suffix for a recovered copy and a label for the list.
 */
public enum ImageSuffix {
    UNKNOWN("", ""),
    /**
     * JPEG uses ".jpg" and "JPG", so the label differs from name(), and code must use getSuffix
     * for display.
     */
    JPEG(".jpg", "JPG"),
    PNG(".png", "PNG"),
    GIF(".gif", "GIF"),
    WEBP(".webp", "WEBP"),
    HEIC(".heic", "HEIC");

    private final String fileSuffix;
    private final String suffix;

    ImageSuffix(String fileSuffix, String suffix) {
        this.fileSuffix = fileSuffix;
        this.suffix = suffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public String getSuffix() {
        return suffix;
    }
}

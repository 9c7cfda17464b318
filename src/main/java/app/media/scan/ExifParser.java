/*
 * Holds only the nested ExifInfo flags, recording whether an Exif segment and its TIFF tags were
 * found.
 */
package app.media.scan;

/**
 * Exif state of a JPEG being carved.
 */
public class ExifParser {

    public static class ExifInfo {
        /**
         * 找到 APP1 Exif 段
         */
        public boolean hasExif;
        /**
         * 读到了 TIFF 标签
         */
        public boolean hasTags;
    }
}

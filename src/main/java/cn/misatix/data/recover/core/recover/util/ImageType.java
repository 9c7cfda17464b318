/*
 * Tag held in ImageInfo.imageType. IMAGECACHE entries are limited by headIndex and tailIndex.
 */
package cn.misatix.data.recover.core.recover.util;

/**
 * Where a found image lives: a whole image file, or an image carved out of a cache file.
 */
public enum ImageType {
    IMAGE,
    IMAGECACHE
}

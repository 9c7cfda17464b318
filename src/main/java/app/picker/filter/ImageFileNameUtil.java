/*
 * Builds random image file names and the path of the temporary share folder. Each name is img_, a
 * random number, the current milliseconds and another random number, followed by .jpg, .zip or no
 * extension.
 */
package app.picker.filter;

import app.recover.core.AppHolder;

import java.io.File;

public class ImageFileNameUtil {
    /**
     * 临时分享目录名
     */
    public static final String TEMP_SHARE_DIR_NAME = "temp_share";

    /**
     * 创建随机文件名（带当前时间戳）
     * @return 生成的文件名
     */
    public static String createJpgName() {
        long now = System.currentTimeMillis();
        // E.g. suffixes 42 and 7 with time 1000 give img_4210007.jpg; with no separators, the
        // parts cannot be split back out of the name.
        return "img_" + randomSuffix() + now + randomSuffix() + ".jpg";
    }

    /**
     * 创建随机文件名（带当前时间戳）
     * @return 生成的文件名
     */
    public static String createBaseName() {
        long now = System.currentTimeMillis();
        return "img_" + randomSuffix() + now + randomSuffix();
    }


    /**
     * 创建随机文件名（带当前时间戳）
     * @return 生成的文件名
     */
    public static String createZipName() {
        long now = System.currentTimeMillis();
        return "img_" + randomSuffix() + now + randomSuffix() + ".zip";
    }
    
    /**
     * 生成随机数
     * @return 随机数（1-100000）
     */
    public static int randomSuffix() {
        // Math.random lies in [0, 1), so the cast yields 0 to 99999 and the result is 1 to 100000.
        return (int) (Math.random() * 100000) + 1;
    }

    /**
     * 获取临时分享目录路径（应用外部存储的临时分享目录）
     * @return 临时分享目录路径
     */
    public static String getTempShareDir() {
        File externalDir = AppHolder.getApplication().getExternalFilesDir(TEMP_SHARE_DIR_NAME);
        // The trailing separator lets callers append a file name directly.
        return externalDir.getAbsolutePath() + File.separator;
    }

}

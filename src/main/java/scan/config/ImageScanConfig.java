/*
 * Holds options for an image scan: a target suffix that defaults to ImageSuffix.UNKNOWN, plus
 * scan-all and deep-scan flags that both start false. The setters return this, so calls can be
 * chained, for example new ImageScanConfig().setDeepScan(true).setScanAll(true).
 */
package scan.config;

import cn.misatix.data.recover.core.recover.util.ImageSuffix;

public class ImageScanConfig {
    public ImageSuffix suffix = ImageSuffix.UNKNOWN;
    public boolean scanAll;
    public boolean deepScan;

    /**
     * 获取文件类型
     */
    public ImageSuffix getSuffix() {
        return suffix;
    }

    /**
     * 设置是否深度扫描
     */
    public ImageScanConfig setDeepScan(boolean deepScan) {
        this.deepScan = deepScan;
        return this;
    }

    /**
     * 是否深度扫描
     */
    public boolean isDeepScan() {
        return deepScan;
    }

    /**
     * 设置扫描文件格式类型
     *
     * @param suffix 扫描文件格式类型
     */
    public ImageScanConfig setSuffix(ImageSuffix suffix) {
        this.suffix = suffix;
        return this;
    }

    /**
     * 是否扫描全部图片
     */
    public boolean isScanAll() {
        return scanAll;
    }

    /**
     * 设置是否扫描全部图片
     */
    public ImageScanConfig setScanAll(boolean scanAllImage) {
        this.scanAll = scanAllImage;
        return this;
    }
}

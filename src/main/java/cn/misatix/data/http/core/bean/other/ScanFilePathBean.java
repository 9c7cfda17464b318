/*
 * Holds path lists for file scanning, split first by file kind (document, img, video, aduio, zip).
 * Inside each kind, a FilePathBean splits them again into scan_ and clear_ lists per source, plus
 * lists for all sources and for export. Each category object and each list is set on its own, none
 * is derived from another, and an unset one reads null.
 */
package cn.misatix.data.http.core.bean.other;

import java.util.List;

/**
 * @ 类描述：扫描文件的bean
 */
public class ScanFilePathBean {
    public FilePathBean document;
    public FilePathBean img;
    public FilePathBean video;
    /**
     * Spelled aduio here, while the matching field in ScanFreeUseNumBean is named audio, so code
     * that matches the two classes by name must use each spelling.
     */
    public FilePathBean aduio;
    public FilePathBean zip;


    public FilePathBean getAduio() {
        return aduio;
    }

    public FilePathBean getDocument() {
        return document;
    }

    public FilePathBean getImg() {
        return img;
    }

    public FilePathBean getVideo() {
        return video;
    }

    public FilePathBean getZip() {
        return zip;
    }

    public void setAduio(FilePathBean aduio) {
        this.aduio = aduio;
    }

    public void setDocument(FilePathBean document) {
        this.document = document;
    }

    public void setImg(FilePathBean img) {
        this.img = img;
    }

    public void setVideo(FilePathBean video) {
        this.video = video;
    }

    public void setZip(FilePathBean zip) {
        this.zip = zip;
    }

    /**
     * Holds thirteen lists: scan_ and clear_ pairs for wx, qq, dd, other, system_app and all, plus
     * scan_can_export, which has no clear_ partner.
     */
    public static class FilePathBean {

        /**
         * The scan_ and clear_ lists for the same source are independent. A path may appear in
         * both lists or in only one, and no getter checks for that.
         */
        public List<String> scan_wx;
        public List<String> clear_wx;
        public List<String> scan_qq;
        public List<String> clear_qq;
        public List<String> scan_dd;
        public List<String> clear_dd;
        public List<String> scan_other;
        public List<String> clear_other;
        public List<String> scan_system_app;
        public List<String> clear_system_app;
        /**
         * The all lists are plain fields like the rest and are not built as the union of the
         * per-source lists. A path in scan_wx appears in scan_all only if it was received there
         * too.
         */
        public List<String> scan_all;
        public List<String> clear_all;
        /**
         * Has no matching clear_ list, so a loop that pairs scan_ and clear_ lists by name must
         * handle this list separately.
         */
        public List<String> scan_can_export;

        public List<String> getClear_all() {
            return clear_all;
        }

        public List<String> getClear_dd() {
            return clear_dd;
        }

        public List<String> getClear_other() {
            return clear_other;
        }

        public List<String> getClear_qq() {
            return clear_qq;
        }

        public List<String> getClear_system_app() {
            return clear_system_app;
        }

        public List<String> getClear_wx() {
            return clear_wx;
        }

        public List<String> getScan_all() {
            return scan_all;
        }

        public List<String> getScan_can_export() {
            return scan_can_export;
        }

        public List<String> getScan_dd() {
            return scan_dd;
        }

        public List<String> getScan_other() {
            return scan_other;
        }

        public List<String> getScan_qq() {
            return scan_qq;
        }

        public List<String> getScan_system_app() {
            return scan_system_app;
        }

        public List<String> getScan_wx() {
            return scan_wx;
        }

        public void setClear_all(List<String> clear_all) {
            this.clear_all = clear_all;
        }

        public void setClear_dd(List<String> clear_dd) {
            this.clear_dd = clear_dd;
        }

        public void setClear_other(List<String> clear_other) {
            this.clear_other = clear_other;
        }

        public void setClear_qq(List<String> clear_qq) {
            this.clear_qq = clear_qq;
        }

        public void setClear_system_app(List<String> clear_system_app) {
            this.clear_system_app = clear_system_app;
        }

        public void setClear_wx(List<String> clear_wx) {
            this.clear_wx = clear_wx;
        }

        public void setScan_all(List<String> scan_all) {
            this.scan_all = scan_all;
        }

        public void setScan_can_export(List<String> scan_can_export) {
            this.scan_can_export = scan_can_export;
        }

        public void setScan_dd(List<String> scan_dd) {
            this.scan_dd = scan_dd;
        }

        public void setScan_other(List<String> scan_other) {
            this.scan_other = scan_other;
        }

        public void setScan_qq(List<String> scan_qq) {
            this.scan_qq = scan_qq;
        }

        public void setScan_system_app(List<String> scan_system_app) {
            this.scan_system_app = scan_system_app;
        }

        public void setScan_wx(List<String> scan_wx) {
            this.scan_wx = scan_wx;
        }
    }
}

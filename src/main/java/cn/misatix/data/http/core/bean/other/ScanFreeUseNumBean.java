/*
 * Carries limits for free scanning use: an effect version, time and channel as strings, a total
 * export limit, and, per file kind, a ChildBean. Each ChildBean holds ScanNumBean entries that
 * give a max number and a title for each scan source. The values are only stored; nothing here
 * compares them with usage or sums the per-source limits into the total.
 */
package cn.misatix.data.http.core.bean.other;

public class ScanFreeUseNumBean {

    public String effect_version;
    /**
     * Kept as text and never parsed here, so any time comparison has to parse it first.
     */
    public String effect_time;
    public String effect_channel;
    /**
     * An int that reads 0 when unset and is independent of the per-source max_num values. For
     * example, sources allowing 3 and 5 do not make this 8 unless 8 was received.
     */
    public int toltal_export_max_num;
    public ChildBean img;
    public ChildBean zip;
    /**
     * Named audio here, while ScanFilePathBean spells its matching field aduio.
     */
    public ChildBean audio;
    public ChildBean video;
    public ChildBean document;

    public ChildBean getAudio() {
        return audio;
    }

    public ChildBean getDocument() {
        return document;
    }

    public String getEffect_channel() {
        return effect_channel;
    }

    public String getEffect_time() {
        return effect_time;
    }

    public String getEffect_version() {
        return effect_version;
    }

    public ChildBean getImg() {
        return img;
    }

    public int getToltal_export_max_num() {
        return toltal_export_max_num;
    }

    public ChildBean getVideo() {
        return video;
    }

    public ChildBean getZip() {
        return zip;
    }

    public void setAudio(ChildBean audio) {
        this.audio = audio;
    }

    public void setDocument(ChildBean document) {
        this.document = document;
    }

    public void setEffect_channel(String effect_channel) {
        this.effect_channel = effect_channel;
    }

    public void setEffect_time(String effect_time) {
        this.effect_time = effect_time;
    }

    public void setEffect_version(String effect_version) {
        this.effect_version = effect_version;
    }

    public void setImg(ChildBean img) {
        this.img = img;
    }

    public void setToltal_export_max_num(int toltal_export_max_num) {
        this.toltal_export_max_num = toltal_export_max_num;
    }

    public void setVideo(ChildBean video) {
        this.video = video;
    }

    public void setZip(ChildBean zip) {
        this.zip = zip;
    }

    /**
     * Has the same six scan_ sources as ScanFilePathBean.FilePathBean but no scan_can_export and
     * no clear_ entries, so some path lists there have no matching limit here.
     */
    public static class ChildBean {

        public ScanNumBean scan_wx;
        public ScanNumBean scan_qq;
        public ScanNumBean scan_dd;
        public ScanNumBean scan_other;
        public ScanNumBean scan_system_app;
        public ScanNumBean scan_all;

        public ScanNumBean getScan_all() {
            return scan_all;
        }

        public ScanNumBean getScan_dd() {
            return scan_dd;
        }

        public ScanNumBean getScan_other() {
            return scan_other;
        }

        public ScanNumBean getScan_qq() {
            return scan_qq;
        }

        public ScanNumBean getScan_system_app() {
            return scan_system_app;
        }

        public ScanNumBean getScan_wx() {
            return scan_wx;
        }

        public void setScan_all(ScanNumBean scan_all) {
            this.scan_all = scan_all;
        }

        public void setScan_dd(ScanNumBean scan_dd) {
            this.scan_dd = scan_dd;
        }

        public void setScan_other(ScanNumBean scan_other) {
            this.scan_other = scan_other;
        }

        public void setScan_qq(ScanNumBean scan_qq) {
            this.scan_qq = scan_qq;
        }

        public void setScan_system_app(ScanNumBean scan_system_app) {
            this.scan_system_app = scan_system_app;
        }

        public void setScan_wx(ScanNumBean scan_wx) {
            this.scan_wx = scan_wx;
        }

        public static class ScanNumBean {

            /**
             * A plain int with no range check. An unset value reads 0, and a negative value is
             * stored as received.
             */
            public int max_num;
            public String title;

            public int getMax_num() {
                return max_num;
            }

            public String getTitle() {
                return title;
            }

            public void setMax_num(int max_num) {
                this.max_num = max_num;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}

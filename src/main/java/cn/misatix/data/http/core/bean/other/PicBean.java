/*
 * Holds the state of one picture being edited: its source and edited file paths, crop and
 * whole-image corner points as JSON strings, a filter number and a flag. Values go in through the
 * constructor and setters and come out through getters; no method here parses the JSON or checks
 * the paths.
 */
package cn.misatix.data.http.core.bean.other;

import java.io.Serializable;

/**
 * @ 类描述： 图片bean
 */
public class PicBean implements Serializable {
    public String srcPicPath;  //原始路径
    public String opPicPath;  //操作过的路径
    public String cropPic4PonitJson; //裁剪后的点
    public String allSelec4PonitJson;//整张图片的四个点
    public int filter; //滤镜
    /**
     * Starts false and the constructor does not set it, so it changes only through setRecod.
     */
    public boolean isRecod = false;

    /**
     * Leaves allSelec4PonitJson null, so a caller that needs the whole-image points must call its
     * setter after construction.
     */
    public PicBean(String srcPicPath, String opPicPath, String cropPic4PonitJson, int filter) {
        this.srcPicPath = srcPicPath;
        this.opPicPath = opPicPath;
        this.cropPic4PonitJson = cropPic4PonitJson;
        this.filter = filter;
    }

    public String getAllSelec4PonitJson() {
        return allSelec4PonitJson;
    }

    public String getCropPic4PonitJson() {
        return cropPic4PonitJson;
    }

    public int getFilter() {
        return filter;
    }

    public String getOpPicPath() {
        return opPicPath;
    }

    public String getSrcPicPath() {
        return srcPicPath;
    }

    public boolean isRecod() {
        return isRecod;
    }

    public void setAllSelec4PonitJson(String allSelec4PonitJson) {
        this.allSelec4PonitJson = allSelec4PonitJson;
    }

    public void setCropPic4PonitJson(String cropPic4PonitJson) {
        this.cropPic4PonitJson = cropPic4PonitJson;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setOpPicPath(String opPicPath) {
        this.opPicPath = opPicPath;
    }

    public void setRecod(boolean recod) {
        isRecod = recod;
    }

    public void setSrcPicPath(String srcPicPath) {
        this.srcPicPath = srcPicPath;
    }

    @Override
    public String toString() {
        // Prints only the four constructor fields and leaves out allSelec4PonitJson and isRecod,
        // so two beans that differ only in those print the same text.
        return "PicBean{" +
                "srcPicPath='" + srcPicPath + '\'' +
                ", opPicPath='" + opPicPath + '\'' +
                ", cropPic4PonitJson='" + cropPic4PonitJson + '\'' +
                ", filter=" + filter +
                '}';
    }
}

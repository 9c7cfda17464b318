/*
 * Describes one ad slot as the server sends it: an id, the image at pic_url, a jump_url target and
 * an int type code. No field is checked or derived, so unknown types and empty URLs reach whatever
 * reads them.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * 首页广告位
 */
public class GetAdBean {
    public String id;
    // 2 网页，4 会员页
    public int type;
    public String pic_url;
    public String jump_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}

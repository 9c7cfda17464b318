package cn.misatix.data.http.core.bean.baidu;

/**
 * 百度 OCR 的 access_token
 */
public class BaiduOCRTokenBean {
    public String access_token;
    public long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}

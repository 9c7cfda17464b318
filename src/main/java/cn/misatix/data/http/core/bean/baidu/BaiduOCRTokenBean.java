/*
 * Holds the OCR access token and its expires_in value; only the token has a getter.
 */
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
}

package cn.misatix.data.http.core.bean.oss;

/**
 * OSS 上传凭证
 */
public class GetStsAccountBean {
    public String endpoint;
    public String accesskey;
    public String accesskeysecret;
    public String securitytoken;
    public String bucketname;
    public String file_dir;
    public String res_base_url;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public void setAccesskeysecret(String accesskeysecret) {
        this.accesskeysecret = accesskeysecret;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public void setSecuritytoken(String securitytoken) {
        this.securitytoken = securitytoken;
    }

    public String getBucketname() {
        return bucketname;
    }

    public void setBucketname(String bucketname) {
        this.bucketname = bucketname;
    }

    public String getFile_dir() {
        return file_dir;
    }

    public void setFile_dir(String file_dir) {
        this.file_dir = file_dir;
    }

    public String getRes_base_url() {
        return res_base_url;
    }

    public void setRes_base_url(String res_base_url) {
        this.res_base_url = res_base_url;
    }
}

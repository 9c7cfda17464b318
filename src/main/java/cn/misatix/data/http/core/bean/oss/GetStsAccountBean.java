/*
 * Temporary upload credentials: endpoint, bucketname, the access key pair and security token, a
 * file_dir prefix and res_base_url. All are strings with getters only, and none is checked or
 * combined here.
 */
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

    public String getAccesskey() {
        return accesskey;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public String getBucketname() {
        return bucketname;
    }

    public String getFile_dir() {
        return file_dir;
    }

    public String getRes_base_url() {
        return res_base_url;
    }
}

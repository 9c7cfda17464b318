/*
 * Wraps the single is_praise int from the server, read through its getter.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * 营销结果（好评）
 */
public class GetMarketingResultBean {
    public int is_praise;

    public int getIs_praise() {
        return is_praise;
    }
}

package cn.misatix.data.http.core.bean.main;

/**
 * 营销结果（好评）
 */
public class GetMarketingResultBean {
    public int is_praise;

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }
}

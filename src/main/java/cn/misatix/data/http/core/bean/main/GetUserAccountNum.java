/*
 * Pairs a count type string with its remaining num; type can be set locally, but num can only be
 * read.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * 用户某类剩余次数
 */
public class GetUserAccountNum {
    public String type;
    public int num;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }
}

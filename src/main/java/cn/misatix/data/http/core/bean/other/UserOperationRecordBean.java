/*
 * Holds one operation-record entry as avator, date_text and operation_desc strings. Operation_desc
 * has only a getter, while the other two have both a getter and a setter.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * 其他用户的操作记录
 */
public class UserOperationRecordBean {
    public String avator;
    public String date_text;
    public String operation_desc;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getDate_text() {
        return date_text;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }

    public String getOperation_desc() {
        return operation_desc;
    }
}

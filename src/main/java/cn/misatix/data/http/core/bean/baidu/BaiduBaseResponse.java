/*
 * Generic envelope for Baidu API replies: error_code and error_msg describe the outcome, and
 * result carries the typed payload; only result has a setter.
 */
package cn.misatix.data.http.core.bean.baidu;

/**
 * 百度接口返回：error_code 为 0 表示成功
 */
public class BaiduBaseResponse<T> {
    public int error_code;
    public String error_msg;
    public T result;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}

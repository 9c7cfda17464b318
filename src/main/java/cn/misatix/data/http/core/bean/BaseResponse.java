/*
 * Generic envelope for server replies: status and msg carry the outcome, and data holds the
 * payload of type T, set by deserialization or setData.
 */
package cn.misatix.data.http.core.bean;

/**
 * 服务器统一返回：status 为 1 表示成功，-10022 表示登录失效
 */
public class BaseResponse<T> {
    public int status;
    public String msg;
    public T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

/*
 * An unchecked exception raised by both RxUtils result handlers. code is 0 from the message-only
 * constructor, and it is also 0 for a Baidu reply with error_code 0 but no result.
 */
package cn.misatix.data.http.core.http.exception;

/**
 * 服务器返回的业务错误（status 不为 1），code 即 status，-10022 为登录失效
 */
public class ServerException extends RuntimeException {

    public int code;

    public ServerException(String msg) {
        super(msg);
    }

    public ServerException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

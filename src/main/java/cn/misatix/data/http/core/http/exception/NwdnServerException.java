/*
 * An unchecked exception with an int code. The message-only constructor leaves code at 0, which is
 * the same as an explicit 0.
 */
package cn.misatix.data.http.core.http.exception;

/**
 * 图片处理任务服务返回的错误
 */
public class NwdnServerException extends RuntimeException {

    public int code;

    public NwdnServerException(String msg) {
        super(msg);
    }

    public NwdnServerException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

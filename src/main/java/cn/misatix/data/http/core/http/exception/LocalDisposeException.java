/*
 * An unchecked exception that carries only a message.
 */
package cn.misatix.data.http.core.http.exception;

/**
 * 本地处理（解压、导出等）失败
 */
public class LocalDisposeException extends RuntimeException {

    public LocalDisposeException(String msg) {
        super(msg);
    }
}

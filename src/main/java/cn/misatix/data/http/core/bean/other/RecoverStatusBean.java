/*
 * Wraps a single int status, which is read and written through a getter and a setter.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * 恢复页状态（标签下标）
 */
public class RecoverStatusBean {
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

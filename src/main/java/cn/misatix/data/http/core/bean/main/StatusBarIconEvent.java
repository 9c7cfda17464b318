/*
 * Carries one flag, set in the constructor, where true asks for white status-bar icons.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * 状态栏图标颜色
 */
public class StatusBarIconEvent {
    public boolean white;

    public StatusBarIconEvent(boolean white) {
        this.white = white;
    }

    public boolean isWhite() {
        return white;
    }
}

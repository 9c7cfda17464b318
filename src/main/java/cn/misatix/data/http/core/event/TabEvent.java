/*
 * Carries one int tab, set by the constructor, with no setter.
 */
package cn.misatix.data.http.core.event;

/**
 * 切换首页标签
 */
public class TabEvent {
    public int tab;

    public TabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}

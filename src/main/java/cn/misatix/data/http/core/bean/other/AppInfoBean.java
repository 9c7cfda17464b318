/*
 * Describes one installed app for local lists: icon, name, package name and path, version name and
 * code, a system flag, size and a selected flag. Every field has a getter and setter, and no value
 * is checked.
 */
package cn.misatix.data.http.core.bean.other;

import android.graphics.drawable.Drawable;

/**
 * 本机应用信息（本地用）
 */
public class AppInfoBean {
    /**
     * The Drawable is held directly, so keeping many of these objects keeps all their icons in
     * memory.
     */
    public Drawable icon;
    public String name;
    public String packageName;
    public String packagePath;
    public String versionName;
    public int versionCode;
    /**
     * True for system apps; false in a fresh object.
     */
    public boolean system;
    /**
     * Size as a long; this class does not fix its unit.
     */
    public long size;
    /**
     * Local selection flag, false until set, so a freshly built list starts with nothing selected.
     */
    public boolean selected;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Plain data holder for one row of the permission dialog: a display name, explanatory text, an
 * icon resource id, a required flag and the permission string used for grant checks. Every field
 * is public and starts as null, 0 or false.
 */
package app.permission.dialog;

public class PermissionItem {

    /** 权限名称 */
    public String title;
    /**
     * In PermissionItems this holds the Android permission string, e.g.
     * Manifest.permission.CAMERA, and filterUngranted passes it to the grant check.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** 权限显示名称 */
    public String permission;

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
    public String description;
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** 权限icon资源id */
    public int iconRes;

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /** 权限是否必须 */
    public boolean required;

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }
}

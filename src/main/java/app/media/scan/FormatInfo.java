/*
 * Holds one detectable file format: its numeric type id, display name, description, icon resource,
 * MIME type, the flags a handler sets at construction, and the PreviewHandler that owns it. Only
 * selected has a setter, but every field is public and can also be written directly.
 */
package app.media.scan;

public class FormatInfo {
    public int typeId = 0;
    public String description;
    public String name;
    /**
     * This default is replaced by whatever the constructor receives.
     */
    public String mimeType = "application/octet-stream";
    public int iconResId;
    public boolean supported;
    public boolean selected = false;
    public boolean enabled = true;
    public boolean seekable;
    public PreviewHandler owner;
    public int priority;

    /**
     * Arguments are not in field order: owner comes first and id fills typeId.
     */
    public FormatInfo(PreviewHandler owner,int id, boolean seekable, boolean supported, int priority, boolean enabled, int iconResId, String name, String description, String mimeType) {
        this.typeId = id;
        this.name = name;
        this.description = description;
        this.iconResId = iconResId;
        this.seekable = seekable;
        this.supported = supported;
        this.mimeType = mimeType;
        this.priority = priority;
        this.owner = owner;
        this.enabled = enabled;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Pairs a file path with a selection flag. The fields are public and also exposed through getters
 * and setters, so both routes read and change the same state.
 */
package app.selection;

/**
 * 可选择项目
 */
public class SelectableItem {
    public String path;
    public boolean selected;

    public SelectableItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Row model of a single-choice list; only checked has a setter, and the other fields are set by
 * the constructor.
 */
package app.backup.model;

/**
 * One row of a single-choice filter list: a name, a sub text, whether it was picked and the code
 * the row stands for.
 */
public class BackupItem {

    public String name;
    // sub text shown under the name
    public String path;
    public boolean checked;
    // the value the row stands for (e.g. an engineer level code)
    public int position;

    public BackupItem(String name, String path, boolean checked, int position) {
        this.name = name;
        this.path = path;
        this.checked = checked;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes this row alone; nothing here clears the other rows, so keeping a single choice is up
     * to whoever holds the list.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Mutable holder for one voice record file in a pick list: the file, the name shown for it and its
 * tick state.
 */
package app.backup.model;

import java.io.File;

/**
 * A voice record file found on the storage, with the name shown for it and whether it is ticked.
 */
public class BackupFile {

    public File file;
    public String name;
    /**
     * Starts false; the public fields and the getters and setters are the same state.
     */
    public boolean checked;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

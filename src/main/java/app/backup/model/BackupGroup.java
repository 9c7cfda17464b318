/*
 * Mutable holder that pairs a title and a tick state with the voice records listed under it.
 */
package app.backup.model;

import app.audio.db.entity.AudioEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of voice records (e.g. one day or one contact) in the record list.
 */
public class BackupGroup {

    public String title;
    // state of the group's tick box
    public boolean enabled;
    /**
     * Starts as an empty list. setRecords stores the given list itself, so later changes to that
     * list show here.
     */
    public List<AudioEntity> records = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<AudioEntity> getRecords() {
        return records;
    }

    public void setRecords(List<AudioEntity> records) {
        this.records = records;
    }
}

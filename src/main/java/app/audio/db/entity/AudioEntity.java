/*
 * Holds one audio file as a record: its location, a short name cut from the file name, a user
 * title, duration, modification time and an optional extra path. DaoSession registers it with
 * AudioV2BeanDao, and AudioRepository fills it in and stores it. selected and converted are set
 * only through setters, never by the constructor.
 */
package app.audio.db.entity;

/**
 * 录音实体类
 */
public class AudioEntity {

    public Long id;

    /**
     * Acts as the deduplication key in AudioRepository: a path already stored is never inserted
     * again.
     */
    public String path;

    public String name;

    public String title;

    /**
     * Whole seconds, as AudioRepository fills it from either of its duration estimates.
     */
    public long duration;

    /**
     * Milliseconds, taken from File or DocumentFile lastModified.
     */
    public Long modified;

    /**
     * Holds a file path: AudioRepository stores the converted MP3 output or a saved copy here.
     */
    public String extra;

    public boolean selected;

    public boolean converted;

    public AudioEntity() {
    }

    public AudioEntity(Long id, String path, String name, String title, long duration,
            Long modified, String extra) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.title = title;
        this.duration = duration;
        this.modified = modified;
        this.extra = extra;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public boolean isConverted() {
        return converted;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getDuration() {
        return duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getModified() {
        return modified;
    }

    public String getExtra() {
        return extra;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setModified(Long modified) {
        this.modified = modified;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setConverted(boolean converted) {
        this.converted = converted;
    }

}

/*
 * Wraps one FileSelectBean; the public field, the getter and the setter all read and write the
 * same reference.
 */
package cn.misatix.data.http.core.event.file;

import cn.misatix.data.http.core.bean.other.FileSelectBean;

public class FileDelEvent {
    public FileSelectBean file;

    public FileDelEvent(FileSelectBean file) {
        this.file = file;
    }

    public void setFile(FileSelectBean file) {
        this.file = file;
    }

    public FileSelectBean getFile() {
        return file;
    }
}

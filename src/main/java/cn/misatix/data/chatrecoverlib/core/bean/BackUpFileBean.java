/*
 * Plain serializable holder of one found backup, with public fields and matching accessors; size
 * is a byte count, which BackUpAdapter formats with byte2FitMemorySize.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

import java.io.Serializable;

/**
 * A phone-vendor backup of WeChat found on the storage: the backup folder's name, the archive's
 * path and size.
 */
public class BackUpFileBean implements Serializable {

    public String name;
    public String path;
    public long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

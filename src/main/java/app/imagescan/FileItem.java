/*
 * Holds one hit found by a scan: the handler that detected it, its format, its byte position on
 * the device, two size fields, a selection flag, a file path and metadata read from the file.
 * ScanManager creates items at a block offset, or at 0 for a whole file, and keeps an item as a
 * result only when fileSize is above zero. getOffset and setOffset read and write position, and
 * setLength sets both size fields at once.
 */
package app.imagescan;

import app.media.scan.FormatInfo;
import app.media.scan.PreviewHandler;

public class FileItem {


    public FormatInfo fileInfo;

    /**
     * The handler that detected the hit; getFileType returns it.
     */
    public PreviewHandler fileTypeBase;

    //存放的位置
    public long position;
    //文件大小
    public long fileSize = 0;
    /**
     * Kept apart from fileSize: setSize changes only this field, while setLength sets both.
     */
    public long size = 0;
    public boolean selected = false;

    public long getSize() {
        return this.size;
    }

    public void setFileSize(long size) {
        this.fileSize = size;
    }

    /**
     * Starts empty; the folder walk sets it to the file's absolute path.
     */
    public String path = "";

    /**
     * The arguments are the handler, then the format, then the byte position of the hit.
     */
    public FileItem(PreviewHandler ImageFormat, FormatInfo fileInfo, long postion) {
        this.fileTypeBase = ImageFormat;
        this.fileInfo = fileInfo;
        this.position = postion;

    }

    public FormatInfo getFileInfo() {
        return fileInfo;
    }

    public void setOffset(long position) {
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public long getOffset() {
        return position;
    }


    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return "FinallyBean{" +
                "fileInfo=" + fileInfo +
                ", fileTypeBase=" + fileTypeBase +
                ", postion=" + position +
                ", fileSize=" + fileSize +
                "" + size +
                "" + selected +
                ", path='" + path + '\'' +
                '}';
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public PreviewHandler getFileType() {
        String classNameS = fileTypeBase.getClass().getName();
        return fileTypeBase;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size=size;
    }

    // Name, title and date read from the file's own metadata (Exif, PDF info).
    public String name;
    public String title;
    public long date;

    /**
     * Length found by a scanner; also the size its preview reads.
     */
    public void setLength(long length) {
        this.fileSize = length;
        this.size = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(long date) {
        this.date = date;
    }


}

/*
 * Pairs a local File with a selection flag and makes the pair Parcelable so it can pass between
 * screens. Only the absolute path and the flag travel in the parcel. writeToParcel writes them and
 * the Parcel constructor reads them back in the same order, the string first and then one byte.
 */
package cn.misatix.data.http.core.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 可选择的文件（本地用）
 */
public class FileSelectBean implements Parcelable {
    public File file;
    public boolean selected;

    public FileSelectBean() {
    }

    // 跨页面传递时只带文件路径和选中状态
    public FileSelectBean(Parcel in) {
        String path = in.readString();
        // A null path restores a null file, mirroring the null that writeToParcel writes when file
        // is unset.
        file = path == null ? null : new File(path);
        // Any non-zero byte reads as selected, and writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public static final Creator<FileSelectBean> CREATOR = new Creator<FileSelectBean>() {
        @Override
        public FileSelectBean createFromParcel(Parcel in) {
            return new FileSelectBean(in);
        }

        @Override
        public FileSelectBean[] newArray(int size) {
            return new FileSelectBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file == null ? null : file.getAbsolutePath());
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

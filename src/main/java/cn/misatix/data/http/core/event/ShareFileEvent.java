/*
 * Mutable holder for a file share request: a Context, a file path and an int share type taken from
 * the SHARE_TYPE_ codes. Callers can read it through public fields or getters and change it
 * through setters.
 */
package cn.misatix.data.http.core.event;

import android.content.Context;

public class ShareFileEvent {
    public static final int SHARE_TYPE_NONE = 0;
    public static final int SHARE_TYPE_WX = 1;
    public static final int SHARE_TYPE_QQ = 2;
    public static final int SHARE_TYPE_MORE = 3;

    public Context context;
    public String filePath;
    public int type;

    public Context getContext() {
        return context;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getType() {
        return type;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShareFileEvent(Context context, String filePath, int type) {
        this.context = context;
        this.filePath = filePath;
        this.type = type;
    }

    /**
     * Leaves type at the int default 0, which equals SHARE_TYPE_NONE, so this constructor builds a
     * request with no share target set.
     */
    public ShareFileEvent(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }
}

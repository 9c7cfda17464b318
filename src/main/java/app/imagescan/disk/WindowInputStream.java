/*
 * Limits a FileInputStream to the bytes of a file starting at offset and running for size bytes.
 * The constructor skips to offset, and every read and skip is trimmed so nothing past the window
 * end is returned. position holds the absolute file offset and is advanced by the trimmed count
 * before the file read runs.
 */
package app.imagescan.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WindowInputStream extends FileInputStream {

    public final long start;
    public long position;
    public final long end;
    public byte singleByte[] = new byte[1];

    /*
     * Initialize a new input stream for the contents of a file residing on
     * the disk
     */
    public WindowInputStream(File file, long offset, long size) throws IOException {
        super(file);
        this.start = offset;
        this.position = offset;
        super.skip(this.position);
        this.end = start + size;
    }

    @Override
    public int available() {
        // Reports the bytes left in the window, not in the file.
        return (int) (end - position);
    }

    @Override
    public int read() throws IOException {
        int ret = read(singleByte, 0, 1);
        return (ret < 0) ? ret : ((int) singleByte[0] & 0xFF);
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void reset() throws IOException {
        position = start;
        super.reset();
        super.skip(position);
    }

    @Override
    public long skip(long arg0) throws IOException {
        // A skip is trimmed to the window end, never moves backward, and is forwarded to the file
        // with the same count.
        if (position + arg0 > end)
            arg0 = (end - position);

        if (arg0 < 0)
            arg0 = 0;

        position += arg0;
        super.skip(arg0);
        return arg0;
    }

    @Override
    public int read(byte[] buff) throws IOException {
        return read(buff, 0, buff.length);
    }

    @Override
    public int read(byte[] buff, int start, int length) throws IOException {

        int cnt = (length == 0) ? 0 : (int) length;

        // The length is trimmed to the window end, and once position reaches end, -1 is returned.
        if (cnt == 0)
            return cnt;
        else if (position + cnt > end)
            cnt = (int) (end - position);

        if (position >= end)
            cnt = -1;
        else {
            position += cnt;
            return super.read(buff, start, cnt);
        }

        return cnt;
    }
}

/*
 * Exposes a byte range of a DiskDevice, from offset for size bytes, as an InputStream. The stream
 * keeps its own position, separate from the device cursor. Each read locks the device, seeks it to
 * that position and calls readRaw, so several streams can share one device.
 */
package app.imagescan.disk;

import java.io.IOException;
import java.io.InputStream;

public class DiskStream  extends InputStream {

    public DiskDevice device = null;
    public final long start;
    public long position;
    public final long end;
    public byte[] singleByte = new byte[1];

    /*
     * Initialize a new input stream for the contents of a file residing on
     * the disk
     */
    public DiskStream(DiskDevice device, long offset, long size) {
        final String msg = "Initializing disk stream at position " + Long.toString(offset);

        this.device = device;
        this.position = offset;
        this.start = this.position;
        this.end = this.start + size;
    }

    @Override
    public int available() {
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
    public void reset() {
        // Rewinds to the range start even though marks are not supported.
        position = start;
    }

    @Override
    public long skip(long arg0) {
        // Clamps the skip to what is left in the range and never moves backward; nothing is read
        // from the device.
        if (position + arg0 > end)
            arg0 = (end - position);

        if (arg0 < 0)
            arg0 = 0;

        position += arg0;

        return arg0;
    }

    /**
     * The device is left open because it is shared with, and outlives, the stream.
     */
    @Override
    public void close() {
    }

    @Override
    public int read(byte[] buff) throws IOException {
        return read(buff, 0, buff.length);
    }

    @Override
    public int read(byte[] buff, int start, int length) throws IOException {

        int cnt = (length == 0) ? 0 : (int) length;

        if (cnt == 0)
            return cnt;
        else if (position + cnt > end)
            cnt = (int) (end - position);

        if (position >= end)
            cnt = -1;
        else {

            // Seek and read run under the device lock because the device has one cursor and one
            // cache for all users.
            synchronized(device) {
                device.seekTo(position);
                device.readRaw(buff, start, cnt);
            }

            position += cnt;
            return cnt;
        }


        return cnt;
    }


}

/*
 * Represents a raw block device read through the root daemon, with a cursor (offset) and a 1 MiB
 * read cache. The constructor sends the device path and asks for its size over the daemon's pipe,
 * so RootDaemon.launchDaemon must have run first. DiskStream positions the cursor with seekTo and
 * pulls bytes with readRaw. readRaw refills the cache from RootDaemon.readBlock only when the
 * requested range falls outside it.
 */
package app.imagescan.disk;

import app.imagescan.ScanManager;

import java.io.IOException;

public class DiskDevice {

    /**
     * Starts far below any offset, so the first readRaw always misses and fills the cache.
     */
    public long cacheOffset = -1000000000;
    public byte[] cache;
    public final static int cache_half_sz = 1024 * 1024 / 2;
    public long offset = 0;
    public long size = 0;
    public final String path;
    public final String name;

    public DiskDevice(String devicePath, String buildModelName)
            throws IOException {

        this.path = devicePath;
        this.name = buildModelName;
        this.cache = new byte[2 * cache_half_sz];

        String msg = "Opening device: " + path;

        // If the daemon is not running or answers badly, the error is only logged and size stays
        // 0, so the check below throws.
        try {
            RootDaemon.openDevice(path);
            size = RootDaemon.querySize();
        }
        catch(Exception ex) {
            ScanManager.appendLog("Exception while reading dev properties");
            ScanManager.logException(ex);
            ex.printStackTrace();
        }

        if (size <= 0) {
            throw new IOException(
                    "Failed to detect or open the specified device.");
        } else if (size < 64 * 1024) {
            throw new IOException(
                    "Partition too small. Not worth scanning.");
        }
    }

    public void onOpen()
    {
    }

    public String getPath() { return path; }

    public String getName() { return name; }

    public long getSize() { return size; }

    public long getOffset() { return offset; }

    public void onClose() {
    }

    @Override
    public void finalize() throws Throwable {
        onClose();
        super.finalize();
    }

    public void rewind(int amount) {
        offset -= amount;
        if (offset < 0)
            offset = 0;
    }

    public void advance(long amount) {
        offset += amount;
        if (offset >= size)
            offset = size - 1;

    }

    public void seekTo(long newPosition) {
        offset = newPosition;
        if (offset < 0)
            offset = 0;
        else if (offset >= size)
            offset = size;

    }

    public void readRaw(byte[] buffer, int offset, int length) throws IOException {
        if (this.offset + length >= size)
            throw new IOException (
                    "Attempted to read beyond the size of the disk.");


        // On a miss the window starts half a cache before the cursor, so offset 5,000,000 loads
        // bytes 4,475,712 to 5,524,287. The start is clamped to 0 near the beginning and pulled
        // back near the end so the window stays below size. After a refill, any length up to
        // cache_half_sz fits in the window.
        if (this.offset < cacheOffset || this.offset + length >= cacheOffset + 2 * cache_half_sz) {
            cacheOffset = this.offset - cache_half_sz;
            if (cacheOffset < 0) {
                cacheOffset = 0;
            }
            else if (cacheOffset + (2 * cache_half_sz) >= size) {
                cacheOffset = (size) - (2 * cache_half_sz) - 1;
            }

            RootDaemon.readBlock(cacheOffset, cache, 0, 2 * cache_half_sz);
        }

        //from this point forward, all the data we need is in the cache
        System.arraycopy(cache, (int) (this.offset - cacheOffset), buffer, offset, length);

        // Moves the cursor past the bytes copied.
        this.offset += length;
    }

}

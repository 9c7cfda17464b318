/*
 * Recognises MP4-family files by four fixed bytes at offsets 4-7 of the header block. In analyze
 * it sizes a found file by reading box headers from the disk at the file's offset. detectFormat
 * returns the single FormatInfo registered in the constructor, or null. analyze hands scanBoxes a
 * list for box type names, then zeroes the length and raises the static invalidCount unless both
 * "moov" and "mdat" are in that list. invalidCount is shared by every instance until
 * resetInvalidCount sets it back to 0.
 */
package app.media.scan;

import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.recover.core.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Mp4Detector extends PreviewHandler {

    /**
     * Box type names that scanBoxes compares, exactly and case-sensitively, against the four type
     * bytes of a header.
     */
    public String[] boxTypes = new String[] { "ftyp", "moov", "mdat", "mvhd", "trak", "udta", "meta",
            "mdia", "minf", "stbl", "tkhd", "mdhd", "stsd", "stsc", "stts", "ctts", "stco", "co64", "free", "skip",
            "wide", "stss", "stsz", "chpl", "pdin", "ilst", "auth", "titl", "dscp", "cprt", "text", "tx3g" };

    /**
     * Counts items that analyze rejected, summed over all instances.
     */
    public static int invalidCount = 0;

    public static int getInvalidCount() {
        return Mp4Detector.invalidCount;
    }

    public static void resetInvalidCount() {
        Mp4Detector.invalidCount = 0;
    }

    public Mp4Detector() {
        // Registers the only format; detectFormat returns formats.get(0), so this must stay the
        // first entry.
        this.formats.add(new FormatInfo(this, 2, true, false, 20000, false, AppResources.Drawable.ic_def, "MP4",
                "MP4/M4V/M4A/3GP/MOV audio/video.", "video/mp4"));
    }

    // Only the first box header is read; the list is left as it was passed in.
    public int scanBoxes(DiskDevice diskDevice, long n, List<String> list) {
        try {
            diskDevice.seekTo(n);
            try {
                // A box header is a 4-byte big-endian size followed by a 4-byte type; both reads
                // land in the static headerBuffer shared through PreviewHandler.
                diskDevice.readRaw(PreviewHandler.headerBuffer, 0, 4);
                PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 0);
                diskDevice.readRaw(PreviewHandler.headerBuffer, 0, 4);
                // The type bytes are turned into a String with the platform default charset before
                // matching.
                final String s = new String(PreviewHandler.headerBuffer, 0, 4);
                for (final String s2 : this.boxTypes) {
                    if (s.equals(s2)) {
                        return 0;
                    }
                }
                return 0;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            return 0;
        }
    }

    @Override
    public FormatInfo detectFormat(final byte[] array, final DiskDevice diskDevice, final long n) {
        FormatInfo formatInfo2;
        FormatInfo formatInfo = formatInfo2 = null;
        // Only offsets 4-7 are compared, so the array must hold at least 8 bytes; the leading four
        // bytes may hold any value.
        if (array[4] == 102) {
            formatInfo2 = formatInfo;
            if (array[5] == 116) {
                formatInfo2 = formatInfo;
                if (array[6] == 121 && array[7] == 112) {
                    formatInfo = this.formats.get(0);
                    formatInfo2 = formatInfo;
                    try {
                        final String string = "Mp4 detected! ftyp: " + new String(array, 8, 4, "ASCII").trim()
                                .toLowerCase(Locale.ENGLISH);
                        formatInfo2 = formatInfo;
                    } catch (Exception ex) {
                        formatInfo2 = formatInfo;
                    }
                }
            }
        }
        return formatInfo2;
    }

    @Override
    public Bundle getFileInfo(final DiskDevice diskDevice, final FileItem fileItem) {
        // Returns the size line plus a no-preview note; if decodeStreamDimensions(null) throws,
        // the bundle carries only the size line.
        final Bundle bundle = new Bundle();
        String s = "File size: " + Long.toString(fileItem.getSize()) + " bytes";
        String s1 = null;
        try {
            PreviewHandler.decodeStreamDimensions(null);
            synchronized (diskDevice) {
                try {
                    s1 = s + "\n(Cannot preview audio/video files)";
                }
                catch (Exception ex2) {
                    PreviewHandler.clearPreviewBitmap();
                    s1 = s;
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
                s = s1;
            }
        }
        catch (Exception ex4) {
        }
        bundle.putString("info", s);
        return bundle;
    }

    @Override
    public void analyze(final DiskDevice diskDevice, final FileItem fileItem) {
        final ArrayList<String> list = new ArrayList<String>();
        // scanBoxes gets the list so the check below can see which box types were found.
        fileItem.setLength(this.scanBoxes(diskDevice, fileItem.getOffset(), list));
        // A file keeps its length only with both a "moov" and an "mdat" entry; an empty list, for
        // example, fails both checks, zeroes the length and adds one to invalidCount.
        if (!list.contains("moov") || !list.contains("mdat")) {
            fileItem.setLength(0);
            ++Mp4Detector.invalidCount;
        }
    }
}

/*
 * Recognizes AMR recordings by the characters "#!AMR" at their start and measures a recovered
 * recording by walking its frames on the disk. analyze calls scanFrames at the item's offset and
 * stores the returned byte count as the item's size. scanFrames picks the header length and one of
 * two frame-size tables from where the header's line feed falls. It then adds one header byte plus
 * the table size for each frame until a frame breaks the pattern or the cap is passed.
 */
package app.media.scan;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.recover.core.AppResources;

public class AmrPreviewHandler extends PreviewHandler {
    /**
     * Length cap for scanFrames; it is checked after each frame, so a result can exceed it by one
     * frame.
     */
    public int maxScanBytes = 50000000;
    /**
     * Indexed by the 4-bit frame type and used for 6- and 12-byte headers, while altFrameSizes
     * serves 9- and 15-byte ones. A negative entry ends the scan.
     */
    public int[] frameSizes; // bytes per frame
    public int[] altFrameSizes;

    public AmrPreviewHandler() {
        super();
        frameSizes = new int[]{12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, -1, -1, -1, 0};
        altFrameSizes = new int[]{17, 23, 32, 36, 40, 46, 50, 58, 60, 5, -1, -1, -1, -1, 0, 0};
        formats.add(new FormatInfo(this, 3, true, false, 0, true, AppResources.Drawable.ic_def, "AMR", "AMR recordings.", "audio/3gpp"));
    }

    @Override
    public FormatInfo detectFormat(byte[] data, DiskDevice device, long startPos) {
        if (data[0] == '#' && data[1] == '!' && data[2] == 'A' && data[3] == 'M' && data[4] == 'R')
            return formats.get(0);
        return null;
    }

    @Override
    public Bundle getFileInfo(DiskDevice device, FileItem fileItem) {
        String s;
        Bundle bundle = new Bundle();
        s = "File size: " + Long.toString(fileItem.getSize()) + " bytes";
        try {
            PreviewHandler.decodeStreamDimensions(null);
            synchronized (device) {
                try {
                    s += "\n(Cannot preview audio/video files)";
                } catch (Exception e) {
                    PreviewHandler.clearPreviewBitmap();
                }
            }
        } catch (Throwable e) {
        }
        bundle.putString("info", s);
        return bundle;
    }

    public int scanFrames(DiskDevice device, long startPos, List<String> streamInfo) {
        int hdrSize, frameType, prevFrameType, frameSize, totalLen;
        boolean altTable, hasExtraHdr;

        try {
            device.seekTo(startPos);
            device.readRaw(headerBuffer, 0, 16);

            // the header ends with a line feed; its position gives the header length
            if (headerBuffer[5] == 0x0A) {
                // hdrSize includes the line feed itself; when no tested index holds a line feed,
                // frames are read from startPos itself.
                hdrSize = 6;
                altTable = false;
                hasExtraHdr = false;
            } else if (headerBuffer[8] == 0x0A) {
                hdrSize = 9;
                altTable = true;
                hasExtraHdr = false;
            } else if (headerBuffer[11] == 0x0A) {
                hdrSize = 12;
                altTable = false;
                hasExtraHdr = true;
            } else if (headerBuffer[14] == 0x0A) {
                hdrSize = 15;
                altTable = true;
                hasExtraHdr = true;
            } else {
                hdrSize = 0;
                altTable = false;
                hasExtraHdr = false;
            }
            totalLen = 0;

            device.seekTo(startPos);
            device.advance(hdrSize);
            totalLen += hdrSize;
            // the longer headers are followed by a 4-byte field
            if (hasExtraHdr) {
                try {
                    device.readRaw(headerBuffer, 0, 4);
                    totalLen += 4;
                    PreviewHandler.readUInt32BE(headerBuffer, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return totalLen;
                }
            }
            prevFrameType = -1;

            // calc AMR frame sizes
            do {
                device.readRaw(headerBuffer, 0, 1);
                // A frame header byte must have bits 7, 1 and 0 clear; since bit 7 is zero, the
                // shift below pulls in no sign bits.
                if ((headerBuffer[0] & 0x83) == 0) {
                    // Example: 0x3C gives type (60 >> 3) & 15 = 7, so the first table gives 31
                    // bytes and totalLen grows by 32.
                    frameType = (headerBuffer[0] >> 3) & 0x0F;

                    frameSize = (altTable) ? (altFrameSizes[frameType]) : (frameSizes[frameType]);
                    if (prevFrameType == -1 && frameType < 8)
                        prevFrameType = frameType;

                    // Only types below 8 fix the expected type, so a later type below 8 that
                    // differs stops the scan, while types 8 and up may appear between them; the
                    // stopping byte is not counted.
                    if ((prevFrameType != -1 && frameType != prevFrameType && frameType < 8) || frameSize < 0)
                        break;

                    device.advance(frameSize);
                    totalLen += (1 + frameSize);
                } else {
                    break;
                }
            } while (totalLen <= maxScanBytes);
            return totalLen;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void analyze(DiskDevice device, FileItem fileItem) {
        List<String> streamInfo = new ArrayList<>();
        long startPos = fileItem.getOffset();
        int totalLen = scanFrames(device, startPos, streamInfo);
        fileItem.setSize(totalLen);
    }
}

/*
 * Recognizes ZIP-based archives and documents, and sizes them by walking ZIP records from the
 * item's start. detectFormat first requires the 50 4B 03 04 signature. It then looks for
 * OpenDocument or EPUB mimetype text in the header bytes, and failing that reads entry names with
 * scanEntries to tell Word, Excel, PowerPoint, XPS, APK and S-Note files from plain ZIP. analyze
 * and getFileInfo use the same scanEntries walk, which moves the device's position and fills the
 * inherited headerBuffer; getFileInfo holds the device's lock while it walks. scanForEnd finds
 * data descriptors when an entry's sizes follow its data.
 */
package app.media.scan;

import android.os.Bundle;

import app.imagescan.disk.DiskDevice;
import app.imagescan.FileItem;
import app.recover.core.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficeZipType extends PreviewHandler {
    /**
     * detectFormat selects entries by index in formats and expects the order added here: ZIP at 0,
     * DOCX 1, XLSX 2, PPTX 3, XPS 4, ODT 5, ODS 6, ODP 7, ODG 8, APK 9, EPUB 10, SNB 11.
     * Reordering these lines changes the reported type.
     */
    public OfficeZipType() {
        super();
        formats.add(new FormatInfo(this,4,true,false,0,true,R.drawable.ic_def,"ZIP","Compressed archives.","application/zip"));
        formats.add(new FormatInfo(this,1,true,false,0,true,R.drawable.ic_def,"DOCX","Microsoft Word documents.","application/msword"));
        formats.add(new FormatInfo(this,1,true,false,0,true,R.drawable.ic_def,"XLSX","Microsoft Excel spreadsheets.","application/excel"));
        formats.add(new FormatInfo(this,1,true,false,0,true,R.drawable.ic_def,"PPTX","Microsoft PowerPoint presentations.","application/powerpoint"));
        formats.add(new FormatInfo(this,1,true,false,0,true,R.drawable.ic_def,"XPS","Microsoft XPS documents.","application/msword"));
        formats.add(new FormatInfo(this,1,true,false,0,true,R.drawable.ic_def,"ODT","OpenDocument Text.","application/vnd.oasis.opendocument.text"));
        formats.add(new FormatInfo(this,1,true,false,0,true,R.drawable.ic_def,"ODS","OpenDocument Spreadsheet.","application/vnd.oasis.opendocument.spreadsheet"));
        formats.add(new FormatInfo(this,1,true,false,0,true,R.drawable.ic_def,"ODP","OpenDocument Presentation.","application/vnd.oasis.opendocument.presentation"));
        formats.add(new FormatInfo(this,0,true,false,0,true,R.drawable.ic_def,"ODG","OpenDocument Graphics.","application/vnd.oasis.opendocument.graphics"));
        formats.add(new FormatInfo(this,4,true,false,0,true,R.drawable.ic_def,"APK","Android application.","application/vnd.android.package-archive"));
        formats.add(new FormatInfo(this,1,true,false,0,true,R.drawable.ic_def,"EPUB","Electronic publication.","application/epub+zip"));
        formats.add(new FormatInfo(this,1,true,false,0,true,R.drawable.ic_def,"SNB","Exported S-Note file.","application/snb"));
    }

    @Override
    public FormatInfo detectFormat(byte[] header, DiskDevice device, long fileOffset) {
        FormatInfo hit = null;

        // Check for ZIP signature
        if (header[0] != 0x50 ||
                header[1] != 0x4B ||
                header[2] != 0x03 ||
                header[3] != 0x04) {
            return null;
        }

        try
        {
            // Check for OpenDocument or EPUB mimetype
            if (indexOfString(header, "opendocument.text",0, header.length) > 0) {
                hit = formats.get(5);
            } else if (indexOfString(header, "opendocument.spreadsheet", 0, header.length) > 0) {
                hit = formats.get(6);
            } else if (indexOfString(header, "opendocument.presentation", 0, header.length) > 0) {
                hit = formats.get(7);
            } else if (indexOfString(header, "opendocument.graphics", 0, header.length) > 0) {
                hit = formats.get(8);
            } else if (indexOfString(header, "application/epub", 0, header.length) > 0) {
                hit = formats.get(10);
            }
        }
        catch (Exception e) {
            // An exception in the text search means no format is reported at all, not even plain
            // ZIP.
            return null;
        }

        // Read file names from ZIP
        if (hit == null)
        {
            try {
                // Plain ZIP is the default. It is kept when none of the known names appears among
                // the first 64 entry names, or when the walk throws.
                hit = formats.get(0);

                List<String> names = new ArrayList<>();
                scanEntries(device, fileOffset,  names, 64);

                // Names are tested in this order, so an archive holding several of them is
                // reported by the first match.
                if (names.contains("word/document.xml")) {
                    hit = formats.get(1);
                }
                else if (names.contains("xl/workbook.xml")) {
                    hit = formats.get(2);
                }
                else if (names.contains("ppt/presentation.xml")) {
                    hit = formats.get(3);
                }
                else if (names.contains("FixedDocSeq.fdseq")) {
                    hit = formats.get(4);
                }
                else if (names.contains("AndroidManifest.xml")) {
                    hit = formats.get(9);
                }
                else if (names.contains("snote/snote.xml")) {
                    hit = formats.get(11);
                }
            }
            catch (Exception e) {
            }
        }

        return hit;
    }

    /**
     * Lists up to 8 of the first 16 entry names, and adds a more line when more than 8 were
     * collected. For example, an archive with 20 entries stops the walk at 16, shows 8 names and
     * then the more line. Returns null when a non-Exception Throwable occurs during the walk, or
     * when anything outside it throws.
     */
    @Override
    public Bundle getFileInfo(DiskDevice device, FileItem item)
    {
        Bundle res = new Bundle();

        String infoText = "File size: " + Long.toString(item.getSize()) + " bytes";

        try
        {
            decodeStreamDimensions(null);

            // scanEntries seeks the device and reads into it, so the whole walk runs while holding
            // the device's lock.
            synchronized (device)
            {
                try {
                    List<String> entries = new ArrayList<>();
                    scanEntries(device, item.getOffset(), entries,16);

                    int max = 8;
                    if (entries.size() < max) {
                        max = entries.size();
                    }

                    if (max > 0)
                    {
                        infoText += "\nFiles in archive:";
                        for (int i = 0; i < max; i++) {
                            infoText += "\n" + entries.get(i);
                        }
                    }

                    if (entries.size() > max)
                    {
                        infoText += "\n...more...";
                    }
                } catch (Exception e) {
                    // Show the text collected so far
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }

                // Reached on both the full and the partial path, so the preview bitmap is always
                // cleared before the info is returned.
                clearPreviewBitmap();
                res.putString("info", infoText);
                return res;
            }
        }
        catch (Exception e) {
        }

        return null;
    }

    @Override
    public void analyze(DiskDevice device, FileItem item)
    {
        // With a null list and max 0, every record is walked. The size is the byte count up to the
        // first unknown record.
        int size = scanEntries(device, item.getOffset(),(List<String>) null, 0);
        item.setSize(size);
    }

    /**
     * Walks ZIP records one after another from fileOffset and returns the bytes passed; each
     * record adds its fixed part plus its stored variable lengths. The walk stops at the first
     * unknown signature, at a read failure, or once max names are added to a non-null list. It
     * returns 0 when the seek fails. Example: a local header with a 9-byte name, no extra field
     * and 120 compressed bytes adds 30 + 9 + 0 + 120 = 159. After an unknown signature the device
     * sits four bytes past the counted offset.
     */
    public int scanEntries(DiskDevice device, long fileOffset, List<String> entries, int max)
    {
        int offset;
        boolean directoryFound = false;

        try
        {
            device.seekTo(fileOffset);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }

        offset = 0;

        while(true)
        {
            try
            {
                device.readRaw(headerBuffer, 0, 4);

                // Signatures are compared as little-endian values, so 0x04034b50 matches the bytes
                // 50 4B 03 04.
                long sig = readUInt32LE(headerBuffer,0);

                if (sig == 0x04034b50L)
                {
                    // Local file header

                    // version needed to extract
                    device.readRaw(headerBuffer,0, 26);
                    // Counts the four signature bytes plus the 26-byte fixed part, 30 bytes in
                    // all.
                    offset += 4 + 26;

                    int versionNeeded = readUInt16LE(headerBuffer, 0);
                    int bitFlag = readUInt16LE(headerBuffer, 2);
                    int compressionMethod = readUInt16LE(headerBuffer, 4);

                    // last mod file time
                    int lastModTime = readUInt16LE(headerBuffer, 6);
                    // last mod file date
                    int lastModDate = readUInt16LE(headerBuffer, 8);
                    // crc-32
                    long crc = readUInt32LE(headerBuffer, 10);
                    // compressed size
                    long compressedSize = readUInt32LE(headerBuffer, 14);
                    // uncompressed size
                    long uncompressedSize = readUInt32LE(headerBuffer, 18);
                    // file name length
                    int fileNameLen = readUInt16LE(headerBuffer, 22);
                    // extra field length
                    int extraFieldLen = readUInt16LE(headerBuffer, 24);

                    // file name (variable size)
                    if (fileNameLen > 10000 || fileNameLen > headerBuffer.length) {
                        // Invalid file name length
                        return offset;
                    }
                    // The name overwrites the start of headerBuffer; the fixed fields are already
                    // copied into locals.
                    device.readRaw(headerBuffer, 0, fileNameLen);
                    offset += fileNameLen;

                    if (entries != null)
                    {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String rawName = new String(headerBuffer, 0, fileNameLen);
                        entries.add(rawName);

                        // Stopping here gives a count that ends after the name, before the extra
                        // field and data. Callers that need the full size pass a null list or max
                        // 0.
                        if (max > 0 && entries.size() >= max)
                        {
                            break;
                        }
                    }

                    // extra field (variable size)
                    device.advance(extraFieldLen);
                    offset += extraFieldLen;

                    if (compressedSize < 0) {
                        break;
                    }

                    // Skip file data
                    offset += compressedSize;
                    // When flag bit 3 is set the header sizes can be zero, so the data's end is
                    // found by searching for the descriptor signature instead.
                    device.advance(compressedSize);

                    // Optional data descriptor
                    boolean dataDescr = (bitFlag & 0x08) != 0;
                    if (dataDescr)
                    {
                        // scanForEnd leaves the device on the descriptor signature, so the next
                        // pass reads it as a data descriptor record and adds its 16 bytes. The
                        // search covers at most 10000 pages of 1024 bytes, and a miss ends the
                        // walk with the count so far.
                        int advance = scanForEnd(device, new byte[] { 0x50, 0x4B, 0x07, 0x08 }, 10000);
                        if (advance < 0) {
                            return offset;
                        }

                        offset += advance;
                    }
                }
                else if (sig == 0x02014b50L)
                {
                    // Central directory file header

                    // version made by
                    device.readRaw(headerBuffer, 0, 42);
                    // Counts 46 bytes, the four signature bytes plus the 42-byte fixed part. The
                    // name, extra field and comment that follow are skipped without being read.
                    offset += 4 + 42;

                    int madeBy = readUInt16LE(headerBuffer,0);
                    int version = readUInt16LE(headerBuffer,2);
                    int flag = readUInt16LE(headerBuffer,4);
                    int compressMethod = readUInt16LE(headerBuffer, 6);
                    int time = readUInt16LE(headerBuffer,8);
                    int date = readUInt16LE(headerBuffer,10);
                    long crc32 = readUInt32LE(headerBuffer, 12);
                    long comprSize = readUInt32LE(headerBuffer, 16);
                    long uncomprSize = readUInt32LE(headerBuffer, 20);      // size uncompressed
                    int fnLen = readUInt16LE(headerBuffer,24);             // filename length
                    int xfLen = readUInt16LE(headerBuffer, 26);            // extra field length
                    int cmLen = readUInt16LE(headerBuffer, 28);            // file comment length
                    int dNumber = readUInt16LE(headerBuffer, 30);
                    int internalAttr = readUInt16LE(headerBuffer, 32);
                    long externalAttr = readUInt32LE(headerBuffer, 34);
                    long localHeaderOffset = readUInt32LE(headerBuffer, 38);

                    device.advance(fnLen);
                    offset += fnLen;

                    device.advance(xfLen);
                    offset += xfLen;

                    device.advance(cmLen);
                    offset += cmLen;

                    // The walk keeps going through the directory up to the end record. This flag
                    // does not change the returned value.
                    directoryFound = true;
                }
                else if (sig == 0x08074b50L)
                {
                    // Data descriptor
                    device.readRaw(headerBuffer, 0, 12);
                    // Counts 16 bytes: the signature, the CRC and two 32-bit sizes.
                    offset += 4 + 12;

                    long crc32 = readUInt32LE(headerBuffer, 0);
                    long comprSize = readUInt32LE(headerBuffer, 4);
                    long uncomprSize = readUInt32LE(headerBuffer, 8);
                }
                else if (sig == 0x06054b50L)
                {
                    // End of central directory record

                    device.readRaw(headerBuffer, 0, 18);
                    // Counts 22 bytes for the fixed end record, then the archive comment. The next
                    // read normally meets bytes that are not a known signature, and that ends the
                    // walk.
                    offset += 4 + 18;

                    int number = readUInt16LE(headerBuffer, 0);    // this number
                    int start = readUInt16LE(headerBuffer, 2);   // central dir start disk
                    int countOnDisk = readUInt16LE(headerBuffer, 4);  // entries
                    int count = readUInt16LE(headerBuffer, 6);        // total entries
                    long dirSize = readUInt32LE(headerBuffer, 8);     // size of the central directory
                    long offset32 = readUInt32LE(headerBuffer, 12);  // offset of the central directory
                    int commentLen = readUInt16LE(headerBuffer, 16);  // zip comment length

                    if (commentLen < 0) {
                        break;
                    }

                    // Zip comment (variable size)
                    offset += commentLen;
                    device.advance(commentLen);
                    directoryFound = true;
                }
                else if (sig == 0x06064b50L)
                {
                    // ZIP64 end of central directory record
                    device.readRaw(headerBuffer, 0, 8);
                    // Reads only the 64-bit size of the rest of the record and skips that many
                    // bytes, so the record counts 12 plus recordSize.
                    offset += 4 + 8;

                    // size of remaining record
                    long recordSize = readUInt64LE(headerBuffer, 0);
                    if (recordSize > 0)
                    {
                        device.advance(recordSize);
                        offset += recordSize;
                    }
                }
                else if (sig == 0x07064b50L)
                {
                    // ZIP64 end of central directory locator
                    device.readRaw(headerBuffer, 0, 16);
                    // Counts 20 bytes: the signature, a 32-bit disk number, a 64-bit record offset
                    // and a 32-bit disk count.
                    offset += 4 + 16;

                    long diskNumber = readUInt32LE(headerBuffer, 0);
                    long ecdLoc = readUInt64LE(headerBuffer, 4);
                    long totalDisks = readUInt32LE(headerBuffer, 12);
                }
                else if (sig == 0x08064b50L)
                {
                    // Archive extra data record
                    device.readRaw(headerBuffer, 0, 4);
                    // Counts 8 bytes, the signature and a 32-bit length, and then the stored
                    // length.
                    offset += 4 + 4;

                    long entryLen = readUInt32LE(headerBuffer, 0);
                    if (entryLen < 0) {
                        break;
                    }

                    offset += entryLen;
                    device.advance(entryLen);
                }
                else if (sig == 0x05054b50L)
                {
                    // Digital signature
                    device.readRaw(headerBuffer, 0, 2);
                    // Counts 6 bytes, the signature and a 16-bit length, and then the stored data
                    // length.
                    offset += 4 + 2;

                    int dataLen = readUInt16LE(headerBuffer, 0);
                    if (dataLen < 0) {
                        break;
                    }

                    device.advance(dataLen);
                    offset += dataLen;
                }
                else
                {
                    // Unknown record
                    break;
                }
            }
            catch (Exception e)
            {
                // A failed read ends the scan
                break;
            }
        }

        // The byte count includes any directory records reached
        return offset;
    }

    /**
     * Searches forward in 1024-byte pages for the given byte sequence. It returns how many bytes
     * precede the sequence from the device position at the call, and leaves the device on the
     * sequence's first byte. After limit pages without a match it returns -1. headerBuffer serves
     * as a 2048-byte window: each pass moves the upper half down and reads a new page into the
     * upper half.
     */
    public int scanForEnd(DiskDevice device, byte[] ending, int limit)
            throws IOException {
        int pageLen = 1024;

        // Zeroing first stops bytes left in headerBuffer by earlier reads from matching in the
        // lower half on the first pass.
        Arrays.fill(headerBuffer,(byte)0);

        for (int pass = 0; pass < limit; pass++)
        {
            // Shift buffer left
            System.arraycopy(headerBuffer, pageLen, headerBuffer, 0, pageLen);

            device.readRaw(headerBuffer, pageLen, pageLen);

            // Starting the search just below the page boundary lets a sequence split across two
            // pages be found.
            int pos = indexOfBytes(headerBuffer, ending,pageLen - ending.length - 1, pageLen * 2);
            if (pos >= 0)
            {
                // Worked example: on pass 0 a hit at pos 1100 gives backLen 948; the device
                // rewinds 948 bytes to the hit and 1024 - 948 = 76 is returned. On pass 1 a hit at
                // pos 1019 gives backLen 1029 and a result of 2048 - 1029 = 1019.
                int backLen = pageLen * 2 - pos;
                device.rewind(backLen);

                return (pass + 1) * pageLen - backLen;
            }
        }

        return -1;
    }
}

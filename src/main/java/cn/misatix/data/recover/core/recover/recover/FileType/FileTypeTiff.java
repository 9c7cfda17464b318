/*
 * Recognizes TIFF-based images (plain TIFF and several camera raw variants) from their header
 * bytes, works out how far a carved file extends by walking its image file directories, and builds
 * a short text summary with an embedded-JPEG preview. detectFormat picks one of the eight
 * FormatInfo entries registered in the constructor. analyze and getFileInfo both call
 * computeFileSize, which drives the recursive parseIfd and the per-type value readers. Parsing
 * state travels in a ParseState: ifdOffset names the directory to read next, and fileSize grows to
 * the furthest byte that any directory, value, strip, tile or embedded JPEG reaches. All readers
 * share PreviewHandler.headerBuffer and seek by resetting the stream and skipping to an offset, so
 * every read overwrites earlier buffer contents and moves the stream position.
 */
package cn.misatix.data.recover.core.recover.recover.FileType;

import android.os.Bundle;

import app.recover.core.AppResources;
import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.imagescan.disk.DiskStream;
import app.media.scan.FormatInfo;
import app.media.scan.PreviewHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FileTypeTiff extends PreviewHandler {

    /**
     * Carried on each TiffTag to mark which maker-note directory it came from; the parser here
     * passes only None, Fujifilm and NikonType3.
     */
    public enum MakerNoteType {
        None, Fujifilm, NikonType1, NikonType2, NikonType3
    }

    /**
     * ifdOffset is both input and output of parseIfd: it is read as the directory to parse and
     * then replaced with that directory's next-directory link, where 0 ends a chain. fileSize is a
     * running maximum of end offsets, starting at 0.
     */
    public static class ParseState {
        public long ifdOffset = 0;
        public long fileSize = 0;
    }

    /**
     * One 12-byte directory entry. When the data fits in four bytes, valueOrOffset holds the value
     * bytes themselves; otherwise it holds the data's offset, which parseIfd shifts by the
     * directory's baseOffset.
     */
    public static class IfdEntry {
        public int tag = 0;
        public int type = 0;
        public int count = 0;
        public int valueOrOffset = 0;
    }

    /**
     * Decoded entry handed back to callers, with value holding the entry's values as text joined
     * by single spaces.
     */
    public static class TiffTag {
        public int tag;
        public int ifdIndex;
        public MakerNoteType makerType;
        public String value;
    }

    // Byte size of a single value, indexed by TIFF field type.
    public static int[] typeSizes = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8, 4};

    /**
     * Registers eight formats that differ only in their description; detectFormat selects them by
     * index, so this order is binding: 0 TIFF, 1 Canon, 2 Sony, 3 Nikon, 4 Kodak, 5 Pentax, 6
     * Adobe Digital Negative, 7 Olympus.
     */
    public FileTypeTiff() {
        formats.add(new FormatInfo(this,
                0,
                true,
                false,
                100000,
                true,
                AppResources.Drawable.ic_def,
                "",
                "TIFF images.",
                "image/tiff"));
        formats.add(new FormatInfo(this,
                0,
                true,
                false,
                100000,
                true,
                AppResources.Drawable.ic_def,
                "",
                "Canon raw images.",
                "image/tiff"));
        formats.add(new FormatInfo(this,
                0,
                true,
                false,
                100000,
                true,
                AppResources.Drawable.ic_def,
                "",
                "Sony raw images.",
                "image/tiff"));
        formats.add(new FormatInfo(this,
                0,
                true,
                false,
                100000,
                true,
                AppResources.Drawable.ic_def,
                "",
                "Nikon raw images.",
                "image/tiff"));
        formats.add(new FormatInfo(this,
                0,
                true,
                false,
                100000,
                true,
                AppResources.Drawable.ic_def,
                "",
                "Kodak raw images.",
                "image/tiff"));
        formats.add(new FormatInfo(this,
                0,
                true,
                false,
                100000,
                true,
                AppResources.Drawable.ic_def,
                "",
                "Pentax raw images.",
                "image/tiff"));
        formats.add(new FormatInfo(this,
                0,
                true,
                false,
                100000,
                true,
                AppResources.Drawable.ic_def,
                "",
                "Adobe Digital Negative images.",
                "image/tiff"));
        formats.add(new FormatInfo(this,
                0,
                true,
                false,
                100000,
                true,
                AppResources.Drawable.ic_def,
                "",
                "Olympus raw images.",
                "image/tiff"));
    }

    /**
     * The four signature bytes are read outside any try, so header must hold at least four bytes;
     * later reads sit inside a try, and an out-of-range read there falls back to the generic TIFF
     * format.
     */
    @Override
    public FormatInfo detectFormat(byte[] header, DiskDevice device, long dataOffset) {
        // "MM\0\x2A" - Motorola byte order.
        // "II\x2A\0" - Intel byte order.
        if ((header[0] != 73 || header[1] != 73 || header[2] != 42 || header[3] != 0)
                && (header[0] != 77 || header[1] != 77 || header[2] != 0 || header[3] != 42)) {
            // When neither standard byte-order signature matches, only this other four-byte
            // signature is accepted and mapped to format 7; any other header returns null.
            if ((header[0] != 73) || (header[1] != 73) || (header[2] != 82) || (header[3] != 79)) {
                return null;
            }
            return  formats.get(7);
        }
        FormatInfo result;
        try {
            // Generic TIFF is the default and is kept whenever no more specific check below
            // succeeds or one of them throws.
            result = formats.get(0);
        } catch (Exception ex) {
            return null;
        }
        try {
            // "CR\2"
            if ((header[8] == 67) && (header[9] == 82) && (header[10] == 2)) {
                result = formats.get(1);
            } else {
                int i = indexOfBytes(header, new byte[]{}, 0, 512);
                if ((i < 0) && (indexOfBytes(header, new byte[]{}, 0, 512) < 0)) {
                    // Vendor names are searched within the first 512 bytes in a fixed order and
                    // the first hit wins, so a header containing both SONY and NIKON is reported
                    // as Sony.
                    if (indexOfString(header, "SONY", 0, 512) >= 0) {
                        result = formats.get(2);
                    } else if (indexOfString(header, "NIKON", 0, 512) >= 0) {
                        result = formats.get(3);
                    } else if (indexOfString(header, "", 0, 512) >= 0) {
                        result = formats.get(4);
                    } else if (indexOfString(header, "PENTAX", 0, 512) >= 0) {
                        result = formats.get(5);
                    }
                } else {
                    result = formats.get(6);
                }
            }
        } catch (Exception ex) {
            // Continue with generic Tiff object if another (more specific) type wasn't found.
        }
        return result;
    }

    /**
     * Errors are printed and swallowed; if the parse throws, setFileSize is never reached and the
     * item keeps its previous size.
     */
    @Override
    public void analyze(DiskDevice device, FileItem fileItem) {
        try {
            List<TiffTag> tags = new ArrayList<TiffTag>();
            // The stream runs from the item's start to the end of the device because the true
            // length is exactly what is being computed.
            DiskStream stream = new DiskStream(device, fileItem.getOffset(), device.getSize() - fileItem.getOffset());
            long fileSize = computeFileSize(stream, tags);
            fileItem.setFileSize(fileSize);
            for (TiffTag tag : tags) {
                if ((tag.tag == 0x9003) || (tag.tag == 0x9004)) {
                    continue;
                }
                int bk = tag.tag;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the 8-byte header for byte order and the first directory offset at byte 4, walks the
     * directory chain, extends the size for embedded JPEG data and rounds it up to even. Tags are
     * appended to the caller's list. Returns 0 when the byte-order marks are missing.
     */
    public static long computeFileSize(InputStream stream, List<FileTypeTiff.TiffTag> tags) throws IOException {
        boolean bigEndian = false;
        FileTypeTiff.ParseState state = new FileTypeTiff.ParseState();
        // Caps the top-level chain at 32 directories so a next link that points back to an earlier
        // directory cannot loop forever.
        int maxIfdCount = 32;
        stream.reset();
        stream.read(PreviewHandler.headerBuffer, 0, 8);

        if (PreviewHandler.headerBuffer[0] == (byte) 0x49 && PreviewHandler.headerBuffer[1] == (byte) 0x49) {
            bigEndian = false;
        } else if (PreviewHandler.headerBuffer[0] == (byte) 0x4D && PreviewHandler.headerBuffer[1] == (byte) 0x4D) {
            bigEndian = true;
        } else {
            // state.fileSize is still 0 here, so an unrecognized byte order yields a size of 0.
            return state.fileSize;
        }

        state.ifdOffset = bigEndian ?
                PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 4) :
                PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 4);

        for (int ifdIndex = 0; ifdIndex < maxIfdCount; ifdIndex++) {
            // Top-level directories use ifdIndex 0 and baseOffset 0; parseIfd leaves the next link
            // in state.ifdOffset, so each pass reads the following directory.
            FileTypeTiff.parseIfd(stream, state, 0, 0, FileTypeTiff.MakerNoteType.None, bigEndian, tags, 0);
            if (state.ifdOffset == 0) {
                break;
            }
        }

        // Extend the size to cover embedded Jpeg data, if any.
        try {
            // Tags 0x201 and 0x202 give the embedded JPEG's offset and length; if a tag appears
            // more than once the last one wins, a missing one counts as 0, and a non-numeric value
            // throws into the empty catch, leaving the size unchanged. Example: offset 5000 and
            // length 120000 raise the size to 125000 if it was smaller.
            int jpgOffset = 0;
            int jpgSize = 0;
            for (FileTypeTiff.TiffTag tag : tags) {
                if (tag.tag == 0x201) {
                    jpgOffset = Integer.parseInt(tag.value);
                } else if (tag.tag == 0x202) {
                    jpgSize = Integer.parseInt(tag.value);
                }
            }
            long maxOffset = jpgOffset + jpgSize;
            if (maxOffset > state.fileSize) {
                state.fileSize = maxOffset;
            }
        } catch (Exception ex) {

        }
        // An odd size is rounded up by one, so 125001 becomes 125002.
        if ((state.fileSize % 2) != 0) {
            state.fileSize += 1;
        }
        return state.fileSize;
    }

    /**
     * Parses the directory at state.ifdOffset: entry count, entries, then the next link. It grows
     * fileSize, follows sub-directory tags and maker notes recursively, and records every other
     * entry as a TiffTag. On return state.ifdOffset holds the next link, or 0 when a depth or
     * entry-count limit ended the chain.
     */
    public static void parseIfd(InputStream stream,
                                FileTypeTiff.ParseState state,
                                int ifdIndex,
                                long baseOffset,
                                FileTypeTiff.MakerNoteType makerNoteType,
                                boolean bigEndian,
                                List<FileTypeTiff.TiffTag> tags,
                                int level) throws IOException {
        // level counts nesting depth; beyond 8 the directory is skipped, and setting ifdOffset to
        // 0 also stops the caller's chain loop.
        if (level > 8) {
            state.ifdOffset = 0;
            return;
        }
        stream.reset();
        stream.skip(state.ifdOffset);
        stream.read(PreviewHandler.headerBuffer, 0, 2);
        int entryCount = bigEndian ?
                PreviewHandler.readUInt16BE(PreviewHandler.headerBuffer, 0) :
                PreviewHandler.readUInt16LE(PreviewHandler.headerBuffer, 0);
        // More than 1024 entries is treated as invalid and ends the chain without reading any
        // entry.
        if (entryCount > 1024) {
            state.ifdOffset = 0;
            return;
        }
        // A directory spans 2 bytes of count, 12 per entry and a 4-byte next link. Example: 10
        // entries at offset 8 end at 8 + 2 + 120 + 4 = 134.
        long theRealEntryCount = 2 + 12L * entryCount;
        theRealEntryCount += state.ifdOffset + 4;
        if (theRealEntryCount > state.fileSize) {
            state.fileSize = theRealEntryCount;
        }
        // All entries are read before any value, because the value readers reset and seek the
        // stream; reading values inside this loop would lose the position within the directory.
        List<IfdEntry> entries = new ArrayList<FileTypeTiff.IfdEntry>();
        for (int i = 0; i < entryCount; i++) {
            stream.read(PreviewHandler.headerBuffer, 0, 12);
            IfdEntry entry = new IfdEntry();
            entries.add(entry);
            entry.tag = bigEndian ? PreviewHandler.readUInt16BE(PreviewHandler.headerBuffer, 0) : PreviewHandler.readUInt16LE(PreviewHandler.headerBuffer, 0);
            entry.type = bigEndian ? PreviewHandler.readUInt16BE(PreviewHandler.headerBuffer, 2) : PreviewHandler.readUInt16LE(PreviewHandler.headerBuffer, 2);
            entry.count = (int) (bigEndian ? PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 4) : PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 4));
            entry.valueOrOffset = (int) (bigEndian ? PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 8) : PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 8));
            // Data fits inline when its total is at most four bytes: up to four 1-byte values, up
            // to two 2-byte values or one 4-byte value. Inline entries skip the baseOffset shift
            // and the size check. A type above 13 indexes past typeSizes and throws, aborting the
            // whole parse.
            if (((typeSizes[entry.type] == 1) && (entry.count <= 4)) ||
                    ((typeSizes[entry.type] == 2) && (entry.count <= 2)) ||
                    ((typeSizes[entry.type] == 4) && (entry.count == 1))) {
                continue; // Value is stored in the directory itself.
            }
            // baseOffset makes maker-note offsets relative to the note's position; it is 0 for
            // main and sub-directories.
            entry.valueOrOffset += baseOffset;
            // Example: data at 1000 with type 3 (2 bytes each) and count 50 ends at 1100.
            long tmp = entry.valueOrOffset + typeSizes[entry.type] * entry.count;
            if (tmp > state.fileSize) {
                state.fileSize = entry.valueOrOffset + typeSizes[entry.type] * entry.count;
            }
        }
        // The stream still sits just after the last entry because nothing seeks during the entry
        // loop, so these four bytes are the next-directory link.
        stream.read(PreviewHandler.headerBuffer, 0, 4);
        long nextIfdOffset = bigEndian ? PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 0) : PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 0);

        // Offset lists and their byte-count lists are combined only after all entries are seen,
        // since the two tags of a pair may come in either order.
        List<Long> stripOffsets = null;
        List<Long> stripByteCounts = null;
        List<Long> tileOffsets = null;
        List<Long> tileByteCounts = null;
        List<Long> freeOffsets = null;
        List<Long> freeByteCounts = null;

        for (IfdEntry entry : entries) {

            if (entry.tag == 0x0111) // Strip offsets.
            {
                stripOffsets = readUnsignedValues(entry, stream, bigEndian);
            } else if (entry.tag == 0x0117) // Strip byte counts.
            {
                stripByteCounts = readUnsignedValues(entry, stream, bigEndian);
            } else if (entry.tag == 0x0144) // Tile offsets.
            {
                tileOffsets = readUnsignedValues(entry, stream, bigEndian);
            } else if (entry.tag == 0x0145) // Tile byte counts.
            {
                tileByteCounts = readUnsignedValues(entry, stream, bigEndian);
            } else if (entry.tag == 0x0120) // Free offsets.
            {
                freeOffsets = readUnsignedValues(entry, stream, bigEndian);
            } else if (entry.tag == 0x0121) // Free byte counts.
            {
                freeByteCounts = readUnsignedValues(entry, stream, bigEndian);
            } else if ((entry.tag == 0x014A) || (entry.tag == 0x8769) || // Extract IFD offsets from these tags.
                    (entry.tag == 0xA005) || (entry.tag == 0x8825)) {
                // Each listed offset starts its own chain, with at most 32 offsets and 32 links
                // per chain followed. The entry's tag is passed as ifdIndex, so tags found there
                // record which pointer led to them.
                List<Long> subOffsets = readUnsignedValues(entry, stream, bigEndian);
                int cnt = subOffsets.size();
                if (cnt > 32) // Limit the number of sub-directories followed.
                {
                    cnt = 32;
                }
                for (int ii = 0; ii < cnt; ii++) {
                    state.ifdOffset = subOffsets.get(ii).longValue();
                    for (int subIfdIndex = 0; subIfdIndex < 32; subIfdIndex++) {
                        FileTypeTiff.parseIfd(stream, state, entry.tag, 0, FileTypeTiff.MakerNoteType.None, bigEndian, tags, level + 1);
                        if (state.ifdOffset == 0) {
                            break;
                        }
                    }
                }
            } else if (entry.tag == 0x927C) // Maker note.
            {
                // readRawBytes returns 4 bytes for small counts and a 1-byte array for count 0 or
                // above 64000, so the length check below rejects those before any signature byte
                // is read.
                byte[] buffer = readRawBytes(entry, stream, bigEndian);
                if (buffer.length > 16) {
                    // For this signature the directory offset sits at byte 8 of the note and
                    // counts from the note's start, so both the read position and baseOffset are
                    // based on the note's position; the file's own byte order is used.
                    if ((buffer[0] == (byte) 0x46) && (buffer[1] == (byte) 0x55) && (buffer[2] == (byte) 0x4A) && (buffer[3] == (byte) 0x49)) // Fujifilm.
                    {
                        long offset = bigEndian ? PreviewHandler.readUInt32BE(buffer, 8) : PreviewHandler.readUInt32LE(buffer, 8);
                        state.ifdOffset = entry.valueOrOffset + offset;
                        FileTypeTiff.parseIfd(stream, state, entry.tag, entry.valueOrOffset, FileTypeTiff.MakerNoteType.Fujifilm, bigEndian, tags, level + 1);
                    }
                    // After this five-byte signature, bytes 5 and 6 hold a version; only version
                    // 0x0002 is parsed.
                    if ((buffer[0] == (byte) 0x4E) && (buffer[1] == (byte) 0x69) && (buffer[2] == (byte) 0x6B) &&
                            (buffer[3] == (byte) 0x6F) && (buffer[4] == (byte) 0x6E)) {
                        if ((buffer[5] == 0x0) && (buffer[6] == 0x01)) // Type 1
                        {
                            // Type 1 maker notes are not parsed.
                        } else if ((buffer[5] == 0x0) && (buffer[6] == 0x02)) // Type 3
                        {
                            boolean nikonBigEndian = false;
                            // The note carries its own TIFF header at byte 10, which sets the byte
                            // order for its directory; if neither mark matches, little-endian is
                            // kept.
                            if ((buffer[10] == (byte) 0x49) && (buffer[11] == (byte) 0x49) && (buffer[12] == (byte) 0x2A) &&
                                    (buffer[13] == (byte) 0x00)) {
                                nikonBigEndian = false;
                            } else if ((buffer[10] == (byte) 0x4D) && (buffer[11] == (byte) 0x4D) && (buffer[12] == (byte) 0x00) &&
                                    (buffer[13] == (byte) 0x2A)) {
                                nikonBigEndian = true;
                            }
                            // The directory offset at bytes 14 to 17 counts from the embedded
                            // header at note + 10. Example: a note at 2000 with offset 8 gives a
                            // directory at 2018 and a baseOffset of 2000 + 2 + 8 = 2010.
                            long offset = nikonBigEndian ? PreviewHandler.readUInt32BE(buffer, 14) : PreviewHandler.readUInt32LE(buffer, 14);
                            state.ifdOffset = entry.valueOrOffset + 10 + offset; // Relative to tag data.
                            FileTypeTiff.parseIfd(stream, state, entry.tag, entry.valueOrOffset + 2 + offset, FileTypeTiff.MakerNoteType.NikonType3, nikonBigEndian, tags, level + 1);
                        }
                    }
                }
            } else // Generic value.
            {
                // Values are decoded by field type: 2 as ASCII, 5 and 10 as rationals, 1, 3 and 4
                // unsigned, 6 to 9 signed, 11 float and 12 double. Any other type gives no values,
                // and the tag is still recorded with an empty string.
                List<Object> values = new ArrayList<Object>();
                if (entry.type == 2) // Ascii string.
                {
                    values.add(readAsciiString(entry, stream, bigEndian));
                } else if (entry.type == 5) {
                    values.addAll(readUnsignedRationals(entry, stream, bigEndian));
                } else if ((entry.type == 1) ||
                        (entry.type == 3) ||
                        (entry.type == 4)) {
                    values.addAll(readUnsignedValues(entry, stream, bigEndian));
                } else if ((entry.type == 6) ||
                        (entry.type == 7) ||
                        (entry.type == 8) ||
                        (entry.type == 9)) {
                    values.addAll(readSignedValues(entry, stream, bigEndian));
                } else if (entry.type == 10) {
                    values.addAll(readSignedRationals(entry, stream, bigEndian));
                } else if (entry.type == 11) {
                    values.addAll(readFloats(entry, stream, bigEndian));
                } else if (entry.type == 12) {
                    values.addAll(readDoubles(entry, stream, bigEndian));
                }
                String valueString = "";
                // Only the first 128 values are joined; for example three values 1, 2 and 3 become
                // "1 2 3".
                int maxValuesToRead = 128;
                int valuesToRead = values.size();
                if (valuesToRead > maxValuesToRead) {
                    valuesToRead = maxValuesToRead;
                }
                if (valuesToRead == 1) {
                    valueString = values.get(0).toString();
                } else if (valuesToRead > 1) {
                    for (int i = 0; i < valuesToRead; i++) {
                        if (i > 0) {
                            try {
                                valueString += " ";
                            } catch (Exception ex) {

                            }
                        }
                        valueString += values.get(i).toString();
                    }
                }
                FileTypeTiff.TiffTag tag = new FileTypeTiff.TiffTag();
                tag.tag = entry.tag;
                tag.value = valueString;
                tag.ifdIndex = ifdIndex; // Tag of the entry that led to this directory, 0 for top-level directories.
                tag.makerType = makerNoteType; // If different than None, its a manufacturer-specific tag.
                tags.add(tag);
            }
        }
        // Each strip ends at its offset plus its byte count, and the furthest end wins. Example: a
        // strip at 4000 of 8192 bytes reaches 12192. A counts list shorter than the offsets list
        // throws and aborts the parse.
        if ((stripOffsets != null) && (stripByteCounts != null)) {
            for (int ii = 0; ii < stripOffsets.size(); ii++) {
                long maxOffset = stripOffsets.get(ii).longValue() + stripByteCounts.get(ii).longValue();
                if (maxOffset > state.fileSize) {
                    state.fileSize = maxOffset;
                }
            }
        }
        if ((tileOffsets != null) && (tileByteCounts != null)) {
            for (int ii = 0; ii < tileOffsets.size(); ii++) {
                long maxOffset = tileOffsets.get(ii).longValue() + tileByteCounts.get(ii).longValue();
                if (maxOffset > state.fileSize) {
                    state.fileSize = maxOffset;
                }
            }
        }
        if ((freeOffsets != null) && (freeByteCounts != null)) {
            for (int ii = 0; ii < freeOffsets.size(); ii++) {
                long maxOffset = freeOffsets.get(ii).longValue() + freeByteCounts.get(ii).longValue();
                if (maxOffset > state.fileSize) {
                    state.fileSize = maxOffset;
                }
            }
        }
        // The saved link is restored here because the sub-directory and maker-note recursion above
        // overwrote state.ifdOffset.
        state.ifdOffset = nextIfdOffset;
    }

    /**
     * Returns an empty list when count exceeds 10000. Types of a size other than 1, 2 or 4 add no
     * values.
     */
    public static List<Long> readUnsignedValues(IfdEntry entry, InputStream stream, boolean bigEndian) throws IOException {
        List<Long> values = new ArrayList<Long>();
        int maxValues = 10000;
        if (entry.count > maxValues) {
            return values;
        }
        // ByteBuffer.putInt writes big-endian, so for little-endian files the bytes are reversed
        // back into file order. Example: file bytes 01 02 03 04 read little-endian give
        // 0x04030201, putInt yields 04 03 02 01, and reversing restores 01 02 03 04.
        byte[] buffer = ByteBuffer.allocate(4).putInt(entry.valueOrOffset).array();
        if (!bigEndian) {
            PreviewHandler.reverseBytes(buffer, 4);
        }
        if ((typeSizes[entry.type] == 1) && (entry.count <= 4)) {
            for (int i = 0; i < entry.count; i++) {
                values.add(buffer[i] & 0xFFL);
            }
        } else if ((typeSizes[entry.type] == 2) && (entry.count <= 2)) {
            for (int i = 0; i < entry.count; i++) {
                values.add((bigEndian ? PreviewHandler.readUInt16BE(buffer, 2 * i) : PreviewHandler.readUInt16LE(buffer, 2 * i)) & 0xFFFFL);
            }
        } else if ((typeSizes[entry.type] == 4) && (entry.count == 1)) {
            values.add(entry.valueOrOffset & 0xFFFFFFFFL);
        } else {
            // Out-of-line data is read sequentially after seeking to the already-adjusted offset.
            stream.reset();
            stream.skip(entry.valueOrOffset);
            for (int i = 0; i < entry.count; i++) {
                if (typeSizes[entry.type] == 1) {
                    stream.read(PreviewHandler.headerBuffer, 0, 1);
                    values.add(PreviewHandler.headerBuffer[0] & 0xFFL);
                } else if (typeSizes[entry.type] == 2) {
                    stream.read(PreviewHandler.headerBuffer, 0, 2);
                    values.add((bigEndian ? PreviewHandler.readUInt16BE(PreviewHandler.headerBuffer, 0) : PreviewHandler.readUInt16LE(PreviewHandler.headerBuffer, 0)) & 0xFFFFL);
                } else if (typeSizes[entry.type] == 4) {
                    stream.read(PreviewHandler.headerBuffer, 0, 4);
                    values.add((bigEndian ? PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 0) : PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 0)) & 0xFFFFFFFFL);
                }
            }
        }
        return values;
    }

    /**
     * Same layout rules as readUnsignedValues without masking; 1-byte values are sign-extended by
     * the cast to long.
     */
    public static List<Long> readSignedValues(IfdEntry entry, InputStream stream, boolean bigEndian) throws IOException {
        List<Long> values = new ArrayList<Long>();
        int maxValues = 10000;
        if (entry.count > maxValues) {
            return values;
        }
        byte[] buffer = ByteBuffer.allocate(4).putInt(entry.valueOrOffset).array();
        if (!bigEndian) {
            PreviewHandler.reverseBytes(buffer, 4);
        }
        if ((typeSizes[entry.type] == 1) && (entry.count <= 4)) {
            for (int i = 0; i < entry.count; i++) {
                values.add((long) buffer[i]);
            }
        } else if ((typeSizes[entry.type] == 2) && (entry.count <= 2)) {
            for (int i = 0; i < entry.count; i++) {
                values.add((long) (bigEndian ? PreviewHandler.readUInt16BE(buffer, 2 * i) : PreviewHandler.readUInt16LE(buffer, 2 * i)));
            }
        } else if ((typeSizes[entry.type] == 4) && (entry.count == 1)) {
            // valueOrOffset is an int, so widening it to long keeps its sign.
            values.add((long) entry.valueOrOffset);
        } else {
            stream.reset();
            stream.skip(entry.valueOrOffset);
            for (int i = 0; i < entry.count; i++) {
                if (typeSizes[entry.type] == 1) {
                    stream.read(PreviewHandler.headerBuffer, 0, 1);
                    values.add((long) PreviewHandler.headerBuffer[0]);
                } else if (typeSizes[entry.type] == 2) {
                    stream.read(PreviewHandler.headerBuffer, 0, 2);
                    values.add((long) (bigEndian ? PreviewHandler.readUInt16BE(PreviewHandler.headerBuffer, 0) : PreviewHandler.readUInt16LE(PreviewHandler.headerBuffer, 0)));
                } else if (typeSizes[entry.type] == 4) {
                    stream.read(PreviewHandler.headerBuffer, 0, 4);
                    values.add((long) (bigEndian ? PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 0) : PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 0)));
                }
            }
        }
        return values;
    }

    /**
     * count includes the terminating byte, which is dropped: a count of 6 yields 5 characters.
     * Counts of 0 or above 4096 return an empty string; up to 4 the bytes come from the entry
     * itself.
     */
    public static String readAsciiString(FileTypeTiff.IfdEntry entry, InputStream stream, boolean bigEndian) throws IOException {
        if ((entry.count == 0) || (entry.count > 4096)) {
            return "";
        }
        byte[] buffer;
        if (entry.count <= 4) {
            buffer = ByteBuffer.allocate(4).putInt(entry.valueOrOffset).array();
            if (!bigEndian) {
                PreviewHandler.reverseBytes(buffer, 4);
            }
        } else {
            stream.reset();
            stream.skip(entry.valueOrOffset);
            buffer = new byte[entry.count];
            stream.read(buffer, 0, buffer.length);
        }
        return new String(buffer, 0, entry.count - 1, "ASCII");
    }

    /**
     * Inline data always comes back as all 4 bytes whatever the count; out-of-line data is sized
     * as type size times count, for example 100 values of type 3 read 200 bytes.
     */
    public static byte[] readRawBytes(IfdEntry entry, InputStream stream, boolean bigEndian) throws IOException {
        byte[] result = new byte[1];
        int maxRawByteCount = 64000;
        if ((entry.count == 0) || (entry.count > maxRawByteCount)) {
            return result;
        }
        byte[] buffer;
        if (entry.count <= 4) {
            buffer = ByteBuffer.allocate(4).putInt(entry.valueOrOffset).array();
            if (!bigEndian) {
                PreviewHandler.reverseBytes(buffer, 4);
            }
            result = buffer;
        } else {
            stream.reset();
            stream.skip(entry.valueOrOffset);
            buffer = new byte[typeSizes[entry.type] * entry.count];
            stream.read(buffer, 0, buffer.length);
            result = buffer;
        }
        return result;
    }

    /**
     * Each rational takes 8 bytes, numerator then denominator, so it is always read from the data
     * offset. A zero denominator is treated as 1, making the value equal to the numerator; 72/1
     * gives 72.0. Counts above 1024 return an empty list.
     */
    public static List<Double> readUnsignedRationals(IfdEntry entry, InputStream stream, boolean bigEndian) throws IOException {
        List<Double> values = new ArrayList<Double>();
        int maxValues = 1024;
        if (entry.count > maxValues) {
            return values;
        }
        byte[] buffer = ByteBuffer.allocate(4).putInt(entry.valueOrOffset).array();
        if (!bigEndian) {
            PreviewHandler.reverseBytes(buffer, 4);
        }
        stream.reset();
        stream.skip(entry.valueOrOffset);
        for (int i = 0; i < entry.count; i++) {
            stream.read(PreviewHandler.headerBuffer, 0, 8);
            long numer = (bigEndian ? PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 0) : PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 0)) & 0xFFFFFFFFL;
            long denom = (bigEndian ? PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 4) : PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 4)) & 0xFFFFFFFFL;
            if (denom == 0) {
                denom = 1;
            }
            values.add((double) numer / (double) denom);
        }
        return values;
    }

    /**
     * Same 8-byte layout and zero-denominator rule as readUnsignedRationals, with the parts left
     * unmasked.
     */
    public static List<Double> readSignedRationals(IfdEntry entry, InputStream stream, boolean bigEndian) throws IOException {
        List<Double> values = new ArrayList<Double>();
        int maxValues = 1024;
        if (entry.count > maxValues) {
            return values;
        }
        byte[] buffer = ByteBuffer.allocate(4).putInt(entry.valueOrOffset).array();
        if (!bigEndian) {
            PreviewHandler.reverseBytes(buffer, 4);
        }
        stream.reset();
        stream.skip(entry.valueOrOffset);
        for (int i = 0; i < entry.count; i++) {
            stream.read(PreviewHandler.headerBuffer, 0, 8);
            long numer = bigEndian ? PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 0) : PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 0);
            long denom = bigEndian ? PreviewHandler.readUInt32BE(PreviewHandler.headerBuffer, 4) : PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 4);
            if (denom == 0) {
                denom = 1;
            }
            values.add((double) numer / (double) denom);
        }
        return values;
    }

    /**
     * ByteBuffer reads big-endian by default, so little-endian bytes are reversed first. A single
     * float is decoded from the entry itself; larger counts are read from the data offset.
     */
    public static List<Double> readFloats(IfdEntry entry, InputStream stream, boolean bigEndian) throws IOException {
        List<Double> values = new ArrayList<Double>();
        int maxValues = 1024;
        if (entry.count > maxValues) {
            return values;
        }
        byte[] buffer = ByteBuffer.allocate(4).putInt(entry.valueOrOffset).array();
        if (!bigEndian) {
            PreviewHandler.reverseBytes(buffer, 4);
        }
        if (entry.count == 1) {
            values.add((double) ByteBuffer.wrap(buffer).getFloat());
        } else {
            stream.reset();
            stream.skip(entry.valueOrOffset);
            for (int i = 0; i < entry.count; i++) {
                stream.read(PreviewHandler.headerBuffer, 0, 4);
                if (!bigEndian) {
                    PreviewHandler.reverseBytes(PreviewHandler.headerBuffer, 4);
                }
                values.add((double) ByteBuffer.wrap(PreviewHandler.headerBuffer, 0, 4).getFloat());
            }
        }
        return values;
    }

    /**
     * An 8-byte double never fits inline, so every value is read from the data offset and
     * reordered to big-endian before decoding.
     */
    public static List<Double> readDoubles(IfdEntry entry, InputStream stream, boolean bigEndian) throws IOException {
        List<Double> values = new ArrayList<Double>();
        int maxValues = 1024;
        if (entry.count > maxValues) {
            return values;
        }
        stream.reset();
        stream.skip(entry.valueOrOffset);
        for (int i = 0; i < entry.count; i++) {
            stream.read(PreviewHandler.headerBuffer, 0, 8);
            if (!bigEndian) {
                PreviewHandler.reverseBytes(PreviewHandler.headerBuffer, 8);
            }
            values.add((double) ByteBuffer.wrap(PreviewHandler.headerBuffer, 0, 8).getDouble());
        }
        return values;
    }

    /**
     * Builds text with the stored size, the camera model from tag 0x110 and dimensions from tags
     * 0x100 and 0x101, and decodes a preview from the embedded JPEG. Parsing holds the device's
     * lock, so other code locking the same device object cannot interleave reads with it. Any
     * failure in the parse clears the preview bitmap; the text goes into the bundle under "info".
     */
    @Override
    public Bundle getFileInfo(DiskDevice device, FileItem fileItem) {
        String infoString = "File size: " + Long.toString(fileItem.getFileSize()) + " bytes";
        try {
            PreviewHandler.decodeStreamDimensions(null);
            synchronized (device) {
                try {
                    List<TiffTag> tags = new ArrayList<TiffTag>();
                    // Unlike analyze, the stream here is limited to the file size already stored
                    // on the item.
                    computeFileSize(new DiskStream(device, fileItem.getOffset(), fileItem.getFileSize()), tags);
                    int width = 0;
                    int height = 0;
                    int jpgOffset = 0;
                    int jpgSize = 0;
                    for (FileTypeTiff.TiffTag tag : tags) {
                        if (tag.tag == 0x0110) {
                            infoString += "\nCamera model: " + tag.value;
                        } else if (tag.tag == 0x0201) {
                            jpgOffset = Integer.parseInt(tag.value);
                        } else if (tag.tag == 0x0202) {
                            jpgSize = Integer.parseInt(tag.value);
                        } else if (tag.tag == 0x0100) {
                            width = Integer.parseInt(tag.value);
                        } else if (tag.tag == 0x0101) {
                            height = Integer.parseInt(tag.value);
                        } else if (tag.tag == 0x9003) {
                        } else if (tag.tag == 0x9004) {
                        } else {
                            int bk = tag.tag;
                        }
                    }
                    if ((width > 0) && (height > 0)) {
                        infoString += "\nDimensions: " + Integer.toString(width) + "" + Integer.toString(height);
                    }
                    // The JPEG offset counts from the file's start and is decoded only when offset
                    // and length are positive and the length is under 5,000,000 bytes.
                    if ((jpgOffset > 0) && (jpgSize > 0) && (jpgSize < 5000000)) {
                        InputStream jpegStream = new DiskStream(device, fileItem.getOffset() + jpgOffset, jpgSize);
                        decodeStreamDimensions(jpegStream);
                    }
                } catch (Exception ex) {
                    PreviewHandler.clearPreviewBitmap();
                }
            }
        } catch (Exception ex2) {
        }
        Bundle infoBundle = new Bundle();
        infoBundle.putString("info", infoString);
        return infoBundle;
    }


}

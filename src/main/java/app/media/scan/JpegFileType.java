/*
 * Handles JPEG items found at an offset inside a larger file. It registers one JPEG format entry,
 * works out an item's size by searching forward from its start for the next JPEG header, and
 * builds thumbnails, previews and an info text through inherited PreviewHandler decoders. analyze
 * opens the item's path either through a DocumentFile URI under scoped storage or as a plain file,
 * skips to the item's offset and hands the stream to findJpegEnd, whose count becomes the item
 * size. The byte helpers test for FF D8 FF followed by E0, E1 or FE. detectFormat returns null, so
 * header detection for this type does not happen here.
 */
package app.media.scan;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.documentfile.provider.DocumentFile;

import app.imagescan.disk.DiskDevice;
import app.imagescan.disk.DiskUtils;
import app.imagescan.FileItem;
import app.picker.filter.AudioUriHelper;
import app.recover.core.AppHolder;
import app.recover.core.R;
import app.storage.media.FileOpenUtil;
import cn.misatix.data.recover.core.recover.recover.FileType.FileTypeTiff;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JpegFileType extends PreviewHandler {
    /**
     * The pattern puts colons between year, month and day, the layout of EXIF date strings;
     * Locale.US keeps the parse independent of the device locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);

    /**
     * Adds one format entry, named JPG with MIME type image/jpeg.
     */
    public JpegFileType()
    {

        formats.add(new FormatInfo(this, 768, true, true, 100, false,
                R.drawable.ic_def, "JPG",
                "Images from digital cameras and the web.", "image/jpeg"));
    }


    /**
     * Counts bytes consumed from the stream's current position, including the first two. It
     * returns 0 when fewer than two bytes can be read. Otherwise it reads single bytes until the
     * first 0xFF, and from then on reads to end of stream. It stops earlier only at a 0xFF byte
     * once more than 10,000,000 bytes are counted. Any exception ends the count and returns what
     * was counted.
     */
    public int scanMarkers(InputStream stream, List<FileTypeTiff.TiffTag> tags, boolean readTags, ExifParser.ExifInfo info)
    {
        int fullLen = 0;

        try
        {
            int length;

            byte[] skipBuf = new byte[65536];

            length = stream.read(skipBuf, 0, 2);
            if (length < 2)
            {
                return 0;
            }

            fullLen = 2;

            int b1 = skipBuf[1] & 255;
            // The early return of 2 is taken only when the first byte is not 0xFF and the second
            // byte is not 0xD8 as well.
            if ((skipBuf[0] & 255) != 255 && b1 != 216)
            {
                return fullLen; // Not JPEG
            }

            while(true)
            {
                length = stream.read(skipBuf, 0, 1);
                if (length < 1) {
                    break;
                }

                fullLen++;

                int id= skipBuf[0] & 255;

                if (id == 255)
                {
                    // After the first marker byte, read on until the end or the size limit
                    while(true)
                    {
                        length = stream.read(skipBuf, 0, 1);
                        if (length < 1) {
                            break;
                        }

                        id = skipBuf[0] & 255;

                        fullLen++;

                        if (id == 255 && fullLen > 10000 * 1000) {
                            break;
                        }
                    }
                    break;
                }

                // Bytes read before any 0xFF are also capped once the count passes 10,000,000.
                if (fullLen > 10000 * 1000) {
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return fullLen;
    }

    /**
     * Reads through the inherited headerBuffer, so it shares that buffer with other methods of
     * this handler. It returns 0 when fewer than two bytes can be read. Otherwise it counts every
     * byte until end of stream, or until a 0xFF byte arrives after more than 10,000,000 bytes.
     */
    public int countSegments(InputStream stream, List<FileTypeTiff.TiffTag> tags, boolean readTags, ExifParser.ExifInfo info)
    {
        int fullLen = 0;

        try
        {
            int len2;

            len2 = stream.read(headerBuffer, 0, 2);
            if (len2 < 2)
            {
                return 0;
            }

            fullLen = 2;

            byte segType = headerBuffer[1];

            while(true)
            {
                len2 = stream.read(headerBuffer, 0, 1);
                if (len2 < 1) break;

                int id = headerBuffer[0] & 255;

                fullLen++;

                if (id == 255 && fullLen > 10000 * 1000) break;
            }
        }
        catch (Exception e) {
            String s = "i:" + fullLen;
            e.printStackTrace();
        }

        return fullLen;
    }

    /**
     * Returns the number of bytes from the stream's current position to the next JPEG header that
     * starts after the first byte, or to end of stream, stopping once the count exceeds
     * 10,000,000. The 1 MiB buffer holds two 512 KiB pages. Each pass moves the newest page into
     * the lower half, reads the next page into the upper half, then scans the lower half. Because
     * of this, isJpegHeaderAt can read up to three bytes into the upper half and match a header
     * split across two pages.
     */
    public long findJpegEnd(InputStream stream)
    {
        byte[] buffer = new byte[1024 * 1024];
        int pageLen = buffer.length/2;
        int fill = 0;
        // Starts at 1 because the search of the first page begins at index 1, so the header at the
        // stream start is never matched.
        long offset = 1;
        int start = 1;
        Integer finished = null;

        while(true)
        {
            int loaded;

            try
            {
                // Shift the buffer left and load the next page
                System.arraycopy(buffer, pageLen, buffer, 0, pageLen);
                loaded = stream.read(buffer, pageLen, pageLen);

                // Search the previous page for the next JPEG header
                for (int i = start; i < fill; i++) {
                    if (isJpegHeaderAt(buffer, i)) {
                        return offset;
                    }

                    if (offset > 10000000) {
                        return offset;
                    }

                    offset++;
                }

                // The first pass searches nothing because fill is 0. Only the first searched page
                // starts at index 1, and every later page starts at 0.
                if (fill > 0) {
                    start = 0;
                }

                if (finished != null) {
                    DiskUtils.closeQuietly(stream);
                    return offset;
                }

                // A short read marks the last page, which is searched on the following pass before
                // returning. Example with a 700,000-byte stream and no second header: pass one
                // reads 524,288 bytes and searches nothing. Pass two reads 175,712 bytes and
                // searches the first page up to offset 524,288. Pass three searches the last
                // 175,712 bytes and returns 700,000.
                if (loaded != pageLen) {
                    finished = 1;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                String msg = e.getMessage();
                // On a read error the count reached so far is returned and the stream stays open;
                // analyze closes it.
                return offset;
            }

            // After the next shift these bytes sit in the lower half, so fill becomes the search
            // limit of the next pass.
            fill = loaded;
        }
    }

    /**
     * Reads four bytes from offset with no bounds check, so the caller must keep offset + 3 inside
     * the buffer.
     */
    public boolean isJpegHeaderAt(byte[] buffer, int offset)
    {
        if (buffer[offset + 0] == (byte) 0xFF &&
                buffer[offset + 1] == (byte) 0xD8 &&
                buffer[offset + 2] == (byte) 0xFF &&
                (buffer[offset + 3] == (byte) 0xE0 ||
                        buffer[offset + 3] == (byte) 0xE1 ||
                        buffer[offset + 3] == (byte) 0xFE))
        {
            return true;
        }

        return false;
    }

    /**
     * The same test as isJpegHeaderAt, applied at index 0.
     */
    public boolean isJpegHeader(byte[] buffer)
    {
        return buffer[0] == (byte) 0xFF &&
                buffer[1] == (byte) 0xD8 &&
                buffer[2] == (byte) 0xFF &&
                (buffer[3] == (byte) 0xE0 ||
                        buffer[3] == (byte) 0xE1 ||
                        buffer[3] == (byte) 0xFE);
    }

    /**
     * Always null, so this handler never reports a match from header bytes.
     */
    @Override
    public FormatInfo detectFormat(byte[] header, DiskDevice device, long fileOffset) {
        return null;
    }

    /**
     * Opens the item's file, moves to the item's offset and sets the item size to findJpegEnd's
     * count. The date step runs only when exi has hasTags or hasExif set, and it reads the tags
     * list created here. Exceptions are swallowed silently, only other throwables are printed, and
     * the stream is closed in every case.
     */
    @Override
    public void analyze(DiskDevice device, FileItem item)
    {
        BufferedInputStream stream = null;

        try
        {
            if (FileOpenUtil.isScopedStorage())
            {
                DocumentFile documentFile = AudioUriHelper.getDocumentFile(AppHolder.getApplication(), item.getPath());
                ContentResolver resolver  = AppHolder.getApplication().getContentResolver();
                Uri uri = documentFile.getUri();

                InputStream stream1 = resolver.openInputStream(uri);
                stream = new BufferedInputStream(stream1);
            }
            else
            {
                stream = new BufferedInputStream(new FileInputStream(new File(item.getPath())));
            }

            try
            {
                // Positions the stream at the item's start so that findJpegEnd counts relative to
                // the item.
                stream.skip(item.getOffset());

                java.util.List<FileTypeTiff.TiffTag> tags = new java.util.ArrayList<FileTypeTiff.TiffTag>();
                ExifParser.ExifInfo exi = new ExifParser.ExifInfo();
                long jpegLen = findJpegEnd(stream);

                item.setSize(jpegLen);
                if (!exi.hasTags && !exi.hasExif)
                {
                    return;
                }

                long timestamp = 0;
                FileTypeTiff.TiffTag tag = null;

                // Date tags are passed over while no tag has been taken yet
                for (FileTypeTiff.TiffTag t : tags)
                {
                    if ((t.tag == 0x9003 && tag == null)
                            || (t.tag == 0x9004 && tag == null)
                            || (t.tag == 0x0132 && tag == null))
                    {
                        continue;
                    }

                    tag = t;
                }

                // tag is the last list entry whenever any non-date tag appears in the list, while
                // a list of only date tags leaves it null. A parse failure is caught below and
                // leaves the item date unset.
                if (tag != null)
                {
                    Date date = dateFormat.parse(tag.value);
                    timestamp = date.getTime();

                    item.setDate(timestamp);
                }
            }
            catch (Exception e) {
            }
        }
        catch (Exception e) {
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        finally {

            // Reached even after findJpegEnd has closed the stream on its end-of-stream path, and
            // also when opening failed and stream is still null.
            DiskUtils.closeQuietly(stream);
        }
    }

    /**
     * Under scoped storage the image is decoded through the item's DocumentFile with
     * decodeUriSampled; otherwise decodeFileThumbnail reads the plain file. Both start at the
     * item's offset. Any Throwable, out-of-memory errors included, yields null.
     */
    @Override
    public Bitmap createThumbnail(DiskDevice device, FileItem item)
    {
        try
        {
            File sourceFile = new File(item.getPath());
            Bitmap bmp = FileOpenUtil.isScopedStorage()
                    ? decodeUriSampled(AudioUriHelper.getDocumentFile(AppHolder.getApplication(), item.getPath()), item.getOffset())
                    : decodeFileThumbnail(sourceFile, item.getOffset());
            return bmp;
        }
        catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same storage split as createThumbnail, but the plain-file path decodes with
     * decodeFileSampled.
     */
    @Override
    public Bitmap createPreview(DiskDevice device, FileItem item) {
        try
        {
            if (FileOpenUtil.isScopedStorage())
            {
                DocumentFile documentFile = AudioUriHelper.getDocumentFile(AppHolder.getApplication(),item.getPath());
                return decodeUriSampled(documentFile, item.getOffset());
            }
            else
            {
                File sourceFile = new File(item.getPath());
                Bitmap res =decodeFileSampled(sourceFile, item.getOffset());
                return res;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The info text always carries the path and size. Dimensions are read with
     * decodeFileDimensions only for items under 10,000,000 bytes. They are appended only when the
     * returned text is non-empty and a preview bitmap exists afterwards. A Throwable while
     * decoding clears the preview bitmap and keeps the text built so far.
     */
    @Override
    public Bundle getFileInfo(DiskDevice device, FileItem item)
    {
        Bundle inf = new Bundle();

        String infoText = "File name: " + item.getPath() + "\nFile size: " + Long.toString(item.getSize()) + " bytes";

        try {
            decodeStreamDimensions(null);

            try {
                if (item.getSize() < 10000000) {
                    String sizeText = decodeFileDimensions(new File(item.getPath()), item.getOffset());
                    if (sizeText.length() > 0 && getPreviewBitmap() != null) {
                        infoText += "\nDimensions: " + sizeText;
                    }
                }
            }
            catch (Throwable th)
            {
                th.printStackTrace();
                clearPreviewBitmap();
            }
        }
        catch (Exception e)
        {
        }

        inf.putString("info", infoText);
        return inf;
    }
}

package app.media.scan;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.misatix.data.recover.core.recover.recover.FileType.FileTypeTiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The disk scanner's format detectors: each one named in ScanManager gets the 512-byte block that
 * starts a file of its format and of another format, the way ScanManager reads the disk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatDetectorsTest {

    @Test
    public void jpeg() {
        assertEquals("JPG", detect(new JpegScanner(), image(Bitmap.CompressFormat.JPEG)));
        assertNull(detect(new JpegScanner(), image(Bitmap.CompressFormat.PNG)));
    }

    @Test
    public void png() {
        assertEquals("PNG", detect(new PngDetector(), image(Bitmap.CompressFormat.PNG)));
        assertNull(detect(new PngDetector(), image(Bitmap.CompressFormat.JPEG)));
    }

    @Test
    public void gif() {
        assertEquals("GIF", detect(new GifFormat(), bytes("GIF89a\u0001\u0000\u0001\u0000\u0000\u0000\u0000;")));
        assertNull(detect(new GifFormat(), image(Bitmap.CompressFormat.PNG)));
    }

    @Test
    public void pdf() {
        assertEquals("PDF", detect(new PdfDetector(), bytes("%PDF-1.4\n1 0 obj\n<< /Type /Catalog >>\nendobj\n%%EOF\n")));
        assertNull(detect(new PdfDetector(), bytes("%!PS-Adobe-3.0\n")));
    }

    @Test
    public void rar() {
        assertEquals("RAR", detect(new RarDetector(), bytes("Rar!\u001a\u0007\u0000")));
        assertNull(detect(new RarDetector(), zip("a.txt", "hello")));
    }

    @Test
    public void wavNeedsTheWaveFormType() {
        assertEquals("WAV", detect(new WavDetector(), bytes("RIFF$\u0000\u0000\u0000WAVEfmt ")));
        assertNull(detect(new WavDetector(), bytes("RIFF$\u0000\u0000\u0000AVI LIST")));
    }

    @Test
    public void mp4() {
        assertEquals("MP4", detect(new Mp4Detector(), bytes("\u0000\u0000\u0000\u0018ftypisom\u0000\u0000\u0002\u0000")));
        assertNull(detect(new Mp4Detector(), bytes("\u0000\u0000\u0000\u0018moovmvhd")));
    }

    @Test
    public void mp3() {
        assertEquals("MP3", detect(new Mp3Scanner(), bytes("ID3\u0003\u0000\u0000\u0000\u0000\u0000\u0000")));
        assertNull(detect(new Mp3Scanner(), bytes("RIFF$\u0000\u0000\u0000WAVEfmt ")));
    }

    @Test
    public void amr() {
        assertEquals("AMR", detect(new AmrPreviewHandler(), bytes("#!AMR\n\u003c")));
        assertNull(detect(new AmrPreviewHandler(), bytes("#!/bin/sh\n")));
    }

    @Test
    public void vcard() {
        assertEquals("VCF", detect(new VcardDetector(), bytes("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:张三\r\nEND:VCARD\r\n")));
        assertNull(detect(new VcardDetector(), bytes("%PDF-1.4\n")));
    }

    @Test
    public void openDocumentZip() {
        assertEquals("ODT", detect(new OfficeZipType(), zip("mimetype", "application/vnd.oasis.opendocument.text")));
        assertNull(detect(new OfficeZipType(), bytes("Rar!\u001a\u0007\u0000")));
    }

    @Test
    public void tiffSizeReachesTheEndOfItsStrip() throws Exception {
        // little-endian header, then one directory: a strip at 100 of 51 bytes, and no next directory
        ByteBuffer tiff = ByteBuffer.allocate(160).order(ByteOrder.LITTLE_ENDIAN);
        tiff.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8).putShort((short) 2);
        tiff.putShort((short) 0x111).putShort((short) 4).putInt(1).putInt(100);
        tiff.putShort((short) 0x117).putShort((short) 4).putInt(1).putInt(51);
        tiff.putInt(0);
        // the end, 151, rounded up to an even size
        assertEquals(152, FileTypeTiff.computeFileSize(new ByteArrayInputStream(tiff.array()), new ArrayList<>()));
    }

    /** What the detector finds in the first 512-byte block of data (null: nothing). */
    private static String detect(PreviewHandler detector, byte[] data) {
        FormatInfo found = detector.detectFormat(Arrays.copyOf(data, 512), null, 0);
        return found == null ? null : found.getName();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** An 8x8 picture encoded by the platform's encoder. */
    private static byte[] image(Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /** A zip archive whose first entry is stored uncompressed, as OpenDocument files begin. */
    private static byte[] zip(String name, String content) {
        try {
            byte[] data = bytes(content);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                ZipEntry entry = new ZipEntry(name);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Extracts a tar archive block by block. Each 512-byte header gives a name, a size and a type, and
 * is followed by the data padded to a multiple of 512. A GNU 'L' entry names the next entry.
 * Directories and regular files are created under outDir; every other type, and any entry whose
 * canonical path lies outside outDir, is skipped. Reading stops at an all-zero block or at the end
 * of the stream.
 */
package app.backup.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Unpacks the WeChat archive of a Huawei backup. The backup app leaves WeChat's data as
 * already-decrypted tar files (com.tencent.mm_decrypt.tar, the parts in
 * com.tencent.mm_appDataTar_decrypt); they are unpacked into the backup folder so that
 * WxDbFinder can find the account databases.
 */
public class BackupDecryptUtils {

    private static final int BLOCK = 512;

    /**
     * Unpacks the tar archive into outDir; a file that is no tar archive is left alone.
     */
    public static void decrypt(File archive, String outDir) throws IOException {
        File root = new File(outDir);
        // The trailing separator keeps a sibling such as /data/out2 from passing the prefix test
        // for /data/out.
        String rootPath = root.getCanonicalPath() + File.separator;
        byte[] header = new byte[BLOCK];
        try (InputStream in = new BufferedInputStream(new FileInputStream(archive))) {
            String longName = null;
            // If the first block is missing, short or not a tar header, the call ends after a log
            // line and nothing is written.
            if (!readFully(in, header) || !isTarHeader(header)) {
                Log.logMessage2("not a tar archive: " + archive.getPath());
                return;
            }
            do {
                if (isZeroBlock(header)) {
                    break;
                }
                // A pending long name is used for exactly one entry and then cleared.
                String name = longName != null ? longName : headerName(header);
                longName = null;
                // The size field is 12 bytes at offset 124; for example, "00000001750" is octal
                // for 1000 bytes.
                long size = parseOctal(header, 124, 12);
                char type = (char) header[156];
                if (type == 'L') {
                    // GNU long name: the next entry's name is this entry's data
                    byte[] data = new byte[(int) size];
                    readFully(in, data);
                    skip(in, padding(size));
                    longName = cString(data, 0, data.length);
                    // In a do-while, continue jumps to the condition, which reads the next header.
                    continue;
                }
                File target = new File(root, name);
                // Canonical paths resolve ".." segments, so a name such as ../x fails this test.
                boolean inside = target.getCanonicalPath().startsWith(rootPath);
                if (type == '5') {
                    if (inside) {
                        target.mkdirs();
                    }
                } else if ((type == '0' || type == 0) && inside) {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(in, out, size);
                    }
                    skip(in, padding(size));
                    // The data and padding are already consumed, so the generic skip must not run
                    // again.
                    continue;
                }
                skip(in, size + padding(size));
            } while (readFully(in, header));
        }
        Log.logMessage2("unpacked " + archive.getName() + " to " + outDir);
    }

    private static boolean isTarHeader(byte[] header) {
        String magic = new String(header, 257, 5, StandardCharsets.US_ASCII);
        if (magic.equals("ustar")) {
            return true;
        }
        // old (v7) tar: no magic, but the header checksum must match
        long sum = 0;
        for (int i = 0; i < BLOCK; i++) {
            // The eight checksum bytes count as spaces, as the format defines for computing the
            // sum.
            sum += (i >= 148 && i < 156) ? ' ' : (header[i] & 0xFF);
        }
        return sum == parseOctal(header, 148, 8);
    }

    private static String headerName(byte[] header) {
        String name = cString(header, 0, 100);
        String magic = new String(header, 257, 5, StandardCharsets.US_ASCII);
        if (magic.equals("ustar")) {
            // ustar splits a long path into a 155-byte prefix at offset 345 and the 100-byte name
            // field.
            String prefix = cString(header, 345, 155);
            if (!prefix.isEmpty()) {
                name = prefix + "/" + name;
            }
        }
        return name;
    }

    private static String cString(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off, StandardCharsets.UTF_8);
    }

    private static long parseOctal(byte[] b, int off, int len) {
        // A set top bit marks a binary number in the remaining bits instead of octal text.
        if ((b[off] & 0x80) != 0) {
            // base-256 size (files over 8 GB)
            long v = b[off] & 0x7F;
            for (int i = off + 1; i < off + len; i++) {
                v = (v << 8) | (b[i] & 0xFF);
            }
            return v;
        }
        long v = 0;
        for (int i = off; i < off + len; i++) {
            // Spaces and NULs around the digits are ignored; "1750" gives 1*512 + 7*64 + 5*8 =
            // 1000.
            if (b[i] >= '0' && b[i] <= '7') {
                v = v * 8 + (b[i] - '0');
            }
        }
        return v;
    }

    private static long padding(long size) {
        // Bytes up to the next 512 boundary: a size of 1000 gives 24, and 1024 gives 0.
        return (BLOCK - size % BLOCK) % BLOCK;
    }

    private static boolean isZeroBlock(byte[] b) {
        for (byte x : b) {
            if (x != 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean readFully(InputStream in, byte[] b) throws IOException {
        int off = 0;
        while (off < b.length) {
            int n = in.read(b, off, b.length - off);
            // A block cut short by the end of the stream also returns false, so the loop treats it
            // as the end.
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    private static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buf = new byte[8192];
        while (size > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, size));
            if (n < 0) {
                throw new IOException("tar archive ends early");
            }
            out.write(buf, 0, n);
            size -= n;
        }
    }

    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            // skip may return 0 before the end; reading one byte tells the two cases apart.
            if (s <= 0) {
                if (in.read() < 0) {
                    return;
                }
                s = 1;
            }
            n -= s;
        }
    }
}

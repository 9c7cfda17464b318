/*
 * XOR-combines two hex-encoded byte strings through AesUtil's hex conversions.
 */
package app.backup.util;

/**
 * Builds the AES key of a backup stream from its two hex halves.
 */
public class KeyHelper {

    /**
     * The key is the byte-wise XOR of the partial key and the key (both hex); the result is hex.
     * The shorter input is repeated over the length of the longer one.
     */
    public static String deriveKey(String partialKey, String key) {
        byte[] a = AesUtil.hexToBytes(partialKey);
        byte[] b = AesUtil.hexToBytes(key);
        // When either side decodes to nothing, the other string is returned as passed in, without
        // re-encoding.
        if (a == null || a.length == 0) {
            return key;
        }
        if (b == null || b.length == 0) {
            return partialKey;
        }
        // For example, 01 02 with FF 00 FF gives FE 02 FE, because the shorter side wraps by index
        // modulo its length.
        byte[] out = new byte[Math.max(a.length, b.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (a[i % a.length] ^ b[i % b.length]);
        }
        return AesUtil.bytesToHex(out);
    }
}

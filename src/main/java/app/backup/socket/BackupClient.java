package app.backup.socket;

/**
 * Byte counters of the running backup transfer.
 */
public class BackupClient {

    // bytes of the decrypted archive
    public static long totalBytes;
    // WeChat's data size as reported by the phone's backup service
    public static long bytesSent;
}

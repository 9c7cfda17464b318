/*
 * Absolute folder paths on shared storage for two phone backup apps and for exported chats. Each
 * path ends with a separator, so callers can append a file name directly.
 */
package app.backup.config;

import android.os.Environment;

import java.io.File;

/**
 * Storage folders of the WeChat backup feature; each ends with the separator.
 */
public class BackupConfig {

    /**
     * Read once when the class initializes; every path below starts with it.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    // Huawei "备份" app: one folder per backup, named by its date
    public static final String HUAWEI_BACKUP_DIR = SDCARD + "Huawei" + File.separator + "Backup" + File.separator + "backupFiles1" + File.separator;

    // MIUI backup: one folder per backup, named yyyyMMdd_HHmmss
    public static final String MIUI_BACKUP_DIR = SDCARD + "MIUI" + File.separator + "backup" + File.separator + "AllBackup" + File.separator;

    // exported chats, contacts and group members
    public static final String EXPORT_CHAT_DIR = SDCARD + Environment.DIRECTORY_DOCUMENTS + File.separator + "微信导出" + File.separator;
}

package app.util2;

/**
 * Builds the 7-Zip command lines run by P7ZipApi.executeCommand; paths are quoted so names with
 * spaces pass.
 */
public class FilePathUtil {

    /**
     * Packs srcPath (a file or a folder) into the archive, e.g. type "zip".
     */
    public static String buildCompressCommand(String srcPath, String archivePath, String type) {
        return "7z a -t" + type + " '" + archivePath + "' '" + srcPath + "'";
    }

    /**
     * Extracts the archive into outDir, keeping its folders.
     */
    public static String buildUnzipCommand(String archivePath, String outDir) {
        return "7z x '" + archivePath + "' '-o" + outDir + "' -aoa -y";
    }

    public static String buildExtractCommandWithPassword(String archivePath, String outDir, String password) {
        return "7z x '" + archivePath + "' '-o" + outDir + "' '-p" + password + "' -aoa -y";
    }
}

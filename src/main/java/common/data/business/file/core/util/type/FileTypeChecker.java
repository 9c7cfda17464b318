/*
 * Classifies a file extension into a document family by lower-casing it and comparing it with a
 * fixed list for each family; every public check hands its list to one shared matcher. A null
 * extension matches nothing. A leading dot is not stripped, so ".pdf" is never reported as a PDF.
 */
package common.data.business.file.core.util.type;

import java.util.Locale;

/**
 * Document kinds by file extension (without the dot, any case).
 */
public class FileTypeChecker {

    public static boolean isWord(String extension) {
        return is(extension, "doc", "docx", "wps", "dot", "dotx");
    }

    public static boolean isExcel(String extension) {
        return is(extension, "xls", "xlsx", "et", "csv");
    }

    public static boolean isPpt(String extension) {
        return is(extension, "ppt", "pptx", "dps", "pps", "ppsx");
    }

    public static boolean isPdf(String extension) {
        return is(extension, "pdf");
    }

    private static boolean is(String extension, String... candidates) {
        if (extension == null) {
            return false;
        }
        // Locale.ROOT makes the case folding the same whatever the device language is, so "DOCX"
        // always becomes "docx".
        String ext = extension.toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (candidate.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Names, as string constants, the category tags that files are grouped under. Being String values,
 * they are compared with equals and match only when every character agrees.
 */
package app.recover.filetype;

public class FileCategory {
    public static final String TYPE_DIRECTORY = "directory";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_DOCUMENT = "document";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_ARCHIVE = "archive";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_APK = "apk ";
    public static final String TYPE_OTHER = "other";
}

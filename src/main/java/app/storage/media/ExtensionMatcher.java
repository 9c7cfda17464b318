package app.storage.media;

import java.util.Locale;

/**
 * Case-insensitive test of a path's extension.
 */
public class ExtensionMatcher {

    /**
     * matches("/a/b.JPG", "jpg") is true; a null path never matches.
     */
    public static boolean matches(String path, String extension) {
        if (path == null || extension == null) {
            return false;
        }
        return path.toLowerCase(Locale.ROOT).endsWith("." + extension.toLowerCase(Locale.ROOT));
    }
}

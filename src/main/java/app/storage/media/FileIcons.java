/*
 * Chooses a thumbnail for a file from its path's extension and puts it in an ImageView. One static
 * method runs an if-else chain of ExtensionMatcher.matches checks, so the first matching group
 * decides the picture. Documents, audio, archives and unknown types get fixed drawables from
 * AppResources, while video and image paths are handed to Glide to load from the path itself.
 */
package app.storage.media;

import android.widget.ImageView;

import app.recover.core.AppResources;
import com.bumptech.glide.Glide;

public class FileIcons {

    /**
     * Returns at once for a null view, so no test or load is attempted; imagePath is passed to
     * ExtensionMatcher unchanged, even when it is null.
     */
    public static void setFileIcon(ImageView imageView, String imagePath) {
        if (imageView == null) {
            return;
        }

        // Each test runs only if every earlier one failed, so an extension listed in two groups
        // would only ever get the earlier group's image.
        if (ExtensionMatcher.matches(imagePath, "pdf")) {
            imageView.setImageResource(AppResources.Drawable.d_pdf);
        } else if (//word
                ExtensionMatcher.matches(imagePath, "doc")
                        || ExtensionMatcher.matches(imagePath, "docx")) {

            imageView.setImageResource(AppResources.Drawable.d_doc);
        } else if (//excel
                ExtensionMatcher.matches(imagePath, "xls")
                        || ExtensionMatcher.matches(imagePath, "xlsx")) {

            imageView.setImageResource(AppResources.Drawable.d_xls);
        } else if (//ppt
                ExtensionMatcher.matches(imagePath, "ppt")
                        || ExtensionMatcher.matches(imagePath, "pptx")) {
            imageView.setImageResource(AppResources.Drawable.d_ppt);
        } else if (//txt
                ExtensionMatcher.matches(imagePath, "txt")
                ) {
            imageView.setImageResource(AppResources.Drawable.d_txt);
        } else if (ExtensionMatcher.matches(imagePath, "mp3")
                || ExtensionMatcher.matches(imagePath, "wav")
                || ExtensionMatcher.matches(imagePath, "m4a")
                || ExtensionMatcher.matches(imagePath, "aac")
                || ExtensionMatcher.matches(imagePath, "amr")
                || ExtensionMatcher.matches(imagePath, "flac")
                || ExtensionMatcher.matches(imagePath, "opus")
                || ExtensionMatcher.matches(imagePath, "wma")
                    || ExtensionMatcher.matches(imagePath, "ogg")) {
            // All nine audio extensions share one generic music drawable, and nothing is read from
            // the file.
            imageView.setImageResource(AppResources.Drawable.file_music);
        } else if (ExtensionMatcher.matches(imagePath, "mp4")
                ||ExtensionMatcher.matches(imagePath, "avi")
                || ExtensionMatcher.matches(imagePath, "3gp")
                || ExtensionMatcher.matches(imagePath, "mpeg")
                || ExtensionMatcher.matches(imagePath, "wmv")
                || ExtensionMatcher.matches(imagePath, "rm")
                || ExtensionMatcher.matches(imagePath, "rmvb")
                || ExtensionMatcher.matches(imagePath, "mov")
                || ExtensionMatcher.matches(imagePath, "mkv")
                || ExtensionMatcher.matches(imagePath, "f4v")
                || ExtensionMatcher.matches(imagePath, "vob")
                || ExtensionMatcher.matches(imagePath, "flv")) {
            // Video paths get no fixed icon: Glide loads the path into the view using the view's
            // own Context, so the result depends on what Glide can decode from that file.
            Glide.with(imageView.getContext())
                    .load(imagePath)
                    .into(imageView);
        } else if (//image
                ExtensionMatcher.matches(imagePath, "jpg")
                        || ExtensionMatcher.matches(imagePath, "png")
                        || ExtensionMatcher.matches(imagePath, "jpeg")
                        || ExtensionMatcher.matches(imagePath, "gif")
                        || ExtensionMatcher.matches(imagePath, "webp")
                        || ExtensionMatcher.matches(imagePath, "cnt")) {
            // This is the same Glide load as the video branch, so the two groups differ only in
            // the extensions they list, with cnt treated as an image.
            Glide.with(imageView.getContext())
                    .load(imagePath)
                    .into(imageView);
        } else if (ExtensionMatcher.matches(imagePath, "zip")) {
            // From here down, each archive-like extension has its own ic_zip drawable and is
            // tested on its own.
            imageView.setImageResource(AppResources.Drawable.ic_zip_zip);
        } else if (ExtensionMatcher.matches(imagePath, "rar")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_rar);
        } else if (ExtensionMatcher.matches(imagePath, "7z")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_7z);
        } else if (ExtensionMatcher.matches(imagePath, "tar")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_tar);
        } else if (ExtensionMatcher.matches(imagePath, "wim")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_wim);
        } else if (ExtensionMatcher.matches(imagePath, "swm")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_swm);
        } else if (ExtensionMatcher.matches(imagePath, "zipx")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_zipx);
        } else if (ExtensionMatcher.matches(imagePath, "jar")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_jar);
        } else if (ExtensionMatcher.matches(imagePath, "xpi")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_xpi);
        } else if (ExtensionMatcher.matches(imagePath, "odt")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_odt);
        } else if (ExtensionMatcher.matches(imagePath, "ods")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_ods);
        } else if (ExtensionMatcher.matches(imagePath, "epub")) {
            imageView.setImageResource(AppResources.Drawable.ic_zip_epub);
        } else {
            // Fallback for any path that none of the tests above matched, so a non-null view
            // always gets either a drawable or a Glide load.
            imageView.setImageResource(AppResources.Drawable.file_other);
        }
    }
}

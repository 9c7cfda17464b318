/* Stand-in for the Umeng share SDK (not served here): share() hands the content to Android's own
 * share sheet (an ACTION_SEND chooser) instead of the WeChat/QQ apps. A file or file image goes as
 * EXTRA_STREAM through the app's FileProvider (authority <package>.fileprovider, which the manifest
 * must declare); a link goes as text (title, description, url). The listener gets onResult once the
 * chooser is shown (what the user picks there is not reported back), and onError when there is
 * nothing to send or the chooser cannot be opened. An image from a drawable resource only is not
 * sent. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMWeb web;
    private File file;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withFile(File file) {
        this.file = file;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The stub never calls onCancel and never sends the thumbnail of a UMWeb or UMImage, unlike
     * the Umeng SDK, which reports a cancelled share and shows a link's thumbnail.
     */
    public void share() {
        if (listener != null) listener.onStart(platform);
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            String body = text;
            if (web != null) {
                StringBuilder sb = new StringBuilder();
                for (String part : new String[]{web.title, web.description, web.url, text}) {
                    if (!TextUtils.isEmpty(part)) sb.append(sb.length() > 0 ? "\n" : "").append(part);
                }
                body = sb.toString();
            }
            File stream = file != null ? file : (image != null ? image.file : null);
            if (stream != null) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", stream);
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.setType(file == null ? "image/*" : mimeOf(stream));
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (!TextUtils.isEmpty(body)) {
                send.setType("text/plain");
            } else {
                throw new IllegalStateException("nothing to share");
            }
            if (!TextUtils.isEmpty(body)) send.putExtra(Intent.EXTRA_TEXT, body);
            activity.startActivity(Intent.createChooser(send, "分享"));
            if (listener != null) listener.onResult(platform);
        } catch (Exception e) {
            if (listener != null) listener.onError(platform, e);
        }
    }

    private static String mimeOf(File f) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null ? type : "*/*";
    }
}

/*
 * Writes a 9000-byte file as a JPEG under Pictures, wraps it in a selected ImageInfo and opens the
 * photo list. It then calls the presenter's recover twice, each time with different free-space
 * figures registered for the data directory. The first call, on a one-block volume, must not even
 * create the camera folder. The second call, with a hundred blocks, must produce exactly one copy
 * whose bytes match the source.
 */
package app.recover.photo;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.recover.filetype.ScanPaths;
import cn.belvotor.friend.recovery.AppRun;
import cn.misatix.data.recover.core.mvp.reccover.photo.PhotoRecoverListNewActivity;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo list's presenter copies a selected image into the camera folder when the phone has
 * room for it, and refuses when it has not.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoRecoverPresenterTest {

    @Test
    public void aSelectedImageIsRecoveredIntoTheCameraFolderWhenThereIsRoom() throws Exception {
        AppRun.fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/a.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is zero-filled; only its length and the byte-for-byte comparison matter.
            out.write(new byte[9000]);
        }
        ImageInfo image = new ImageInfo();
        image.setImgPath(file.getPath());
        image.setImgSize(file.length());
        image.setImageType(ImageType.IMAGE);
        image.setImageSuffix(ImageSuffix.JPEG);
        image.setSelect(true);
        PhotoRecoverListNewActivity list = (PhotoRecoverListNewActivity) AppRun.start(
                new Intent(RuntimeEnvironment.getApplication(), PhotoRecoverListNewActivity.class));

        // Registers the data directory with one total, free and available block, too little room
        // for the 9000-byte file.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1, 1, 1);
        list.mPresenter.recover(Collections.singletonList(image), 1);
        AppRun.settle(1000);
        // File.list returns null for a directory that does not exist, so this passes only if the
        // refused recover created no camera folder at all.
        assertEquals(null, new File(ScanPaths.CAMERA_PATH).list());

        // With 100 blocks there is enough room, so the same request must now succeed.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100);
        list.mPresenter.recover(Collections.singletonList(image), 1);
        AppRun.settle(1000);
        File[] copies = new File(ScanPaths.CAMERA_PATH).listFiles();
        assertEquals(1, copies.length);
        // Comparing the bytes checks the copy's content, not just that a file with some name
        // appeared.
        assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.file.Files.readAllBytes(copies[0].toPath()));
    }
}

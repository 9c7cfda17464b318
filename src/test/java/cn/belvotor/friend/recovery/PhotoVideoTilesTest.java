package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import app.recover.scan.ScanFreeNumUtil;
import app.recover.filetype.ScanPaths;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Photos and videos from their home tiles: scan, select all, recover or meet the VIP dialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner.class)
public class PhotoVideoTilesTest {
    private final File root = Environment.getExternalStorageDirectory();
    // the app's camera folder (its path is fixed when the app first reads it)
    private final File camera = new File(ScanPaths.CAMERA_PATH);

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    /** A noisy PNG well above the photo scan's size floor. */
    private File png(String rel) throws Exception {
        Bitmap bm = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) bm.setPixel(x, y, r.nextInt());
        File f = new File(root, rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { bm.compress(Bitmap.CompressFormat.PNG, 100, o); }
        // Robolectric's native decoder sets itself up on first use; the scan's threads would race to do it
        BitmapFactory.decodeFile(f.getPath());
        return f;
    }

    private void write(String rel) throws Exception {
        File f = new File(root, rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[20000]); }
    }

    /** Opens the tile's list, waits for the scan's end (progress 100) and selects all. */
    private Activity scanAndSelectAll(MainActivity main, int tile) throws Exception {
        Activity list = AppRun.scanned(main, tile);
        AppRun.click(list.findViewById(R.id.tv_right));
        AppRun.click(list.findViewById(R.id.ll_recover));
        return list;
    }

    @Test
    public void photosPastTheFreeQuotaOpenTheVipDialogAndCopyNothing() throws Exception {
        png("Pictures/cat.png");
        png("Pictures/dog.png");
        png("Pictures/owl.png");
        MainActivity main = (MainActivity) AppRun.home();
        // the stand-in's config gives two free rows; all three are selected
        assertEquals(2, ScanFreeNumUtil.getFreeNum("img", "scan_all"));
        Activity list = scanAndSelectAll(main, R.id.ll_recover_photo);
        AppRun.screenshot(list, "photo-vip");
        assertTrue("VIP dialog", AppRun.dialog() != null);
        assertTrue(!camera.exists() || camera.list().length == 0);
    }

    @Test
    public void photosWithinTheFreeQuotaRecoverIntoTheCameraFolder() throws Exception {
        png("Pictures/cat.png");
        png("Pictures/dog.png");
        // the photo list checks the phone's free space first: 4 MB here
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 1000, 1000);
        MainActivity main = (MainActivity) AppRun.home();
        Activity list = scanAndSelectAll(main, R.id.ll_recover_photo);
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(2000);
        AppRun.screenshot(list, "photo-recovered");
        // renamed as img_<type>_<w>x<h>_<n>_<time>.png
        assertEquals(2, camera.list().length);
    }

    @Test
    public void clearingTheFilterDrawerAlsoClearsItsSourceBox() throws Exception {
        png("Pictures/cat.png");
        png("Pictures/dog.png");
        Activity list = AppRun.scanned((MainActivity) AppRun.home(), R.id.ll_recover_photo);
        AppRun.click(list.findViewById(R.id.tv_filter));
        // the drawer slides in as frames are drawn
        AppRun.screenshot(list, "photo-filter");
        AppRun.settle(500);
        AppRun.click(list.findViewById(R.id.ck_from_wx));
        AppRun.settle(500);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(0, rows.getAdapter().getItemCount());
        AppRun.click(list.findViewById(R.id.tv_clear));
        AppRun.click(list.findViewById(R.id.tv_sure));
        AppRun.settle(500);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void videosWithinTheFreeQuotaRecoverIntoTheCameraFolder() throws Exception {
        write("Movies/trip.mp4");
        write("Movies/party.avi");
        MainActivity main = (MainActivity) AppRun.home();
        Activity list = scanAndSelectAll(main, R.id.ll_recover_video);
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(2000);
        AppRun.screenshot(list, "video-recovered");
        assertTrue(new File(camera, "trip.mp4").isFile() && new File(camera, "party.avi").isFile());
    }
}

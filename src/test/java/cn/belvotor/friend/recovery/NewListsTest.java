package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import app.recover.filetype.ScanPaths;
import backend.BackendServer;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.config.HttpConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The New lists, which the tiles open when the config's find_detail_page_status is 2, on files the test writes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner.class)
public class NewListsTest {
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        // the stand-in serves a page_show_json that gives the app's channel the New lists
        String data = new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8).replace(
                "\"page_show_json\", \"config_value\": \"[]\"", "\"page_show_json\", \"config_value\": "
                        + "\"[{\\\"channel\\\":\\\"huawei\\\",\\\"version\\\":\\\">=1.0\\\",\\\"find_detail_page_status\\\":\\\"2\\\"}]\"");
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        System.setProperty(BackendServer.DATA_PROPERTY, file.getPath());
        System.setProperty(HttpConstants.BASE_URL_PROPERTY, BackendServer.start());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(BackendServer.DATA_PROPERTY);
    }

    /** Writes the files, taps the tile and lets the scan end; returns the New list with the result dialog closed. */
    private Activity scan(int tile, String... files) throws Exception {
        for (String rel : files) {
            File f = new File(root, rel);
            f.getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(f)) {
                if (rel.endsWith(".png")) {
                    // noise, so the PNG stays above the photo scan's size floor
                    Bitmap bm = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
                    Random r = new Random(1);
                    for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) bm.setPixel(x, y, r.nextInt());
                    bm.compress(Bitmap.CompressFormat.PNG, 100, o);
                } else {
                    o.write(new byte[20000]);
                }
            }
            // Robolectric's native decoder sets itself up on first use; the scan's threads would race to do it
            BitmapFactory.decodeFile(f.getPath());
        }
        MainActivity main = (MainActivity) AppRun.home();
        Activity list = AppRun.fileTile(main, tile);
        AppRun.settle(15000);
        assertTrue(list.getClass().getSimpleName(), list.getClass().getSimpleName().endsWith("NewActivity"));
        AppRun.dialog().dismiss();
        AppRun.settle(300);
        AppRun.screenshot(list, "new-list-" + list.getClass().getSimpleName());
        return list;
    }

    @Test
    public void newAudioListSelectsAllAndRecoversWithinTheFreeQuota() throws Exception {
        Activity list = scan(R.id.ll_recover_audio, "Music/song.mp3", "Music/tune.wav");
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        AppRun.click(list.findViewById(R.id.tv_right_two));
        assertEquals("(2)", ((TextView) list.findViewById(R.id.tv_selec_num)).getText().toString());
        AppRun.click(list.findViewById(R.id.ll_recover));
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(2000);
        AppRun.screenshot(list, "new-list-recovered");
        assertTrue(new File(ScanPaths.MUSIC_RECOVERY_PATH, "song.mp3").isFile() && new File(ScanPaths.MUSIC_RECOVERY_PATH, "tune.wav").isFile());
    }

    @Test
    public void photoPreviewSavesTakesFeedbackAndDeletesTheFile() throws Exception {
        // the phone's free space, which saving checks first
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        AppRun.logIn(false);
        Activity list = scan(R.id.ll_recover_photo, "Pictures/cat.png");
        AppRun.click(((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.ll_root));
        Activity preview = AppRun.follow(list);
        AppRun.click(preview.findViewById(R.id.ll_recover));
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(1000);
        AppRun.screenshot(preview, "new-photo-preview-saved");
        assertEquals(1, new File(ScanPaths.CAMERA_PATH).list().length);
        // feedback from the success dialog reaches the backend as typed
        UserFeedbackListBean stored = AppRun.feedback("照片有点模糊", "13800000000");
        assertEquals("照片有点模糊", stored.getContent());
        assertEquals("13800000000", stored.getContact());
        AppRun.click(preview.findViewById(R.id.ll_delete));
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(1000);
        assertFalse(new File(root, "Pictures/cat.png").exists());
        assertTrue(preview.isFinishing());
    }
}

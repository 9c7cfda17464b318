/*
 * Grants storage permissions, sets the stored free count to zero and writes two videos of 256 and
 * 1024 bytes under Movies. It then opens the video list with one free row and waits for the list's
 * scan to finish. One test selects rows and presses recover: a row past the free one must bring up
 * the free-limit message, while the free row must be copied into the camera folder. The other test
 * calls the presenter's filter directly and reads the adapter's rows.
 */
package app.preview.presenter;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import app.recover.filetype.ScanPaths;
import cn.belvotor.friend.recovery.AppRun;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import cn.misatix.data.recover.core.mvp.reccover.video.VideoRecoverListNewActivity;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import module.app.data.recover.core.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RecoverPresenter through the video list after a scan of two videos: its filter, and its recover
 * gate (with the free count used up, only the list's free rows are recovered, into the camera folder).
 */
@RunWith(RobolectricTestRunner.class)
public class RecoverPresenterTest {

    private VideoRecoverListNewActivity list;

    @Before
    public void scanTwoVideos() throws Exception {
        AppRun.fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no stored free recoveries left, row 1 later triggers the limit message instead of
        // being recovered.
        SPUserAccountNumUtil.set(SPUserAccountNumUtil.TYPE_RECOVER_FREE_NUM, 0);
        File root = Environment.getExternalStorageDirectory();
        // The sizes differ so the later filter call can tell the two files apart.
        write(new File(root, "Movies/a.mp4"), 256);
        write(new File(root, "Movies/b.mp4"), 1024);
        // The scan roots must be passed as a Serializable list. The extras also give the type, the
        // title and the number of free rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecoverListNewActivity.class)
                .putExtra("key_for_paths", (Serializable) Collections.singletonList(root.getPath()))
                .putExtra("key_type", 1).putExtra("key_title", "视频").putExtra("key_free_num", 1);
        list = (VideoRecoverListNewActivity) AppRun.start(intent);
        // The scan the start ran may end while setup holds the main looper; scan again as the
        // presenter starts it, with the looper running.
        AppRun.settle(3000);
        boolean[] ended = {false};
        // The flag is ORed so any END_SCAN emission sets it. observeForever can deliver the
        // current value straight away, so the next line clears the flag and only a scan that ends
        // from now on counts.
        list.scanViewModel.getScanState().observeForever(s -> ended[0] |= s.getState() == ImageScan.ImageScanState.END_SCAN);
        ended[0] = false;
        list.hideEmptyView();
        // Polls up to 40 times at 250 ms each, 10 s in total, and stops as soon as the scan ends.
        // The test goes on either way.
        for (int i = 0; i < 40 && !ended[0]; i++) {
            AppRun.settle(250);
        }
        AppRun.settle(500);
        // Closes the dialog left open after setup so that later clicks reach the list.
        AppRun.dialog().dismiss();
    }

    @Test
    public void onlyTheFreeRowsAreRecoveredWithoutVip() throws Exception {
        List<FileSelectBean> rows = list.videoAdapter.getData();
        assertEquals(2, rows.size());

        // Row 1 lies beyond the single free row, so recovering it must show the "at most free"
        // message.
        rows.get(1).setSelected(true);
        list.findViewById(R.id.ll_recover).performClick();
        AppRun.settle(300);
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("最多可免费"));
        AppRun.dialog().dismiss();

        rows.get(1).setSelected(false);
        rows.get(0).setSelected(true);
        Thread.sleep(1000); // the list ignores a second tap within a second
        list.findViewById(R.id.ll_recover).performClick();
        AppRun.settle(300);
        // Confirms the recover dialog with its right button.
        AppRun.dialog().findViewById(R.id.tv_dialog_right_btn).performClick();
        AppRun.settle(1000);
        // Only the selected row is copied; the unselected row must not appear in the camera
        // folder.
        assertTrue(new File(ScanPaths.CAMERA_PATH, rows.get(0).getFile().getName()).isFile());
        assertFalse(new File(ScanPaths.CAMERA_PATH, rows.get(1).getFile().getName()).exists());
    }

    @Test
    public void theFilterKeepsTheFilesInTheSizeRangeSorted() throws Exception {
        long now = System.currentTimeMillis();
        // The first call keeps both files, in the order a, b. Between the two calls the fifth
        // argument rises from 0 to 512 and the text "mp4" is added. After that only the 1024-byte
        // b.mp4 remains, since a.mp4 has 256 bytes.
        list.mPresenter.filterFiles(list.scanViewModel.getFileList(), 1, 0, now, 0, -1, "", false, 3, 0);
        AppRun.settle(500);
        assertEquals("[a.mp4, b.mp4]", names(list.videoAdapter.getData()));
        list.mPresenter.filterFiles(list.scanViewModel.getFileList(), 0, 0, now, 512, -1, "mp4", false, 3, 0);
        AppRun.settle(500);
        assertEquals("[b.mp4]", names(list.videoAdapter.getData()));
    }

    private static String names(List<FileSelectBean> rows) {
        List<String> names = new java.util.ArrayList<>();
        for (FileSelectBean row : rows) {
            names.add(row.getFile().getName());
        }
        // Joined with List.toString, which gives the "[a.mp4, b.mp4]" form that the assertions
        // compare against.
        return names.toString();
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is zero-filled because only the file size matters to these tests.
            out.write(new byte[size]);
        }
    }
}

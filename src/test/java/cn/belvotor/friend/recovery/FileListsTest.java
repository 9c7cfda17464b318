/*
 * File-list tests for the audio, document and archive tiles. scan writes zero-filled files under
 * external storage, goes home, taps the tile with storage and folder access granted, lets the scan
 * run for 15 s of app time and checks the count in the completion message. recoverFirst then ticks
 * the first row, confirms the recovery and checks that only that file reached the recovery folder.
 * The rule's fresh empties the recovery folders, so files from earlier tests are not counted.
 */
package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.recover.filetype.ScanPaths;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The audio, document and archive lists, reached from their home tiles, on files the test writes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FileListsTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @Test
    public void audioTileScansAndRecoversIntoMusic() throws Exception {
        // Two audio files are written, so the list has to show both rows after the scan.
        recoverFirst(R.id.ll_recover_audio, ScanPaths.MUSIC_RECOVERY_PATH, "Music/song.mp3", "Music/tune.wav");
    }

    @Test
    public void docTileScansAndRecoversIntoDocuments() throws Exception {
        recoverFirst(R.id.ll_recover_doc, ScanPaths.DOCUMENT_RECOVERY_PATH, "Documents/report.pdf", "Documents/notes.txt");
    }

    @Test
    public void zipTileScansAndRecoversIntoDocuments() throws Exception {
        recoverFirst(R.id.ll_recover_zip, ScanPaths.DOCUMENT_RECOVERY_PATH, "Download/pack.zip", "Download/more.rar");
    }

    @Test
    public void searchPanelFindsAFileByName() throws Exception {
        Activity list = scan(R.id.ll_recover_audio, "Music/song.mp3", "Music/tune.wav");
        AppRun.click(list.findViewById(R.id.iv_search));
        ((EditText) list.findViewById(R.id.searchstock_edit)).setText("tune");
        AppRun.settle(300);
        RecyclerView found = list.findViewById(R.id.recycler_search_view);
        // Only tune.wav matches the search text, so the search list holds one row.
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(AppRun.texts(list).contains("tune.wav"));
        AppRun.screenshot(list, "file-search");
    }

    /** Scans from the tile, ticks the first row (within the free count) and recovers it alone. */
    private void recoverFirst(int tile, String recoveryDir, String... files) throws Exception {
        Activity list = scan(tile, files);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(files.length, rows.getAdapter().getItemCount());
        // Child 0 is the first laid-out row. Its name is read before the click, because it decides
        // which file is expected to be recovered.
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString();
        AppRun.click(rows.getChildAt(0).findViewById(R.id.ck_select));
        AppRun.click(list.findViewById(R.id.ll_recover));
        // The right button of the confirmation dialog starts the recovery, and the next settle
        // gives it 2 s of app time.
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(2000);
        AppRun.screenshot(list, "file-recovered-" + list.getClass().getSimpleName());
        // the app's recovery folder (its path is fixed when the app first reads it)
        for (String rel : files) {
            String name = new File(rel).getName();
            // The file name is the failure message. The first file must exist in the folder, and
            // every other file must not.
            assertEquals(name, name.equals(first), new File(recoveryDir, name).exists());
        }
    }

    /** Writes the files, taps the tile and lets the scan end; returns the list with the result dialog closed. */
    private Activity scan(int tile, String... files) throws Exception {
        // size grows by 1000 before each write, so the first file is 21000 bytes and the second
        // 22000.
        int size = 20000;
        for (String rel : files) {
            File f = new File(Environment.getExternalStorageDirectory(), rel);
            // mkdirs creates the folders, such as Music or Download, that the relative path names.
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[size += 1000]);
            }
        }
        MainActivity main = (MainActivity) AppRun.home();
        Activity list = AppRun.fileTile(main, tile);
        // This is 300 settle passes: 15 s of app time and about 6 s of wall time.
        AppRun.settle(15000);
        // While the result dialog shows, texts reads the dialog's texts, which hold the completion
        // message with the file count.
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("扫描完成，共扫描到" + files.length));
        // The result dialog must be showing here: dialog() returns null otherwise, and dismiss
        // throws.
        AppRun.dialog().dismiss();
        AppRun.settle(300);
        AppRun.screenshot(list, "file-list-" + list.getClass().getSimpleName());
        return list;
    }
}

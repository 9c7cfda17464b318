package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import app.recover.filetype.ScanPaths;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;
import cn.misatix.data.recover.core.mvp.reccover.aduio.AudioRecoverListOldActivity;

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
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(AppRun.texts(list).contains("tune.wav"));
        AppRun.screenshot(list, "file-search");
    }

    @Test
    public void formatBoxesInTheDrawerKeepTheirFormatsAlone() throws Exception {
        MainActivity main = (MainActivity) AppRun.home();
        assertEquals("report.docx", filtered(main, R.id.ll_recover_doc, R.id.ck_format_word, "Documents/report.docx", "Documents/notes.txt"));
        assertEquals("book.epub", filtered(main, R.id.ll_recover_zip, R.id.ck_format_epub, "Download/book.epub", "Download/pack.zip"));
    }

    @Test
    public void aListRecreatedOnRotationLeavesTheScanToTheNewOne() throws Exception {
        Activity list = scan(R.id.ll_recover_audio, "Music/song.mp3");
        LiveData<?> state = ((AudioRecoverListOldActivity) list).scanViewModel.getScanState();
        list.recreate();
        AppRun.settle(300);
        Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        assertEquals(1, ((SafeIterableMap<?, ?>) observers.get(state)).size());
    }

    /** The one row left after the scan's list is narrowed by a format box of its filter drawer. */
    private String filtered(MainActivity main, int tile, int box, String... files) throws Exception {
        Activity list = scan(main, tile, files);
        AppRun.click(list.findViewById(R.id.tv_filter));
        // the drawer slides in as frames are drawn
        AppRun.screenshot(list, "file-filter-" + list.getClass().getSimpleName());
        AppRun.settle(500);
        AppRun.click(list.findViewById(box));
        AppRun.settle(500);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString();
    }

    /** Scans from the tile, ticks the first row (within the free count) and recovers it alone. */
    private void recoverFirst(int tile, String recoveryDir, String... files) throws Exception {
        Activity list = scan(tile, files);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(files.length, rows.getAdapter().getItemCount());
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString();
        AppRun.click(rows.getChildAt(0).findViewById(R.id.ck_select));
        AppRun.click(list.findViewById(R.id.ll_recover));
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(2000);
        AppRun.screenshot(list, "file-recovered-" + list.getClass().getSimpleName());
        // the app's recovery folder (its path is fixed when the app first reads it)
        for (String rel : files) {
            String name = new File(rel).getName();
            assertEquals(name, name.equals(first), new File(recoveryDir, name).exists());
        }
    }

    /** Writes the files, taps the tile and lets the scan end; returns the list with the result dialog closed. */
    private Activity scan(int tile, String... files) throws Exception {
        return scan((MainActivity) AppRun.home(), tile, files);
    }

    private Activity scan(MainActivity main, int tile, String... files) throws Exception {
        int size = 20000;
        for (String rel : files) {
            File f = new File(Environment.getExternalStorageDirectory(), rel);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[size += 1000]);
            }
        }
        Activity list = AppRun.fileTile(main, tile);
        AppRun.settle(15000);
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("扫描完成，共扫描到" + files.length));
        AppRun.dialog().dismiss();
        AppRun.settle(300);
        AppRun.screenshot(list, "file-list-" + list.getClass().getSimpleName());
        return list;
    }
}

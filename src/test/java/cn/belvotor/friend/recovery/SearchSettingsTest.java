package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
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

import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.recover.core.mvp.ui.recover.RecoverSettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old video list's search screen and the scan settings screen, on files the test writes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SearchSettingsTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    private void write(String rel) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[40000]); }
    }

    @Test
    public void searchFromTheVideoListFindsAFileByName() throws Exception {
        write("Movies/trip.mp4");
        write("Movies/party.mp4");
        Activity list = AppRun.scanned((MainActivity) AppRun.home(), R.id.ll_recover_video);
        Activity search = AppRun.open(list, R.id.iv_search);
        ((EditText) search.findViewById(R.id.searchstock_edit)).setText("party");
        AppRun.settle(500);
        RecyclerView found = search.findViewById(R.id.recycler_search_view);
        AppRun.screenshot(search, "search-file");
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(AppRun.texts(search).contains("party.mp4"));
    }

    @Test
    public void aFileDeletedFromTheSearchIsNotFoundAgain() throws Exception {
        write("Movies/party.mp4");
        Activity list = AppRun.scanned((MainActivity) AppRun.home(), R.id.ll_recover_video);
        Activity search = AppRun.open(list, R.id.iv_search);
        EditText edit = search.findViewById(R.id.searchstock_edit);
        edit.setText("party");
        AppRun.settle(500);
        RecyclerView found = search.findViewById(R.id.recycler_search_view);
        AppRun.click(found.getChildAt(0).findViewById(R.id.ck_select));
        AppRun.click(search.findViewById(R.id.ll_search_delete));
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(500);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Movies/party.mp4").exists());
        edit.setText("part");
        AppRun.settle(500);
        assertEquals(0, found.getAdapter().getItemCount());
    }

    @Test
    public void videoFormatSetInTheSettingsNarrowsTheNextScan() throws Exception {
        write("Movies/trip.mp4");
        write("Movies/party.avi");
        MainActivity main = (MainActivity) AppRun.home();
        Activity settings = AppRun.start(new Intent(main, RecoverSettingActivity.class));
        AppRun.click(settings.findViewById(R.id.ll_video_format));
        AppRun.screenshot(settings, "settings-format");
        // the menu's row is the text's parent
        AppRun.click((View) withText(AppRun.dialog().getWindow().getDecorView(), "AVI").getParent());
        assertEquals("AVI", ((TextView) settings.findViewById(R.id.tv_video_format)).getText().toString());
        settings.finish();
        Activity list = AppRun.scanned(main, R.id.ll_recover_video);
        AppRun.screenshot(list, "settings-video-list");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void eachListScansWithItsOwnFormatSetting() throws Exception {
        write("Music/song.mp3");
        write("Music/tune.wav");
        write("Documents/report.docx");
        write("Documents/notes.txt");
        MainActivity main = (MainActivity) AppRun.home();
        Activity settings = AppRun.start(new Intent(main, RecoverSettingActivity.class));
        AppRun.click(settings.findViewById(R.id.ll_video_format));
        AppRun.click((View) withText(AppRun.dialog().getWindow().getDecorView(), "AVI").getParent());
        AppRun.click(settings.findViewById(R.id.ll_audio_format));
        AppRun.click((View) withText(AppRun.dialog().getWindow().getDecorView(), "MP3").getParent());
        AppRun.click(settings.findViewById(R.id.ll_doc_format));
        AppRun.click((View) withText(AppRun.dialog().getWindow().getDecorView(), "DOC/DOCX").getParent());
        settings.finish();
        Activity audio = AppRun.scanned(main, R.id.ll_recover_audio);
        assertEquals(1, ((RecyclerView) audio.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(AppRun.texts(audio).contains("song.mp3"));
        audio.finish();
        Activity docs = AppRun.scanned(main, R.id.ll_recover_doc);
        assertEquals(1, ((RecyclerView) docs.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(AppRun.texts(docs).contains("report.docx"));
    }

    @Test
    public void feedbackAfterARecoveryReachesTheBackendAsTyped() throws Exception {
        AppRun.logIn(false);
        write("Music/song.mp3");
        Activity list = AppRun.scanned((MainActivity) AppRun.home(), R.id.ll_recover_audio);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppRun.click(rows.getChildAt(0).findViewById(R.id.ck_select));
        AppRun.click(list.findViewById(R.id.ll_recover));
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(2000);
        UserFeedbackListBean stored = AppRun.feedback("找不到我的录音", "13800000000");
        assertEquals("找不到我的录音", stored.getContent());
        assertEquals("13800000000", stored.getContact());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

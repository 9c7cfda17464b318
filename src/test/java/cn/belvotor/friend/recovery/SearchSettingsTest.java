package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.recover.core.mvp.ui.recover.RecoverSettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old video list's search screen and the scan settings screen, on files the test writes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SearchSettingsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        System.setProperty(HttpConstants.BASE_URL_PROPERTY, BackendServer.start());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private void write(String rel) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[40000]); }
    }

    /** Taps the tile and waits for the scan's end (progress 100); returns the list with the result dialog closed. */
    private Activity scan(MainActivity main, int tile) throws Exception {
        Activity list = AppRun.fileTile(main, tile);
        TextView progress = list.findViewById(R.id.tv_progress);
        for (int i = 0; i < 40 && !"100".contentEquals(progress.getText()); i++) {
            AppRun.settle(500);
        }
        assertEquals("100", progress.getText().toString());
        if (AppRun.dialog() != null) {
            AppRun.dialog().dismiss();
        }
        return list;
    }

    @Test
    public void searchFromTheVideoListFindsAFileByName() throws Exception {
        write("Movies/trip.mp4");
        write("Movies/party.mp4");
        Activity list = scan((MainActivity) AppRun.home(), R.id.ll_recover_video);
        Activity search = AppRun.open(list, R.id.iv_search);
        ((EditText) search.findViewById(R.id.searchstock_edit)).setText("party");
        AppRun.settle(500);
        RecyclerView found = search.findViewById(R.id.recycler_search_view);
        AppRun.screenshot(search, "search-file");
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(AppRun.texts(search).contains("party.mp4"));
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
        Activity list = scan(main, R.id.ll_recover_video);
        AppRun.screenshot(list, "settings-video-list");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void feedbackAfterARecoveryReachesTheBackendAsTyped() throws Exception {
        AppRun.logIn(false);
        write("Music/song.mp3");
        Activity list = scan((MainActivity) AppRun.home(), R.id.ll_recover_audio);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppRun.click(rows.getChildAt(0).findViewById(R.id.ck_select));
        AppRun.click(list.findViewById(R.id.ll_recover));
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(2000);
        // the success dialog, then three stars, then the feedback form
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_cancel));
        ((RatingBar) AppRun.dialog().findViewById(R.id.ratingBar)).setRating(3);
        AppRun.click(AppRun.dialog().findViewById(R.id.btn_submit));
        ((TextView) AppRun.dialog().findViewById(R.id.ed_detail)).setText("找不到我的录音");
        ((TextView) AppRun.dialog().findViewById(R.id.ed_relation)).setText("13800000000");
        AppRun.click(AppRun.dialog().findViewById(R.id.btn_submit));
        AppRun.settle(1500);
        UserFeedbackListBean stored = DataManager.getInstance().userFeedbackList("1").compose(RxUtils.handleResult()).blockingFirst().get(0);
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

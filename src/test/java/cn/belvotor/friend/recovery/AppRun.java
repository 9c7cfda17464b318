/*
 * Shared helpers that drive the app under Robolectric the way a user would. The Backend rule calls
 * fresh to reset the app's statics and starts BackendServer before each test, then stops the
 * server after it. launch or home then starts the launcher activity. Every step that clicks or
 * starts a screen ends in settle, so the main looper runs queued UI work and any answers that
 * background HTTP threads have posted. follow builds, in turn, each activity the app asked to
 * start. dialog reads the latest shown dialog, so the dialog helpers rely on the previous step
 * having left the wanted dialog on top.
 */
package cn.belvotor.friend.recovery;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import app.base.AppUtils;
import app.picker.filter.AudioUriHelper;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;
import app.base.manager.EventBus;
import app.recover.filetype.ScanPaths;
import backend.BackendServer;
import cn.misatix.data.http.core.bean.auth.LoginBean;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.http.HttpManager;
import cn.misatix.data.recover.core.recover.dao.ImageScanDataDao;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as Android would: the launcher activity from the manifest, the
 * activities it starts in turn, and the main looper while background work (HTTP) runs.
 */
public class AppRun {

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        // sourceDir is set before any activity is created, so the launcher activity already sees
        // the resource APK path when it starts.
        installApk();
        // Limiting the intent to the app's own package keeps queryIntentActivities to this app's
        // launcher entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first match is taken, and an empty result throws IndexOutOfBoundsException. Setting
        // the class name makes the intent explicit, which start needs because it reads
        // getComponent().
        main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
        return start(main);
    }

    /**
     * Robolectric keeps statics from test to test: points the app's singletons at this test's
     * application and the HTTP client at the current backend URL.
     */
    public static void fresh() throws Exception {
        // This is set before anything else runs, so the app uses this test's application object
        // and not the one Robolectric discarded after the previous test.
        AppUtils.application = RuntimeEnvironment.getApplication();
        // Nulling both instances makes the next getInstance build new ones. Backend.before sets
        // the base URL property right after fresh returns, before any request is made.
        HttpManager.instance = null;
        DataManager.instance = null;
        // a new bus, so the screens of earlier tests no longer answer this test's events
        Field bus = EventBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        // the photo scanner is shared: a new one, without the images of earlier tests
        ImageScanDataDao.instance = null;
        // the recovery folders stay where the first test's storage put them: emptied for this test
        for (String dir : new String[]{ScanPaths.CAMERA_PATH, ScanPaths.MUSIC_RECOVERY_PATH, ScanPaths.DOCUMENT_RECOVERY_PATH}) {
            // listFiles returns null for a folder that does not exist yet, which the loop guard
            // allows for. Only direct entries are deleted: a non-empty subfolder stays, and
            // delete's result is not checked.
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        // Each test gets a new application object with its own ApplicationInfo, so sourceDir has
        // to be set again.
        installApk();
    }

    /**
     * Registers and logs in on the backend, storing the token and user as the login screen does;
     * a VIP after the test's own call marks a VIP order paid.
     */
    public static void logIn(boolean vip) {
        DataManager dm = DataManager.getInstance();
        // nanoTime gives each call its own user name, so repeated calls in one run do not collide
        // with an account that is already registered.
        String username = "user" + System.nanoTime();
        // Each call blocks on blockingFirst until the backend answers, so register, login, order
        // and userDetail run strictly in this order on the test thread.
        dm.regist(username, "secret1").compose(RxUtils.handleResult()).blockingFirst();
        LoginBean login = dm.login("4", "", "", "", "", username, "secret1", "").compose(RxUtils.handleResult()).blockingFirst();
        // The token and user id are written before the order and userDetail requests go out.
        SPUserUitl.set("token", login.getToken());
        SPUserUitl.set("user_id", login.getUser_id());
        if (vip) {
            // The order number comes back from makeOrderOfVip and is marked paid directly on
            // BackendServer, so no payment screen is involved.
            BackendServer.markOrderPaid(dm.makeOrderOfVip("12", "2").compose(RxUtils.handleResult()).blockingFirst().getOrder_sn());
        }
        // userDetail is fetched last, so the stored user data comes after any VIP payment above.
        SPUserUitl.setData(dm.userDetail().compose(RxUtils.handleResult()).blockingFirst());
    }

    /**
     * On a device the app runs from its APK; here that is the build's resource APK, which the app
     * reads for its channel entry.
     */
    public static void installApk() throws Exception {
        Properties config = new Properties();
        // The file is read from the test classpath. If it is absent, getResourceAsStream returns
        // null and load throws.
        try (InputStream in = AppRun.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // A missing key makes getProperty return null, and sourceDir then becomes null.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = config.getProperty("android_resource_apk");
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent must be explicit: a null component throws NullPointerException here, which is
        // why follow skips implicit intents. The cast is unchecked, so a class that is not an
        // Activity fails only when Robolectric builds it.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The new screen gets 300 ms of looper time, and about 120 ms of wall time, to run what it
        // posted while starting.
        settle(300);
        return activity;
    }

    /** Points an implicit intent (a scheme URL) at the app's activity whose manifest intent filter takes it. */
    public static Intent resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // With no matching filter, resolveActivity returns null and the intent comes back
        // unchanged, with no component, so start would then throw.
        return info == null ? intent : intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Runs the main looper for about ms milliseconds of app time, letting background threads answer. */
    public static void settle(long ms) throws InterruptedException {
        // Each pass sleeps 20 ms of wall time and then advances the looper clock by 50 ms. For
        // example, settle(300) runs t = 0, 50, …, 250: 6 passes, 120 ms of wall time and 300 ms of
        // app time. Any ms from 1 to 50 still runs one pass, and 0 runs none.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Follows the activities started from the current one; returns the last one reached. */
    public static Activity follow(Activity current) throws Exception {
        Intent next;
        // getNextStartedActivity removes each intent from the queue, so each one is followed only
        // once. Intents queued by a newly built activity are also reached in this loop. Earlier
        // activities are left as they are, not finished.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                // Implicit intents, such as those for system screens, are dropped, because start
                // needs an explicit component.
                continue;
            }
            current = start(next);
        }
        return current;
    }

    /** Starts the app, agrees to the privacy terms and returns the main screen it opens. */
    public static Activity home() throws Exception {
        Activity welcome = launch();
        // The privacy dialog must be showing: if dialog() returns null, this throws
        // NullPointerException.
        dialog().findViewById(R.id.tv_btn_agree).performClick();
        // Three seconds of app time let the splash's posted work and startup requests run before
        // the started screens are followed.
        settle(3000);
        return follow(welcome);
    }

    /** Clicks a view that starts a screen and returns that screen. */
    public static Activity open(Activity from, int id) throws Exception {
        click(from.findViewById(id));
        return follow(from);
    }

    /**
     * Taps a file-recovery tile of the home tab as a user who grants storage and, in the system
     * picker, the Android/data folder; returns the list screen it opens.
     */
    public static Activity fileTile(MainActivity main, int id) throws Exception {
        // Both permissions are granted before the tap, so the tile's storage check passes without
        // a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.homeFragment.getView().findViewById(id));
        // A dialog still showing after the tap is treated as the folder-access prompt, and its
        // right button opens the system folder picker.
        if (dialog() != null) {
            click(dialog().findViewById(R.id.tv_dialog_right_btn));
            // The picker is never built. Its intent is taken from main's queue, and a result
            // carrying the Android/data tree URI and read and persistable grant flags is delivered
            // back to main.
            Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
            Uri tree = Uri.parse(AudioUriHelper.toTreeUri(AudioUriHelper.ANDROID_DATA_PATH));
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        }
        // follow then builds the list screen that the tile started.
        return follow(main);
    }

    /** Taps the tile and waits for the scan's end (progress 100); returns the list with the result dialog closed. */
    public static Activity scanned(MainActivity main, int tile) throws Exception {
        Activity list = fileTile(main, tile);
        TextView progress = list.findViewById(R.id.tv_progress);
        // The loop polls up to 40 times with settle(500): at most 20 s of app time, or about 8 s
        // of wall time. It stops as soon as the text reads 100, and contentEquals compares that
        // CharSequence directly.
        for (int i = 0; i < 40 && !"100".contentEquals(progress.getText()); i++) {
            settle(500);
        }
        assertEquals("100", progress.getText().toString());
        // The result dialog is closed only if one is showing, so the list is returned with nothing
        // on top.
        if (dialog() != null) {
            dialog().dismiss();
        }
        return list;
    }

    /**
     * From the recover-success dialog: its cancel, three stars, then the feedback form with the
     * given text and contact; returns the feedback the backend stored last.
     */
    public static UserFeedbackListBean feedback(String detail, String contact) throws Exception {
        // dialog() is read again after each click because each click replaces the dialog on top.
        // After cancel, the rating dialog is expected, and its submit opens the form that the
        // second submit sends.
        click(dialog().findViewById(R.id.tv_cancel));
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(3);
        click(dialog().findViewById(R.id.btn_submit));
        ((TextView) dialog().findViewById(R.id.ed_detail)).setText(detail);
        ((TextView) dialog().findViewById(R.id.ed_relation)).setText(contact);
        click(dialog().findViewById(R.id.btn_submit));
        settle(1500);
        // Page "1" is read back and entry 0 is taken as the newest. An empty list throws.
        return DataManager.getInstance().userFeedbackList("1").compose(RxUtils.handleResult()).blockingFirst().get(0);
    }

    /** Each test on fresh statics, with the backend stand-in started and the app pointed at it. */
    public static class Backend extends ExternalResource {
        @Override
        protected void before() throws Throwable {
            // fresh runs before the property is set and before any activity exists. The HTTP
            // singletons it clears are therefore first built after this test's URL is in place.
            fresh();
            // start returns the server's base URL, which the app reads from this system property.
            System.setProperty(HttpConstants.BASE_URL_PROPERTY, BackendServer.start());
        }

        @Override
        protected void after() {
            // Only the server is stopped here. Statics left over from this test are reset by the
            // next test's fresh.
            BackendServer.stop();
        }
    }

    /** Clicks a view the user sees; the screens drop a second click within 300 ms, so it waits that out. */
    public static void click(View view) throws Exception {
        // isShown also requires every ancestor to be visible, so a click on a hidden view fails
        // the test instead of firing silently.
        assertTrue("not on screen", view.isShown());
        // This waits in wall time, not looper time, because the 300 ms click guard counts real
        // time.
        Thread.sleep(350);
        view.performClick();
        settle(300);
    }

    /** Starts the app and logs in a new user, registered through the login screen; returns the main screen. */
    public static Activity loggedIn(String user, String pwd) throws Exception {
        // The user name must not exist on the server yet, because register asserts the success
        // toast.
        Activity main = home();
        Activity my = open(main, R.id.iv_header);
        Activity account = register(my, user, pwd);
        // The ll_loin_dialog click on the login screen opens the account-password dialog that
        // loginInDialog fills in.
        click(account.findViewById(R.id.ll_loin_dialog));
        loginInDialog(user, pwd);
        // The profile screen is finished, so main is returned for the next steps.
        my.finish();
        return main;
    }

    /** Registers through the 注册账号 link of the login screen that the profile opens; returns the login screen. */
    public static Activity register(Activity profile, String user, String pwd) throws Exception {
        Activity account = open(profile, R.id.ll_header);
        Activity regist = open(account, R.id.tv_regist);
        ((EditText) regist.findViewById(R.id.ed_userName)).setText(user);
        ((EditText) regist.findViewById(R.id.ed_key)).setText(pwd);
        ((EditText) regist.findViewById(R.id.ed_key1)).setText(pwd);
        // performClick toggles the box, so this assumes it starts unticked.
        regist.findViewById(R.id.ck_agree).performClick();
        click(regist.findViewById(R.id.btn_submit));
        settle(1500);
        // A name that is already registered, or a password the screen rejects, fails the test
        // here.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        return account;
    }

    /** Fills and submits the account-password dialog (LoginDialog) on top. */
    public static void loginInDialog(String user, String pwd) throws Exception {
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.ed_userName)).setText(user);
        ((TextView) dialog.findViewById(R.id.ed_pwd)).setText(pwd);
        // The box is clicked only when unticked, because a click on a ticked box would untick it.
        if (!((CheckBox) dialog.findViewById(R.id.cb_agrreement)).isChecked()) {
            dialog.findViewById(R.id.cb_agrreement).performClick();
        }
        click(dialog.findViewById(R.id.btn_login));
        settle(1500);
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        // getLatestDialog keeps returning a dialog after it is dismissed. The isShowing check
        // turns that case into null, which callers test for.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts the user sees: the showing dialog's, else the activity's. */
    public static String texts(Activity activity) {
        Dialog dialog = dialog();
        StringBuilder out = new StringBuilder();
        // Only the dialog's view tree is walked while a dialog shows, so the activity's texts are
        // then left out.
        collect(dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not shown cuts off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. Each text is followed by a newline, in depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Writes a PNG of the screen (the showing dialog over it) to target/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 because createBitmap throws on a zero width or height, which a
        // decor view gets when it has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // The screen is dimmed with black at alpha 120 of 255. The dialog is then centred, so
            // a 1080x1920 screen and a 900x600 dialog give an offset of (90, 660). save and
            // restore undo the translation.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // target is resolved against the working directory and is not created here, so a missing
        // folder makes FileOutputStream throw. A file with the same name is overwritten.
        File file = new File("target", name + ".png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}

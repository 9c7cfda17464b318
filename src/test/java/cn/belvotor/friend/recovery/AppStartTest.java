/*
 * Startup tests. Each test launches the launcher activity, answers the privacy dialog, and then
 * checks three things: the stored is_agree_privacy flag, the activity intents the app queued, and
 * which of MainActivity's four tab fragments is visible. nextStarted takes intents off the queue
 * one at a time without building them, so the screens they name never open. tap waits a second of
 * app time before each click to get past the tabs' repeat guard.
 */
package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.dialog.ExitAppDialog;
import backend.BackendServer;
import cn.belvotor.friend.recovery.ui.login.AccountActivity;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;
import cn.belvotor.friend.recovery.ui.other.GuideActivity;
import cn.belvotor.friend.recovery.ui.other.OnlyLookActivity;
import cn.misatix.data.http.core.bean.auth.LoginBean;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: splash and privacy consent, then the main screen's tabs, guide page and exit dialog,
 * with the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The rule resets the statics and starts the server before each test, and stops the server
     * after it.
     */
    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @Test
    public void firstStartAsksConsentAndAgreeingOpensTheHomeTab() throws Exception {
        Activity splash = AppRun.launch();
        AppRun.dialog().findViewById(R.id.tv_btn_agree).performClick();
        AppRun.settle(3000);
        // The consent is stored before the next screen is followed.
        assertTrue((boolean) SPCommonUtil.get("is_agree_privacy", false));
        MainActivity main = (MainActivity) AppRun.follow(splash);
        // The splash finishes itself after starting main.
        assertTrue(splash.isFinishing());
        assertShown(main, main.homeFragment);
        assertTrue(main.llTabHome.isSelected());
    }

    @Test
    public void decliningClosesTheSplash() throws Exception {
        Activity splash = AppRun.launch();
        AppRun.dialog().findViewById(R.id.tv_btn_cansel).performClick();
        AppRun.settle(1000);
        assertTrue(splash.isFinishing());
        assertFalse((boolean) SPCommonUtil.get("is_agree_privacy", false));
        // null means the splash queued no activity after the refusal.
        assertNull(nextStarted());
    }

    @Test
    public void lookOnlyOpensTheBrowseScreenWithoutConsent() throws Exception {
        AppRun.launch();
        // The intent is read straight after the click, with no settle, so the browse screen has to
        // be started within the click itself.
        AppRun.dialog().findViewById(R.id.tv_btn_notagree_use).performClick();
        assertEquals(OnlyLookActivity.class.getName(), nextStarted());
        assertFalse((boolean) SPCommonUtil.get("is_agree_privacy", false));
    }

    @Test
    public void eachTabShowsItsFragmentAndTheOrderTabNeedsLogin() throws Exception {
        MainActivity main = (MainActivity) agree();
        tap(main, R.id.ll_tab_help);
        assertShown(main, main.helpFragment);
        tap(main, R.id.ll_tab_guide);
        assertShown(main, main.guideFragment);
        // not logged in: the account screen opens and the tab stays
        tap(main, R.id.ll_tab_order);
        // nextStarted removes the account intent without building that screen, so main stays on
        // top for the next tap.
        assertEquals(AccountActivity.class.getName(), nextStarted());
        assertShown(main, main.guideFragment);
        tap(main, R.id.ll_tab_home);
        assertShown(main, main.homeFragment);
    }

    @Test
    public void aLoggedInUserSeesTheOrderTab() throws Exception {
        DataManager.getInstance().regist("start_user", "pw1").compose(RxUtils.handleResult()).blockingFirst();
        LoginBean login = DataManager.getInstance().login("4", "", "", "", "", "start_user", "pw1", "")
                .compose(RxUtils.handleResult()).blockingFirst();
        // The token is written before launch, so the order tab already sees a logged-in user on
        // the first tap.
        SPUserUitl.set("token", login.getToken());
        MainActivity main = (MainActivity) agree();
        tap(main, R.id.ll_tab_order);
        assertShown(main, main.orderFragment);
        // No intent is queued, unlike the logged-out case above, where the account screen was
        // started.
        assertNull(nextStarted());
    }

    @Test
    public void aGuideImageOpensItsGuidePage() throws Exception {
        MainActivity main = (MainActivity) agree();
        tap(main, R.id.ll_tab_guide);
        // performClick is used directly, without click's visibility check and wall-clock wait.
        main.guideFragment.getView().findViewById(R.id.iv_gudie_2).performClick();
        GuideActivity guide = (GuideActivity) AppRun.follow(main);
        assertEquals("微信号开头为wxid代表什么？", guide.tvGuideTitle.getText().toString());
    }

    @Test
    public void backKeyOnTheMainScreenShowsTheExitDialogWhoseConfirmClosesTheApp() throws Exception {
        MainActivity main = (MainActivity) agree();
        // a press within 300 ms (wall clock) of resuming is ignored
        AppRun.settle(1000);
        // true means the main screen consumed the back key.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppRun.settle(300);
        assertFalse(main.isFinishing());
        // The exit dialog is a fragment under the tag "dialog". If it was not added, this returns
        // null and the next line throws.
        ExitAppDialog exit = (ExitAppDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(exit.getDialog().isShowing());
        exit.getDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppRun.settle(300);
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTheBackendDownTheStartStillReachesTheMainScreen() throws Exception {
        // the app's base URL now points at a closed loopback port
        BackendServer.stop();
        // Startup has to get past its failed requests and still open the main screen.
        assertTrue(agree() instanceof MainActivity);
    }

    /** Launches the app, agrees to the privacy dialog and returns the screen reached. */
    private static Activity agree() throws Exception {
        Activity splash = AppRun.launch();
        AppRun.dialog().findViewById(R.id.tv_btn_agree).performClick();
        AppRun.settle(3000);
        // These are the same steps as AppRun.home, without the click helper's checks.
        return AppRun.follow(splash);
    }

    private static void tap(Activity activity, int id) throws Exception {
        // the tabs drop a tap within 300 ms (wall clock) of the previous one
        AppRun.settle(1000);
        activity.findViewById(id).performClick();
        AppRun.settle(300);
    }

    private static String nextStarted() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An implicit intent has no component and would throw here. null means the queue is empty.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void assertShown(MainActivity main, Fragment shown) {
        for (Fragment tab : new Fragment[]{main.homeFragment, main.helpFragment, main.guideFragment, main.orderFragment}) {
            // Each tab must be hidden exactly when it is not the expected one, so exactly one
            // fragment shows.
            assertEquals(tab == shown, !tab.isHidden());
        }
        // currentFragment must also be the same fragment object that is showing.
        assertSame(shown, main.currentFragment);
    }
}

/*
 * Runs the account flows end to end against a backend supplied by a JUnit rule, driving the
 * screens through AppRun helpers. The usual path is: open the profile from the home header,
 * register, open the login screen and log in through its dialog. Each test checks both what the
 * user sees (texts and toasts) and the stored state read through SimplifyUtil and SPUserUitl.
 * JUnit makes a new instance for every test, so each test gets a fresh backend and registers its
 * own user name.
 */
package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.scheme.nav.SchemeUrls;
import cn.belvotor.friend.recovery.ui.login.AccountActivity;
import cn.belvotor.friend.recovery.ui.main.activity.MyActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.belvotor.friend.recovery.AppRun.click;
import static cn.belvotor.friend.recovery.AppRun.loginInDialog;
import static cn.belvotor.friend.recovery.AppRun.register;
import static cn.belvotor.friend.recovery.AppRun.open;

/**
 * The account jobs as a user does them: the profile screen from the home header, log in through
 * the login screen, settings (log out, delete account) and register, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @Test
    public void registeredUserLogsInAndTheProfileShowsThem() throws Exception {
        MyActivity my = openProfile();
        // Before login the profile shows the "tap to log in" prompt.
        assertTrue(AppRun.texts(my).contains("点击登录"));
        // Registering must end on the account screen, which is checked by its type.
        assertTrue(register(my, "tester01", "secret01") instanceof AccountActivity);
        Activity account = openLogin(my);
        loginInDialog("tester01", "secret01");
        // A successful login finishes the login screen, and the profile then shows both the user
        // name and the stored user id.
        assertTrue(account.isFinishing());
        String profile = AppRun.texts(my);
        assertTrue(profile, profile.contains("tester01") && profile.contains("ID：" + SimplifyUtil.getUserId()));
        AppRun.screenshot(my, "account-profile");
    }

    @Test
    public void loginIsRefusedWithoutUserNameAndWithWrongPassword() throws Exception {
        register(openProfile(), "tester02", "secret02");
        // other screens open the login screen through its scheme URL
        Activity account = AppRun.start(AppRun.resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(SchemeUrls.loginUrl()))));
        assertTrue(account instanceof AccountActivity);
        // Opens the login dialog on the account screen before the credentials are entered.
        click(account.findViewById(R.id.ll_loin_dialog));
        loginInDialog("", "secret02");
        // An empty user name is refused with the "please enter user name" toast. A wrong password
        // is refused with the "wrong account or password" toast.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        loginInDialog("tester02", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // After both refusals the login screen stays open and no login is stored.
        assertFalse(account.isFinishing());
        assertFalse(SimplifyUtil.checkLogin());
    }

    @Test
    public void logoutClearsTheStoredUser() throws Exception {
        MyActivity my = loggedInProfile("tester03", "secret03");
        Activity settings = open(my, R.id.ll_item_set);
        click(settings.findViewById(R.id.btn_logout));
        click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(1500);
        assertTrue(settings.isFinishing());
        // The default "?" tells a missing key apart from a cleared one: logging out must leave the
        // token stored as an empty string.
        assertEquals("", SPUserUitl.get(SPUserUitl.TOKEN, "?"));
        assertEquals("", SimplifyUtil.getNickName());
        assertTrue(AppRun.texts(my).contains("点击登录"));
    }

    @Test
    public void deleteAccountRemovesTheUser() throws Exception {
        MyActivity my = loggedInProfile("tester04", "secret04");
        // Opens settings from the profile, then the account deletion screen from settings.
        Activity delete = open(open(my, R.id.ll_item_set), R.id.ll_item_unsubscribe);
        click(delete.findViewById(R.id.btn_submit));
        click(AppRun.dialog().findViewById(R.id.tv_dialog_right_btn));
        AppRun.settle(1500);
        assertFalse(SimplifyUtil.checkLogin());
        // back on the home screen; the stand-in no longer knows the user
        my = (MyActivity) open(AppRun.follow(delete), R.id.iv_header);
        openLogin(my);
        loginInDialog("tester04", "secret04");
        // Logging in as the deleted user now fails with the wrong-credentials toast.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app, agrees to the privacy terms and opens the profile from the home header. */
    private static MyActivity openProfile() throws Exception {
        return (MyActivity) open(AppRun.home(), R.id.iv_header);
    }

    /**
     * Registers the user and logs in, asserting the login is stored before the caller goes on.
     * That way any later failure belongs to the step under test.
     */
    private static MyActivity loggedInProfile(String user, String pwd) throws Exception {
        MyActivity my = openProfile();
        register(my, user, pwd);
        openLogin(my);
        loginInDialog(user, pwd);
        assertTrue(SimplifyUtil.checkLogin());
        return my;
    }

    /**
     * Opens the login screen from the profile header and then its login dialog; callers fill the
     * dialog with loginInDialog.
     */
    private static Activity openLogin(MyActivity my) throws Exception {
        Activity account = open(my, R.id.ll_header);
        click(account.findViewById(R.id.ll_loin_dialog));
        return account;
    }
}

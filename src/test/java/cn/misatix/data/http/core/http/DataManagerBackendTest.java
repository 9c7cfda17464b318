/*
 * Exercises DataManager end to end over HTTP against BackendServer: registration, login, user
 * detail, VIP orders and payment, feedback, and an ended session. setUp re-initialises the app
 * utilities and fixes the channel. It also makes RxJava's io and main schedulers run inline and
 * clears the HttpManager and DataManager singletons, so each test builds them anew. Every test
 * registers its own user named from System.nanoTime(), so tests share one in-memory server without
 * clashing. RxUtils.handleResult turns a failed status into a ServerException that carries the
 * server's message; blockingFirst then waits for the first value or throws.
 */
package cn.misatix.data.http.core.http;

import android.app.Application;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.base.AppUtils;
import app.ui.widget.ApiErrorObserver;
import backend.BackendServer;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.LoginBean;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * DataManager against the backend stand-in (stubs/backend) on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataManagerBackendTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Set before any test builds DataManager, since setUp clears the singletons and they are
        // built again on first use.
        System.setProperty(HttpConstants.BASE_URL_PROPERTY, BackendServer.start());
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
        // Cleared so later test classes in the same JVM do not inherit the URL of a stopped
        // server.
        System.clearProperty(HttpConstants.BASE_URL_PROPERTY);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.application = app;
        AppUtils.initUtilsLibrary(app);
        // no APK to read the channel from under Robolectric
        HttpDataChannelUtil.setChannel("huawei");
        // requests run on the calling thread, so each call finishes before the next line
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Trampolines on both schedulers make the subscribeWith in expiredTokenLogsOut deliver
        // onError before its assertions run, even through rxSchedulerHelper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        HttpManager.instance = null;
        // The test shares the package of these classes, so it can null the fields. The next
        // getInstance then builds new instances under the settings made above.
        DataManager.instance = null;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // Restores the real schedulers so other test classes are not left running inline.
        RxAndroidPlugins.reset();
    }

    private static DataManager dm() {
        return DataManager.getInstance();
    }

    /** Registers a new account and logs in with it; the token is stored as the app does. */
    private static String registerAndLogin(String password) {
        String username = "user" + System.nanoTime();
        dm().regist(username, password).compose(RxUtils.handleResult()).blockingFirst();
        LoginBean login = login(username, password).blockingFirst();
        // Later requests, and SimplifyUtil.getUserId and checkLogin, read the token and user id
        // back from SPUserUitl.
        SPUserUitl.set("token", login.getToken());
        SPUserUitl.set("user_id", login.getUser_id());
        return username;
    }

    private static io.reactivex.Observable<LoginBean> login(String username, String password) {
        // Only the username and password vary between calls; the other arguments stay fixed.
        return dm().login("4", "", "", "", "", username, password, "").compose(RxUtils.handleResult());
    }

    @Test
    public void loginSucceeds() {
        String username = "user" + System.nanoTime();
        String openid = dm().regist(username, "secret1").compose(RxUtils.handleResult()).blockingFirst().getopenid();
        assertFalse(openid.isEmpty());

        LoginBean login = login(username, "secret1").blockingFirst();
        assertFalse(login.getToken().isEmpty());
        assertFalse(login.getUser_id().isEmpty());
    }

    @Test
    public void loginWithWrongPasswordFails() {
        String username = "user" + System.nanoTime();
        dm().regist(username, "secret1").compose(RxUtils.handleResult()).blockingFirst();

        // test() subscribes a TestObserver. The login must emit no bean and fail with a
        // ServerException whose message is the server's "wrong account or password" text.
        login(username, "wrong").test()
                .assertNoValues()
                .assertError(e -> e instanceof ServerException && e.getMessage().equals("账号或密码错误"));
    }

    @Test
    public void userDetailAfterLogin() {
        String username = registerAndLogin("secret2");

        UserDetailBean detail = dm().userDetail().compose(RxUtils.handleResult()).blockingFirst();
        assertEquals(SimplifyUtil.getUserId(), detail.getUser_id());
        assertEquals(username, detail.getNickname());
        assertEquals(0L, detail.getVip_end_time());
        // the response set the server clock, so a new account is not VIP
        assertTrue(HttpConstants.server_time > 0);
        SPUserUitl.setData(detail);
        // checkIsGoh reads the stored detail, so setData comes first. With vip_end_time 0 the user
        // is not VIP whatever the server time.
        assertFalse(SimplifyUtil.checkIsGoh());
    }

    @Test
    public void orderIsUnpaidUntilMarkedPaid() {
        registerAndLogin("secret3");

        MakeOrderBean order = dm().makeOrderOfVip("12", "1").compose(RxUtils.handleResult()).blockingFirst();
        assertNotNull(order.getOrder_sn());
        // A new order reads back with pay_status 1 (unpaid). After markOrderPaid, the next read
        // gives 2.
        assertEquals(1, dm().callbackGetOrderDetail(order.getOrder_sn()).compose(RxUtils.handleResult())
                .blockingFirst().getPay_status());

        // only the test marks it paid; then the VIP time shows in the user detail
        assertTrue(BackendServer.markOrderPaid(order.getOrder_sn()));
        assertEquals(2, dm().callbackGetOrderDetail(order.getOrder_sn()).compose(RxUtils.handleResult())
                .blockingFirst().getPay_status());
        // The detail is fetched again and stored, because checkIsGoh only sees what setData last
        // saved.
        SPUserUitl.setData(dm().userDetail().compose(RxUtils.handleResult()).blockingFirst());
        assertTrue(SimplifyUtil.checkIsGoh());
    }

    @Test
    public void feedbackAddedThenListed() {
        registerAndLogin("secret4");

        // feedBackAdd has no handleResult here, so its raw status is checked: 1 means success.
        BaseResponse added = dm().feedBackAdd("聊天记录找不回来", "13800000000").blockingFirst();
        assertEquals(1, added.getStatus());

        List<UserFeedbackListBean> list = dm().userFeedbackList("1").compose(RxUtils.handleResult()).blockingFirst();
        // The user is new, so page 1 holds exactly the one feedback just added.
        assertEquals(1, list.size());
        assertEquals("聊天记录找不回来", list.get(0).getContent());
        assertEquals(0, dm().userUnreadFeedbackCount().compose(RxUtils.handleResult())
                .blockingFirst().getUser_unread_feedback_count());
    }

    @Test
    public void expiredTokenLogsOut() {
        registerAndLogin("secret5");
        String token = SimplifyUtil.getToken();
        // the server ends the session; the app still holds the old token
        assertEquals(1, dm().logout().blockingFirst().getStatus());
        // Written back so the stored token is the one the server has just ended, and checkLogin
        // still reports a login.
        SPUserUitl.set("token", token);
        assertTrue(SimplifyUtil.checkLogin());

        AtomicReference<Throwable> error = new AtomicReference<>();
        dm().userDetail().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean bean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.set(e);
                        // super.onError runs ApiErrorObserver's own handling, which the last
                        // assertions expect to clear the local user.
                        super.onError(e);
                    }
                });

        assertTrue(error.get() instanceof ServerException);
        // -10022 is the code BackendServer uses for a missing or expired token.
        assertEquals(-10022, ((ServerException) error.get()).getCode());
        // ApiErrorObserver cleared the local user
        assertFalse(SimplifyUtil.checkLogin());
        assertEquals(SPUserUitl.DEF_USERID, SimplifyUtil.getUserId());
    }
}

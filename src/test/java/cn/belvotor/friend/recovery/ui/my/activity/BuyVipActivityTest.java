/*
 * Tests the VIP purchase screen under Robolectric against BackendServer, a local HTTP server that
 * keeps accounts and orders in memory. Each test reaches BuyVipActivity either from the home
 * banner or by resolving the vipCombo scheme URL through the manifest. It then clicks real views
 * and calls AppRun.settle so the screen's requests and callbacks finish before it reads anything.
 * Results are checked on the activity's fields, in SPUserUitl and SimplifyUtil, and on the server
 * itself through DataManager.
 */
package cn.belvotor.friend.recovery.ui.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.scheme.nav.SchemeUrls;
import backend.BackendServer;
import cn.belvotor.friend.recovery.AppRun;
import cn.belvotor.friend.recovery.R;
import cn.belvotor.friend.recovery.ui.login.AccountActivity;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP page (BuyVipActivity) against the backend stand-in: its goods, an order that the payment
 * stand-ins leave unpaid, the pending-order check on resume, and the login gate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class BuyVipActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // BackendServer.start returns the base URL of a fresh server. It is set once for the whole
        // class, so every test here shares one server and the accounts and orders left by earlier
        // tests.
        System.setProperty(HttpConstants.BASE_URL_PROPERTY, BackendServer.start());
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test. loggedOutUserIsAskedToLogIn never logs out itself, so it relies
        // on no login being carried over from an earlier test.
        AppRun.fresh();
    }

    /** The vipCombo scheme URL that other screens open, resolved through the manifest. */
    private static Intent vipComboUrl() {
        return AppRun.resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(SchemeUrls.vipComboUrl("test"))));
    }

    private static int payStatus(String orderSn) {
        // Reads the order back from the server the way the app does. blockingFirst waits for the
        // answer. In DataManagerBackendTest, pay_status is 1 for a new order and 2 once
        // BackendServer.markOrderPaid has run.
        return DataManager.getInstance().callbackGetOrderDetail(orderSn).compose(RxUtils.handleResult()).blockingFirst().getPay_status();
    }

    @Test
    public void homeBannerOpensVipPageWithTheGoods() throws Exception {
        Activity screen = AppRun.launch();
        AppRun.dialog().findViewById(R.id.tv_btn_agree).performClick();
        // Gives the screen after the privacy dialog 3000 ms to load the home data, including the
        // banner, before the test follows it.
        AppRun.settle(3000);
        screen = AppRun.follow(screen);
        // the stand-in's home ad is a type-4 banner: the VIP page
        ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0).performClick();
        Activity vip = AppRun.follow(screen);
        AppRun.settle(1000);

        assertTrue(vip instanceof BuyVipActivity);
        String texts = AppRun.texts(vip);
        assertTrue(texts, texts.contains("月度会员") && texts.contains("年度会员") && texts.contains("永久会员"));
        // purchase history in the marquee; the first combo is chosen and priced on the pay bar
        assertTrue(texts, texts.contains("开通了年度会员"));
        // The first combo is preselected, so its price of 38.00 shows on the pay bar before any
        // click.
        assertEquals("38.00", ((BuyVipActivity) vip).tvSubmitPrice.getText().toString());
        // the promotion goods wait for the back press
        assertEquals("14", ((BuyVipActivity) vip).vipGoodsId);
        // NATIVE graphics mode and the fixed 360x740 dp qualifier make this a real rendered image
        // of a fixed size.
        AppRun.screenshot(vip, "vip_page");
    }

    @Test
    public void chosenPackageAndChannelMakeAnUnpaidOrder() throws Exception {
        AppRun.logIn(false);
        BuyVipActivity vip = (BuyVipActivity) AppRun.start(vipComboUrl());
        AppRun.settle(1000);

        RecyclerView combos = vip.findViewById(R.id.rv_combo);
        // Child 1 is the second laid-out combo, so the settle above must have let the list bind.
        // The assertion below expects it to be goods 12.
        combos.getChildAt(1).performClick();
        vip.payChannelView.findViewById(R.id.ll_ali).performClick();
        // The pay bar makes the order with the chosen goods and channel. The 1500 ms settle lets
        // the order request and the payment call finish.
        vip.findViewById(R.id.ll_container_pay).performClick();
        AppRun.settle(1500);

        assertEquals("12", vip.goodsId);
        assertNotNull(vip.orderSn);
        // the Alipay stand-in answers unpaid: the order stays unpaid and the user is no VIP
        assertEquals(1, payStatus(vip.orderSn));
        assertFalse(SimplifyUtil.checkIsGoh());
        // vip_end_time is read from the server, not from local data, so it proves the server gave
        // no VIP time.
        assertEquals(0L, DataManager.getInstance().userDetail().compose(RxUtils.handleResult()).blockingFirst().getVip_end_time());
    }

    @Test
    public void paidH5OrderMakesUserVipOnResume() throws Exception {
        AppRun.logIn(false);
        // the server offers WeChat H5 first
        SPCommonUtil.set("show_pay_channel", "6,2");
        // Built with a controller, unlike AppRun.start, so the test can drive pause, stop, restart
        // and resume by hand. No channel is clicked, so the first channel in show_pay_channel is
        // used.
        ActivityController<BuyVipActivity> page = Robolectric.buildActivity(BuyVipActivity.class, vipComboUrl()).setup();
        AppRun.settle(1000);
        page.get().findViewById(R.id.ll_container_pay).performClick();
        AppRun.settle(1500);
        String orderSn = page.get().orderSn;
        // The order number is saved under pay_order_sn, which the resume check below relies on to
        // find the order.
        assertEquals(orderSn, SPUserUitl.get("pay_order_sn", ""));

        // getNextStartedActivity pops the intent the page started, here the H5 confirm page
        // instead of an in-app payment.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5PayConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The VIP page is moved to the background as it would be behind the H5 page, so the later
        // restart and resume fire its resume path.
        page.pause().stop();
        Activity h5 = AppRun.start(next);
        assertFalse(SimplifyUtil.checkIsGoh());

        // paid outside the app; the user leaves the H5 page by its back arrow
        assertTrue(BackendServer.markOrderPaid(orderSn));
        h5.findViewById(R.id.iv_back).performClick();
        // On resume the page is expected to look up the saved order, find it paid, mark the user
        // VIP and clear pay_order_sn to "".
        page.restart().resume();
        AppRun.settle(1500);

        assertTrue(SimplifyUtil.checkIsGoh());
        assertEquals("", SPUserUitl.get("pay_order_sn", ""));
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() throws Exception {
        BuyVipActivity vip = (BuyVipActivity) AppRun.start(vipComboUrl());
        AppRun.settle(1000);
        // Without logIn the page shows guest-mode text ("游客模式").
        assertTrue(AppRun.texts(vip).contains("游客模式"));

        vip.findViewById(R.id.ll_container_pay).performClick();
        AppRun.settle(300);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        // The pay bar opened AccountActivity instead of making an order, so orderSn is still null.
        assertNull(vip.orderSn);
    }

    @Test
    public void backFromTheVipPageOffersTheTrialFirst() throws Exception {
        AppRun.home();
        // a channel where the server leaves the praise offer open
        SPCommonUtil.set(SPCommonUtil.PRAISE_CLOSE, 0);
        BuyVipActivity vip = (BuyVipActivity) AppRun.start(vipComboUrl());
        AppRun.settle(1000);
        // Called directly on the activity. With the praise offer open, the back press is held: the
        // trial dialog shows and the activity keeps running.
        vip.onBackPressed();
        AppRun.settle(300);
        assertTrue(vip.experienceDialog.dialog.isShowing());
        assertFalse(vip.isFinishing());
    }
}

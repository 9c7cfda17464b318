/*
 * Booking and order tests for engineer help. loggedIn registers a user through the UI, and each
 * test uses its own name. book opens a free-booking tile and submits a phone number. orderTab
 * finishes the booking screen, switches main to the order tab and reads the newest order from
 * orderAdapter. BackendServer is also called directly, to move an order to finished. NATIVE
 * graphics mode makes Robolectric draw real pixels, so the screenshots show the screens as
 * rendered.
 */
package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;
import cn.misatix.app.general.module.mvp.feedback.FeedBackActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV4Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListV3Activity;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.ordercoder.activity.CoderFileterActivity;
import cn.misatix.data.ordercoder.activity.CoderListActivity;

import static cn.belvotor.friend.recovery.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Engineer bookings from the home tiles, the order tab, rating a finished order, the engineer
 * list's level filter and feedback from the Help tab, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineerBookingTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @Test
    public void freeBookingFromAHomeTileIsListedOnTheOrderTab() throws Exception {
        // Every test logs in under its own name, so its order list holds only the orders it made
        // itself.
        MainActivity main = (MainActivity) AppRun.loggedIn("booker01", "secret01");
        PayWxOrderV4Activity booking = book(main, R.id.ll_wx_backup);
        // The booking screen's explanation list has to hold exactly these lines, in this order,
        // for the backup tile.
        assertEquals(Arrays.asList("免费预约微信好友备份", "工程师协助备份好友列表", "换机、误删后可随时找回"), booking.explainAdapter.getData());
        assertTrue(AppRun.texts(booking).contains("预约成功，工程师将在24小时内联系您，请保持电话畅通"));
        RecoveryOrderBean order = orderTab(main, booking);
        assertEquals(22, order.getRecover_type());
        assertEquals("待工程师联系", order.getStatus_user_txt());
        assertTrue(AppRun.texts(main).contains("免费"));
        AppRun.screenshot(main, "order-tab");
    }

    @Test
    public void paidBookingShowsTheGoodsPriceAndMakesAnUnpaidOrder() throws Exception {
        MainActivity main = (MainActivity) AppRun.loggedIn("booker02", "secret02");
        // This tile is opened with open rather than book, because book asserts the free-booking
        // label.
        PayWxOrderV4Activity booking = (PayWxOrderV4Activity) AppRun.open(main, R.id.ll_qq_msg_del);
        assertEquals("88.00", booking.priceText.getText().toString());
        booking.phoneEdit.setText("13800138000");
        // The pay button shows two dialogs before the order is made.
        click(booking.findViewById(R.id.ll_container_pay));
        // the agreement notice, then the tip before paying
        click(AppRun.dialog().findViewById(R.id.tv_back_home));
        click(AppRun.dialog().findViewById(R.id.tv_sure));
        AppRun.settle(1500);
        RecoveryOrderBean order = orderTab(main, booking);
        assertEquals(17, order.getRecover_type());
        assertEquals("88.00", order.getOrder_money());
        assertEquals("待支付", order.getStatus_user_txt());
    }

    @Test
    public void aFinishedOrderCanBeRated() throws Exception {
        MainActivity main = (MainActivity) AppRun.loggedIn("booker03", "secret03");
        RecoveryOrderBean order = orderTab(main, book(main, R.id.ll_lh_friend));
        // true means the server found the order by its number and marked it finished.
        assertTrue(BackendServer.finishRecoveryOrder(order.getSn()));
        // The order list is reloaded from the backend, so row 0 picks up the finished status and
        // its evaluate button.
        main.orderFragment.refreshOrderList();
        AppRun.settle(1500);
        // getViewByPosition needs row 0 to be laid out. The evaluate click opens the rating dialog
        // that the next lines fill in.
        click(main.orderFragment.orderAdapter.getViewByPosition(0, R.id.tv_evaluate));
        click(AppRun.dialog().findViewById(R.id.ll_q1_a1));
        click(AppRun.dialog().findViewById(R.id.ll_q2_a1));
        ((EditText) AppRun.dialog().findViewById(R.id.et_content)).setText("工程师很耐心");
        click(AppRun.dialog().findViewById(R.id.tv_submit));
        AppRun.settle(1000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The list is reloaded again, so the status shown comes from the backend after the comment
        // was submitted.
        main.orderFragment.refreshOrderList();
        AppRun.settle(1500);
        assertEquals("已评价", main.orderFragment.orderAdapter.getData().get(0).getStatus_user_txt());
    }

    @Test
    public void theLevelFilterNarrowsTheEngineerList() throws Exception {
        // home only gets past the consent dialog. The engineer list is then started directly with
        // the extras that newArguments(2) builds.
        AppRun.home();
        WxCoderListV3Activity list = (WxCoderListV3Activity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), WxCoderListV3Activity.class)
                .putExtras(WxCoderListV3Activity.newArguments(2)));
        assertEquals(3, list.engineerAdapter.getData().size());
        click(list.findViewById(R.id.ll_filter_level));
        // The level picker is a popup, so its list is looked up in the popup's content view and
        // not in the activity.
        RecyclerView levels = list.levelDatepicker.getContentView().findViewById(R.id.lv_main);
        // 高级工程师
        click(levels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_pic));
        AppRun.settle(1000);
        // Of the three engineers listed before, only one remains after the filter.
        assertEquals(1, list.engineerAdapter.getData().size());
        assertEquals("李工", list.engineerAdapter.getData().get(0).getName());
        AppRun.screenshot(list, "engineers-senior");
    }

    @Test
    public void feedbackStoresTheTextAndTheContactAsTyped() throws Exception {
        MainActivity main = (MainActivity) AppRun.loggedIn("booker04", "secret04");
        // The feedback entry sits on the Help tab, so the tab is opened first.
        click(main.llTabHelp);
        FeedBackActivity feedback = (FeedBackActivity) AppRun.open(main, R.id.ll_item_feedback);
        AppRun.settle(1000);
        // 暂无反馈消息 while nothing is listed, gone once the feedback is
        assertTrue(feedback.findViewById(R.id.tv_hit).isShown());
        // The add button opens the form dialog that the next lines fill in and submit.
        click(feedback.findViewById(R.id.ll_container_add));
        ((EditText) AppRun.dialog().findViewById(R.id.ed_detail)).setText("导出的聊天记录缺少图片");
        ((EditText) AppRun.dialog().findViewById(R.id.ed_relation)).setText("13900139000");
        click(AppRun.dialog().findViewById(R.id.btn_submit));
        AppRun.settle(1500);
        // After submitting, the screen's own adapter is read, so the new row has to have been
        // listed without reopening the screen.
        UserFeedbackListBean stored = feedback.adapter.getData().get(0);
        assertEquals("导出的聊天记录缺少图片", stored.getContent());
        assertEquals("13900139000", stored.getContact());
        assertFalse(feedback.findViewById(R.id.tv_hit).isShown());
    }

    @Test
    public void theManualRecoveryListShowsTheEngineersForTheChosenNeeds() throws Exception {
        AppRun.home();
        // The needs screen is started directly after home has passed the consent dialog.
        CoderFileterActivity needs = (CoderFileterActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CoderFileterActivity.class));
        // 找回微信好友
        click(needs.filterRecycler.findViewHolderForAdapterPosition(0).itemView);
        CoderListActivity list = (CoderListActivity) AppRun.open(needs, R.id.tv_next);
        assertEquals(2, list.coders.size());
        click(list.coderRecycler.findViewHolderForAdapterPosition(0).itemView);
        // follow builds the screen the row click started, and its visible texts are collected.
        String detail = AppRun.texts(AppRun.follow(list));
        // The collected texts are passed as the failure message, so a failure shows what the
        // screen held.
        assertTrue(detail, detail.contains("李工") && detail.contains("49"));
    }

    /** Opens a free booking tile and books with a phone number. */
    private static PayWxOrderV4Activity book(Activity main, int tile) throws Exception {
        PayWxOrderV4Activity booking = (PayWxOrderV4Activity) AppRun.open(main, tile);
        // Only free-booking tiles are accepted here, because the label must read exactly as
        // expected.
        assertEquals("免费预约", booking.submitButton.getText().toString());
        AppRun.settle(500);
        AppRun.screenshot(booking, "booking");
        booking.phoneEdit.setText("13800138000");
        click(booking.findViewById(R.id.ll_container_pay));
        // The extra second lets the booking request answer and the screen show its result.
        AppRun.settle(1000);
        return booking;
    }

    /** Leaves the booking screen for the order tab; returns the newest order listed. */
    private static RecoveryOrderBean orderTab(MainActivity main, Activity booking) throws Exception {
        // The booking screen is finished, so the order tab is clicked on main and main becomes the
        // last screen the test uses.
        booking.finish();
        click(main.llTabOrder);
        AppRun.settle(1500);
        // Row 0 is taken as the order just made. Each test's user has only its own orders, and an
        // empty list throws.
        return main.orderFragment.orderAdapter.getData().get(0);
    }
}

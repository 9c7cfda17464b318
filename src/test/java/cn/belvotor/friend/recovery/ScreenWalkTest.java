package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListV3Activity;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens within three touches of the start on a 360 by 740 dp phone, walked by touch: each
 * control tapped has a size, lies on the screen and takes the touch itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @Test
    public void theScreensNearTheStartAreWalkedByTouch() throws Exception {
        Activity splash = AppRun.launch();
        touch(AppRun.dialog().findViewById(R.id.tv_btn_agree));
        AppRun.settle(3000);
        Activity main = AppRun.follow(splash);
        for (int tab : new int[]{R.id.ll_tab_help, R.id.ll_tab_guide, R.id.ll_tab_home}) {
            touch(main.findViewById(tab));
        }

        Activity my = open(main, main.findViewById(R.id.iv_header));
        Activity vip = open(my, my.findViewById(R.id.ll_item_vip));
        RecyclerView combos = vip.findViewById(R.id.rv_combo);
        touch(combos.getChildAt(1).findViewById(R.id.ll_container));
        onScreen(vip.findViewById(R.id.ll_container_pay));
        vip.finish();
        my.finish();

        Activity recovery = open(main, main.findViewById(R.id.rl_wx_friend));
        WxCoderListV3Activity engineers = (WxCoderListV3Activity) open(recovery, recovery.findViewById(R.id.ll_contact));
        touch(engineers.findViewById(R.id.ll_filter_level));
        RecyclerView levels = engineers.levelDatepicker.getContentView().findViewById(R.id.lv_main);
        touch(levels.getChildAt(1).findViewById(R.id.fl_pic));
        RecyclerView coders = engineers.findViewById(R.id.rv_coder);
        Activity detail = open(engineers, coders.getChildAt(0));
        touch(detail.findViewById(R.id.ll_container_pay));
        AppRun.screenshot(detail, "walk-engineer");
    }

    /** Touches a view that starts a screen and returns that screen. */
    private static Activity open(Activity from, View view) throws Exception {
        touch(view);
        return AppRun.follow(from);
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }

    /** A view the user sees whole: it has a size and lies on the screen. */
    private static void onScreen(View view) {
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        Rect seen = new Rect();
        int[] at = new int[2];
        view.getRootView().getLocationOnScreen(at);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        assertTrue(name + " is off the screen", view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight()
                && at[0] + seen.right <= screen.widthPixels && at[1] + seen.bottom <= screen.heightPixels);
    }

    /** Taps the middle of the view as a finger does; the view itself must take the touch. */
    private static void touch(View view) throws Exception {
        onScreen(view);
        Thread.sleep(350);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(name(view) + " is not reached by a touch", view.isPressed());
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle(300);
    }
}

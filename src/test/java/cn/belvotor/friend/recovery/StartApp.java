package cn.belvotor.friend.recovery;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import cn.misatix.data.http.core.config.HttpConstants;

/**
 * The start: the backend stand-in on loopback, then the app as Android starts it (the manifest's
 * application, then its launcher). Prints the texts of the screen reached and writes a screenshot
 * to target/start.png. With -Dstart.agree=true it agrees to the privacy dialog and goes on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty(HttpConstants.BASE_URL_PROPERTY, BackendServer.start());
        try {
            Activity screen = AppRun.launch();
            if (Boolean.getBoolean("start.agree") && AppRun.dialog() != null) {
                AppRun.dialog().findViewById(R.id.tv_btn_agree).performClick();
                AppRun.settle(3000);
            }
            screen = AppRun.follow(screen);
            AppRun.settle(1000);
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            System.out.print(AppRun.texts(screen));
            System.out.println("screenshot: " + AppRun.screenshot(screen, "start").getAbsolutePath());
        } finally {
            BackendServer.stop();
        }
    }
}

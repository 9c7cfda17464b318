/*
 * A plain View that reports Home, Back and Menu key presses to an optional KeyEventListener. Key
 * presses reach onKeyDown only while this view holds focus.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class MonitorView  extends View {
    /**
     * May be null; each callback call is guarded.
     */
    public KeyEventListener keyListener;
    public final static String labelText="打印";
    public void setListener(KeyEventListener listener) {
        this.toString();
        this.keyListener = listener;
    }
    /**
     * Each method is called once for each matching key-down event that this view receives.
     */
    public interface KeyEventListener{
        void onMenuKey();
        void onBackKey();
        void onHomeKey();
    }

    public MonitorView(Context context) {
        super(context);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Home and Menu notify the listener and still fall through to the default View
            // handling.
            case KeyEvent.KEYCODE_HOME: {
                if (keyListener!=null) {
                    keyListener.onHomeKey();
                }
            }
            break;
            // Back is reported and then consumed by returning true, so the default handling never
            // sees it.
            case KeyEvent.KEYCODE_BACK: {
                String aa="KeyEvent.KEYCODE_BACK"+keyListener;
                this.toString();
                if (keyListener!=null) {
                    keyListener.onBackKey();
                }
                return true;
            }
            // Volume keys go straight to the default handling.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                break;
            case KeyEvent.KEYCODE_MENU: {
                if (keyListener!=null) {
                    keyListener.onMenuKey();
                }
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode,event);
    }
}

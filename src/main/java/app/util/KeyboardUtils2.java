/*
 * Keyboard helpers: one decides whether a touch lands outside an EditText's on-screen bounds, and
 * the other hides the soft keyboard for a view's window.
 */
package app.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils2 {



    /**
     * Returns false for null or non-EditText views. Bounds come from the window location, so event
     * coordinates must be window-relative. Edges are exclusive: for an EditText at (100,200) sized
     * 300×50, x=100 counts as outside.
     */
    public static boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left
                    + view.getWidth();
            boolean isInner = motionEvent.getX() > left && motionEvent.getX() < right &&
                    motionEvent.getY() > top && motionEvent.getY() < bottom;
            return !isInner;
        }
        return false;
    }

    /**
     * Any exception raised here is printed and swallowed.
     */
    public static void hideKeyboard(View v) {
        try {
            InputMethodManager mInputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Turns a horizontal drag on a row into a scroll of this view's content, so the second child,
 * placed just past the right edge, slides into view. onInterceptTouchEvent sees touches first and
 * takes over once a mostly horizontal move passes the touch slop. onTouchEvent then follows the
 * finger, clamped between 0 and the menu width. On release setSlideState settles open or closed
 * with a Scroller that computeScroll advances frame by frame. isOpen is the settled state:
 * onLayout restores it after any relayout, and the listener hears of it only when it changes.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Swipe-to-reveal row: the first child is the row, the second the menu lying to its right.
 * Swiping left scrolls the menu into view; a swipe past half the menu width opens it.
 */
public class SlideLayout extends ViewGroup {

    /**
     * onPreSlide is asked each time a drag is about to begin; onSlideStateChanged fires only on a
     * real change between open and closed, as soon as the settle starts.
     */
    public interface SlideStateListener {
        /**
         * Called when a swipe starts; returning true cancels it.
         */
        boolean onPreSlide(SlideLayout slideLayout);

        void onSlideStateChanged(SlideLayout slideLayout, boolean isOpen);
    }

    /**
     * Drives the settle animation; its offsets are applied in computeScroll.
     */
    public Scroller scroller;
    /**
     * Distance in pixels, scaled for the device, that a move must exceed before it can count as a
     * drag.
     */
    public int touchSlop;
    public SlideStateListener listener;
    /**
     * Settled state only: it changes when a settle starts, not when the scroll ends, and a drag in
     * progress leaves it alone.
     */
    public boolean isOpen;
    /**
     * True from startDrag until the finger lifts or the gesture is cancelled; reset on each
     * ACTION_DOWN seen while intercepting.
     */
    public boolean dragging;
    /**
     * Touch-down point, used to judge slop and direction for the whole gesture.
     */
    public float downX;
    public float downY;
    /**
     * Previous x of the drag, so each move scrolls by the change since the last event only.
     */
    public float lastX;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(SlideStateListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void close() {
        setSlideState(false, true);
    }

    public void open() {
        setSlideState(true, true);
    }

    /**
     * Opens or closes the menu, scrolling smoothly when animate is set.
     */
    public void setSlideState(boolean open, boolean animate) {
        // Open means scrolling by exactly the menu's measured width, so before the first measure,
        // or with no second child, both states scroll to 0.
        int target = open ? getMenuWidth() : 0;
        // Stops a running settle so its frames do not fight the new target.
        scroller.forceFinished(true);
        if (animate) {
            // Starts from the current offset, so a half-open row animates only the distance left,
            // e.g. from 70 to 0 by -70 over 250 ms.
            scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
            postInvalidateOnAnimation();
        } else {
            scrollTo(target, 0);
        }
        // The listener is told at most once per change, even when the same state is asked for
        // again.
        if (isOpen != open) {
            isOpen = open;
            if (listener != null) {
                listener.onSlideStateChanged(this, open);
            }
        }
    }

    public int getMenuWidth() {
        // 0 without a second child, which keeps every scroll clamped to 0 and the row fixed.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The row fills the full width exactly, and its height becomes this view's height.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu gets at most the full width but exactly the row's height, so it matches the
            // row top to bottom.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu starts at x = width, just past the right edge, so it shows only while
            // scrollX is positive.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
        // keep the open state after a relayout
        scrollTo(isOpen ? getMenuWidth() : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here takes the gesture away from the row's children, which then receive a
        // cancel.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Needs both a move past the slop and more horizontal than vertical travel, so
                // vertical gestures are left alone. With slop 8, dx -20 and dy 5 start a drag; dx
                // -20 and dy 30 do not.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    return startDrag(ev);
                }
                break;
            default:
                break;
        }
        return false;
    }

    public boolean startDrag(MotionEvent ev) {
        // A listener returning true keeps the gesture with the children and leaves dragging false.
        if (listener != null && listener.onPreSlide(this)) {
            return false;
        }
        dragging = true;
        // Resetting lastX here means the slop distance already travelled is not applied, so the
        // row does not jump on the first move.
        lastX = ev.getX();
        // Stops ancestors from intercepting the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Claims the gesture when no child took the down event, so later moves reach this
            // method.
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    // Unlike the intercept path, direction is not checked here; a move past the
                    // slop that the listener vetoes is reported as not handled.
                    if (Math.abs(dx) > touchSlop && !startDrag(ev)) {
                        return false;
                    }
                }
                if (dragging) {
                    // Moving the finger left raises scrollX: lastX 300 to x 280 with scrollX 0
                    // gives 20, which is then clamped to 0 through the menu width.
                    int scroll = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), scroll)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles open only past half the menu: with a 160 px menu, scrollX 81 opens
                    // and 80 closes.
                    setSlideState(getScrollX() > getMenuWidth() / 2, true);
                    return true;
                }
                break;
            default:
                break;
        }
        // Other actions, and an up or cancel without a drag, fall through to the default View
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while a settle is running; each frame applies the new offset and asks for another,
        // until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Wraps a ViewPager, which must be its first child, so that neighbouring pages outside the pager's
 * own bounds can be seen and tapped. onTouchEvent turns a short, still tap beside the pager into a
 * page step and a tap over it into a PageItemClickListener call, then forwards the event to the
 * pager. As the pager's page change listener, it redraws while the pager scrolls, optionally
 * raises the selected page's Z and passes each selection to a PageSelectListener.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import common.util.DensityUtil;
import lib.widget.pager.base.helper.PageItemClickListener;

/**
 * Place me in a layout instead of your view pager.
 * Use my method to get the view pager rather than using findById.
 */
public class MyPagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    /**
     * True whenever the pager is not idle; set in onPageScrollStateChanged and read in
     * onPageScrolled.
     */
    public boolean scrolling;
    public boolean overlapEnabled;
    public Point center;
    public float halfWidth;
    public float pagerHalfWidth;
    public float touchX, downX;
    /**
     * Set on each down event and cleared once the finger moves more than 10dp, so ACTION_UP counts
     * a tap only while it stays true.
     */
    public boolean tapPending;
    public long lastTouchTime;
    public PageItemClickListener pageItemClickListener;

    public MyPagerContainer(Context context) {
        super(context);
        scrolling = false;
        overlapEnabled = false;
        center = new Point();
        initView();
    }

    public MyPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrolling = false;
        overlapEnabled = false;
        center = new Point();
        initView();
    }

    public MyPagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrolling = false;
        overlapEnabled = false;
        center = new Point();
        initView();
    }

    private void initView() {
        // Children are not clipped, so pages can be drawn past the pager's bounds inside this
        // container.
        this.setClipChildren(false);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ViewPager getViewPager(){
        return viewPager;
    }

    @SuppressLint("MissingSuperCall")
    @Override public void onFinishInflate() {
        try {
            // The first child must be a ViewPager; a missing child or one of another type ends in
            // an IllegalStateException.
            viewPager = (ViewPager)getChildAt(0);
            viewPager.addOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    @Override public void onPageScrollStateChanged(int state) {
        scrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redrawing while the pager scrolls keeps the parts of pages drawn outside the pager up to
        // date.
        if( scrolling ) invalidate();
    }

    @Override public void onPageSelected(int position) {
        if (overlapEnabled) {
            // Visits the pages from two before the selection to one after it, so position 5 gives
            // 3, 4, 5 and 6; indices at or past the adapter count are skipped.
            for(int i= position >= 2 ? position-2 : 0 ; i < position + 2; i++){
                if(i < viewPager.getAdapter().getCount()) {
                    // Fragment pages are raised through their root view, which may not exist yet;
                    // other pages are cast to View.
                    Object tempObj = viewPager.getAdapter().instantiateItem(viewPager , i);
                    if(tempObj instanceof Fragment){
                        Fragment tempFrgment = (Fragment) tempObj;
                        if (tempFrgment.getView() == null) {
                            // No view yet; nothing to set.
                        } else if (i == position) {
                            // Z of 8 for the selected page and 0 for its neighbours puts the
                            // selection above any page that overlaps it.
                            ViewCompat.setZ(tempFrgment.getView() , 8);
                        } else {
                            ViewCompat.setZ(tempFrgment.getView() , 0);
                        }
                    }else if(tempObj instanceof ViewGroup){
                        ViewGroup tempView = (ViewGroup) tempObj;
                        if (i == position) {
                            ViewCompat.setZ(tempView , 8);
                        } else {
                            ViewCompat.setZ(tempView , 0);
                        }
                    }else{
                        View tempView = (View) tempObj;
                        if (i == position) {
                            ViewCompat.setZ(tempView , 8);
                        } else {
                            ViewCompat.setZ(tempView , 0);
                        }
                    }
                }
            }
        }

        if(null != pageSelectListener){
            pageSelectListener.onPageSelected(position);
        }
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        center.x = w/2;
        center.y = h/2;
    }

    /** 是否根据选中位置设置页面的Z轴 */
    public void setOverlapEnabled(boolean overlapEnabled) {
        this.overlapEnabled = overlapEnabled;
    }

    public void setPageSelectListener(PageSelectListener listener){
        this.pageSelectListener = listener;
    }

    public PageSelectListener pageSelectListener;

    public interface PageSelectListener{
        void onPageSelected(int position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Half widths are recomputed on each event, so the hit areas follow any resize; a 1080
        // container and a 720 pager give 540 and 360.
        pagerHalfWidth = viewPager.getWidth() / 2;
        halfWidth = getWidth() / 2;

        switch(ev.getAction()) {    //处理点击事件
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();   //保存按下的时间
                tapPending = true;
                downX = ev.getX();              //记录坐标点
                break;
            case MotionEvent.ACTION_UP:
                //判定时长时间就不认为是一个触摸事件
                if (System.currentTimeMillis() - lastTouchTime < 1000 && tapPending) {
                    // 获取触摸最终的坐标x轴坐标
                    touchX = ev.getX();
                    // 最终的坐标和触摸的坐标判定范围是否在10内
                    if (Math.abs(touchX - downX) < 10) {
                        int currentIndex = viewPager.getCurrentItem();  //获取当前的索引
                        // A tap right of the pager goes to the next page and one left of it to the
                        // previous page; with the numbers above that means x > 900 and x < 180,
                        // and a tap between them clicks the current page.
                        if (touchX > (halfWidth + pagerHalfWidth) && currentIndex < viewPager.getAdapter().getCount()) {
                            viewPager.setCurrentItem(currentIndex+1);
                        } else if (touchX < (halfWidth - pagerHalfWidth) && currentIndex > 0) {
                            viewPager.setCurrentItem(currentIndex-1);
                        } else if(touchX < (halfWidth + pagerHalfWidth) && touchX > halfWidth - pagerHalfWidth){ //点击的是当前页
                            if(null != pageItemClickListener){
                                // The current page is the child laid out at the pager's scroll position.
                                pageItemClickListener.onPageItemClick(getCurrentPageView(), currentIndex);
                            }
                        }
                    }
                }
                // Every up event, whether a tap or not, still goes to the pager so it can finish
                // its own drag.
                return viewPager.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:   //处理移动事件  超出0,10范围就不认为是点击事件
                if (tapPending && Math.abs(ev.getX() - downX) > DensityUtil.dp2px(10, getContext())) {
                    tapPending = false;
                }
        }

        return viewPager.dispatchTouchEvent(ev);
    }

    /**
     * 设置Page的点击事件监听
     */
    public void setPageItemClickListener(PageItemClickListener pageItemClickListener){
        this.pageItemClickListener = pageItemClickListener;
    }

    private View getCurrentPageView() {
        // Chooses the non-decor child whose left edge lies nearest the pager's scroll position
        // plus its left padding, and returns null when the pager has no such child.
        int left = viewPager.getScrollX() + viewPager.getPaddingLeft();
        View closest = null;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) continue;
            if (closest == null || Math.abs(child.getLeft() - left) < Math.abs(closest.getLeft() - left)) {
                closest = child;
            }
        }
        return closest;
    }
}

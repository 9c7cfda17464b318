/*
 * A Gallery that draws its children as a cover flow. Each child's distance from a stored centre
 * sets its camera depth and, in alpha mode, its transparency, and the selected child is drawn
 * last. onSizeChanged stores the centre that getChildStaticTransformation compares children
 * against. Every constructor turns static transformations on so that method is called. A
 * GestureDetector sees touches first: its single-tap handler reports taps in the middle band or on
 * the right of the screen to a GalleryItemClickListener.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;

public class MainCoverFlow extends Gallery {

    /**
     * Shared by all children; applyCoverTransform saves and restores it around each use.
     */
    public Camera camera = new Camera();
    /**
     * Angle given to a child one full child width from the centre; it is used for depth and alpha,
     * never to rotate the camera.
     */
    public int maxRotationAngle = 50;
    /**
     * Camera depth of the centred child; with -140 and an angle of 30 the depth is -140 + 60 =
     * -80.
     */
    public int maxZoom = -140;
    public boolean alphaMode = true;
    public boolean circleMode = false;

    /**
     * Centre of the area inside the padding, set in onSizeChanged; it is 0 until the first size
     * change.
     */
    public int centerX;


    public static interface GalleryItemClickListener{
        public void onItemClick(int position);
    }

    public MainCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

    public MainCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public MainCoverFlow(Context context) {
        super(context);
        this.setStaticTransformationsEnabled(true);
    }

    public static int getViewCenterX(View v) {
        return v.getLeft() + v.getWidth() / 2;
    }

    private int getCenterOfCoverflow() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
                + getPaddingLeft();
    }


    public GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Hit areas use screen, not view, coordinates: on a 1080-wide screen itemW is 360,
            // taps between 360 and 720 report item 0, taps past 720 move the gallery on and report
            // item 1, and taps left of 360 return false.
            int mLenYrr, mWidth;
            mWidth = ScreenUtils.getScreenWidth();
            mLenYrr = ScreenUtils.getScreenHeight();

            int x, itemH,itemW;
            itemW =ScreenUtils.getScreenWidth()/3;
            itemH = ((ScreenUtils.getScreenHeight()*260)/960);
            x = mWidth / 2;
            if ((x - itemW/2 < event.getX()) && (event.getX() < x + itemW/2)) {
                itemClickListener.onItemClick(0);
                return true;
            }else if (x + itemW/2 < event.getX()){
                // The synthetic fling and the D-pad right key event are fed to the Gallery to
                // advance the selection.
                MotionEvent e1 = MotionEvent.obtain(0, 0, 0, 512, 215, 0);
                MotionEvent e2 = MotionEvent.obtain(0, 0, 0, 212, 215, 0);
                MainCoverFlow.this.onFling(e2, e1, 10, 200);
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                if (event.getX() > x) {
                    itemClickListener.onItemClick(1);
                }
                return true;
            }
            return false;
        }

    });

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A tap that the detector consumes never reaches the Gallery; all other events pass
        // through unchanged.
        if(gestureDetector.onTouchEvent(event)){
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean getAlphaMode() {
        return alphaMode;
    }

    // 该方法能返回自定义的 Drawing Order， 即我们可以来决定哪个 View 在上面， View的 child 的 绘制循序
    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        // 获得当前Item和第一个可见Item的偏移量
        int position = getSelectedItemPosition() - getFirstVisiblePosition();

        if (position < 0) {
            return index;
        }

        // The selected child is drawn last, on top, and the children after it are drawn in
        // reverse; 5 children with position 2 give the order 0, 1, 4, 3, 2.
        if (index == childCount - 1) {
            return position;
        }

        if (index >= position) {
            return childCount - 1 - (index - position);
        }
        return index;
    }

    // 这个方法是用于设置 ViewChild 转化的，可以主要根据 转换的角度来计算
    @Override
    public boolean getChildStaticTransformation(View child, Transformation t) {
        final int coveflowCenter = getViewCenterX(child);
        final int childWidth = child.getWidth();
        int rotationAngle = 0;

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        if (coveflowCenter == centerX) {
            applyCoverTransform(child, t, 0, 0);
        } else if (coveflowCenter != centerX) {
            // For a child 200 wide whose centre is 100 left of centreX, the angle is (100 / 200) *
            // 50 = 25.
            rotationAngle = (int) (((float) (centerX - coveflowCenter) / childWidth) * maxRotationAngle);
            int angle = (int) (Math.floor((centerX - coveflowCenter) / (childWidth == 0 ? 1 : childWidth)));
            applyCoverTransform(child, t, rotationAngle, angle);
        }

        return true;
    }

    public boolean getCircleMode() {
        return circleMode;
    }

    public int getMaxRotationAngle() {
        return maxRotationAngle;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.centerX = this.getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setAlphaMode(boolean isAlpha) {
        this.alphaMode = isAlpha;
    }

    public void setCircleMode(boolean isCircle) {
        this.circleMode = isCircle;
    }

    public void setMaxRotationAngle(int maxRotationAngle) {
        this.maxRotationAngle = maxRotationAngle;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    private void applyCoverTransform(View view, Transformation transformation, int rotationAngle, int alpha) {
        this.camera.save();
        final Matrix matrix = transformation.getMatrix();
        final int rotationAngleAbs = Math.abs(rotationAngle);
        // Depth grows with distance from the centre, by twice the absolute angle, the same on
        // either side.
        int zoomAmount = this.maxZoom + rotationAngleAbs * 2;

        if (rotationAngle < 0) {
            this.camera.translate(0f, 0f, zoomAmount);

        } else {
            this.camera.translate(0f, 0f, zoomAmount);

        }

        if (circleMode) {
            this.camera.translate(0f, 0f, 100);
        }

        if (alphaMode) {
            // Alpha is 150 for angles strictly between 40 and 60 on either side, 255 minus the
            // absolute angle for other angles up to 70, and 0 beyond that; the cast requires every
            // child to be an ImageView.
            if ((rotationAngle > -60 && rotationAngle < -40)
                    || (rotationAngle > 40 && rotationAngle < 60)) {
                ((ImageView) view).setAlpha(150);
            }else if ( rotationAngle >= -70 && rotationAngle <= 70){
                ((ImageView) view).setAlpha(
                        (255 - rotationAngleAbs  *1));
            }else{
                ((ImageView) view).setAlpha( 0 );
            }
        }

        this.camera.getMatrix(matrix);
        // Shifting by (-60, -100) before the camera matrix and back afterwards makes the depth
        // change act about that point instead of the child's top-left corner.
        matrix.preTranslate(-60, -100);
        matrix.postTranslate(60, 100);
        // 上面的一段指的是设置图片的当前角的位置
        this.camera.restore();
    }


    public GalleryItemClickListener itemClickListener=null;

    public void setgallery_item_click(GalleryItemClickListener gallery_item_click) {
        this.itemClickListener = gallery_item_click;
    }
}

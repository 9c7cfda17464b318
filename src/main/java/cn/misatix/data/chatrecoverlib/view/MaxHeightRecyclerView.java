/*
 * A RecyclerView whose measured height is capped by a maxHeight value from the MaxRecyclerView
 * styleable. Only the constructors that receive attributes read it. A list built from code keeps 0
 * unless the public field is set before measuring.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.recover.core.AppResources;

/**
 * 设置最大高度的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight=0;

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray =context.obtainStyledAttributes
                (attrs, AppResources.Styleable.MaxRecyclerView);
        // If the attribute is absent, maxHeight keeps its current value of 0.
        maxHeight=typedArray.getLayoutDimension
                (AppResources.Styleable.MaxRecyclerView_maxHeight,maxHeight);
        typedArray.recycle();
    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The height the parent offered is discarded: a maxHeight of 600 always yields AT_MOST
        // 600, so the list may take up to 600 pixels.
        int height =  MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        String heightText = "height:" + height;
        String maxHeightText = "mMaxHeight:" + maxHeight;
        heightSpec = height;
        super.onMeasure(widthSpec, heightSpec);

    }
}

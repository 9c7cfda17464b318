/* Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide, not served here): builds and shows a
 * guide. show() lays each page over the activity's content: a dimmed background with the page's
 * highlighted views cut out and the page's layout on top; a tap moves to the next page, the last
 * tap removes the overlay. As in the library, a label is shown once (counted in the
 * "NewbieGuide" SharedPreferences) unless alwaysShow(true) is set. */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private static final int BACKGROUND_COLOR = 0xb2000000;

    private final Activity activity;
    private final List<GuidePage> guidePages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean b) {
        this.alwaysShow = b;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int shownCount = sp.getInt(label, 0);
        if ((!alwaysShow && shownCount >= 1) || guidePages.isEmpty()) {
            return;
        }
        sp.edit().putInt(label, shownCount + 1).apply();
        FrameLayout content = activity.findViewById(android.R.id.content);
        // after layout, so the highlighted views have their final place and size
        content.post(() -> showPage(content, 0));
    }

    private void showPage(FrameLayout content, int index) {
        GuidePage page = guidePages.get(index);
        GuideLayout guideLayout = new GuideLayout(activity);
        int[] origin = new int[2];
        content.getLocationInWindow(origin);
        for (View view : page.getHighLights()) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            float left = location[0] - origin[0];
            float top = location[1] - origin[1];
            guideLayout.holes.add(new RectF(left, top, left + view.getWidth(), top + view.getHeight()));
        }
        View.OnClickListener next = v -> {
            content.removeView(guideLayout);
            if (index + 1 < guidePages.size()) {
                showPage(content, index + 1);
            }
        };
        if (page.getLayoutResId() != 0) {
            View pageView = LayoutInflater.from(activity).inflate(page.getLayoutResId(), guideLayout, false);
            guideLayout.addView(pageView);
            for (int id : page.getClickToDismissIds()) {
                View button = pageView.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(next);
                }
            }
        }
        guideLayout.setOnClickListener(next);
        content.addView(guideLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The dimmed overlay with the highlighted areas cleared. */
    private static class GuideLayout extends FrameLayout {
        final List<RectF> holes = new ArrayList<>();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(BACKGROUND_COLOR);
            for (RectF hole : holes) {
                canvas.drawRect(hole, clearPaint);
            }
            canvas.restoreToCount(layer);
        }
    }
}

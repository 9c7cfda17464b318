/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): the time
 * picker in its default year/month/day form. A title bar with 取消/确定 over an Android DatePicker;
 * 确定 hands the picked day (with the current time of day, as the library's hidden hour wheels
 * keep it) to the OnTimeSelectListener. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        FrameLayout titleBar = new FrameLayout(context);
        titleBar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        TextView cancel = titleButton("取消", Gravity.START | Gravity.CENTER_VERTICAL);
        TextView submit = titleButton("确定", Gravity.END | Gravity.CENTER_VERTICAL);
        titleBar.addView(cancel, cancel.getLayoutParams());
        titleBar.addView(submit, submit.getLayoutParams());
        panel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        DatePicker datePicker = new DatePicker(context);
        panel.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // Calendar.set leaves the hour, minute, second and millisecond of now; the library
            // builds the date from its wheels' yyyy-MM-dd HH:mm:ss text, so its milliseconds are
            // always 0.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (listener != null) {
                // null view: the picker is opened with show(), not for an anchor view
                listener.onTimeSelect(calendar.getTime(), null);
            }
            dismiss();
        });
        return panel;
    }

    private TextView titleButton(String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#057dff"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return button;
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Lets the user pick a time range and hands it back as two epoch-millisecond values. The range
 * lives in startTime and endTime. The four preset tabs overwrite both bounds, while the two date
 * fields open date pickers that each change one bound, checked against the other. Presets and
 * custom dates exclude each other in the UI: selectTab clears the date labels and clearSelection
 * clears the highlights. Only the submit button reports the range to the OnRangeSelectedListener
 * and then closes; the close icon, outside taps and back leave the listener uncalled.
 */
package app.privotra.popup;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.TimeFormatUtils;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.recover.core.AppResources;

import java.util.Calendar;
import java.util.Date;

public class TimeFilterDialog {
    public Context context;
    public AlertDialog dialog;
    public TextView allText;
    public TextView todayText;
    public TextView weekText;
    public TextView monthText;
    public TextView startTimeText;
    public TextView endTimeText;
    /**
     * Upper bound of the range in epoch milliseconds. Presets set it to the current time, and the
     * end picker sets it to 23:59:59 of the chosen day.
     */
    public long endTime;
    /**
     * Lower bound in epoch milliseconds; 0 is the initial 'all' value and reaches back to the
     * epoch.
     */
    public long startTime;
    public OnRangeSelectedListener listener;
    public DatePickerDialog startDatePicker;
    public DatePickerDialog endDatePicker;

    public TimeFilterDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_time_filter, null);
        builder.setView(view);
        allText = view.findViewById(AppResources.IdRes.tv_all);
        todayText = view.findViewById(AppResources.IdRes.tv_today);
        weekText = view.findViewById(AppResources.IdRes.tv_week);
        monthText = view.findViewById(AppResources.IdRes.tv_month);
        startTimeText = view.findViewById(AppResources.IdRes.tv_starttime);
        endTimeText = view.findViewById(AppResources.IdRes.tv_endtime);
        // The dialog opens on the 'all' tab, covering the range from 0 up to the moment of
        // creation.
        endTime = System.currentTimeMillis();
        startTime = 0;
        allText.setSelected(true);
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(allText);
                endTime = System.currentTimeMillis();
                startTime = 0;
            }
        });

        todayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(todayText);
                endTime = System.currentTimeMillis();
                // Today's lower bound comes from AppHelper.getDayStart for the current date, and
                // the upper bound is now.
                startTime = AppHelper.getDayStart(new Date());
            }
        });

        weekText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(weekText);
                endTime = System.currentTimeMillis();
                // A rolling seven days before now, not a calendar week: 7 × 86,400,000 =
                // 604,800,000 ms.
                startTime = endTime - 7L * 24 * 60 * 60 * 1000L;
            }
        });

        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(monthText);
                endTime = System.currentTimeMillis();
                // Thirty days is 2,592,000,000 ms, above the int maximum of 2,147,483,647, so the
                // leading 30L keeps the product in long arithmetic.
                startTime = endTime - 30L * 24 * 60 * 60 * 1000L;
            }
        });

        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a custom date clears only the tab highlights. The current bounds stay in
                // force until a date is set, so choosing just a start date keeps the end of
                // whichever preset was active.
                clearSelection();
                showStartPicker();
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                showEndPicker();
            }
        });

        view.findViewById(AppResources.IdRes.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(AppResources.IdRes.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets whatever the fields hold at this moment. With no listener,
                    // the tap only closes the dialog.
                    listener.onRangeSelected(startTime, endTime);
                }
                dismiss();
            }
        });

        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void clearSelection() {
        allText.setSelected(false);
        todayText.setSelected(false);
        weekText.setSelected(false);
        monthText.setSelected(false);
    }

    private void showEndPicker() {
        // Without a context no picker can be built, so the tap is ignored.
        if (context == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker is built once and reused. Today's date only seeds it at creation, and later
        // opens show the date last left in it.
        if (endDatePicker == null) {
            endDatePicker = new DatePickerDialog(context, AppResources.StyleRes.dialog_date, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are zero-based, so month 2 with day 5 becomes '-03-05'.
                    // Both parts are zero-padded to two digits to match the yyyy-MM-dd pattern.
                    String returnDate = year+ "-" +
                            ((month+1<10) ? ("0" + (month+1)) : (month+1))
                            + "-" +
                            ((dayOfMonth<10) ? ("0" + (dayOfMonth)) : (dayOfMonth));
                    // The end bound is the last second of the chosen day, so the whole day falls
                    // inside the range. A day whose end is before startTime is rejected with a
                    // toast, leaving the label and endTime unchanged.
                    long millis = TimeFormatUtils.parseDateToMillis(returnDate+" 23:59:59", "yyyy-MM-dd HH:mm:ss");
                    if (millis < startTime) {
                        ToastUtil.show("结束时间不能小于最早时间");
                        return;
                    }
                    endTimeText.setText(returnDate);
                    endTime = millis;
                }
            }, y, m, d);
        }
        // A second tap while the picker is open closes it instead of showing it again.
        if (!endDatePicker.isShowing()) {
            endDatePicker.show();
            // getButton only returns the buttons once the dialog has been shown, so the colours
            // are applied after show().
            endDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            endDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }else {
            endDatePicker.dismiss();
        }
    }


    private void showStartPicker() {
        if (context == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        if (startDatePicker == null) {
            startDatePicker = new DatePickerDialog(context, AppResources.StyleRes.dialog_date, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    String returnDate = year+ "-" +
                            ((month+1<10) ? ("0" + (month+1)) : (month+1))
                            + "-" +
                            ((dayOfMonth<10) ? ("0" + (dayOfMonth)) : (dayOfMonth));
                    // The start date counts from midnight. A start after endTime is rejected,
                    // leaving the label and startTime unchanged.
                    long millis = TimeFormatUtils.parseDateToMillis(returnDate+" 00:00:00", "yyyy-MM-dd HH:mm:ss");
                    if (millis > endTime) {
                        ToastUtil.show("结束时间不能小于最早时间");
                        return;
                    }
                    startTimeText.setText(returnDate);
                    startTime = millis;
                }
            }, y, m, d);
        }
        if (startDatePicker == null) {
            return;
        }

        if (!startDatePicker.isShowing()) {
            startDatePicker.show();
            startDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            startDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }else {
            startDatePicker.dismiss();
        }

    }

    public void show() {
        try {
            dialog.show();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int windowWidth = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (0.85 * windowWidth);
            // Outside taps close the filter without reporting the range.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(params);
        }catch (Exception e){

        }
    }

    public void setListener(OnRangeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights one preset and blanks both date labels, since a preset replaces any custom dates;
     * the caller then writes the new bounds.
     */
    private void selectTab(TextView textView) {
        clearSelection();
        startTimeText.setText("");
        endTimeText.setText("");
        textView.setSelected(true);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnRangeSelectedListener {
        void onRangeSelected(long startTime, long endTime);
    }
}

/*
 * Shows a popup for choosing a time filter: one of four preset ranges, or a custom start and end
 * day picked through two date dialogs. Each preset row marks its own icon and text colour, clears
 * any custom dates, closes the popup and reports a numeric code through FilterSelectListener. The
 * custom range lives in startTime and endTime, which only the date picker callbacks write and
 * clearInputTexts zeroes. The OK button checks that range before it marks the custom row and
 * reports the pair. Slide animations are supplied for showing and dismissing.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.TimeFormatUtils;
import app.util.ToastUtil;
import app.lib.core.recover.module.R;

import java.util.Calendar;

import razerdp.basepopup.BasePopupWindow;

public class FilteTimeSelectPopNewWindow extends BasePopupWindow {

    /**
     * Used for colour lookups and as the owner of both date dialogs; if it is null, the picker
     * toggles return without showing anything.
     */
    public Context context;

    /**
     * May be null, and every call site checks it first; each handler calls its dismiss() before it
     * reports a selection.
     */
    public FilterSelectListener filterListener;

    public TextView startTimeView, endTimeView;

    /**
     * Bounds of the custom range as returned by TimeFormatUtils.parseDateToMillis. startTime is
     * the start of its picked day (00:00:00) and endTime the last second of its day (23:59:59), so
     * a one-day range has both on the same date.
     */
    public long startTime = 0L, endTime;

    /**
     * Created on the first toggle and then reused, so reopening a dialog shows the day picked last
     * time rather than today.
     */
    public DatePickerDialog startDatePicker, endDatePicker;

    public ImageView allChoiceIcon;
    public ImageView sevenDaysIcon;
    public ImageView oneMonthIcon;
    public ImageView oneYearIcon;
    public ImageView diyIcon;

    public TextView allText;
    public TextView sevenDaysText;
    public TextView oneMonthText;
    public TextView oneYearText;
    public TextView diyText;

    public FilteTimeSelectPopNewWindow(Context context, FilterSelectListener filterListener) {
        super(context);
        this.context = context;
        this.filterListener = filterListener;
        View contentView = createPopupById(R.layout.layout_new_filter_time_popupwindow);
        setContentView(contentView);
        Button okBtn = contentView.findViewById(R.id.btn_time_sure);
        startTimeView = contentView.findViewById(R.id.tv_starttime);
        endTimeView = contentView.findViewById(R.id.tv_endtime);
        allChoiceIcon = contentView.findViewById(R.id.iv_filter_all_chose);
        sevenDaysIcon = contentView.findViewById(R.id.iv_filter_7days_chose);
        oneMonthIcon = contentView.findViewById(R.id.iv_filter_onemonth_chose);
        oneYearIcon = contentView.findViewById(R.id.iv_filter_oneyear_chose);
        diyIcon = contentView.findViewById(R.id.iv_filter_diy_chose);


        allText = contentView.findViewById(R.id.tv_filter_all_chose);
        sevenDaysText = contentView.findViewById(R.id.tv_filter_7days_chose);
        oneMonthText = contentView.findViewById(R.id.tv_filter_onemonth_chose);
        oneYearText = contentView.findViewById(R.id.tv_filter_oneyear_chose);
        diyText = contentView.findViewById(R.id.tv_filter_diy_chose);

        allText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_select));

        resetFilterIcons();


        startTimeView.setOnClickListener(view -> toggleStartDatePicker());
        endTimeView.setOnClickListener(view -> toggleEndDatePicker());

        okBtn.setOnClickListener(view -> {
            // Both labels blank means nothing custom was entered, so the popup just closes and the
            // listener is not called; if only one label is filled, the zero check below rejects
            // it.
            if (TextUtils.isEmpty(startTimeView.getText()) && TextUtils.isEmpty(endTimeView.getText())) {
                dismiss();
                return;
            }

            // Either field still being 0 means that side was never picked, since both start at 0
            // (endTime by Java default), are reset to 0 with the labels, and are set nonzero only
            // inside the date picker callbacks.
            if (startTime == 0 || endTime == 0) {
                ToastUtil.show("请选择正确的自定义时间");
                return;
            }
            // This check is needed as well as the one in the end picker, because that picker only
            // compares against the startTime known when the end is picked, and a start day chosen
            // later can still fall after the end.
            if (endTime < startTime) {
                ToastUtil.show("结束时间不能小于最早时间");
                return;
            }

            dismiss();

            // The custom row is marked as selected only after both checks pass.
            allChoiceIcon.setVisibility(View.GONE);
            sevenDaysIcon.setVisibility(View.GONE);
            oneMonthIcon.setVisibility(View.GONE);
            oneYearIcon.setVisibility(View.GONE);
            diyIcon.setVisibility(View.VISIBLE);

            allText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            sevenDaysText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            oneMonthText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            oneYearText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            diyText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_select));

            if (filterListener != null) {
                filterListener.dismiss();
                filterListener.onTimeRangeSelected(startTime, endTime);
            }
        });

        // Goes through resetFilterIcons, which also clears the custom labels and both times before
        // the "all" code is reported.
        contentView.findViewById(R.id.rl_time_filter_all).setOnClickListener(v -> {
            resetFilterIcons();
            dismiss();

            if (filterListener != null) {
                filterListener.dismiss();
                filterListener.onFilterSelected(2022001);
            }
        });

        contentView.findViewById(R.id.rl_time_filter_7days).setOnClickListener(v -> {
            allChoiceIcon.setVisibility(View.GONE);
            sevenDaysIcon.setVisibility(View.VISIBLE);
            oneMonthIcon.setVisibility(View.GONE);
            oneYearIcon.setVisibility(View.GONE);
            diyIcon.setVisibility(View.GONE);

            allText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            sevenDaysText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_select));
            oneMonthText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            oneYearText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            diyText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));

            // Choosing a preset clears the custom date labels along with startTime and endTime.
            clearInputTexts();
            dismiss();
            if (filterListener != null) {
                filterListener.dismiss();
                filterListener.onFilterSelected(2022002);
            }
        });

        // Same steps as the seven-day row, with the one-month icon and colour selected instead.
        contentView.findViewById(R.id.rl_time_filter_onemonth).setOnClickListener(v -> {
            allChoiceIcon.setVisibility(View.GONE);
            sevenDaysIcon.setVisibility(View.GONE);
            oneMonthIcon.setVisibility(View.VISIBLE);
            oneYearIcon.setVisibility(View.GONE);
            diyIcon.setVisibility(View.GONE);

            allText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            sevenDaysText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            oneMonthText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_select));
            oneYearText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            diyText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));

            clearInputTexts();
            dismiss();
            if (filterListener != null) {
                filterListener.dismiss();
                filterListener.onFilterSelected(2022003);
            }
        });

        // Same steps again for the one-year row.
        contentView.findViewById(R.id.rl_time_filter_oneyear).setOnClickListener(v -> {
            allChoiceIcon.setVisibility(View.GONE);
            sevenDaysIcon.setVisibility(View.GONE);
            oneMonthIcon.setVisibility(View.GONE);
            oneYearIcon.setVisibility(View.VISIBLE);
            diyIcon.setVisibility(View.GONE);

            allText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            sevenDaysText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            oneMonthText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));
            oneYearText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_select));
            diyText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_unselect));

            clearInputTexts();
            dismiss();
            if (filterListener != null) {
                filterListener.dismiss();
                filterListener.onFilterSelected(2022004);
            }
        });
    }

    /**
     * Puts the rows back in their initial state: "All" marked, the others unmarked and the custom
     * range cleared; called from the constructor and from the "All" row.
     */
    private void resetFilterIcons() {
        allChoiceIcon.setVisibility(View.VISIBLE);
        sevenDaysIcon.setVisibility(View.GONE);
        oneMonthIcon.setVisibility(View.GONE);
        oneYearIcon.setVisibility(View.GONE);
        diyIcon.setVisibility(View.GONE);

        allText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
        sevenDaysText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
        oneMonthText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
        oneYearText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
        diyText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));

        clearInputTexts();
    }

    /**
     * Zeroing both times together with the labels keeps the OK button's zero check in step with
     * what the labels show.
     */
    private void clearInputTexts() {
        endTimeView.setText("");
        startTimeView.setText("");
        startTime = 0L;
        endTime = 0L;
    }

    /**
     * Shows the end-day dialog, or dismisses it if it is already showing; the dialog is built only
     * once, starting on today's date as read at that first call.
     */
    private void toggleEndDatePicker() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        final Calendar now = Calendar.getInstance();
        final int currentYear = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        if (endDatePicker == null) {
            endDatePicker = new DatePickerDialog(context, R.style.dialog_date,
                (datePicker, pickedYear, pickedMonth, dayOfMonth) -> {
                    // Builds a zero-padded yyyy-MM-dd string; DatePicker months are zero-based, so
                    // pickedMonth 0 with dayOfMonth 5 gives month "01" and day "05".
                    String endDate = pickedYear
                        + "-"
                        + (pickedMonth + 1 < 10
                        ? ("0" + (pickedMonth + 1))
                        : (pickedMonth + 1))
                        + "-"
                        + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                    // Using 23:59:59 makes the end cover the whole picked day. A day that ends
                    // before startTime is refused with a toast and leaves both the label and
                    // endTime as they were.
                    final long endMillis = TimeFormatUtils.parseDateToMillis(endDate + " " + "23:59:59", "yyyy-MM-dd HH:mm:ss");
                    if (endMillis < startTime) {
                        ToastUtil.show("结束时间不能小于最早时间");
                        return;
                    }
                    endTimeView.setText(endDate);
                    endTime = endMillis;
                }, currentYear, month, day);
        }
        if (!endDatePicker.isShowing()) {
            endDatePicker.show();
            // AlertDialog creates its buttons when the dialog is shown, so their colours are set
            // after show(), and again on every show.
            endDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(0xff888888);
            endDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(0xff000000);
            return;
        }
        endDatePicker.dismiss();
    }

    /**
     * Mirrors toggleEndDatePicker for the start day, except that the callback accepts any day and
     * stores it at 00:00:00 without comparing it against endTime.
     */
    private void toggleStartDatePicker() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        final Calendar now = Calendar.getInstance();
        final int currentYear = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        if (startDatePicker == null) {
            startDatePicker = new DatePickerDialog(context, R.style.dialog_date,
                (datePicker, pickedYear, pickedMonth, dayOfMonth) -> {
                    String startDate = pickedYear
                        + "-"
                        + (pickedMonth + 1 < 10
                        ? ("0" + (pickedMonth + 1))
                        : (pickedMonth + 1))
                        + "-"
                        + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                    startTimeView.setText(startDate);
                    startTime = TimeFormatUtils.parseDateToMillis(startDate + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss");
                }, currentYear, month, day);
        }
        if (startDatePicker == null) {
            return;
        }
        if (!startDatePicker.isShowing()) {
            startDatePicker.show();
            startDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(0xff888888);
            startDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(0xff000000);
            return;
        }
        startDatePicker.dismiss();
    }

    /**
     * Slides the content up by one parent height (y offset from 0 to -1 of the parent) over 200
     * ms.
     */
    @Override
    public Animation onCreateDismissAnimation() {
        Animation alphaAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

    /**
     * Reverse of the dismiss animation: the content enters from one parent height above its
     * resting place.
     */
    @Override
    public Animation onCreateShowAnimation() {
        Animation alphaAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

    /**
     * Reports the content view's measured width, which Android leaves at 0 until the view has been
     * measured.
     */
    @Override
    public int getWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating; 10 dp
     * at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * Receives the popup's result: each selection handler calls dismiss() first and then one of
     * the two selection methods.
     */
    public interface FilterSelectListener {

        // Preset range codes: 2022001 all, 2022002 seven days, 2022003 one month, 2022004 one year
        void onFilterSelected(int filterMode);

        /**
         * Both values come from the date dialogs and have passed the OK button's checks: neither
         * is 0 and endTime is not below startTime.
         */
        void onTimeRangeSelected(long startTime, long endTime);


        void dismiss();


    }
}

/*
 * Presents a time-range filter popup that drops from the top. It offers four preset rows and a
 * custom range picked with two TimePickerView dialogs. The start and end labels open lazily built
 * pickers whose callbacks check each date against the other bound before storing it in startTime
 * or endTime. The Sure button requires a start, marks the custom row as chosen and hands the range
 * to TimeFilterListener. Each preset row marks itself, clears the range labels and reports its own
 * fixed code. Each preset click and each accepted Sure closes the popup, then calls the listener's
 * dismiss before its selection callback.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.recover.core.AppResources;
import app.storage.media.DateFormatUtil;
import app.util.AppHelper;
import app.util.ToastUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import razerdp.basepopup.BasePopupWindow;

public class FilteNewTimeSelectDatepicker extends BasePopupWindow {
    public Context context;
    public View contentView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TimeFilterListener listener;
    public TimePickerBuilder startTimePicker;
    public TimePickerBuilder endTimePicker;
    public TimePickerView startTimePickerDialog;
    public TimePickerView endTimePickerDialog;
    /**
     * Zero counts as unset in the Sure check, so a custom range cannot be confirmed until a start
     * date has been accepted.
     */
    public long startTime = 0;
    /**
     * Defaults to the moment this popup object is created, so start dates are checked against that
     * time until an end date is picked.
     */
    public long endTime = System.currentTimeMillis();


    public FilteNewTimeSelectDatepicker(Context context, TimeFilterListener listener) {
        super(context);
        contentView = this.createPopupById(AppResources.LayoutRes.layout_new_filter_time_popupwindow);
        this.setContentView(this.contentView);
        this.context = context;
        this.listener = listener;
        startTimeView = contentView.findViewById(AppResources.IdRes.tv_starttime);
        endTimeView = contentView.findViewById(AppResources.IdRes.tv_endtime);

        Button sureBtn = contentView.findViewById(AppResources.IdRes.btn_time_sure);
        final ImageView allicon = contentView.findViewById(AppResources.IdRes.iv_filter_all_chose);
        final ImageView sevendaysicon = contentView.findViewById(AppResources.IdRes.iv_filter_7days_chose);
        final ImageView onemonthicon = contentView.findViewById(AppResources.IdRes.iv_filter_onemonth_chose);
        final ImageView oneyearicon = contentView.findViewById(AppResources.IdRes.iv_filter_oneyear_chose);
        final ImageView diyicon = contentView.findViewById(AppResources.IdRes.iv_filter_diy_chose);

        final TextView alltext = contentView.findViewById(AppResources.IdRes.tv_filter_all_chose);
        final TextView sevendaystext = contentView.findViewById(AppResources.IdRes.tv_filter_7days_chose);
        final TextView onemonthtext = contentView.findViewById(AppResources.IdRes.tv_filter_onemonth_chose);
        final TextView oneyeartext = contentView.findViewById(AppResources.IdRes.tv_filter_oneyear_chose);
        final TextView diytext = contentView.findViewById(AppResources.IdRes.tv_filter_diy_chose);
        // Only the all row's label gets the selected color at construction, so all looks like the
        // active choice before any click.
        alltext.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder and its view are created on the first tap and then kept, so later
                // taps reuse the same picker and its callback.
                if (startTimePicker == null) {
                    startTimePicker = (new TimePickerBuilder(context, (date, v) -> {
                        // A start day after the chosen end is rejected, as an end before the
                        // start is below.
                        if (AppHelper.getDayStart(date) > endTime) {
                            ToastUtil.show("结束时间不能小于最早时间");
                            return;
                        }
                        // The label shows the raw picked date. startTime stores
                        // AppHelper.getDayStart(date), the same value just checked against
                        // endTime.
                        startTimeView.setText(DateFormatUtil.formatTime(date.getTime()));
                        startTime = AppHelper.getDayStart(date);
                    }));
                    startTimePickerDialog = startTimePicker.build();

                }
                // The picker is shown only when getDialog() returns null.
                if (startTimePickerDialog.getDialog() == null) {
                    startTimePickerDialog.show();
                }
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (endTimePicker == null) {
                    endTimePicker = (new TimePickerBuilder(context, (date, v) -> {
                        // The raw picked time is compared with startTime. Example: if startTime
                        // came from picking a later date, the picked time is smaller, so a toast
                        // appears and endTime and its label keep their earlier values.
                        if (date.getTime() < startTime) {
                            ToastUtil.show("请选择正确的最晚时间");
                        } else {
                            endTimeView.setText(DateFormatUtil.formatTime(date.getTime()));
                            // endTime stores AppHelper.getDayEnd(date) rather than the raw time
                            // that was checked. This stored value is what Sure passes on.
                            endTime = AppHelper.getDayEnd(date);
                        }

                    }));
                    endTimePickerDialog = endTimePicker.build();
                }
                if (endTimePickerDialog.getDialog() == null) {
                    endTimePickerDialog.show();
                }

            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startTime stays zero until a start date is accepted. Pressing Sure before that
                // shows a toast and leaves the popup open with the row states unchanged.
                if (startTime == 0 || endTime == 0) {
                    ToastUtil.show("请选择正确的自定义时间");
                    return;
                }
                dismiss();
                // Icons and label colors are switched so only the custom row looks chosen,
                // mirroring what each preset handler does for its own row.
                allicon.setVisibility(View.GONE);
                sevendaysicon.setVisibility(View.GONE);
                onemonthicon.setVisibility(View.GONE);
                oneyearicon.setVisibility(View.GONE);
                diyicon.setVisibility(View.VISIBLE);
                alltext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                sevendaystext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                onemonthtext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                oneyeartext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                diytext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
                // listener.dismiss is called before onCustomTimeSelected, so the caller hears that
                // the popup closed before it receives startTime and endTime.
                if (listener != null) {
                    listener.dismiss();
                    listener.onCustomTimeSelected(startTime, endTime);
                }
            }
        });

        contentView.findViewById(AppResources.IdRes.rl_time_filter_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allicon.setVisibility(View.VISIBLE);
                sevendaysicon.setVisibility(View.GONE);
                onemonthicon.setVisibility(View.GONE);
                oneyearicon.setVisibility(View.GONE);
                diyicon.setVisibility(View.GONE);
                alltext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
                sevendaystext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                onemonthtext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                oneyeartext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                diytext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                // Only the labels are cleared. startTime and endTime keep their values, so a later
                // Sure without new picks sends the range chosen earlier.
                clearTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    // Each preset row passes its own fixed code, 2022001 through 2022004. Nothing
                    // here turns these codes into times, so the receiver must map them.
                    listener.onPresetSelected(2022001);
                }
            }
        });
        contentView.findViewById(AppResources.IdRes.rl_time_filter_7days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allicon.setVisibility(View.GONE);
                sevendaysicon.setVisibility(View.VISIBLE);
                onemonthicon.setVisibility(View.GONE);
                oneyearicon.setVisibility(View.GONE);
                diyicon.setVisibility(View.GONE);
                alltext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                sevendaystext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
                onemonthtext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                oneyeartext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                diytext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                clearTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    listener.onPresetSelected(2022002);
                }
            }
        });
        contentView.findViewById(AppResources.IdRes.rl_time_filter_onemonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allicon.setVisibility(View.GONE);
                sevendaysicon.setVisibility(View.GONE);
                onemonthicon.setVisibility(View.VISIBLE);
                oneyearicon.setVisibility(View.GONE);
                diyicon.setVisibility(View.GONE);
                alltext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                sevendaystext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                onemonthtext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
                oneyeartext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                diytext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                clearTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    listener.onPresetSelected(2022003);
                }

            }
        });
        contentView.findViewById(AppResources.IdRes.rl_time_filter_oneyear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allicon.setVisibility(View.GONE);
                sevendaysicon.setVisibility(View.GONE);
                onemonthicon.setVisibility(View.GONE);
                oneyearicon.setVisibility(View.VISIBLE);
                diyicon.setVisibility(View.GONE);
                alltext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                sevendaystext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                onemonthtext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                oneyeartext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
                diytext.setTextColor(FilteNewTimeSelectDatepicker.this.context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                clearTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    listener.onPresetSelected(2022004);
                }
            }
        });
    }


    /**
     * The dismiss animation moves the content up out of view, the reverse of the show animation
     * below that brings it down from the top.
     */
    @Override
    public Animation onCreateDismissAnimation() {
        return razerdp.util.animation.AnimationHelper.asAnimation()
                .withTranslation(razerdp.util.animation.TranslationConfig.TO_TOP)
                .toDismiss();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return razerdp.util.animation.AnimationHelper.asAnimation()
                .withTranslation(razerdp.util.animation.TranslationConfig.FROM_TOP)
                .toShow();
    }

    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp) * scale + 0.5f);
    }

    /**
     * Called by every preset handler, so the custom labels do not keep showing a range that is no
     * longer the active filter.
     */
    private void clearTimeTexts() {
        endTimeView.setText("");
        startTimeView.setText("");
    }

    /**
     * Reports the content's measured width, which is zero until the content has been through a
     * measure pass.
     */
    @Override
    public int getWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * Every selection path in this class calls dismiss first and then one of the two selection
     * methods.
     */
    public interface TimeFilterListener {
        void onPresetSelected(int preset);
        void onCustomTimeSelected(long startTime, long endTime);
        void dismiss();
    }


}

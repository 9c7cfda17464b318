/*
 * Drop-down popup for choosing a time filter: one of four presets, or a custom range built from
 * separate start and end date pickers. The constructor inflates the layout, binds the views in
 * initView and only then wires the clicks in initEvent, so every handler can rely on the view
 * fields being set. startTime and endTime are shared by the two picker callbacks and the confirm
 * button, and 0 means not picked. Each choice hides the popup, calls the listener's dismiss(), and
 * then reports either onPresetSelected with a PRESET_ code or onRangeSelected with both bounds.
 */
package app.ui.filter.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.recover.core.AppResources;
import app.storage.media.DateFormatUtil;
import app.util.AppHelper;
import app.util.ToastUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimeFilterPopup extends PopupWindow {

    /**
     * Used to inflate the layout, build the pickers and look up the selected and unselected text
     * colours.
     */
    public Context context;
    /**
     * May be null; every handler checks it before calling it, so the popup still updates its own
     * marks without a listener.
     */
    public TimeFilterListener listener;
    
    // UI组件
    private View rlAll, rl7d, rl1m, rl1y;
    /**
     * Exactly one of these check images is left visible by each handler, and it marks the current
     * choice; the matching text view gets the selected colour.
     */
    public ImageView ivAll, iv7d, iv1m, iv1y, ivDiy;
    public TextView tvAll, tv7d, tv1m, tv1y, tvDiy;
    /**
     * Besides showing the picked dates, these texts drive the confirm button, which closes without
     * reporting when both are empty.
     */
    public TextView startTimeView, endTimeView;
    private Button sureButton;
    
    // 时间选择器
    public TimePickerBuilder startTimePicker, endTimePicker;
    /**
     * Built on the first tap of each date field and then reused, so each picker keeps its dialog
     * across later taps.
     */
    public TimePickerView startTimeDialog, endTimeDialog;
    
    // 时间数据
    public long startTime = 0;
    /**
     * endTime is set from AppHelper.getDayEnd and startTime from AppHelper.getDayStart; both are
     * compared with Date.getTime() values, and clearTimeTexts puts both back to 0.
     */
    public long endTime;

    // 时间预设类型常量
    public static final int PRESET_ALL = 2022001;
    /**
     * These codes go to onPresetSelected so the listener knows which preset row was tapped;
     * PRESET_ALL comes from the all row.
     */
    public static final int PRESET_7D = 2022002;
    public static final int PRESET_1M = 2022003;
    public static final int PRESET_1Y = 2022004;

    /**
     * Every handler calls dismiss() on the listener before its onRangeSelected or onPresetSelected
     * call.
     */
    public interface TimeFilterListener
    {
        void onRangeSelected(long start, long end);
        void onPresetSelected(int code);
        void dismiss();
    }
    
    /**
     * initView must run before initEvent and resetSelection, because both use the view fields that
     * initView assigns.
     */
    public TimeFilterPopup(Context context, TimeFilterListener listener) {
        this.context = context;
        this.listener = listener;
        View view = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.layout_new_filter_time_popupwindow, null);
        
        // 初始化UI组件
        initView(view);
        initEvent();
        
        // 设置默认选中"全部"
        resetSelection();
        tvAll.setTextColor(this.context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
        
        // The popup spans the full width and wraps its height, so showAt places a full-width strip
        // below the anchor view.
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * 初始化视图组件
     */
    private void initView(View view) {
        // 获取UI组件
        rlAll = view.findViewById(AppResources.IdRes.rl_time_filter_all);
        rl7d = view.findViewById(AppResources.IdRes.rl_time_filter_7days);
        rl1m = view.findViewById(AppResources.IdRes.rl_time_filter_onemonth);
        rl1y = view.findViewById(AppResources.IdRes.rl_time_filter_oneyear);
        
        // findViewById returns null for an id missing from the layout, and the handlers would then
        // throw on their first setVisibility call.
        ivAll = (ImageView) view.findViewById(AppResources.IdRes.iv_filter_all_chose);
        iv7d = (ImageView) view.findViewById(AppResources.IdRes.iv_filter_7days_chose);
        iv1m = (ImageView) view.findViewById(AppResources.IdRes.iv_filter_onemonth_chose);
        iv1y = (ImageView) view.findViewById(AppResources.IdRes.iv_filter_oneyear_chose);
        ivDiy = (ImageView) view.findViewById(AppResources.IdRes.iv_filter_diy_chose);
        
        tvAll = (TextView) view.findViewById(AppResources.IdRes.tv_filter_all_chose);
        tv7d = (TextView) view.findViewById(AppResources.IdRes.tv_filter_7days_chose);
        tv1m = (TextView) view.findViewById(AppResources.IdRes.tv_filter_onemonth_chose);
        tv1y = (TextView) view.findViewById(AppResources.IdRes.tv_filter_oneyear_chose);
        tvDiy = (TextView) view.findViewById(AppResources.IdRes.tv_filter_diy_chose);
        
        // The start text, end text and confirm button make up the custom-range part of the layout.
        startTimeView = (TextView) view.findViewById(AppResources.IdRes.tv_starttime);
        endTimeView = (TextView) view.findViewById(AppResources.IdRes.tv_endtime);
        sureButton = (Button) view.findViewById(AppResources.IdRes.btn_time_sure);
    }
    
    /**
     * 初始化事件监听
     */
    private void initEvent() {
        // 开始时间选择器
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lambda reads endTime when a date is picked, not when the picker is built, so
                // an end date chosen later is still checked.
                if (startTimePicker == null) {
                    startTimePicker = new TimePickerBuilder(context, (date, pickedView) -> {
                        // While no end is picked, endTime is 0 and any start is accepted;
                        // otherwise a start later than the stored endTime is refused and nothing
                        // changes.
                        if (endTime != 0 && date.getTime() > endTime) {
                            ToastUtil.show("结束时间不能小于最早时间");
                        } else {
                            startTimeView.setText(DateFormatUtil.formatDate(date.getTime()));
                            // The text shows the picked date formatted from its raw time, while
                            // startTime keeps the getDayStart value used in both range checks.
                            startTime = AppHelper.getDayStart(date);
                        }
                    });
                    startTimeDialog = startTimePicker.build();
                }
                // The picker is shown only when getDialog() returns null.
                if (startTimeDialog.getDialog() == null) {
                    startTimeDialog.show();
                }
            }
        });
        
        // 结束时间选择器
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endTimePicker == null) {
                    endTimePicker = new TimePickerBuilder(context, (date, pickedView) -> {
                        // While no start is picked, startTime is 0, so any positive end time
                        // passes; otherwise an end earlier than the stored start is refused and
                        // endTime keeps its old value.
                        if(date.getTime() < startTime){
                            ToastUtil.show("结束时间不能小于最早时间");
                        } else {
                            endTimeView.setText(DateFormatUtil.formatDate(date.getTime()));
                            // Storing getDayEnd rather than the raw pick lets the start check
                            // accept a start on the same day as the end.
                            endTime = AppHelper.getDayEnd(date);
                        }
                    });
                    endTimeDialog = endTimePicker.build();
                }
                if (endTimeDialog.getDialog() == null) {
                    endTimeDialog.show();
                }
            }
        });
        
        // 确认按钮
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both date fields empty, confirm only hides the popup and sends no callback,
                // so the listener's last filter stands.
                if (TextUtils.isEmpty(startTimeView.getText()) && TextUtils.isEmpty(endTimeView.getText())) {
                    dismiss();
                } else {
                    // Presets clear the texts together with startTime and endTime, so both
                    // bounds must be picked again to pass this check.
                    if(startTime!=0&&endTime!=0){
                        dismiss();
                        
                        // 取消其他选择，仅显示自定义选中
                        ivAll.setVisibility(View.GONE);
                        iv7d.setVisibility(View.GONE);
                        iv1m.setVisibility(View.GONE);
                        iv1y.setVisibility(View.GONE);
                        ivDiy.setVisibility(View.VISIBLE);
                        
                        tvAll.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                        tv7d.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                        tv1m.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                        tv1y.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                        tvDiy.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
                        
                        if(listener!=null){
                            listener.dismiss();
                            // The bounds are sent as stored, from getDayStart and getDayEnd, and
                            // not as the formatted texts.
                            listener.onRangeSelected(startTime, endTime);
                        }
                    } else {
                        ToastUtil.show("请选择正确的自定义时间");
                    }
                }
            }
        });
        
        // 全部选项点击事件
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetSelection marks the all row and also clears both dates and times, so a
                // custom range is dropped.
                resetSelection();
                dismiss();
                if(listener != null){
                    listener.dismiss();
                    listener.onPresetSelected(PRESET_ALL);
                }
            }
        });
        
        // 7天选项点击事件
        rl7d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row and the one-month and one-year rows repeat the same steps: mark only
                // their own row, clear the custom range, hide, and report their code.
                ivAll.setVisibility(View.GONE);
                iv7d.setVisibility(View.VISIBLE);
                iv1m.setVisibility(View.GONE);
                iv1y.setVisibility(View.GONE);
                ivDiy.setVisibility(View.GONE);
                
                tvAll.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                tv7d.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
                tv1m.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                tv1y.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                tvDiy.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                
                // Clearing before hiding means the date fields are empty when the popup is next
                // shown.
                clearTimeTexts();
                dismiss();
                if(listener!=null){
                    listener.dismiss();
                    listener.onPresetSelected(PRESET_7D);
                }
            }
        });
        
        // 1个月选项点击事件
        rl1m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAll.setVisibility(View.GONE);
                iv7d.setVisibility(View.GONE);
                iv1m.setVisibility(View.VISIBLE);
                iv1y.setVisibility(View.GONE);
                ivDiy.setVisibility(View.GONE);
                
                tvAll.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                tv7d.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                tv1m.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
                tv1y.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                tvDiy.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                
                clearTimeTexts();
                dismiss();
                if(listener!=null){
                    listener.dismiss();
                    listener.onPresetSelected(PRESET_1M);
                }
            }
        });
        
        // 1年选项点击事件
        rl1y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAll.setVisibility(View.GONE);
                iv7d.setVisibility(View.GONE);
                iv1m.setVisibility(View.GONE);
                iv1y.setVisibility(View.VISIBLE);
                ivDiy.setVisibility(View.GONE);
                
                tvAll.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                tv7d.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                tv1m.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                tv1y.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
                tvDiy.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
                
                clearTimeTexts();
                dismiss();
                if(listener!=null){
                    listener.dismiss();
                    listener.onPresetSelected(PRESET_1Y);
                }
            }
        });
    }
    
    /**
     * 重置选择状态
     */
    private void resetSelection() {
        // This is the starting state: the all row is marked, the others are unmarked, and no
        // custom range is set. It runs from the constructor and from the all row.
        ivAll.setVisibility(View.VISIBLE);
        iv7d.setVisibility(View.GONE);
        iv1m.setVisibility(View.GONE);
        iv1y.setVisibility(View.GONE);
        ivDiy.setVisibility(View.GONE);
        
        tvAll.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_select));
        tv7d.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
        tv1m.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
        tv1y.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
        tvDiy.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
        
        clearTimeTexts();
    }

    /**
     * 清空时间文本
     */
    private void clearTimeTexts() {
        // Both bounds drop to 0, which the picker checks and the confirm button treat as not
        // picked.
        endTimeView.setText("");
        startTimeView.setText("");
        startTime = 0;
        endTime = 0;
    }

    /**
     * 显示popup在指定的View下面
     *
     * @param parent 参考的view
     */
    public void showAt(View parent, int x, int y) {
        // PopupWindow applies the animation style when the popup is shown, so it is set before
        // showAsDropDown.
        this.setAnimationStyle(AppResources.StyleRes.windowAnimTop);

        // x and y offset the popup from the anchor's bottom edge, and the gravity sets how it
        // aligns against the anchor.
        this.showAsDropDown(parent, x, y, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public int getWidth()
    {
        // Gives the measured width of the content view rather than the MATCH_PARENT constant
        // passed to setWidth, and it stays 0 until the view has been measured.
        return this.getContentView().getMeasuredWidth();
    }
    
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28 px.
        return (int) (dp * scale + 0.5f);
    }
}

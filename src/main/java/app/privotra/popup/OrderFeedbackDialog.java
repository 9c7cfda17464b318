/*
 * Builds a two-question feedback dialog with an optional free-text box and hands the answers to a
 * listener on submit. createDialog, run from the constructor, inflates the layout, caches the
 * answer views and wires each answer row so that at most one answer per question is marked.
 * setEngineerName puts the name into the second question and into the text later sent, so it has
 * to run before the user submits for the name to appear. Submitting needs an answer to each
 * question; the dialog then closes and the listener gets the formatted answers plus the typed
 * text.
 */
package app.privotra.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.privotra.R;
import app.ui.widget.ClickListener;
import app.util.ToastUtil;

/**
 * 订单服务反馈弹窗
 */
public class OrderFeedbackDialog {


    public AlertDialog dialog;
    public Context context;
    public EditText contentEdit;
    public String engineerName;
    public TextView q2Text;

    public TextView q1Answer1;
    public TextView q1Answer2;
    public TextView q1Answer3;
    public TextView q2Answer1;
    public TextView q2Answer2;
    public TextView q2Answer3;

    public ImageView q1Check1;
    public ImageView q1Check2;
    public ImageView q1Check3;
    public ImageView q2Check1;
    public ImageView q2Check2;
    public ImageView q2Check3;

    public View dialogView;

    /**
     * Hold the TextView of the chosen answer for each question, or null until the user taps a row;
     * the submit handler reads their text, not an index.
     */
    public TextView selectedQ1Answer;
    public TextView selectedQ2Answer;

    public FeedbackListener feedbackListener;

    public interface FeedbackListener {
        void onSubmit(String answers, String content);
    }

    public OrderFeedbackDialog(Context context) {
        this.context = context;
        this.engineerName = engineerName;
        createDialog();
    }

    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wx_order_feedback, null);
        builder.setView(dialogView);

        contentEdit = dialogView.findViewById(R.id.et_content);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        q2Text = dialogView.findViewById(R.id.tv_q2);
        q1Answer1 = dialogView.findViewById(R.id.tv_q1_a1);
        q1Answer2 = dialogView.findViewById(R.id.tv_q1_a2);
        q1Answer3 = dialogView.findViewById(R.id.tv_q1_a3);
        q2Answer1 = dialogView.findViewById(R.id.tv_q2_a1);
        q2Answer2 = dialogView.findViewById(R.id.tv_q2_a2);
        q2Answer3 = dialogView.findViewById(R.id.tv_q2_a3);

        q1Check1 = dialogView.findViewById(R.id.iv_q1_a1);
        q1Check2 = dialogView.findViewById(R.id.iv_q1_a2);
        q1Check3 = dialogView.findViewById(R.id.iv_q1_a3);
        q2Check1 = dialogView.findViewById(R.id.iv_q2_a1);
        q2Check2 = dialogView.findViewById(R.id.iv_q2_a2);
        q2Check3 = dialogView.findViewById(R.id.iv_q2_a3);

        // Each row handler records its own TextView, sets the check icon on its row and the
        // unchecked icon on the other two rows, so the icons stay in step with the stored
        // selection; tapping the same row again just repeats this.
        dialogView.findViewById(R.id.ll_q1_a1).setOnClickListener(v -> {
            selectedQ1Answer = q1Answer1;
            q1Check1.setImageResource(R.mipmap.ic_audio_list_check);
            q1Check2.setImageResource(R.mipmap.ic_audio_list_uncheck);
            q1Check3.setImageResource(R.mipmap.ic_audio_list_uncheck);
        });
        dialogView.findViewById(R.id.ll_q1_a2).setOnClickListener(v -> {
            selectedQ1Answer = q1Answer2;
            q1Check2.setImageResource(R.mipmap.ic_audio_list_check);
            q1Check1.setImageResource(R.mipmap.ic_audio_list_uncheck);
            q1Check3.setImageResource(R.mipmap.ic_audio_list_uncheck);
        });
        dialogView.findViewById(R.id.ll_q1_a3).setOnClickListener(v -> {
            selectedQ1Answer = q1Answer3;
            q1Check3.setImageResource(R.mipmap.ic_audio_list_check);
            q1Check2.setImageResource(R.mipmap.ic_audio_list_uncheck);
            q1Check1.setImageResource(R.mipmap.ic_audio_list_uncheck);
        });
        dialogView.findViewById(R.id.ll_q2_a1).setOnClickListener(v -> {
            selectedQ2Answer = q2Answer1;
            q2Check1.setImageResource(R.mipmap.ic_audio_list_check);
            q2Check2.setImageResource(R.mipmap.ic_audio_list_uncheck);
            q2Check3.setImageResource(R.mipmap.ic_audio_list_uncheck);
        });
        dialogView.findViewById(R.id.ll_q2_a2).setOnClickListener(v -> {
            selectedQ2Answer = q2Answer2;
            q2Check2.setImageResource(R.mipmap.ic_audio_list_check);
            q2Check1.setImageResource(R.mipmap.ic_audio_list_uncheck);
            q2Check3.setImageResource(R.mipmap.ic_audio_list_uncheck);
        });
        dialogView.findViewById(R.id.ll_q2_a3).setOnClickListener(v -> {
            selectedQ2Answer = q2Answer3;
            q2Check3.setImageResource(R.mipmap.ic_audio_list_check);
            q2Check2.setImageResource(R.mipmap.ic_audio_list_uncheck);
            q2Check1.setImageResource(R.mipmap.ic_audio_list_uncheck);
        });

        dialogView.findViewById(R.id.tv_submit).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both questions must be answered; the free text may be empty, in which case the
                // listener receives an empty string.
                if (selectedQ1Answer == null || selectedQ2Answer == null) {
                    ToastUtil.show("请回答所有问题");
                    return;
                }
                // The dialog closes before the callback, so a listener that opens another dialog
                // or leaves the screen does so with this one already gone.
                dismiss();
                if (feedbackListener != null) {
                    feedbackListener.onSubmit(buildFeedbackContent(), contentEdit.getText().toString());
                }
            }
        });

        dialog = builder.create();

        // The window exists once create() has run, so the transparent background is set here and
        // the layout's own shape shows instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 透明背景
    }

    public void setEngineerName(String name) {
        this.engineerName = name;
        // Example: the name "12" gives the question text "12号工程师服务如何？".
        q2Text.setText(name + "号工程师服务如何？");
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    /**
     * Joins both questions with the chosen answer text in brackets; with answers A and B and name
     * 7 it returns "1.您是否得到了您想要的数据？【A】;2.7号工程师服务如何？【B】". It is only called after the submit check,
     * so both selections are non-null here.
     */
    private String buildFeedbackContent() {
        return "1.您是否得到了您想要的数据？【" + selectedQ1Answer.getText().toString()
                + "】;2." + engineerName + "号工程师服务如何？【" + selectedQ2Answer.getText().toString() + "】";
    }

    public void show() {

        try {
            dialog.show();
            // The width is set after dialog.show(), replacing the width the window was shown with;
            // a 1080 px wide screen gives 918 px. Any exception from showing or resizing is caught
            // and ignored.
            int screenW = context.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (screenW * 0.85); // 宽度设置为屏幕的85%
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {

        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

/*
 * Shows the consent dialog for the user agreement and privacy policy, with three buttons mapped to
 * disagree, agree and a browse-only choice. initView inflates the layout, and bindContent builds
 * the sentence with two clickable blue ranges that open the agreement and policy pages through
 * AppHelper. The outside-tap setting is kept in a field so that show applies it again. The buttons
 * never dismiss the dialog themselves; that is left to the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.R;
import app.util.AppHelper;
import app.ui.widget.ClickListener;

public class PrivacyDialog {

    public Context context;
    public AlertDialog dialog;
    public TextView notAgreeButton;
    public Listener listener;
    /**
     * Outside-tap behaviour kept across show calls; it defaults to true.
     */
    public boolean cancelable = true;
    /**
     * Context passed to AppHelper when a link range is tapped.
     */
    public Context dialogContext;

    public void setmOnDialogClickListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onDisagree();

        void onAgree();
        void onLookOnly();
    }

    public PrivacyDialog(Context context) {
        super();
        this.context = context;
        this.dialogContext = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        final TextView contentView = view.findViewById(R.id.tv_content);
        final TextView cancelButton = view.findViewById(R.id.tv_btn_cansel);
        final TextView agreeButton = view.findViewById(R.id.tv_btn_agree);
        this.notAgreeButton = view.findViewById(R.id.tv_btn_notagree_use);
        bindContent(contentView);
        // The disagree and agree handlers call the listener without a null check, so
        // setmOnDialogClickListener must run before the user can tap them.
        cancelButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onDisagree();
            }
        });

        agreeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onAgree();
            }
        });

        notAgreeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if(listener!=null){
                    listener.onLookOnly();
                }
             }
        });
        builder.setView(view);
        dialog = builder.create();
        // Transparent window background so the layout's own shape is what shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void bindContent(TextView contentView) {
        // 创建一个 SpannableStringBuilder对象
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // 附加字符串
        sb.append(
                "我们依据相关法律制定了《用户协议》和《隐私政策》,请您在点击同意之前仔细阅读并充分理解相关条款。");
        // 设置部分文字点击事件
        ClickableSpan userClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppHelper.openUserAgreement(dialogContext);
            }
        };
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppHelper.openPrivacyPolicy(dialogContext);
            }
        };
        // Offsets are character indices into the appended sentence with an exclusive end, [11,17)
        // and [18,24). They must be moved along with any edit to the sentence, or the links will
        // land on the wrong text.
        sb.setSpan(userClickableSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(privacyClickableSpan, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(sb);
        // 设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        // Span to set text color to some RGB value
        sb.setSpan(foregroundColorSpan, 11, 17,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour spans use the same ranges as the click spans, so each link is blue exactly
        // where it responds to taps.
        sb.setSpan(foregroundColorSpan2, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan, and the
        // links would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting the text last makes the view hold the builder with all four spans in place.
        contentView.setText(sb);
    }

    /**
     * Stores the flag and applies it to the dialog at once; show applies it again, so the value
     * holds across repeated shows.
     */
    public void setCanceledOnTouchOutside(boolean cancelable) {
        this.cancelable = cancelable;
        if (this.dialog != null) {
            dialog.setCanceledOnTouchOutside(this.cancelable);
        }

    }

    /**
     * Goes straight to the dialog and is not stored, unlike the outside-tap flag.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Calls dialog.show with no isShowing check, then sets the width to 80% of the screen width
     * and applies the stored outside-tap flag again.
     */
    public void show() {
        dialog.show();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (width * 0.8);
        dialog .setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setAttributes(attributes);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

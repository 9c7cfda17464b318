/*
 * Builds a confirmation dialog entirely in code, with no layout resource: a close icon, a centred
 * title and two equal-width text buttons. Each tap goes to an optional listener. The click lambdas
 * read the listener field at tap time, so it may be set before or after show(). Only the close
 * icon dismisses the dialog itself; after the two buttons, dismissing is left to the listener.
 */
package app.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asked after returning from an H5 payment: has the payment been completed? Left = 支付遇到问题,
 * right = 已完成支付, the corner icon closes.
 */
public class PayCheckoutDialog extends Dialog {
    /**
     * Null until set directly or through setOnDialogClickListener; while it is null, the two
     * buttons do nothing and the close icon only dismisses.
     */
    public PayCheckoutListener listener;

    public PayCheckoutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // The 16dp base spacing in pixels, for example 48 px at density 3; the top padding of the
        // card uses half of it, 24 px.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad);
        // Rounded white card drawn behind the content; its 8dp corners show only because the
        // window background is made transparent below.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // A square 24dp icon, pushed to the right edge of the vertical layout by END gravity.
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density));
        closeParams.gravity = Gravity.END;
        root.addView(closeView, closeParams);

        TextView titleView = new TextView(context);
        titleView.setText("请确认支付是否已完成");
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        TextView leftView = new TextView(context);
        leftView.setText("支付遇到问题");
        leftView.setGravity(Gravity.CENTER);
        leftView.setTextColor(0xFF666666);
        leftView.setPadding(0, pad / 2, 0, pad / 2);
        TextView rightView = new TextView(context);
        rightView.setText("已完成支付");
        rightView.setGravity(Gravity.CENTER);
        rightView.setTextColor(0xFF198CFF);
        rightView.setPadding(0, pad / 2, 0, pad / 2);
        // Width 0 with weight 1 on both buttons gives each half of the row, whatever the length of
        // its text.
        buttons.addView(leftView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // The content is 80% of the screen width, for example 864 px on a 1080 px screen, and its
        // height follows the content.
        setContentView(root, new ViewGroup.LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Without a transparent window background, the default dialog frame would show around the
        // rounded card.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        leftView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
        // Dismisses before it notifies, so the dialog is already closing when onCloseClick runs.
        closeView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCloseClick();
            }
        });
    }

    public void setOnDialogClickListener(PayCheckoutListener listener) {
        this.listener = listener;
    }

    public interface PayCheckoutListener {
        void onLeftClick();

        void onRightClick();

        void onCloseClick();
    }
}

/*
 * Shows a centered confirmation dialog with a title, a message and one button. The texts are
 * collected through chained setters and only reach the layout in onCreate. Pressing the button
 * dismisses the dialog and then calls the registered ConfirmListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.recover.core.AppResources;

public class ConfirmDialog extends AlertDialog {
    public String title;
    public String content;
    public String rightButtonText;
    public TextView titleView;
    public TextView contentView;
    public TextView rightButton;
    public ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return this;
    }

    public ConfirmDialog setContentText(String content) {
        this.content = content;
        return this;
    }


    /**
     * Runs on the first show. Texts must therefore be set before show(), since changing the fields
     * afterwards does not touch the TextViews bound here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(true);
        setContentView(AppResources.Layout2.dialog_confirm);
        titleView = findViewById(AppResources.Id.tv_title);
        contentView = findViewById(AppResources.Id.tv_content);
        rightButton = findViewById(AppResources.Id.tv_dialog_right_btn);

        titleView.setText(title);
        contentView.setText(content);
        rightButton.setText(rightButtonText);
        // The dialog closes before the listener runs. The listener is read at click time, so it
        // can be set any time before the tap.
        rightButton.setOnClickListener(view -> {
            dismiss();
            confirmListener.onConfirm();
        });
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}

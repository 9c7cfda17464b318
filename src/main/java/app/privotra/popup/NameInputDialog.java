/*
 * Asks for a name in a dialog. The submit button reads the text, rejects an empty value with a
 * toast, and otherwise passes it to InputListener.onInput before closing. The close icon only
 * dismisses. show clears the field each time and sizes the window to 85% of the screen width.
 */
package app.privotra.popup;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.base.BaseActivity;

import app.data.business.recover.R;
import app.backup.util.MiscUtil;

public class NameInputDialog {

    private BaseActivity activity;

    private AlertDialog dialog;

    /**
     * The one input field; submit reads it and show clears it.
     */
    private EditText nameInput;

    private InputListener inputListener;

    public NameInputDialog(BaseActivity activity) {

        this.activity = activity;
        initView();
    }

    private void initView() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_name_input, null);
        builder.setView(view);

        nameInput = (EditText) view.findViewById(R.id.et_name);

        view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes without calling the listener, so nothing is reported for that entry.
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = nameInput.getText().toString();
                // When MiscUtil.isEmpty rejects the text, a toast is shown and the method returns,
                // leaving the dialog open with the text kept so the user can retry.
                if (MiscUtil.isEmpty(name)) {
                    activity.showToast("请输入发送该语音的好友昵称");
                    return;
                }
                // The listener receives the name before the dialog is dismissed; without a
                // listener a valid submit only closes the dialog.
                if (inputListener != null) {
                    inputListener.onInput(name);
                }
                dismiss();
            }
        });
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface InputListener {

        void onInput(String name);
    }

    public void setInputListener(InputListener listener) {

        this.inputListener = listener;
    }

    public void show() {

        try {
            // The field is cleared after each show, so a reused dialog does not keep the last
            // name. For example, a 720 px screen gives a 612 px window; any exception here is
            // swallowed.
            dialog.show();
            nameInput.setText("");

            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (w_screen * 0.85);
            // Outside touches dismiss the dialog like the close icon, without calling the
            // listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    public void dismiss() {

        dialog.dismiss();
    }
}

/*
 * Abstract DialogFragment that styles its dialog window from public fields: width, height,
 * gravity, cancelable and outside-touch. Subclasses give a layout id and a bindViews step;
 * onCreateView inflates that layout and hands it to bindViews. Most setters only store values that
 * onCreateDialog reads, so they take effect only if called before the dialog is created.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * -1 and -2 equal LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width and content height by
     * default.
     */
    public int width = -1;
    public int height = -2;
    public int gravity = Gravity.CENTER;
    public boolean cancelable = false;
    public boolean canceledOnTouchOutside = false;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            // Must run before any content is set, since the platform rejects window feature
            // requests after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                int defaultPadding = 0;
                // Zero decor padding plus a transparent background let the layout reach the window
                // edges at the chosen width.
                decorView.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
                window.setBackgroundDrawable(new ColorDrawable(0));

                WindowManager.LayoutParams lp = window.getAttributes();

                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                lp.width = width;

                lp.height = height;


                lp.gravity = gravity;
                // Reuses the platform input-method window animation for showing and hiding.
                lp.windowAnimations = android.R.style.Animation_InputMethod;
                window.setAttributes(lp);
            }
            // Returning true consumes every key, back included, while cancelable is false; when
            // true, keys go on to normal handling. The field is read at key time, so later changes
            // still apply here.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return !cancelable;
                }
            });
        }
        return dialog;
    }
    public void setGravity(int gravity){
        this.gravity = gravity;
    }
    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public abstract void bindViews(View view);
    public abstract int getLayoutId();
}

/*
 * Shows a modal progress dialog with a message line and an image that spins while the dialog is
 * visible. The constructor inflates the layout, builds the AlertDialog and prepares the rotation
 * once. show() opens the dialog, sizes it and starts the spin, and dismiss() closes it. Back
 * presses and outside taps do not close it, so the caller must call dismiss().
 */
package app.privotra.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.recover.core.AppResources;

public class LoadingDialog {
    public Context context;
    public AlertDialog dialog;
    public TextView contentText;
    public ImageView loadingView;
    public AnimationSet loadingAnimation;

    public LoadingDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_wx_custom, null);
        contentText = view.findViewById(AppResources.IdRes.tv_content);
        loadingView = view.findViewById(AppResources.IdRes.iv_loading);
        builder.setView(view);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The no-argument ColorDrawable has color 0, which makes the window background
        // transparent, so only the inflated layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        initAnimation();
    }

    private void initAnimation() {
        // The set shares its interpolator with its children, so the linear interpolator set below
        // also drives the rotation, giving a constant speed of one turn per 1000 ms, repeated
        // without end.
        loadingAnimation = new AnimationSet(true);
        // The pivot type passed has the same value as RELATIVE_TO_SELF, so 0.5f, 0.5f puts the
        // pivot at the image's centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);//旋转动画
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(1000);

        final LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
        loadingAnimation.setInterpolator(interpolator);
        loadingAnimation.addAnimation(rotateAnimation);

    }


    public void setContent(String content) {
        contentText.setText(content);
    }

    public void show() {
        try {
            dialog.show();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int windowWidth = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Window width is 85% of the screen width, truncated to int, so 1080 px gives 918 px;
            // the attributes are changed after show() has set up the window.
            params.width = (int) (0.85 * windowWidth);
            params.alpha = 1.0f;
            dialog.getWindow().setAttributes(params);
            loadingView.startAnimation(loadingAnimation);
        }catch (Exception e){

        }
    }
    public void dismiss() {
        dialog.dismiss();
    }
}

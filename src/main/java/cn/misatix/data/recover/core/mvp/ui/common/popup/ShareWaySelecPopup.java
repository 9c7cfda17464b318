/*
 * Shows a share-choice popup that slides its content in and out with PopupAnimations. It offers
 * two share rows, a cancel label and two optional info lines. The constructor looks up the views
 * and wires the clicks. Each share row closes the popup and then notifies the ShareWayListener set
 * through setOnShareWaySelecClickListener, while cancel only closes it. updatePicShareInfo shows
 * or hides the two info lines independently.
 */
package cn.misatix.data.recover.core.mvp.ui.common.popup;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recover.core.AppResources;
import app.ui.filter.popup.PopupAnimations;
import app.ui.widget.ClickListener;

import razerdp.basepopup.BasePopupWindow;

public class ShareWaySelecPopup extends BasePopupWindow{
    public View contentView;
    public ShareWayListener listener;
    public TextView titleView;public  LinearLayout jpgShareLayout;public  LinearLayout zipShareLayout; public TextView cancelView;
    public TextView picNumView; public TextView picShareHitView;

    public ShareWaySelecPopup(Context context) {
        super(context);
        // The content view is set here before the lookups below so that they find this layout's
        // views.
        contentView = this.createPopupById(AppResources.LayoutRes.popup_share_way);
        this.setContentView(this.contentView);
        titleView = findViewById(AppResources.IdRes.tv_title);
        jpgShareLayout = findViewById(AppResources.IdRes.ll_container_jpgshare);
        zipShareLayout = findViewById(AppResources.IdRes.ll_container_zipshare);
        cancelView = findViewById(AppResources.IdRes.tv_cancel);
        picNumView = findViewById(AppResources.IdRes.tv_pic_num);
        picShareHitView = findViewById(AppResources.IdRes.tv_pic_share_hit);

        cancelView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });

        jpgShareLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // dismiss runs before the callback, so the popup closes even when no listener is
                // set. In that case the null check turns this row into a plain close button.
                dismiss();
                if (listener != null) {
                    listener.onJpgShareClick();
                }
            }
        });
        zipShareLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onZipShareClick();
                }
            }
        });
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return PopupAnimations.createSlideOutAnimator(contentView);
    }

    @Override
    public Animator onCreateShowAnimator() {
        return PopupAnimations.createSlideInAnimator(contentView);
    }

    /**
     * Replaces any earlier listener. Passing null makes both share rows close-only.
     */
    public void setOnShareWaySelecClickListener(ShareWayListener listener){
        this.listener = listener;
    }

    /**
     * Each flag drives one line on its own. True makes the view visible and sets its text. False
     * hides it with GONE, so it takes no space and keeps its old text. Example: (true, false, "3",
     * "x") shows the count line reading 3 and hides the hint line.
     */
    public void updatePicShareInfo(boolean picNumStatus, boolean picShareHitStatus, String picNumInfo, String picShareHitInfo){
        if(picNumStatus){
            picNumView.setVisibility(View.VISIBLE);
            picNumView.setText(picNumInfo);
        }else{
            picNumView.setVisibility(View.GONE);
        }

        if(picShareHitStatus){
            picShareHitView.setVisibility(View.VISIBLE);
            picShareHitView.setText(picShareHitInfo);
        }else{
            picShareHitView.setVisibility(View.GONE);
        }
    }

    /**
     * Each method is invoked only after the popup has been told to dismiss.
     */
    public interface ShareWayListener{
        void onJpgShareClick();
        void onZipShareClick();
    }
}

/*
 * Builds an AlertDialog that lists permission items in a vertical RecyclerView under two buttons,
 * and wires everything in the constructor so show() can be called right away. The right button
 * dismisses the dialog and then calls the confirm listener; the left button only dismisses. show()
 * widens the window to 80% of the screen width and reapplies the outside-touch setting each time
 * it opens. getPermissions() returns the list given to the constructor, while setPermissions only
 * hands a new list to the adapter.
 */
package app.permission.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.business.base.common.R;
import app.ui.widget.ClickListener;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.utils.permission.PermissionAdapter;

import java.util.List;

public class PermissionApplyDialog {
    public Context context;
    public List<PermissionItem> permissions;
    public PermissionAdapter adapter;
    public AlertDialog dialog;
    public TextView leftButton;
    public TextView rightButton;
    public OnDialogClickListener clickListener;
    public boolean canceledOnTouchOutside = true;

    public PermissionApplyDialog(Context context, List<PermissionItem> permissions) {
        this.context = context;
        this.permissions = permissions;
        init();
    }

    private void init() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent because builder.setView attaches it later, so layout
        // attributes on the XML root are not applied by the inflater.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_apply_hint, null);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        leftButton = rootView.findViewById(R.id.tv_dialog_left_btn);
        rightButton = rootView.findViewById(R.id.tv_dialog_right_btn);
        adapter = new PermissionAdapter(permissions);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // The dialog is dismissed before the listener runs, so a confirm handler that starts a
        // permission request does so with the dialog already gone. clickListener is read at click
        // time, so it may be set any time before the tap.
        rightButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (clickListener != null)
                    clickListener.onConfirm();
            }
        });
        leftButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        builder.setView(rootView);
        dialog = builder.create();
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public List<PermissionItem> getPermissions() {
        return permissions;
    }

    public RecyclerView recyclerView;

    public void show() {
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: a 1080 px wide screen gives 1080 * 0.80 = 864 px; the cast drops any fraction.
        // Height keeps the dialog's default.
        params.width = (int) (screenWidth * 0.80D);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.getWindow().setAttributes(params);
    }

    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPermissions(List<PermissionItem> permissions) {
        if (this.adapter != null) {
            this.adapter.setList(permissions);
        }
    }
    /**
     * The field is kept so the next show() reapplies it; dialog already exists after the
     * constructor, so the change also takes effect at once.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if(dialog != null){
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
    }
    /**
     * Goes straight to the dialog and is not stored, so show() does not reapply it the way it does
     * the outside-touch flag.
     */
    public void setCancelable(boolean cancelable) {
        if(dialog != null)
        dialog.setCancelable(cancelable);
    }
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnDialogClickListener {
        void onConfirm();
    }
}

/*
 * Builds an AlertDialog from an inflated layout that shows a vertical list of strings through a
 * ComboHitAdapter, plus one button that closes it. The constructor does all view setup, so
 * setItems, show and dismiss can be called right after construction. setItems swaps the list the
 * adapter displays. show() sizes the window to 80% of the screen width after the dialog is shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.adapter.ComboHitAdapter;

import app.recover.core.AppResources;
import app.ui.widget.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class ComboHitDialog {

    public Context context;
    public AlertDialog dialog;
    public RecyclerView recyclerView;
    public ComboHitAdapter adapter;
    /**
     * Starts empty and is handed to the adapter at construction, so a dialog shown before setItems
     * lists no rows.
     */
    public List<String> items = new ArrayList<>();

    public ComboHitDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.dialog_combo_hit, null);
        TextView unsubscribeView = rootView.findViewById(AppResources.Id.tv_dialog_left_btn);
        recyclerView = rootView.findViewById(AppResources.Id.recycler_view);
        // The list is wired before the dialog is created, so the adapter exists by the time
        // setItems can be called.
        initRecyclerView();
        unsubscribeView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });

        builder.setView(rootView);
        dialog = builder.create();
        // A transparent window background leaves the inflated layout's own background as the only
        // visible frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initRecyclerView() {
        adapter = new ComboHitAdapter(AppResources.Layout2.item_vip_hit, items );
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The field and the adapter receive the same list reference, so both describe the same rows
     * afterwards.
     */
    public void setItems(List<String> items) {
        this.items = items;
        adapter.replaceData(items);
    }

    public void show() {
        dialog.show();
        DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
        int mScreenWidth1 = dm1.widthPixels;
        int mScreenHeight1 = dm1.heightPixels;

        // 设置宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (mScreenWidth1 * 0.8); // 宽度设置为屏幕的0.8
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

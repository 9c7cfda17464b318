package app.recover.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.recover.core.AppResources;

import java.util.List;

/**
 * Wraps an AlertDialog that lists BackUpFileBean entries in a RecyclerView backed by
 * BackUpAdapter. The constructor builds the whole dialog. setFiles supplies the rows, setListener
 * registers a selection callback, and show displays the dialog at 80% of screen width. Tapping a
 * row or the close icon dismisses the dialog; a row tap is then passed on to the listener.
 */
public class BackUpDialog {

    public Context context;
    /**
     * Created at the end of initViews, so it is non-null once the constructor returns.
     */
    public AlertDialog dialog;
    public RecyclerView recyclerView;
    public BackUpAdapter adapter;
    /**
     * May stay null. Row taps then only dismiss the dialog.
     */
    public OnItemClickListener itemClickListener;

    public BackUpDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(AppResources.LayoutRes.layout_dia_backup_list, null);

        recyclerView = inflate.findViewById(AppResources.IdRes.rv_file);
        adapter = new BackUpAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        View iv_close = inflate.findViewById(AppResources.IdRes.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is still unset when this listener is created. It is read only
                // on click, after construction has assigned it.
                dialog.dismiss();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dialog.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapter, view, position);
                }
            }
        });
        builder.setView(inflate);
        dialog = builder.create();
        Window window = dialog.getWindow();
        // Replaces the window background with transparent, so only what the inflated layout draws
        // is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFiles(List<BackUpFileBean> backUpFileBeans) {
        // Hands the list to the adapter as its new data, replacing any earlier rows.
        adapter.setNewInstance(backUpFileBeans);
    }

    public void show() {
        // The width is changed after show so that it applies to the displayed window. For example,
        // a 1080 px wide screen gives a width of 864 px.
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (screenWidth * 0.8);
        dialog.setCanceledOnTouchOutside(true);//外部点击取消
        dialog.getWindow().setAttributes(p);
    }


    public void dismiss() {
        dialog.dismiss();
    }
}

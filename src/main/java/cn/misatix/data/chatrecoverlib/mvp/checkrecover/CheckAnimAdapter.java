/*
 * Shows each scanned file path in a check row. The external storage root and its trailing
 * separator are stripped, so paths appear relative to that root.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Environment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class CheckAnimAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CheckAnimAdapter() {
        super(LayoutRes.item_check_recover);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
        // String.replace removes every occurrence of the root prefix, not only a leading one. A
        // path outside the root is shown unchanged.
        String path = s.replace(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator, "");
        baseViewHolder.setText(IdRes.tv_path, path);
    }
}

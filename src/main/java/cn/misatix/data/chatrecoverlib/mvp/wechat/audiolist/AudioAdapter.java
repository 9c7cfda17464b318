/*
 * Binds a list of BackupFile rows from the item_audio layout, showing each file's size, its file
 * name and the item's own name. Each row's checkbox writes straight into the item's checked flag,
 * so getSelectedAudios can later read the selection from the adapter data rather than from the
 * views.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.misatix.data.chatrecoverlib.R;
import app.backup.model.BackupFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AudioAdapter extends BaseQuickAdapter<BackupFile, BaseViewHolder> {
    public AudioAdapter() {
        super(R.layout.item_audio);
        // Clicks on tv_chang_name are reported through the base adapter's child-click listener; no
        // handler is attached here.
        addChildClickViewIds(R.id.tv_chang_name);
    }

    /**
     * Returns a new list of the checked items in data order, skipping null entries; the list is
     * empty when nothing is checked.
     */
    public List<BackupFile> getSelectedAudios() {
        List<BackupFile> list = new ArrayList<>();
        for (BackupFile audio : getData()) {
            if (audio != null && audio.isChecked()) {
                list.add(audio);
            }
        }
        return list;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BackupFile item) {
        ImageView imageView = helper.getView(R.id.iv_fileIcon);
        // byte2FitMemorySize formats the byte length with a fitting unit such as KB or MB.
        helper.setText(R.id.tv_file_info1, ConvertUtils.byte2FitMemorySize(item.getFile().length()));
        helper.setText(R.id.tv_file_name, item.getFile().getName());
        helper.setText(R.id.tv_file_id, item.getName());
        CheckBox checkBox = helper.getView(R.id.ck_select);   // layout 中是 ck_select
        // A recycled view still carries the previous row's listener, so it is removed first;
        // otherwise setChecked would write this row's state into the old item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.setChecked(isChecked));
    }
}

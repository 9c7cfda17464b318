/*
 * Shows a list of BackupGroup rows, each with a header checkbox, a title, a record count and a
 * nested list driven by a fresh AudioV2Adapter in edit mode. The header checkbox selects or clears
 * every record in its group, reports each change to the shared RecordActionListener, stores the
 * group flag and redraws the nested list. Selection lives on the AudioEntity objects, which is why
 * getSelectedAudios walks the records rather than the views. The listener must be set before rows
 * are bound, because convert only hands it to child adapters created after it is set.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.misatix.data.chatrecoverlib.R;
import app.backup.model.BackupGroup;
import app.nordanex.RecordActionListener;
import app.audio.db.entity.AudioEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AudioGroupAdapter extends BaseQuickAdapter<BackupGroup, BaseViewHolder> {
    /**
     * Shared by every row; when it is null, record checks and child actions are not reported.
     */
    public RecordActionListener listener;
    public AudioGroupAdapter() {
        super(R.layout.item_audio_list_group);
    }

    public void setListener(RecordActionListener listener) {
        this.listener = listener;
    }

    /**
     * Collects selected records from all groups, in group order and then record order.
     */
    public List<AudioEntity> getSelectedAudios() {
        List<AudioEntity> list = new ArrayList<>();
        for (BackupGroup group : getData()) {
            for (AudioEntity audio : group.getRecords()) {
                if (audio.isSelected()) list.add(audio);
            }
        }
        return list;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BackupGroup item) {
        CheckBox checkBox = helper.getView(R.id.ck_top);
        TextView tvTopTitle = helper.getView(R.id.tv_top_title);
        TextView tvTopNum = helper.getView(R.id.tv_top_num);

        // A recycled row may still hold the previous group's listener, so it is detached before
        // the checkbox state is set.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isEnabled());


        // A new child adapter is built on every bind, so it only ever shows the records of the
        // group being bound.
        AudioV2Adapter recordV2Adapter = new AudioV2Adapter();
        recordV2Adapter.setEditMode(true);
        recordV2Adapter.setNewInstance(item.getRecords());
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isEnabled());
        // For example, checking a group of 3 records makes 3 setSelected(true) calls and 3
        // onRecordChecked calls.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            for (AudioEntity audio : item.getRecords()) {
                audio.setSelected(isChecked);
                if (listener != null) listener.onRecordChecked(audio, isChecked);
            }
            // The group flag is stored too, so a rebound row shows the same state.
            item.setEnabled(isChecked);
            // Redraws the nested rows so their own selection controls show the new state.
            recordV2Adapter.notifyDataSetChanged();
        });
        tvTopTitle.setText(item.getTitle());
        // For example, a group with 5 records shows 共5条.
        tvTopNum.setText("共" + item.getRecords().size() + "条");

        RecyclerView recyclerView = helper.getView(R.id.rv_audio);
        // The recycled RecyclerView gets a new layout manager along with its new child adapter on
        // each bind.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(recordV2Adapter);

        if (listener != null) {
            recordV2Adapter.setActionListener(listener);
        }
    }
}

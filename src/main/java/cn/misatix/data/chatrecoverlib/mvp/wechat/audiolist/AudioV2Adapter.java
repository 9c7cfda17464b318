/*
 * Binds each AudioEntity row in a list. A row shows the title or a fallback name, the duration
 * followed by a double quote, the modification time, a play bar whose width grows with the
 * duration, and a selection checkbox. Edit mode, set through setEditMode, shows the tv_chang_name
 * and tv_only_watch actions and switches which of the two time labels is visible. Each tap and
 * checkbox change is forwarded to the RecordActionListener when one is set, and getSelectedItems
 * collects the checked rows.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.TimeFormatUtils;
import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;
import app.audio.db.entity.AudioEntity;
import app.nordanex.RecordActionListener;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AudioV2Adapter extends BaseQuickAdapter<AudioEntity, BaseViewHolder> {
    /**
     * Read during convert, so a change shows only on rows bound afterwards; setEditMode itself
     * does not refresh the list.
     */
    public boolean editMode;
    public RecordActionListener listener;

    public AudioV2Adapter() {
        super(LayoutRes.item_audio_list_v2);
        // Registers the three action views for the base adapter's child-click handling, while
        // convert also puts direct click listeners on them.
        addChildClickViewIds(IdRes.tv_chang_name, IdRes.tv_only_watch, IdRes.tv_share);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Walks the current data in order and returns a new list of the non-null items flagged as
     * selected, or an empty list when none are.
     */
    public List<AudioEntity> getSelectedItems() {
        List<AudioEntity> selectedItems = new ArrayList<>();
        List<AudioEntity> audioList = getData();
        for (AudioEntity item : audioList) {
            if (item != null && item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public void setActionListener(RecordActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, final AudioEntity item) {
        // An empty title falls back to the entity name.
        holder.setText(IdRes.tv_name, TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());
        holder.setText(IdRes.tv_duration, item.getDuration() + "\"");
        // Both time labels show the same formatted time, and edit mode decides which one is
        // visible.
        holder.setText(IdRes.tv_time, TimeFormatUtils.formatDateWithPattern(item.getModified(), "yyyy-MM-dd HH:mm:ss"));
        holder.setText(IdRes.tv_time1, TimeFormatUtils.formatDateWithPattern(item.getModified(), "yyyy-MM-dd HH:mm:ss"));

        View llPlay = holder.getView(IdRes.ll_play);
        setPlayWidth(llPlay, (int) item.getDuration());


        CheckBox ckItem = holder.getView(IdRes.ck_item);
        // Clearing the listener before setChecked keeps a recycled view from reporting the
        // restored state as a user change on the item it showed before.
        ckItem.setOnCheckedChangeListener(null);
        ckItem.setChecked(item.isSelected());

        ckItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The selection is stored on the entity, so it survives view recycling and
                // getSelectedItems can find it.
                item.setSelected(isChecked);
                if(listener!=null){
                    listener.onRecordChecked(item, isChecked);
                }
            }
        });

        // As wired here, tv_chang_name calls onRecordDelete, tv_only_watch calls onRecordPlay,
        // tv_share calls onRecordSelected, and a tap on the whole row calls onRecordShare.
        View tvDelete =  holder.getView(IdRes.tv_chang_name);
        tvDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRecordDelete(item);
                }
            }
        });

        TextView tvShare = holder.getView(IdRes.tv_only_watch);
        tvShare.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.getView(IdRes.tv_time).setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.getView(IdRes.tv_time1).setVisibility(editMode ? View.GONE : View.VISIBLE);

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRecordPlay(item);
                }
            }
        });

        holder.getView(IdRes.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRecordSelected(item);
                }
            }
        });
        holder.getView(IdRes.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRecordShare(item);
                }
            }
        });

        // The tv_free label shows only for converted entries while checkIsGoh returns false.
        holder.getView(IdRes.tv_free).setVisibility(item.isConverted()&&!SimplifyUtil.checkIsGoh() ? View.VISIBLE : View.GONE);
    }

    /**
     * The width in dp is twice the duration plus 70, capped at 200: a duration of 10 gives 90 dp,
     * and 65 or more gives 200. A failure, such as parent params that are not LinearLayout params,
     * is printed and the width is left unchanged.
     */
    private void setPlayWidth(View v, int duration) {
        try {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            int widthDp = (duration * 2) + 70;
            if (widthDp >= 200) {
                widthDp = 200;
            }
            lp.width = ConvertUtils.dp2px(widthDp);
            v.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

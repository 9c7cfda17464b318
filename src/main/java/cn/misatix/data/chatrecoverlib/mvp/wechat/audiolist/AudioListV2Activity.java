/*
 * Lists recovered voice records grouped by RecordManagePresenter and lets the user select them by
 * group or all at once, group by time or by user (filterType 0 or 1), filter by time range,
 * rename, preview, share and export the selection. initToolbar reads the title and wires the
 * views; initEventAndData then starts loadAll, and the presenter calls back showDeletedFiles,
 * which stores audioFiles and asks for groups that arrive in showGroups or showSelectedGroups.
 * Selection is kept on the BackupGroup and AudioEntity objects and read through
 * groupAdapter.getSelectedAudios. Export and single-record sharing pass checks on the VIP switch,
 * login, converted state and a free-export quota before reaching the presenter.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.blankj.utilcode.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import app.ui.dialog.VipGuideDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.MaxNumVipDialog;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.scheme.nav.SchemeUrls;
import app.privotra.popup.AuditionDialog;
import app.privotra.popup.NameInputDialog;
import app.privotra.popup.TimeFilterDialog;
import app.audio.db.entity.AudioEntity;
import app.audio.db.service.AudioRepository;
import app.base.manager.EventBus;

import cn.misatix.data.chatrecoverlib.R;
import app.backup.model.BackupGroup;
import app.nordanex.FileBrowseContract;
import app.nordanex.RecordActionListener;
import app.nordanex.RecordManagePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 合并导出
 */
public class AudioListV2Activity extends BaseActivity<RecordManagePresenter> implements View.OnClickListener,FileBrowseContract.View2 {
    public RelativeLayout navigationBar;
    public ImageView navigationLeftIcon;
    public TextView navigationCloseText;
    public TextView navigationCenterText;
    public TextView titleText;
    public TextView navigationRightText;
    public LinearLayout timeTypeLayout;
    public TextView timeTypeText;
    public ImageView timeTypeArrow;
    public LinearLayout userTypeLayout;
    public TextView userTypeText;
    public ImageView userTypeArrow;
    public ImageView timeFilterIcon;
    public RecyclerView audioRecyclerView;
    public TextView exportButton;
    public AudioGroupAdapter groupAdapter;

    /**
     * groupsAll stores groups delivered by showSelectedGroups while filterType is 0;
     * groupsFiltered stores them while it is 1.
     */
    public List<BackupGroup> groupsAll;
    public List<BackupGroup> groupsFiltered;
    public List<String> pathList = new ArrayList<>();
    /**
     * Full record list from the presenter; it is the source of every regrouping and time-range
     * call.
     */
    public List<AudioEntity> audioFiles = new ArrayList<>();
    /**
     * 0 is the time tab and 1 the user tab; it picks where showSelectedGroups stores groups and
     * whether a rename rebuilds the groups.
     */
    public int filterType = 0;
    public String title = "微信语音导出";
    /**
     * Last state of the select-all toggle; it is also passed to every presenter regrouping call.
     */
    public boolean selectAll = false;

    public static final String KEY_FOR_TITLE = "key_for_title";
    public OpenVipDialog exportGuideDialog;
    public VipGuideDialog adFreeDialog;
    public MaxNumVipDialog recoverDialog;
    public TimeFilterDialog timeFilterDialog;
    public NameInputDialog renameDialog;
    public AuditionDialog fileShareDialog;

    /**
     * Builds the extras that getBundleData reads back under KEY_FOR_TITLE.
     */
    public static Bundle createArguments(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FOR_TITLE, title);
        return bundle;
    }

    /**
     * Without extras the default title stays; with extras but no title key, getString returns null
     * and title becomes null.
     */
    private void getBundleData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            title = args.getString(KEY_FOR_TITLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_list_v2;
    }

    @Override
    public void initEventAndData() {
        // titleText is assigned in initViews, so initToolbar must run before this.
        titleText.setText(title);
        mPresenter.loadAll();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(true);
        getBundleData();
        initViews();
    }

    private void initViews() {
        navigationBar = findViewById(R.id.rl_navigation_bar);
        navigationLeftIcon = findViewById(R.id.iv_navigation_bar_left);
        navigationCloseText = findViewById(R.id.tv_navigation_bar_left_close);
        navigationCenterText = findViewById(R.id.tv_navigation_bar_center);
        titleText = findViewById(R.id.tv_navigation_bar_center1);
        navigationRightText = findViewById(R.id.tv_navigation_bar_right);
        timeTypeLayout = findViewById(R.id.ll_type_time);
        timeTypeText = findViewById(R.id.tv_type_time);
        timeTypeArrow = findViewById(R.id.iv_type_time);
        userTypeLayout = findViewById(R.id.ll_type_user);
        userTypeText = findViewById(R.id.tv_type_name);
        userTypeArrow = findViewById(R.id.iv_type_name);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        audioRecyclerView = findViewById(R.id.rv_audio);
        exportButton = findViewById(R.id.tv_export);

        navigationLeftIcon.setOnClickListener(this);
        navigationRightText.setOnClickListener(this);
        navigationCenterText.setOnClickListener(this);
        timeTypeLayout.setOnClickListener(this);
        userTypeLayout.setOnClickListener(this);
        timeFilterIcon.setOnClickListener(this);
        exportButton.setOnClickListener(this);

        audioRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new AudioGroupAdapter();
        audioRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setEmptyView(R.layout.layout_audio_empty);
        // Row actions are routed here: a select goes through the sharing checks, a delete opens
        // the rename dialog, and each checkbox change recolors the export button.
        groupAdapter.setListener(new RecordActionListener() {
            @Override
            public void onRecordSelected(AudioEntity audio) {
                handleAudioClick(audio);
            }

            @Override
            public void onRecordPlay(AudioEntity audio) {
                // Falls back to the record's name when it has no title.
                String title = TextUtils.isEmpty(audio.getTitle()) ? audio.getName() : audio.getTitle();
                startActivity(PersonalAudioListActivity.class, PersonalAudioListActivity.newArguments(title, audio.getName()));

            }

            @Override
            public void onRecordDelete(AudioEntity audio) {
                showRenameDialog(audio);
            }

            @Override
            public void onRecordShare(AudioEntity audio) {
                // getExtra is used as the path of a converted file; if that file exists it is
                // previewed, otherwise the presenter is asked to convert the record.
                if (FileUtils.isFileExists(audio.getExtra())) {
                    showFileShareDialog(new File(audio.getExtra()));
                } else {
                    mPresenter.convertItem(audio);
                }
            }

            @Override
            public void onRecordChecked(AudioEntity audio, boolean checked) {
                refreshExportButton();
            }
        });
    }

    /**
     * Applies the current selectAll value to every group and record; the caller flips selectAll
     * before calling this.
     */
    private void toggleSelectAll() {
        for (BackupGroup group : groupAdapter.getData()) {
            group.setEnabled(selectAll);
            for (AudioEntity audio : group.getRecords()) audio.setSelected(selectAll);
        }
        groupAdapter.notifyDataSetChanged();
        refreshExportButton();
    }

    /**
     * Only the look changes, not the enabled state, so the click handler checks for an empty
     * selection on its own.
     */
    private void refreshExportButton() {
        List<AudioEntity> selected = groupAdapter.getSelectedAudios();
        if (selected.size() > 0) {
            exportButton.setBackgroundResource(R.drawable.shape_btn_backup_r25);
            exportButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            exportButton.setBackgroundResource(R.drawable.shape_bg_auio_list_top);
            exportButton.setTextColor(Color.parseColor("#808080"));
        }
    }

    /**
     * Order of checks: with the VIP switch off, export at once; when logged out, open the login
     * URL if there is one and stop; if every selected record is converted, or checkIsGoh holds,
     * export. Otherwise the count is compared with the free quota. For example, with a quota of 3
     * and 5 selected, the limit dialog shows if isShowAdFreeReorecover holds, else the VIP
     * dialogs; with 2 selected, export goes ahead. A quota of 0 always leads to the VIP dialogs
     * when over it.
     */
    private void tryExport() {
        List<AudioEntity> selected = groupAdapter.getSelectedAudios();
        if (!SchemeUrls.isVipEnabled()) { exportAudios(); return; }
        if (!SimplifyUtil.checkLogin()) {
            String url = SchemeUrls.loginUrl();
            if (TextUtils.isEmpty(url)) return;
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
            return;
        }
        // Becomes true when any non-null selected record is not converted.
        boolean hasFail = false;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i) != null && !selected.get(i).isConverted()) {
                hasFail = true;
            }
        }
        if (!hasFail) { exportAudios(); return; }
        if (SimplifyUtil.checkIsGoh()) { exportAudios(); return; }
        int num = SimplifyUtil.getOneWatchAdFreeExportNum();
        if (selected.size() > num) {
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (num > 0) { showFreeExportLimit(num); return; }
                showAdFreeDialog();
            } else {
                showAdFreeDialog();
            }
        } else {
            exportAudios();
        }
    }

    private void exportAudios() {
        // Reads the selection again, so it reflects the state at the moment of export.
        List<AudioEntity> selected = groupAdapter.getSelectedAudios();
        if (ListUtils.isNullOrEmpty(selected)) { ToastUtil.show("请选择要导出的微信聊天语音"); return; }
        mPresenter.shareItems(selected);
    }

    private void showTimeFilter() {
        if (timeFilterDialog == null) timeFilterDialog = new TimeFilterDialog(this);
        // The dialog is reused, but its listener is replaced each time so the range is applied to
        // audioFiles with the current filterType and selectAll.
        timeFilterDialog.setListener((start, end) -> mPresenter.loadGroupsInRange(audioFiles, start, end, filterType, selectAll));
        timeFilterDialog.show();
    }

    private void showRenameDialog(AudioEntity audio) {
        if (renameDialog == null) renameDialog = new NameInputDialog(this);
        renameDialog.setInputListener(new NameInputDialog.InputListener() {
            @Override public void onInput(String name) {
                // In the user tab the groups are rebuilt from audioFiles after the update; in the
                // time tab the rows are only redrawn.
                mPresenter.updateItemPath(audioFiles, audio, name, filterType);
                if (filterType == 1) mPresenter.loadGroups(audioFiles, filterType, selectAll);
                else groupAdapter.notifyDataSetChanged();
            }
        });
        renameDialog.show();
    }

    /**
     * Runs the same checks as tryExport for a single record but with no free quota: an unconverted
     * record shows the VIP dialogs unless checkIsGoh holds.
     */
    private void handleAudioClick(AudioEntity audio) {
        if (!SchemeUrls.isVipEnabled()) { shareAudio(audio); return; }
        if (!SimplifyUtil.checkLogin()) {
            String url = SchemeUrls.loginUrl();
            if (TextUtils.isEmpty(url)) return;
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
            return;
        }
        if (audio.isConverted()) { shareAudio(audio); return; }
        if (SimplifyUtil.checkIsGoh()) { shareAudio(audio); return; }
        showAdFreeDialog();
    }

    private void shareAudio(AudioEntity audio) {
        // An existing converted file is shared through a ShareFileEvent; otherwise the presenter
        // handles sharing the record.
        if (FileUtils.isFileExists(audio.getExtra())) {
            EventBus.getInstance().post(new ShareFileEvent(this, audio.getExtra()));
        } else {
            mPresenter.shareItem(audio);
        }
    }

    public void showFileShareDialog(File file) {
        if (fileShareDialog == null) fileShareDialog = new AuditionDialog(this);
        // The dialog is created once and reused; it is given the file's name and absolute path.
        fileShareDialog.playAudio(file.getName(), file.getAbsolutePath(), "");
    }

    /**
     * Both dialogs are created once, but their listeners are set again on each call. The
     * OpenVipDialog shows first, and cancelling it opens the VipGuideDialog. An empty VIP URL
     * leaves the screen as it is.
     */
    private void showAdFreeDialog() {
        if (exportGuideDialog == null) exportGuideDialog = new OpenVipDialog(mActivity, "引导弹窗_聊天记录_语音导出");
        if (adFreeDialog == null) adFreeDialog = new VipGuideDialog(mActivity);
        adFreeDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
            }
            @Override public void onReadAd() {
                // For the two video ad types a loading dialog is shown and dismissed after 5000
                // ms; the no-argument Handler posts to the calling thread's looper.
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type","");
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    new Handler().postDelayed(() -> dismissLoadingDialog(), 5000);
                }
            }
            @Override public void onRateFiveStar() {
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String url = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(url)) return;
                    Intent sintent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(sintent);
                } else {
                    // When logged in, the experience flag and its time are stored before the app
                    // store opens.
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppHelper.openAppStore(mActivity);
                }
            }
            @Override public void cancel() {}
        }, 5, "recover_audio");
        exportGuideDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
            }
            @Override public void cancel() { adFreeDialog.show(); }
        });
        exportGuideDialog.show();
    }

    /**
     * Shows a MaxNumVipDialog with the given text and the same VIP and ad handling as the guide
     * dialog.
     */
    private void showRecoverDialog(String content) {
        if (recoverDialog == null) recoverDialog = new MaxNumVipDialog(this);
        recoverDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
            @Override public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
            }
            @Override public void onReadAd() {
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type","");
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    new Handler().postDelayed(() -> dismissLoadingDialog(), 5000);
                }
            }
            @Override public void cancel() {}
        }, "RECOVER_zip");
        recoverDialog.setContent(content);
        recoverDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped before any branch runs.
        if (isFastRepeatClick()) return;
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_navigation_bar_right) {
            // Flipped before toggleSelectAll, which reads the field; the label then names the next
            // action, 全不选 once everything is selected.
            selectAll = !selectAll;
            if (selectAll) navigationRightText.setText("全不选");
            else navigationRightText.setText("全选");
            toggleSelectAll();
        } else if (id == R.id.ll_type_time) {
            // Regroups by time and marks this tab as active: green, 17dip and arrow shown; the
            // other tab turns grey at 15dip, and its arrow is hidden but keeps its space.
            filterType = 0;
            mPresenter.loadGroups(audioFiles, filterType, selectAll);
            timeTypeText.setTextColor(Color.parseColor("#30BF72"));
            timeTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            timeTypeArrow.setVisibility(View.VISIBLE);
            userTypeText.setTextColor(Color.parseColor("#808080"));
            userTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            userTypeArrow.setVisibility(View.INVISIBLE);
        } else if (id == R.id.ll_type_user) {
            // Regroups by user and marks this tab as active, mirroring the time tab.
            filterType = 1;
            mPresenter.loadGroups(audioFiles, filterType, selectAll);
            userTypeText.setTextColor(Color.parseColor("#30BF72"));
            userTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            userTypeArrow.setVisibility(View.VISIBLE);
            timeTypeText.setTextColor(Color.parseColor("#808080"));
            timeTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            timeTypeArrow.setVisibility(View.INVISIBLE);
        } else if (id == R.id.iv_time_filter) {
            showTimeFilter();
        } else if (id == R.id.tv_export) {
            List<AudioEntity> selected = groupAdapter.getSelectedAudios();
            // An empty selection stops here with its own toast; the analytics event is logged only
            // for a non-empty selection.
            if (ListUtils.isNullOrEmpty(selected)) { showToast("请选择要合并导出的语音"); return; }
            tryExport();
            MobclickAgent.onEvent(this,"Um_Event_Btn_wxAudio");
        }
    }

    /**
     * For example, 3 gives 您当前最多可免费导出3个文件.
     */
    public void showFreeExportLimit(int number) {
        String msg = "您当前最多可免费导出" + number + "个文件";
        showRecoverDialog(msg);
    }

    @Override
    public void showAudioFiles(List<AudioEntity> list) {

    }

    @Override
    public void showGroups(List<BackupGroup> list) {
        // Replaces all rows and scrolls back to the top so a new grouping starts at its first
        // group.
        groupAdapter.setNewInstance(list);
        audioRecyclerView.scrollToPosition(0);
    }

    @Override
    public void showSelectedGroups(List<BackupGroup> list) {
        // The result is stored in the field matching the current tab before being shown.
        if (filterType == 0) {
            groupsAll = list;
            groupAdapter.setNewInstance(groupsAll);
        } else {
            groupsFiltered = list;
            groupAdapter.setNewInstance(groupsFiltered);
        }
    }

    @Override
    public void showDeletedFiles(List<AudioEntity> list) {
        // An empty list leads to loadItems(true) only; a non-empty one leads to loadItems(false)
        // and a regroup with the current tab and selection.
        audioFiles = list;
        String sizeText = "list.size():" + list.size();
        if (ListUtils.isNullOrEmpty(audioFiles)) {
            mPresenter.loadItems(true);
        } else {
            mPresenter.loadItems(false);
            mPresenter.loadGroups(audioFiles, filterType, selectAll);
        }
    }

    @Override
    public void showCopiedFiles(List<AudioEntity> list) {
        // The list argument is not used; only while audioFiles is still empty are records reread
        // from AudioRepository and grouped, and only if groupsFiltered is still empty.
        if (ListUtils.isNullOrEmpty(audioFiles)) {
            audioFiles = AudioRepository.getAllAudios();
            if (ListUtils.isNullOrEmpty(groupsFiltered)) {
                mPresenter.loadGroups(audioFiles, filterType, selectAll);
            }
        }
    }

    @Override
    public void showPath(String path) {
        startActivity(AudioPreviewActivity.class, AudioPreviewActivity.buildArguments(path));
    }

    @Override
    public void showRecordsList(List<AudioEntity> list) {

    }

    @Override
    public void showEmptyState() {
        // When checkIsGoh holds, the first record of the first group is marked unconverted and the
        // first group row is redrawn; this needs at least one group that holds a record.
        if (SimplifyUtil.checkIsGoh()) {
            groupAdapter.getData().get(0).getRecords().get(0).setConverted(false);
            groupAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onDeleteSuccess() {
    }

    @Override
    public void showCount(Integer integer) {
    }

    @Override
    public void showMessage(String msg) {
        // The message is used as a file path and opened in the preview dialog.
        showFileShareDialog(new File(msg));
    }

    @Override
    public void showMovedFiles(List<AudioEntity> list) {

    }

    @Override
    public void inject() {
        // A presenter is created only when none is set yet.
        if (mPresenter == null) mPresenter = new RecordManagePresenter();
    }
}

/*
 * Shows one chat source's voice messages as a selectable list, loading them through
 * RecordManagePresenter and reacting to its View2 callbacks. The source path and title come from
 * the launching intent's extras. initToolbar reads them and builds the views before
 * initEventAndData asks the presenter to load that directory. Opening an item or exporting the
 * checked items each passes through checks on the VIP switch, login and membership. Depending on
 * the result, the code acts directly, opens a scheme URL, or shows one of several upsell dialogs
 * that are created on first use and then reused. audioItems holds the last full list from
 * showRecordsList, and renaming and time filtering both work on it.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.db.entity.AudioEntity;
import app.backup.model.BackupGroup;
import app.backup.placeholder.BackupTypeFour;
import app.base.manager.EventBus;
import app.privotra.popup.AuditionDialog;
import app.privotra.popup.NameInputDialog;
import app.privotra.popup.TimeFilterDialog;
import app.ui.dialog.MaxNumVipDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.VipGuideDialog;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.scheme.nav.SchemeUrls;
import app.nordanex.FileBrowseContract;
import app.nordanex.RecordActionListener;
import app.nordanex.RecordManagePresenter;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.umeng.analytics.MobclickAgent;

import lib.data.app.recover.R;

import ext.tools.common.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人语音列表页面
 */
public class PersonalAudioListActivity extends BaseActivity<RecordManagePresenter> implements FileBrowseContract.View2, View.OnClickListener {
    public static final String KEY_TITLE = "key_for_title";
    public static final String KEY_NAME = "key_for_name";

    public RelativeLayout navigationBar;
    public ImageView leftIcon;
    public TextView closeButton;
    public TextView centerTitle;
    public ImageView timeFilterIcon;
    public TextView rightButton;
    public RecyclerView audioList;
    public TextView exportButton;

    public AudioV2Adapter audioAdapter;

    public String title;
    public String sourceName;

    public OpenVipDialog guideDialog;
    public VipGuideDialog recoverDialog;
    public MaxNumVipDialog zipRecoverDialog;

    public NameInputDialog renameDialog;
    public TimeFilterDialog timeFilterDialog;
    public AuditionDialog fileShareDialog;
    public List<AudioEntity> audioItems = new ArrayList<>();
    public boolean editing = false;

    /**
     * Builds the extras that getBundleData reads back; the path stored under KEY_NAME is later
     * passed to the presenter's loadDirectory.
     */
    public static Bundle newArguments(String title, String path) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_NAME, path);
        return bundle;
    }

    /**
     * If the intent has no extras, sourceName and title stay null, so loadDirectory receives null
     * and the title view is given null text.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceName = bundle.getString(KEY_NAME);
            title = bundle.getString(KEY_TITLE);
        }
    }

    /**
     * Every view and adapter field used elsewhere is assigned here, so this must run before any
     * presenter callback arrives. The adapter starts outside edit mode with an empty-state layout,
     * and all of its item actions are routed back into this activity.
     */
    private void initViews() {
        navigationBar = findViewById(R.id.rl_navigation_bar);
        leftIcon = findViewById(R.id.iv_navigation_bar_left);
        closeButton = findViewById(R.id.tv_navigation_bar_left_close);
        centerTitle = findViewById(R.id.tv_navigation_bar_center);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        rightButton = findViewById(R.id.tv_navigation_bar_right);
        audioList = findViewById(R.id.rv_audio);
        exportButton = findViewById(R.id.tv_export);
        leftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        centerTitle.setOnClickListener(this);
        timeFilterIcon.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        audioList.setLayoutManager(new LinearLayoutManager(this));
        audioAdapter = new AudioV2Adapter();
        audioList.setAdapter(audioAdapter);
        audioAdapter.setEmptyView(R.layout.layout_audio_empty);
        audioAdapter.setEditMode(false);
        audioAdapter.setActionListener(new RecordActionListener() {
            @Override
            public void onRecordSelected(AudioEntity audioEntity) {
                handleItemClick(audioEntity);
            }

            @Override
            public void onRecordPlay(AudioEntity audioEntity) {

            }

            @Override
            public void onRecordDelete(AudioEntity audioEntity) {
                showRenameDialog(audioEntity);
            }

            @Override
            public void onRecordShare(AudioEntity audioEntity) {
                // If a file already exists at the entity's extra path, it is played at once in the
                // audition dialog; otherwise the presenter is asked to convert the entity.
                if (FileUtils2.isFileExists(audioEntity.getExtra())) {
                    showFileDialog(new File(audioEntity.getExtra()));
                } else {
                    mPresenter.convertItem(audioEntity);
                }
            }

            @Override
            public void onRecordChecked(AudioEntity audioEntity, boolean z) {
                // Each change to a check mark re-evaluates the export button from the adapter's
                // current selection.
                updateExportButton();
            }
        });
    }

    /**
     * The dialog is built once, but its listener is replaced on every call so that the callback
     * captures the entity passed this time. On input, the presenter updates that entity's path
     * within audioItems, the list is redrawn, the title shows the new name, and a BackupTypeFour
     * event is posted on the app event bus.
     */
    private void showRenameDialog(AudioEntity audioEntity) {
        if (renameDialog == null) {
            renameDialog = new NameInputDialog(this);
        }
        renameDialog.setInputListener(new NameInputDialog.InputListener() {
            @Override
            public void onInput(String name) {
                mPresenter.updateItemPath(audioItems, audioEntity, name, 1);
                audioAdapter.notifyDataSetChanged();
                centerTitle.setText(name);
                EventBus.getInstance().post(new BackupTypeFour());
            }
        });
        renameDialog.show();
    }

    @Override
    public void showRecordsList(List<AudioEntity> list) {
        audioItems = list;
        audioAdapter.setNewInstance(audioItems);
    }

    /**
     * Checks run in a fixed order. With the VIP switch off, the item is shared at once. A
     * logged-out user is sent to the login scheme, or nothing happens if that scheme is empty. An
     * already converted item is shared. Otherwise only a user for whom checkIsGoh is true can
     * share, and everyone else sees the VIP guide.
     */
    private void handleItemClick(AudioEntity audioEntity) {
        if (!SchemeUrls.isVipEnabled()) {
            shareItem(audioEntity);
            return;
        }

        if (!SimplifyUtil.checkLogin()) {
            String loginScheme = SchemeUrls.loginUrl();
            if (TextUtils.isEmpty(loginScheme)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginScheme));
            startActivity(intent);
            return;
        }

        if (audioEntity.isConverted()) {
            shareItem(audioEntity);
            return;
        }

        if (SimplifyUtil.checkIsGoh()) {
            shareItem(audioEntity);
        } else {
            showVipGuideDialog();
        }
    }

    /**
     * A file already present at the extra path is posted as a ShareFileEvent; without that file,
     * the presenter's shareItem handles the entity instead.
     */
    private void shareItem(AudioEntity audioEntity) {
        if (FileUtils2.isFileExists(audioEntity.getExtra())) {
            EventBus.getInstance().post(new ShareFileEvent(this, audioEntity.getExtra()));
        } else {
            mPresenter.shareItem(audioEntity);
        }
    }

    /**
     * Any selection gives the button the active background and white text; an empty selection
     * restores the grey look.
     */
    private void updateExportButton() {
        List<AudioEntity> selectedList = audioAdapter.getSelectedItems();
        if (selectedList.size() > 0) {
            exportButton.setBackgroundResource(R.drawable.shape_btn_backup_r25);
            exportButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            exportButton.setBackgroundResource(R.drawable.shape_bg_auio_list_top);
            exportButton.setTextColor(Color.parseColor("#808080"));
        }
    }

    /**
     * Applies the same switch and login checks as a single item, then lets members export any
     * number of items. Other users may export only up to the free count from
     * getOneWatchAdFreeExportNum. For example, with a limit of 3, selecting 2 items exports them
     * directly. Selecting 5 shows the free-limit dialog naming 3 when the ad-free option is on,
     * and shows the VIP guide when that option is off or the limit is 0.
     */
    private void checkExportPermission() {
        List<AudioEntity> selectedList = audioAdapter.getSelectedItems();
        if (!SchemeUrls.isVipEnabled()) {
            doExport();
            return;
        }

        if (!SimplifyUtil.checkLogin()) {
            String loginScheme = SchemeUrls.loginUrl();
            if (TextUtils.isEmpty(loginScheme)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginScheme));
            startActivity(intent);
            return;
        }

        if (SimplifyUtil.checkIsGoh()) {
            doExport();
            return;
        }

        int maxNum = SimplifyUtil.getOneWatchAdFreeExportNum();
        if (selectedList.size() <= maxNum) {
            doExport();
            return;
        }
        if (SimplifyUtil.isShowAdFreeReorecover()) {
            if (maxNum > 0) {
                showFreeExportLimit(maxNum);
                return;
            }
            showVipGuideDialog();
        } else {
            showVipGuideDialog();
        }
    }

    /**
     * Embeds maxNum in the limit message shown by the max-number dialog.
     */
    public void showFreeExportLimit(int maxNum) {
        showZipRecoverDialog("您当前最多可免费导出" + maxNum + "个文件");
    }

    /**
     * Reads the selection again rather than taking it from the caller. An empty selection only
     * shows a toast; otherwise all selected entities go to the presenter together.
     */
    private void doExport() {
        List<AudioEntity> selectedList = audioAdapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(selectedList)) {
            ToastUtil.show("请选择要导出的微信聊天语音");
            return;
        }
        mPresenter.shareItems(selectedList);
    }

    /**
     * Target state for select-all; the right navigation button flips it before toggleSelectAll
     * applies it.
     */
    public boolean allSelected = false;
    /**
     * Sets every entity currently held by the adapter to allSelected, then redraws the list and
     * restyles the export button to match.
     */
    private void toggleSelectAll() {
        for (AudioEntity entity : audioAdapter.getData()) {
            entity.setSelected(allSelected);
        }
        audioAdapter.notifyDataSetChanged();
        updateExportButton();
    }

    /**
     * Both dialogs are created on first use and then kept, but their listeners are reassigned on
     * each call. Only the OpenVipDialog is shown here; cancelling it opens the VipGuideDialog as a
     * second offer.
     */
    private void showVipGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new OpenVipDialog(mActivity, "引导弹窗_聊天记录_语音导出");
        }
        if (recoverDialog == null) {
            recoverDialog = new VipGuideDialog(mActivity);
        }
        recoverDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String scheme = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // The ad type is read from shared preferences with an empty default. Only the two
                // video types show a loading dialog, which is dismissed again after 5000 ms; any
                // other value does nothing.
                String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");

                if ("video_full".equals(adType) || "video_incentive".equals(adType)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }
            }

            @Override
            public void onRateFiveStar() {
                // Login comes first. For a logged-in user, the experience-VIP flag and the click
                // time are recorded before the app store is opened.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginScheme = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginScheme)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginScheme));
                    startActivity(intent);
                    return;
                }
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void cancel() {
            }
        }, 5, "recover_audio");
        guideDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String scheme = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                recoverDialog.show();
            }
        });
        guideDialog.show();
    }

    /**
     * Unlike the other dialogs, this listener is attached only when the dialog is first built,
     * while the content text is updated on every call.
     */
    private void showZipRecoverDialog(String contentText) {
        if (zipRecoverDialog == null) {
            zipRecoverDialog = new MaxNumVipDialog(this);
            zipRecoverDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String scheme = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(scheme)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {
                    // Same ad-type check as the VIP guide: only the two video types show the
                    // loading dialog for 5000 ms.
                    String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");

                    if ("video_full".equals(adType) || "video_incentive".equals(adType)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000);
                    }
                }

                @Override
                public void cancel() {
                }
            }, "RECOVER_zip");
        }
        zipRecoverDialog.setContent(contentText);
        zipRecoverDialog.show();
    }

    /**
     * The chosen range is applied to audioItems. That field changes only in showRecordsList, so
     * results shown through showAudioFiles never become the base for the next filter.
     */
    private void showTimeFilterDialog() {
        if (timeFilterDialog == null) {
            timeFilterDialog = new TimeFilterDialog(this);
        }
        timeFilterDialog.setListener(new TimeFilterDialog.OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(long startTime, long endTime) {
                mPresenter.loadItemsInRange(audioItems, startTime, endTime);
            }
        });
        timeFilterDialog.show();
    }

    @Override
    public void showDeletedFiles(List<AudioEntity> list) {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void showPath(String path) {
        // Opens the preview screen for the path that the presenter delivers.
        startActivity(AudioPreviewActivity.class, AudioPreviewActivity.buildArguments(path));
    }

    @Override
    public void showMessage(String msg) {
        // The message is treated as a file path and played in the audition dialog.
        showFileDialog(new File(msg));
    }

    /**
     * The audition dialog is built once and reused; each call plays the given file using its name
     * and absolute path.
     */
    public void showFileDialog(File file) {
        if (fileShareDialog == null) {
            fileShareDialog = new AuditionDialog(this);
        }
        fileShareDialog.playAudio(file.getName(), file.getAbsolutePath(),"");
    }

    @Override
    public void showGroups(List<BackupGroup> list) {

    }

    @Override
    public void showSelectedGroups(List<BackupGroup> list) {

    }

    @Override
    public void showCopiedFiles(List<AudioEntity> list) {

    }

    @Override
    public void showMovedFiles(List<AudioEntity> list) {

    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void showCount(Integer integer) {

    }

    /**
     * Changes only what the adapter displays and scrolls back to the top; audioItems keeps the
     * earlier full list.
     */
    @Override
    public void showAudioFiles(List<AudioEntity> items) {
        audioAdapter.setNewInstance(items);
        audioList.scrollToPosition(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pensonal_audio_list;
    }

    @Override
    public void initEventAndData() {
        mPresenter.loadDirectory(sourceName);
        centerTitle.setText(title);
    }

    @Override
    public void initToolbar() {
        // getBundleData must run before initEventAndData uses sourceName and title, and initViews
        // binds every view field the callbacks touch.
        StatusBarUtil.setTranslucent(this);
        changStatusDark(true);
        getBundleData();
        initViews();
    }

    @Override
    public void inject() {
        // An existing presenter is kept, so a repeated call does not replace it.
        if (mPresenter == null) {
            mPresenter = new RecordManagePresenter();
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        int id = view.getId();

        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_navigation_bar_right) {
            // The flag flips first, so the label names the next action and toggleSelectAll applies
            // the new state.
            allSelected = !allSelected;
            if (allSelected) {
                rightButton.setText("全不选");
            } else {
                rightButton.setText("全选");
            }
            toggleSelectAll();
        } else if (id == R.id.tv_navigation_bar_center) {
            // Renaming from the title uses the first item; the size check avoids an index error
            // while the list is empty.
            if (audioItems.size() > 0) {
                showRenameDialog(audioItems.get(0));
            }
        } else if (id == R.id.iv_time_filter) {
            showTimeFilterDialog();
        } else if (id == R.id.tv_export) {
            // An empty selection stops here with a toast, so the permission checks only run with
            // at least one item. The analytics event is logged after the check, whatever its
            // outcome.
            if (ListUtils.isNullOrEmpty(audioAdapter.getSelectedItems())) {
                showToast("请选择要合并导出的语音");
                return;
            }
            checkExportPermission();
            MobclickAgent.onEvent(this, "Um_Event_Btn_wxAudio");
        }
    }
}

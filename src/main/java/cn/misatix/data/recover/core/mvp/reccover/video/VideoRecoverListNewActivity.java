/*
 * Shows the video files a storage scan finds in a four-column grid and lets the user filter, sort,
 * select, recover, delete or share them. Scan states from ScanViewModel reach ScanResultListener,
 * which drives the progress text, the list contents and the switch from the scanning header to the
 * filter toolbar. Each filter popup writes shared fields (time range, size bounds, source, type,
 * sort mode) and then calls loadScanList, which hands those fields to RecoverPresenter. Bottom-bar
 * taps go to the presenter's checkSelectedFiles, and the FilterView callbacks this class
 * implements, such as showFilterResult and showFileList, update the list or open confirm and VIP
 * dialogs. freeNum, read from the launching intent, is the number of leading list items treated as
 * free, and it is cleared whenever a non-default filter is active.
 */
package cn.misatix.data.recover.core.mvp.reccover.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import app.recover.core.AppHolder;
import app.base.manager.EventBus;
import app.base.util.ColorUtil;
import app.feedback.FeedbackDialog;
import app.picker.filter.FilterOptions;
import app.picker.filter.RecoverResultNotifier;
import app.preview.presenter.FilterContract;
import app.preview.presenter.RecoverPresenter;
import module.app.data.recover.core.R;
import app.recover.dialog.RecoverSuccessDialog;
import app.recover.filetype.FileExtensions;
import app.scheme.nav.SchemeNavigator;
import app.scheme.nav.SchemeUrls;
import app.storage.media.FileOpenUtil;
import app.storage.media.ToolbarHelper;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DeleteConfirmDialog;
import app.ui.dialog.GoAppStoreDialog;
import app.ui.dialog.MaxNumVipDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.PraiseDialog;
import app.ui.dialog.VipGuideDialog;
import app.ui.filter.popup.FilterItem;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import scan.callback.ScanView;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.reccover.videopreview.VideoPreviewNewActivity;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The activity is its own presenter view (FilterContract.FilterView), its own click listener for
 * every toolbar, filter and bottom-bar control, and the adapter's callback through
 * videoAdapter.setCallback(this). Views are found by id in bindViews, so every view field below
 * stays null until that method has run.
 */
public class VideoRecoverListNewActivity extends BaseActivity<RecoverPresenter> implements FilterContract.FilterView, ScanView, View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;

    public ImageView scrollbarView;
    public VideoAdapter videoAdapter;
    public FrameLayout dataFrame;

    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public RelativeLayout toolbarLayout;
    public RelativeLayout toolbarTwo;
    public ImageView navBackIcon;
    public TextView titleView;
    public TextView titleTwoView;
    public TextView rightView;
    public TextView rightTwoView;
    public LinearLayout topBottomLayout;

    public LinearLayout recover2Layout;
    public LinearLayout recoverLayout;
    public TextView recover2Label;
    public TextView recoverLabel;
    public TextView deleteLabel;

    public TextView shareLabel;
    public ImageView bottomShareIcon;
    public ImageView bottomDeleteIcon;

    public LottieAnimationView scanAnimView;
    public LottieAnimationView scanFinishAnimView;
    public TextView scanStatusView;
    public TextView progressView;
    public TextView selectedCountView;
    public TextView picCountView;
    public TextView rescanView;
    public LinearLayout rescanLayout;

    public TextView picCount2View;
    public TextView progressText2;
    public TextView selectedCount2View;
    public LinearLayout hitLayout;
    public ProgressBar progressBar;
    public TextView freeNumHitView;
    public TextView goVipView;

    public Dialog filterDialog;
    public BaseDialog exitDialog;
    public DeleteConfirmDialog deleteDialog;
    public RecoverSuccessDialog scanResultDialog;
    public MaxNumVipDialog freeRecoverDialog;
    public BaseDialog selectDialog;
    public PraiseDialog ratingDialog;
    public GoAppStoreDialog promptDialog;
    public FeedbackDialog feedbackDialog;
    public BaseDialog rescanDialog;

    public TextView filterView;
    public TextView sourceFilterView;
    public TextView timeFilterView;
    public TextView sizeFilterView;
    public TextView typeFilterView;
    public ImageView sourceFilterIcon;
    public ImageView timeFilterIcon;
    public ImageView sizeFilterIcon;
    public ImageView typeFilterIcon;
    public ImageView sortFilterIcon;
    public LinearLayout newFilterLayout;

    public FilteOnlyOneSelectDatepicker sourcePicker;
    public FilteOnlyOneSelectDatepicker sizePicker;
    public FilteOnlyOneSelectDatepicker typePicker;
    public FilteSortSelectDatepicker sortPicker;
    public FilteTimeSelectPopNewWindow timePicker;

    public OpenVipDialog adDialog;
    public VipGuideDialog vipDialog;

    /**
     * Raw screen Y of the previous scrollbar touch event. Each ACTION_MOVE subtracts it from the
     * new raw Y to get the drag delta, then stores the new value.
     */
    public float lastTouchY;
    /**
     * Defaults to 1 here, but getBundleData falls back to 0 when the extras carry no "key_type".
     * The value is passed on to the preview screen and to recoverFiles.
     */
    public int scanType = 1;
    public int fileType = 3;
    public String resultPrefix = "";
    /**
     * Directories handed to the scan. They come from the "key_for_paths" extra, and hideEmptyView
     * replaces a null or empty list with the external storage root.
     */
    public List<String> scanPaths = new ArrayList<>();
    public ViewModelProvider viewModelStore;
    public ScanViewModel scanViewModel;
    /**
     * The last selection count given to removeItem. showDeleteConfirm builds its dialog text from
     * this value.
     */
    public int selectedCount;
    /**
     * A single observer instance, so releaseScanObserver and onDestroy can remove the same object
     * that initViewModel registered with observeForever.
     */
    public Observer<ImageScan> scanListener = new ScanResultListener();
    /**
     * Starts as an empty list that bindViews gives to the adapter. Every CHANGE scan state
     * replaces it with the view model's current file list.
     */
    public List<FileSelectBean> selectedFiles = new ArrayList<>();
    /**
     * Tracks whether topBottomLayout is currently shown, so the offset listener changes visibility
     * only when the collapse threshold is crossed, not on every offset event.
     */
    public boolean titleVisible = false;
    public boolean allSelected;
    /**
     * The denominator for scan progress, set through setCurrentPosition. While it stays 0, CHANGE
     * states skip the progress update to avoid dividing by zero.
     */
    public int totalCount = 0;
    public boolean darkStatusBar;
    /**
     * False while a scan is running. It decides whether tv_right stops the scan or toggles
     * select-all, and it becomes true at END_SCAN or after a manual stop.
     */
    public boolean hasLoaded = false;
    public String title = null;
    /**
     * Option lists filled by FilterOptions.populateVideoFilters. Each picker is built from these
     * list objects the first time it opens.
     */
    public List<FilterItem> sourceOptions = new ArrayList<>();
    public List<FilterItem> dateOptions = new ArrayList<>();
    public List<FilterItem> sizeOptions = new ArrayList<>();
    public List<FilterItem> typeOptions = new ArrayList<>();
    public List<FilterItem> sortOptions = new ArrayList<>();
    /**
     * The filter state sent to filterFiles. The initial values here are the same ones
     * resetScanState restores, and showFileList treats that combination as unfiltered when it
     * decides whether the free-item hint applies.
     */
    public long startTime = 0;
    public long endTime = System.currentTimeMillis();
    public long minSize = 0;
    /**
     * Upper size bound in bytes. The unbounded choices and resetScanState store -1 here.
     */
    public long maxSize = -1;
    public int sourceFilter = 0;
    /**
     * Passed to filterFiles on every refilter. It starts true and hideEmptyView sets it to false
     * before starting a scan.
     */
    public boolean initialLoad = true;
    /**
     * Sort selection sent to filterFiles. The sort picker maps its items to -1 through 3, and -1
     * is the reset value.
     */
    public int sortMode = -1;
    public String typeFilter = "";
    public boolean showFrom;
    public int sourceType;
    /**
     * Means "Scan complete, found in total". The result count is appended after it in both the
     * result dialog and the scan-result ad event.
     */
    public String scanDoneText = "扫描完成，共扫描到";
    /**
     * Means "If you have many videos, tap the Filter button at the top right to find them". It is
     * the hint text of the scan-result dialog and ad event.
     */
    public String scanTipText = "如果您的视频较多，可点击右上角【筛选】按钮查找.";
    public String childType;
    public boolean needsRefresh = true;
    /**
     * Set by the preset choices in the time picker. showFileList checks it, together with the
     * other filter fields, to decide between updateFreeNumHint and clearFreeNum.
     */
    public boolean timeUnlimited = true;
    /**
     * How many leading list items count as free. It is copied into the adapter, compared with the
     * clicked position to mark a preview as free, and passed to checkSelectedFiles.
     */
    public int freeNum;
    /**
     * Source value sent with VIP links and given to OpenVipDialog. Each recover, delete or share
     * tap resets it.
     */
    public String pendingPath = "";

    /**
     * Shows the looping scan animation and hides the finish animation. Lottie loads the
     * composition from "scan_anim.json" with bitmaps from the "images" assets folder, and the
     * cached composition lets repeated scans reuse it.
     */
    private void startScanAnimation() {
        scanAnimView.setVisibility(View.VISIBLE);
        scanFinishAnimView.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
        scanAnimView.setCacheComposition(true);
        scanAnimView.loop(true);
        scanAnimView.playAnimation();
        // The finish view is already hidden by this point, but a finish animation left over from
        // an earlier scan could still be running. It is cancelled so it stops playing in the
        // background.
        if (scanFinishAnimView != null && scanFinishAnimView.isAnimating()) {
            scanFinishAnimView.cancelAnimation();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    /**
     * Views are bound before the view model is set up. observeForever delivers any value the
     * LiveData already holds straight away, so ScanResultListener can touch views inside
     * initViewModel. bindViews and initViewModel read title, freeNum and childType, which
     * getBundleData fills from the intent.
     */
    @Override
    public void initEventAndData() {
        FilterOptions.populateVideoFilters(
                fileType, sourceOptions, dateOptions, sizeOptions, typeOptions, sortOptions
        );

        bindViews();
        initViewModel();

        // The ad preload event is posted only when SimplifyUtil.checkIsGoh() is false. Every ad
        // event in this class is gated by that check.
        if (!SimplifyUtil.checkIsGoh()) {
            EventBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    @Override
    public void initToolbar() {
        // Scan-result ad setup needs both checkIsGoh and checkMode to be false and
        // isShowAdRecoverComplete to be true. The rescan dialog repeats the same condition before
        // it starts a new scan.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                EventBus.getInstance().post(new InitScanResultAdEvent(15, this));
            }
        }
        // The extras are read here, before the status bar colour is applied, because darkStatusBar
        // is one of the values getBundleData sets.
        StatusBarUtil.setTranslucent(this);
        getBundleData();
        changStatusDark(darkStatusBar);
    }

    /**
     * The presenter is created only if the base class has none yet, so a repeated call keeps the
     * existing instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverPresenter();
        }
    }

    @Override
    public void onClick(View view) {
        // Returns without doing anything when isFastRepeatClick() reports true.
        if (isFastRepeatClick()) {
            return;
        }

        int id = view.getId();
        // Filter triggers and tv_right_two fall through to their own handling, so tapping one can
        // toggle its popup. Any other tap made while a filter popup is open only closes the popups
        // and is consumed, so the same tap cannot also start an action.
        if (id == R.id.ll_time_filter || id == R.id.ll_source_filter || id == R.id.ll_type_filter
                || id == R.id.iv_sort_filter || id == R.id.ll_size_filter
                || view.getId() == R.id.tv_right_two) {
        } else if (isFilterShowing()) {
            dismissFilterPopups();
            return;
        }

        // The back arrows and titles in both toolbars lead to the same exit confirmation as the
        // hardware back key.
        if (view.getId() == R.id.iv_navback || view.getId() == R.id.tv_title
                || view.getId() == R.id.iv_navback_two || view.getId() == R.id.tv_title_two) {
            showExitDialog();
        } else if (view.getId() == R.id.tv_right) {
            // Before the scan has finished, tv_right stops it. The scan and its animation stop at
            // once, a loading dialog covers the screen, and after 1000 ms the filter toolbar is
            // shown in its collapsed form and hasLoaded becomes true.
            if (!hasLoaded) {
                stopScanAnimation();
                scanViewModel.stopScan();
                showLoadingDialog();
                new Handler().postDelayed(() -> {
                    dismissLoadingDialog();
                    filterView.setVisibility(View.VISIBLE);
                    ToolbarHelper.collapse(collapsingToolbar);
                    newFilterLayout.setVisibility(View.VISIBLE);
                    toolbarTwo.setVisibility(View.VISIBLE);
                    scanStatusView.setText("");
                    rightView.setText("");
                    hasLoaded = true;
                }, 1000);
            } else {
                // After loading, tv_right toggles select-all. onImageSelected(null, 0) is called
                // only to make the presenter count the selection again from the adapter data.
                if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
                    showToast("");
                    return;
                }
                allSelected = !allSelected;
                if (allSelected) {
                    rightView.setText("");
                    scanViewModel.selectAll();
                    onImageSelected((ImageInfo) null, 0);
                } else {
                    rightView.setText("");
                    scanViewModel.unselectAll();
                    onImageSelected((ImageInfo) null, 0);
                }
            }
        } else if (view.getId() == R.id.tv_right_two) {
            if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
                showToast("");
                return;
            }
            allSelected = !allSelected;
            if (allSelected) {
                rightTwoView.setText("");
                scanViewModel.selectAll();
                onImageSelected((ImageInfo) null, 0);
            } else {
                rightTwoView.setText("");
                scanViewModel.unselectAll();
                onImageSelected((ImageInfo) null, 0);
            }
        } else if (view.getId() == R.id.tv_rescan || view.getId() == R.id.ll_rescan) {
            showRescanDialog();
        } else if (view.getId() == R.id.ll_recover || view.getId() == R.id.ll_recover2) {
            ((RecoverPresenter) mPresenter).checkSelectedFiles(videoAdapter.getData(), 1, freeNum);
            // checkSelectedFiles receives 1 here, 2 for delete and 3 for share. These are the
            // action values showFilterResult branches on: 3 share, 2 delete, anything else
            // recover. pendingPath is reset so the next VIP link or dialog starts without a
            // source.
            pendingPath = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == R.id.ll_delete) {
            ((RecoverPresenter) mPresenter).checkSelectedFiles(videoAdapter.getData(), 2, freeNum);
            pendingPath = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == R.id.ll_share) {
            ((RecoverPresenter) mPresenter).checkSelectedFiles(videoAdapter.getData(), 3, freeNum);
            pendingPath = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == R.id.ll_source_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showSourceFilter();
        } else if (view.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showTimeFilter();
        } else if (view.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showSizeFilter();
        } else if (view.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showTypeFilter();
        } else if (view.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showSortFilter();
        } else if (view.getId() == R.id.tv_go_vip) {
            SchemeNavigator.openVipCombo(this, pendingPath);
        } else if (view.getId() == R.id.iv_hit_close) {
            hitLayout.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * An observer registered with observeForever is not tied to the lifecycle, so it must be
     * removed here. Otherwise scan updates would keep reaching views of a destroyed activity.
     * removeObserver does nothing if releaseScanObserver already removed it.
     */
    @Override
    public void onDestroy() {
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.release();
        super.onDestroy();
    }

    /**
     * The back key's down event opens the exit confirmation instead of finishing at once. All
     * other keys and actions go to the default handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(i, keyEvent);
        }
        showExitDialog();
        return false;
    }

    /**
     * setIntent must run before getBundleData, which reads getIntent(). updateFreeNumHint also
     * reads "key_free_num" from getIntent() later, so it needs the new intent too.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getBundleData();
    }

    /**
     * Does nothing when there are no extras, leaving the field defaults in place. buildArguments
     * never writes "key_for_dark" or "key_show_from", so screens opened through it always get
     * false and true for those two.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This cast is unchecked. A missing "key_for_paths" extra leaves scanPaths null, which
            // hideEmptyView later replaces with the storage root.
            scanPaths = (List<String>) extras.getSerializable("key_for_paths");
            title = extras.getString("key_title");
            scanType = extras.getInt("key_type", 0);
            fileType = extras.getInt("key_file_type", 3);
            darkStatusBar = extras.getBoolean("key_for_dark", false);
            sourceType = extras.getInt("key_source_type", 2);
            showFrom = extras.getBoolean("key_show_from", true);
            childType = extras.getString("key_child_type", "clear_all");
            freeNum = extras.getInt("key_free_num", 0);
            if (scanType == 0) {
                resultPrefix = "";
            }
        }
    }

    /**
     * Reads freeNum from the intent again rather than reusing the field, so a value cleared by
     * clearFreeNum comes back. When checkIsGoh is true the free count is forced to 0.
     */
    private void updateFreeNumHint() {
        freeNum = getIntent().getIntExtra("key_free_num", 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeNum = 0;
        }
        videoAdapter.setFreeCount(freeNum);
        // Only the first freeNum positions depend on the free count, so just those cells are
        // redrawn instead of the whole list.
        for (int i = 0; i < freeNum; i++) {
            videoAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.VISIBLE);

        // The hint shows only when checkIsGoh is false, freeNum is positive and VIP is enabled.
        // Its text means "you can try the first N in the list for free".
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitView.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any window dimming and closes every open filter popup before asking for confirmation.
     * The dialog text means "after exiting you must scan again to come back; exit?".
     */
    private void showExitDialog() {
        setWindowDimmed((AppCompatActivity) this, false);
        if (sourcePicker != null && sourcePicker.isShowing()) {
            sourcePicker.dismiss();
        }
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        }
        if (sizePicker != null && sizePicker.isShowing()) {
            sizePicker.dismiss();
        }
        if (typePicker != null && typePicker.isShowing()) {
            typePicker.dismiss();
        }
        if (sortPicker != null && sortPicker.isShowing()) {
            sortPicker.dismiss();
        }

        if (exitDialog == null) {
            exitDialog = new BaseDialog(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "", "");
        }
        // The listener is set again on each call even though the dialog is created once. Either
        // way it captures the current activity state.
        exitDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                exitDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                exitDialog.dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    // The ad event id depends on sourceType: one value for 1, another for 3, and a
                    // third for every other value, including the default 2 from getBundleData.
                    if (sourceType == 1) {
                        EventBus.getInstance().post(new ShowAdEvent(6, "recover_video"));
                    } else if (sourceType == 3) {
                        EventBus.getInstance().post(new ShowAdEvent(8, "recover_video"));
                    } else {
                        EventBus.getInstance().post(new ShowAdEvent(7, "recover_video"));
                    }
                }

                // The scan observer is removed and the scan stopped before finish(), so no scan
                // state reaches views during teardown.
                releaseScanObserver();
                VideoRecoverListNewActivity.this.finish();
            }
        });
        exitDialog.show();
    }

    /**
     * On confirm, the rescan clears all filter state and colours, fills the option lists again and
     * starts a new scan over the same scanPaths.
     */
    private void showRescanDialog() {
        if (rescanDialog == null) {
            rescanDialog =
                    new BaseDialog(mActivity, "", "", "");
        }
        rescanDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                rescanDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                rescanDialog.dismiss();

                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (SimplifyUtil.isShowAdRecoverComplete()) {
                        EventBus.getInstance().post(new InitScanResultAdEvent(15, VideoRecoverListNewActivity.this));
                    }
                }
                // resetScanState sets the picker fields to null, so the popups are rebuilt from
                // the option lists that are filled again a few lines below.
                VideoRecoverListNewActivity.this.resetScanState();
                setFilterTextColor(sizeFilterView, false);
                setFilterTextColor(timeFilterView, false);
                setFilterTextColor(sourceFilterView, false);
                setFilterTextColor(typeFilterView, false);

                FilterOptions.populateVideoFilters(fileType, sourceOptions, dateOptions, sizeOptions, typeOptions, sortOptions);
                startScanAnimation();
                VideoRecoverListNewActivity.this.restartScan();
            }
        });
        rescanDialog.show();
    }

    /**
     * The count comes from the adapter rather than the view model, so it is the number of items in
     * the list shown at that moment. The dialog cannot be cancelled, so the user has to use its
     * own buttons to close it.
     */
    private void showScanDoneDialog() {
        if (scanResultDialog == null) {
            scanResultDialog = new RecoverSuccessDialog(this);
            scanResultDialog.setHideHit(true);
        }
        int size = videoAdapter.getData().size();
        if (!TextUtils.isEmpty(title)) {
            titleTwoView.setText(title + "(" + size + ")");
        }
        scanResultDialog.setContentText(scanDoneText + size + "");
        scanResultDialog.setHitText(scanTipText);
        scanResultDialog.setCancelable(false);
        scanResultDialog.show();
    }

    /**
     * The size picker is created on first use and then reused until resetScanState clears it.
     * Selecting an item sets minSize and maxSize in bytes and then refilters.
     */
    private void showSizeFilter() {
        if (sizePicker == null) {
            sizePicker = new FilteOnlyOneSelectDatepicker(this, sizeOptions, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem filterItem, int i) {
                    // The label is first marked as active, and the first case sets it back to the
                    // inactive colour because it restores the unbounded range.
                    setFilterTextColor(sizeFilterView, true);
                    switch (filterItem.getCode()) {
                        case 2021061:
                            setFilterTextColor(sizeFilterView, false);
                            minSize = 0;
                            maxSize = -1;
                            break;
                        case 2021072:
                            minSize = 0;
                            // 5 * 1024 * 1024 = 5,242,880 bytes. The next case uses the range from
                            // 5,242,880 to 20,971,520 bytes, and the last one keeps the lower
                            // bound with maxSize -1.
                            maxSize = 5 * 1024 * 1024;
                            break;
                        case 2021073:
                            minSize = 5 * 1024 * 1024;
                            maxSize = 20 * 1024 * 1024;
                            break;
                        case 2021074:
                            minSize = 20 * 1024 * 1024;
                            maxSize = -1;
                            break;
                    }
                    loadScanList();
                }
                @Override
                public void dismiss() {

                }
            });
            sizePicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        // Tapping the trigger while the popup is open closes it, so the trigger acts as a toggle.
        // The popup opens below newFilterLayout and closes on an outside touch.
        sizePicker.setPopupGravity(Gravity.BOTTOM);
        if (sizePicker.isShowing()) {
            sizePicker.dismiss();
        } else {
            sizePicker.setAlignBackground(true);
            sizePicker.setOutSideDismiss(true);
            sizePicker.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * Maps each sort item to a sortMode from -1 to 3 and refilters. Item codes not listed in the
     * switch keep the previous mode.
     */
    private void showSortFilter() {
        if (sortPicker == null) {
            sortPicker = new FilteSortSelectDatepicker(this, sortOptions, new FilteSortSelectDatepicker.SortSelectListener() {
                @Override
                public void onItemSelected(FilterItem filterItem, int i) {
                    switch (filterItem.getCode()) {
                        case 2023001:
                            sortMode = -1;
                            break;
                        case 2023002:
                            sortMode = 0;
                            break;
                        case 2023003:
                            sortMode = 1;
                            break;
                        case 2023004:
                            sortMode = 2;
                            break;
                        case 2023005:
                            sortMode = 3;
                            break;
                    }
                    loadScanList();
                }

                @Override
                public void dismiss() {

                }
            });
            sortPicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        sortPicker.setPopupGravity(Gravity.BOTTOM);
        if (sortPicker.isShowing()) {
            sortPicker.dismiss();
        } else {
            sortPicker.setAlignBackground(true);
            sortPicker.setOutSideDismiss(true);
            // Unlike the other pickers, this one has a background colour of 0, which is fully
            // transparent, and is anchored to rightTwoView in the collapsed toolbar.
            sortPicker.setBackgroundColor(0);
            sortPicker.showPopupWindow(rightTwoView);
        }
    }

    /**
     * Several item codes map to the same sourceFilter value. Codes that restore 0 also reset the
     * label colour, and a code outside the switch keeps the previous sourceFilter but still
     * refilters.
     */
    private void showSourceFilter() {
        if (sourcePicker == null) {
            sourcePicker = new FilteOnlyOneSelectDatepicker(this, sourceOptions, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem filterItem, int i) {
                    setFilterTextColor(sourceFilterView, true);
                    switch (filterItem.getCode()) {
                        case 2021131:
                        case 2021141:
                        case 2021151:
                            setFilterTextColor(sourceFilterView, false);
                            sourceFilter = 0;
                            break;
                        case 2021132:
                        case 2021142:
                            sourceFilter = 1;
                            break;
                        case 2021135:
                        case 2021144:
                        case 2021156:
                            sourceFilter = 2;
                            break;
                        case 2021133:
                            sourceFilter = 3;
                            break;
                        case 2021134:
                        case 2021154:
                            sourceFilter = 4;
                            break;
                        case 2021152:
                            sourceFilter = 7;
                            break;
                        case 2021143:
                            sourceFilter = 5;
                            break;
                        case 2021153:
                            sourceFilter = 6;
                            break;
                        case 2021155:
                            sourceFilter = 9;
                            break;
                    }
                    loadScanList();
                    // The analytics event records the source label's current text.
                    ZldMobclickAgent.onEventOfNeesUserId(VideoRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", sourceFilterView.getText().toString() + "");
                }

                @Override
                public void dismiss() {

                }
            });
            sourcePicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }

        sourcePicker.setPopupGravity(Gravity.BOTTOM);
        if (sourcePicker.isShowing()) {
            sourcePicker.dismiss();
        } else {
            sourcePicker.setAlignBackground(true);
            sourcePicker.setOutSideDismiss(true);
            sourcePicker.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * Preset choices set a window that ends now and mark the time filter as limited or unlimited.
     * A custom range stores the chosen bounds as given.
     */
    private void showTimeFilter() {
        if (timePicker == null) {
            timePicker = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.FilterSelectListener() {
                @Override
                public void onFilterSelected(int i) {
                    setFilterTextColor(timeFilterView, true);
                    // now is read once so that both bounds of a preset window refer to the same
                    // instant.
                    long now = System.currentTimeMillis();
                    switch (i) {
                        case 2022001:
                            setFilterTextColor(timeFilterView, false);
                            startTime = 0;
                            endTime = now;
                            timeUnlimited = true;
                            break;
                        case 2022002:
                            // 7 * 24 * 60 * 60 = 604,800 stays within int range before the 1000L
                            // factor makes the product long. The result is 604,800,000 ms, and the
                            // 365-day case is 31,536,000,000 ms.
                            startTime = now - 7 * 24 * 60 * 60 * 1000L;
                            endTime = now;
                            timeUnlimited = false;
                            break;
                        case 2022003:
                            startTime = now - 30 * 24 * 60 * 60 * 1000L;
                            endTime = now;
                            timeUnlimited = false;
                            break;
                        case 2022004:
                            startTime = now - 365 * 24 * 60 * 60 * 1000L;
                            endTime = now;
                            timeUnlimited = false;
                            break;
                    }
                    loadScanList();
                }

                @Override
                public void onTimeRangeSelected(long startMillis, long endMillis) {
                    setFilterTextColor(timeFilterView, true);
                    startTime = startMillis;
                    endTime = endMillis;
                    loadScanList();
                }

                @Override
                public void dismiss() {

                }
            });
            timePicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        timePicker.setPopupGravity(Gravity.BOTTOM);
        if (timePicker.isShowing()) {
            timePicker.dismiss();
        } else {
            timePicker.setAlignBackground(true);
            timePicker.setOutSideDismiss(true);
            timePicker.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * Maps each type item to a typeFilter string and refilters. The first code also resets the
     * label colour.
     */
    private void showTypeFilter() {
        if (typePicker == null) {
            typePicker = new FilteOnlyOneSelectDatepicker(this, typeOptions, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem filterItem, int i) {
                    setFilterTextColor(typeFilterView, true);
                    switch (filterItem.getCode()) {
                        case 2026001:
                            setFilterTextColor(typeFilterView, false);
                            typeFilter = "";
                            break;
                        case 2026002:
                            typeFilter = "";
                            break;
                        case 2026003:
                            typeFilter = "avi";
                            break;
                        case 2026004:
                            typeFilter = "";
                            break;
                        case 2026005:
                            typeFilter = "";
                            break;
                        case 2026006:
                            typeFilter = "";
                            break;
                    }
                    loadScanList();
                }

                @Override
                public void dismiss() {

                }
            });
            typePicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        typePicker.setPopupGravity(Gravity.BOTTOM);
        if (typePicker.isShowing()) {
            typePicker.dismiss();
        } else {
            typePicker.setAlignBackground(true);
            typePicker.setOutSideDismiss(true);
            typePicker.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * Stops the looping scan animation if it is playing, then swaps in the one-shot finish
     * animation.
     */
    private void stopScanAnimation() {
        if (scanAnimView != null && scanAnimView.isAnimating()) {
            scanAnimView.cancelAnimation();
        }
        showScanFinishAnimation();
    }

    /**
     * Stops scan updates reaching this screen and ends the scan. It is called before finish() and
     * is safe to repeat, because removeObserver does nothing for an observer that is not
     * registered.
     */
    private void releaseScanObserver() {
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.stopScan();
    }

    private void markNeedsRefresh() {
        needsRefresh = true;
    }

    /**
     * The old count is saved first so that exactly the cells that used the free count are redrawn
     * after it drops to 0.
     */
    private void clearFreeNum() {
        int oldNum = freeNum;
        freeNum = 0;
        videoAdapter.setFreeCount(freeNum);
        for (int i = 0; i < oldNum; i++) {
            videoAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    private void dismissFilterPopups() {
        // Some entries may be null because each picker is created only when first opened and
        // resetScanState sets them back to null.
        BasePopupWindow[] popups = {timePicker, sourcePicker, sizePicker, typePicker, sortPicker};
        for (Object o : popups) {
            if (o != null && ((BasePopupWindow) o).isShowing()) {
                ((BasePopupWindow) o).dismiss();
            }
        }
    }

    /**
     * Sends the whole scan result and the current filter fields to the presenter. Every picker
     * selection and nothing else calls this method.
     */
    private void loadScanList() {
        showLoading();
        ((RecoverPresenter) mPresenter).filterFiles(scanViewModel.getFileList(), sortMode, startTime, endTime, minSize, maxSize, typeFilter, initialLoad, fileType, sourceFilter);
    }

    private void initViewModel() {
        // The factory receives the application rather than the activity, so the view model keeps
        // no reference to this screen.
        viewModelStore = ViewModelProviders.of(this, new ScanViewModel.RecoverViewModelFactory(AppHolder.getApplication()));
        scanViewModel = viewModelStore.get(ScanViewModel.class);
        // observeForever delivers updates even while the activity is in the background. That is
        // why releaseScanObserver and onDestroy must remove scanListener.
        scanViewModel.getScanState().observeForever(scanListener);
        scanViewModel.init();
        scanViewModel.setScanType("video", childType);
        List<String> suffixes = new ArrayList<>();
        // Without a configured format, every extension in FileExtensions.VIDEO_EXTS is scanned.
        // Otherwise only the configured one is used, in lower case.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("")) {
            suffixes.addAll(ArrayUtils.asList(FileExtensions.VIDEO_EXTS));
        } else {
            suffixes.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFormats(suffixes);
        mPresenter.prepareScan();
    }

    /**
     * Returns every filter to the values showFileList treats as unfiltered, empties the scan data
     * and puts the header back into scanning layout. Both rescan paths call this before
     * restartScan.
     */
    private void resetScanState() {

        sourceFilter = 0;
        startTime = 0;
        endTime = System.currentTimeMillis();
        minSize = 0;
        maxSize = -1;
        sortMode = -1;
        typeFilter = "";

        // The pickers are set to null so that the next open builds them again instead of reusing
        // popups made before the reset.
        sourcePicker = null;
        sizePicker = null;
        typePicker = null;
        timePicker = null;
        sortPicker = null;

        progressView.setText("0");
        progressText2.setText("");
        progressBar.setProgress(0);

        // With hasLoaded false, the next tap on tv_right stops the scan again instead of toggling
        // select-all.
        hasLoaded = false;
        rightView.postDelayed(() -> rightView.setText(""), 200);

        scanStatusView.setText("");
        // The view model's data is cleared before the list is shown again, so the next CHANGE
        // state starts from an empty result.
        scanViewModel.clearData();
        recyclerView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
        newFilterLayout.setVisibility(View.GONE);
        toolbarTwo.setVisibility(View.GONE);
        collapsingToolbar.setVisibility(android.view.View.VISIBLE);
        ToolbarHelper.restoreHeight(collapsingToolbar);

        recoverLabel.setText("" + resultPrefix);
        recover2Label.setText("" + resultPrefix);

        selectedCountView.setText("");
        selectedCount2View.setText("");

        selectedCountView.setVisibility(View.GONE);
        selectedCount2View.setVisibility(View.GONE);

        String visibilityInfo = "tvSelecNum.getVisibility():" + selectedCountView.getVisibility();
        // removeItem(0) puts the bottom bar back into its no-selection look: count hidden, grey
        // recover, share and delete controls.
        removeItem(0);
        scanViewModel.unselectAll();
        if (videoAdapter != null) {
            videoAdapter.setLastCount(0);
        }
        if (scanResultDialog != null) {
            scanResultDialog.dismiss();
        }
        markNeedsRefresh();
    }

    /**
     * Binds every view, wires the click listeners, builds the rating, app store and feedback
     * dialogs, sets up the grid adapter and the draggable scrollbar, and starts the scan
     * animation.
     */
    private void bindViews() {
        ((TextView) (findViewById(R.id.tv_unit))).setText("");
        ((TextView) (findViewById(R.id.tv_unit1))).setText("");

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarLayout);
        // The height is saved inside post() because it is only known after the first layout.
        // ToolbarHelper.restoreHeight later uses it to expand the header again.
        collapsingToolbar.post(() -> ToolbarHelper.setSavedHeight(collapsingToolbar.getHeight()));
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        navBackIcon = (ImageView) findViewById(R.id.iv_navback);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleTwoView = (TextView) findViewById(R.id.tv_title_two);
        rightView = (TextView) findViewById(R.id.tv_right);
        rightTwoView = (TextView) findViewById(R.id.tv_right_two);
        topBottomLayout = (LinearLayout) findViewById(R.id.ll_top_bottom);
        recoverLayout = (LinearLayout) findViewById(R.id.ll_recover);
        recoverLabel = (TextView) findViewById(R.id.tv_recover);
        scrollbarView = (ImageView) findViewById(R.id.scrollbar);
        scanAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        scanFinishAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimationView2);
        emptyContainer = (LinearLayout) findViewById(R.id.ll_container_empty);
        emptyContainer.setOnClickListener(this);

        scanStatusView = (TextView) findViewById(R.id.tv_scan_status);
        progressView = (TextView) findViewById(R.id.tv_progress);
        selectedCountView = (TextView) findViewById(R.id.tv_selec_num);
        picCountView = (TextView) findViewById(R.id.tv_picNum);
        rescanView = (TextView) findViewById(R.id.tv_rescan);
        picCount2View = (TextView) findViewById(R.id.tv_picNum1);
        recover2Layout = (LinearLayout) findViewById(R.id.ll_recover2);
        recover2Label = (TextView) findViewById(R.id.tv_recover2);
        deleteLabel = (TextView) findViewById(R.id.tv_delete);

        progressText2 = (TextView) findViewById(R.id.tv_progress2);
        selectedCount2View = (TextView) findViewById(R.id.tv_selec_num2);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        deleteLabel.setOnClickListener(this);

        findViewById(R.id.iv_search).setVisibility(View.GONE);
        sourceFilterView = (TextView) findViewById(R.id.tv_sourse_filter);
        sizeFilterView = (TextView) findViewById(R.id.tv_size_filter);
        timeFilterView = (TextView) findViewById(R.id.tv_time_filter);
        typeFilterView = (TextView) findViewById(R.id.tv_type_filter);
        newFilterLayout = (LinearLayout) findViewById(R.id.ll_new_filter);
        toolbarTwo = (RelativeLayout) findViewById(R.id.rl_toolbar_two);
        toolbarTwo.setOnClickListener(this);

        dataFrame = (FrameLayout) findViewById(R.id.frameLayout_data);
        dataFrame.setOnClickListener(this);
        sourceFilterIcon = (ImageView) findViewById(R.id.iv_source_filter);
        rescanLayout = (LinearLayout) findViewById(R.id.ll_rescan);
        timeFilterIcon = (ImageView) findViewById(R.id.iv_time_filter);
        sizeFilterIcon = (ImageView) findViewById(R.id.iv_size_filter);
        typeFilterIcon = (ImageView) findViewById(R.id.iv_type_filter);
        sortFilterIcon = (ImageView) findViewById(R.id.iv_sort_filter);
        shareLabel = (TextView) findViewById(R.id.tv_share);
        bottomShareIcon = (ImageView) findViewById(R.id.iv_bottom_share);
        bottomDeleteIcon = (ImageView) findViewById(R.id.iv_bottom_delete);

        // Share and delete start grey, because nothing is selected yet. removeItem switches them
        // to the active look once the selection changes.
        shareLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        filterView = (TextView) findViewById(R.id.tv_filter);
        titleView.setOnClickListener(this);
        titleTwoView.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        sortFilterIcon.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
        findViewById(R.id.ll_time_filter).setOnClickListener(this);
        findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);

        progressBar.setMax(100);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTwoView.setText(title);
        }
        ratingDialog = new PraiseDialog(this);
        ratingDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float value) {
                // A rating of 0 shows a toast meaning "your encouragement is our greatest
                // support". A rating above 0 and at most 4 opens the feedback dialog, and a higher
                // one opens the app store prompt.
                if (value == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else {
                    if (value <= 4 && value > 0) {
                        ratingDialog.dismiss();
                        feedbackDialog.show();
                    } else {
                        ratingDialog.dismiss();
                        promptDialog.show();
                    }
                }
            }

            @Override
            public void cancel() {
            }
        });
        promptDialog = new GoAppStoreDialog(this);
        promptDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void cancel() {

            }
        });
        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("");
        // Blank feedback shows a toast meaning "feedback cannot be empty" and keeps the dialog
        // open. Otherwise the dialog closes and the presenter submits the text with the phone
        // value.
        feedbackDialog.setOnDialogClickListener((text, phone) -> {
            if (TextUtils.isEmpty(text)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            ((RecoverPresenter) mPresenter).feedBackAdd(phone, text);
        });
        recoverLabel.setText("" + resultPrefix);
        recover2Label.setText("" + resultPrefix);
        videoAdapter = new VideoAdapter();
        videoAdapter.setCallback(this);
        videoAdapter.setFreeCount(freeNum);
        // The grid has four columns. scrollByDelta multiplies by 4 to turn rows into item
        // positions.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setNewData(selectedFiles);
        videoAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {

            // While a filter popup is open, a tap on a cell only closes the popup, in the same way
            // onClick does.
            if (isFilterShowing()) {
                dismissFilterPopups();
                return;
            }

            FileSelectBean fileSelectBean = (FileSelectBean) baseQuickAdapter.getItem(i);
            if (fileSelectBean == null) {
                return;
            }

            // Files whose extension, in lower case, matches one of the listed values open in
            // VideoPreviewNewActivity. All other files go to FileOpenUtil.openFile.
            if (FileUtils.getFileExtension(fileSelectBean.getFile()).toLowerCase().equals("") || FileUtils.getFileExtension(fileSelectBean.getFile()).toLowerCase().equals("") || FileUtils.getFileExtension(fileSelectBean.getFile()).toLowerCase().equals("avi")) {
                String filePath = fileSelectBean.getFile().getAbsolutePath();
                int currentScanType = scanType;
                // The preview is free when the position falls inside the first freeNum items. For
                // example, with freeNum 3, positions 0, 1 and 2 are free and position 3 is not.
                boolean isFree = i < freeNum;

                Bundle bundle = VideoPreviewNewActivity.buildArguments(filePath, currentScanType, isFree);
                startActivity(VideoPreviewNewActivity.class, bundle);
                return;
            }
            FileOpenUtil.openFile(this, fileSelectBean.getFile());
        });
        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        navBackIcon.setOnClickListener(this);
        rightView.setOnClickListener(this);
        rightTwoView.setOnClickListener(this);
        rescanView.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative while collapsing, so its absolute value is
                // the distance collapsed so far.
                float alpha = Math.abs((float) verticalOffset * 1f);
                // The toolbar background fades in only when the app's package name matches this
                // fixed value. The alpha is the collapsed distance divided by the total scroll
                // range, from 0 to 1.
                if (AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
                    toolbarLayout.setBackgroundColor(ColorUtil.changeAlpha(VideoRecoverListNewActivity.this.getResources().getColor(R.color.bg_scan_navbar), alpha / appBarLayout.getTotalScrollRange()));
                }
                // topBottomLayout appears once the header is within 10 px of fully collapsed and
                // hides again below that. With a range of 300 it shows when the distance passes
                // 290. titleVisible makes each change happen once per crossing.
                if (!titleVisible) {
                    if (alpha > appBarLayout.getTotalScrollRange() - 10) {
                        titleVisible = true;
                        topBottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (alpha < appBarLayout.getTotalScrollRange() - 10) {
                        titleVisible = false;
                        topBottomLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        recover2Layout.setClickable(false);
        recoverLayout.setClickable(false);
        recoverLayout.setOnClickListener(this);
        recover2Layout.setOnClickListener(this);

        findViewById(R.id.tv_filter).setOnClickListener(this);
        // The custom scrollbar thumb follows every scroll of the list, whether it came from the
        // user or from code.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollbarPosition();
            }
        });

        scrollbarView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getRawY();
                    // The list is disabled while the thumb is dragged and enabled again on
                    // ACTION_UP or ACTION_CANCEL. The drag is also turned into list scrolling
                    // through scrollByDelta.
                    recyclerView.setEnabled(false);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - lastTouchY;
                    scrollByDelta(dy);
                    lastTouchY = event.getRawY();
                    float targetY = scrollbarView.getY() + dy;
                    // The thumb is kept between 0 and the list height minus its own height. For
                    // example, with a list 1000 px high and a 100 px thumb, it is pinned at 900
                    // once a move would pass the bottom.
                    if (targetY + scrollbarView.getMeasuredHeight() >= recyclerView.getHeight()) {
                        scrollbarView.setY(recyclerView.getHeight() - scrollbarView.getMeasuredHeight());
                        return true;
                    }
                    if (targetY <= 0) {
                        scrollbarView.setY(0);
                        return true;
                    }
                    scrollbarView.setY(scrollbarView.getY() + dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recyclerView.setEnabled(true);
                    return true;
            }
            return true;
        });
        hitLayout = (LinearLayout) findViewById(R.id.ll_hit);
        freeNumHitView = (TextView) findViewById(R.id.tv_free_num_hit);
        goVipView = (TextView) findViewById(R.id.tv_go_vip);
        goVipView.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // The same visibility rule as in updateFreeNumHint and at END_SCAN, applied here to the
        // freeNum read from the extras.
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitView.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }

        startScanAnimation();
    }

    /**
     * True when at least one of the five filter popups exists and is open. Pickers that have not
     * been created yet count as closed.
     */
    private boolean isFilterShowing() {
        return (timePicker != null && timePicker.isShowing())
                || (sourcePicker != null && sourcePicker.isShowing())
                || (sizePicker != null && sizePicker.isShowing())
                || (typePicker != null && typePicker.isShowing())
                || (sortPicker != null && sortPicker.isShowing());
    }

    /**
     * Plays "scan_finsh_anim.json" in the second Lottie view once. Unlike startScanAnimation, this
     * method does not turn on looping.
     */
    private void showScanFinishAnimation() {
        scanAnimView.setVisibility(View.GONE);
        scanFinishAnimView.setVisibility(View.VISIBLE);
        scanFinishAnimView.setImageAssetsFolder("images");
        scanFinishAnimView.setAnimation("scan_finsh_anim.json");
        scanFinishAnimView.playAnimation();
    }

    /**
     * The dialog and its listener are created once. Later calls only change the text. Its VIP
     * button opens the VIP link for pendingPath, and does nothing if the link is empty.
     */
    private void showFreeRecoverDialog(String content) {
        if (freeRecoverDialog == null) {
            freeRecoverDialog = new MaxNumVipDialog(this);
            freeRecoverDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String vipUrl = SchemeUrls.vipComboUrl(pendingPath);
                    if (TextUtils.isEmpty(vipUrl)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {
                    // The loading dialog appears for 5000 ms only when the stored ad type
                    // preference is one of the two listed values. Any other value leaves the
                    // screen as it is.
                    String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(adType) || "video_incentive".equals(adType)) {
                        VideoRecoverListNewActivity.this.showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VideoRecoverListNewActivity.this.dismissLoadingDialog();
                            }
                        }, 5000);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_video");
        }
        freeRecoverDialog.setContent(content);
        freeRecoverDialog.show();
    }

    /**
     * The paths are handed to the view model before startScan, so each restart scans the current
     * scanPaths.
     */
    public void restartScan() {
        startScanAnimation();
        scanViewModel.setScanPaths(scanPaths);
        scanViewModel.startScan();
    }

    /**
     * i is the free recovery limit shown in the dialog text, which means "you can recover at most
     * N for free".
     */
    @Override
    public void setProgress2(int i) {
        showFreeRecoverDialog("您当前最多可免费" + resultPrefix + i + "");
    }

    @Override
    public void enterSelectMode() {
        if (filterDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this).setView(dialogView).create();
            // new ColorDrawable() has colour 0, which is fully transparent, so only the inflated
            // layout is visible. Because the dialog cannot be cancelled, exitSelectMode must close
            // it.
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void exitSelectMode() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    @Override
    public void showMoveResult(List<FileSelectBean> list) {
        showDeleteConfirm(list);
    }

    @Override
    public void showShareResult(List<FileSelectBean> list) {
        showRecoverConfirm(list);
    }

    /**
     * Clears the free items only when checkIsGoh is true.
     */
    @Override
    public void hideBottomBar() {
        if (SimplifyUtil.checkIsGoh()) {
            clearFreeNum();
        }
    }

    /**
     * Stores the total used as the denominator of the scan percentage in ScanResultListener.
     */
    @Override
    public void setCurrentPosition(int i) {
        this.totalCount = i;
    }

    /**
     * Despite its name, this method only reflects a selection count. For 0 or less it shows the
     * inactive bar. Otherwise it shows "(i)" and activates recover and delete.
     */
    @Override
    public void removeItem(int i) {
        this.selectedCount = i;
        if (i <= 0) {
            selectedCountView.setText("");
            selectedCountView.setVisibility(View.GONE);
            selectedCount2View.setVisibility(View.GONE);
            recoverLabel.setTextColor(getResources().getColor(R.color.text_rec_n));
            recover2Label.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recover2Layout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            deleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            shareLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectedCountView.setVisibility(View.VISIBLE);
            selectedCount2View.setVisibility(View.VISIBLE);
            recoverLabel.setTextColor(getResources().getColor(R.color.text_rec_s));
            recover2Label.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectedCountView.setText("(" + i + ")");
            selectedCount2View.setText("(" + i + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recover2Layout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteLabel.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            // Share is active only for exactly one selected item, which matches showFilterResult,
            // where sharing allows a single file.
            if (i > 1) {
                bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareLabel.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
        }
    }

    /**
     * Starts a real scan. Missing scan paths fall back to the external storage root, and the paths
     * are given to the presenter before the state reset and restartScan.
     */
    @Override
    public void hideEmptyView() {
        if (!ListUtils.isNullOrEmpty(scanPaths)) {
            initialLoad = false;
        } else {
            initialLoad = false;
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        ((RecoverPresenter) mPresenter).setScanPaths(scanPaths);
        resetScanState();
        restartScan();
    }

    /**
     * Sharing is posted as an event only for exactly one file. Otherwise a toast says only one
     * file can be shared.
     */
    @Override
    public void showRenamedFiles(List<FileSelectBean> list) {
        if (list.size() == 1) {
            EventBus.getInstance().post(new ShareFileEvent(this, list.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void showFileList(List<FileSelectBean> list) {
        // The free-item hint is restored only when every filter is at its reset value, because the
        // free items are the first freeNum of the unfiltered list. Any active filter clears them.
        if (sortMode == -1 && sourceFilter == 0 && typeFilter.equals("") && timeUnlimited
                && minSize == 0 && maxSize == -1) {
            updateFreeNumHint();
        } else {
            clearFreeNum();
        }

        // For an empty result, the adapter is updated at once and the empty view replaces the
        // grid.
        if (ListUtils.isNullOrEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            videoAdapter.setData(list);
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            try {
                // A non-empty result reaches the adapter inside recyclerView.post, after the
                // current layout pass. The catch only covers errors thrown while posting, not
                // errors inside the posted setData.
                recyclerView.post(() -> videoAdapter.setData(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A refiltered list starts with nothing selected. The flag is cleared, all items are
        // unselected and the presenter counts again.
        allSelected = false;
        picCountView.setText("" + list.size());
        picCount2View.setText("" + list.size());
        if (!TextUtils.isEmpty(title)) {
            titleTwoView.setText(title + "(" + list.size() + ")");
        }
        rightView.setText("");
        rightTwoView.setText("");

        scanViewModel.unselectAll();
        onImageSelected((ImageInfo) null, 0);
    }

    /**
     * Flips allSelected each time it is called. Both branches write the same text to both toolbar
     * buttons.
     */
    @Override
    public void showImageList(List<ImageInfo> list) {
        allSelected = !allSelected;
        if (allSelected) {
            rightView.setText("");
            rightTwoView.setText("");
        } else {
            rightView.setText("");
            rightTwoView.setText("");
        }
    }

    /**
     * Places the thumb in proportion to the scroll offset. With range 5000, extent 1000 and a 100
     * px thumb, the track is 900 px, and an offset of 2000 gives 900 / 4000 × 2000 = 450.
     */
    private void updateScrollbarPosition() {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        int max = extent - scrollbarView.getHeight();
        float scrollbarY = max * 1.0F / (range - extent) * offset;

        scrollbarView.setY(scrollbarY);
    }

    /**
     * Turns a thumb drag into list movement. It returns early while the RecyclerView computes a
     * layout, because RecyclerView does not accept scroll calls during layout.
     */
    private void scrollByDelta(float dy) {
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int thumbHeight = scrollbarView.getHeight();
        int maxThumb = extent - thumbHeight;
        int maxScroll = range - extent;
        // The drag is scaled from thumb travel to content travel. With range 5000, extent 1000 and
        // a 100 px thumb, that is 4000 / 900, so a 9 px drag gives a delta of 40 px.
        int delta = (int) (maxScroll * 1.0F / maxThumb * dy);
        try {
            int perRow = videoAdapter.getItemWidth();
            // delta × 4 / item width turns pixels into item positions, four per grid row, with the
            // item width used as the row height. With an item width of 250, a delta of 40 gives 0.
            int rows = delta * 4 / perRow;
            // Fewer than 40 positions scroll smoothly by pixels. Larger jumps move to the first
            // visible position plus the offset. The catch also covers integer division by an item
            // width of 0.
            if (Math.abs(rows) < 40) {
                recyclerView.scrollBy(0, delta);
            } else {
                int firstPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstPosition + rows);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFilterResult(List<FileSelectBean> list, int action) {
        // Action 3 shares exactly one selected video. Zero selected videos shows a toast asking
        // the user to choose one, and more than one shows a toast saying only one can be shared.
        if (action == 3) {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要分享的视频");
                return;
            }
            if (list.size() == 1) {
                EventBus.getInstance().post(new ShareFileEvent(this, list.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个视频");
            }
        } else if (action == 2) {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要删除的视频");
            } else {
                // When checkIsGoh and checkMode are both false, delete ads are enabled and no free
                // deletions remain, the VIP guide opens with mode 16 instead of the delete
                // confirmation.
                if (!SimplifyUtil.checkIsGoh()) {
                    if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                        showVipGuideDialog("", 16);
                        return;
                    }
                    showDeleteConfirm(list);
                } else {
                    showDeleteConfirm(list);
                }
            }
        } else {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("" + resultPrefix + "");
                return;
            }
            // For recover, when checkIsGoh and checkMode are both false and free-export ads are
            // enabled, selecting more than the free export limit opens the limit dialog. For
            // example, with a limit of 3, selecting 5 opens it and selecting 3 goes straight to
            // confirmation.
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && list.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showFreeRecoverDialog("您当前最多可免费" + resultPrefix + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverConfirm(list);
                }
            } else {
                showRecoverConfirm(list);
            }
        }
    }

    /**
     * The string and number are passed unchanged as the VIP dialog's message and mode.
     */
    @Override
    public void updateItemPath(String str, int i) {
        showVipGuideDialog(str, i);
    }

    @Override
    public void refreshFileList(List<FileSelectBean> list) {
        // The result notice receives the number of removed files as text.
        String text = "" + list.size() + "";
        for (FileSelectBean bean : list) {
            videoAdapter.remove(bean);
        }
        ((RecoverPresenter) mPresenter).countSelected(videoAdapter.getData());
        // Each removed bean is taken out of the adapter one at a time. The presenter counts the
        // selection again and the title shows the remaining size. title is used here without the
        // empty check the other title updates have.
        titleTwoView.setText(title + "(" + videoAdapter.getData().size() + ")");
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 2, text, "recover_success_delete_files", list.size(), ratingDialog);
        if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created once, but its text and listener are set again on every call. The
     * listener must capture this call's files, or a later confirmation would delete the list from
     * an earlier call.
     */
    private void showDeleteConfirm(List<FileSelectBean> files) {
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(mActivity, "" + selectedCount + "", "", "");
        }
        deleteDialog.setContent("" + selectedCount + "");
        deleteDialog.setOnDialogClickListener(new DeleteConfirmDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                ((RecoverPresenter) mPresenter).deleteFiles(files);
            }
        });
        deleteDialog.show();
    }

    /**
     * As with delete, the listener is set again on each call so that recoverFiles receives this
     * call's files together with scanType. The text asks whether to process the selected videos,
     * with resultPrefix in front.
     */
    private void showRecoverConfirm(List<FileSelectBean> files) {
        if (selectDialog == null) {
            selectDialog = new BaseDialog(mActivity, resultPrefix + "选中视频吗？", "", "");
        }
        selectDialog.setContent(resultPrefix + "选中视频吗？");
        selectDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                selectDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                selectDialog.dismiss();
                ((RecoverPresenter) mPresenter).recoverFiles(files, scanType, "");
            }
        });
        selectDialog.show();
    }

    /**
     * Shows the thank-you toast for submitted feedback, meaning "thank you very much for your
     * feedback, we will work to improve".
     */
    @Override
    public void showEmptyView() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * adDialog opens first, showing the message and pendingPath. Cancelling it opens vipDialog,
     * which was configured with the given mode. Both dialogs are created once and their listeners
     * are set again on each call.
     */
    private void showVipGuideDialog(String message, int mode) {
        if (adDialog == null) {
            adDialog = new OpenVipDialog(mActivity, pendingPath);
        }
        if (vipDialog == null) {
            vipDialog = new VipGuideDialog(mActivity);
        }
        vipDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(pendingPath);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(adType) || "video_incentive".equals(adType)) {
                    VideoRecoverListNewActivity.this.showLoadingDialog();
                    new Handler().postDelayed(() -> VideoRecoverListNewActivity.this.dismissLoadingDialog(), 5000);
                }
            }

            @Override
            public void onRateFiveStar() {
                // A logged-out user gets a toast and is sent to the login link, if one exists. A
                // logged-in user's click is recorded as a VIP trial with its time before the app
                // store opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(loginUrl));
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
        }, mode, "recover_video");
        adDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String vipUrl = SchemeUrls.vipComboUrl(pendingPath);
                if (TextUtils.isEmpty(vipUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                vipDialog.show();
            }
        });
        adDialog.setContent(message);
        adDialog.setSource(pendingPath);
        adDialog.show();
    }

    @Override
    public void showSavedPath(String path) {

    }

    @Override
    public void showSelectedFiles(List<FileSelectBean> files) {

    }

    @Override
    public void showDeleteDialog() {

    }

    @Override
    public void finishPage() {

    }

    @Override
    public void resetSelection() {

    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public boolean isSelecting() {
        return false;
    }

    @Override
    public void onImageDeselected(ImageInfo imageFiles, int pos) {

    }

    /**
     * This class also calls the method with null and 0 as a shortcut to make the presenter count
     * the selection again from the adapter data. The arguments are ignored.
     */
    @Override
    public void onImageSelected(ImageInfo imageFiles, int pos) {
        ((RecoverPresenter) mPresenter).countSelected(videoAdapter.getData());
    }

    @Override
    public void onFileSelected(FileSelectBean fileFiles, int pos) {
        ((RecoverPresenter) mPresenter).countSelected(videoAdapter.getData());
    }

    /**
     * Runs after a recover. It resets the select-all state, clears the selected flag on each bean,
     * redraws only the cells that changed, and then shows the result notice with the count.
     */
    @Override
    public void showSelectedCount(int count) {
        String text = "" + resultPrefix + count + "";
        if (rightView.getText().toString().equals("")) {
            rightView.setText("");
        }
        if (rightTwoView.getText().toString().equals("")) {
            rightTwoView.setText("");
        }
        allSelected = false;
        removeItem(0);
        for (int i = 0; i < videoAdapter.getData().size(); i++) {
            FileSelectBean data = videoAdapter.getData().get(i);
            if (data != null && data.isSelected()) {
                data.setSelected(false);
                videoAdapter.notifyItemChanged(i);
            }
        }
        // In check mode, each completed recover is also recorded against the check-mode free
        // count.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 2, text, "recover_success_recover", count, ratingDialog);
    }

    /**
     * Makes a group of checkboxes act like radio buttons. The chosen box cannot be clicked, so it
     * cannot be unchecked, and every other box is unchecked but stays clickable.
     */
    public void updateCheckBoxes(final CheckBox selectedCheckBox,
                                 final List<CheckBox> checkBoxes) {
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox == selectedCheckBox) {
                checkBox.setClickable(false);
            } else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    /**
     * Builds the extras that getBundleData reads, using the same keys. "key_for_dark" and
     * "key_show_from" are never written, so screens opened this way use their defaults.
     */
    public static Bundle buildArguments(List<String> paths, String title, int type, int fileType, int sourceType,
                                        String childType, int freeNum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) paths);
        bundle.putString("key_title", title);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_type", type);
        bundle.putString("key_child_type", childType);
        bundle.putInt("key_free_num", freeNum);
        return bundle;
    }

    /**
     * Turns ImageScan states into UI changes. START_SCAN resets the list. CHANGE updates the list
     * and progress. END_SCAN and STOP show the filter toolbar and may show the result. CHECK
     * redraws every cell.
     */
    public class ScanResultListener implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan changed) {
            if (changed.getState() == ImageScan.ImageScanState.START_SCAN) {
                filterView.setVisibility(View.GONE);
                newFilterLayout.setVisibility(View.GONE);
                toolbarTwo.setVisibility(View.GONE);
                collapsingToolbar.setVisibility(android.view.View.VISIBLE);
                ToolbarHelper.restoreHeight(collapsingToolbar);
                // The view model's data is cleared first, so the adapter is handed an emptied list
                // when a scan starts.
                scanViewModel.clearData();
                scanStatusView.setText("");
                if (videoAdapter != null) {
                    videoAdapter.setData(scanViewModel.getFileList());
                }
            } else if (changed.getState() == ImageScan.ImageScanState.CHANGE) {
                List<FileSelectBean> beans = scanViewModel.getFileList();
                // selectedFiles is replaced with the view model's current list, so the field
                // always refers to the latest scan result.
                selectedFiles = beans;
                if (!ListUtils.isNullOrEmpty(beans)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                }
                if (videoAdapter != null) {
                    // The adapter is updated 200 ms later inside a posted call, while the counts
                    // are written at once.
                    recyclerView.postDelayed(() -> videoAdapter.setList(beans), 200);
                    picCountView.setText("" + beans.size());
                    picCount2View.setText("" + beans.size());
                    int mProgress2 = changed.getCount();
                    // Progress stays between 1 and 99 while scanning. For example, 3 of 400 gives
                    // 0, which is raised to 1, and 400 of 400 gives 100, which is capped at 99.
                    // Only END_SCAN writes 100.
                    if (totalCount != 0) {
                        int progress = mProgress2 * 100 / totalCount;
                        if (progress == 0) {
                            progress = 1;
                        }
                        if (progress < 100) {
                        } else {
                            progress = 99;
                        }
                        progressView.setText(String.valueOf(progress));
                        progressText2.setText("" + progress + "%");
                        progressBar.setProgress(progress);

                    }
                }
            } else if (changed.getState() == ImageScan.ImageScanState.ADD_DATA) {
            } else if (changed.getState() == ImageScan.ImageScanState.END_SCAN) {
                // hasLoaded becomes true here, so tv_right now toggles select-all instead of
                // stopping the scan.
                scanViewModel.stopScan();
                filterView.setVisibility(View.VISIBLE);
                newFilterLayout.setVisibility(View.VISIBLE);
                toolbarTwo.setVisibility(View.VISIBLE);
                scanStatusView.setText("");
                rightView.setText("");
                rightTwoView.setText("");

                hasLoaded = true;
                progressView.setText(String.valueOf(100));
                progressText2.setText("");
                progressBar.setProgress(100);
                int mSize = videoAdapter.getData().size();
                if (!TextUtils.isEmpty(title)) {
                    titleTwoView.setText(title + "(" + mSize + ")");
                }

                // The header collapses and the result is shown only when the view model allows it.
                // The result is shown as an ad event when ads are on and isShowAdRecoverComplete
                // is true, and as showScanDoneDialog otherwise.
                if (scanViewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                        if (SimplifyUtil.isShowAdRecoverComplete()) {
                            EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanDoneText + mSize + "", VideoRecoverListNewActivity.this, scanTipText));
                        } else {
                            showScanDoneDialog();
                        }
                    } else {
                        showScanDoneDialog();
                    }
                }

                stopScanAnimation();

                // An empty scan shows the empty view and hides the free hint. A non-empty scan
                // shows the hint again only under the same rule updateFreeNumHint uses.
                if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    hitLayout.setVisibility(android.view.View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
                        hitLayout.setVisibility(android.view.View.VISIBLE);
                    }
                }
            } else if (changed.getState() == ImageScan.ImageScanState.CHECK) {
                // Redraws every cell, so selection changes made inside the view model become
                // visible.
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            } else if (changed.getState() == ImageScan.ImageScanState.CLICK) {
            } else if (changed.getState() == ImageScan.ImageScanState.STOP) {
                // A stopped scan shows the filter toolbar and may show the result as END_SCAN
                // does. It leaves the progress values and the empty view unchanged.
                filterView.setVisibility(View.VISIBLE);
                newFilterLayout.setVisibility(View.VISIBLE);
                toolbarTwo.setVisibility(View.VISIBLE);
                int size = videoAdapter.getData().size();
                if (!TextUtils.isEmpty(title)) {
                    titleTwoView.setText(title + "(" + size + ")");
                }
                stopScanAnimation();
                if (scanViewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                        if (SimplifyUtil.isShowAdRecoverComplete()) {
                            EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanDoneText + size + "", VideoRecoverListNewActivity.this, scanTipText));
                        } else {
                            showScanDoneDialog();
                        }
                    } else {
                        showScanDoneDialog();
                    }
                }
            }
        }
    }

    /**
     * Switches a filter label between the active and inactive picker colours. Each picker calls it
     * with true first, and its reset choice calls it again with false.
     */
    private void setFilterTextColor(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
        }
    }

    /**
     * With z true, window alpha is set to 0.7 and FLAG_DIM_BEHIND is added. With z false, alpha 1
     * is restored and the flag is cleared. A null activity is ignored.
     */
    public static void setWindowDimmed(AppCompatActivity windowLayoutParams, boolean z) {
        if (windowLayoutParams != null) {
            if (z) {
                android.view.WindowManager.LayoutParams attributes = windowLayoutParams.getWindow().getAttributes();

                attributes.alpha = 0.7f;
                windowLayoutParams.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                windowLayoutParams.getWindow().setAttributes(attributes);
            } else {
                android.view.WindowManager.LayoutParams attributes = windowLayoutParams.getWindow().getAttributes();

                attributes.alpha = 1f;
                windowLayoutParams.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                windowLayoutParams.getWindow().setAttributes(attributes);
            }
        }
    }
}

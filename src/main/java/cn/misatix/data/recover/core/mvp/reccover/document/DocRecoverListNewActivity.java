/*
 * Runs a document recovery scan through ScanViewModel and lists the found files, with filtering,
 * sorting, searching, exporting, sharing and deleting. ScanObserver receives each scan state and
 * drives the progress, animation, toolbar and empty view. The popup filters write shared filter
 * fields, and loadFilesInstance sends them with the full scan list to RecoverPresenter. Presenter
 * results come back through the FilterView and ScanView callbacks, such as showFileList,
 * showFilterResult, refreshFileList and removeItem. getBundleData runs from initToolbar, so extras
 * such as fileType, childType, title and freeNum reach initEventAndData only if the base activity
 * calls initToolbar first.
 */
package cn.misatix.data.recover.core.mvp.reccover.document;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import app.base.manager.EventBus;
import app.base.util.ColorUtil;
import app.feedback.FeedbackDialog;
import app.recover.core.AppHolder;
import cn.misatix.data.business.base.base.BaseActivity;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DeleteConfirmDialog;
import app.ui.dialog.GoAppStoreDialog;
import app.ui.dialog.MaxNumVipDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.PraiseDialog;
import app.ui.dialog.VipGuideDialog;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeNavigator;
import app.scheme.nav.SchemeUrls;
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
import cn.misatix.data.recover.core.R;
import app.recover.filetype.FileExtensions;
import scan.callback.ScanView;
import app.storage.media.FileOpenUtil;
import app.storage.media.ToolbarHelper;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import app.preview.presenter.FilterContract;
import app.preview.presenter.RecoverPresenter;
import app.fileselect.FileSearchPanel;
import app.recover.dialog.RecoverSuccessDialog;
import app.ui.filter.popup.FilterItem;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import app.picker.filter.FilterOptions;
import app.picker.filter.RecoverResultNotifier;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Serves as the presenter's FilterView and ScanView and as the single click listener for every
 * bound view, so onClick dispatches on view id.
 */
public class DocRecoverListNewActivity extends BaseActivity<RecoverPresenter> implements FilterContract.FilterView, ScanView, View.OnClickListener {

    public RelativeLayout toolbar;
    public RecyclerView recyclerView;
    public ImageView backIcon;
    public TextView titleText, titleTwoText;
    public TextView rightText, rightTwoText;
    public LinearLayout topBottomLayout, emptyContainer, recoverLayout, recoverLayout2;
    public TextView recoverText, timeFilterText, sizeFilterText, sourceFilterText, typeFilterText, picNumText, filterText;
    public TextView recoverText2, deleteText, picNumText1, shareText;
    public ImageView scrollbarView, deleteIcon, shareIcon;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public LottieAnimationView scanAnimView, finishAnimView;
    public LinearLayout hitLayout;
    public TextView goVipText, freeNumHitText;
    public TextView progressText, scanStatusText, selectNumText;
    public TextView selectNumText2;
    public TextView rescanText;
    public ProgressBar progressBar;
    public TextView progressText2, percentText;
    public ImageView searchIcon;
    public Dialog filterDialog;
    public FileSelectAdapter fileAdapter;
    public String title = null;
    public FeedbackDialog feedbackDialog;
    public FrameLayout dataFrame;
    /**
     * Overwritten from the "key_type" extra, which defaults to 0 when a bundle exists; it is
     * passed to FileSearchPanel and to recoverFiles.
     */
    public int recoverType = 1;
    public PraiseDialog ratingDialog;
    public GoAppStoreDialog guideDialog;
    /**
     * Tracks whether the app bar counts as collapsed; the offset listener in bindViews flips it
     * and shows or hides topBottomLayout.
     */
    public boolean isToolbarCollapsed = false;
    /**
     * Denominator of the scan progress percentage, set through setCurrentPosition. While it is 0,
     * CHANGE events skip the progress update.
     */
    public int estimatedTotal = 0;
    /**
     * False while a scan runs. onClick reads it to decide whether tv_right cancels the scan or
     * toggles select-all.
     */
    public boolean isScanComplete = false;
    /**
     * Select-all toggle shared by both toolbars' right buttons. showFileList and showSelectedCount
     * reset it to false.
     */
    public boolean isAllSelected = false;
    public ImageView sourceFilterIcon;
    public ImageView timeFilterIcon;
    public ImageView sizeFilterIcon;
    public ImageView typeFilterIcon;
    public ImageView sortFilterIcon;

    public ViewModelProvider viewModelProvider;
    public ScanViewModel scanViewModel;
    /**
     * Part of the "no filter active" test in showFileList. Only the preset time options change it;
     * a custom range from onTimeRangeSelected leaves it as it was.
     */
    public boolean isNoTimeFilter = true;
    /**
     * Document type code, default 3. It is passed to FilterOptions and to filterFiles.
     */
    public int fileType = 3;
    /**
     * Source tag handed to the VIP pages and dialogs. It is cleared after each export, delete or
     * share click.
     */
    public String promoLink = "";
    /**
     * Prefix inserted into several labels and toasts. The only assignment in this class sets it to
     * an empty string, when recoverType is 0.
     */
    public String countUnit = "";
    /**
     * Last count passed to removeItem; showDeleteDialog reads it for its message.
     */
    public int selectedCount;
    /**
     * Search panel built with mode 2. Selection counts, deselection and deletions are mirrored
     * into it.
     */
    public FileSearchPanel docHelper;
    public boolean darkStatus;
    public boolean extraFlag;
    public int sourceType;
    public String childType;
    /**
     * Number of leading list rows the adapter marks as free. It comes from extras and is zeroed by
     * clearFreeMarks or, for goh users, by applyFreeNum.
     */
    public int freeNum;
    public LinearLayout rescanLayout;
    public LinearLayout filterLayout;
    public RelativeLayout toolbarTwo;

    /**
     * Held in a field so the same instance can later be removed. It is registered with
     * observeForever, which is not tied to the lifecycle, so releaseScan and onDestroy must
     * unregister it or the view model keeps this activity referenced.
     */
    public Observer<ImageScan> scanListener = new ScanObserver();

    /**
     * Applies each ImageScan state to the UI. START_SCAN clears, CHANGE streams rows and progress,
     * END_SCAN and STOP finish the screen, and CHECK redraws the rows. ADD_DATA and CLICK are
     * received but change nothing.
     */
    public class ScanObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan updatedImages) {

            // Hides the filter, search and second toolbar during a scan and shows the expanded
            // header. The view model data is cleared, so the adapter shows an empty list.
            if (updatedImages.getState() == ImageScan.ImageScanState.START_SCAN) {

                filterText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                toolbarTwo.setVisibility(View.GONE);
                collapsingToolbar.setVisibility(View.VISIBLE);

                ToolbarHelper.restoreHeight(collapsingToolbar);

                scanViewModel.clearData();
                scanStatusText.setText("");
                if (fileAdapter != null) {
                    fileAdapter.refreshData(scanViewModel.getFileList());
                }
            } else if (updatedImages.getState() == ImageScan.ImageScanState.CHANGE) {
                // Holds the newest full result list. It is stored in fileList so the search panel
                // works on what the scan has found so far.
                List<FileSelectBean> updatedImageList = scanViewModel.getFileList();

                fileList = updatedImageList;

                if (!ListUtils.isNullOrEmpty(updatedImageList)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                }

                if (fileAdapter != null) {
                    // The adapter refresh runs 200 ms later on the RecyclerView's queue. Each
                    // CHANGE event posts its own delayed refresh, while the count labels update at
                    // once.
                    recyclerView.postDelayed(() -> fileAdapter.refreshData(updatedImageList), 200);

                    // 更新图片数量
                    picNumText.setText("" + updatedImageList.size());
                    picNumText1.setText("" + updatedImageList.size());

                    // 计算进度
                    int currentPosition = updatedImages.getCount();
                    // Example: with estimatedTotal 250 and count 5, the value is 500/250 = 2%. A
                    // count of 1 gives 0 by integer division, which is raised to 1. A count of 260
                    // gives 104, which is held at 99. Only END_SCAN shows 100.
                    if (estimatedTotal != 0) {
                        int progress = (int) ((currentPosition * 100) / estimatedTotal);
                        // 限制进度在1-99之间
                        if (progress == 0) {
                            progress = 1;
                        }
                        if (progress >= 100) {
                            progress = 99;
                        }

                        // 更新进度显示
                        progressText.setText(String.valueOf(progress));
                        progressText2.setText("" + String.valueOf(progress) + "%");
                        progressBar.setProgress(progress);
                    }
                }

            } else if (updatedImages.getState() == ImageScan.ImageScanState.ADD_DATA) {
            } else if (updatedImages.getState() == ImageScan.ImageScanState.END_SCAN) {
                // Stops the scan in the view model, then shows the filter, search and second
                // toolbar, clears the status labels and marks the scan complete before forcing the
                // progress to 100.
                scanViewModel.stopScan();

                filterText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.VISIBLE);
                toolbarTwo.setVisibility(View.VISIBLE);

                scanStatusText.setText("");
                rightText.setText("");
                rightTwoText.setText("");
                isScanComplete = true;

                // 更新进度为100%
                progressText.setText(String.valueOf(100));
                progressText2.setText("");
                progressBar.setProgress(100);

                // The title count uses the rows currently in the adapter, not the view model list.
                int completionCount = fileAdapter.getData().size();
                // 更新toolbar标题显示
                if (!TextUtils.isEmpty(title)) {
                    titleTwoText.setText(title + "(" + completionCount + ")");
                }

                // When shouldShowResult allows it, the header collapses. Users who are neither goh
                // nor in check mode, with the completion ad enabled, get the scan-result ad event
                // carrying the done text and count. Everyone else gets the tip dialog.
                if (scanViewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);

                    boolean isGohUser = SimplifyUtil.checkIsGoh() || SimplifyUtil.checkMode();
                    boolean isShowAd = SimplifyUtil.isShowAdRecoverComplete();

                    if (!isGohUser && isShowAd) {
                        EventBus.getInstance()
                                .post(new ShowScanResultAdEvent(15,
                                        scanDoneText + completionCount + "", DocRecoverListNewActivity.this, scanTipText));
                    } else {
                        showTipDialogInstance();
                    }
                }

                stopScanAnimationInstance();

                // 更新空视图显示状态
                if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    hitLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    // 显示提示布局（VIP免费额度提示）
                    if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
                        hitLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (updatedImages.getState() == ImageScan.ImageScanState.CHECK) {
                // Redraws every row so the checkbox states match the view model after a bulk
                // selection change.
                if (fileAdapter != null) {
                    fileAdapter.notifyDataSetChanged();
                }
            } else if (updatedImages.getState() == ImageScan.ImageScanState.CLICK) {
            } else if (updatedImages.getState() == ImageScan.ImageScanState.STOP) {
                // Ends the screen much as END_SCAN does, but it does not call stopScan, show the
                // search icon, set isScanComplete or touch the progress views.
                filterText.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.VISIBLE);
                toolbarTwo.setVisibility(View.VISIBLE);

                int stopCount = fileAdapter.getData().size();
                // 更新toolbar标题显示
                if (!TextUtils.isEmpty(title)) {
                    titleTwoText.setText(title + "(" + stopCount + ")");
                }

                stopScanAnimationInstance();

                if (scanViewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);

                    boolean isGohUser = SimplifyUtil.checkIsGoh() || SimplifyUtil.checkMode();
                    boolean isShowAd = SimplifyUtil.isShowAdRecoverComplete();

                    if (!isGohUser && isShowAd) {
                        EventBus.getInstance()
                                .post(new ShowScanResultAdEvent(15,
                                        scanDoneText + stopCount + "", DocRecoverListNewActivity.this, scanTipText));
                    } else {
                        showTipDialogInstance();
                    }
                }
            }
        }
    }

    /**
     * Starts as the adapter's initial data in bindViews. CHANGE events replace it with the live
     * scan list, which the search panel is given.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    public FilteTimeSelectPopNewWindow timePopup;
    /**
     * Popups are built lazily on first use. resetScanState sets them to null so they are rebuilt
     * from the repopulated item lists.
     */
    public FilteOnlyOneSelectDatepicker sourceDatePicker, sizeDatePicker, typeDatePicker;
    public FilteSortSelectDatepicker sortPicker;
    public List<FilterItem> sourceItems = new ArrayList<>(),
            timeItems = new ArrayList<>(),
            sizeItems = new ArrayList<>(),
            typeItems = new ArrayList<>(),
            sortItems = new ArrayList<>();
    /**
     * The defaults from here to extensionFilter mean "unfiltered". showFileList compares the
     * fields against exactly these values, and resetScanState restores them.
     */
    public long startTime = 0;
    /**
     * Set when the activity is constructed; the "all time" option and resetScanState move it to
     * the current time.
     */
    public long endTime = System.currentTimeMillis();
    public long minSize = 0;
    public long maxSize = -1;
    public int sourceFilter = 0;
    /**
     * Sent with every filterFiles call. hideEmptyView sets it to false on both of its branches.
     */
    public boolean useDefaultPath = true;
    public int sortOrder = -1;
    public boolean isFilterReset = true;
    public String extensionFilter = "";
    public BaseDialog selectConfirmDialog;
    public MaxNumVipDialog freeExportDialog;
    public BaseDialog exitDialog;
    public DeleteConfirmDialog deleteDialog;
    public BaseDialog scanCompleteDialog;
    /**
     * Prefix of the count message in the tip dialog and in the scan-result ad event; the found
     * count is appended to it.
     */
    public String scanDoneText = "扫描完成，共扫描到";
    public String scanTipText = "如果您的文档较多，可点击右上角【筛选】按钮查找.";
    public RecoverSuccessDialog tipDialog;

    public OpenVipDialog vipDialog;
    public VipGuideDialog exportVipDialog;

    /**
     * Raw screen Y of the previous touch on the custom scrollbar, used to turn each MOVE into a
     * delta.
     */
    public float lastTouchY;
    /**
     * Directories to scan, taken from extras. hideEmptyView falls back to the external storage
     * root when the list is null or empty.
     */
    public List<String> scanPaths = new ArrayList<>();

    /**
     * Copies the launch extras into fields. With no extras it returns early and every field keeps
     * its declared default. buildExtras never writes "key_for_dark", so activities started with it
     * get darkStatus false.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // Unchecked cast of whatever list was stored under this key; it is null when the key is
        // absent.
        scanPaths = (List<String>) bundle.getSerializable("key_for_paths");
        title = bundle.getString("key_title");
        recoverType = bundle.getInt("key_type", 0);
        fileType = bundle.getInt("key_file_type", 3);
        darkStatus = bundle.getBoolean("key_for_dark", false);
        sourceType = bundle.getInt("key_source_type", 2);
        childType = bundle.getString("key_child_type", "clear_all");
        freeNum = bundle.getInt("key_free_num", 0);

        // 根据恢复类型设置计数单位
        if (recoverType == 0) {
            countUnit = "";
        }
    }

    // 创建 Bundle 对象
    public static Bundle buildExtras(List<String> paths, String title, int type, int fileType, int sourceType, String childType, int freeNum) {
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


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    @Override
    public void initEventAndData() {
        // Filter item lists are filled before any popup is built. initViewModel runs last, so
        // state events and presenter callbacks find the views and adapter already bound.
        FilterOptions.populateDocumentFilters(fileType, sourceItems, timeItems, sizeItems, typeItems, sortItems);
        bindViews();
        docHelper = new FileSearchPanel(2, recoverType, this, mPresenter);
        initViewModel();

        if (!SimplifyUtil.checkIsGoh()) {
            // Ad preloading is skipped for goh users.
            EventBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    private void initViewModel() {
        // The factory gives ScanViewModel the application context. The instance is scoped to this
        // activity.
        viewModelProvider = ViewModelProviders.of(this,
                new ScanViewModel.RecoverViewModelFactory(AppHolder.getApplication()));

        scanViewModel = viewModelProvider.get(ScanViewModel.class);

        // The observer is attached before init, so any state init emits reaches it.
        scanViewModel.getScanState().observeForever(scanListener);
        scanViewModel.init();

        scanViewModel.setScanType("doc", childType);

        List<String> formatList = new ArrayList<>();
        // An empty configured format string means the built-in document extension list. Otherwise
        // the string is lowercased and split on "/"; for example "PDF/TXT" becomes ["pdf", "txt"].
        if (SimplifySetConfigUtil.getScanerDocForamt().equals("")) {
            formatList.addAll(ArrayUtils.asList(FileExtensions.DOCUMENT_EXTS));
        } else {
            // A label such as "DOC/DOCX" stands for both extensions.
            formatList.addAll(ArrayUtils.asList(SimplifySetConfigUtil.getScanerDocForamt().toLowerCase().split("/")));
        }
        scanViewModel.setFormats(formatList);
        // Formats and scan type must be set before the presenter prepares the scan.
        mPresenter.prepareScan();
    }


    @Override
    public void initToolbar() {
        // Prepares the scan-result ad under the same conditions ScanObserver later checks before
        // posting ShowScanResultAdEvent.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
            EventBus.getInstance().post(new InitScanResultAdEvent(15, this));
        }
        StatusBarUtil.setTranslucent(this);
        // Extras must be read before changStatusDark, which takes the darkStatus flag from them.
        getBundleData();
        changStatusDark(darkStatus);
    }

    @Override
    public void inject() {
        // An existing presenter is kept; one is created only when none has been set.
        if (mPresenter == null) {
            mPresenter = new RecoverPresenter();
        }
    }

    @Override
    public void onClick(View view) {

        // Repeated taps inside the debounce window are dropped.
        if (isFastRepeatClick()) {
            return;
        }

        // These ids open popups themselves, so they skip the check below and can toggle their own
        // popup. Any other click while a popup is open only closes the popups and is consumed.
        if (view.getId() == R.id.ll_time_filter || view.getId() == R.id.ll_source_filter || view.getId() == R.id.ll_type_filter ||
                view.getId() == R.id.iv_sort_filter || view.getId() == R.id.ll_size_filter || view.getId() == R.id.tv_right_two) {

        } else {
            boolean popupShowing = isPopupShowing();

            if (popupShowing) {
                dismissPopups();
                return;
            }
        }

        if (view.getId() == R.id.tv_clear) {
            clearFilter();
        } else if (view.getId() == R.id.tv_sure) {
            loadFilesInstance();
        } else if (view.getId() == R.id.tv_time_sure) {
            loadFilesInstance();
        } else if (view.getId() == R.id.iv_navback || view.getId() == R.id.tv_title || view.getId() == R.id.iv_navback_two || view.getId() == R.id.tv_title_two) {

            showExitDialog();
        } else if (view.getId() == R.id.tv_right) {
            // During a scan this button cancels: the animation and scan stop and a loading dialog
            // appears. One second later the filter UI is shown and the scan is marked complete.
            if (!isScanComplete) {
                // Cancel
                stopScanAnimationInstance();

                scanViewModel.stopScan();

                showLoadingDialog();

                // The Handler uses the looper of the click thread, so the delayed block runs on
                // the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filterText.setVisibility(View.VISIBLE);
                        ToolbarHelper.collapse(collapsingToolbar);

                        filterLayout.setVisibility(View.VISIBLE);
                        toolbarTwo.setVisibility(View.VISIBLE);

                        scanStatusText.setText("");
                        rightText.setText("");
                        isScanComplete = true;
                        dismissLoadingDialog();
                    }
                }, 1000);
                return;
            }

            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("");
                return;
            }

            // Flips the select-all state, changes every row through the view model, then calls
            // onImageSelected so the presenter recounts the selection and updates the bottom bar.
            isAllSelected = !isAllSelected;

            if (isAllSelected) {
                rightText.setText("");
                scanViewModel.selectAll();

                // 设置选中
                onImageSelected(null, 0);
            } else {
                rightText.setText("");
                scanViewModel.unselectAll();
                onImageSelected(null, 0);
            }
        } else if (view.getId() == R.id.tv_right_two) {

            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("");
                return;
            }

            isAllSelected = !isAllSelected;

            if (isAllSelected) {
                rightTwoText.setText("");
                scanViewModel.selectAll();
                onImageSelected(null, 0);
            } else {
                rightTwoText.setText("");
                scanViewModel.unselectAll();
                onImageSelected(null, 0);
            }
        } else if (view.getId() == R.id.tv_rescan || view.getId() == R.id.ll_rescan) {
            // 重新扫描
            showScanCompleteDialog();
        } else if (view.getId() == R.id.ll_recover || view.getId() == R.id.ll_recover2) {
            ((RecoverPresenter) mPresenter).checkSelectedFiles(fileAdapter.getData(), FILTER_TYPE_EXPORT, freeNum);
            promoLink = "";

            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == R.id.ll_delete) {
            ((RecoverPresenter) mPresenter).checkSelectedFiles(fileAdapter.getData(), FILTER_TYPE_REMOVE, freeNum);
            promoLink = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == R.id.ll_share) {
            ((RecoverPresenter) mPresenter).checkSelectedFiles(fileAdapter.getData(), FILTER_TYPE_SHARE, freeNum);
            promoLink = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == R.id.ll_source_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
            } else {
                showSourceFilter();
            }
        } else if (view.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
            } else {
                showTimeFilter();
            }
        } else if (view.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
            } else {
                showSizeFilter();
            }
        } else if (view.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
            } else {
                showTypeFilter();
            }
        } else if (view.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
            } else {
                showSortFilter();
            }
        } else if (view.getId() == R.id.iv_search) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
            } else {
                if (docHelper != null) {
                    docHelper.showSearchLayout();
                    docHelper.showSearch(this, fileList);
                }
            }
        } else if (view.getId() == R.id.tv_go_vip) {
            SchemeNavigator.openVipCombo(this, promoLink);
        } else if (view.getId() == R.id.iv_hit_close) {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether any of the five filter popups is visible. Popups never created count as
     * hidden.
     */
    private boolean isPopupShowing() {
        boolean show = false;

        if (timePopup != null && timePopup.isShowing()) {
            show = true;
        }

        if (sourceDatePicker != null && sourceDatePicker.isShowing()) {
            show = true;
        }

        if (sizeDatePicker != null && sizeDatePicker.isShowing()) {
            show = true;
        }

        if (typeDatePicker != null && typeDatePicker.isShowing()) {
            show = true;
        }
        if (sortPicker != null && sortPicker.isShowing()) {
            show = true;
        }

        return show;
    }

    /**
     * Filtering always starts from the full scan list, and all filter fields are sent together. A
     * size choice therefore keeps the time, source, type and sort choices already made.
     */
    private void loadFilesInstance() {
        showLoading();
        ((RecoverPresenter) mPresenter).filterFiles(scanViewModel.getFileList(), sortOrder, startTime, endTime, minSize, maxSize,
                extensionFilter, useDefaultPath, fileType, sourceFilter);
    }


    /**
     * Makes the given box the only checked one. It becomes unclickable so it cannot be unticked,
     * and the others are unchecked and made clickable again.
     */
    public void setExclusiveCheck(CheckBox checkedCheckBox, List<CheckBox> checkBoxes) {
        for (CheckBox checkBox : checkBoxes) {

            if (checkBox == checkedCheckBox) {
                checkedCheckBox.setClickable(false);
            } else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }


    /**
     * Sets only the reset flag; the filter values themselves are restored in resetScanState.
     */
    private void clearFilter() {
        isFilterReset = true;
    }

    /**
     * Dims the activity window with alpha 0.7 and FLAG_DIM_BEHIND, or restores alpha 1.0 and
     * clears the flag. A null activity is ignored.
     */
    public static void setWindowDimmed(AppCompatActivity activity, boolean dimmed) {
        if (activity == null) {
            return;
        }
        if (dimmed) {
            // 设置背景变暗
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.7f; // 30% 透明度
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(params);
        } else {
            // 恢复正常的背景
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1.0f; // 恢复透明度
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Modes passed to checkSelectedFiles and returned in showFilterResult, where any mode other
     * than SHARE or REMOVE is handled as export.
     */
    private final int FILTER_TYPE_EXPORT = 1;
    private final int FILTER_TYPE_SHARE = 3;
    private final int FILTER_TYPE_REMOVE = 2;

    /**
     * Closes each filter popup that exists and is showing; popups that were never created are
     * skipped.
     */
    private void dismissPopups() {
        if (timePopup != null && timePopup.isShowing()) {
            timePopup.dismiss();
        }

        if (sourceDatePicker != null && sourceDatePicker.isShowing()) {
            sourceDatePicker.dismiss();
        }

        if (sizeDatePicker != null && sizeDatePicker.isShowing()) {
            sizeDatePicker.dismiss();
        }

        if (typeDatePicker != null && typeDatePicker.isShowing()) {
            typeDatePicker.dismiss();
        }

        if (sortPicker != null && sortPicker.isShowing()) {
            sortPicker.dismiss();
        }
    }

    /**
     * Highlights a filter label when a narrowing option is chosen and restores the normal colour
     * for the "all" option.
     */
    private void setTextSelectedInstance(TextView view, boolean selected) {
        if (selected) {
            view.setTextColor(getResources().getColor(R.color.text_piceker_select));
        } else {
            view.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
        }
    }

    /**
     * Builds the sort popup once and toggles it on later taps. Each known code maps to a sortOrder
     * from -1 to 3, and the list is reloaded after every pick; an unknown code keeps the previous
     * order but still reloads.
     */
    private void showSortFilter() {
        if (sortPicker == null) {
            sortPicker = new FilteSortSelectDatepicker(this, sortItems, new FilteSortSelectDatepicker.SortSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    int code = item.getCode();

                    switch (code) {
                        case 2023001:
                            sortOrder = -1;
                            break;
                        case 2023002:
                            sortOrder = 0;
                            break;
                        case 2023003:
                            sortOrder = 1;
                            break;
                        case 2023004:
                            sortOrder = 2;
                            break;
                        case 2023005:
                            sortOrder = 3;
                            break;
                    }

                    loadFilesInstance();
                }

                @Override
                public void dismiss() {

                }
            });
        }

        // Anchored to the second toolbar's right text with a transparent background, unlike the
        // other filters, which anchor to filterLayout.
        sortPicker.setPopupGravity(Gravity.BOTTOM);
        if (sortPicker.isShowing()) {
            sortPicker.dismiss();
        } else {
            sortPicker.setAlignBackground(true);
            sortPicker.setOutSideDismiss(true);
            sortPicker.setBackgroundColor(0);
            sortPicker.showPopupWindow(rightTwoText);
        }
    }

    /**
     * Builds the size popup once and toggles it afterwards. Picking a range stores byte bounds and
     * reloads; 1048576 bytes is 1 MiB.
     */
    private void showSizeFilter() {
        if (sizeDatePicker == null) {
            sizeDatePicker = new FilteOnlyOneSelectDatepicker(this, sizeItems, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    // Highlighted first, then switched back off only for the "all sizes" code. An
                    // unknown code leaves the bounds unchanged but highlighted.
                    setTextSelectedInstance(sizeFilterText, true);

                    int code = item.getCode();

                    // 按文件大小区间筛选，maxSize 为 -1 表示不限上限
                    if (code == 2021061) {
                        setTextSelectedInstance(sizeFilterText, false);
                        minSize = 0;
                        maxSize = -1;
                    } else if (code == 2021066) {
                        minSize = 0;
                        maxSize = 1048576L;
                    } else if (code == 2021067) {
                        // Example: this option keeps files from 1 MiB (1048576) to 5 MiB
                        // (5242880).
                        minSize = 1048576L;
                        maxSize = 5242880L;
                    } else if (code == 2021068) {
                        minSize = 5242880L;
                        maxSize = 10485760L;
                    } else if (code == 2021069) {
                        minSize = 10485760L;
                        maxSize = -1;
                    }
                    loadFilesInstance();
                }

                @Override
                public void dismiss() {

                }
            });

            sizeDatePicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        sizeDatePicker.setPopupGravity(Gravity.BOTTOM);
        if (sizeDatePicker.isShowing()) {
            sizeDatePicker.dismiss();
        } else {
            sizeDatePicker.setAlignBackground(true);
            sizeDatePicker.setOutSideDismiss(true);

            sizeDatePicker.showPopupWindow(filterLayout);
        }
    }

    /**
     * Builds the type popup once and toggles it afterwards. Only the pdf and txt options narrow by
     * extension; the other options leave extensionFilter empty, as the default does, while the
     * label stays highlighted.
     */
    private void showTypeFilter() {
        if (typeDatePicker == null) {
            typeDatePicker = new FilteOnlyOneSelectDatepicker(this, typeItems, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    setTextSelectedInstance(typeFilterText, true);

                    int code = item.getCode();

                    if (code == 2024001) {
                        setTextSelectedInstance(typeFilterText, false);
                        extensionFilter = "";
                    } else if (code == 2024002) {
                        extensionFilter = "";
                    } else if (code == 2024003) {
                        extensionFilter = "";
                    } else if (code == 2024004) {
                        extensionFilter = "";
                    } else if (code == 2024005) {
                        extensionFilter = "pdf";
                    } else if (code == 2024006) {
                        extensionFilter = "txt";
                    }
                    loadFilesInstance();
                }

                @Override
                public void dismiss() {

                }
            });

            typeDatePicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        typeDatePicker.setPopupGravity(Gravity.BOTTOM);
        if (typeDatePicker.isShowing()) {
            typeDatePicker.dismiss();
        } else {
            typeDatePicker.setAlignBackground(true);
            typeDatePicker.setOutSideDismiss(true);

            typeDatePicker.showPopupWindow(filterLayout);
        }
    }

    /**
     * Builds the time popup once and toggles it afterwards. Preset options set a window ending
     * now, and a custom range is taken as given; both reload the list.
     */
    private void showTimeFilter() {
        if (timePopup == null) {
            timePopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.FilterSelectListener() {
                @Override
                public void onFilterSelected(int optionCode) {
                    setTextSelectedInstance(timeFilterText, true);

                    long now = System.currentTimeMillis();
                    switch (optionCode) {
                        case 2022001:
                            setTextSelectedInstance(timeFilterText, false);

                            startTime = 0;
                            endTime = now;
                            isNoTimeFilter = true;
                            break;
                        case 2022002:
                            // The last factor is a long, so the product is computed as a long. For
                            // 365 days the result, 31,536,000,000 ms, is beyond the int range; 7
                            // days is 604,800,000 ms.
                            startTime = now - 7 * 24 * 60 * 60 * 1000L;
                            endTime = now;
                            isNoTimeFilter = false;
                            break;
                        case 2022003:
                            startTime = now - 30 * 24 * 60 * 60 * 1000L;
                            endTime = now;
                            isNoTimeFilter = false;
                            break;
                        case 2022004:
                            startTime = now - 365 * 24 * 60 * 60 * 1000L;
                            endTime = now;
                            isNoTimeFilter = false;
                            break;
                    }
                    loadFilesInstance();
                }

                @Override
                public void onTimeRangeSelected(long startTimeMs, long endTimeMs) {
                    // 设置时间筛选文本为打开状态
                    setTextSelectedInstance(timeFilterText, true);

                    // 直接使用传入的时间范围
                    startTime = startTimeMs;
                    // A custom range does not clear isNoTimeFilter, so showFileList may still
                    // treat the list as unfiltered.
                    endTime = endTimeMs;
                    loadFilesInstance();
                }

                @Override
                public void dismiss() {

                }
            });

            // 添加窗口关闭监听器
            timePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        timePopup.setPopupGravity(Gravity.BOTTOM);
        if (timePopup.isShowing()) {
            timePopup.dismiss();
        } else {
            timePopup.setAlignBackground(true);
            timePopup.setOutSideDismiss(true);

            timePopup.showPopupWindow(filterLayout);
        }
    }

    /**
     * Builds the source popup once and toggles it afterwards. Several option codes collapse onto
     * the same sourceFilter value; for example 2021104, 2021113 and 2021126 all give 2. Any of the
     * three "all" codes resets it to 0.
     */
    private void showSourceFilter() {
        if (sourceDatePicker == null) {
            sourceDatePicker = new FilteOnlyOneSelectDatepicker(this, sourceItems, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    setTextSelectedInstance(sourceFilterText, true);
                    int code = item.getCode();

                    // 多个来源选项对应同一来源类型，0 表示不限来源
                    if (code == 2021101 || code == 2021111 || code == 2021121) {
                        setTextSelectedInstance(sourceFilterText, false);
                        sourceFilter = 0;
                    } else if (code == 2020112 || code == 2021102) {
                        sourceFilter = 1;
                    } else if (code == 2021104 || code == 2021113 || code == 2021126) {
                        sourceFilter = 2;
                    } else if (code == 2021103 || code == 2021124) {
                        sourceFilter = 4;
                    } else if (code == 2021123) {
                        sourceFilter = 6;
                    } else if (code == 2021122) {
                        sourceFilter = 7;
                    } else if (code == 2021125) {
                        sourceFilter = 9;
                    }
                    loadFilesInstance();
                    // Logs the label text after the selection, together with the user id.
                    ZldMobclickAgent.onEventOfNeesUserId(DocRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", "" + sourceFilterText.getText().toString());
                }

                @Override
                public void dismiss() {

                }
            });

            // 添加窗口关闭监听器
            sourceDatePicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }

        sourceDatePicker.setPopupGravity(Gravity.BOTTOM);
        if (sourceDatePicker.isShowing()) {
            sourceDatePicker.dismiss();
        } else {
            sourceDatePicker.setAlignBackground(true);
            sourceDatePicker.setOutSideDismiss(true);

            sourceDatePicker.showPopupWindow(filterLayout);
        }
    }

    /**
     * Stops the looping scan animation if it runs, then always switches to the finish animation.
     */
    private void stopScanAnimationInstance() {
        if (scanAnimView != null && scanAnimView.isAnimating()) {
            scanAnimView.cancelAnimation();
        }

        playFinishAnimation();
    }

    /**
     * Shows the scan animation in a loop and hides the finish view. The composition is cached, so
     * later restarts reuse the parsed file.
     */
    private void startScanAnimationInstance() {
        // 设置扫描动画
        scanAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");

        scanAnimView.setCacheComposition(true);
        scanAnimView.loop(true);
        scanAnimView.playAnimation();

        if (finishAnimView != null && finishAnimView.isAnimating()) {
            finishAnimView.cancelAnimation();
        }
    }

    /**
     * Created once, and the title count is refreshed before each show. setCancelable(false) runs
     * before every show, so the dialog is not cancelable whatever the constructor set.
     */
    private void showTipDialogInstance() {
        if (tipDialog == null) {
            tipDialog = new RecoverSuccessDialog(this);
            tipDialog.setCancelable(true);
        }
        int size = fileAdapter.getData().size();
        if (!TextUtils.isEmpty(title)) {
            titleTwoText.setText(title + "(" + size + ")");
        }
        tipDialog.setContentText(scanDoneText + size + "");
        tipDialog.setHitText(scanTipText);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * Back first closes an open search panel, otherwise it asks to exit. super.onKeyDown is
     * skipped for back, so the default back handling does not run from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理返回按钮点击事件
            if (docHelper != null) {
                if (docHelper.isSearchVisible()) {
                    docHelper.hideSearchLayout();
                    docHelper.exitSearchMode();
                } else {
                    showExitDialog();
                }
            } else {
                showExitDialog();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restores the window from any dimming and closes the filter popups before asking to leave.
     * The listener is rebound on each call, so it uses the current sourceType.
     */
    private void showExitDialog() {
        setWindowDimmed(this, false);

        if (sourceDatePicker != null && sourceDatePicker.isShowing()) {
            sourceDatePicker.dismiss();
        }

        if (timePopup != null && timePopup.isShowing()) {
            timePopup.dismiss();
        }

        if (sizeDatePicker != null && sizeDatePicker.isShowing()) {
            sizeDatePicker.dismiss();
        }

        if (typeDatePicker != null && typeDatePicker.isShowing()) {
            typeDatePicker.dismiss();
        }

        if (sortPicker != null && sortPicker.isShowing()) {
            sortPicker.dismiss();
        }

        if (exitDialog == null) {
            exitDialog = new BaseDialog(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "", "");
        }
        exitDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                exitDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                exitDialog.dismiss();
                // Outside goh and check mode, the exit ad placement is chosen by sourceType: 1, 3,
                // or anything else.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (sourceType == 1) {
                        EventBus.getInstance().post(new ShowAdEvent(6, "recover_doc"));
                    } else if (sourceType == 3) {
                        EventBus.getInstance().post(new ShowAdEvent(8, "recover_doc"));
                    } else {
                        EventBus.getInstance().post(new ShowAdEvent(7, "recover_doc"));
                    }
                }

                // The observer is removed and the scan stopped before finish, so no further state
                // events reach this activity.
                releaseScan();
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * Confirms deletion with a message built from the selectedCount field, not from the list size.
     * Confirming hands the list to the presenter's deleteFiles.
     */
    private void showDeleteDialog(List<FileSelectBean> allSelectList) {
        String selectedCountStr = selectedCount + "";
        String content = selectedCountStr;
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(mActivity, content, "", "");
        }
        deleteDialog.setContent(content);
        deleteDialog.setOnDialogClickListener(new DeleteConfirmDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                ((RecoverPresenter) mPresenter).deleteFiles(allSelectList);
            }
        });
        deleteDialog.show();
    }

    /**
     * Confirms an export or a share-mode action. Confirming calls recoverFiles with the list and
     * recoverType.
     */
    private void showRecoverDialog(List<FileSelectBean> fileSelects) {
        String content = "" + countUnit + "选中文档吗？";
        if (selectConfirmDialog == null) {
            selectConfirmDialog = new BaseDialog(mActivity, content, "", "");
        }
        selectConfirmDialog.setContent(content);
        selectConfirmDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                selectConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                selectConfirmDialog.dismiss();
                ((RecoverPresenter) mPresenter).recoverFiles(fileSelects, recoverType, "");
            }
        });
        selectConfirmDialog.show();
    }

    /**
     * Detaches the observer before stopping, so states emitted by stopScan are not applied.
     */
    private void releaseScan() {
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.stopScan();
    }

    /**
     * Rescan confirmation. Confirming prepares the result ad when allowed, clears every filter
     * highlight, refills the filter item lists, resets state and starts a new scan.
     */
    private void showScanCompleteDialog() {
        if (scanCompleteDialog == null) {
            scanCompleteDialog = new BaseDialog(mActivity, "", "", "");
        }

        scanCompleteDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                scanCompleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                scanCompleteDialog.dismiss();

                boolean isGohUser = SimplifyUtil.checkIsGoh() || SimplifyUtil.checkMode();
                boolean isShowAd = SimplifyUtil.isShowAdRecoverComplete();

                if (!isGohUser && isShowAd) {
                    EventBus.getInstance().post(new InitScanResultAdEvent(15, DocRecoverListNewActivity.this));
                }

                setTextSelectedInstance(sourceFilterText, false);
                setTextSelectedInstance(timeFilterText, false);
                setTextSelectedInstance(sizeFilterText, false);
                setTextSelectedInstance(typeFilterText, false);

                FilterOptions.populateDocumentFilters(fileType, sourceItems, timeItems, sizeItems, typeItems, sortItems);

                resetScanState();
                startScanAnimationInstance();
                startScanning();

            }
        });
        scanCompleteDialog.show();
    }

    /**
     * Paths must reach the view model before startScan reads them.
     */
    public void startScanning() {
        startScanAnimationInstance();

        scanViewModel.setScanPaths(scanPaths);
        scanViewModel.startScan();
    }

    /**
     * Restores all filter fields to the values showFileList treats as unfiltered and drops the
     * popups so they are rebuilt. It also zeroes the progress, clears results and selection, and
     * restores the scanning layout.
     */
    private void resetScanState() {
        sourceFilter = 0;
        startTime = 0;
        endTime = System.currentTimeMillis();
        minSize = 0;
        maxSize = -1;
        sortOrder = -1;
        extensionFilter = "";

        sourceDatePicker = null;
        sizeDatePicker = null;
        typeDatePicker = null;
        timePopup = null;
        sortPicker = null;

        progressText.setText("0");
        progressText2.setText("");
        progressBar.setProgress(0);
        isScanComplete = false;

        // This label is cleared 200 ms later through the view's message queue rather than at once.
        rightText.postDelayed(new Runnable() {
            @Override
            public void run() {

                rightText.setText("");

            }
        }, 200);

        scanStatusText.setText("");
        scanViewModel.clearData();

        recyclerView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);

        filterText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        toolbarTwo.setVisibility(View.GONE);
        collapsingToolbar.setVisibility(View.VISIBLE);

        recoverText.setText("" + countUnit);
        recoverText2.setText("" + countUnit);

        selectNumText.setText("");
        selectNumText.setVisibility(View.GONE);
        selectNumText2.setVisibility(View.GONE);

        // A zero selection resets the bottom bar to its disabled look and syncs the search panel.
        removeItem(0);

        scanViewModel.unselectAll();

        if (fileAdapter != null) {
            // Resets the adapter's remembered count for the new scan.
            fileAdapter.setLastCount(0);
        }

        ToolbarHelper.restoreHeight(collapsingToolbar);

        if (tipDialog != null) {
            tipDialog.dismiss();
        }

        clearFilter();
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
    public void showDeleteDialog() {

    }

    /**
     * The value given here becomes estimatedTotal, the denominator of the progress shown on CHANGE
     * events.
     */
    @Override
    public void setCurrentPosition(int position) {
        estimatedTotal = position;
    }

    @Override
    public void hideBottomBar() {
        // For goh users all free-row marks are removed.
        if (SimplifyUtil.checkIsGoh()) {
            // 清除所有文件项的VIP标记
            clearFreeMarks();
        }
    }


    /**
     * The old freeNum is kept so the rows that had a mark are redrawn. For example, freeNum 3
     * redraws rows 0 to 2 after the adapter's free count drops to 0.
     */
    private void clearFreeMarks() {
        int vipcount = freeNum;
        freeNum = 0;
        fileAdapter.setFreeCount(freeNum);
        for (int i = 0; i < vipcount; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the thank-you toast used after feedback.
     */
    @Override
    public void showEmptyView() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void showFileList(List<FileSelectBean> fileList) {
        // Free marks return only when every filter field is at its default. Choosing any size
        // range, for example, clears them.
        if (sortOrder == -1 && isNoTimeFilter && minSize == 0 && maxSize == -1 && sourceFilter == 0 && extensionFilter.equals("")) {
            applyFreeNum();
        } else {
            clearFreeMarks();
        }

        // An empty result is applied at once. A non-empty one is posted to run after the view's
        // current layout pass.
        if (ListUtils.isNullOrEmpty(fileList)) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            fileAdapter.refreshData(fileList);
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                recyclerView.post(() -> fileAdapter.refreshData(fileList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each filter result starts unselected: the toggle resets, the view model unselects
        // everything, and onImageSelected recounts to zero.
        isAllSelected = false;
        // 更新图片数量
        picNumText.setText("" + fileList.size());
        picNumText1.setText("" + fileList.size());

        if (!TextUtils.isEmpty(title)) {
            titleTwoText.setText(title + "(" + fileList.size() + ")");
        }

        rightText.setText("");
        rightTwoText.setText("");

        scanViewModel.unselectAll();
        onImageSelected(null, 0);
    }

    /**
     * Applies a finished deletion. The selection count drops to zero, each deleted row leaves the
     * adapter and the search panel, the title count updates, and the result notice appears with
     * the number removed.
     */
    @Override
    public void refreshFileList(List<FileSelectBean> deletedList) {
        String removedString = "" + deletedList.size() + "";

        removeItem(0);

        for (FileSelectBean fileSelect : deletedList) {
            fileAdapter.remove(fileSelect);
        }

        titleTwoText.setText(title + "(" + fileAdapter.getData().size() + ")");

        if (docHelper != null) {
            docHelper.removeSelectedFromList();
        }

        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 3,
                removedString,
                "recover_success_delete_files", deletedList.size(), ratingDialog);

        if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the free export limit dialog with the given number as the limit.
     */
    @Override
    public void setProgress2(int progress) {
        showFreeExportDialog("您当前最多可免费" + countUnit + progress + "");
    }

    @Override
    public void finishPage() {

    }

    /**
     * Non-goh users who pick more files than one ad unlocks get the limit dialog, if the ad-unlock
     * setting is on and check mode is off. For example, with a limit of 5, seven files get the
     * limit dialog and five go to confirmation.
     */
    @Override
    public void showSelectedFiles(List<FileSelectBean> fileSelects) {
        if (ListUtils.isNullOrEmpty(fileSelects)) {
            showToast("" + countUnit + "");
            return;
        }

        if (fileSelects != null && fileSelects.size() > 0) {
            boolean isGohUser = SimplifyUtil.checkIsGoh();

            if (!isGohUser) {
                if (fileSelects.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showFreeExportDialog("您当前最多可免费" + countUnit + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverDialog(fileSelects);
                }
            } else {
                showRecoverDialog(fileSelects);
            }
        }
    }

    /**
     * Builds the non-cancelable dialog once. It stays up until exitSelectMode dismisses it.
     */
    @Override
    public void enterSelectMode() {
        if (filterDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this).setView(view).create();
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

    /**
     * Forwards the given text and number as the VIP dialog's content and type.
     */
    @Override
    public void updateItemPath(String itemPath, int position) {
        showVipExportDialog(itemPath, position);
    }

    /**
     * Sends the selected list to delete confirmation.
     */
    @Override
    public void showMoveResult(List<FileSelectBean> allSelectList) {
        // 删除
        showDeleteDialog(allSelectList);
    }

    @Override
    public void showShareResult(List<FileSelectBean> fileSelects) {
        showRecoverDialog(fileSelects);
    }

    /**
     * Starts the scan. With no paths it falls back to the external storage root; in both cases the
     * presenter receives the paths and scanning begins from a reset state.
     */
    @Override
    public void hideEmptyView() {
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            useDefaultPath = false;
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            useDefaultPath = false;
        }
        ((RecoverPresenter) mPresenter).setScanPaths(scanPaths);
        resetScanState();
        startScanning();
    }

    @Override
    public void showFilterResult(List<FileSelectBean> list, int filterModel) {
        // Sharing needs exactly one document; more than one gets a toast and nothing is shared.
        if (filterModel == FILTER_TYPE_SHARE) {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要分享的文档");
                return;
            }
            if (list.size() == 1) {
                EventBus.getInstance().post(new ShareFileEvent(DocRecoverListNewActivity.this, list.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个文档");
            }
        } else if (filterModel == FILTER_TYPE_REMOVE) {
            // 删除文件
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要删除的文档");
                return;
            }
            // Non-goh users outside check mode with no deletes left, while the delete ad setting
            // is on, get the VIP dialog instead of delete confirmation.
            boolean isGohUser = SimplifyUtil.checkIsGoh();
            if (!isGohUser) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showVipExportDialog("", 16);
                } else {
                    showDeleteDialog(list);
                }
            } else {
                showDeleteDialog(list);
            }
        } else {
            // 导出文件
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("" + countUnit + "");
                return;
            }
            // Export follows the same quota rule as showSelectedFiles: too many files for one ad
            // unlock leads to the limit dialog, otherwise confirmation.
            boolean isGohUser = SimplifyUtil.checkIsGoh();

            if (!isGohUser) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && list.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showFreeExportDialog("您当前最多可免费" + countUnit + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverDialog(list);
                }
            } else {
                showRecoverDialog(list);
            }
        }
    }

    /**
     * Both dialogs are created once. Cancelling the VIP dialog opens the guide dialog, which
     * offers a VIP link, an ad, or a five-star rating for VIP.
     */
    private void showVipExportDialog(String content, int type) {
        if (vipDialog == null) {
            vipDialog = new OpenVipDialog(mActivity, promoLink);
        }
        if (exportVipDialog == null) {
            exportVipDialog = new VipGuideDialog(mActivity);
        }
        exportVipDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(promoLink);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // For the two video ad types a loading dialog covers five seconds; other types do
                // nothing here.
                String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(adType) || "video_incentive".equals(adType)) {
                    showLoadingDialog();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            public void onRateFiveStar() {
                // Users who are not logged in get a toast and the login page. Logged-in users are
                // recorded as having taken the rating offer, with the time, and the app store
                // opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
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
        }, type, "recover_doc");
        vipDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(promoLink);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                exportVipDialog.show();
            }
        });
        vipDialog.setContent(content);
        vipDialog.setSource(promoLink);
        vipDialog.show();
    }

    /**
     * Reads freeNum from the current intent, which onNewIntent may have replaced, and zeroes it
     * for goh users. It then redraws the first freeNum rows and sets the hint from the same test
     * bindViews uses.
     */
    private void applyFreeNum() {
        freeNum = getIntent().getIntExtra("key_free_num", 0);

        if (SimplifyUtil.checkIsGoh()){
            freeNum = 0;
        }

        fileAdapter.setFreeCount(freeNum);
        for (int i = 0; i < freeNum; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.VISIBLE);

        boolean isShowHit = !SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled();
        if (isShowHit) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Places the scrollbar thumb in proportion to the list's scroll position. Example: range 5000,
     * extent 1000 and offset 2000 give 0.5; with a 100 px thumb the track is 900, so the thumb
     * sits at y 450.
     */
    private void updateScrollbar() {
        // 获取 RecyclerView 的总内容高度和当前滚动位置
        int totalHeight = recyclerView.computeVerticalScrollRange();
        int viewHeight = recyclerView.computeVerticalScrollExtent();
        int scrollOffset = recyclerView.computeVerticalScrollOffset();

        // 计算滚动条位置比例
        float scrollProportion = (float) scrollOffset / (totalHeight - viewHeight);
        int trackLength = viewHeight - scrollbarView.getHeight();

        scrollbarView.setY(trackLength * scrollProportion);
    }

    /**
     * Turns a thumb drag into list scrolling with the inverse of the updateScrollbar ratio.
     * Example: range 5000, extent 1000 and a 900 px track give about 4.44, so a 9 px drag scrolls
     * about 40 px. The layout-pass check skips drags while the RecyclerView is computing its
     * layout.
     */
    private void scrollByDrag(float dy) {
        if (recyclerView.isComputingLayout()) {
            return;
        }
        // 计算 RecyclerView 的总内容高度和可见高度
        int totalHeight = recyclerView.computeVerticalScrollRange();
        int viewHeight = recyclerView.computeVerticalScrollExtent();

        int trackLength = viewHeight - scrollbarView.getHeight();

        // 计算滚动条位置比例
        float scrollProportion = (float) (totalHeight - viewHeight) / trackLength;

        int newScrollOffset = (int) (dy * scrollProportion);

        try {
            int itemHeight = fileAdapter.getItemHeight();
            // With 100 px rows, a 5000 px jump is 50 rows, over the threshold of 40, so the list
            // jumps by position instead of scrolling. A zero item height throws
            // ArithmeticException, which the catch absorbs.
            int jumpCount = newScrollOffset / itemHeight;
            if (Math.abs(jumpCount) < 40) {
                recyclerView.scrollBy(0, newScrollOffset);
            } else {
                // 获取当前顶部第一个可见项的位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int targetPosition = firstVisibleItemPosition + jumpCount;
                recyclerView.scrollToPosition(targetPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, click handlers, dialogs, adapter, scroll handling and hint, then starts the
     * scan animation. Runs before the view model exists.
     */
    private void bindViews() {
        TextView textView1 = findViewById(R.id.tv_unit);
        textView1.setText("");

        TextView textView2 = findViewById(R.id.tv_unit1);
        textView2.setText("");

        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        // Posted so the height is read after layout. ToolbarHelper.restoreHeight later uses the
        // saved value.
        collapsingToolbar.post(() -> {
            // 获取 CollapsingToolbarLayout 的高度
            int toolbarHeight = collapsingToolbar.getHeight();
            ToolbarHelper.setSavedHeight(toolbarHeight);
        });

        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.rl_toolbar);

        backIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        titleTwoText = findViewById(R.id.tv_title_two);
        rightText = findViewById(R.id.tv_right);
        rightTwoText = findViewById(R.id.tv_right_two);
        topBottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbarView = findViewById(R.id.scrollbar);

        scanAnimView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyContainer = findViewById(R.id.ll_container_empty);
        emptyContainer.setOnClickListener(this);
        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);
        selectNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        percentText = findViewById(R.id.tv_percent_str);
        picNumText1 = findViewById(R.id.tv_picNum1);
        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);
        deleteText = findViewById(R.id.tv_delete);
        searchIcon = findViewById(R.id.iv_search);

        progressText2 = findViewById(R.id.tv_progress2);
        selectNumText2 = findViewById(R.id.tv_selec_num2);

        progressBar = findViewById(R.id.progress);

        searchIcon.setOnClickListener(this);

        sourceFilterText = findViewById(R.id.tv_sourse_filter);
        sizeFilterText = findViewById(R.id.tv_size_filter);
        timeFilterText = findViewById(R.id.tv_time_filter);
        typeFilterText = findViewById(R.id.tv_type_filter);

        filterLayout = findViewById(R.id.ll_new_filter);
        toolbarTwo = findViewById(R.id.rl_toolbar_two);
        toolbarTwo.setOnClickListener(this);

        dataFrame = findViewById(R.id.frameLayout_data);
        dataFrame.setOnClickListener(this);

        sourceFilterIcon = findViewById(R.id.iv_source_filter);
        rescanLayout = findViewById(R.id.ll_rescan);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        sizeFilterIcon = findViewById(R.id.iv_size_filter);
        typeFilterIcon = findViewById(R.id.iv_type_filter);
        sortFilterIcon = findViewById(R.id.iv_sort_filter);

        shareIcon = findViewById(R.id.iv_bottom_share);
        deleteIcon = findViewById(R.id.iv_bottom_delete);
        shareText = findViewById(R.id.tv_share);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        filterText = findViewById(R.id.tv_filter);

        titleText.setOnClickListener(this);
        titleTwoText.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        sortFilterIcon.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
        findViewById(R.id.ll_time_filter).setOnClickListener(this);
        findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);

        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);

        progressBar.setMax(100);

        recyclerView = findViewById(R.id.recycler_view);
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
        if (!TextUtils.isEmpty(title)) {
            titleTwoText.setText(title);
        }

        ratingDialog = new PraiseDialog(this);
        // Rating 0 shows a toast, ratings above 0 up to 4 open feedback, and higher ratings open
        // the store guide. feedbackDialog and guideDialog are assigned below, before any rating
        // can arrive.
        ratingDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float rating) {
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismiss();
                    guideDialog.show();
                }
            }

            @Override
            public void cancel() {

            }
        });

        guideDialog = new GoAppStoreDialog(this);
        guideDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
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
        // Empty feedback is rejected; otherwise the dialog closes and the content and link go to
        // the presenter.
        feedbackDialog.setOnDialogClickListener((content, linkStr) -> {
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            ((RecoverPresenter) mPresenter).feedBackAdd(linkStr, content);
        });

        recoverText.setText("" + countUnit);
        recoverText2.setText("" + countUnit);

        // RecyclerView 设置
        fileAdapter = new FileSelectAdapter();
        fileAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fileAdapter);

        // fileList is the adapter's first backing list, and the free count is applied before any
        // data arrives.
        fileAdapter.setFreeCount(freeNum);
        fileAdapter.setNewData(fileList);

        // 设置单击事件监听器
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isPopupShowing()) {
                dismissPopups();
                return;
            }
            FileSelectBean item = (FileSelectBean) adapter.getItem(position);
            if (item == null) {
                return;
            }

            File file = item.getFile();
            FileOpenUtil.openFile(DocRecoverListNewActivity.this, file);

        });

        backIcon.setOnClickListener(this);
        findViewById(R.id.iv_navback_two).setOnClickListener(this);

        rightText.setOnClickListener(this);
        rightTwoText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapse is detected within 10 px of the full range. For example, with a range
                // of 300, an offset above 290 counts as collapsed and shows topBottomLayout, and
                // dropping below 290 hides it again.
                float seek = Math.abs(verticalOffset * 1.0f);

                String packageName = AppUtils.getAppPackageName();

                // Only for this one package name does the toolbar background fade in with the
                // scroll fraction.
                if (packageName.equals("cn.yunzhimi.topspeed.recovery")) {
                    toolbar.setBackgroundColor(ColorUtil.withAlpha(getResources()
                            .getColor(R.color.bg_scan_navbar), seek / appBarLayout.getTotalScrollRange()));
                }

                if (!isToolbarCollapsed) {
                    // 检查是否已完全折叠
                    if (seek > appBarLayout.getTotalScrollRange() - 10) {
                        isToolbarCollapsed = true;
                        topBottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 检查是否已部分展开
                    if (seek < appBarLayout.getTotalScrollRange() - 10) {
                        isToolbarCollapsed = false;
                        topBottomLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // setOnClickListener on the next lines marks both views clickable again.
        recoverLayout2.setClickable(false);
        recoverLayout.setClickable(false);
        recoverLayout.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);

        findViewById(R.id.tv_filter).setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                updateScrollbar();
            }
        });

        // Dragging the thumb disables the list's own touch handling until UP or CANCEL. Each MOVE
        // scrolls by the delta and clamps the thumb between 0 and the list height minus the thumb
        // height. Returning true keeps the whole gesture on the thumb.
        scrollbarView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getRawY();
                    recyclerView.setEnabled(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - lastTouchY;
                    scrollByDrag(dy);
                    lastTouchY = event.getRawY();

                    // 限制滚动条在 RecyclerView 范围内
                    if (scrollbarView.getY() + dy + scrollbarView.getMeasuredHeight() >= recyclerView.getHeight()) {
                        scrollbarView.setY(recyclerView.getHeight() - scrollbarView.getMeasuredHeight());
                    } else if (scrollbarView.getY() + dy <= 0) {
                        scrollbarView.setY(0);
                    } else {
                        scrollbarView.setY(scrollbarView.getY() + dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recyclerView.setEnabled(true);
                    break;
            }
            return true;
        });

        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);


        // Same hint test as in applyFreeNum: it shows for non-goh users with a positive free count
        // when VIP is enabled.
        boolean isShowHit = !SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled();
        if (isShowHit) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }

        startScanAnimationInstance();
    }

    /**
     * Plays the finish animation once; unlike the scan animation it is not set to loop.
     */
    private void playFinishAnimation() {
        scanAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    @Override
    public void showSavedPath(String src) {
    }

    /**
     * Only flips the select-all flag and clears both right labels; the list passed in is not read.
     */
    @Override
    public void showImageList(List<ImageInfo> fileSelects) {

        isAllSelected = !isAllSelected;

        if (isAllSelected) {
            rightText.setText("");
            rightTwoText.setText("");

        } else {
            rightText.setText("");
            rightTwoText.setText("");
        }
    }

    /**
     * Shares when exactly one file is given; a larger list gets a toast.
     */
    @Override
    public void showRenamedFiles(List<FileSelectBean> showReameList) {
        // 分享
        if (showReameList.size() == 1) {
            EventBus.getInstance().post(new ShareFileEvent(DocRecoverListNewActivity.this, showReameList.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }

    }

    @Override
    public void onImageDeselected(ImageInfo item, int position) {

    }

    /**
     * The item and position are ignored; the presenter recounts from all adapter rows. Other
     * methods call this with null to force a recount.
     */
    @Override
    public void onImageSelected(ImageInfo item, int position) {
        ((RecoverPresenter) mPresenter).countSelected(fileAdapter.getData());
    }

    @Override
    public void onFileSelected(FileSelectBean fileSelect, int position) {
        ((RecoverPresenter) mPresenter).countSelected(fileAdapter.getData());

    }

    /**
     * Runs after files have been exported. All selections are cleared in the adapter and the
     * search panel, check mode records the use, and the result notice shows the count with the
     * unit prefix.
     */
    @Override
    public void showSelectedCount(int selectedCount) {
        String selectedCountStr = countUnit + selectedCount + "";

        if (rightText.getText().toString().equals("")) {
            rightText.setText("");
        }
        if (rightTwoText.getText().toString().equals("")) {
            rightTwoText.setText("");
        }

        isAllSelected = false;

        removeItem(0);

        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean fileSelectBean = fileAdapter.getData().get(i);

            if (fileSelectBean != null && fileSelectBean.isSelected()) {
                fileSelectBean.setSelected(false);
                fileAdapter.notifyItemChanged(i);
            }
        }

        if (docHelper != null) {
            docHelper.deselectAllItems();
        }

        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }

        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 3,
                selectedCountStr,
                "recover_success_recover", selectedCount, ratingDialog);
    }

    @Override
    public void resetSelection() {
    }

    /**
     * Stores the count and restyles the bottom bar. A count of zero or less disables export,
     * delete and share. Share is active only for exactly one selected file, so 2 selected shows a
     * grey share icon.
     */
    @Override
    public void removeItem(int selectedCount) {
        this.selectedCount = selectedCount;

        if (docHelper != null) {
            docHelper.updateSelectedCount(selectedCount, this);
        }

        if (selectedCount <= 0) {
            selectNumText.setText("");
            selectNumText.setVisibility(View.GONE);
            selectNumText2.setVisibility(View.GONE);

            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);

            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);

            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        } else {
            selectNumText.setVisibility(View.VISIBLE);
            selectNumText2.setVisibility(View.VISIBLE);

            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectNumText.setText("(" + selectedCount + ")");
            selectNumText2.setText("(" + selectedCount + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);

            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            if (selectedCount > 1) {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
        }
    }

    /**
     * The observer is removed before the view model releases, so release does not deliver states
     * to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.release();
        if (docHelper != null) {
            docHelper.release();
        }
        super.onDestroy();
    }

    /**
     * The new intent replaces the old one so getBundleData and applyFreeNum read the new extras.
     */
    @Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        getBundleData();

    }

    /**
     * Built once with its listener; each call only updates the text and shows it. The listener's
     * actions match those of the VIP guide dialog.
     */
    private void showFreeExportDialog(String content) {
        if (freeExportDialog == null) {
            freeExportDialog = new MaxNumVipDialog(this);
            freeExportDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String url = SchemeUrls.vipComboUrl(promoLink);
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {
                    String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(adType) || "video_incentive".equals(adType)) {
                        showLoadingDialog();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5 * 1000);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_doc");
        }
        freeExportDialog.setContent(content);
        freeExportDialog.show();
    }


}

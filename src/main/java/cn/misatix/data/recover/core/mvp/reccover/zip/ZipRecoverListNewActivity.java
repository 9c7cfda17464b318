/*
 * Runs a scan-and-recover screen for archive files. It reads the launch extras into fields, sets
 * up a ScanViewModel and turns each state from that model's scan LiveData, through ScanObserver,
 * into list, progress and toolbar updates. After a scan ends or is stopped, the source, time,
 * size, type and sort popups store their choices in fields and hand the full scan list plus all of
 * those fields to RecoverPresenter.filterFiles; filtered lists are shown through showFileList.
 * Recover, share and delete taps go to the presenter's checkSelectedFiles with codes 1, 3 and 2,
 * the same codes showFilterResult branches on to pick a confirm, VIP or ad dialog. Selection
 * changes ask the presenter to recount, and removeItem repaints the bottom bar from a count.
 */
package cn.misatix.data.recover.core.mvp.reccover.zip;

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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.AppUtils;

import app.base.manager.EventBus;
import app.base.util.ColorUtil;
import app.recover.core.AppHolder;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DeleteConfirmDialog;
import app.ui.dialog.GoAppStoreDialog;
import app.ui.dialog.MaxNumVipDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.PraiseDialog;
import app.ui.dialog.VipGuideDialog;
import app.main.business.core.base.ui.BasePresenter;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import app.scheme.nav.SchemeNavigator;
import app.recover.core.AppResources;
import app.recover.filetype.FileExtensions;
import app.preview.presenter.FilterContract;
import app.preview.presenter.RecoverPresenter;
import app.fileselect.FileSearchPanel;
import app.recover.dialog.RecoverSuccessDialog;
import app.ui.filter.popup.FilterItem;
import scan.callback.ScanView;
import app.storage.media.ToolbarHelper;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;
import app.picker.filter.FilterOptions;
import app.picker.filter.RecoverResultNotifier;
import app.feedback.FeedbackDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * One class serves as the presenter's FilterView, the scan's ScanView and the click listener for
 * every wired view; initViews also hands this activity to the adapter as its listener.
 */
public class ZipRecoverListNewActivity extends BaseActivity<RecoverPresenter> implements FilterContract.FilterView, ScanView,
        View.OnClickListener {

    /**
     * Created at field initialisation and registered with observeForever in initScanViewModel.
     * That registration is not tied to the lifecycle, so unobserveScan and onDestroy remove it by
     * hand.
     */
    public Observer<ImageScan> scanObserver = new ScanObserver();
    public TextView filterText;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    public RelativeLayout toolbarLayout;
    public ImageView navBackIcon;
    public TextView titleText;
    public TextView titleTwoText;
    public TextView rightText;
    public TextView rightTwoText;
    public LinearLayout bottomLayout;
    public LinearLayout recoverLayout;
    public TextView recoverText;
    public ImageView scrollbar;
    public LinearLayout emptyLayout;
    public TextView scanStatusText;
    public TextView progressText;
    public TextView selectedCountText;
    public TextView picNumText;
    public TextView rescanText;
    public TextView percentText;
    public TextView picNumText2;
    public LinearLayout recoverLayout2;
    public TextView recoverText2;
    public TextView shareText;
    public TextView deleteText;
    public ImageView searchIcon;
    public TextView progressText2;
    public TextView selectedCountText2;
    public ProgressBar progressBar;
    public TextView sourceFilterText;
    public TextView sizeFilterText;
    public TextView timeFilterText;
    public TextView typeFilterText;
    public LinearLayout filterLayout;
    public RelativeLayout toolbarTwoLayout;
    public FrameLayout dataFrame;
    public ImageView sourceFilterIcon;
    public LinearLayout rescanLayout;
    public ImageView timeFilterIcon;
    public ImageView sizeFilterIcon;
    public ImageView typeFilterIcon;
    public ImageView sortFilterIcon;
    public ImageView bottomShareIcon;
    public ImageView bottomDeleteIcon;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker sourceFilterPopup;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public LottieAnimationView animationView;
    public LottieAnimationView finishAnimationView;
    public RecyclerView recyclerView;
    public Dialog filterDialog;
    public FileSelectAdapter fileAdapter;
    public PraiseDialog ratingDialog;
    public GoAppStoreDialog guideDialog;
    public FeedbackDialog feedbackDialog;
    public BaseDialog exitDialog, rescanDialog, recoverDialog;
    public RecoverSuccessDialog scanResultDialog;
    public DeleteConfirmDialog deleteDialog;
    /**
     * Last count passed to removeItem; showDeleteConfirm builds its message from this field rather
     * than from its list argument, so it must be current before that dialog opens.
     */
    public int selectedFileCount;
    public float lastTouchY;
    public int fileType;
    public int sourceType;
    public String childType;
    /**
     * Stays 1 only when the launch intent carries no extras at all; when extras exist but lack the
     * key, getBundleData sets 0.
     */
    public int scanType = 1;
    public boolean showFrom;
    public boolean darkStatus;
    /**
     * Replaced by the view model's list on every CHANGE scan state; the search panel is opened
     * over this list, not over the filtered adapter data.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    public List<String> scanPaths = new ArrayList<>();
    public String title = null;
    /**
     * Denominator of the scan progress percentage, set through setCurrentPosition; while it is 0,
     * ScanObserver leaves the progress views untouched.
     */
    public int scanTotal = 0;
    public ViewModelProvider viewModelProvider;
    public ScanViewModel scanViewModel;
    /**
     * Chooses what the top-right button does in onClick: false stops the scan, true toggles select
     * all.
     */
    public boolean scanFinished = false;
    /**
     * Flipped by the select-all buttons and by showImageList; showSelectedCount and showFileList
     * set it back to false.
     */
    public boolean allSelected = false;
    public String unit = "";
    public boolean needRefresh = true;
    /**
     * Lets the app bar offset listener change the bottom bar's visibility once per threshold
     * crossing instead of on every offset event.
     */
    public boolean appBarCollapsed = false;

    public FileSearchPanel searchHelper;
    public String scanCompleteText = "扫描完成，共扫描到";
    public String scanTipText = "如果您的压缩包较多，可点击右上角【筛选】按钮查找.";

    //筛选
    public List<FilterItem> sourceOptions = new ArrayList<>();
    public List<FilterItem> timeOptions = new ArrayList<>();
    public List<FilterItem> sizeOptions = new ArrayList<>();
    public List<FilterItem> typeOptions = new ArrayList<>();
    public List<FilterItem> sortOptions = new ArrayList<>();

    /**
     * Time window in epoch milliseconds passed to filterFiles; resetScanState and the first time
     * preset restore 0 and the current time.
     */
    public long minTime = 0;
    public long maxTime = System.currentTimeMillis();
    public long minSize = 0;
    /**
     * -1 means no upper size bound, the same value the open-ended size choice uses.
     */
    public long maxSize = -1;
    /**
     * 0 is the no-source-filter value, restored by the first source choice and by resetScanState.
     */
    public int sourceFilter = 0;
    /**
     * Passed to filterFiles with every re-filter; hideEmptyView sets it to false in both of its
     * branches.
     */
    public boolean fullScan = true;
    /**
     * -1 is the default set by the first sort option; showFileList counts it as part of the
     * unfiltered state.
     */
    public int sortType = -1;
    public String typeFilter = "";

    public MaxNumVipDialog adDialog;
    public VipGuideDialog vipAdDialog;

    /**
     * Read by the VIP dialogs and by SchemeUrls.vipComboUrl; each recover, share or delete tap
     * reassigns it right after the presenter check.
     */
    public String payUrl = "";
    public OpenVipDialog experienceDialog;
    /**
     * Set by the time presets; showFileList keeps the free-trial marking only while this is true
     * and every other filter field is at its default.
     */
    public boolean allTime = true;
    public TextView freeHitText, goVipText;
    public LinearLayout hitLayout;
    /**
     * Number of rows at the top of the list the adapter is told to mark as free; clearFreeHit
     * zeroes it and updateFreeHint reloads it from the intent.
     */
    public int freeNum;

    /**
     * Copies the launch extras into fields; when the intent has no extras, every field keeps its
     * initialiser value. Keys missing from a present bundle take the defaults given here: an
     * intent built with buildArguments has no file type, source type or show-from key, so fileType
     * becomes 4, sourceType 2 and showFrom true.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast, so the caller must store a List of String under this key, as
            // buildArguments does; when the key is absent getSerializable returns null and
            // scanPaths becomes null.
            scanPaths = (List<String>) bundle.getSerializable("key_for_paths");
            title = bundle.getString("key_title");
            scanType = bundle.getInt("key_type", 0);
            fileType = bundle.getInt("key_file_type", 4);
            darkStatus = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            showFrom = bundle.getBoolean("key_show_from", true);
            childType = bundle.getString("key_child_type", "clear_all");
            freeNum = bundle.getInt("key_free_num", 0);
            if (scanType == 0) {
                unit = "";
            }
        }
    }

    /**
     * Closes any open filter popup and restores the window to full alpha without dimming before
     * asking for confirmation; the dialog text warns that coming back needs a fresh scan.
     */
    private void showExitDialog() {
        setWindowDim(this, false);
        if (sourceFilterPopup != null) {
            if (sourceFilterPopup.isShowing()) {
                sourceFilterPopup.dismiss();
            }
        }
        if (timeFilterPopup != null) {
            if (timeFilterPopup.isShowing()) {
                timeFilterPopup.dismiss();
            }
        }
        if (sizeFilterPopup != null) {
            if (sizeFilterPopup.isShowing()) {
                sizeFilterPopup.dismiss();
            }
        }
        if (typeFilterPopup != null) {
            if (typeFilterPopup.isShowing()) {
                typeFilterPopup.dismiss();
            }
        }
        if (sortFilterPopup != null) {
            if (sortFilterPopup.isShowing()) {
                sortFilterPopup.dismiss();
            }
        }
        // Built once and then reused; the listener is set again on every call and replaces the
        // previous one.
        if (exitDialog == null) {
            exitDialog = new BaseDialog(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "",
                    "");
        }
        exitDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                exitDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                exitDialog.dismiss();
                // Ad events are posted only when both checkIsGoh and checkMode are false. The ad
                // slot follows sourceType: 1 gives slot 6, 3 gives slot 8, anything else 7, so the
                // default sourceType 2 posts slot 7.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    //加载广告
                    if (sourceType == 1) {
                        EventBus.getInstance().post(new ShowAdEvent(6, "RECOVER_zip"));
                    } else if (sourceType == 3) {
                        EventBus.getInstance().post(new ShowAdEvent(8, "RECOVER_zip"));
                    } else {
                        EventBus.getInstance().post(new ShowAdEvent(7, "RECOVER_zip"));
                    }
                }
                // Detaches the observer and stops the scan before finish, so scan states emitted
                // after this no longer reach a finishing activity.
                unobserveScan();
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * Confirming a rescan clears the filter tab highlights, refills the option lists, resets all
     * scan and filter state, and starts a new scan over the same scanPaths.
     */
    private void showRescanDialog() {
        if (rescanDialog == null) {
            rescanDialog = new BaseDialog(mActivity, "", "",
                    "");
        }
        rescanDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                rescanDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                rescanDialog.dismiss();
                // The result ad is preloaded here only under the same conditions initToolbar uses,
                // so it is ready when the new scan finishes.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (SimplifyUtil.isShowAdRecoverComplete()) {
                        //预加载广告
                        EventBus.getInstance().post(new InitScanResultAdEvent(15, ZipRecoverListNewActivity.this));
                    }
                }
                setFilterColor(sizeFilterText, false);
                setFilterColor(timeFilterText, false);
                setFilterColor(sourceFilterText, false);
                setFilterColor(typeFilterText, false);
                // Same call and same lists as at start-up; resetScanState then nulls every popup,
                // so the next open rebuilds each popup from these lists.
                FilterOptions.populateArchiveFilters(fileType,sourceOptions, timeOptions, sizeOptions, typeOptions, sortOptions);
                // Has to run before reloadScanData because it clears the view model's data and
                // selection, which the new scan then refills.
                resetScanState();
                playScanAnimation();
                reloadScanData();
            }
        });
        rescanDialog.show();
    }

    /**
     * Takes the count from the adapter's current data, not from the view model, and also writes it
     * into the collapsed title as title(count).
     */
    private void showScanResultDialog() {
        if (scanResultDialog == null) {
            scanResultDialog = new RecoverSuccessDialog(ZipRecoverListNewActivity.this);
            scanResultDialog.setCancelable(true);
        }
        int total=fileAdapter.getData().size();
        if(!TextUtils.isEmpty(title)){
            titleTwoText.setText(title+"("+total+")");
        }
        scanResultDialog.setContentText(scanCompleteText + total + "");
        scanResultDialog.setHitText(scanTipText);
        // Overrides the true set when the dialog was created, so each display of the result dialog
        // is non-cancelable.
        scanResultDialog.setCancelable(false);
        scanResultDialog.show();
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_scan_list;
    }

    /**
     * Depends on getBundleData having filled fileType, title, scanType, freeNum and childType from
     * initToolbar. initViews must run before initScanViewModel, because the observer registered
     * there updates views and the adapter that initViews creates.
     */
    @Override
    public void initEventAndData() {
        //初始化过滤项
        FilterOptions.populateArchiveFilters(fileType,sourceOptions, timeOptions, sizeOptions, typeOptions, sortOptions);

        initViews();
        searchHelper = new FileSearchPanel(3, scanType, this, (BasePresenter) mPresenter);
        initScanViewModel();
        // Ad preloading is skipped entirely when checkIsGoh is true.
        if (!SimplifyUtil.checkIsGoh()) {
            EventBus.getInstance().post(new PreLoadAdEvent(ZipRecoverListNewActivity.this));
        }
    }

    /**
     * Preloads the scan-result ad only when checkIsGoh and checkMode are both false and completion
     * ads are enabled. It then makes the status bar translucent and reads the extras, which must
     * come before changStatusDark because that call uses darkStatus.
     */
    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh()) {
            if (!SimplifyUtil.checkMode()) {
                if (SimplifyUtil.isShowAdRecoverComplete()) {
                    //预加载广告
                    EventBus.getInstance().post(new InitScanResultAdEvent(15, ZipRecoverListNewActivity.this));
                }
            }
        }
        StatusBarUtil.setTranslucent(this);
        getBundleData();
        changStatusDark(darkStatus);
    }

    /**
     * Creates the presenter only when none exists, so an instance that is already set is kept.
     */
    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new RecoverPresenter();
        }
    }

    /**
     * Binds every view, routes taps to onClick, builds the rating, store-guide and feedback
     * dialogs, attaches the adapter to the still-empty fileList and starts the scan animation. No
     * scan is started here.
     */
    private void initViews() {
        TextView app_unit = findViewById(AppResources.IdRes.tv_unit);
        app_unit.setText("");
        TextView app_unit1 = findViewById(AppResources.IdRes.tv_unit1);
        app_unit1.setText("");
        collapsingToolbar = findViewById(AppResources.IdRes.collapsingtoolbarLayout);
        appBarLayout = findViewById(AppResources.IdRes.app_bar_layout);
        toolbarLayout = findViewById(AppResources.IdRes.rl_toolbar);
        navBackIcon = findViewById(AppResources.IdRes.iv_navback);
        titleText = findViewById(AppResources.IdRes.tv_title);
        titleTwoText = findViewById(AppResources.IdRes.tv_title_two);
        rightText = findViewById(AppResources.IdRes.tv_right);
        rightTwoText = findViewById(AppResources.IdRes.tv_right_two);
        bottomLayout = findViewById(AppResources.IdRes.ll_top_bottom);
        recoverLayout = findViewById(AppResources.IdRes.ll_recover);
        recoverText = findViewById(AppResources.IdRes.tv_recover);
        scrollbar = findViewById(AppResources.IdRes.scrollbar);
        animationView = findViewById(AppResources.IdRes.lottieAnimationView);
        finishAnimationView = findViewById(AppResources.IdRes.lottieAnimationView2);
        emptyLayout = findViewById(AppResources.IdRes.ll_container_empty);
        scanStatusText = findViewById(AppResources.IdRes.tv_scan_status);
        progressText = findViewById(AppResources.IdRes.tv_progress);
        selectedCountText = findViewById(AppResources.IdRes.tv_selec_num);
        picNumText = findViewById(AppResources.IdRes.tv_picNum);
        rescanText = findViewById(AppResources.IdRes.tv_rescan);
        percentText = findViewById(AppResources.IdRes.tv_percent_str);
        picNumText2 = findViewById(AppResources.IdRes.tv_picNum1);
        recoverLayout2 = findViewById(AppResources.IdRes.ll_recover2);
        recoverText2 = findViewById(AppResources.IdRes.tv_recover2);
        shareText = findViewById(AppResources.IdRes.tv_share);
        deleteText = findViewById(AppResources.IdRes.tv_delete);
        searchIcon = findViewById(AppResources.IdRes.iv_search);
        progressText2 = findViewById(AppResources.IdRes.tv_progress2);
        selectedCountText2 = findViewById(AppResources.IdRes.tv_selec_num2);
        progressBar = findViewById(AppResources.IdRes.progress);

        deleteText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        sourceFilterText = findViewById(AppResources.IdRes.tv_sourse_filter);
        sizeFilterText = findViewById(AppResources.IdRes.tv_size_filter);
        timeFilterText = findViewById(AppResources.IdRes.tv_time_filter);
        typeFilterText = findViewById(AppResources.IdRes.tv_type_filter);
        filterLayout = findViewById(AppResources.IdRes.ll_new_filter);
        toolbarTwoLayout = findViewById(AppResources.IdRes.rl_toolbar_two);
        toolbarTwoLayout.setOnClickListener(this);
        dataFrame = findViewById(AppResources.IdRes.frameLayout_data);
        dataFrame.setOnClickListener(this);
        sourceFilterIcon = findViewById(AppResources.IdRes.iv_source_filter);
        rescanLayout = findViewById(AppResources.IdRes.ll_rescan);
        timeFilterIcon = findViewById(AppResources.IdRes.iv_time_filter);
        sizeFilterIcon = findViewById(AppResources.IdRes.iv_size_filter);
        typeFilterIcon = findViewById(AppResources.IdRes.iv_type_filter);
        sortFilterIcon = findViewById(AppResources.IdRes.iv_sort_filter);
        bottomShareIcon = findViewById(AppResources.IdRes.iv_bottom_share);
        bottomDeleteIcon = findViewById(AppResources.IdRes.iv_bottom_delete);
        shareText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));
        filterText = findViewById(AppResources.IdRes.tv_filter);

        titleText.setOnClickListener(this);
        titleTwoText.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        sortFilterIcon.setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_source_filter).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_time_filter).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_size_filter).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_type_filter).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_share).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_delete).setOnClickListener(this);

        // A maximum of 100 lets the bar take the percentage ScanObserver computes directly.
        progressBar.setMax(100);
        recyclerView = findViewById(AppResources.IdRes.recycler_view);
        // title comes from getBundleData; when it is null or empty, both title views keep the
        // layout's text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTwoText.setText(title);
        }
        //设置对话框
        ratingDialog = new PraiseDialog(ZipRecoverListNewActivity.this);
        // A zero rating only shows a toast and leaves the dialog open. A rating above 0 and up to
        // 4 closes it and opens the feedback dialog; anything above 4 opens the store-guide dialog
        // instead.
        ratingDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float s) {
                if (s == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (s <= 4 && s > 0) {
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
        guideDialog = new GoAppStoreDialog(ZipRecoverListNewActivity.this);
        guideDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                AppHelper.openAppStore(mActivity);
            }


            @Override
            public void cancel() {
            }
        });

        feedbackDialog = new FeedbackDialog(ZipRecoverListNewActivity.this);
        feedbackDialog.setTitle("");
        // Empty feedback text gets a toast and the dialog stays open; otherwise the dialog closes
        // and the presenter receives the callback's second value first and the text second.
        feedbackDialog.setOnDialogClickListener((s, s2) -> {
            if (TextUtils.isEmpty(s)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(s2, s);
        });
        //底部提示
        recoverText.setText("" + unit);
        recoverText2.setText("" + unit);
        // The adapter is given this activity as its listener, so its selection callbacks land in
        // the FilterView methods below.
        fileAdapter = new FileSelectAdapter();
        fileAdapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.setFreeCount(freeNum);
        // Hands the adapter the same fileList instance; later updates go through refreshData.
        fileAdapter.setNewData(fileList);
        // Tapping any row first closes every open filter popup.
        fileAdapter.setOnItemClickListener((adapter, view, position) -> dismissPopups());
        findViewById(AppResources.IdRes.iv_navback_two).setOnClickListener(this);
        navBackIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightTwoText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        // Example with a 300 px scroll range: beyond an offset of 290 the bar counts as collapsed
        // and the bottom layout appears, and under 290 it is hidden again. For one specific
        // package name the toolbar background alpha also follows the offset, from 0 at rest to 1
        // when fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float ff = Math.abs(verticalOffset * 1.0f);
                if(AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")){
                    toolbarLayout.setBackgroundColor(ColorUtil.withAlpha(getResources().getColor(AppResources.ColorRes.bg_scan_navbar),ff/appBarLayout.getTotalScrollRange()));
                }
                if (!appBarCollapsed) {
                    if (ff > appBarLayout.getTotalScrollRange() - 10) {
                        appBarCollapsed = true;
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ff < appBarLayout.getTotalScrollRange() - 10) {
                        appBarCollapsed = false;
                        bottomLayout.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

        // setOnClickListener on an Android View makes it clickable again, so the listeners
        // attached next leave both recover buttons responding to taps.
        recoverLayout2.setClickable(false);
        recoverLayout.setClickable(false);
        recoverLayout.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_filter).setOnClickListener(this);
        // Every list scroll moves the custom scrollbar thumb to match.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollbar();
            }
        });
        // Dragging the thumb scrolls the list. DOWN records the finger's raw Y and disables the
        // RecyclerView, MOVE scrolls by the finger delta and then moves the thumb, and UP or
        // CANCEL enables the list again. Returning true consumes every event.
        scrollbar.setOnTouchListener((view, e) -> {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = e.getRawY();
                    recyclerView.setEnabled(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recyclerView.setEnabled(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float move = e.getRawY() - lastTouchY;
                    scrollByOffset(move);
                    lastTouchY = e.getRawY();

                    // 边界检查防止溢出:
                    if (scrollbar.getY() + move + scrollbar.getMeasuredHeight() >= recyclerView.getHeight()) {
                        // Keeps the thumb between 0 and the list height minus the thumb height;
                        // for example, with a 1200 px list and a 100 px thumb, a move that would
                        // put its top at 1150 pins it at 1100.
                        scrollbar.setY(recyclerView.getHeight() - scrollbar.getMeasuredHeight());
                        return true;
                    }
                    if (scrollbar.getY() + move <= 0) {
                        scrollbar.setY(0);
                        return true;
                    }
                    scrollbar.setY(scrollbar.getY() + move);
                    break;
            }
            return true;
        });
        hitLayout = findViewById(AppResources.IdRes.ll_hit);
        freeHitText = findViewById(AppResources.IdRes.tv_free_num_hit);
        goVipText=findViewById(AppResources.IdRes.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(AppResources.IdRes.iv_hit_close).setOnClickListener(this);
        // The free-trial hint appears only when checkIsGoh is false, freeNum is positive and VIP
        // is enabled; otherwise it is removed from layout.
        if(!SimplifyUtil.checkIsGoh()&&freeNum>0&& SchemeUrls.isVipEnabled()){
            hitLayout.setVisibility(View.VISIBLE);
            freeHitText.setText("可免费试用列表中的前"+freeNum+"");
        }else{
            hitLayout.setVisibility(View.GONE);
        }
        // Only the looping animation starts here; the scan itself starts in reloadScanData.
        playScanAnimation();
    }

    /**
     * Reports whether any of the five lazily created filter popups is showing; a popup not yet
     * created counts as closed.
     */
    private boolean isAnyPopupShowing() {
        boolean isShowing = false;
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) isShowing = true;
        if (sourceFilterPopup != null && sourceFilterPopup.isShowing()) isShowing = true;
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) isShowing = true;
        if (typeFilterPopup != null && typeFilterPopup.isShowing()) isShowing = true;
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) isShowing = true;
        return isShowing;
    }

    /**
     * Debounced by isFastRepeatClick. While a filter popup is open, taps on anything other than
     * the four filter tabs, the sort icon or the second right button only close the popups, so
     * those controls can still toggle or swap popups.
     */
    @Override
    public void onClick(View view) {
        if (isFastRepeatClick()) {
            return;
        }
        int id = view.getId();
        // 若有筛选弹窗展示，点击非筛选项时，只关闭弹窗
        if (id != AppResources.IdRes.ll_time_filter && id != AppResources.IdRes.ll_source_filter && id != AppResources.IdRes.ll_type_filter && id != AppResources.IdRes.iv_sort_filter && id != AppResources.IdRes.ll_size_filter && view.getId() != AppResources.IdRes.tv_right_two && isAnyPopupShowing()) {
            // The tap is consumed by closing the popups and does not reach any branch below.
            dismissPopups();
            return;
        }

        Map<String, String> map = new HashMap<>();

        if (view.getId() == AppResources.IdRes.iv_navback || view.getId() == AppResources.IdRes.tv_title || view.getId() == AppResources.IdRes.iv_navback_two || view.getId() == AppResources.IdRes.tv_title_two) {
            showExitDialog();
        } else if (view.getId() == AppResources.IdRes.tv_right) {//右上角停止扫描或全选
            // Stopping mid-scan halts the animation and the scan at once, but the filter UI and
            // scanFinished change only after a 1000 ms loading delay; a second tap inside that
            // delay still sees scanFinished false and runs the stop path again.
            if (!scanFinished) {
                stopScanAnimation();
                scanViewModel.stopScan();
                showLoadingDialog();
                new Handler().postDelayed(() -> {
                    filterText.setVisibility(View.VISIBLE);
                    ToolbarHelper.collapse(collapsingToolbar);
                    filterLayout.setVisibility(View.VISIBLE);
                    toolbarTwoLayout.setVisibility(View.VISIBLE);
                    scanStatusText.setText("");
                    rightText.setText("");
                    scanFinished = true;
                    dismissLoadingDialog();
                }, 1000);
            } else {
                // After a finished scan this button toggles select all; onImageSelected with null
                // arguments makes the presenter recount, so the bottom bar follows.
                allSelected = !allSelected;
                if (allSelected) {
                    rightText.setText("");
                    scanViewModel.selectAll();
                    onImageSelected(null, 0);
                } else {
                    rightText.setText("");
                    scanViewModel.unselectAll();
                    onImageSelected(null, 0);
                }

            }
        } else if (view.getId() == AppResources.IdRes.tv_right_two) {
            // Unlike the first button, this select-all shows a toast and does nothing when the
            // adapter has no rows.
            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("");
                return;
            }
            allSelected = !allSelected;
            if (allSelected) {
                rightTwoText.setText("");
                scanViewModel.selectAll();
                onImageSelected(null, 0);
            } else {
                rightTwoText.setText("");
                scanViewModel.unselectAll();
                onImageSelected(null, 0);
            }
        } else if (view.getId() == AppResources.IdRes.tv_rescan || view.getId() == AppResources.IdRes.ll_rescan) {
            showRescanDialog();
        } else if (view.getId() == AppResources.IdRes.ll_recover || view.getId() == AppResources.IdRes.ll_recover2) {
            // The codes passed here, 1 to recover, 3 to share and 2 to delete, are the ones
            // showFilterResult branches on.
            mPresenter.checkSelectedFiles(fileAdapter.getData(), 1, freeNum);
            payUrl = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == AppResources.IdRes.ll_share) {
            mPresenter.checkSelectedFiles(fileAdapter.getData(), 3, freeNum);
            payUrl = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == AppResources.IdRes.ll_delete) {
            mPresenter.checkSelectedFiles(fileAdapter.getData(), 2, freeNum);
            payUrl = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == AppResources.IdRes.ll_source_filter) {
            // Each filter control needs scan results; with an empty view model list a toast is
            // shown and no popup opens.
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showSourceFilter();
        } else if (view.getId() == AppResources.IdRes.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showTimeFilter();
        } else if (view.getId() == AppResources.IdRes.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showSizeFilter();
        } else if (view.getId() == AppResources.IdRes.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showTypeFilter();
        } else if (view.getId() == AppResources.IdRes.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            showSortFilter();
        } else if (view.getId() == AppResources.IdRes.iv_search) {//搜索
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
           // The panel is given fileList, which holds the latest scan list from the observer,
           // rather than the filtered adapter data.
           FileSearchPanel sh = searchHelper;
            if (sh != null) {
                sh.showSearchLayout();
                sh.showSearch(this, fileList);
            }
        } else if(view.getId()==AppResources.IdRes.tv_go_vip){
            // Opens the VIP page with the current payUrl.
            SchemeNavigator.openVipCombo(this, payUrl);
        }else if(view.getId()==AppResources.IdRes.iv_hit_close){
            hitLayout.setVisibility(View.GONE);
        }
    }


    //停止扫描动画
    private void stopScanAnimation() {
        if (animationView != null) {
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
        }
        showFinishAnimation();
    }

    /**
     * Hides the looping scan animation and plays the finish animation, loading its JSON and images
     * from the app assets.
     */
    private void showFinishAnimation() {
        animationView.setVisibility(View.GONE);
        finishAnimationView.setVisibility(View.VISIBLE);
        finishAnimationView.setImageAssetsFolder("images");
        finishAnimationView.setAnimation("scan_finsh_anim.json");
        finishAnimationView.playAnimation();
    }

    /**
     * Turns the scan animation back on and hides the finish animation. The composition is cached,
     * so replays during rescans reuse the parsed file, and a finish animation still running is
     * cancelled, leaving only this one active.
     */
    private void playScanAnimation() {
        animationView.setVisibility(View.VISIBLE);
        finishAnimationView.setVisibility(View.GONE);
        animationView.setImageAssetsFolder("images");
        animationView.setAnimation("scan_anim.json");
        animationView.setCacheComposition(true);
        animationView.loop(true);
        animationView.playAnimation();
        if (finishAnimationView != null && finishAnimationView.isAnimating()) {
            finishAnimationView.cancelAnimation();
        }
    }

    /**
     * Detaches the forever observer and releases the view model and the search panel before the
     * base class tears down.
     */
    @Override
    public void onDestroy() {
        scanViewModel.getScanState().removeObserver(scanObserver);
        scanViewModel.release();
        if (searchHelper != null) {
           searchHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search panel and leaves search mode; otherwise it opens the
        // exit dialog. super is not called for this key, so the framework's default back handling
        // does not run from here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
           if (searchHelper != null) {
              if (searchHelper.isSearchVisible()) {
                 searchHelper.hideSearchLayout();
                 searchHelper.exitSearchMode();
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

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getBundleData, and later updateFreeHint, read the new
        // extras.
        setIntent(intent);
        getBundleData();
    }


    /**
     * The message count comes from selectedFileCount, not from the list argument. The dialog is
     * reused and its listener replaced, so confirming deletes the list passed in this call.
     */
    private void showDeleteConfirm(List<FileSelectBean> selectedFiles) {
        String message = "" + selectedFileCount + "个压缩包吗？";
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(mActivity, message, "", "");
        }
        deleteDialog.setContent(message);
        deleteDialog.setOnDialogClickListener(new DeleteConfirmDialog.OnDialogClickListener() {

            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                mPresenter.deleteFiles(selectedFiles);

            }
        });
        deleteDialog.show();
    }

    /**
     * Reused dialog whose listener is replaced on every call, so confirming recovers the list from
     * this call with the activity's scanType.
     */
    private void showRecoverConfirm(List<FileSelectBean> selectedFiles) {
        String message = "" + unit + "选中压缩包吗？";
        if (recoverDialog == null) {
            recoverDialog = new BaseDialog(mActivity, message, "", "");
        }
        recoverDialog.setContent(message);
        recoverDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                recoverDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                recoverDialog.dismiss();
                mPresenter.recoverFiles(selectedFiles, scanType, "");
            }
        });
        recoverDialog.show();

    }


    /**
     * Maps the list's scroll offset to the thumb's Y. Example: range 5000, extent 1000, offset
     * 2000 and a 100 px thumb give 4000 px of scroll room, 900 px of thumb room, a ratio of 0.225
     * and a thumb Y of 450.
     */
    private void updateScrollbar() {
        int rangeY = recyclerView.computeVerticalScrollRange();
        int extentY = recyclerView.computeVerticalScrollExtent();
        int offsetY = recyclerView.computeVerticalScrollOffset();
        int scrollV = offsetY;
        int scrollR = rangeY - extentY;
        int barV = extentY - scrollbar.getHeight();
        int barR = barV;
        float ratio = 1.0f * barR / scrollR;

        scrollbar.setY(ratio * scrollV);
    }

    /**
     * Used on exit; removing the observer before stopScan keeps any state emitted by the stop from
     * reaching this activity.
     */
    private void unobserveScan() {
        scanViewModel.getScanState().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }

    private void enableRefresh() {
        needRefresh = true;
    }

    /**
     * Removes the free-trial marking: zeroes the adapter's free count, redraws the first
     * oldFreeNum rows that had been marked, and hides the hint.
     */
    private void clearFreeHit(){
        int oldFreeNum=freeNum;
        freeNum=0;
        fileAdapter.setFreeCount(freeNum);
        for(int i=0;i<oldFreeNum;i++){
            fileAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    /**
     * Restores free-trial marking from the current intent's extra, forced to 0 when checkIsGoh is
     * true. It redraws that many top rows, then shows the hint only under the same three
     * conditions initViews checks.
     */
    private void updateFreeHint() {
        freeNum = getIntent().getIntExtra("key_free_num", 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeNum = 0;
        }
        fileAdapter.setFreeCount(freeNum);
        for (int i = 0; i < freeNum; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.VISIBLE);
        if(!SimplifyUtil.checkIsGoh()&&freeNum>0&& SchemeUrls.isVipEnabled()){
            hitLayout.setVisibility(View.VISIBLE);
            freeHitText.setText("可免费试用列表中的前"+freeNum+"");
        }else{
            hitLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Closes whichever filter popups are showing; used for row taps and by onClick.
     */
    private void dismissPopups() {
        // 关闭筛选弹出窗口
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (sourceFilterPopup != null && sourceFilterPopup.isShowing()) {
            sourceFilterPopup.dismiss();
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        }
        if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
            typeFilterPopup.dismiss();
        }
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
            sortFilterPopup.dismiss();
        }
    }

    /**
     * Always filters the full scan list, so each change applies all current filter fields together
     * instead of narrowing the previous result.
     */
    private void showFilterResultAfterChange() {
        mPresenter.filterFiles(scanViewModel.getFileList(), sortType, minTime, maxTime, minSize, maxSize, typeFilter, fullScan, fileType, sourceFilter);
    }


    /**
     * Gets the view model from a factory built with the application, subscribes before init,
     * restricts the scan to archives for childType and sets the file formats. The scan only starts
     * later, in reloadScanData.
     */
    private void initScanViewModel() {
        viewModelProvider = ViewModelProviders.of(this, new ScanViewModel.RecoverViewModelFactory(AppHolder.getApplication()));
        scanViewModel = viewModelProvider.get(ScanViewModel.class);
        // observeForever is used here, so this observer receives states regardless of lifecycle
        // until it is removed by hand.
        scanViewModel.getScanState().observeForever(this.scanObserver);
        scanViewModel.init();
        scanViewModel.setScanType("zip", childType);
        List<String> scanFormats = new ArrayList<>();
        // When no scanner format is configured, every known archive extension is scanned;
        // otherwise only the configured one, lower-cased.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("")) {
            scanFormats.addAll(ArrayUtils.asList(FileExtensions.ARCHIVE_EXTS));
        } else {
            scanFormats.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFormats(scanFormats);
        mPresenter.prepareScan();
    }

    /**
     * Scan paths have to be handed to the view model before startScan runs.
     */
    public void reloadScanData() {
        playScanAnimation();
        scanViewModel.setScanPaths(scanPaths);
        scanViewModel.startScan();
    }

    /**
     * Puts every filter field back to its default and drops the popups so they are rebuilt from
     * the refilled option lists. It also zeroes progress, clears the view model's data and
     * selection, hides the result-only controls, restores the tall toolbar and closes any leftover
     * result dialog.
     */
    private void resetScanState() {
        sourceFilter = 0;
        minTime = 0;
        maxTime = System.currentTimeMillis();
        minSize = 0;
        maxSize = -1;
        sortType = -1;
        typeFilter = "";
        sizeFilterPopup = null;
        sourceFilterPopup = null;
        typeFilterPopup = null;
        timeFilterPopup = null;
        sortFilterPopup = null;

        progressText.setText("0");
        progressText2.setText("");
        progressBar.setProgress(0);
        scanFinished = false;
        rightText.postDelayed(()->{
            rightText.setText("");
        },200);
        scanStatusText.setText("");
        scanViewModel.clearData();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        toolbarTwoLayout.setVisibility(View.GONE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        ToolbarHelper.restoreHeight(collapsingToolbar);

        recoverText.setText(""+unit);
        recoverText2.setText(""+unit);
        selectedCountText.setText("");
        selectedCountText.setVisibility(View.GONE);
        selectedCountText2.setVisibility(View.GONE);
        // A count of 0 repaints the bottom bar in its nothing-selected look and clears the search
        // panel's count.
        removeItem(0);
        scanViewModel.unselectAll();
        if (scanResultDialog != null) {
            scanResultDialog.dismiss();
        }
        enableRefresh();
    }

    /**
     * Shares only when exactly one file is given; two or more get a toast instead.
     */
    @Override
    public void showRenamedFiles(List<FileSelectBean> selectedFiles) {
        if(selectedFiles.size()==1) {
            EventBus.getInstance().post(new ShareFileEvent(ZipRecoverListNewActivity.this, selectedFiles.get(0).getFile().getPath()));
        }else{
            showToast("仅支持分享一个文件");
        }
    }

    /**
     * Sends this presenter result to the delete confirmation.
     */
    @Override
    public void showMoveResult(List<FileSelectBean> selectedFiles) {
        showDeleteConfirm(selectedFiles);
    }

    /**
     * Sends this presenter result to the recover confirmation.
     */
    @Override
    public void showShareResult(List<FileSelectBean> selectedFiles) {
        showRecoverConfirm(selectedFiles);
    }

    @Override
    public void finishPage() {

    }

    /**
     * When checkIsGoh is true the free-trial marks and hint are removed.
     */
    @Override
    public void hideBottomBar() {
        if(SimplifyUtil.checkIsGoh()){
          clearFreeHit();
        }
    }

    /**
     * When no paths were supplied, falls back to the external storage root. Both branches turn
     * fullScan off, then the presenter gets the paths, the state is reset and a fresh scan starts.
     */
    @Override
    public void hideEmptyView() {
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            fullScan = false;
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            fullScan = false;
        }
        mPresenter.setScanPaths(scanPaths);
        resetScanState();
        reloadScanData();
    }

    /**
     * The argument is a selection count, not a position: it is stored for the delete message,
     * passed to the search panel, and decides how the bottom bar looks.
     */
    @Override
    public void removeItem(int currentPosition) {
        selectedFileCount = currentPosition;
       FileSearchPanel sh = searchHelper;
        if (sh != null) {
            sh.updateSelectedCount(currentPosition, this);
        }
        // Zero or a negative count greys out recover, share and delete.
        if (currentPosition <= 0) {//底部工具栏状态
            selectedCountText.setText("");
            selectedCountText.setVisibility(View.GONE);
            selectedCountText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(AppResources.ColorRes.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(AppResources.ColorRes.text_rec_n));
            recoverLayout.setBackgroundResource(AppResources.ShapeRes.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(AppResources.ShapeRes.shape_filter_bottom_confirm_n);
            bottomShareIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_share_unselect);
            bottomDeleteIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_delete_unselect);
            deleteText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));
            shareText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));
        } else {
            selectedCountText.setVisibility(View.VISIBLE);
            selectedCountText2.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(AppResources.ColorRes.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(AppResources.ColorRes.text_rec_s));
            selectedCountText.setText("(" + currentPosition + ")");
            selectedCountText2.setText("(" + currentPosition + ")");
            recoverLayout.setBackgroundResource(AppResources.ShapeRes.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(AppResources.ShapeRes.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(getResources().getColor(AppResources.ColorRes.text_gray_333333));
            bottomDeleteIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_delete_select);
            // Share is highlighted only when exactly one file is selected, which matches the share
            // handlers that refuse more than one.
            if (currentPosition > 1) {
                bottomShareIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));
            } else {
                bottomShareIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(AppResources.ColorRes.text_gray_333333));
            }

        }
    }

    /**
     * When checkIsGoh is false, free-recover ads are on and checkMode is off, a selection larger
     * than the free export limit opens the ad dialog. With a limit of 3, selecting 5 files opens
     * the ad dialog while 3 files go straight to confirmation.
     */
    @Override
    public void showSelectedFiles(List<FileSelectBean> selectedFiles) {
        if (ListUtils.isNullOrEmpty(selectedFiles)) {
            showToast("" + unit + "");
            return;
        }

        if (selectedFiles != null && selectedFiles.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                if (selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    //满足观影条件弹出广告
                    String message = "您当前最多可免费" + unit + SimplifyUtil.getOneWatchAdFreeExportNum() + "";
                    showAdDialog(message);
                } else {
                    showRecoverConfirm(selectedFiles);
                }
            } else {
                showRecoverConfirm(selectedFiles);
            }
        }
    }

    /**
     * Stores the total that ScanObserver divides by for the progress percentage.
     */
    @Override
    public void setCurrentPosition(int total) {
        scanTotal = total;
    }

    /**
     * Runs after a recovery. It clears every selection in the adapter and in the search panel,
     * records a free use when checkMode is true, and shows the result notice together with the
     * rating dialog.
     */
    @Override
    public void showSelectedCount(int selectedCount) {
        String message = "" + unit + selectedCount + "";
        if (rightText.getText().toString().equals("")) {
            rightText.setText("");
        }
        if (rightTwoText.getText().toString().equals("")) {
            rightTwoText.setText("");
        }
        allSelected = false;
        removeItem(0);
        // Only rows that were selected are changed and redrawn.
        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean fileSelectBean = fileAdapter.getData().get(i);
            if (fileSelectBean != null && fileSelectBean.isSelected()) {
                fileSelectBean.setSelected(false);
                fileAdapter.notifyItemChanged(i);
            }
        }

        FileSearchPanel sh = searchHelper;
        if (sh != null) {
            sh.deselectAllItems();
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 5
                , message, "recover_success_recover", selectedCount, ratingDialog);
    }

    @Override
    public void showSavedPath(String path) {

    }

    /**
     * Flips allSelected on each call and sets both right-side button labels to match.
     */
    @Override
    public void showImageList(List<ImageInfo> allFile) {
        allSelected = !allSelected;
        if (allSelected) {
            rightText.setText("");
            rightTwoText.setText("");
        } else {
            rightText.setText("");
            rightTwoText.setText("");
        }
    }

    @Override
    public void showDeleteDialog() {

    }


    /**
     * Runs after a delete: removes each deleted entry from the adapter, updates the title count
     * and the search panel, and reports how many files were deleted.
     */
    @Override
    public void refreshFileList(List<FileSelectBean> selectedFiles) {
        String message = "" + selectedFiles.size() + "";
        removeItem(0);
        // Entries are removed one by one, so the adapter's data must still contain these same
        // objects.
        for (FileSelectBean fileSelectBean : selectedFiles) {
            fileAdapter.remove(fileSelectBean);
        }
        if(!TextUtils.isEmpty(title)){
            titleTwoText.setText(title+"("+fileAdapter.getData().size()+")");
        }
      FileSearchPanel sh = searchHelper;
        if (sh != null) {
            sh.removeSelectedFromList();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 5
                , message, "recover_success_delete_files", selectedFiles.size(), ratingDialog);
    }


    @Override
    public void resetSelection() {

    }

    /**
     * Both selection callbacks ask the presenter to count the selected entries in the adapter's
     * data.
     */
    @Override
    public void onImageSelected(ImageInfo image, int position) {
        mPresenter.countSelected(fileAdapter.getData());
    }

    @Override
    public void onFileSelected(FileSelectBean file, int position) {
        mPresenter.countSelected(fileAdapter.getData());
    }

    /**
     * Shows the thank-you toast for submitted feedback.
     */
    @Override
    public void showEmptyView() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }


    /**
     * Opens the ad dialog with the given count shown as the free limit.
     */
    @Override
    public void setProgress2(int count) {
        String message = "您当前最多可免费" + unit + count + "";
        showAdDialog(message);
    }

    /**
     * Built once, with a listener that reads payUrl at tap time, so later payUrl changes still
     * apply; only the content text changes from call to call.
     */
    private void showAdDialog(String text) {
        if (adDialog == null) {
            adDialog = new MaxNumVipDialog(this);
            MaxNumVipDialog.Listener callback = new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    // If SchemeUrls returns a blank URL, the tap does nothing.
                    String payUrl=SchemeUrls.vipComboUrl(ZipRecoverListNewActivity.this.payUrl);
                    if(TextUtils.isEmpty(payUrl)){
                        return;
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {
                    // For the two video ad types a loading dialog covers the screen for 5000 ms;
                    // any other stored type does nothing here.
                    String adType=(String) SPCommonUtil.get("ad_free_reorecover_type","");
                    if("video_full".equals(adType) || "video_incentive".equals(adType)){
                        showLoadingDialog();
                        new Handler().postDelayed(()->{
                            dismissLoadingDialog();
                        },5000);
                    }
                }

                @Override
                public void cancel() {

                }
            };
            adDialog.setCallbackAndSource(callback, "RECOVER_zip");
        }
        adDialog.setContent(text);
        adDialog.show();
    }


    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Shows a non-cancelable dialog built once from the dialog_filter layout; exitSelectMode
     * dismisses it.
     */
    @Override
    public void enterSelectMode() {
        if (filterDialog == null) {
            View view = LayoutInflater.from(this).inflate(AppResources.LayoutRes.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this).setView(view).create();
            // A ColorDrawable created with no colour is transparent, so only the inflated layout
            // is visible.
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
     * Always reports that no selection mode is active.
     */
    @Override
    public boolean isSelecting() {
        return false;
    }

    /**
     * Gives check boxes radio-group behaviour: the target becomes unclickable so it cannot be
     * unchecked, and every other box is unchecked and made clickable. The target's own checked
     * state is left to the caller.
     */
    public void setExclusiveChecked(CheckBox target, List<CheckBox> allBoxes) {
        for (CheckBox box : allBoxes) {
            if (box == target) {
                target.setClickable(false);
            } else {
                box.setChecked(false);
                box.setClickable(true);
            }
        }
    }

    /**
     * When visible is true, drops the window alpha to 0.7 and adds FLAG_DIM_BEHIND; otherwise
     * restores alpha 1 and clears the flag. A null activity is ignored.
     */
    public static void setWindowDim(AppCompatActivity activity, boolean visible) {
        if (activity != null) {
            if (visible) {
                final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 0.7f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            } else {
                final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public void onImageDeselected(ImageInfo image, int position) {
    }

    /**
     * Turns a thumb drag into a list scroll using the inverse of updateScrollbar's ratio, and does
     * nothing while the list is computing layout. Example: with 4000 px of scroll room and 900 px
     * of thumb room, a 45 px drag scrolls 200 px.
     */
    private void scrollByOffset(float move) {
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int rangeY = recyclerView.computeVerticalScrollRange();
        int extentY = recyclerView.computeVerticalScrollExtent();

        int scrollR = rangeY - extentY;
        int barR = extentY - scrollbar.getHeight();
        float ratio = 1.0f * scrollR / barR;
        int scrollV = (int) (ratio * move);

        try {
            // With 100 px rows, 200 px is 2 rows, so scrollBy is used; a drag worth 40 or more
            // rows jumps with scrollToPosition from the first visible item instead. A zero item
            // height throws ArithmeticException, which the catch absorbs, so nothing scrolls.
            int deltaItemCount = scrollV / fileAdapter.getItemHeight();
            if (Math.abs(deltaItemCount) < 40) {
                recyclerView.scrollBy(0, scrollV);
            } else {

                // The cast holds because initViews gives the list a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int index = layoutManager.findFirstVisibleItemPosition();
                int pos = index + deltaItemCount;
                recyclerView.scrollToPosition(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * operateType 3 shares a single file, 2 deletes, and any other value recovers; an empty
     * selection gets a toast in each case.
     */
    @Override
    public void showFilterResult(List<FileSelectBean> selectedFiles, int operateType) {
        if (operateType == 3) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要分享的文件");
                return;
            }
            if (selectedFiles.size() == 1) {
                EventBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个文件");
            }
        } else if (operateType == 2) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要删除的文件");
                return;
            }
            // For deletes with checkIsGoh false: when checkMode is off, delete ads are on and no
            // non-VIP deletes remain, the VIP dialog opens; every other case goes to the delete
            // confirmation.
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete()
                        && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showVipDialog("", 16);
                } else {
                    showDeleteConfirm(selectedFiles);
                }
            } else {
                showDeleteConfirm(selectedFiles);
            }
        } else {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("" + unit + "");
                return;
            }
            // Same free export limit rule as showSelectedFiles.
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover()
                        && selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showAdDialog("您当前最多可免费" + unit
                            + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverConfirm(selectedFiles);
                }
            } else {
                showRecoverConfirm(selectedFiles);
            }
        }
    }

    /**
     * Receives filtered results. The free-trial marks stay only when every filter field is at its
     * default, and are cleared otherwise. Selection is then reset and recounted, because the rows
     * on screen have changed.
     */
    @Override
    public void showFileList(List<FileSelectBean> allFile) {
        if (sortType == -1 && allTime && minSize == 0 && maxSize == -1 && sourceFilter == 0 && typeFilter.equals("")) {
            updateFreeHint();
        }else{
            clearFreeHit();
        }
        // Empty results replace the list with the empty layout and refresh the adapter right away;
        // non-empty results are posted to the list's message queue.
        if (ListUtils.isNullOrEmpty(allFile)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            fileAdapter.refreshData(allFile);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                recyclerView.post(() -> fileAdapter.refreshData(allFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.allSelected = false;
        picNumText.setText("" + allFile.size());
        picNumText2.setText("" + allFile.size());
        if(!TextUtils.isEmpty(title)){
            titleTwoText.setText(title+"("+allFile.size()+")");
        }
        rightText.setText("");
        rightTwoText.setText("");
        scanViewModel.unselectAll();
        onImageSelected(null, 0);
    }

    /**
     * Builds the extras this screen reads. Keys not set here, such as the file type, source type
     * and show-from flag, take getBundleData's defaults.
     */
    public static Bundle buildArguments(List<String> scanPaths, String title, int scanType, boolean darkStatus, String childType, int freeNum) {
        Bundle args = new Bundle();
        args.putSerializable("key_for_paths", (Serializable) scanPaths);
        args.putString("key_title", title);
        args.putInt("key_type", scanType);
        args.putBoolean("key_for_dark", darkStatus);
        args.putString("key_child_type", childType);
        args.putInt("key_free_num", freeNum);
        return args;
    }

    /**
     * Built lazily and reused; tapping the tab while it is open closes it. Each choice highlights
     * the tab, except the reset option, sets minSize and maxSize in bytes, and re-filters.
     */
    private void showSizeFilter() {
        if (sizeFilterPopup == null) {
            sizeFilterPopup = new FilteOnlyOneSelectDatepicker(this, sizeOptions, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    setFilterColor(sizeFilterText, true);
                    switch (item.getCode()) {
                        case 2021061:
                            setFilterColor(sizeFilterText, false);
                            minSize = 0L;
                            maxSize = -1L;
                            break;
                        case 2021066:
                            minSize = 0L;
                            // 1024 * 1024L is 1,048,576 bytes; the following ranges end at
                            // 5,242,880 and 10,485,760 bytes.
                            maxSize = 1024 * 1024L;
                            break;
                        case 2021067:
                            minSize = 1024 * 1024L;
                            maxSize = 5 * 1024 * 1024L;
                            break;
                        case 2021068:
                            minSize = 5 * 1024 * 1024L;
                            maxSize = 10 * 1024 * 1024L;
                            break;
                        case 2021069:
                            minSize = 10 * 1024 * 1024L;
                            maxSize = -1L; // no max
                            break;
                    }
                    // Re-filters right away, so a size change shows without closing the popup.
                    showFilterResultAfterChange();
                }

                @Override
                public void dismiss() {

                }
            });
            sizeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        // Opens below filterLayout, as the source, time and type popups do.
        sizeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        } else {
            sizeFilterPopup.setAlignBackground(true);
            sizeFilterPopup.setOutSideDismiss(true);
            sizeFilterPopup.showPopupWindow(filterLayout);
        }
    }

    /**
     * Sort popup anchored under the second right button with a zero background colour; each choice
     * sets sortType to a value from -1 to 3 and re-filters.
     */
    private void showSortFilter() {
        if (sortFilterPopup == null) {
            sortFilterPopup = new FilteSortSelectDatepicker(this, sortOptions, new FilteSortSelectDatepicker.SortSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    switch (item.getCode()) {
                        case 2023001:
                            sortType = -1;
                            break;
                        case 2023002:
                            sortType = 0;
                            break;
                        case 2023003:
                            sortType = 1;
                            break;
                        case 2023004:
                            sortType = 2;
                            break;
                        case 2023005:
                            sortType = 3;
                            break;
                    }
                    showFilterResultAfterChange();
                }

                @Override
                public void dismiss() {
                }
            });
            sortFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        sortFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (sortFilterPopup.isShowing()) {
            sortFilterPopup.dismiss();
        } else {
            sortFilterPopup.setAlignBackground(true);
            sortFilterPopup.setOutSideDismiss(true);
            sortFilterPopup.setBackgroundColor(0);
            sortFilterPopup.showPopupWindow(rightTwoText);
        }
    }

    /**
     * Source choices set the sourceFilter code passed to filterFiles, then log the tab's current
     * text as an analytics event.
     */
    private void showSourceFilter() {
        if (sourceFilterPopup == null) {
            sourceFilterPopup = new FilteOnlyOneSelectDatepicker(this, sourceOptions, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    setFilterColor(sourceFilterText, true);
                    switch (item.getCode()) {
                        case 2021191:
                            setFilterColor(sourceFilterText, false);
                            sourceFilter = 0;
                            break;
                        case 2021192:
                            sourceFilter = 7;
                            break;
                        case 2021193:
                            sourceFilter = 6;
                            break;
                        case 2021194:
                            sourceFilter = 9;
                            break;
                        case 2021195:
                            sourceFilter = 2;
                            break;
                    }
                    showFilterResultAfterChange();
                    // The logged value is the tab's current text.
                    ZldMobclickAgent.onEventOfNeesUserId(ZipRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", "" + sourceFilterText.getText().toString());
                }

                @Override
                public void dismiss() {
                }
            });
            sourceFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        sourceFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (sourceFilterPopup.isShowing()) {
            sourceFilterPopup.dismiss();
        } else {
            sourceFilterPopup.setAlignBackground(true);
            sourceFilterPopup.setOutSideDismiss(true);
            sourceFilterPopup.showPopupWindow(filterLayout);
        }
    }

    /**
     * Presets set minTime back from the moment of selection and set allTime; a custom range copies
     * the two given bounds directly.
     */
    private void showTimeFilter() {
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.FilterSelectListener() {
                @Override
                public void onFilterSelected(int rangeType) {
                    setFilterColor(timeFilterText, true);
                    long now = System.currentTimeMillis();
                    switch (rangeType) {
                        case 2022001:
                            setFilterColor(timeFilterText, false);
                            minTime = 0;
                            maxTime = now;
                            allTime = true;
                            break;
                        case 2022002:
                            // The long literal keeps these products out of int arithmetic: 30 days
                            // is 2,592,000,000 ms, above Integer.MAX_VALUE, so an int expression
                            // would overflow. 7 days is 604,800,000 ms and 365 days 31,536,000,000
                            // ms.
                            minTime = now - 7L * 24 * 60 * 60 * 1000; // 1 week
                            maxTime = now;
                            allTime = false;
                            break;
                        case 2022003:
                            minTime = now - 30L * 24 * 60 * 60 * 1000; // 1 month
                            maxTime = now;
                            allTime = false;
                            break;
                        case 2022004:
                            minTime = now - 365L * 24 * 60 * 60 * 1000; // 1 year
                            maxTime = now;
                            allTime = false;
                            break;
                    }
                    showFilterResultAfterChange();
                }

                // Custom bounds are used exactly as the popup passes them, and the tab is
                // highlighted.
                @Override
                public void onTimeRangeSelected(long begin, long end) {
                    setFilterColor(timeFilterText, true);
                    minTime = begin;
                    maxTime = end;
                    showFilterResultAfterChange();
                }

                @Override
                public void dismiss() {
                }
            });
            timeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        timeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        } else {
            timeFilterPopup.setAlignBackground(true);
            timeFilterPopup.setOutSideDismiss(true);
            timeFilterPopup.showPopupWindow(filterLayout);
        }
    }

    /**
     * Each type choice sets typeFilter for filterFiles, with the reset option also removing the
     * tab highlight, and then re-filters.
     */
    private void showTypeFilter() {
        if (typeFilterPopup == null) {
            typeFilterPopup = new FilteOnlyOneSelectDatepicker(this, typeOptions, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    setFilterColor(typeFilterText, true);
                    switch (item.getCode()) {
                        case 2026001:
                            setFilterColor(typeFilterText, false);
                            typeFilter = "";
                            break;
                        case 2026002:
                            typeFilter = "zip";
                            break;
                        case 2026003:
                            typeFilter = "";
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
                    showFilterResultAfterChange();
                }

                @Override
                public void dismiss() {
                }
            });
            typeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        typeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (typeFilterPopup.isShowing()) {
            typeFilterPopup.dismiss();
        } else {
            typeFilterPopup.setAlignBackground(true);
            typeFilterPopup.setOutSideDismiss(true);
            typeFilterPopup.showPopupWindow(filterLayout);
        }
    }

    /**
     * Uses the selected colour for a tab when select is true and the unselected colour otherwise.
     */
    private void setFilterColor(TextView view, boolean select) {
        if (select) {
            view.setTextColor(getResources().getColor(AppResources.ColorRes.text_piceker_select));
        } else {
            view.setTextColor(getResources().getColor(AppResources.ColorRes.text_piceker_unselect));
        }
    }

    /**
     * 扫描观察者
     */
    public class ScanObserver implements Observer<ImageScan> {
        /**
         * Each scan state gets its own update. START_SCAN hides the result controls and clears
         * data, CHANGE refreshes the list and the progress, END_SCAN and STOP show the results UI
         * and may show the result dialog, and CHECK redraws the rows. Any other state is ignored.
         */
        @Override
        public void onChanged(ImageScan scan) {
            if (scan.getState() == ImageScan.ImageScanState.START_SCAN) {
                filterText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                toolbarTwoLayout.setVisibility(View.GONE);
                ToolbarHelper.restoreHeight(collapsingToolbar);
                // Clears the view model's data before refreshing, so a restarted scan begins from
                // an empty list.
                scanViewModel.clearData();
                scanStatusText.setText("");
                if (fileAdapter != null) {
                    fileAdapter.refreshData(scanViewModel.getFileList());
                }
            } else if (scan.getState() == ImageScan.ImageScanState.CHANGE) {
                List<FileSelectBean> allFile = scanViewModel.getFileList();
                // Keeps fileList pointing at the latest scan list, which is the list the search
                // panel opens over.
                fileList = allFile;
                if (!ListUtils.isNullOrEmpty(allFile)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                if (fileAdapter != null) {
                    // The list refresh is posted 200 ms later, while the counts update at once.
                    recyclerView.postDelayed(() -> fileAdapter.refreshData(allFile), 200);
                    picNumText.setText("" + allFile.size());
                    picNumText2.setText("" + allFile.size());
                    int progress = scan.getCount();
                    // Example: 37 of 200 gives 18; 1 of 500 computes 0 and is shown as 1; 200 of
                    // 200 computes 100 and is held at 99, so the bar reaches 100 only on END_SCAN.
                    if (scanTotal != 0) {
                        int prog = progress * 100 / scanTotal;
                        if (prog == 0) {
                            prog = 1;
                        }
                        if (prog >= 100) {
                            prog = 99;
                        }
                        progressText.setText(String.valueOf(prog));
                        progressText2.setText("" + prog + "%");
                        progressBar.setProgress(prog);
                    }
                }

            } else if (scan.getState() == ImageScan.ImageScanState.END_SCAN) {//扫描结束
                // Marks the scan finished, shows the filter, search and collapsed-toolbar
                // controls, and sets the progress to 100.
                scanViewModel.stopScan();
                filterText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.VISIBLE);
                toolbarTwoLayout.setVisibility(View.VISIBLE);
                scanStatusText.setText("");
                rightText.setText("");
                rightTwoText.setText("");
                scanFinished = true;
                progressText.setText(String.valueOf(100));
                progressText2.setText("");
                progressBar.setProgress(100);
                int size=fileAdapter.getData().size();
                if(!TextUtils.isEmpty(title)){
                    titleTwoText.setText(title+"("+size+")");
                }
                // The result ad event is posted only when checkIsGoh and checkMode are both false
                // and completion ads are on; every other combination shows the local result
                // dialog.
                if (scanViewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);
                    if(!SimplifyUtil.checkIsGoh()){
                        if (!SimplifyUtil.checkMode()) {
                            if (SimplifyUtil.isShowAdRecoverComplete()) {
                                //加载广告
                                EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanCompleteText + size + "", ZipRecoverListNewActivity.this, scanTipText));
                            } else {
                                showScanResultDialog();
                            }
                        }else{
                            showScanResultDialog();
                        }
                    }else{
                        showScanResultDialog();
                    }
                }
                stopScanAnimation();
                // Empty results swap the list for the empty layout and hide the free-trial hint;
                // otherwise the hint comes back under the usual three conditions.
                if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    hitLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    if(!SimplifyUtil.checkIsGoh()&&freeNum>0&& SchemeUrls.isVipEnabled()){
                        hitLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (scan.getState() == ImageScan.ImageScanState.CHECK) {
                // A CHECK state only redraws every row from the adapter's data.
                if (fileAdapter != null) {
                    fileAdapter.notifyDataSetChanged();
                }
            } else if (scan.getState() != ImageScan.ImageScanState.CLICK && scan.getState() == ImageScan.ImageScanState.STOP) {
                // STOP shows the result controls and may show the result dialog like END_SCAN.
                // Unlike END_SCAN it does not show the search icon and does not touch progress,
                // scanFinished or the empty layout.
                filterText.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.VISIBLE);
                toolbarTwoLayout.setVisibility(View.VISIBLE);
                stopScanAnimation();
                int size=fileAdapter.getData().size();
                if(!TextUtils.isEmpty(title)){
                    titleTwoText.setText(title+"("+size+")");
                }
                if (scanViewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);
                    if(!SimplifyUtil.checkIsGoh()){
                        if (!SimplifyUtil.checkMode()) {
                            if (SimplifyUtil.isShowAdRecoverComplete()) {
                                //加载广告
                                EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanCompleteText + size + "", ZipRecoverListNewActivity.this, scanTipText));
                            } else {
                                showScanResultDialog();
                            }
                        }else{
                            showScanResultDialog();
                        }
                    }else{
                        showScanResultDialog();
                    }
                }
            }
        }
    }

    /**
     * Opens the VIP dialog, passing the path string as its content and the code through to the
     * guide dialog.
     */
    @Override
    public void updateItemPath(String path, int code) {
        showVipDialog(path, code);
    }

    /**
     * Both dialogs are built once. The experience dialog opens first, and cancelling it opens the
     * VIP guide dialog, which is configured with this call's code.
     */
    private void showVipDialog(String path, int code) {
        if (experienceDialog == null) {
            experienceDialog = new OpenVipDialog(mActivity, payUrl);
        }
        if (vipAdDialog == null) {
            vipAdDialog = new VipGuideDialog(mActivity);
        }
        // A new callback is built on every call, so the guide dialog always acts with the current
        // payUrl.
        VipGuideDialog.VipGuideListener callback = new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String payUrl=SchemeUrls.vipComboUrl(ZipRecoverListNewActivity.this.payUrl);
                if(TextUtils.isEmpty(payUrl)){
                    return;
                }
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                String adType=(String) SPCommonUtil.get("ad_free_reorecover_type","");
                if("video_full".equals(adType) || "video_incentive".equals(adType)){
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    },5000);
                }
            }

            @Override
            public void onRateFiveStar() {
                // The five-star route needs a login. Without one, it shows a toast and opens the
                // login URL if there is one; with one, it records the experience-VIP flag and
                // time, then opens the app store.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(AppResources.StringRes.toast_login_give_vip));
                    String loginUrl= SchemeUrls.loginUrl();
                    if(TextUtils.isEmpty(loginUrl)){
                        return;
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                    startActivity(intent);
                    return;
                }
                setClickExperienceVip(true);//点击了体验会员
                setClickExperienceVipTime(System.currentTimeMillis());//体验会员时间
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void cancel() {

            }
        };

        vipAdDialog.configure(callback, code, "RECOVER_zip");

        // The listener is replaced on every call; cancelling hands over to the guide dialog
        // configured above.
        experienceDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String payUrl=SchemeUrls.vipComboUrl(ZipRecoverListNewActivity.this.payUrl);
                if(TextUtils.isEmpty(payUrl)){
                    return;
                }
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                vipAdDialog.show();
            }
        });

        // The path string becomes the dialog's content, and payUrl its source.
        experienceDialog.setContent(path);
        experienceDialog.setSource(payUrl);
        experienceDialog.show();
    }

}

/*
 * Shows the results of an archive-file scan and lets the user filter, select, recover, share or
 * delete the files found. The scan runs in ScanViewModel, and ImageScanObserver turns each posted
 * scan state into progress, list and result-dialog updates. The filter drawer's checkbox groups
 * write the sort, time, size and format fields, which applyFilter hands to RecoverPresenter
 * together with the view model's full file list. The presenter answers through the view callbacks,
 * such as showFileList, showFilterResult, removeItem and refreshFileList, and the dialogs they
 * open end in calls such as recoverFiles or deleteFiles. Many public static accessors let the
 * observer and the anonymous listeners reach instance state through an explicit activity argument.
 */
package cn.misatix.data.recover.core.mvp.reccover.zip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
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
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.appbar.AppBarLayout;

import app.feedback.FeedbackDialog;
import app.recover.core.AppHolder;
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
import app.module.data.recover.core.R;
import scan.callback.ScanView;
import app.storage.media.DateFormatUtil;
import app.storage.media.FileOpenUtil;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;
import app.recover.filetype.FileExtensions;
import app.preview.presenter.FilterContract;
import app.preview.presenter.RecoverPresenter;
import app.fileselect.FileSearchPanel;
import app.recover.dialog.RecoverSuccessDialog;
import app.picker.filter.RecoverResultNotifier;
import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.base.util.ColorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZipRecoverListOldActivity extends BaseActivity<RecoverPresenter> implements FilterContract.FilterView, ScanView, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Read only by showFileList, together with the filter fields, to decide whether the free-trial
     * hint and free-row marking are restored or cleared.
     */
    public boolean firstLoad = true;
    /**
     * Read from the launch extras (default 2); on confirmed exit, 1 and 3 each post their own
     * ShowAdEvent code and any other value posts a third.
     */
    public int sourceType;
    /***
     * 扫描进度文字
     */
    public TextView scanStatusText;
    public LottieAnimationView scanAnimView;
    public LottieAnimationView finishAnimView;
    public LinearLayout recoverLayout2;
    /**
     * Overwritten from the "key_type" extra, which defaults to 0 there; passed to FileSearchPanel
     * and to recoverFiles, and a value of 0 also clears unitSuffix.
     */
    public int scanType = 1;
    public TextView recoverText2;
    public ImageView shareIcon;
    public ImageView deleteIcon;
    /**
     * Appended to button labels and dialog texts; it starts empty and getBundleData only ever sets
     * it to empty.
     */
    public String unitSuffix = "";
    public TextView selectNumText2;
    public boolean darkMode = false;
    public RelativeLayout toolbarLayout;
    public ProgressBar progressBar;

    /**
     * Folders handed to the scan; hideEmptyView falls back to the external storage root when this
     * is null or empty.
     */
    public List<String> scanPaths = new ArrayList<>();
    public String title = null;
    public TextView progressText,progressText2;

    public TextView goVipText;

    public AppBarLayout appBarLayout;
    public RecyclerView recyclerView;
    /**
     * Set by the app-bar offset listener, not by the scan: true once the bar is within 10 px of
     * fully collapsed, and that switch also shows or hides topBottomLayout.
     */
    public boolean scanComplete = false;

    public ImageView navBackIcon;
    public TextView titleText;
    public TextView rightText;

    public TextView picNumText,recoverText,selectNumText;
    public TextView picNumText1;
    public TextView rescanText;
    public LinearLayout emptyLayout, recoverLayout, topBottomLayout;
    /***
     * 提示区
     */
    public LinearLayout freeHintLayout;
    /***
     * 免费提示文字
     */
    public TextView freeNumText;
    /***
     * 文件类型
     */
    public String childType;

    /***
     * 总共文件
     */
    public int totalCount = 0;
    /***
     * 编辑模式
     */
    public boolean editMode = false;
    /***
     * 拖动条
     */
    public ImageView scrollBar;
    /***
     * 是否全选
     */
    public boolean allSelected = false;

    /**
     * Each of these dialogs is created on first use and then reused; the show methods attach a
     * fresh listener every time they run.
     */
    public BaseDialog exitDialog, rescanDialog, selectConfirmDialog;
    public DeleteConfirmDialog recoverAllDialog;
    public RecoverSuccessDialog scanResultDialog;
    public GoAppStoreDialog vipDialog;
    public FeedbackDialog feedbackDialog;
    public PraiseDialog ratingDialog;
    /**
     * The number of files found is appended to this text in the scan-result dialog and in the
     * scan-result ad event.
     */
    public String scanFinishText = "扫描完成，共扫描到";
    public String filterTipText = "如果您的压缩包较多，可点击右上角【筛选】按钮查找.";

    public VipGuideDialog freeRecoverDialog;
    public OpenVipDialog vipAdDialog;
    public MaxNumVipDialog adFreeDialog;

    public DrawerLayout drawerLayout;
    /***
     * 时间筛选区
     */
    public LinearLayout timeFilterLayout,settingLayout;

    /***
     * 分享按钮
     */
    public TextView shareText,deleteText,filterText;
    public ImageView searchIcon,galleryIcon;
    public CheckBox sortCheck,
            sortLargeToSmallCheck,
            sortSmallToLargeCheck,
            timeLargeToSmallCheck,
            timeSmallToLargeCheck,
            timeAllCheck,
            time7DaysCheck,
            time30DaysCheck,
            timeOver30Check,
            timeCustomCheck,
            sizeAllCheck,
            size1MCheck,
            size5MCheck,
            size10MCheck,
            sizeOver10MCheck,
            formatAllCheck,
            formatZipCheck,
            format7zCheck,
            formatWimCheck,
            formatZipxCheck,
            formatXpiCheck,
            formatOdsCheck,
            formatRarCheck,
            formatTarCheck,
            formatSwmCheck,
            formatJarCheck,
            formatOdtCheck,
            formatEpubCheck;

    public TextView startTimeText;
    public TextView endTimeText;

    /**
     * Each of these lists behaves as one radio group through setSingleCheck; note that the two
     * time-order checkboxes belong to the sort group, not to the time group.
     */
    public List<CheckBox> sortChecks = new ArrayList<>();
    public List<CheckBox> timeChecks = new ArrayList<>();
    public List<CheckBox> sizeChecks = new ArrayList<>();
    public List<CheckBox> formatChecks = new ArrayList<>();
    /***
     * 筛选条件，开始时间、结束时间、文件大小、文件格式
     */
    public long startTime = 0;
    /**
     * Set when the activity is constructed, so it goes stale; the filter button refreshes it when
     * the "all time" box is checked.
     */
    public long endTime = System.currentTimeMillis();
    public long minSize = 0;
    /**
     * A value of -1 is used by both size choices that have no upper bound ("all" and "over 10
     * MB").
     */
    public long maxSize = -1;
    /***
     * 是否默认筛选
     */
    public boolean defaultFilter = true;
    /***
     * 排序方式，-1非排序排列 0大到小排列 1小到大排列 2时间倒叙排列 3时间正序排列
     */
    public int sortType = -1;
    /***
     * 文件格式筛选
     */
    public String formatFilter = "";

    /***
     * 可免费使用的文件个数
     */
    public int freeNum;
    /**
     * Kept up to date by removeItem and shown in the delete confirmation text.
     */
    public int selectedFileCount;
    public FileSelectAdapter fileAdapter;
    public Dialog filterDialog;
    public ScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    /**
     * Registered with observeForever, which is not tied to the lifecycle, so
     * unregisterScanObserver and onDestroy remove it by hand.
     */
    public Observer<ImageScan> scanListener = new ImageScanObserver();
    /***
     * 文件列表，用于搜索
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    public FileSearchPanel fileSearchHelper;
    public String vipUrl;

    /***
     * 单选后返回的文件路径
     */
    public String selectedPath;

    /**
     * Drag state of the custom scrollbar thumb: the raw Y of the last accepted touch and the time
     * of the last accepted move.
     */
    public float lastTouchY;
    public long lastScrollTime;

    /**
     * Maps every scan state to UI work. START_SCAN empties the model and the list; CHANGE updates
     * counts and progress; END_SCAN and STOP stop the animation and show the result; CHECK redraws
     * the rows.
     */
    public class ImageScanObserver implements Observer<ImageScan> {

        @Override
        public void onChanged(ImageScan scan) {
            // START_SCAN clears the model's data first, so the refresh below binds the adapter to
            // the now-empty list.
            if (scan.getState() == ImageScan.ImageScanState.START_SCAN) {
                getScanViewModel(ZipRecoverListOldActivity.this).clearData();
                getRescanText(ZipRecoverListOldActivity.this).setVisibility(View.GONE);
                getScanStatusText(ZipRecoverListOldActivity.this).setText("");
                if (ZipRecoverListOldActivity.getFileAdapter(ZipRecoverListOldActivity.this) != null) {
                    ZipRecoverListOldActivity.getFileAdapter(ZipRecoverListOldActivity.this).refreshData(getScanViewModel(ZipRecoverListOldActivity.this).getFileList());
                }
            } else if (scan.getState() == ImageScan.ImageScanState.CHANGE) {
                // The view model's list replaces fileList itself (no copy is made), so search and
                // the count texts read the same list as the scan.
                List<FileSelectBean> fileSelectBeans =  getScanViewModel(ZipRecoverListOldActivity.this).getFileList();
                setFileList(ZipRecoverListOldActivity.this, fileSelectBeans);
                if (!ListUtils.isNullOrEmpty(fileSelectBeans)) {
                    getRecyclerView(ZipRecoverListOldActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(ZipRecoverListOldActivity.this).setVisibility(View.GONE);
                }
                if (ZipRecoverListOldActivity.getFileAdapter(ZipRecoverListOldActivity.this) != null) {
                    // The adapter refresh runs 200 ms later on the RecyclerView's queue, while the
                    // count texts update at once.
                    getRecyclerView(ZipRecoverListOldActivity.this).postDelayed(() -> getFileAdapter(ZipRecoverListOldActivity.this).refreshData(fileSelectBeans),200);
                    ZipRecoverListOldActivity.getPicNumText(ZipRecoverListOldActivity.this).setText("" + getFileList(ZipRecoverListOldActivity.this).size());
                    ZipRecoverListOldActivity.getPicNumText1(ZipRecoverListOldActivity.this).setText("" + getFileList(ZipRecoverListOldActivity.this).size());
                    int size = scan.getCount();
                    // totalCount comes from setCurrentPosition; while it is still 0 the progress
                    // is not updated, which avoids dividing by zero.
                    if (getTotalCount(ZipRecoverListOldActivity.this) != 0) {
                        // Integer percentage of found items against the expected total. For
                        // example, 3 of 400 gives 300/400 = 0, which becomes 1 below; 400 of 400
                        // gives 100, which is held at 99 so only END_SCAN shows 100.
                        int progress = size * 100 / getTotalCount(ZipRecoverListOldActivity.this);
                        if (progress == 0) {
                            progress = 1;
                        }
                        if (progress >= 100) {
                            progress = 99;
                        }
                        getProgressText(ZipRecoverListOldActivity.this).setText(String.valueOf(progress));
                        getProgressText2(ZipRecoverListOldActivity.this).setText(""+progress+"%");
                        ZipRecoverListOldActivity.getProgressBar(ZipRecoverListOldActivity.this).setProgress(progress);
                    }
                }
            } else if (scan.getState() == ImageScan.ImageScanState.ADD_DATA) {
                // no UI update for this state
            } else if (scan.getState() == ImageScan.ImageScanState.END_SCAN) {

                getScanStatusText(ZipRecoverListOldActivity.this).setText("");
                ZipRecoverListOldActivity.getRightText(ZipRecoverListOldActivity.this).setText("");
                // Once the scan ends the right-hand button switches from "stop scan" to "select
                // all"; see the tv_right branch in onClick.
                ZipRecoverListOldActivity.setEditMode(ZipRecoverListOldActivity.this, true);
                getProgressText(ZipRecoverListOldActivity.this).setText(String.valueOf(100));
                getProgressText2(ZipRecoverListOldActivity.this).setText("");
                getFilterText(ZipRecoverListOldActivity.this).setVisibility(View.VISIBLE);
                // The search icon stays hidden from bindViews until this point, so search is only
                // offered over a finished result list.
                searchIcon.setVisibility(View.VISIBLE);
                getProgressBar(ZipRecoverListOldActivity.this).setProgress(100);
                stopScanAnimationOf(ZipRecoverListOldActivity.this);
                // This count of adapter rows is the number shown in the scan-result ad or dialog.
                int size = ZipRecoverListOldActivity.getFileAdapter(ZipRecoverListOldActivity.this).getData().size();
                // The result goes to an ad event only when none of the Goh or check-mode flags are
                // set and the recover-complete ad is enabled; otherwise it goes to the local
                // result dialog.
                if (getScanViewModel(ZipRecoverListOldActivity.this).shouldShowResult()) {
                    if (!SimplifyUtil.checkIsGoh()
                            && !SimplifyUtil.checkMode()
                            && SimplifyUtil.isShowAdRecoverComplete()) {
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, getScanFinishText(ZipRecoverListOldActivity.this) + size + "", ZipRecoverListOldActivity.this, getFilterTipText(ZipRecoverListOldActivity.this)));
                    } else {
                        showScanResultDialogOf(ZipRecoverListOldActivity.this);
                    }
                }
                // An empty scan swaps the list for the empty layout and hides the free-trial hint;
                // a non-empty one shows the hint only when free files remain, the Goh check is off
                // and VIP is enabled.
                if (ListUtils.isNullOrEmpty(getScanViewModel(ZipRecoverListOldActivity.this).getFileList())) {
                    getRecyclerView(ZipRecoverListOldActivity.this).setVisibility(View.GONE);
                    getEmptyLayout(ZipRecoverListOldActivity.this).setVisibility(View.VISIBLE);
                    getFreeHintLayout(ZipRecoverListOldActivity.this).setVisibility(View.GONE);
                } else {
                    getRecyclerView(ZipRecoverListOldActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(ZipRecoverListOldActivity.this).setVisibility(View.GONE);
                    if (!SimplifyUtil.checkIsGoh()) {
                        if (getFreeNum(ZipRecoverListOldActivity.this) > 0) {
                            if (SchemeUrls.isVipEnabled()) {
                                getFreeHintLayout(ZipRecoverListOldActivity.this).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else if (scan.getState() == ImageScan.ImageScanState.CHECK) {
                if (ZipRecoverListOldActivity.getFileAdapter(ZipRecoverListOldActivity.this) != null) {
                    ZipRecoverListOldActivity.getFileAdapter(ZipRecoverListOldActivity.this).notifyDataSetChanged();
                }
            } else if (scan.getState() == ImageScan.ImageScanState.CLICK) {
                // no UI update for this state
            } else if (scan.getState() == ImageScan.ImageScanState.STOP) {
                // A stopped scan shows the same result dialog or ad as END_SCAN but leaves the
                // progress, the edit mode and the toolbar items untouched.
                stopScanAnimationOf(ZipRecoverListOldActivity.this);
                int size = ZipRecoverListOldActivity.getFileAdapter(ZipRecoverListOldActivity.this).getData().size();
                if (getScanViewModel(ZipRecoverListOldActivity.this).shouldShowResult()) {
                    if (!SimplifyUtil.checkIsGoh()
                            && !SimplifyUtil.checkMode()
                            && SimplifyUtil.isShowAdRecoverComplete()) {
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, getScanFinishText(ZipRecoverListOldActivity.this) + size + "", ZipRecoverListOldActivity.this, getFilterTipText(ZipRecoverListOldActivity.this)));
                    } else {
                        showScanResultDialogOf(ZipRecoverListOldActivity.this);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_zip_list_old;
    }

    @Override
    public void initEventAndData() {
        // The views must be bound before initScanViewModel, because observeForever delivers any
        // value already held at once and the observer writes straight into these views.
        bindViews();
        // The search panel gets the presenter so it can drive selection; it is released in
        // onDestroy.
        fileSearchHelper = new FileSearchPanel(3, scanType, this, (BasePresenter) mPresenter);
        initScanViewModel();
        if (!SimplifyUtil.checkIsGoh()) {
            EventBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }


    private void bindViews() {
        // Both unit labels are blanked before the rest of the views are looked up.
        TextView tvUnit = findViewById(R.id.tv_unit);
        tvUnit.setText("");
        TextView tvUnit1 = findViewById(R.id.tv_unit1);
        tvUnit1.setText("");
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        navBackIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        topBottomLayout = findViewById(R.id.ll_top_bottom);

        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollBar = findViewById(R.id.scrollbar);
        scanAnimView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);
        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);

        selectNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumText1 = findViewById(R.id.tv_picNum1);
        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);
        progressText2 = findViewById(R.id.tv_progress2);
        selectNumText2 = findViewById(R.id.tv_selec_num2);
        deleteText = findViewById(R.id.tv_delete);

        progressBar = findViewById(R.id.progress);
        // The bar's maximum is 100 so the percentages from the observer can be used directly.
        progressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);
        drawerLayout = findViewById(R.id.drawerlayout);
        // Locked closed, the drawer cannot be opened by a swipe; it only opens through openDrawer
        // in the tv_filter branch.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        timeFilterLayout = findViewById(R.id.ll_time);
        settingLayout = findViewById(R.id.ll_setting);
        shareText = findViewById(R.id.tv_share);
        shareIcon = findViewById(R.id.iv_bottom_share);
        deleteIcon = findViewById(R.id.iv_bottom_delete);
        // The share and delete labels start grey; removeItem turns them dark once something is
        // selected.
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        filterText = findViewById(R.id.tv_filter);
        galleryIcon = findViewById(R.id.iv_show_gallery);

        sortCheck = findViewById(R.id.ck_sort);
        sortLargeToSmallCheck = findViewById(R.id.ck_l2s);
        sortSmallToLargeCheck = findViewById(R.id.ck_s2l);
        timeLargeToSmallCheck = findViewById(R.id.ck_time_l2s);
        timeSmallToLargeCheck = findViewById(R.id.ck_time_s2l);
        timeAllCheck = findViewById(R.id.ck_time_all);
        time7DaysCheck = findViewById(R.id.ck_time_7);
        time30DaysCheck = findViewById(R.id.ck_time_30);
        timeOver30Check = findViewById(R.id.ck_time_over_30);
        timeCustomCheck = findViewById(R.id.ck_time_diy);
        startTimeText = findViewById(R.id.tv_starttime);
        endTimeText = findViewById(R.id.tv_endtime);

        sizeAllCheck = findViewById(R.id.ck_size_all);
        size1MCheck = findViewById(R.id.ck_size_1m);
        size5MCheck = findViewById(R.id.ck_size_5m);
        size10MCheck = findViewById(R.id.ck_size_10m);
        sizeOver10MCheck = findViewById(R.id.ck_size_over_10m);

        formatAllCheck = findViewById(R.id.ck_format_all);
        formatZipCheck = findViewById(R.id.ck_format_zip);
        format7zCheck = findViewById(R.id.ck_format_7z);
        formatWimCheck = findViewById(R.id.ck_format_wim);
        formatZipxCheck = findViewById(R.id.ck_format_zipx);
        formatXpiCheck = findViewById(R.id.ck_format_xpi);
        formatOdsCheck = findViewById(R.id.ck_format_ods);
        formatRarCheck = findViewById(R.id.ck_format_rar);
        formatTarCheck = findViewById(R.id.ck_format_tar);
        formatSwmCheck = findViewById(R.id.ck_format_swm);
        formatJarCheck = findViewById(R.id.ck_format_jar);
        formatOdtCheck = findViewById(R.id.ck_format_odt);
        formatEpubCheck = findViewById(R.id.ck_format_epub);
        searchIcon = findViewById(R.id.iv_search);
        // Until the scan ends the search icon is hidden; END_SCAN shows it again.
        if (searchIcon != null) {
            searchIcon.setOnClickListener(this);
            searchIcon.setVisibility(View.GONE);
        }
        // The first box in each group is its "no filter" choice, which resetFilterChecks checks
        // again.
        sortChecks.add(sortCheck);

        sortChecks.add(sortLargeToSmallCheck);
        sortChecks.add(sortSmallToLargeCheck);
        sortChecks.add(timeLargeToSmallCheck);
        sortChecks.add(timeSmallToLargeCheck);

        timeChecks.add(timeAllCheck);
        timeChecks.add(time7DaysCheck);
        timeChecks.add(time30DaysCheck);
        timeChecks.add(timeOver30Check);
        timeChecks.add(timeCustomCheck);

        sizeChecks.add(sizeAllCheck);
        sizeChecks.add(size1MCheck);
        sizeChecks.add(size5MCheck);
        sizeChecks.add(size10MCheck);
        sizeChecks.add(sizeOver10MCheck);

        formatChecks.add(formatAllCheck);
        formatChecks.add(formatZipCheck);
        formatChecks.add(format7zCheck);
        formatChecks.add(formatWimCheck);
        formatChecks.add(formatZipxCheck);
        formatChecks.add(formatXpiCheck);
        formatChecks.add(formatOdsCheck);
        formatChecks.add(formatRarCheck);
        formatChecks.add(formatTarCheck);
        formatChecks.add(formatSwmCheck);
        formatChecks.add(formatJarCheck);
        formatChecks.add(formatOdtCheck);
        formatChecks.add(formatEpubCheck);

        // All boxes share onCheckedChanged, which tells them apart by view id.
        sortCheck.setOnCheckedChangeListener(this);
        sortLargeToSmallCheck.setOnCheckedChangeListener(this);
        sortSmallToLargeCheck.setOnCheckedChangeListener(this);
        timeLargeToSmallCheck.setOnCheckedChangeListener(this);
        timeSmallToLargeCheck.setOnCheckedChangeListener(this);
        timeAllCheck.setOnCheckedChangeListener(this);
        time7DaysCheck.setOnCheckedChangeListener(this);
        time30DaysCheck.setOnCheckedChangeListener(this);
        timeOver30Check.setOnCheckedChangeListener(this);
        timeCustomCheck.setOnCheckedChangeListener(this);
        sizeAllCheck.setOnCheckedChangeListener(this);
        size1MCheck.setOnCheckedChangeListener(this);
        size5MCheck.setOnCheckedChangeListener(this);
        size10MCheck.setOnCheckedChangeListener(this);
        sizeOver10MCheck.setOnCheckedChangeListener(this);
        formatAllCheck.setOnCheckedChangeListener(this);
        formatZipCheck.setOnCheckedChangeListener(this);
        format7zCheck.setOnCheckedChangeListener(this);
        formatWimCheck.setOnCheckedChangeListener(this);
        formatZipxCheck.setOnCheckedChangeListener(this);
        formatXpiCheck.setOnCheckedChangeListener(this);
        formatOdsCheck.setOnCheckedChangeListener(this);
        formatRarCheck.setOnCheckedChangeListener(this);
        formatTarCheck.setOnCheckedChangeListener(this);
        formatSwmCheck.setOnCheckedChangeListener(this);
        formatJarCheck.setOnCheckedChangeListener(this);
        formatOdtCheck.setOnCheckedChangeListener(this);
        formatEpubCheck.setOnCheckedChangeListener(this);

        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = settingLayout.getLayoutParams();
        // The filter panel takes four fifths of the screen width; for example, 1080 px gives 864
        // px.
        layoutParams.width = screenWidth * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        settingLayout.setLayoutParams(layoutParams);
        // A click listener makes the panel clickable, so taps on its empty space are used up there
        // and do not reach the views behind it; onClick ignores them.
        settingLayout.setOnClickListener(this);

        filterText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_time_sure).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        ratingDialog = new PraiseDialog(this);
        ratingDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float rate) {
                // A rating of 0 only shows a toast, a rating from above 0 up to 4 opens the
                // feedback dialog, and anything higher opens the app-store dialog. For example,
                // 3.5 leads to feedback and 5 leads to the store.
                if (rate == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rate <= 4 && rate > 0) {
                    getRatingDialog(ZipRecoverListOldActivity.this).dismiss();
                    getFeedbackDialog(ZipRecoverListOldActivity.this).show();
                } else {
                    getRatingDialog(ZipRecoverListOldActivity.this).dismiss();
                    getVipDialog(ZipRecoverListOldActivity.this).show();
                }
            }

            @Override
            public void cancel() {
            }
        });

        vipDialog = new GoAppStoreDialog(this);
        vipDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                AppHelper.openAppStore(getBaseActivity(ZipRecoverListOldActivity.this));
            }

            @Override
            public void cancel() {
            }
        });

        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("");
        // Empty feedback is turned down with a toast and the dialog stays open; note that
        // feedBackAdd takes the contact first and the content second.
        feedbackDialog.setOnDialogClickListener((content, contact) -> {
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(contact, content);
        });

        recoverText.setText("" + unitSuffix);
        recoverText2.setText("" + unitSuffix);
        // The adapter starts on the fileList object and knows how many leading rows are free;
        // later refreshes swap in the lists from the model or the presenter.
        fileAdapter = new FileSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.setFreeCount(freeNum);
        fileAdapter.setNewData(fileList);
        // Tapping a row opens the file itself; selection reaches the activity through the ScanView
        // callbacks set on the next lines.
        fileAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            FileSelectBean bean = (FileSelectBean) adapter.getItem(position);
            if (bean != null) {
                FileOpenUtil.openFile(ZipRecoverListOldActivity.this, bean.getFile());
            }
        });
        fileAdapter.setListener(ZipRecoverListOldActivity.this);

        navBackIcon.setOnClickListener(this);
        titleText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rescanText.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapse amount in pixels; the toolbar alpha is this divided by the total
                // scroll range. For example, an offset of -150 with a range of 300 gives alpha
                // 0.5.
                float offsetAlpha = Math.abs(verticalOffset * 1.0f);
                // The toolbar tint only follows the collapse when the app's package name matches
                // one fixed value.
                if (AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
                    toolbarLayout.setBackgroundColor(ColorUtil.getAlphaColor(getResources().getColor(R.color.bg_scan_navbar), offsetAlpha / appBarLayout.getTotalScrollRange()));
                }
                // Both switches test the same mark, 10 px short of the full range, but only the
                // switch that fits the current flag is checked, so each crossing flips the flag
                // once.
                if (!ZipRecoverListOldActivity.isScanComplete(ZipRecoverListOldActivity.this)) {
                    if (offsetAlpha > appBarLayout.getTotalScrollRange() - 10) {
                        setScanComplete(ZipRecoverListOldActivity.this, true);
                        ZipRecoverListOldActivity.getTopBottomLayout(ZipRecoverListOldActivity.this).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (offsetAlpha < appBarLayout.getTotalScrollRange() - 10) {
                        setScanComplete(ZipRecoverListOldActivity.this, false);
                        ZipRecoverListOldActivity.getTopBottomLayout(ZipRecoverListOldActivity.this).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        recoverLayout.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every list scroll moves the thumb back into line with the list offset.
                updateScrollBarOf(ZipRecoverListOldActivity.this);
            }
        });
        scrollBar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Vertical travel since the last accepted touch.
                    float dy = event.getRawY() - lastTouchY;
                    long time = System.currentTimeMillis();
                    // Moves under 10 px are dropped without updating lastTouchY, so small moves
                    // add up until together they pass 10 px.
                    if (Math.abs(dy) < 10) {
                        return true;
                    }
                    lastScrollTime = time;
                    scrollByRatio(dy);
                    lastTouchY = event.getRawY();
                    // The thumb is clamped to the list's height: its top never goes below 0 and
                    // its bottom never passes the RecyclerView's height.
                    if (scrollBar.getY() + dy + scrollBar.getMeasuredHeight() >= recyclerView.getHeight()) {
                        scrollBar.setY(recyclerView.getHeight() - scrollBar.getMeasuredHeight());
                    } else if (scrollBar.getY() + dy <= 0) {
                        scrollBar.setY(0);
                    } else {
                        scrollBar.setY(scrollBar.getY() + dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Every touch is used up, so the thumb never passes a click through to the views under
            // it.
            return true;
        });

        freeHintLayout = findViewById(R.id.ll_hit);
        freeNumText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // Same visibility rule as restoreFreeHint: hidden under the Goh check, and otherwise shown
        // only with free files left and VIP enabled.
        if (SimplifyUtil.checkIsGoh()) {
            freeHintLayout.setVisibility(View.GONE);
        } else {
            if (freeNum > 0 && SchemeUrls.isVipEnabled()) {
                freeHintLayout.setVisibility(View.VISIBLE);
                freeNumText.setText("当前可免费试用列表中的前" + freeNum + "");
            } else {
                freeHintLayout.setVisibility(View.GONE);
            }
        }

        // The looping scan animation starts as soon as the views are bound, before the scan itself
        // begins.
        showScanAnimation();
    }

    /**
     * Opens the VIP-offer dialog for a file path and dialog type; cancelling it opens the second
     * dialog, a VIP guide with an ad or rating route. Both dialogs are created once and reused.
     */
    private void showVipGuideDialog(String filePath, int type) {
        if (vipAdDialog == null) {
            vipAdDialog = new OpenVipDialog(mActivity, vipUrl);
        }
        if (freeRecoverDialog == null) {
            freeRecoverDialog = new VipGuideDialog(mActivity);
        }
        freeRecoverDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                // The local variable hides the field; it is the combo URL built from the field,
                // and an empty result means no page is opened.
                String vipUrl = SchemeUrls.vipComboUrl(getVipUrl(ZipRecoverListOldActivity.this));
                if (TextUtils.isEmpty(vipUrl)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // The loading dialog only shows for the two video ad types stored in preferences,
                // and it closes itself after 5000 ms.
                String adFreeType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(adFreeType) || "video_incentive".equals(adFreeType)) {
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
                // Users who are not logged in are sent to the login URL; logged-in users get the
                // experience-VIP flag and timestamp recorded before the app store opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(loginUrl));
                    startActivity(intent);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppHelper.openAppStore(getHostActivity(ZipRecoverListOldActivity.this));
                }
            }

            @Override
            public void cancel() {
            }
        }, type, "RECOVER_zip");
        vipAdDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String vipUrl = SchemeUrls.vipComboUrl(getVipUrl(ZipRecoverListOldActivity.this));
                if (TextUtils.isEmpty(vipUrl)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                getFreeRecoverDialog(ZipRecoverListOldActivity.this).show();
            }
        });
        // The offer dialog was built with the vipUrl of the time it was created, so the current
        // value is set again on every call.
        vipAdDialog.setContent(filePath);
        vipAdDialog.setSource(vipUrl);
        vipAdDialog.show();
    }

    /***
     * 滚动相应的位置
     *
     * @param updatedY 预计当前滚动的位置
     */
    private void scrollByRatio(float updatedY) {
        // Scrolling during a layout pass is skipped, since the RecyclerView cannot scroll then.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        final int verticalScrollRange = recyclerView.computeVerticalScrollRange();
        final int verticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        // Converts thumb travel to content travel: the scrollable content length divided by the
        // track the thumb can move along. For example, a range of 5000, an extent of 1000 and a
        // 100 px thumb give 4000/900 ≈ 4.44, so a 30 px drag moves the list 133 px.
        float rangeRatio = (verticalScrollRange - verticalScrollExtent) * 1f / (verticalScrollExtent - scrollBar.getHeight());
        int rangeY = (int) (rangeRatio * updatedY);
        try {

            // The distance counted in rows; a zero item height throws ArithmeticException, which
            // the catch below absorbs, and the drag is then ignored.
            int h = rangeY / fileAdapter.getItemHeight();
            // Jumps under 40 rows scroll smoothly by pixels; larger ones jump straight to the row
            // that many places past the first visible one.
            if (Math.abs(h) < 40) {
                recyclerView.scrollBy(0, rangeY);
            } else {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstItemPosition + h);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 重置滚动条位置
     */
    private void updateScrollBar() {
        final int verticalScrollRange = recyclerView.computeVerticalScrollRange();
        final int verticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        final int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        // The track length the thumb can travel, which is the visible list height minus the thumb
        // height.
        final int scrollBarHeight = verticalScrollExtent - scrollBar.getHeight();
        // The reverse of scrollByRatio: the thumb sits at offset / (range − extent) along the
        // track. For example, an offset of 2000 with a range of 5000, an extent of 1000 and a
        // track of 900 puts it at 450.
        scrollBar.setY(scrollBarHeight * 1f / (verticalScrollRange - verticalScrollExtent) * verticalScrollOffset);
    }

    /**
     * A box fires onCheckedChanged only if it was unchecked, so each group that really changes
     * resets its field and calls applyFilter, and if all four were already on nothing is filtered
     * again.
     */
    private void resetFilterChecks() {
        sortCheck.setChecked(true);
        timeAllCheck.setChecked(true);
        sizeAllCheck.setChecked(true);
        formatAllCheck.setChecked(true);
    }

    /***
     * 获取可免费使用的文件个数
     */
    private void restoreFreeHint() {
        // Read again from the current intent, so after onNewIntent the free count comes from the
        // new extras.
        freeNum = getIntent().getIntExtra("key_free_num", 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeNum = 0;
        }
        fileAdapter.setFreeCount(freeNum);
        // Only the first freeNum rows carry the free marking, so only those rows are redrawn.
        for (int i = 0; i < freeNum; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        freeHintLayout.setVisibility(View.VISIBLE);
        if (SimplifyUtil.checkIsGoh()) {
            freeHintLayout.setVisibility(View.GONE);
        } else {
            if (freeNum > 0 && SchemeUrls.isVipEnabled()) {
                freeHintLayout.setVisibility(View.VISIBLE);
                freeNumText.setText("当前可免费试用列表中的前" + freeNum + "");
            } else {
                freeHintLayout.setVisibility(View.GONE);
            }
        }
    }

    private void hideFreeHint() {
        // The old count is kept because freeNum is zeroed first, and the loop still has to redraw
        // the rows that used to be free.
        int count = freeNum;
        freeNum = 0;
        fileAdapter.setFreeCount(freeNum);
        for (int i = 0; i < count; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        freeHintLayout.setVisibility(View.GONE);
    }

    /**
     * Filters always start from the view model's full scan list, not from the adapter's current
     * rows, so one filter never narrows an earlier result; the presenter answers through a view
     * callback.
     */
    private void applyFilter() {
        drawerLayout.closeDrawers();
        showLoading();
        mPresenter.filterFiles(scanViewModel.getFileList(),
                sortType,
                startTime,
                endTime,
                minSize,
                maxSize,
                formatFilter,
                defaultFilter);
    }

    private void initScanViewModel() {
        // The factory gets the application, so the model does not depend on the activity instance.
        viewModelProvider = ViewModelProviders.of(this, new ScanViewModel.RecoverViewModelFactory(AppHolder.getApplication()));
        scanViewModel = viewModelProvider.get(ScanViewModel.class);
        scanViewModel.getScanState().observeForever(scanListener);
        scanViewModel.init();
        // The observer is attached before init and the scan type are set, so it sees every state
        // those calls post.
        scanViewModel.setScanType("zip", childType);
        List<String> videoTypes = new ArrayList<>();
        // With no configured format every archive extension is scanned; otherwise only the one
        // configured value, in lower case, is scanned.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("")) {
            videoTypes.addAll(ArrayUtils.asList(FileExtensions.ARCHIVE_EXTS));
        } else {
            videoTypes.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFormats(videoTypes);
        mPresenter.prepareScan();
    }

    private void unregisterScanObserver() {
        // Called on confirmed exit, before finish: the observer is detached and the running scan
        // is stopped.
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.stopScan();
    }

    /**
     * Puts the page back into its scanning state: progress 0, edit mode off, result list and
     * selections cleared, toolbar actions hidden and any result dialog closed.
     */
    private void resetScanUi() {
        progressText.setText("0");
        progressText2.setText("");
        progressBar.setProgress(0);
        editMode = false;
        // The right-hand label is cleared 200 ms later, after the calls that follow have run.
        rightText.postDelayed(() -> rightText.setText(""), 200);
        scanStatusText.setText("");
        scanViewModel.clearData();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        rescanText.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        recoverText.setText("" + unitSuffix);
        recoverText2.setText(""  + unitSuffix);

        selectNumText.setText("");
        selectNumText.setVisibility(View.GONE);
        selectNumText2.setVisibility(View.GONE);
        // Passing 0 resets the bottom bar and the search panel's count to "nothing selected".
        removeItem(0);
        scanViewModel.unselectAll();
        if (scanResultDialog != null) {
            scanResultDialog.dismiss();
        }
    }

    /**
     * Restarts the animation and the scan with the current scanPaths; the observer's START_SCAN
     * branch clears the old results.
     */
    public void restartScan() {
        showScanAnimation();
        scanViewModel.setScanPaths(scanPaths);
        scanViewModel.startScan();
    }

    /**
     * The finish animation is hidden and, if it is still playing, cancelled so only the looping
     * scan animation shows.
     */
    private void showScanAnimation() {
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

    private void showFinishAnimation() {
        scanAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setImageAssetsFolder("images");
        // Plays once, since no loop is set, unlike the scan animation.
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    @Override
    public void initToolbar() {
        // The scan-result ad is set up early, under the same flag checks that END_SCAN and STOP
        // use before they post it.
        if (!SimplifyUtil.checkIsGoh()
                && !SimplifyUtil.checkMode()
                && SimplifyUtil.isShowAdRecoverComplete()) {
            EventBus.getInstance().post(new InitScanResultAdEvent(15, this));
        }
        StatusBarUtil.setTranslucent(this);
        // The extras are read before changStatusDark, since the dark-mode flag comes from them.
        getBundleData();
        changStatusDark(darkMode);
    }

    @Override
    public void inject() {
        // A presenter that is already set is kept, so only a missing one is created here.
        if (mPresenter == null) {
            mPresenter = new RecoverPresenter();
        }
    }

    /**
     * 处理单选后返回的结果
     *
     * @param resultCode  Activity.RESULT_OK 或者 Activity.RESULT_CANCELED
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose URI uses the "file" scheme are handled, and their path is stored in
        // selectedPath.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                selectedPath = uri.getPath();
                Toast.makeText(this, selectedPath + "11111", Toast.LENGTH_SHORT).show();
                return;
            }
            int sdkInt = Build.VERSION.SDK_INT;
        }
    }

    @Override
    public void hideEmptyView() {
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        mPresenter.setScanPaths(scanPaths);
        resetScanUi();
        recyclerView.postDelayed(() -> restartScan(), 500);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        long now = System.currentTimeMillis();
        // Only newly checked boxes act; the unchecks that setSingleCheck causes come back here
        // with isChecked false and are ignored, so they do not cascade.
        if (isChecked) {
            if (buttonView.getId() == R.id.ck_sort) {
                setSingleCheck(sortCheck, sortChecks);
                sortType = -1;
            } else if (buttonView.getId() == R.id.ck_l2s) {
                setSingleCheck(sortLargeToSmallCheck, sortChecks);
                sortType = 0;
            } else if (buttonView.getId() == R.id.ck_s2l) {
                setSingleCheck(sortSmallToLargeCheck, sortChecks);
                sortType = 1;
            } else if (buttonView.getId() == R.id.ck_time_l2s) {
                setSingleCheck(timeLargeToSmallCheck, sortChecks);
                sortType = 2;
            } else if (buttonView.getId() == R.id.ck_time_s2l) {
                setSingleCheck(timeSmallToLargeCheck, sortChecks);
                sortType = 3;
            } else if (buttonView.getId() == R.id.ck_time_all) {
                setSingleCheck(timeAllCheck, timeChecks);
                timeFilterLayout.setVisibility(View.GONE);
                startTime = 0;
                endTime = now;
            } else if (buttonView.getId() == R.id.ck_time_7) {
                setSingleCheck(time7DaysCheck, timeChecks);
                timeFilterLayout.setVisibility(View.GONE);
                // 7 days is 604,800,000 ms, which still fits in int arithmetic.
                startTime = now - 1000*60*60*24*7;
                endTime = now;
            } else if (buttonView.getId() == R.id.ck_time_30) {
                setSingleCheck(time30DaysCheck, timeChecks);
                timeFilterLayout.setVisibility(View.GONE);
                // The long literal is needed because 30 days is 2,592,000,000 ms, beyond int
                // range; this choice covers from 30 days ago up to 7 days ago, leaving out the
                // last week.
                startTime = now - 1000l*60*60*24*30;
                endTime = now - 1000*60*60*24*7;
            } else if (buttonView.getId() == R.id.ck_time_over_30) {
                timeFilterLayout.setVisibility(View.GONE);
                setSingleCheck(timeOver30Check, timeChecks);
                startTime = 0;
                // Covers everything older than 30 days, since the start 0 is the epoch.
                endTime = now - 1000l*60*60*24*30;
            } else if (buttonView.getId() == R.id.ck_time_diy) {
                setSingleCheck(timeCustomCheck, timeChecks);
                timeFilterLayout.setVisibility(View.VISIBLE);
                startTimeText.setText("");
                endTimeText.setText("");
                startTime = 0;
                endTime = System.currentTimeMillis();
                // Returns before applyFilter: custom dates are picked in the time panel and
                // applied by tv_time_sure.
                return;
            } else if (buttonView.getId() == R.id.ck_size_all) {
                setSingleCheck(sizeAllCheck, sizeChecks);
                minSize = 0;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_size_1m) {
                setSingleCheck(size1MCheck, sizeChecks);
                minSize = 0;
                // 1024 * 1024 is 1,048,576 bytes; the size bands are 0–1, 1–5, 5–10 and over 10
                // times that.
                maxSize = 1024 * 1024;
            } else if (buttonView.getId() == R.id.ck_size_5m) {
                setSingleCheck(size5MCheck, sizeChecks);
                minSize = 1024 * 1024;
                maxSize = 1024 * 1024 * 5;
            } else if (buttonView.getId() == R.id.ck_size_10m) {
                setSingleCheck(size10MCheck, sizeChecks);
                minSize = 1024 * 1024 * 5;
                maxSize = 1024 * 1024 * 10;
            } else if (buttonView.getId() == R.id.ck_size_over_10m) {
                setSingleCheck(sizeOver10MCheck, sizeChecks);
                minSize = 1024 * 1024 * 10;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_format_all) {
                setSingleCheck(formatAllCheck, formatChecks);
                formatFilter = "";
            } else if (buttonView.getId() == R.id.ck_format_zip) {
                setSingleCheck(formatZipCheck, formatChecks);
                formatFilter = "zip";
            } else if (buttonView.getId() == R.id.ck_format_7z) {
                setSingleCheck(format7zCheck, formatChecks);
                formatFilter = "7z";
            } else if (buttonView.getId() == R.id.ck_format_wim) {
                setSingleCheck(formatWimCheck, formatChecks);
                formatFilter = "wim";
            } else if (buttonView.getId() == R.id.ck_format_zipx) {
                setSingleCheck(formatZipxCheck, formatChecks);
                formatFilter = "zipx";
            } else if (buttonView.getId() == R.id.ck_format_xpi) {
                setSingleCheck(formatXpiCheck, formatChecks);
                formatFilter = "xpi";
            } else if (buttonView.getId() == R.id.ck_format_ods) {
                setSingleCheck(formatOdsCheck, formatChecks);
                formatFilter = "ods";
            } else if (buttonView.getId() == R.id.ck_format_rar) {
                setSingleCheck(formatRarCheck, formatChecks);
                formatFilter = "rar";
            } else if (buttonView.getId() == R.id.ck_format_tar) {
                setSingleCheck(formatTarCheck, formatChecks);
                formatFilter = "tar";
            } else if (buttonView.getId() == R.id.ck_format_swm) {
                setSingleCheck(formatSwmCheck, formatChecks);
                formatFilter = "swm";
            } else if (buttonView.getId() == R.id.ck_format_jar) {
                setSingleCheck(formatJarCheck, formatChecks);
                formatFilter = "jar";
            } else if (buttonView.getId() == R.id.ck_format_odt) {
                setSingleCheck(formatOdtCheck, formatChecks);
                formatFilter = "odt";
            } else if (buttonView.getId() == R.id.ck_format_epub) {
                setSingleCheck(formatEpubCheck, formatChecks);
                formatFilter = "epub";
            }
            applyFilter();
        }
    }

    /**
     * Makes one group act as a radio group: the chosen box becomes unclickable, so a tap cannot
     * uncheck it, and the others are cleared and made clickable again.
     */
    public void setSingleCheck(CheckBox view, List<CheckBox> list) {
        for (CheckBox check : list) {
            if (check == view) {
                check.setClickable(false);
            } else {
                check.setChecked(false);
                check.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.ll_setting) {
            return;
        } else if (v.getId() == R.id.tv_starttime) {
            //时间选择器
            new TimePickerBuilder(this, (date, view1) -> {
                // The start date becomes the start of its day and must not fall after the current
                // end time; otherwise it is turned down with a toast and nothing changes.
                if (AppHelper.getDayStart(date) > endTime) {
                    showToast("请选择正确的最晚时间");
                    return;
                }
                startTimeText.setText(DateFormatUtil.formatDate(date.getTime()));
                startTime = AppHelper.getDayStart(date);
            }).build().show();
        } else if (v.getId() == R.id.tv_endtime) {
            //时间选择器
            new TimePickerBuilder(this, (date, view1) -> {
                // The end date is checked against the start time using its raw time, but it is
                // stored as the end of its day, so the chosen day is fully included.
                if (date.getTime()  < startTime) {
                    showToast("请选择正确的最晚时间");
                    return;
                }
                endTimeText.setText(DateFormatUtil.formatDate(date.getTime()));
                endTime = AppHelper.getDayEnd(date);
            }).build().show();
        }  else if ( v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.tv_clear) {
            resetFilterChecks();
        } else if (v.getId() == R.id.tv_sure) {
            applyFilter();

        } else if (v.getId() == R.id.tv_time_sure) {
            applyFilter();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title) {
            showExitDialog();
        } else if (v.getId() == R.id.tv_right) {
            // The first press stops the scan and enters edit mode; every later press toggles
            // select-all and asks the presenter to recount through onImageSelected.
            if (!editMode) {
                stopScanAnimation();
                filterText.setVisibility(View.VISIBLE);
                scanStatusText.setText("");
                scanViewModel.stopScan();
                rightText.setText("");
                rescanText.setVisibility(View.VISIBLE);
                editMode = true;
            } else {
                if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                    showToast("");
                    return;
                }
                allSelected = !allSelected;
                if (allSelected) {
                    rightText.setText("");
                    scanViewModel.selectAll();
                    onImageSelected((ImageInfo) null, 0);
                } else {
                    rightText.setText("");
                    scanViewModel.unselectAll();
                    onImageSelected((ImageInfo) null, 0);
                }
            }
        } else if (v.getId() == R.id.tv_rescan) {
            showRescanDialog();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            vipUrl = "";
            // Recover, share and delete all go through the same check on the adapter's rows, with
            // operation codes 1, 3 and 2, which showFilterResult tells apart.
            mPresenter.checkSelectedFiles(fileAdapter.getData(),
                    1,
                    freeNum);
        } else if (v.getId() == R.id.ll_share) {
            vipUrl = "";
            mPresenter.checkSelectedFiles(fileAdapter.getData(),
                    3,
                    freeNum);
        } else if (v.getId() == R.id.ll_delete) {
            vipUrl = "";
            mPresenter.checkSelectedFiles(fileAdapter.getData(),
                    2,
                    freeNum);
        }else if (v.getId() == R.id.tv_filter) {
            // The drawer only opens once there are scan results to filter.
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }
            drawerLayout.openDrawer(Gravity.END);
            // endTime was fixed earlier, so it is refreshed to now; otherwise files found since
            // then would fall outside the "all time" range.
            if (timeAllCheck.isChecked()) {
                endTime = System.currentTimeMillis();
            }
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.iv_search) {
            if (fileSearchHelper!=null){
                fileSearchHelper.showSearchLayout();
                fileSearchHelper.showSearch(this,fileList);
            }
        } else if (v.getId() == R.id.tv_go_vip) {
            SchemeNavigator.openVipCombo(this,vipUrl);
        } else if (v.getId() == R.id.iv_hit_close) {
            freeHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming leaves the page: unless the Goh or check mode is on, it posts an exit ad chosen
     * by sourceType, then detaches the scan observer and finishes.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new BaseDialog(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "", "");
        }
        exitDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                getExitDialog(ZipRecoverListOldActivity.this).dismiss();
            }

            @Override
            public void onRightClick() {
                getExitDialog(ZipRecoverListOldActivity.this).dismiss();
                if (!SimplifyUtil.checkIsGoh()) {
                    if (!SimplifyUtil.checkMode()) {
                        if (getSourceType(ZipRecoverListOldActivity.this) == 1) {
                            EventBus.getInstance().post(new ShowAdEvent(6, "RECOVER_zip"));
                        } else if (getSourceType(ZipRecoverListOldActivity.this) == 3) {
                            EventBus.getInstance().post(new ShowAdEvent(8, "RECOVER_zip"));
                        } else {
                            EventBus.getInstance().post(new ShowAdEvent(7, "RECOVER_zip"));
                        }
                    }
                }
                unregisterScanObserverOf(ZipRecoverListOldActivity.this);
                finish();
            }
        });

        exitDialog.show();
    }

    @Override
    public void onDestroy() {
        // observeForever is not removed on its own at destroy, so the observer is detached here
        // before the model is released.
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.release();
        if (fileSearchHelper!=null){
            fileSearchHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back press, an open search panel is closed first; otherwise the exit dialog asks
        // for confirmation, and super is not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fileSearchHelper!=null){
                if (fileSearchHelper.isSearchVisible()){
                    fileSearchHelper.hideSearchLayout();
                    fileSearchHelper.exitSearchMode();
                }else {
                    showExitDialog();
                }
            }else {
                showExitDialog();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming resets the UI and scan state and then starts the same scan paths again.
     */
    private void showRescanDialog() {
        if (rescanDialog == null) {
            rescanDialog = new BaseDialog(mActivity, "", "", "");
        }
        rescanDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                getRescanDialog(ZipRecoverListOldActivity.this).dismiss();
            }

            @Override
            public void onRightClick() {
                getRescanDialog(ZipRecoverListOldActivity.this).dismiss();
                resetScanUiOf(ZipRecoverListOldActivity.this);
                showScanAnimationOf(ZipRecoverListOldActivity.this);
                restartScan();
            }
        });
        rescanDialog.show();
    }

    /**
     * Despite its name this is the delete confirmation: its text uses selectedFileCount, and
     * confirming calls deleteFiles on the given files.
     */
    private void showRecoverAllDialog(List<FileSelectBean> data) {
        String content = "" + selectedFileCount + "个压缩包吗？";
        if (recoverAllDialog == null) {
            recoverAllDialog = new DeleteConfirmDialog(mActivity, content, "", "");
        }
        recoverAllDialog.setContent(content);
        recoverAllDialog.setOnDialogClickListener(new DeleteConfirmDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                getExportDialog(ZipRecoverListOldActivity.this).dismiss();
            }

            @Override
            public void onRightClick() {
                getExportDialog(ZipRecoverListOldActivity.this).dismiss();
                ((RecoverPresenter) getPresenterRef(ZipRecoverListOldActivity.this)).deleteFiles(data);
            }
        });
        recoverAllDialog.show();
    }

    /**
     * 恢复选中的文件
     */
    private void showRecoverSelectedDialog(List<FileSelectBean> data) {
        String content = ""  +
                unitSuffix
                + "选中压缩包吗？";
        if (selectConfirmDialog == null) {
            selectConfirmDialog = new BaseDialog(mActivity, content, "", "");
        }
        selectConfirmDialog.setContent(content);
        selectConfirmDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                getSelectConfirmDialog(ZipRecoverListOldActivity.this).dismiss();
            }

            @Override
            public void onRightClick() {
                getSelectConfirmDialog(ZipRecoverListOldActivity.this).dismiss();
                ((RecoverPresenter) getPresenter(ZipRecoverListOldActivity.this)).recoverFiles(data, getScanType(ZipRecoverListOldActivity.this), "");
            }
        });
        selectConfirmDialog.show();
    }

    /**
     * Called from initToolbar and onNewIntent; with no extras every field keeps its current value,
     * and each key missing from the extras falls back to the default shown.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Holds the list that buildBundle stored under "key_for_paths"; a missing key leaves
            // scanPaths null, which hideEmptyView replaces with the storage root.
            scanPaths = (List<String>) extras.getSerializable("key_for_paths");
            title = extras.getString("key_title");
            scanType = extras.getInt("key_type", 0);
            darkMode = extras.getBoolean("key_for_dark", false);
            sourceType = extras.getInt("key_source_type", 2);
            childType = extras.getString("key_child_type", "clear_all");
            freeNum = extras.getInt("key_free_num", 0);

            if (scanType == 0) {
                unitSuffix = "";
            }
        }
    }

    /**
     * The dialog and its listener are created once; later calls only change the text before it
     * shows.
     */
    private void showAdFreeDialog(String content) {
        if (adFreeDialog == null) {
            adFreeDialog = new MaxNumVipDialog(this);
            adFreeDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String vipUrl = SchemeUrls.vipComboUrl(getVipUrl(ZipRecoverListOldActivity.this));
                    if (TextUtils.isEmpty(vipUrl)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {

                    String adFreeType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(adFreeType) || "video_incentive".equals(adFreeType)) {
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
        adFreeDialog.setContent(content);
        adFreeDialog.show();
    }

    @Override
    public void removeItem(int size) {
        if (fileSearchHelper!=null){
            // The search panel is kept on the same selection count as the main list.
            fileSearchHelper.updateSelectedCount(size,this);
        }
        selectedFileCount = size;

        if (size <= 0) {
            selectNumText.setVisibility(View.GONE);
            selectNumText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectNumText.setVisibility(View.VISIBLE);
            selectNumText2.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectNumText.setText("(" + size + ")");
            selectNumText2.setText("(" + size + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            // Sharing handles only one file, so the share action is greyed out again once two or
            // more are selected.
            if (size > 1) {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
        }
    }

    @Override
    public void showSelectedCount(int count) {
        String content = "" + unitSuffix + count + "";
        if (rightText.getText().toString().equals("")) {
            rightText.setText("");
        }
        allSelected = false;
        removeItem(0);
        // Only rows that were selected are redrawn.
        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean localVideoBean = fileAdapter.getData().get(i);
            if (localVideoBean != null && localVideoBean.isSelected()) {
                localVideoBean.setSelected(false);
                fileAdapter.notifyItemChanged(i);
            }
        }
        if (fileSearchHelper!=null){
            fileSearchHelper.deselectAllItems();
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 5, content, "recover_success_recover", count, ratingDialog);
    }

    @Override
    public void showShareResult(List<FileSelectBean> data) {
        showRecoverSelectedDialog(data);
    }

    @Override
    public void showEmptyView() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }


    @Override
    public void onImageSelected(ImageInfo imageInfo, int id) {
        mPresenter.countSelected(fileAdapter.getData());
    }

    @Override
    public void onFileSelected(FileSelectBean fileItem, int id) {
        mPresenter.countSelected(fileAdapter.getData());
    }

    @Override
    public void showFileList(List<FileSelectBean> fileSelectBeans) {
        // The free-trial marking comes back only for the unfiltered first-load view (no sort, no
        // size limits, no format); any other filter turns it off, since row positions no longer
        // match the free rows. The time range is not part of this test.
        if (((sortType == -1
                && firstLoad
                && minSize == 0
                && maxSize == -1)
                && formatFilter.equals(""))) {
            restoreFreeHint();
        } else {
            hideFreeHint();
        }
        // An empty result swaps in the empty layout and refreshes the adapter at once; a non-empty
        // one is posted to the RecyclerView's queue.
        if (ListUtils.isNullOrEmpty(fileSelectBeans)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            fileAdapter.refreshData(fileSelectBeans);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            try {
                recyclerView.post(() -> fileAdapter.refreshData(fileSelectBeans));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        allSelected = false;
        picNumText.setText("" + fileSelectBeans.size());
        picNumText1.setText("" + fileSelectBeans.size());
        rightText.setText("");
        // After each filter nothing stays selected, and the recount resets the bottom bar.
        scanViewModel.unselectAll();
        onImageSelected((ImageInfo) null, 0);
    }

    @Override
    public void refreshFileList(List<FileSelectBean> data) {
        String tip = "" + data.size() + "";
        removeItem(0);
        for (FileSelectBean bean : data) {
            fileAdapter.remove(bean);
        }
        if (fileSearchHelper != null) {
            fileSearchHelper.removeSelectedFromList();
        }
        picNumText.setText("" + fileAdapter.getData().size());
        picNumText1.setText("" + fileAdapter.getData().size());
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 5, tip, "recover_success_delete_files", data.size(), ratingDialog);
    }

    @Override
    public void showImageList(List<ImageInfo> imageInfos) {
        // Only flips allSelected; both branches set the same empty label.
        allSelected = !allSelected;
        if (allSelected) {
            rightText.setText("");
        } else {
            rightText.setText("");
        }
    }

    @Override
    public void enterSelectMode() {
        // A non-cancellable dialog from the dialog_filter layout is created once and reused;
        // exitSelectMode closes it.
        if (filterDialog==null){
            View view = LayoutInflater.from(ZipRecoverListOldActivity.this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(ZipRecoverListOldActivity.this).setView(view).create();
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void exitSelectMode() {
        if (filterDialog!=null){
            filterDialog.dismiss();
        }
    }

    @Override
    public void showMoveResult(List<FileSelectBean> data) {
        showRecoverAllDialog(data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, so later getIntent reads, as in restoreFreeHint,
        // see its extras.
        this.setIntent(intent);
        getBundleData();
    }

    @Override
    public void showSavedPath(String pickerSrc) {

    }

    @Override
    public void showDeleteDialog() {

    }

    @Override
    public void onImageDeselected(ImageInfo imageInfo, int id) {

    }

    @Override
    public void updateItemPath(String mFilePath, int type) {
        // The presenter's path and type are passed on to the VIP-offer dialog.
        showVipGuideDialog(mFilePath, type);
    }

    @Override
    public void hideBottomBar() {
        // The free hint and the free marking are dropped only when the Goh check is on.
        if (SimplifyUtil.checkIsGoh()) {
            hideFreeHint();
        }
    }

    @Override
    public void resetSelection() {
        // Shows the filter-button guide and writes 0 to the first-guide preference, the same as
        // the scan-result dialog's confirm handler.
        NewbieGuide.with(this).setLabel("guide1").alwaysShow(true)
                .addGuidePage(GuidePage.newInstance().addHighLight(filterText)
                        .setLayoutRes(R.layout.view_guide_filter)).show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    @Override
    public void showFilterResult(List<FileSelectBean> fileSelectBeans, int operateType) {
        if (operateType == 3) {
            if (ListUtils.isNullOrEmpty(fileSelectBeans)) {
                showToast("请先选择需要分享的文件");
                return;
            }
            if (fileSelectBeans.size() == 1) {
                EventBus.getInstance().post(new ShareFileEvent(this, fileSelectBeans.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个文件");
            }
        } else if (operateType == 2) {
            if (ListUtils.isNullOrEmpty(fileSelectBeans)) {
                showToast("请先选择需要删除的文件");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                // When the delete ad is on and no free non-VIP deletes are left, and neither the
                // Goh check nor check mode is on, the VIP guide opens with type 16 instead of the
                // delete confirmation.
                if (!SimplifyUtil.checkMode()
                        && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showVipGuideDialog("", 16);
                } else {
                    showRecoverAllDialog(fileSelectBeans);
                }
            } else {
                showRecoverAllDialog(fileSelectBeans);
            }
        } else {
            if (ListUtils.isNullOrEmpty(fileSelectBeans)) {
                showToast("" + unitSuffix + "");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode()
                        && SimplifyUtil.isShowAdFreeReorecover() && fileSelectBeans.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showAdFreeDialog("您当前最多可免费" + unitSuffix + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverSelectedDialog(fileSelectBeans);
                }
            } else {
                showRecoverSelectedDialog(fileSelectBeans);
            }
        }
    }

    @Override
    public void showSelectedFiles(List<FileSelectBean> data) {
        if (ListUtils.isNullOrEmpty(data)) {
            showToast("" + unitSuffix + "");
            return;
        }
        // Applies the same recover limit as showFilterResult; the Goh check skips it.
        if (!(data == null || data.size() <= 0)) {
            if (!SimplifyUtil.checkIsGoh()) {
                if (data.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showAdFreeDialog("您当前最多可免费" + unitSuffix + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverSelectedDialog(data);
                }
            } else {
                showRecoverSelectedDialog(data);
            }
        }
    }

    @Override
    public void showRenamedFiles(List<FileSelectBean> data) {
        // Only a single file is handed to the share event; any other count shows the one-file
        // toast.
        if (data.size() == 1) {
            EventBus.getInstance().post(new ShareFileEvent(this, data.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }

    }

    @Override
    public void setCurrentPosition(int total) {
        // This total is the denominator the observer uses for scan progress, so progress stays
        // frozen until it is set.
        totalCount = total;
        String msg = "total:" + totalCount;
    }

    @Override
    public void finishPage() {

    }

    @Override
    public void setProgress2(int total) {
        // Shows the ad-free dialog with the given number as the free limit.
        showAdFreeDialog("您当前最多可免费" + unitSuffix + total + "");
    }

    @Override
    public boolean isSelecting() {
        return false;
    }

    private void showScanResultDialog() {
        // The dialog and its confirm handler are created once; the count and texts are filled in
        // each time it shows, and it cannot be dismissed with back.
        if (null == scanResultDialog) {
            scanResultDialog = new RecoverSuccessDialog(this);
            scanResultDialog.setOnConfirmListener(new RecoverSuccessDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming shows the filter-button guide only the first time, then writes 0
                    // to the preference that tracks it.
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) {
                        NewbieGuide.with(ZipRecoverListOldActivity.this).setLabel("guide1").alwaysShow(true)
                                .addGuidePage(GuidePage.newInstance().addHighLight(getFilterText(ZipRecoverListOldActivity.this))
                                        .setLayoutRes(R.layout.view_guide_filter)).show();
                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }

                }
            });
        }
        int count = fileAdapter.getData().size();
        scanResultDialog.setContentText(scanFinishText + count + "");
        scanResultDialog.setHitText(filterTipText);
        scanResultDialog.setCancelable(false);
        scanResultDialog.show();
    }

    private void stopScanAnimation() {
        // The looping animation is cancelled only if it is running, and the one-shot finish
        // animation replaces it.
        if (scanAnimView != null && scanAnimView.isAnimating()) {
            scanAnimView.cancelAnimation();
        }
        showFinishAnimation();
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    /**
     * The static accessors below give the observer, lambdas and anonymous listeners explicit
     * access to instance state through the activity passed in.
     */
    public static int getTotalCount(ZipRecoverListOldActivity activity) {
        return activity.totalCount;
    }

    public static TextView getProgressText(ZipRecoverListOldActivity activity) {
        return activity.progressText;
    }

    public static TextView getProgressText2(ZipRecoverListOldActivity activity) {
        return activity.progressText2;
    }

    public static ProgressBar getProgressBar(ZipRecoverListOldActivity activity) {
        return activity.progressBar;
    }

    public static TextView getRightText(ZipRecoverListOldActivity activity) {
        return activity.rightText;
    }

    public static void stopScanAnimationOf(ZipRecoverListOldActivity activity) {
        activity.stopScanAnimation();
    }

    public static String getScanFinishText(ZipRecoverListOldActivity activity) {
        return activity.scanFinishText;
    }

    public static RelativeLayout getToolbarLayout(ZipRecoverListOldActivity activity) {
        return activity.toolbarLayout;
    }

    public static String getFilterTipText(ZipRecoverListOldActivity activity) {
        return activity.filterTipText;
    }

    public static void showScanResultDialogOf(ZipRecoverListOldActivity activity) {
        activity.showScanResultDialog();
    }

    public static LinearLayout getFreeHintLayout(ZipRecoverListOldActivity activity) {
        return activity.freeHintLayout;
    }

    public static int getFreeNum(ZipRecoverListOldActivity activity) {
        return activity.freeNum;
    }

    public static boolean isScanComplete(ZipRecoverListOldActivity activity) {
        return activity.scanComplete;
    }

    public static LinearLayout getTopBottomLayout(ZipRecoverListOldActivity activity) {
        return activity.topBottomLayout;
    }

    public static void updateScrollBarOf(ZipRecoverListOldActivity activity) {
        activity.updateScrollBar();
    }

    public static String getVipUrl(ZipRecoverListOldActivity activity) {
        return activity.vipUrl;
    }

    public static BaseDialog getSelectConfirmDialog(ZipRecoverListOldActivity activity) {
        return activity.selectConfirmDialog;
    }

    public static PraiseDialog getRatingDialog(ZipRecoverListOldActivity activity) {
        return activity.ratingDialog;
    }

    public static FeedbackDialog getFeedbackDialog(ZipRecoverListOldActivity activity) {
        return activity.feedbackDialog;
    }

    public static int getScanType(ZipRecoverListOldActivity activity) {
        return activity.scanType;
    }

    /**
     * Returns the same presenter as getPresenterRef.
     */
    public static BasePresenter getPresenter(ZipRecoverListOldActivity activity) {
        return activity.mPresenter;
    }

    /**
     * Returns the same host activity as getBaseActivity.
     */
    public static AbstractSimpleActivity getHostActivity(ZipRecoverListOldActivity activity) {
        return activity.mActivity;
    }

    public static VipGuideDialog getFreeRecoverDialog(ZipRecoverListOldActivity activity) {
        return activity.freeRecoverDialog;
    }

    public static BaseDialog getExitDialog(ZipRecoverListOldActivity activity) {
        return activity.exitDialog;
    }

    public static int getSourceType(ZipRecoverListOldActivity activity) {
        return activity.sourceType;
    }

    public static void unregisterScanObserverOf(ZipRecoverListOldActivity activity) {
        activity.unregisterScanObserver();
    }

    public static TextView getFilterText(ZipRecoverListOldActivity activity) {
        return activity.filterText;
    }

    public static BaseDialog getRescanDialog(ZipRecoverListOldActivity activity) {
        return activity.rescanDialog;
    }

    public static void resetScanUiOf(ZipRecoverListOldActivity activity) {
        activity.resetScanUi();
    }

    public static GoAppStoreDialog getVipDialog(ZipRecoverListOldActivity activity) {
        return activity.vipDialog;
    }

    public static void showScanAnimationOf(ZipRecoverListOldActivity activity) {
        activity.showScanAnimation();
    }

    /**
     * Returns recoverAllDialog, which is the delete confirmation.
     */
    public static DeleteConfirmDialog getExportDialog(ZipRecoverListOldActivity activity) {
        return activity.recoverAllDialog;
    }

    public static BasePresenter getPresenterRef(ZipRecoverListOldActivity activity) {
        return activity.mPresenter;
    }

    public static ScanViewModel getScanViewModel(ZipRecoverListOldActivity activity) {
        return activity.scanViewModel;
    }

    public static TextView getRescanText(ZipRecoverListOldActivity activity) {
        return activity.rescanText;
    }

    public static TextView getScanStatusText(ZipRecoverListOldActivity activity) {
        return activity.scanStatusText;
    }

    public static FileSelectAdapter getFileAdapter(ZipRecoverListOldActivity activity) {
        return activity.fileAdapter;
    }

    public static List getFileList(ZipRecoverListOldActivity activity) {
        return activity.fileList;
    }

    public static RecyclerView getRecyclerView(ZipRecoverListOldActivity activity) {
        return activity.recyclerView;
    }

    public static LinearLayout getEmptyLayout(ZipRecoverListOldActivity activity) {
        return activity.emptyLayout;
    }

    public static AbstractSimpleActivity getBaseActivity(ZipRecoverListOldActivity activity) {
        return activity.mActivity;
    }

    public static TextView getPicNumText(ZipRecoverListOldActivity activity) {
        return activity.picNumText;
    }

    public static TextView getPicNumText1(ZipRecoverListOldActivity activity) {
        return activity.picNumText1;
    }

    /**
     * The list reference itself is stored, not a copy, so later changes to the caller's list show
     * up here too.
     */
    public static List setFileList(ZipRecoverListOldActivity activity, List list) {
        activity.fileList = list;
        return list;
    }

    /**
     * Returns the value it stored, so the call can be used inside an expression.
     */
    public static boolean setScanComplete(ZipRecoverListOldActivity activity, boolean z) {
        activity.scanComplete = z;
        return z;
    }

    public static boolean setEditMode(ZipRecoverListOldActivity activity, boolean z) {
        activity.editMode = z;
        return z;
    }

    /**
     * Builds the launch extras that getBundleData reads back; scanDir is stored as the title, and
     * no source type is written, so sourceType falls back to 2 when only these extras are given.
     */
    public static Bundle buildBundle(List<String> paths, String scanDir, int scanType, boolean darkMode, String fileType, int freeNum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) paths);
        bundle.putString("key_title", scanDir);
        bundle.putInt("key_type", scanType);
        bundle.putBoolean("key_for_dark", darkMode);
        bundle.putString("key_child_type", fileType);
        bundle.putInt("key_free_num", freeNum);
        return bundle;
    }
}

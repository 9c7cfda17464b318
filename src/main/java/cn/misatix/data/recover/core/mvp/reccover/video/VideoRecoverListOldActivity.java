/*
 * Scans storage for video files through ScanViewModel, shows them in a four-column grid and lets
 * the user filter, select, recover, share or delete them through RecoverPresenter. Scan progress
 * arrives as ImageScan states on ScanStateListener, which pushes the view model's file list into
 * VideoAdapter and drives the progress text, the two Lottie views and the end-of-scan dialog or ad
 * event. Check boxes in a side drawer write the sort, time, size and format fields, and
 * applyFilter sends them with the full scanned list to the presenter, whose callbacks refill the
 * grid. The recover, share and delete buttons pass an operation code to checkSelectedFiles, and
 * showFilterResult branches on the same code. getBundleData fills childType, freeNum, scanPaths
 * and the title, which the view and view-model setup then read.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.manager.EventBus;
import app.base.util.ColorUtil;
import app.feedback.FeedbackDialog;
import common.data.module.recover.core.R;
import app.recover.filetype.FileExtensions;
import scan.callback.ScanView;
import app.storage.media.DateFormatUtil;
import app.storage.media.FileOpenUtil;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;
import app.preview.presenter.FilterContract;
import app.preview.presenter.RecoverPresenter;
import app.recover.dialog.RecoverSuccessDialog;
import app.picker.filter.RecoverResultNotifier;
import app.base.AppUtils;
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
import cn.misatix.data.recover.core.mvp.reccover.search.SearchFileActivity;
import cn.misatix.data.recover.core.mvp.reccover.videopreview.VideoPreviewNewActivity;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoRecoverListOldActivity extends BaseActivity<RecoverPresenter> implements FilterContract.FilterView, ScanView, CheckBox.OnCheckedChangeListener, View.OnClickListener {
    public AppBarLayout appBarLayout;
    public RelativeLayout toolbarLayout;
    public ImageView navBackIcon;
    public TextView titleText;
    public TextView rightText;
    public TextView progressText2;
    public TextView selectNumText2;
    public TextView recoverText2;
    public LinearLayout topBottomLayout;
    public LinearLayout recoverLayout;
    public TextView recoverText;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ImageView scrollbar;
    public LottieAnimationView recoverAnimView;
    public LottieAnimationView finishAnimView;

    public LinearLayout emptyLayout;
    public TextView scanStatusText;
    public TextView progressText;
    public TextView selectNumText;
    public TextView picNumText;
    public LinearLayout recoverLayout2;
    public TextView rescanText;
    public TextView percentText;
    public TextView picNumText1;
    public TextView deleteText;
    public TextView shareText;
    public ImageView bottomShareIcon;
    public ImageView bottomDeleteIcon;

    public TextView filterText;
    public LinearLayout timeLayout;
    public LinearLayout settingLayout;
    public ImageView galleryIcon;
    public ImageView searchIcon;
    public CheckBox sortCheck;
    public CheckBox sortLargeToSmallCheck;
    public CheckBox sortSmallToLargeCheck;
    public CheckBox timeLargeToSmallCheck;
    public CheckBox timeSmallToLargeCheck;
    public CheckBox timeAllCheck;
    public CheckBox time7DaysCheck;
    public CheckBox time30DaysCheck;
    public CheckBox timeOver30DaysCheck;
    public CheckBox timeCustomCheck;
    public TextView startTimeText;
    public TextView endTimeText;
    public CheckBox sizeAllCheck;
    public CheckBox size5MCheck;
    public CheckBox size20MCheck;
    public CheckBox sizeOver20MCheck;
    public CheckBox formatAllCheck;
    public CheckBox formatMp4Check;
    public CheckBox formatAviCheck;
    public CheckBox formatFlvCheck;
    public CheckBox formatWmvCheck;
    public CheckBox formatMovCheck;

    public ScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    /**
     * Overwritten by the "key_type" extra, which defaults to 0 when absent; it is passed on to the
     * preview page, the search page and recoverFiles, and a value of 0 clears unitText.
     */
    public int scanType = 1;
    public String unitText = "";

    public boolean darkStatusBar = false;
    public String childType;
    public VideoAdapter videoAdapter;
    /**
     * Paths handed to the presenter and the view model before a scan; if null or empty when
     * hideEmptyView runs, it becomes a one-element list holding the external storage root.
     */
    public List<String> scanPaths = new ArrayList<>();
    /**
     * Last count passed to removeItem; showDeleteConfirmDialog builds its message from it, so it
     * must be current before that dialog opens.
     */
    public int selectedNum;
    /**
     * Each of these four lists is a radio group: selectCheckBox unchecks every other box in the
     * list of the box just chosen.
     */
    public List<CheckBox> sortCheckBoxes = new ArrayList<>();
    public List<CheckBox> timeCheckBoxes = new ArrayList<>();
    public List<CheckBox> sizeCheckBoxes = new ArrayList<>();
    public List<CheckBox> formatCheckBoxes = new ArrayList<>();

    /**
     * Time window in epoch milliseconds sent to filterFiles; the time check boxes and the two date
     * pickers set it.
     */
    public long startTime = 0L;
    public long endTime = System.currentTimeMillis();
    public long minSize = 0L;
    /**
     * Size bounds in bytes for filterFiles; a maxSize of -1 means no upper bound, so the defaults
     * 0 and -1 accept every size.
     */
    public long maxSize = -1L;
    public boolean timeAllSelected = true;
    /**
     * -1 for the default sort box, 0 and 1 for the two size-order boxes, 2 and 3 for the two
     * time-order boxes, as set in onCheckedChanged.
     */
    public int sortType = -1;
    /**
     * Empty means every format; otherwise a lowercase extension such as "mp4".
     */
    public String formatFilter = "";
    public LinearLayout hitLayout;
    public TextView freeNumHitText;
    public TextView goVipText;
    /**
     * Count of leading list positions the adapter treats as free; the item click passes position <
     * freeNum to the preview page, and any active filter sets it to 0 through clearSelection.
     */
    public int freeNum;
    public PraiseDialog shareDialog;
    public String pageTitle = null;
    public DrawerLayout drawerLayout;
    /**
     * Despite its name this tracks whether the app bar is collapsed to within 10 pixels of its
     * range, so topBottomLayout changes visibility only once per crossing of that line.
     */
    public boolean drawerOpen = false;
    public int sourceType;
    /**
     * Denominator for the scan percentage; while it is 0 the CHANGE branch leaves the progress
     * text and bar untouched.
     */
    public int totalCount = 0;
    /**
     * False while a scan runs, so tv_right works as a stop button; once true, the same view
     * toggles select-all.
     */
    public boolean scanFinished = false;
    public boolean allSelected = false;

    public Dialog filterDialog;

    /**
     * Prefix shown with the file count in the scan-result dialog and in the scan-result ad event;
     * the next string is the hint shown under it.
     */
    public String scanDoneText = "扫描完成，共扫描到";
    public String searchHintText = "如果您的视频较多，可点击右上角【筛选】按钮查找.";
    /**
     * Raw screen Y of the last thumb touch that moved the list; drag distances are measured from
     * it.
     */
    public float lastTouchY;
    public long lastScrollTime;
    public OpenVipDialog openVipDialog;
    public VipGuideDialog vipGuideDialog;
    public RecoverSuccessDialog noviceGuideDialog;
    public BaseDialog recoverDialog;
    public BaseDialog rescanDialog;
    public DeleteConfirmDialog deleteDialog;
    public GoAppStoreDialog confirmDialog;
    public FeedbackDialog feedbackDialog;
    public BaseDialog exitDialog;
    public MaxNumVipDialog adFreeDialog;
    /**
     * Cleared before each recover, share or delete check and read when a VIP dialog opens the
     * combo page, so those dialogs see the value current at click time.
     */
    public String vipUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_video_list_old;
    }

    /**
     * Initial adapter data; each CHANGE state replaces it with the view model's list, whose size
     * feeds the count labels.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    /**
     * True only when the "all time" box is chosen; showFileList combines it with the other default
     * values to decide between restoring and clearing the free count.
     */
    public boolean timeFilterAll = true;
    public boolean[] defaultFilterFlags = {true, true, true, true, true, false};

    /**
     * Registered with observeForever, so it is not tied to the lifecycle and must be removed by
     * hand, as stopScanTask and onDestroy do.
     */
    public Observer<ImageScan> scanListener = new ScanStateListener();

    /**
     * Views are built before the view model because the listener and the presenter callbacks write
     * to those views, and LiveData's observeForever can deliver the current state at once.
     */
    @Override
    public void initEventAndData() {
        initViews();
        initScanViewModel();

        // The ad preload is posted only when checkIsGoh returns false; the same check guards every
        // ad and VIP path below.
        if (!SimplifyUtil.checkIsGoh()) {
            EventBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    private void initScanViewModel() {
        // The factory gets the Application so the view model can be built with it;
        // ViewModelProviders scopes the instance to this activity.
        viewModelProvider = ViewModelProviders.of(this, new ScanViewModel.RecoverViewModelFactory(AppUtils.getApplication()));
        scanViewModel = viewModelProvider.get(ScanViewModel.class);
        scanViewModel.getScanState().observeForever(scanListener);
        scanViewModel.init();
        // childType comes from the "key_child_type" extra, which defaults to "clear_all" when a
        // bundle is present.
        scanViewModel.setScanType("video", childType);

        List<String> filters = new ArrayList<>();
        // An empty configured format means every extension in FileExtensions.VIDEO_EXTS; otherwise
        // the scan is limited to that one value, lowercased, so a setting of "MP4" yields the list
        // ["mp4"].
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("")) {
            filters.addAll(ArrayUtils.asList(FileExtensions.VIDEO_EXTS));
        } else {
            filters.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFormats(filters);
        // The scan does not start here; restartScan, reached from hideEmptyView and the rescan
        // dialog, hands the paths to the view model and starts it.
        mPresenter.prepareScan();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_unit)).setText("");
        ((TextView) findViewById(R.id.tv_unit1)).setText("");

        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        navBackIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        topBottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbar = findViewById(R.id.scrollbar);
        recoverAnimView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);
        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);
        selectNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        percentText = findViewById(R.id.tv_percent_str);
        picNumText1 = findViewById(R.id.tv_picNum1);
        deleteText = findViewById(R.id.tv_delete);
        shareText = findViewById(R.id.tv_share);
        titleText.setOnClickListener(this);
        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);
        progressText2 = findViewById(R.id.tv_progress2);
        selectNumText2 = findViewById(R.id.tv_selec_num2);

        progressBar = findViewById(R.id.progress);
        // The bar works in percent, matching the 0 to 100 values written by the scan listener.
        progressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);

        drawerLayout = findViewById(R.id.drawerlayout);
        // Locked closed so an edge swipe cannot open the filter panel; it opens only through
        // openDrawer from tv_filter, the listener unlocks it while open so it can be swiped shut,
        // and relocks it once closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        timeLayout = findViewById(R.id.ll_time);
        settingLayout = findViewById(R.id.ll_setting);

        filterText = findViewById(R.id.tv_filter);
        galleryIcon =  findViewById(R.id.iv_show_gallery);

        sortCheck = findViewById(R.id.ck_sort);
        sortLargeToSmallCheck = findViewById(R.id.ck_l2s);
        sortSmallToLargeCheck = findViewById(R.id.ck_s2l);
        timeLargeToSmallCheck = findViewById(R.id.ck_time_l2s);
        timeSmallToLargeCheck = findViewById(R.id.ck_time_s2l);
        timeAllCheck = findViewById(R.id.ck_time_all);
        time7DaysCheck = findViewById(R.id.ck_time_7);
        time30DaysCheck = findViewById(R.id.ck_time_30);
        timeOver30DaysCheck = findViewById(R.id.ck_time_over_30);
        timeCustomCheck = findViewById(R.id.ck_time_diy);
        startTimeText = findViewById(R.id.tv_starttime);
        endTimeText = findViewById(R.id.tv_endtime);
        sizeAllCheck = findViewById(R.id.ck_size_all);
        size5MCheck = findViewById(R.id.ck_size_5m);
        size20MCheck = findViewById(R.id.ck_size_20m);
        sizeOver20MCheck = findViewById(R.id.ck_size_over_20m);
        formatAllCheck = findViewById(R.id.ck_format_all);
        formatMp4Check = findViewById(R.id.ck_format_mp4);
        formatAviCheck = findViewById(R.id.ck_format_avi);
        formatFlvCheck = findViewById(R.id.ck_format_flv);
        formatWmvCheck = findViewById(R.id.ck_format_wmv);
        formatMovCheck = findViewById(R.id.ck_format_mov);

        bottomShareIcon = findViewById(R.id.iv_bottom_share);
        bottomDeleteIcon = findViewById(R.id.iv_bottom_delete);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        searchIcon = findViewById(R.id.iv_search);
        // The search icon stays hidden until the END_SCAN state shows it, so search only ever
        // works on a finished list.
        if (searchIcon != null) {
            searchIcon.setVisibility(View.GONE);
            searchIcon.setOnClickListener(this);
        }

        sortCheckBoxes.add(sortCheck);
        sortCheckBoxes.add(sortLargeToSmallCheck);
        sortCheckBoxes.add(sortSmallToLargeCheck);
        sortCheckBoxes.add(timeLargeToSmallCheck);
        sortCheckBoxes.add(timeSmallToLargeCheck);

        timeCheckBoxes.add(timeAllCheck);
        timeCheckBoxes.add(time7DaysCheck);
        timeCheckBoxes.add(time30DaysCheck);
        timeCheckBoxes.add(timeOver30DaysCheck);
        timeCheckBoxes.add(timeCustomCheck);

        sizeCheckBoxes.add(sizeAllCheck);
        sizeCheckBoxes.add(size5MCheck);
        sizeCheckBoxes.add(size20MCheck);
        sizeCheckBoxes.add(sizeOver20MCheck);

        formatCheckBoxes.add(formatAllCheck);
        formatCheckBoxes.add(formatMp4Check);
        formatCheckBoxes.add(formatAviCheck);
        formatCheckBoxes.add(formatFlvCheck);
        formatCheckBoxes.add(formatWmvCheck);
        formatCheckBoxes.add(formatMovCheck);


        // Every filter box shares one listener; onCheckedChanged tells them apart by view id.
        sortCheck.setOnCheckedChangeListener(this);
        sortLargeToSmallCheck.setOnCheckedChangeListener(this);
        sortSmallToLargeCheck.setOnCheckedChangeListener(this);
        timeLargeToSmallCheck.setOnCheckedChangeListener(this);
        timeSmallToLargeCheck.setOnCheckedChangeListener(this);
        timeAllCheck.setOnCheckedChangeListener(this);
        time7DaysCheck.setOnCheckedChangeListener(this);
        time30DaysCheck.setOnCheckedChangeListener(this);
        timeOver30DaysCheck.setOnCheckedChangeListener(this);
        timeCustomCheck.setOnCheckedChangeListener(this);
        sizeAllCheck.setOnCheckedChangeListener(this);
        size5MCheck.setOnCheckedChangeListener(this);
        size20MCheck.setOnCheckedChangeListener(this);
        sizeOver20MCheck.setOnCheckedChangeListener(this);
        formatAllCheck.setOnCheckedChangeListener(this);
        formatMp4Check.setOnCheckedChangeListener(this);
        formatAviCheck.setOnCheckedChangeListener(this);
        formatFlvCheck.setOnCheckedChangeListener(this);
        formatWmvCheck.setOnCheckedChangeListener(this);
        formatMovCheck.setOnCheckedChangeListener(this);

        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams params = settingLayout.getLayoutParams();
        // The filter panel takes four fifths of the screen width, for example 864 pixels on a
        // 1080-pixel screen.
        params.width = screenWidth * 4 / 5;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        settingLayout.setLayoutParams(params);
        // The panel's own click is consumed in onClick so taps on empty panel space do nothing.
        settingLayout.setOnClickListener(this);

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

        if (!TextUtils.isEmpty(pageTitle)) {
            titleText.setText(pageTitle);
        }
        // Rating rule: a grade of 0 shows an encouragement toast and keeps the dialog open, a
        // grade above 0 up to 4 (say 3.5) goes to the feedback dialog, and anything higher (5)
        // goes to the app-store dialog; both dialogs are assigned below, before any rating can
        // arrive.
        shareDialog = new PraiseDialog(this);
        shareDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float grade) {
                if (grade == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (grade <= 4 && grade > 0) {
                    shareDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    shareDialog.dismiss();
                    confirmDialog.show();
                }
            }

            @Override
            public void cancel() {

            }
        });

        confirmDialog = new GoAppStoreDialog(this);
        confirmDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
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
        // Empty feedback shows a toast and leaves the dialog open; otherwise it is dismissed and
        // the presenter sends contact and content, and its showEmptyView callback shows the
        // thank-you toast.
        feedbackDialog.setOnDialogClickListener((content, contact) -> {
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(contact, content);
        });

        recoverText.setText("" + unitText);
        recoverText2.setText("" + unitText);

        videoAdapter = new VideoAdapter();
        // Four columns; scrollByOffset multiplies by the same 4 to turn a pixel offset into an
        // item count.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(videoAdapter);
        // The free count is set before the data so the first bind already knows which positions
        // are free.
        videoAdapter.setFreeCount(freeNum);
        videoAdapter.setNewData(fileList);

        // A null item is ignored. A file whose extension is neither empty nor "avi", such as
        // "clip.mp4", opens in an outside app through FileOpenUtil; "clip.avi" or a file with no
        // extension opens VideoPreviewNewActivity with its path, scanType and whether its position
        // lies in the free range.
        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileSelectBean data = (FileSelectBean) adapter.getItem(position);
            if (data == null) {
                return;
            }
            if (!FileUtils.getFileExtension(data.getFile()).toLowerCase().equals("") && !FileUtils.getFileExtension(data.getFile()).toLowerCase().equals("") && !FileUtils.getFileExtension(data.getFile()).toLowerCase().equals("avi")) {
                FileOpenUtil.openFile(this, data.getFile());
            } else {
                String filePath = data.getFile().getAbsolutePath();
                startActivity(VideoPreviewNewActivity.class, VideoPreviewNewActivity.buildArguments(filePath, scanType, position < freeNum));
            }
        });

        videoAdapter.setCallback(this);
        navBackIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rescanText.setOnClickListener(this);

        // x is how far the bar has collapsed; with a scroll range of 300, topBottomLayout becomes
        // visible once x passes 290 and hides again when x drops below 290.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float x = Math.abs(verticalOffset * 1.0f);

                // Only when the app's package name equals this fixed value is the toolbar tinted,
                // with alpha equal to the collapse fraction, so x = 150 of 300 gives half opacity.
                if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.filerestore")) {
                    toolbarLayout.setBackgroundColor(
                            ColorUtil.changeAlpha(getResources().getColor(R.color.bg_scan_navbar),
                                    x / appBarLayout.getTotalScrollRange()));
                }
                if (!drawerOpen) {
                    if (x > appBarLayout.getTotalScrollRange() - 10) {
                        drawerOpen = true;
                        topBottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (x < appBarLayout.getTotalScrollRange() - 10) {
                        drawerOpen = false;
                        topBottomLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        recoverLayout.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);

        // Keeps the custom thumb in step with list scrolling from any source.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollThumb();
            }
        });

        // Dragging the thumb: a down event records Y; a move under 10 pixels is ignored so jitter
        // does not scroll; larger moves scroll the list, reset the anchor and move the thumb,
        // clamped to the list's height. Returning true consumes every event.
        scrollbar.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float distance = event.getRawY() - lastTouchY;
                    long currentTime = System.currentTimeMillis();
                    // Ignore small movements of the thumb
                    if (Math.abs(distance) < 10) {
                        return true;
                    }
                    lastScrollTime = currentTime;
                    scrollByOffset(distance);
                    lastTouchY = event.getRawY();
                    // Past the bottom, the thumb is pinned so its lower edge meets the list's
                    // lower edge; above 0 it is pinned to the top; otherwise it moves by the drag
                    // distance.
                    if ((scrollbar.getY() + distance + scrollbar.getMeasuredHeight()) >= recyclerView.getHeight()) {
                        scrollbar.setY((recyclerView.getY()
                                + recyclerView.getHeight()
                                - scrollbar.getMeasuredHeight()));
                    } else if ((scrollbar.getY() + distance) <= 0) {
                        scrollbar.setY(0);
                    } else {
                        scrollbar.setY(scrollbar.getY() + distance);
                    }
                    break;
                default:

                    break;
            }
            return true;
        });

        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }
        startScanAnimation();
    }

    /**
     * The dialog is created once, but its listener is set on every call; confirming resets the
     * scan state and UI, restarts the animation and starts a new scan.
     */
    private void showRescanDialog() {
        if (rescanDialog == null) {
            rescanDialog = new BaseDialog(mActivity, "", "", "");
        }
        rescanDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                rescanDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                rescanDialog.dismiss();
                resetScan();
                startScanAnimation();
                restartScan();
            }
        });
        rescanDialog.show();
    }

    /**
     * Maps thumb travel to content pixels with the ratio (range - extent) / (extent - thumb
     * height): with a range of 10000, an extent of 2000 and a 200-pixel thumb, a 45-pixel drag
     * scrolls about 200 pixels. offsetCount estimates the items passed over four columns; under 40
     * the list scrolls smoothly, otherwise it jumps from the first visible position. Any
     * exception, such as an integer division by a zero item width, is printed and that step is
     * dropped.
     */
    private void scrollByOffset(float distance) {
        // Skips the step while RecyclerView is computing a layout, when scrolling it is not
        // allowed.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int scrollRange = recyclerView.computeVerticalScrollRange();
        int scrollExtent = recyclerView.computeVerticalScrollExtent();

        int offsetY = (int) ((scrollRange - scrollExtent) * 1.0f / (scrollExtent - scrollbar.getHeight()) * distance);
        try {
            int offsetCount = offsetY * 4 / videoAdapter.getItemWidth();
            if (Math.abs(offsetCount) < 40) {
                recyclerView.scrollBy(0, offsetY);
            } else {
                int pos = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(pos + offsetCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The inverse of the mapping in scrollByOffset: thumb Y = (extent - thumb height) × offset /
     * (range - extent), so with extent 2000, thumb 200, range 10000 and offset 4000 the thumb sits
     * at 900.
     */
    private void updateScrollThumb() {
        int scrollHeight = recyclerView.computeVerticalScrollRange();
        int height = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        int scrollBarHeight = height - scrollbar.getHeight();
        scrollbar.setY(scrollBarHeight * 1.0f / (scrollHeight - height) * offset);
    }

    /**
     * Reads the free count from the current intent, not from the bundle field, and forces it to 0
     * when checkIsGoh is true; the first freeNum rows are then redrawn and the hint banner follows
     * the same three conditions as in initViews.
     */
    private void restoreFreeNum() {
        freeNum = getIntent().getIntExtra("key_free_num", 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeNum = 0;
        }
        videoAdapter.setFreeCount(freeNum);
        for (int i = 0; i < freeNum; i++) {
            videoAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.VISIBLE);
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the looping scan animation and hides and stops the finish animation, so only one of
     * the two views is ever visible.
     */
    private void startScanAnimation() {
        recoverAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);

        recoverAnimView.setImageAssetsFolder("images");
        recoverAnimView.setAnimation("scan_anim.json");
        recoverAnimView.setCacheComposition(true);
        recoverAnimView.loop(true);
        recoverAnimView.playAnimation();
        if (finishAnimView != null) {
            if (finishAnimView.isAnimating()) {
                finishAnimView.cancelAnimation();
            }
        }
    }

    /**
     * Stops the looping scan animation if it runs and switches to the finish animation; called on
     * END_SCAN, on STOP and when tv_right stops the scan.
     */
    private void resetScanAnimation() {
        if (recoverAnimView != null) {
            if (recoverAnimView.isAnimating()) {
                recoverAnimView.cancelAnimation();
            }
        }
        finishAnimationStart();
    }

    private void finishAnimationStart() {
        recoverAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);

        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    /**
     * The observer is removed before stopping, so the STOP branch of the listener, which can open
     * the result dialog or post an ad event, does not run while the page is closing.
     */
    private void stopScanTask() {
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.stopScan();
    }

    /**
     * Checks the first box of each group; each box that was not already checked fires
     * onCheckedChanged, so clearing can run up to four filter passes, while a box already checked
     * fires none.
     */
    private void selectDefaultFilters() {
        sortCheck.setChecked(true);
        timeAllCheck.setChecked(true);
        sizeAllCheck.setChecked(true);
        formatAllCheck.setChecked(true);
    }

    /**
     * The bundle is read before changStatusDark because darkStatusBar comes from the
     * "key_for_dark" extra.
     */
    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh()) {
            if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                EventBus.getInstance().post(new InitScanResultAdEvent(15, this));
            }
        }
//        Setting Status Bar
        StatusBarUtil.setTranslucent(this);
        getBundleData();
        changStatusDark(darkStatusBar);
    }

    /**
     * With no extras every field keeps its initial value (scanType 1, childType null, freeNum 0).
     * With extras, missing keys take the defaults here, for example scanType 0 and sourceType 2.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            scanPaths = (List<String>) bundle.getSerializable("key_for_paths");
            pageTitle = bundle.getString("key_title");
            scanType = bundle.getInt("key_type", 0);
            darkStatusBar = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            childType = bundle.getString("key_child_type", "clear_all");
            freeNum = bundle.getInt("key_free_num", 0);
            if (scanType == 0) {
                unitText = "";
            }
        }
    }

    /**
     * The presenter is created only when none exists, so repeated calls keep the same instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverPresenter();
        }
    }

    /**
     * Without removing the observeForever listener, the view model's LiveData would keep calling
     * into, and keep a reference to, this destroyed activity.
     */
    @Override
    public void onDestroy() {
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.release();
        super.onDestroy();
    }

    /**
     * Clicks the base class treats as fast repeats are dropped before dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.ll_setting) {
            // Clicks on the filter panel itself are consumed here
        } else if (v.getId() == R.id.tv_starttime) {
            // The start of the chosen day is rejected when it falls after endTime; otherwise the
            // field stores that day's start.
            new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v1) -> {
                if (AppHelper.getDayStart(date) > endTime) {
                    showToast("请选择正确的最晚时间");
                } else {
                    startTimeText.setText(DateFormatUtil.formatDate(date.getTime()));
                    startTime = AppHelper.getDayStart(date);
                }
            }).build().show();
        } else if (v.getId() == R.id.tv_endtime) {
            new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v1) -> {
                // The last millisecond of the chosen day is compared with startTime, so a day that
                // ends before the start is rejected while the start day itself is allowed. The
                // custom range is applied only when tv_time_sure calls applyFilter.
                if ((date.getTime() + 60 * 60 * 24 * 1000L - 1L) < startTime) {
                    showToast("请选择正确的最晚时间");
                } else {
                    endTimeText.setText(DateFormatUtil.formatDate(date.getTime()));
                    endTime = AppHelper.getDayEnd(date);
                }
            }).build().show();
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.tv_clear) {
            selectDefaultFilters();
        } else if (v.getId() == R.id.tv_sure) {
            applyFilter();
        } else if (v.getId() == R.id.tv_time_sure) {
            applyFilter();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title) {
            showExitDialog();
        } else if (v.getId() == R.id.tv_right) {
            // Before the scan ends this button stops it: it shows the finish animation, the filter
            // and rescan controls, stops the view model and marks the scan finished, so the next
            // press toggles select-all.
            if (!scanFinished) {
                resetScanAnimation();
                filterText.setVisibility(View.VISIBLE);
                scanStatusText.setText("");
                scanViewModel.stopScan();
                rightText.setText("");
                rescanText.setVisibility(View.VISIBLE);
                scanFinished = true;
                return;
            }
            if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
                showToast("");
                return;
            }
            // Select-all works on the view model's selection; onImageSelected then recounts from
            // the adapter data.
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
        } else if (v.getId() == R.id.tv_rescan) {
            showRescanDialog();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            // Codes 1 (recover), 3 (share) and 2 (delete) go to checkSelectedFiles with the free
            // count, and showFilterResult branches on the same codes.
            vipUrl = "";
            mPresenter.checkSelectedFiles(videoAdapter.getData(), 1, freeNum);
        } else if (v.getId() == R.id.ll_share) {
            vipUrl = "";
            mPresenter.checkSelectedFiles(videoAdapter.getData(), 3, freeNum);
        } else if (v.getId() == R.id.ll_delete) {
            vipUrl = "";
            mPresenter.checkSelectedFiles(videoAdapter.getData(), 2, freeNum);
        } else if (v.getId() == R.id.tv_filter) {
            // Filtering needs scanned data, so an empty view-model list shows a toast instead of
            // opening the panel.
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }

            // 8388613 is the value of Gravity.END, so the drawer opens from the end edge.
            drawerLayout.openDrawer(8388613);
            // With "all time" chosen the window end moves to now, so files written since the last
            // filter stay inside it.
            if (timeAllCheck.isChecked()) {
                endTime = System.currentTimeMillis();
            }
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.iv_search) {

           // Search gets a copy of the adapter's current list, which is the filtered one when a
           // filter is active, with file type 3.
           List<FileSelectBean> searchList =  videoAdapter.getData();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", scanType);
            bundle.putInt("key_file_type", 3);
            bundle.putParcelableArrayList("key_all_list", new ArrayList<>(searchList));
            startActivity(SearchFileActivity.class, bundle);

        } else if (v.getId() == R.id.tv_go_vip) {
            SchemeNavigator.openVipCombo(this, vipUrl);
        } else if (v.getId() == R.id.iv_hit_close) {
            hitLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the watch-ad dialog with a message built from unitText and the given count.
     */
    @Override
    public void setProgress2(int current) {
        showAdFreeDialog("您当前最多可免费" + unitText + current + "");
    }

    /**
     * setIntent is needed so later getIntent calls, such as the one in restoreFreeNum, see the new
     * extras; the bundle fields are reread but no new scan starts.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getBundleData();
    }

    /**
     * Only checked events act: the setChecked(false) calls made by selectCheckBox re-enter here
     * with false and fall through. Each branch sets its fields and then filters, except the
     * custom-time branch, which returns and waits for both dates and tv_time_sure.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final long currentTimeMillis = System.currentTimeMillis();
        if (isChecked) {
            if (buttonView.getId() == R.id.ck_sort) {
                selectCheckBox(sortCheck, sortCheckBoxes);
                sortType = -1;
            } else if (buttonView.getId() == R.id.ck_l2s) {
                selectCheckBox(sortLargeToSmallCheck, sortCheckBoxes);
                sortType = 0;
            } else if (buttonView.getId() == R.id.ck_s2l) {
                selectCheckBox(sortSmallToLargeCheck, sortCheckBoxes);
                sortType = 1;
            } else if (buttonView.getId() == R.id.ck_time_l2s) {
                selectCheckBox(timeLargeToSmallCheck, sortCheckBoxes);
                sortType = 2;
            } else if (buttonView.getId() == R.id.ck_time_s2l) {
                selectCheckBox(timeSmallToLargeCheck, sortCheckBoxes);
                sortType = 3;
            } else if (buttonView.getId() == R.id.ck_time_all) {
                selectCheckBox(timeAllCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                startTime = 0;
                endTime = currentTimeMillis;
                timeFilterAll = true;
            } else if (buttonView.getId() == R.id.ck_time_7) {
                selectCheckBox(time7DaysCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                // Seven days is 604,800,000 ms, which fits an int; the 30-day terms use a long
                // literal because 2,592,000,000 ms exceeds the int maximum.
                startTime = currentTimeMillis - 7 * 24 * 60 * 60 * 1000;
                endTime = currentTimeMillis;
                timeFilterAll = false;
            } else if (buttonView.getId() == R.id.ck_time_30) {
                selectCheckBox(time30DaysCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                startTime = currentTimeMillis - 30 * 24 * 60 * 60 * 1000L;
                // This option covers 30 to 7 days ago, so with now = T the window is [T − 30 days,
                // T − 7 days] and the last week is left out.
                endTime = currentTimeMillis - 7 * 24 * 60 * 60 * 1000;
                timeFilterAll = false;
            } else if (buttonView.getId() == R.id.ck_time_over_30) {
                timeLayout.setVisibility(View.GONE);
                selectCheckBox(timeOver30DaysCheck, timeCheckBoxes);
                startTime = 0;
                // Older than 30 days: from the epoch up to T − 30 days.
                endTime = currentTimeMillis - 30 * 24 * 60 * 60 * 1000L;
                timeFilterAll = false;
            } else if (buttonView.getId() == R.id.ck_time_diy) {
                selectCheckBox(timeCustomCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.VISIBLE);
                startTimeText.setText("");
                endTimeText.setText("");
                startTime = 0;
                endTime = System.currentTimeMillis();
                timeFilterAll = false;
                return;
            } else if (buttonView.getId() == R.id.ck_size_all) {
                selectCheckBox(sizeAllCheck, sizeCheckBoxes);
                minSize = 0;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_size_5m) {
                selectCheckBox(size5MCheck, sizeCheckBoxes);
                minSize = 0;
                // 5 MB is 5,242,880 bytes and 20 MB is 20,971,520 bytes, so the three size options
                // split at those two values.
                maxSize = 5 * 1024 * 1024;
            } else if (buttonView.getId() == R.id.ck_size_20m) {
                selectCheckBox(size20MCheck, sizeCheckBoxes);
                minSize = 5 * 1024 * 1024;
                maxSize = 20 * 1024 * 1024;
            } else if (buttonView.getId() == R.id.ck_size_over_20m) {
                selectCheckBox(sizeOver20MCheck, sizeCheckBoxes);
                minSize = 20 * 1024 * 1024;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_format_all) {
                selectCheckBox(formatAllCheck, formatCheckBoxes);
                formatFilter = "";
            } else if (buttonView.getId() == R.id.ck_format_mp4) {
                selectCheckBox(formatMp4Check, formatCheckBoxes);
                formatFilter = "mp4";
            } else if (buttonView.getId() == R.id.ck_format_avi) {
                selectCheckBox(formatAviCheck, formatCheckBoxes);
                formatFilter = "avi";
            } else if (buttonView.getId() == R.id.ck_format_flv) {
                selectCheckBox(formatFlvCheck, formatCheckBoxes);
                formatFilter = "flv";
            } else if (buttonView.getId() == R.id.ck_format_wmv) {
                selectCheckBox(formatWmvCheck, formatCheckBoxes);
                formatFilter = "wmv";
            } else if (buttonView.getId() == R.id.ck_format_mov) {
                selectCheckBox(formatMovCheck, formatCheckBoxes);
                formatFilter = "mov";
            }

            applyFilter();

        }

    }

    /**
     * Radio-group behaviour: the chosen box becomes non-clickable so a second tap cannot uncheck
     * it, and every other box is unchecked and made clickable again. The chosen box is not checked
     * here; the caller's event or setChecked call has already done that.
     */
    public void selectCheckBox(final CheckBox checkBox, List<CheckBox> checkBoxes) {
        for (CheckBox box : checkBoxes) {
            if (box == checkBox) {
                checkBox.setClickable(false);
            } else {
                box.setChecked(false);
                box.setClickable(true);
            }
        }
    }

    /**
     * A back key press opens the exit confirmation, and super is not called for it; other keys
     * take the normal path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Presenter callback after filtering. With every filter at its default the free count is
     * restored from the intent; any sort, time, size or format choice clears it. An empty result
     * shows the empty layout, while a non-empty one is bound on the next frame through post.
     * Counts, the select-all state and the selection are then reset and the selection recounted.
     */
    @Override
    public void showFileList(List<FileSelectBean> fileSelectBeanList) {
        if (sortType == -1
                && timeFilterAll && minSize == 0L
                && maxSize == -1L
                && formatFilter.equals("")) {
            restoreFreeNum();
        } else {
            clearSelection();
        }
        if (ListUtils.isNullOrEmpty(fileSelectBeanList)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            videoAdapter.setData(fileSelectBeanList);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            try {
                recyclerView.post(()->{
                    videoAdapter.setData(fileSelectBeanList);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allSelected = false;
        picNumText.setText("" + fileSelectBeanList.size());
        picNumText1.setText("" + fileSelectBeanList.size());
        rightText.setText("");
        scanViewModel.unselectAll();
        onImageSelected(null, 0);

    }

    /**
     * Saves the old count before zeroing it so that exactly the rows that were free, for example
     * positions 0 to 2 when freeNum was 3, are redrawn without their free mark.
     */
    private void clearSelection() {
        int count = freeNum;
        freeNum = 0;
        videoAdapter.setFreeCount(freeNum);
        for (int i = 0; i < count; i++) {
            videoAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    /**
     * Sharing goes through an event bus post carrying the one file's path; more than one file only
     * shows a toast.
     */
    @Override
    public void showRenamedFiles(List<FileSelectBean> list) {
        if (list.size() == 1) {
            EventBus.getInstance().post(new ShareFileEvent(this, list.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    /**
     * Flips the select-all flag and updates the right-hand label to match.
     */
    @Override
    public void showImageList(List<ImageInfo> list) {
        allSelected = !allSelected;
        if (allSelected) {
            rightText.setText("");
        } else {
            rightText.setText("");
        }
    }

    /**
     * Removes each given bean from the adapter, updates both count labels, recounts the selection
     * and shows the result notice with the delete key and the number removed.
     */
    @Override
    public void refreshFileList(List<FileSelectBean> fileSelectBeanList) {
        String total = "" + fileSelectBeanList.size() + "";
        for (FileSelectBean bean : fileSelectBeanList) {
            videoAdapter.remove(bean);
        }

        picNumText.setText("" + videoAdapter.getData().size());
        picNumText1.setText("" + videoAdapter.getData().size());
        mPresenter.countSelected(videoAdapter.getData());
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 2, total, "recover_success_delete_files", fileSelectBeanList.size(), shareDialog);
    }

    /**
     * Always filters the view model's full scanned list, not the adapter's current list, so
     * successive filters replace each other instead of stacking.
     */
    private void applyFilter() {
        drawerLayout.closeDrawers();
        showLoading();
        mPresenter.filterFiles(scanViewModel.getFileList(), sortType, startTime, endTime, minSize, maxSize, formatFilter, timeAllSelected);
    }

    /**
     * The listener is set on every call. Confirming posts an ad event whose first value depends on
     * sourceType (1 gives 6, 3 gives 8, any other value 7), unless checkIsGoh or checkMode is
     * true, then stops the scan and closes the page.
     */
    private void showExitDialog() {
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
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (sourceType == 1) {
                        EventBus.getInstance().post(new ShowAdEvent(6, "recover_video"));
                    } else if (sourceType == 3) {
                        EventBus.getInstance().post(new ShowAdEvent(8, "recover_video"));
                    } else {
                        EventBus.getInstance().post(new ShowAdEvent(7, "recover_video"));
                    }
                }
                stopScanTask();
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * Built once; its confirm shows the guide that highlights the filter button, but only while
     * the first-time flag holds, and then sets that preference to 0. The message uses the
     * adapter's current size, and the dialog cannot be cancelled.
     */
    private void showScanResultDialog() {
        if (noviceGuideDialog == null) {
            noviceGuideDialog = new RecoverSuccessDialog(this);
            noviceGuideDialog.setOnConfirmListener(new RecoverSuccessDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) {
                        com.app.hubert.guide.NewbieGuide.with(VideoRecoverListOldActivity.this).setLabel("guide1").alwaysShow(true)
                                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(filterText)
                                .setLayoutRes(R.layout.view_guide_filter, new int[0])).show();
                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }
                }
            });
        }
        int size = videoAdapter.getData().size();
        noviceGuideDialog.setContentText(scanDoneText + size + "");
        noviceGuideDialog.setHitText(searchHintText);
        noviceGuideDialog.setCancelable(false);
        noviceGuideDialog.show();
    }

    /**
     * The listener is set again on every call because it captures this call's file list; reusing
     * an older listener would delete the earlier list.
     */
    private void showDeleteConfirmDialog(List<FileSelectBean> files) {
        String content = "" + selectedNum + "";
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
                mPresenter.deleteFiles(files);
            }
        });
        deleteDialog.show();
    }

    /**
     * As with the delete dialog, the listener is replaced each time so confirming recovers exactly
     * the list passed in, with the page's scanType.
     */
    private void showRecoverConfirmDialog(List<FileSelectBean> files) {
        String content = "" + unitText + "选中视频吗？";
        if (recoverDialog == null) {
            recoverDialog = new BaseDialog(mActivity, content, "", "");
        }
        recoverDialog.setContent(content);
        recoverDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                recoverDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                recoverDialog.dismiss();
                mPresenter.recoverFiles(files, scanType, "");
            }
        });
        recoverDialog.show();
    }

    /**
     * The listener is attached only when the dialog is first built, while the message changes on
     * every call. Watching an ad shows a loading dialog for 5000 ms when the stored ad type is one
     * of two values. Opening VIP reads vipUrl at click time and does nothing when the combo URL is
     * empty.
     */
    private void showAdFreeDialog(String content) {
        if (adFreeDialog == null) {
            adFreeDialog = new MaxNumVipDialog(this);

            adFreeDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String giveRecoveryVipUrl = SchemeUrls.vipComboUrl(vipUrl);
                    if (TextUtils.isEmpty(giveRecoveryVipUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(giveRecoveryVipUrl));
                    startActivity(intent);

                }

                @Override
                public void onReadAd() {

                    String free = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(free) || "video_incentive".equals(free)) {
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


            }, "recover_video");

        }
        adFreeDialog.setContent(content);
        adFreeDialog.show();
    }

    /**
     * openVipDialog is built with the vipUrl of its first use, and setSource passes the current
     * value on each show. Cancelling it opens vipGuideDialog, whose five-star option records the
     * experience flag and time and opens the app store for a logged-in user, or else shows a toast
     * and opens the login URL when it is non-empty.
     */
    private void showShareAdDialog(String content, int source) {
        if (openVipDialog == null) {
            openVipDialog = new OpenVipDialog(mActivity, vipUrl);
        }

        if (vipGuideDialog == null) {
            vipGuideDialog = new VipGuideDialog(mActivity);
        }
        vipGuideDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String giveRecoveryVipUrl = SchemeUrls.vipComboUrl(vipUrl);
                if (TextUtils.isEmpty(giveRecoveryVipUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(giveRecoveryVipUrl));
                startActivity(intent);

            }

            @Override
            public void onReadAd() {

                String free = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(free) || "video_incentive".equals(free)) {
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
                if (SimplifyUtil.checkLogin()) {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppHelper.openAppStore(mActivity);

                } else {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {

            }


        }, source, "recover_video");
        openVipDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String giveRecoveryVipUrl = SchemeUrls.vipComboUrl(vipUrl);
                if (TextUtils.isEmpty(giveRecoveryVipUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(giveRecoveryVipUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                vipGuideDialog.show();

            }


        });
        openVipDialog.setContent(content);
        openVipDialog.setSource(vipUrl);
        openVipDialog.show();

    }

    /**
     * Restyles the bottom bar from the selected count: zero or less greys out recover, share and
     * delete; one or more enables recover and delete with the count shown, and share is enabled
     * only for exactly one file, matching the single-file rule in showFilterResult.
     */
    @Override
    public void removeItem(int size) {
        selectedNum = size;

        // 当前选中视频数量为0
        if (size <= 0) {
            selectNumText.setVisibility(View.GONE);
            selectNumText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));

            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        }
        // 当前存在选中的视频数量
        else {
            selectNumText.setVisibility(View.VISIBLE);
            selectNumText2.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectNumText.setText("(" + size + ")");
            selectNumText2.setText("(" + size + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            if (size > 1) {
                bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
        }
    }

    /**
     * Falls back to the external storage root when no paths were passed, resets the UI, then
     * starts the scan 500 ms later through a post on the list.
     */
    @Override
    public void hideEmptyView() {
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        mPresenter.setScanPaths(scanPaths);
        resetScan();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartScan();
            }
        }, 500);
    }

    @Override
    public void showEmptyView() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Returns the page to its scanning look: progress 0, scanFinished false, filter and rescan
     * hidden, view-model data and selection cleared, bottom bar disabled through removeItem(0) and
     * any open result dialog closed. The right label is set 200 ms later.
     */
    private void resetScan() {
        progressText.setText("0");
        progressText2.setText("");
        progressBar.setProgress(0);
        scanFinished = false;
        rightText.postDelayed(() -> rightText.setText(""), 200);

        scanStatusText.setText("");
        scanViewModel.clearData();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        rescanText.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        recoverText.setText("" + unitText);
        recoverText2.setText("" + unitText);
        selectNumText.setText("");
        selectNumText.setVisibility(View.GONE);
        selectNumText2.setVisibility(View.GONE);

        removeItem(0);
        scanViewModel.unselectAll();
        if (videoAdapter != null) {
            videoAdapter.setLastCount(0);
        }
        if (noviceGuideDialog != null) {
            noviceGuideDialog.dismiss();
        }

    }

    /**
     * Paths must be set before startScan; the resulting states arrive through ScanStateListener.
     */
    public void restartScan() {
        startScanAnimation();
        scanViewModel.setScanPaths(scanPaths);
        scanViewModel.startScan();
    }

    /**
     * Opens the delete confirmation for the given list.
     */
    @Override
    public void showMoveResult(List<FileSelectBean> list) {
        showDeleteConfirmDialog(list);
    }

    /**
     * Opens the recover confirmation for the given list.
     */
    @Override
    public void showShareResult(List<FileSelectBean> list) {
        showRecoverConfirmDialog(list);
    }

    /**
     * Built once from dialog_filter with an empty ColorDrawable as the window background, which is
     * transparent; it cannot be cancelled, so only exitSelectMode closes it.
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
        Dialog dialog = filterDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the same filter-button guide as the result dialog's confirm, without the first-time
     * check, and clears the first-time preference.
     */
    @Override
    public void resetSelection() {
        com.app.hubert.guide.NewbieGuide.with(this).setLabel("guide1").alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(filterText).setLayoutRes(R.layout.view_guide_filter, new int[0])).show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    /**
     * Stores the scan total that the CHANGE branch divides by when it computes the percentage.
     */
    @Override
    public void setCurrentPosition(int total) {
        totalCount = total;
        String log = "total:" + totalCount;
    }

    /**
     * Keys match those read in getBundleData; neither builder writes "key_for_dark", so pages
     * opened with them keep darkStatusBar false.
     */
    public static Bundle buildArguments(List<String> paths, String title, int type, int fileType, int sourceType, int freeNum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) paths);
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_free_num", freeNum);
        return bundle;
    }

    /**
     * Same as buildArguments but carries childType, which initScanViewModel passes to setScanType,
     * and no file type.
     */
    public static Bundle buildChildArguments(List<String> paths, String title, int type, int sourceType, String childType, int freeNum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) paths);
        bundle.putString("key_title", title);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_type", type);
        bundle.putString("key_child_type", childType);
        bundle.putInt("key_free_num", freeNum);
        return bundle;
    }

    /**
     * Operation 3 shares when exactly one file is chosen. Operation 2 opens the VIP dialog with
     * source 16 when delete ads are on and the non-VIP delete allowance is 0 or less, else the
     * delete confirmation. Any other operation recovers: with a free export limit of 3, choosing 5
     * files opens the watch-ad dialog, while 3 files go to the confirmation. An empty list gives a
     * toast in every branch.
     */
    @Override
    public void showFilterResult(List<FileSelectBean> list, int operation) {
        if (operation == 3) {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要分享的视频");
                return;
            }
            if (list.size() == 1) {
                EventBus.getInstance().post(new ShareFileEvent(this, list.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个视频");
            }
        } else if (operation == 2) {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要删除的视频");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete()
                        && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showShareAdDialog("", 16);
                } else {
                    showDeleteConfirmDialog(list);
                }
            } else {
                showDeleteConfirmDialog(list);
            }
        } else {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("" + unitText + "");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover()
                        && list.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showAdFreeDialog("您当前最多可免费" + unitText
                            + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverConfirmDialog(list);
                }
            } else {
                showRecoverConfirmDialog(list);
            }
        }
    }

    @Override
    public void updateItemPath(String imagePath, int position) {
        // Passes the text and position on as the VIP dialog's message and source.
        showShareAdDialog(imagePath, position);
    }

    /**
     * Clears the free count only when checkIsGoh is true.
     */
    @Override
    public void hideBottomBar() {
        if (SimplifyUtil.checkIsGoh()) {
            clearSelection();
        }
    }

    /**
     * Called after a recovery: clears each selected item's flag and redraws only those rows,
     * disables the bottom bar, records the recovery in checkMode, and shows the result notice
     * built from the count.
     */
    @Override
    public void showSelectedCount(int count) {
        String total = "" + unitText + count + "";
        if (rightText.getText().toString().equals("")) {
            rightText.setText("");
        }
        allSelected = false;
        removeItem(0);
        for (int i = 0; i < videoAdapter.getData().size(); i++) {
            FileSelectBean fileSelectBean = videoAdapter.getData().get(i);
            if (fileSelectBean != null && fileSelectBean.isSelected()) {
                fileSelectBean.setSelected(false);
                videoAdapter.notifyItemChanged(i);
            }
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }

        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 2, total, "recover_success_recover", count, shareDialog);
    }


    @Override
    public void onImageSelected(ImageInfo item, int position) {
        // Recounts over the adapter's whole data rather than tracking the one item; the null item
        // and 0 passed elsewhere are fine for that reason.
        mPresenter.countSelected(videoAdapter.getData());

    }

    @Override
    public void onImageDeselected(ImageInfo item, int position) {
    }

    @Override
    public void onFileSelected(FileSelectBean item, int position) {
        mPresenter.countSelected(videoAdapter.getData());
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
    public void showSavedPath(String text) {
    }

    @Override
    public void showSelectedFiles(List<FileSelectBean> list) {
    }

    @Override
    public void showDeleteDialog() {
    }

    @Override
    public void finishPage() {
    }

    /**
     * Maps each scan state to the UI; ADD_DATA and CLICK do nothing. STOP, unlike END_SCAN, leaves
     * scanFinished unchanged, since the tv_right path sets it itself.
     */
    public class ScanStateListener implements Observer<ImageScan> {

        @Override
        public void onChanged(ImageScan action) {
            // A new scan clears the view model's data and binds the adapter to the view model's
            // list.
            if (action.getState() == ImageScan.ImageScanState.START_SCAN) {
                scanViewModel.clearData();
                rescanText.setVisibility(View.GONE);
                scanStatusText.setText("");
                if (videoAdapter != null) {
                    videoAdapter.setData(scanViewModel.getFileList());
                }
            } else if (action.getState() == ImageScan.ImageScanState.CHANGE) {
                List<FileSelectBean> itemList = scanViewModel.getFileList();
                fileList = itemList;
                if (!ListUtils.isNullOrEmpty(itemList)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }

                if (videoAdapter != null) {
                    // Binding waits 200 ms, while the counts update at once, so the labels can run
                    // ahead of the grid for a moment.
                    recyclerView.postDelayed(() -> {
                        videoAdapter.setData(itemList);
                    }, 200);
                    picNumText.setText("" + fileList.size());
                    picNumText1.setText("" + fileList.size());
                    int progress = action.getCount();
                    if (totalCount != 0) {
                        // The percentage is clamped to 1 through 99 so the bar never reads 0 or
                        // 100 before END_SCAN: 37 of 200 gives 18, 1 of 500 gives 0 and shows 1,
                        // and 250 of 200 gives 125 and shows 99.
                        int percent = progress * 100 / totalCount;
                        if (percent == 0) {
                            percent = 1;
                        }
                        if (percent >= 100) {
                            percent = 99;
                        }

                        progressText.setText(String.valueOf(percent));
                        progressText2.setText("" + percent + "%");
                        progressBar.setProgress(percent);
                    }

                }

            } else if (action.getState() == ImageScan.ImageScanState.ADD_DATA) {

            } else if (action.getState() == ImageScan.ImageScanState.END_SCAN) {
                scanStatusText.setText("");
                rightText.setText("");
                scanFinished = true;
                progressText.setText(String.valueOf(100));
                progressText2.setText("");
                filterText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                resetScanAnimation();

                // The result dialog or the ad event, which carries the same text, appears only
                // when the view model allows it; the ad path is chosen when checkIsGoh and
                // checkMode are false and the recover-complete ad is on.
                if (scanViewModel.shouldShowResult()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        int fileNumber = videoAdapter.getData().size();
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanDoneText + fileNumber + "", VideoRecoverListOldActivity.this, searchHintText));
                    } else {
                        showScanResultDialog();
                    }

                }
                // An empty result shows the empty layout and hides the free-trial banner;
                // otherwise the banner returns under the same three conditions as in initViews.
                if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    hitLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
                        hitLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (action.getState() == ImageScan.ImageScanState.CHECK) {
                if (videoAdapter != null) {
                    // A check change redraws the whole grid, since the changed position is not
                    // known here.
                    videoAdapter.notifyDataSetChanged();
                }
            } else if (action.getState() == ImageScan.ImageScanState.CLICK) {
            } else if (action.getState() == ImageScan.ImageScanState.STOP) {
                resetScanAnimation();
                // The count comes from the adapter, which may lag the view model by the 200 ms
                // CHANGE delay.
                int size = videoAdapter.getData().size();
                if (scanViewModel.shouldShowResult()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete() ) {
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanDoneText + size + "", VideoRecoverListOldActivity.this, searchHintText));
                    } else {
                        showScanResultDialog();
                    }

                }
            }
        }
    }
}

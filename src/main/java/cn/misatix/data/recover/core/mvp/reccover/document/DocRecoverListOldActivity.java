/*
 * Scans storage for document files, lists them, and lets the user filter, select, recover, share
 * or delete them, with free-count, VIP and ad dialogs placed before those actions. Scan progress
 * reaches the screen through the scan-state LiveData of ScanViewModel, which ScanObserver watches.
 * ScanObserver updates the FileSelectAdapter, the progress texts, the progress bar and the two
 * Lottie animations. Filtering and the checks before recover, share and delete go to
 * RecoverPresenter, whose results return through view callbacks such as showFileList and
 * showFilterResult. Intent extras, written by buildArguments and read by getBundleData, supply the
 * paths, title, type, free count and source before the views and view model are built. The
 * forever-observer must be removed and the view model released when the screen exits or is
 * destroyed.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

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
import com.google.android.material.appbar.AppBarLayout;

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
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeNavigator;
import app.scheme.nav.SchemeUrls;
import app.data.business.recovery.core.R;
import app.recover.filetype.FileExtensions;
import app.picker.filter.RecoverResultNotifier;
import app.preview.presenter.FilterContract;
import app.preview.presenter.RecoverPresenter;
import app.fileselect.FileSearchPanel;
import app.recover.dialog.RecoverSuccessDialog;
import scan.callback.ScanView;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;
import app.storage.media.DateFormatUtil;
import app.storage.media.FileOpenUtil;
import app.feedback.FeedbackDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's filter view and as the scan callback, and it is also the one listener
 * for every drawer checkbox and clickable view. Because of this, onCheckedChanged and onClick both
 * dispatch on the view id, so a new control needs a new id branch in those methods.
 */
public class DocRecoverListOldActivity extends BaseActivity<RecoverPresenter> implements FilterContract.FilterView, ScanView, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public RecyclerView recyclerView;

    public FileSelectAdapter fileAdapter;
    public PraiseDialog ratingDialog;
    public GoAppStoreDialog tipDialog;
    public FeedbackDialog feedbackDialog;
    public BaseDialog recoverConfirmDialog;
    public VipGuideDialog adDialog;
    public BaseDialog exitConfirmDialog;
    public RecoverSuccessDialog filterPopup;
    public DeleteConfirmDialog deleteConfirmDialog;
    public MaxNumVipDialog exportAdDialog;
    public BaseDialog rescanDialog;
    public DrawerLayout drawerLayout;
    public ImageView backIcon;
    public TextView rightText;
    public LinearLayout bottomLayout;
    public LinearLayout recoverLayout;
    public LinearLayout recoverLayout2;
    public TextView recoverText;
    public TextView recoverText2;
    public TextView titleText;
    public ProgressBar progressBar;
    public TextView progressText2;
    public TextView progressText22;
    public AppBarLayout appBarLayout;
    public TextView selectedNumText;
    public TextView selectedNumText2;
    public OpenVipDialog adFreeDialog;
    public Dialog filterDialog;
    public LinearLayout emptyLayout;
    public TextView rescanText;
    /**
     * Last selection count passed to removeItem; the delete confirmation message is built from
     * this value rather than from the size of the list being deleted.
     */
    public int selectedCount;
    public ImageView shareIcon;
    public ImageView deleteIcon;
    public TextView shareText;
    public TextView deleteText;
    public TextView filterText;
    public ImageView searchIcon;
    public ImageView galleryIcon;
    public TextView picNumText;
    public TextView picNumText1;
    public ImageView scrollbar;
    /**
     * Starts at 1, but getBundleData replaces it with key_type (default 0) whenever extras exist;
     * it is handed to FileSearchPanel and to recoverFiles.
     */
    public int type = 1;
    public String unit = "";
    public boolean darkMode = false;

    public LinearLayout hitLayout;
    public TextView freeNumHitText;
    public TextView goVipText;
    public int freeNum;

    public LottieAnimationView scanAnimation;
    public LottieAnimationView finishAnimation;
    public TextView scanStatusText;

    /**
     * Each list is one exclusive group for setExclusiveCheck: five sort boxes, five time boxes,
     * five size boxes and six format boxes, filled in findViews.
     */
    public List<CheckBox> sortCheckBoxes = new ArrayList<>();
    public List<CheckBox> timeCheckBoxes = new ArrayList<>();
    public List<CheckBox> sizeCheckBoxes = new ArrayList<>();
    public List<CheckBox> formatCheckBoxes = new ArrayList<>();
    /**
     * Time window in epoch milliseconds and size window in bytes that every filterFiles call
     * receives; maxSize -1 is the value the "all sizes" and "over 10 MB" options use for an open
     * upper end.
     */
    public long startTime = 0;
    /**
     * Set when the activity object is created, so onClick refreshes it to the current time when
     * the drawer opens with "all time" still checked.
     */
    public long endTime = System.currentTimeMillis();
    public long minSize = 0;
    public long maxSize = -1;
    /**
     * Passed as true to every filterFiles call; nothing in this class changes it.
     */
    public boolean fileSubFolderSearch = true;
    //-1为默认排序；0、1为按大小排序；2、3为按时间排序
    public int sortType = -1;
    /**
     * Empty string selects all formats; otherwise a slash-joined extension label such as "pdf" or
     * "xls/xlsx".
     */
    public String formatFilter = "";

    public LinearLayout llTime;
    public LinearLayout llSetting;
    public CheckBox ckSort;
    public CheckBox ckL2s;
    public CheckBox ckS2l;
    public CheckBox ckTl2s;
    public CheckBox ckTs2l;
    public CheckBox ckTAll;
    public CheckBox ckT7;
    public CheckBox ckT30;
    public CheckBox ckT30over;
    public CheckBox ckDiy;
    public TextView startTimeText;
    public TextView endTimeText;
    public CheckBox ckSizeAll;
    public CheckBox ckSize1m;
    public CheckBox ckSize5m;
    public CheckBox ckSize10m;
    public CheckBox ckSize10m2;
    public CheckBox ckFormatAll;
    public CheckBox ckFormatWorld;
    public CheckBox ckFormatExcel;
    public CheckBox ckFormatPpt;
    public CheckBox ckFormatPdf;
    public CheckBox ckFormatTxt;
    public RelativeLayout rlTopbar;

    public String title = null;
    /**
     * Remembers which side of the collapse threshold the app bar was last on, so bottomLayout
     * visibility is changed only when the offset crosses that threshold rather than on every
     * offset event.
     */
    public boolean scrollCollapsed = false;
    /**
     * Denominator for the scan percentage in ScanObserver; stays 0 until setCurrentPosition
     * supplies a value, and while it is 0 no percentage is shown.
     */
    public int totalCount = 0;
    //是否编辑状态
    public boolean isEditMode = false;
    //全选、反选重置
    public boolean allSelected = false;

    /**
     * The prefix is followed by the file count in the result popup and in the scan-result ad
     * event, and scanTip is shown as the hint line in both.
     */
    public String scanFinishedPrefix = "扫描完成，共扫描到";
    public String scanTip = "如果您的文档较多，可点击右上角【筛选】按钮查找.";
    /**
     * Raw Y of the last accepted scrollbar drag point; lastTouchTime is written on each accepted
     * move.
     */
    public float lastTouchY;
    public long lastTouchTime;

    public ScanViewModel viewModel;
    public ViewModelProvider viewModelProvider;
    /**
     * Kept as one instance so the same object handed to observeForever can be removed in stopScan
     * and onDestroy.
     */
    public Observer<ImageScan> scanObserver = new DocRecoverListOldActivity.ScanObserver();
    public FileSearchPanel searchHelper;
    /**
     * Replaced with the view model's list on each CHANGE state, and given to the search panel when
     * search opens.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    /**
     * Filled from the key_for_paths extra; hideEmptyView falls back to the external storage root
     * when it is null or empty.
     */
    public List<String> scanPaths = new ArrayList<String>();

    /**
     * Cleared before each recover, share or delete check and passed as the source to the VIP
     * dialogs and VIP links.
     */
    public String vipFrom = "";
    //默认时间全选
    public boolean isTimeAll = true;

    //扫描文档的分类
    public String childType;
    //数据来源
    public int sourceType;

    /**
     * Reads the extras before anything uses title, unit, freeNum or darkMode, then applies the
     * translucent status bar and the dark or light status text. The scan-result ad is initialised
     * only when both SimplifyUtil checks are false and the recover-complete ad is enabled.
     */
    @Override
    public void initToolbar() {
        //初始化扫描结果页插屏广告
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete())
            EventBus.getInstance().post(new InitScanResultAdEvent(15, this));
        StatusBarUtil.setTranslucent(this);
        getBundleData();
        changStatusDark(darkMode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_doc_list_old;
    }

    /**
     * findViews must run before initViewModel. observeForever can deliver a state at once, and
     * ScanObserver then touches views and fileAdapter. FileSearchPanel is built with mPresenter,
     * so inject must already have created the presenter.
     */
    @Override
    public void initEventAndData() {
        findViews();
        searchHelper = new FileSearchPanel(2, type, this, mPresenter);
        initViewModel();

        if (!SimplifyUtil.checkIsGoh()) {
            // Ads are preloaded only when SimplifyUtil.checkIsGoh() is false.
            EventBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * Creates the presenter only if none is set, so an existing presenter is kept.
     */
    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new RecoverPresenter();
        }
    }

    /**
     * Besides looking up views, this wires every listener, builds the rating, app-store and
     * feedback dialogs, and attaches the adapter. It also sets up the app-bar, list-scroll and
     * scrollbar-drag behaviour, shows or hides the free-count hint, and ends by starting the scan
     * animation.
     */
    private void findViews() {
        ((TextView) findViewById(R.id.tv_unit)).setText("");
        ((TextView) findViewById(R.id.tv_unit1)).setText("");
        appBarLayout = findViewById(R.id.app_bar_layout);
        rlTopbar = findViewById(R.id.rl_toolbar);
        backIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        bottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbar = findViewById(R.id.scrollbar);
        scanAnimation = findViewById(R.id.lottieAnimationView);
        finishAnimation = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);
        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText2 = findViewById(R.id.tv_progress);
        selectedNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumText1 = findViewById(R.id.tv_picNum1);
        deleteText = findViewById(R.id.tv_delete);
        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);
        progressText22 = findViewById(R.id.tv_progress2);
        selectedNumText2 = findViewById(R.id.tv_selec_num2);
        progressBar = findViewById(R.id.progress);
        // Progress is set in percent elsewhere: 0 on reset, 1 to 99 during the scan, and 100 at
        // the end.
        progressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);
        drawerLayout = findViewById(R.id.drawerlayout);
        // Locked closed so a swipe cannot open the filter drawer; the filter button opens it with
        // openDrawer, which the lock still allows.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        llTime = findViewById(R.id.ll_time);
        llSetting = findViewById(R.id.ll_setting);
        shareIcon = findViewById(R.id.iv_bottom_share);
        deleteIcon = findViewById(R.id.iv_bottom_delete);
        shareText = findViewById(R.id.tv_share);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        filterText = findViewById(R.id.tv_filter);
        galleryIcon = findViewById(R.id.iv_show_gallery);
        ckSort = findViewById(R.id.ck_sort);
        ckL2s = findViewById(R.id.ck_l2s);
        ckS2l = findViewById(R.id.ck_s2l);
        ckTl2s = findViewById(R.id.ck_time_l2s);
        ckTs2l = findViewById(R.id.ck_time_s2l);
        ckTAll = findViewById(R.id.ck_time_all);
        ckT7 = findViewById(R.id.ck_time_7);
        ckT30 = findViewById(R.id.ck_time_30);
        ckT30over = findViewById(R.id.ck_time_over_30);
        ckDiy = findViewById(R.id.ck_time_diy);
        startTimeText = findViewById(R.id.tv_starttime);
        endTimeText = findViewById(R.id.tv_endtime);
        ckSizeAll = findViewById(R.id.ck_size_all);
        ckSize1m = findViewById(R.id.ck_size_1m);
        ckSize5m = findViewById(R.id.ck_size_5m);
        ckSize10m = findViewById(R.id.ck_size_10m);
        ckSize10m2 = findViewById(R.id.ck_size_over_10m);
        ckFormatAll = findViewById(R.id.ck_format_all);
        ckFormatWorld = findViewById(R.id.ck_format_word);
        ckFormatExcel = findViewById(R.id.ck_format_excel);
        ckFormatPpt = findViewById(R.id.ck_format_ppd);
        ckFormatPdf = findViewById(R.id.ck_format_pdf);
        ckFormatTxt = findViewById(R.id.ck_format_txt);
        searchIcon = findViewById(R.id.iv_search);
        // The search icon stays hidden until the END_SCAN state makes it visible.
        if (searchIcon != null) {
            searchIcon.setVisibility(View.GONE);
            searchIcon.setOnClickListener(this);
        }
        titleText.setOnClickListener(this);

        sortCheckBoxes.add(ckSort);
        sortCheckBoxes.add(ckL2s);
        sortCheckBoxes.add(ckS2l);
        sortCheckBoxes.add(ckTl2s);
        sortCheckBoxes.add(ckTs2l);
        timeCheckBoxes.add(ckTAll);
        timeCheckBoxes.add(ckT7);
        timeCheckBoxes.add(ckT30);
        timeCheckBoxes.add(ckT30over);
        timeCheckBoxes.add(ckDiy);
        sizeCheckBoxes.add(ckSizeAll);
        sizeCheckBoxes.add(ckSize1m);
        sizeCheckBoxes.add(ckSize5m);
        sizeCheckBoxes.add(ckSize10m);
        sizeCheckBoxes.add(ckSize10m2);
        formatCheckBoxes.add(ckFormatAll);
        formatCheckBoxes.add(ckFormatWorld);
        formatCheckBoxes.add(ckFormatExcel);
        formatCheckBoxes.add(ckFormatPpt);
        formatCheckBoxes.add(ckFormatPdf);
        formatCheckBoxes.add(ckFormatTxt);

        // All 21 boxes report to onCheckedChanged, which matches them by id.
        ckSort.setOnCheckedChangeListener(this);
        ckL2s.setOnCheckedChangeListener(this);
        ckS2l.setOnCheckedChangeListener(this);
        ckTl2s.setOnCheckedChangeListener(this);
        ckTs2l.setOnCheckedChangeListener(this);
        ckTAll.setOnCheckedChangeListener(this);
        ckT7.setOnCheckedChangeListener(this);
        ckT30.setOnCheckedChangeListener(this);
        ckT30over.setOnCheckedChangeListener(this);
        ckDiy.setOnCheckedChangeListener(this);
        ckSizeAll.setOnCheckedChangeListener(this);
        ckSize1m.setOnCheckedChangeListener(this);
        ckSize5m.setOnCheckedChangeListener(this);
        ckSize10m.setOnCheckedChangeListener(this);
        ckSize10m2.setOnCheckedChangeListener(this);
        ckFormatAll.setOnCheckedChangeListener(this);
        ckFormatWorld.setOnCheckedChangeListener(this);
        ckFormatExcel.setOnCheckedChangeListener(this);
        ckFormatPpt.setOnCheckedChangeListener(this);
        ckFormatPdf.setOnCheckedChangeListener(this);
        ckFormatTxt.setOnCheckedChangeListener(this);

        // The filter panel takes four fifths of the screen width; on a 1080 px wide screen that is
        // 864 px.
        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams params = llSetting.getLayoutParams();
        params.width = (screenWidth * 4) / 5;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        llSetting.setLayoutParams(params);
        // A click listener makes the panel consume taps on its empty area, so they do not reach
        // the views beneath; onClick ignores this id.
        llSetting.setOnClickListener(this);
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
        // A rating of 0 only shows a toast and keeps the dialog open. A rating above 0 and up to 4
        // opens the feedback dialog, and anything above 4 opens the app-store prompt. Both target
        // dialogs are created just below, before any rating can arrive.
        ratingDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float rating) {
                if (rating == 0.0F) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4.0F && rating > 0.0F) {
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismiss();
                    tipDialog.show();
                }
            }

            @Override
            public void cancel() {
            }
        });

        tipDialog = new GoAppStoreDialog(this);
        tipDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                //跳转应用市场
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void cancel() {
            }
        });

        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("");
        // Empty feedback text is rejected with a toast and the dialog stays open; otherwise the
        // contact and content go to feedBackAdd.
        feedbackDialog.setOnDialogClickListener((content, contact) -> {
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(contact, content);
        });

        recoverText.setText("" + unit);
        recoverText2.setText("" + unit);

        fileAdapter = new FileSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fileAdapter);
        // The adapter starts with the same list object as fileList, which is empty until the scan
        // reports data.
        fileAdapter.setNewData(fileList);

        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileSelectBean item = (FileSelectBean) adapter.getItem(position);
            if (null == item) return;
            // Tapping a row opens that file; a null item, for example from a position outside the
            // data, is ignored.
            FileOpenUtil.openFile(this, item.getFile());
        });
        fileAdapter.setListener(this);
        // Gives the adapter the number of leading rows that the hint text describes as free to
        // try.
        fileAdapter.setFreeCount(freeNum);

        backIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rescanText.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is negative while the bar collapses, so its absolute value is the
                // scrolled distance.
                float offsetY = Math.abs(verticalOffset * 1.0f);

                //更新rlTopbar的透明度变化
                if (AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery"))
                    rlTopbar.setBackgroundColor(ColorUtil.changeAlpha(
                            getResources().getColor(R.color.bg_scan_navbar),
                            offsetY / appBarLayout.getTotalScrollRange()
                    ));

                // With a total range of 300, the bottom bar appears once the offset passes 290 and
                // hides once it drops below 290; the flag keeps each crossing to one visibility
                // change.
                if (!scrollCollapsed) {
                    if (offsetY > appBarLayout.getTotalScrollRange() - 10) {
                        scrollCollapsed = true;
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (offsetY < appBarLayout.getTotalScrollRange() - 10) {
                        scrollCollapsed = false;
                        bottomLayout.setVisibility(View.INVISIBLE);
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
                // Keeps the scrollbar thumb in step with list scrolling from any source.
                updateScrollbar();
            }
        });

        scrollbar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //记录Y底位置
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //移动距离
                    float dy = event.getRawY() - lastTouchY;
                    long nowTime = System.currentTimeMillis();
                    //判断按压降低误触
                    if (!(Math.abs(dy) < 10)) {
                        //更新时间
                        lastTouchTime = nowTime;
                        //recycleview跟随滚动
                        scrollListBy(dy);
                        lastTouchY = event.getRawY();

                        // Clamps the thumb between the top of the list (y 0) and the list height
                        // minus the thumb height.
                        if (scrollbar.getY() + dy + scrollbar.getMeasuredHeight() >= recyclerView.getHeight()) {
                            //滑块触底了
                            scrollbar.setY(recyclerView.getHeight() - scrollbar.getMeasuredHeight());
                        } else if (scrollbar.getY() + dy <= 0) {
                            scrollbar.setY(0);
                        } else {
                            //滑块跟随移动
                            scrollbar.setY((scrollbar.getY() + dy));
                        }
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the whole drag gesture with the thumb.
            return true;
        });

        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // The hint row shows only when SimplifyUtil.checkIsGoh() is false, freeNum is positive and
        // VIP is enabled.
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }

        // 播放扫描动画
        playScanAnimation();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        //接收data
        getBundleData();
    }

    @Override
    public void hideEmptyView() {
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        mPresenter.setScanPaths(scanPaths);

        //重置扫描
        resetScan();

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //开始扫描
                rescanFiles();
            }
        }, 500);
    }

    /**
     * 拖动滑块时同步滚动列表
     * dy 为正，往下滚
     * dy 为负，往上滚
     */
    private void scrollListBy(float dy) {
        // A drag step that arrives during a layout pass is dropped rather than scrolling
        // mid-layout.
        if (recyclerView.isComputingLayout()) {
            return;
        }

        //整个列表内容高度
        int offset = recyclerView.computeVerticalScrollRange();
        //列表可见高度
        int extent = recyclerView.computeVerticalScrollExtent();
        //计算recyclerView的px/滑块的px
        float barMoveH = (extent - scrollbar.getHeight());
        float recyclerViewMoveH = (offset - extent);
        //计算 比例
        float per = (recyclerViewMoveH * 1.0f) / (barMoveH);
        //计算recyclerView要滚动的px
        int pxY = (int) (per * dy);
        try {
            //每行item的高度
            int itemHeight = fileAdapter.getItemHeight();
            //计算可移动Item
            int scrollItem = pxY / (itemHeight);
            //滚动行数较少时直接滚动
            if (Math.abs(scrollItem) < 40) {
                recyclerView.scrollBy(0, pxY);
            } else {
                //在当前的第一个可见item下面加入需要滚动的行数
                int scrollTo = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(scrollTo + scrollItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新scroollbar位置
     */
    private void updateScrollbar() {
        //整个recyclerView高度并不是显示高度
        int offset = recyclerView.computeVerticalScrollRange();
        //获取recycl显示的高度
        int extent = recyclerView.computeVerticalScrollExtent();
        //获取recycler的y位置
        int range = recyclerView.computeVerticalScrollOffset();
        //计算滑块的px/整个recycler的px
        float barMoveH = (float) (extent - scrollbar.getHeight());
        float recyclerViewMoveH = (float) (offset - extent);
        //计算 比例
        float per = barMoveH / recyclerViewMoveH;
        //计算scrollbar要移动的px
        float pxY = per * range;
        scrollbar.setY(pxY);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One timestamp is shared by every range computed in this call, so the boundaries line up
        // exactly.
        long now = System.currentTimeMillis();
        if (isChecked) {
            if (buttonView.getId() == R.id.ck_sort) {
                setExclusiveCheck(ckSort, sortCheckBoxes);
                sortType = -1;
            } else if (buttonView.getId() == R.id.ck_l2s) {
                setExclusiveCheck(ckL2s, sortCheckBoxes);
                sortType = 0;
            } else if (buttonView.getId() == R.id.ck_s2l) {
                setExclusiveCheck(ckS2l, sortCheckBoxes);
                sortType = 1;
            } else if (buttonView.getId() == R.id.ck_time_l2s) {
                setExclusiveCheck(ckTl2s, sortCheckBoxes);
                sortType = 2;
            } else if (buttonView.getId() == R.id.ck_time_s2l) {
                setExclusiveCheck(ckTs2l, sortCheckBoxes);
                sortType = 3;
            } else if (buttonView.getId() == R.id.ck_time_all) {
                setExclusiveCheck(ckTAll, timeCheckBoxes);
                llTime.setVisibility(View.GONE);
                startTime = 0;
                endTime = now;
                isTimeAll = true;
            } else if (buttonView.getId() == R.id.ck_time_7) {
                setExclusiveCheck(ckT7, timeCheckBoxes);
                llTime.setVisibility(View.GONE);
                // Seven days is 604,800,000 ms, so this window runs from one week ago until now.
                startTime = now - 7L * 24 * 60 * 60 * 1000;
                endTime = now;
                isTimeAll = false;
            } else if (buttonView.getId() == R.id.ck_time_30) {
                setExclusiveCheck(ckT30, timeCheckBoxes);
                llTime.setVisibility(View.GONE);
                startTime = now - 30L * 24 * 60 * 60 * 1000;
                // The 30-day option covers 30 to 7 days ago, so it does not overlap the 7-day
                // option.
                endTime = now - 7L * 24 * 60 * 60 * 1000;
                isTimeAll = false;
            } else if (buttonView.getId() == R.id.ck_time_over_30) {
                llTime.setVisibility(View.GONE);
                setExclusiveCheck(ckT30over, timeCheckBoxes);
                startTime = 0;
                // Everything older than 30 days, starting from epoch 0.
                endTime = now - 30L * 24 * 60 * 60 * 1000;
                isTimeAll = false;
            } else if (buttonView.getId() == R.id.ck_time_diy) {
                // Custom range clears both date labels and opens the date row, then returns
                // without filtering; the filter runs when tv_time_sure is tapped after dates are
                // picked in onClick.
                setExclusiveCheck(ckDiy, timeCheckBoxes);
                llTime.setVisibility(View.VISIBLE);
                startTimeText.setText("");
                endTimeText.setText("");
                startTime = 0;
                endTime = System.currentTimeMillis();
                isTimeAll = false;
                //自定义时间不立刻执行筛选
                return;
            } else if (buttonView.getId() == R.id.ck_size_all) {
                setExclusiveCheck(ckSizeAll, sizeCheckBoxes);
                minSize = 0;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_size_1m) {
                setExclusiveCheck(ckSize1m, sizeCheckBoxes);
                minSize = 0;
                // Sizes are in bytes (1 MB = 1,048,576); the options form touching bands 0–1, 1–5,
                // 5–10 and over 10 MB.
                maxSize = 1024 * 1024;
            } else if (buttonView.getId() == R.id.ck_size_5m) {
                setExclusiveCheck(ckSize5m, sizeCheckBoxes);
                minSize = 1024 * 1024;
                maxSize = 5 * 1024 * 1024;
            } else if (buttonView.getId() == R.id.ck_size_10m) {
                setExclusiveCheck(ckSize10m, sizeCheckBoxes);
                minSize = 5 * 1024 * 1024;
                maxSize = 10 * 1024 * 1024;
            } else if (buttonView.getId() == R.id.ck_size_over_10m) {
                setExclusiveCheck(ckSize10m2, sizeCheckBoxes);
                minSize = 10 * 1024 * 1024;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_format_all) {
                setExclusiveCheck(ckFormatAll, formatCheckBoxes);
                formatFilter = "";
            } else if (buttonView.getId() == R.id.ck_format_word) {
                setExclusiveCheck(ckFormatWorld, formatCheckBoxes);
                formatFilter = "doc/docx";
            } else if (buttonView.getId() == R.id.ck_format_excel) {
                setExclusiveCheck(ckFormatExcel, formatCheckBoxes);
                formatFilter = "xls/xlsx";
            } else if (buttonView.getId() == R.id.ck_format_ppd) {
                setExclusiveCheck(ckFormatPpt, formatCheckBoxes);
                formatFilter = "ppt/pptx";
            } else if (buttonView.getId() == R.id.ck_format_pdf) {
                setExclusiveCheck(ckFormatPdf, formatCheckBoxes);
                formatFilter = "pdf";
            } else if (buttonView.getId() == R.id.ck_format_txt) {
                setExclusiveCheck(ckFormatTxt, formatCheckBoxes);
                formatFilter = "txt";
            }

            //各种选择，立刻执行筛选
            drawerLayout.closeDrawers();
            showLoading();
            mPresenter.filterFiles(viewModel.getFileList(), sortType, startTime, endTime, minSize, maxSize, formatFilter, fileSubFolderSearch);
        }
    }

    /**
     * Works for any group despite its parameter names. It unchecks every other box and makes it
     * clickable again, and makes the chosen box unclickable so a tap cannot uncheck it. That
     * leaves the chosen box as the group's only checked one.
     */
    public void setExclusiveCheck(CheckBox ckTl2s, List<CheckBox> timeCheckBoxes) {
        for (CheckBox it : timeCheckBoxes) {
            if (it == ckTl2s) {
                ckTl2s.setClickable(false);
            } else {
                it.setChecked(false);
                it.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (isFastRepeatClick()) return;
        if (v.getId() == R.id.ll_setting) {
            //点击侧边栏本身不处理
        } else if (v.getId() == R.id.tv_starttime) {
            // 处理自定义开始时间
            new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v1) -> {
                // The picked start date is moved to the start of its day and rejected if that
                // falls after the current end; the filter itself waits for the confirm button.
                if (AppHelper.getDayStart(date) > endTime) {
                    showToast("请选择正确的最晚时间");
                    return;
                }
                startTimeText.setText(DateFormatUtil.formatDate(date.getTime()));
                startTime = AppHelper.getDayStart(date);
            }).build().show();
        } else if (v.getId() == R.id.tv_endtime) {
            // 处理自定义结束时间
            new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v1) -> {
                // The end time is taken as picked, without moving it to a day boundary, and must
                // not fall before the start.
                if (date.getTime() < startTime) {
                    showToast("请选择正确的最晚时间");
                    return;
                }
                endTimeText.setText(DateFormatUtil.formatDate(date.getTime()));
                endTime = date.getTime();
            }).build().show();
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.tv_clear) {
            //清空按钮
            ckSort.setChecked(true);
            ckTAll.setChecked(true);
            ckSizeAll.setChecked(true);
            ckFormatAll.setChecked(true);
        } else if (v.getId() == R.id.tv_sure) {
            //确定按钮
            drawerLayout.closeDrawers();
            showLoading();
            mPresenter.filterFiles(viewModel.getFileList(), sortType, startTime, endTime, minSize, maxSize, formatFilter, fileSubFolderSearch);
        } else if (v.getId() == R.id.tv_time_sure) {
            //自定义时间确定按钮
            drawerLayout.closeDrawers();
            showLoading();
            mPresenter.filterFiles(viewModel.getFileList(), sortType, startTime, endTime, minSize, maxSize, formatFilter, fileSubFolderSearch);
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title) {
            showExitConfirm();
        } else if (v.getId() == R.id.tv_right) {
            // The first tap stops a running scan and switches to edit mode. Later taps toggle
            // select-all or select-none on the view model and recount through onImageSelected.
            if (!isEditMode) {
                //如果非编辑状态，改成编辑
                resetScanAnimationView();

                filterText.setVisibility(View.VISIBLE);
                scanStatusText.setText("");
                viewModel.stopScan();
                rightText.setText("");
                rescanText.setVisibility(View.VISIBLE);
                isEditMode = true;

            } else {
                // Select-all is refused with a toast when the adapter has no rows.
                if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                    showToast("");
                    return;
                }
                allSelected = !allSelected;
                if (allSelected) {
                    //全选
                    rightText.setText("");
                    viewModel.selectAll();
                    onImageSelected(null, 0);
                } else {
                    //全不选
                    rightText.setText("");
                    viewModel.unselectAll();
                    onImageSelected(null, 0);
                }
            }
        } else if (v.getId() == R.id.tv_rescan) {
            showRescanConfirm();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            //恢复
            vipFrom = "";
            // The mode number tells the presenter the action: 1 recover, 2 delete, 3 share,
            // matching the resultType branches of showFilterResult.
            mPresenter.checkSelectedFiles(fileAdapter.getData(), 1, freeNum);
        } else if (v.getId() == R.id.tv_filter) {
            List<FileSelectBean> datas = viewModel.getFileList();
            // The drawer opens only when the scan produced files.
            if (ListUtils.isNullOrEmpty(datas)) {
                //无数据，禁止筛选
                showToast("");
                return;
            }
            drawerLayout.openDrawer(GravityCompat.END);
            // Moving the end to now keeps files modified since the screen opened inside the "all
            // time" range.
            if (ckTAll.isChecked()) {
                //当前时间为结束时间
                endTime = System.currentTimeMillis();
            }
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.ll_share) {
            vipFrom = "";
            mPresenter.checkSelectedFiles(fileAdapter.getData(), 3, freeNum);
        } else if (v.getId() == R.id.ll_delete) {
            vipFrom = "";
            mPresenter.checkSelectedFiles(fileAdapter.getData(), 2, freeNum);
        } else if (v.getId() == R.id.iv_hit_close) {
            hitLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_search) {
            if (null != searchHelper) {
                // The panel is shown and then given fileList, the latest list copied from the view
                // model on a CHANGE state.
                searchHelper.showSearchLayout();
                searchHelper.showSearch(this, fileList);
            }
        } else if (v.getId() == R.id.tv_go_vip) {
            SchemeNavigator.openVipCombo(this, vipFrom);
        }
    }


    /**
     * The dialog is created once, but its message and listener are replaced on every call, so the
     * confirm button recovers the list from the latest request.
     */
    private void showRecoverConfirm(List<FileSelectBean> fileSelectBeans) {
        String message = "" + unit + "选中文档吗？";
        if (null == recoverConfirmDialog) {
            recoverConfirmDialog = new BaseDialog(mActivity, message, "", "");
        }
        recoverConfirmDialog.setContent(message);
        recoverConfirmDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                recoverConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                recoverConfirmDialog.dismiss();
                mPresenter.recoverFiles(fileSelectBeans, type, "");
            }
        });
        recoverConfirmDialog.show();
    }

    private void showDeleteConfirm(List<FileSelectBean> fileSelectBeans) {
        // The count shown is selectedCount from the last removeItem call.
        String message = "" + selectedCount + "";
        if (null == deleteConfirmDialog) {
            deleteConfirmDialog = new DeleteConfirmDialog(mActivity, message, "", "");
        }
        deleteConfirmDialog.setContent(message);
        deleteConfirmDialog.setOnDialogClickListener(new DeleteConfirmDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                deleteConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteConfirmDialog.dismiss();
                mPresenter.deleteFiles(fileSelectBeans);
            }
        });
        deleteConfirmDialog.show();
    }

    /**
     * Both dialogs are created once and reused. Cancelling the open-VIP dialog leads to the guide
     * dialog, whose callbacks are reconfigured on every call with innerType and the "recover_doc"
     * source. Its options are a VIP link, an ad, or a five-star rating.
     */
    private void showVipDialog(String path, int innerType) {
        if (null == adFreeDialog) {
            adFreeDialog = new OpenVipDialog(mActivity, vipFrom);
        }
        if (null == adDialog) {
            adDialog = new VipGuideDialog(mActivity);
        }
        adDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(vipFrom);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // An empty VIP link leaves the dialog action without effect; otherwise the link is
                // opened as a view intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                // For the two video ad types a loading dialog is shown and dismissed after 5
                // seconds on the thread that created the Handler.
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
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

            @Override
            public void onRateFiveStar() {
                // Without login the user is sent to the login link; with login the experience-VIP
                // flag and the current time are stored before the app store opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String url = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppHelper.openAppStore(mActivity);
                }
            }
        }, innerType, "recover_doc");
        adFreeDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(vipFrom);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                adDialog.show();
            }
        });
        adFreeDialog.setContent(path);
        adFreeDialog.setSource(vipFrom);
        adFreeDialog.show();
    }

    /**
     * The dialog and its listener are created once; later calls only change the message before
     * showing it.
     */
    private void showAdFreeExport(String message) {
        if (null == exportAdDialog) {
            exportAdDialog = new MaxNumVipDialog(this);
            exportAdDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String url = SchemeUrls.vipComboUrl(vipFrom);
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                }

                @Override
                public void onReadAd() {
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000);
                    }
                }
            }, "recover_doc");
        }
        exportAdDialog.setContent(message);
        exportAdDialog.show();
    }

    /**
     * Paths must be set on the view model before startScan, since this is the only place here that
     * hands scanPaths to it.
     */
    public void rescanFiles() {
        // 重新播放扫描动画
        playScanAnimation();

        viewModel.setScanPaths(scanPaths);
        viewModel.startScan();
    }

    /**
     * The observer is removed before stopping, so no state sent during the stop reaches views that
     * may be going away.
     */
    private void stopScan() {
        viewModel.getScanState().removeObserver(scanObserver);
        viewModel.stopScan();
    }

    /**
     * An empty list shows a toast; otherwise the whole adapter list, not just the selection, goes
     * to selectFiles.
     */
    private void recoverAllFiles() {
        List<FileSelectBean> data = fileAdapter.getData();
        if (ListUtils.isNullOrEmpty(data)) {
            showToast("" + unit);
            return;
        }
        mPresenter.selectFiles(data);
    }

    /**
     * Turns each scan state into screen changes. START clears data and shows the emptied list, and
     * CHANGE refreshes the list, counts and percentage. END finalises progress, edit mode and the
     * result prompt, CHECK redraws the rows, and STOP shows the result prompt without touching
     * progress.
     */
    public class ScanObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan scan) {
            if (scan.getState() == ImageScan.ImageScanState.START_SCAN) {
                // Clears earlier results so a restarted scan does not mix old and new files.
                viewModel.clearData();
                rescanText.setVisibility(View.GONE);
                scanStatusText.setText("");
                if (fileAdapter != null) {
                    fileAdapter.refreshData(viewModel.getFileList());
                }
            } else if (scan.getState() == ImageScan.ImageScanState.CHANGE) {
                List<FileSelectBean> mfileList = viewModel.getFileList();
                fileList = mfileList;
                if (!ListUtils.isNullOrEmpty(mfileList)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }

                if (fileAdapter != null) {
                    // The list reference is taken now and given to the adapter 200 ms later, while
                    // the count labels update at once.
                    recyclerView.postDelayed(() -> fileAdapter.refreshData(mfileList), 200);
                    picNumText.setText(fileList.size() + "");
                    picNumText1.setText(fileList.size() + "");

                    // 更新进度显示
                    int progress = scan.getCount();
                    if (totalCount != 0) {
                        // With a count of 37 out of 200 this gives 18. A result of 0 is shown as 1
                        // so the scan does not look stalled, and anything from 100 up is held at
                        // 99 so 100 appears only at END_SCAN.
                        int percentage = (int) (progress * 100 / totalCount);
                        if (percentage == 0) percentage = 1;
                        if (percentage >= 100) percentage = 99;
                        progressText2.setText(String.valueOf(percentage));
                        progressText22.setText("" + percentage + "%");
                        progressBar.setProgress(percentage);
                    }
                }
            } else if (scan.getState() == ImageScan.ImageScanState.ADD_DATA) {
                //新增数据时不处理
            } else if (scan.getState() == ImageScan.ImageScanState.END_SCAN) {
                scanStatusText.setText("");
                rightText.setText("");
                isEditMode = true;
                progressText2.setText(String.valueOf(100));
                progressText22.setText("");
                filterText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                resetScanAnimationView();
                int fileCount = fileAdapter.getData().size();
                // The result is shown either as a scan-result ad event that carries the count
                // message, or as the local popup when ads are off. Both are skipped when the view
                // model says not to show a result.
                if (viewModel.shouldShowResult()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        //打开扫描结果页广告
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15,
                                scanFinishedPrefix + fileCount + "", DocRecoverListOldActivity.this, scanTip));
                    } else {
                        showFilterPopupWindow();
                    }
                }

                //根据数据显示列表或空布局
                if (ListUtils.isNullOrEmpty(viewModel.getFileList())) {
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
            } else if (scan.getState() == ImageScan.ImageScanState.CHECK) {
                // CHECK redraws the rows in place, for example after select-all changes item flags
                // on the view model.
                if (fileAdapter != null) fileAdapter.notifyDataSetChanged();
            } else if (scan.getState() == ImageScan.ImageScanState.STOP) {
                //重置扫描动画
                resetScanAnimationView();

                // STOP shows the same result prompt as END_SCAN but leaves progress, edit mode and
                // the filter and search buttons as they are.
                List<FileSelectBean> mfileList = new ArrayList<>(viewModel.getFileList());
                int fileCount = fileAdapter.getData().size();
                if (viewModel.shouldShowResult()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15,
                                scanFinishedPrefix + fileCount + "", DocRecoverListOldActivity.this, scanTip));
                    } else {
                        showFilterPopupWindow();
                    }
                }

            }
        }
    }

    /**
     * Cancels a running scan loop, then swaps in the finish animation.
     */
    private void resetScanAnimationView() {
        if (scanAnimation != null) {
            if (scanAnimation.isAnimating()) {
                scanAnimation.cancelAnimation();
            }
        }
        showScanFinishAnimation();
    }

    private void showScanFinishAnimation() {
        scanAnimation.setVisibility(View.GONE);
        finishAnimation.setVisibility(View.VISIBLE);
        finishAnimation.setImageAssetsFolder("images");
        finishAnimation.setAnimation("scan_finsh_anim.json");
        finishAnimation.playAnimation();
    }

    /**
     * The scan animation loops with a cached composition, so replaying it on each rescan does not
     * parse the JSON again; a finish animation still playing is cancelled.
     */
    private void playScanAnimation() {
        scanAnimation.setVisibility(View.VISIBLE);
        finishAnimation.setVisibility(View.GONE);
        scanAnimation.setImageAssetsFolder("images");
        scanAnimation.setAnimation("scan_anim.json");
        scanAnimation.setCacheComposition(true);
        scanAnimation.loop(true);
        scanAnimation.playAnimation();

        if (finishAnimation != null) {
            if (finishAnimation.isAnimating()) {
                finishAnimation.cancelAnimation();
            }
        }
    }


    /**
     * The popup is created once and cannot be dismissed by tapping outside. Its confirm runs the
     * filter-button guide only while the first-time flag is set, and then clears the flag so the
     * guide appears once.
     */
    private void showFilterPopupWindow() {
        if (filterPopup == null) {
            filterPopup = new RecoverSuccessDialog(this);
            filterPopup.setOnConfirmListener(new RecoverSuccessDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    //新手引导流程
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) {
                        com.app.hubert.guide.NewbieGuide.with(DocRecoverListOldActivity.this)
                                .setLabel("guide1")
                                .alwaysShow(true)
                                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                                        .addHighLight(filterText)
                                        .setLayoutRes(R.layout.view_guide_filter, new int[0]))
                                .show();
                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }
                }
            });
        }

        // The count comes from the adapter, which is what the user sees in the list.
        int size = fileAdapter.getData().size();
        filterPopup.setContentText(scanFinishedPrefix + size + "");
        filterPopup.setHitText(scanTip);
        filterPopup.setCancelable(false);
        filterPopup.show();
    }

    private void showExitConfirm() {
        if (exitConfirmDialog == null) {
            // The message warns that leaving requires a new scan; confirming posts a
            // source-specific exit ad, stops the scan and closes the screen.
            exitConfirmDialog = new BaseDialog(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "", "");
        }
        exitConfirmDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                exitConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                //确认退出
                exitConfirmDialog.dismiss();
                // The exit ad is posted only when both SimplifyUtil checks are false.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (sourceType == 1) {
                        EventBus.getInstance().post(new ShowAdEvent(6, "recover_doc"));
                    } else if (sourceType == 3) {
                        EventBus.getInstance().post(new ShowAdEvent(8, "recover_doc"));
                    } else {
                        EventBus.getInstance().post(new ShowAdEvent(7, "recover_doc"));
                    }
                }
                stopScan();
                finish();
            }
        });
        exitConfirmDialog.show();
    }


    private void showRescanConfirm() {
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
                //重新扫描
                resetScan();
                playScanAnimation();
                rescanFiles();
            }
        });
        rescanDialog.show();
    }

    /**
     * Returns the screen to its pre-scan state: zero progress, non-edit mode, cleared view-model
     * data, hidden filter, search and rescan buttons, and no selection.
     */
    private void resetScan() {
        progressText2.setText("0");
        progressText22.setText("");
        progressBar.setProgress(0);
        isEditMode = false;
        // The right-hand label is set 200 ms later, after other queued updates.
        rightText.postDelayed(() -> rightText.setText(""), 200);
        scanStatusText.setText("");
        viewModel.clearData();

        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        rescanText.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);


        recoverText.setText("" + unit);
        recoverText2.setText("" + unit);

        selectedNumText.setText("");
        selectedNumText.setVisibility(View.GONE);
        selectedNumText2.setVisibility(View.GONE);
        // A count of 0 greys the recover, share and delete buttons through removeItem.
        removeItem(0);

        viewModel.unselectAll();
        if (fileAdapter != null) {
            fileAdapter.setLastCount(0);
        }
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
    }


    /**
     * The provider and factory give this activity one ScanViewModel built with the application.
     * observeForever is not tied to the lifecycle, which is why the observer is removed by hand in
     * stopScan and onDestroy.
     */
    private void initViewModel() {
        //创建ViewModelProvider，它会为指定的Fragment或者Activity
        //创建唯一的ViewModel
        viewModelProvider = ViewModelProviders.of(this, new ScanViewModel.RecoverViewModelFactory(AppHolder.getApplication()));
        viewModel = viewModelProvider.get(ScanViewModel.class);
        viewModel.getScanState().observeForever(scanObserver);

        //清空
        viewModel.clearData();
        viewModel.setScanType("doc", childType);
        List<String> fileterList = new ArrayList<>();
        // With no configured format string the default document extensions are scanned. Otherwise
        // the configured string is lowercased and split on "/", so "PDF/TXT" becomes pdf and txt.
        if (SimplifySetConfigUtil.getScanerDocForamt().equals("")) {
            fileterList.addAll(ArrayUtils.asList(FileExtensions.DOCUMENT_EXTS));
        } else {
            // A label such as "DOC/DOCX" stands for both extensions.
            fileterList.addAll(ArrayUtils.asList(SimplifySetConfigUtil.getScanerDocForamt().toLowerCase().split("/")));
        }
        viewModel.setFormats(fileterList);
        // The presenter prepares its side of the scan after the view model has its type and
        // formats.
        mPresenter.prepareScan();
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast is unchecked, and a missing key leaves scanPaths null, which hideEmptyView
            // replaces with the storage root.
            scanPaths = (List<String>) bundle.getSerializable("key_for_paths");
            title = bundle.getString("key_title");
            type = bundle.getInt("key_type", 0);
            darkMode = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            childType = bundle.getString("key_child_type", "clear_all");
            freeNum = bundle.getInt("key_free_num", 0);
            // The unit text is set to the same empty string it already holds.
            if (type == 0) {
                unit = "";
            }
        }
    }

    @Override
    public void setCurrentPosition(int position) {
        // Keeps the total that the CHANGE state divides by to get the percentage.
        totalCount = position;
        String debugText = "total:" + totalCount;
    }

    @Override
    public void removeItem(int position) {
        if (null != searchHelper) {
            searchHelper.updateSelectedCount(position, this);
        }
        selectedCount = position;
        if (position <= 0) {
            selectedNumText.setText("");
            selectedNumText.setVisibility(View.GONE);
            selectedNumText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectedNumText.setVisibility(View.VISIBLE);
            selectedNumText2.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectedNumText.setText("(" + position + ")");
            selectedNumText2.setText("(" + position + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            // Share is active only for exactly one selected file; with 3 selected, the label reads
            // "(3)" and delete is active, but share stays grey.
            if (position > 1) {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
        }
    }

    @Override
    public void showFileList(List<FileSelectBean> fileSelectBeans) {
        if (sortType == -1 && isTimeAll && minSize == 0 && maxSize == -1 && formatFilter.equals("")) {
            updateFreeNumHint();
        } else {
            clearFreeNumHighlight();
        }
        //更新文件列表
        if (ListUtils.isNullOrEmpty(fileSelectBeans)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // An empty result is applied at once; a non-empty one is posted to the next
            // main-thread pass.
            fileAdapter.refreshData(fileSelectBeans);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            try {
                recyclerView.post(() -> fileAdapter.refreshData(fileSelectBeans));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //重置显示
        allSelected = false;
        picNumText.setText("" + fileSelectBeans.size());
        picNumText1.setText("" + fileSelectBeans.size());
        rightText.setText("");
        viewModel.unselectAll();
        onImageSelected(null, 0);
    }

    @Override
    public void showRenamedFiles(List<FileSelectBean> fileSelectBeans) {
        // Sharing is limited to a single file; any other count shows a toast instead.
        if (fileSelectBeans.size() == 1) {
            EventBus.getInstance().post(new ShareFileEvent(this, fileSelectBeans.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void showEmptyView() {
        // Shows only the thank-you toast used after feedback.
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void updateItemPath(String content, int type) {
        // Opens the VIP dialog with the given text and type.
        showVipDialog(content, type);
    }

    @Override
    public void setProgress2(int num) {
        // Opens the export-limit dialog stating the free limit num.
        showAdFreeExport("您当前最多可免费" + unit + num + "");
    }

    @Override
    public void hideBottomBar() {
        // Removes the free-row mask when SimplifyUtil.checkIsGoh() is true; otherwise it does
        // nothing.
        if (SimplifyUtil.checkIsGoh()) {
            clearFreeNumHighlight();
        }
    }

    @Override
    public void resetSelection() {
        // Shows the filter-button guide on every call and clears the first-time flag.
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(filterText)
                        .setLayoutRes(R.layout.view_guide_filter, new int[0]))
                .show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    @Override
    public void showMoveResult(List<FileSelectBean> mutList) {
        // Routes the list to the delete confirmation.
        showDeleteConfirm(mutList);
    }

    @Override
    public void showShareResult(List<FileSelectBean> mutList) {
        // Routes the list to the recover confirmation.
        showRecoverConfirm(mutList);
    }

    @Override
    public void showSavedPath(String path) {
    }

    @Override
    public void showDeleteDialog() {
    }

    @Override
    public void finishPage() {
    }

    @Override
    public void showFilterResult(List<FileSelectBean> mutList, int resultType) {
        //分享
        if (resultType == 3) {
            if (ListUtils.isNullOrEmpty(mutList)) {
                showToast("请先选择需要分享的文档");
                return;
            }
            if (mutList.size() == 1) {
                EventBus.getInstance().post(new ShareFileEvent(this, mutList.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个文档");
            }
        } else if (resultType == 2) {
            if (ListUtils.isNullOrEmpty(mutList)) {
                showToast("请先选择需要删除的稳定");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                // The VIP dialog (type 16) replaces the delete confirmation only when both
                // SimplifyUtil checks are false, delete ads are on and no non-VIP deletions
                // remain.
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    //这里开启vip弹窗
                    showVipDialog("", 16);
                } else {
                    showDeleteConfirm(mutList);
                }
            } else {
                showDeleteConfirm(mutList);
            }
        } else {
            //恢复
            if (ListUtils.isNullOrEmpty(mutList)) {
                showToast("" + unit + "");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                // If the free export number is 5 and 6 files are selected, the export-limit dialog
                // appears instead of the recover confirmation.
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && mutList.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showAdFreeExport("您当前最多可免费" + unit + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverConfirm(mutList);
                }
            } else {
                showRecoverConfirm(mutList);
            }
        }
    }

    @Override
    public void showSelectedFiles(List<FileSelectBean> mutList) {
        if (ListUtils.isNullOrEmpty(mutList)) {
            showToast("" + unit + "");
            return;
        }
        if (mutList != null && mutList.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                if (mutList.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showAdFreeExport("您当前最多可免费" + unit + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverConfirm(mutList);
                }
            } else {
                showRecoverConfirm(mutList);
            }
        }
    }

    @Override
    public void showSelectedCount(int flag) {
        String debugText = "" + unit + flag + "";
        if (rightText.getText().toString().equals("")) {
            rightText.setText("");
        }
        allSelected = false;
        removeItem(0);
        // Only rows that were selected are redrawn, which avoids refreshing the whole list.
        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean fileSelectBean = fileAdapter.getData().get(i);
            if (null != fileSelectBean && fileSelectBean.isSelected()) {
                fileSelectBean.setSelected(false);
                fileAdapter.notifyItemChanged(i);
            }
        }
        //恢复完成
        if (null != searchHelper) {
            searchHelper.deselectAllItems();
        }
        //审核模式下记录免费恢复次数
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 3, debugText, "recover_success_recover",
                flag, ratingDialog);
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
    public void refreshFileList(List<FileSelectBean> mutList) {
        String debugText = "" + mutList.size() + "";
        removeItem(0);
        for (FileSelectBean it : mutList) {
            if (null != it) {
                fileAdapter.remove(it);
            }
        }
        if (null != searchHelper) {
            searchHelper.removeSelectedFromList();
        }

        picNumText.setText("" + fileAdapter.getData().size());
        picNumText1.setText("" + fileAdapter.getData().size());
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 3, debugText, "recover_success_delete_files",
                mutList.size(), ratingDialog);
    }

    @Override
    public void onImageSelected(ImageInfo modelInfo, int position) {
        //选择图片
        mPresenter.countSelected(fileAdapter.getData());
    }

    @Override
    public void onImageDeselected(ImageInfo modelInfo, int position) {

    }

    @Override
    public void onFileSelected(FileSelectBean fileSelectBean, int position) {
        //选择文件
        mPresenter.countSelected(fileAdapter.getData());
    }

    @Override
    public void showImageList(List<ImageInfo> recoverModelInfoList) {
        allSelected = !allSelected;
        if (allSelected) {
            //全选
            rightText.setText("");
        } else {
            //全不选
            rightText.setText("");
        }
    }

    @Override
    public void onDestroy() {
        //解绑扫描服务
        viewModel.getScanState().removeObserver(scanObserver);
        viewModel.release();
        if (null != searchHelper) {
            searchHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search; otherwise it asks to exit instead of finishing at
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != searchHelper) {
                if (searchHelper.isSearchVisible()) {
                    searchHelper.hideSearchLayout();
                    searchHelper.exitSearchMode();
                } else {
                    showExitConfirm();
                }
            } else {
                showExitConfirm();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the extras that getBundleData reads, with intExtra stored as the free count; the
     * dark-mode key is not written, so getBundleData reads it as false.
     */
    public static Bundle buildArguments(List<String> path, String title, int type, int sourceType, String childType, int intExtra) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) path);
        bundle.putString("key_title", title);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_type", type);
        bundle.putString("key_child_type", childType);
        bundle.putInt("key_free_num", intExtra);
        return bundle;
    }

    @Override
    public void enterSelectMode() {
        if (filterDialog == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this).setView(layout).create();
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // 防止点击空白区域隐藏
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
     * Reads the free count from the intent again, because clearFreeNumHighlight sets the field to
     * 0. It forces 0 when SimplifyUtil.checkIsGoh() is true and redraws the leading rows that the
     * adapter masks.
     */
    private void updateFreeNumHint() {
        freeNum = getIntent().getIntExtra("key_free_num", 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeNum = 0;
        }
        //通知fileadapter蒙层
        fileAdapter.setFreeCount(freeNum);
        for (int i = 0; i < freeNum; i++) {
            fileAdapter.notifyItemChanged(i);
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
     * The old count is kept so the rows that had the free mask, for example rows 0 to 2 when
     * freeNum was 3, are redrawn without it.
     */
    private void clearFreeNumHighlight() {
        int lastCount = freeNum;
        freeNum = 0;
        fileAdapter.setFreeCount(freeNum);
        for (int i = 0; i < lastCount; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

}

/*
 * Drives one screen of an audio recovery flow: it starts a file scan through ScanViewModel, shows
 * the found files in a RecyclerView, and lets the user filter, select, play, recover, share or
 * delete them. Scan progress arrives as ImageScan states through a forever-registered observer
 * that updates the progress views, the list and the end-of-scan dialogs. Filter choices from the
 * side drawer are kept in fields and handed to RecoverPresenter together with the full scan list.
 * The presenter reports back through the FilterView callbacks, which open confirmation, VIP or
 * result dialogs. Bundle extras are read by getBundleData in initToolbar and feed the later view
 * setup.
 */
package cn.misatix.data.recover.core.mvp.reccover.aduio;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.manager.EventBus;
import app.base.util.ColorUtil;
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
import app.util.ToastUtil;
import app.scheme.nav.SchemeNavigator;
import app.scheme.nav.SchemeUrls;
import app.data.business.recover.core.R;
import app.recover.filetype.FileExtensions;
import app.recover.filetype.ScanPaths;
import app.storage.media.DateFormatUtil;
import scan.callback.ScanView;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;
import app.preview.presenter.FilterContract;
import app.preview.presenter.RecoverPresenter;
import app.fileselect.FileSearchPanel;
import app.recover.dialog.AudioPreviewDialog;
import app.recover.dialog.RecoverSuccessDialog;
import app.picker.filter.RecoverResultNotifier;
import app.feedback.FeedbackDialog;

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

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 音频扫描结果列表页。
 * 展示扫描到的音频文件列表，支持筛选、选择、恢复和删除操作。
 * 内置播放功能，可试听音频文件。
 */
public class AudioRecoverListOldActivity extends BaseActivity<RecoverPresenter> implements
        FilterContract.FilterView, ScanView, CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Chooses which ShowAdEvent id the exit dialog posts: 1 gives 6, 3 gives 8, and any other
     * value gives 7. It defaults to 2 when the extra is absent.
     */
    public int sourceType;
    public DrawerLayout drawerLayout;
    public ImageView backIcon;
    public ImageView deleteIcon;
    public TextView deleteText;
    public CheckBox formatMp3CheckBox;
    public TextView rightText;
    /**
     * The search panel built in initEventAndData. Search, selected-count updates, removal and
     * deselection are forwarded to it, and the back key closes it before the exit dialog is
     * offered.
     */
    public FileSearchPanel audioPlayer;
    public TextView scanStatusText;
    public TextView progressText, progressText2;
    public TextView filterText;
    public FileSelectAdapter fileAdapter;
    public ImageView shareIcon;
    public TextView shareText;

    public RelativeLayout toolbarLayout;
    public LinearLayout recoverLayout;
    public TextView recoverText;

    public CheckBox timeOver30CheckBox;
    public LinearLayout timeLayout;
    public CheckBox sizeOver10mCheckBox;
    public CheckBox sizeAllCheckBox;
    public CheckBox timeS2lCheckBox;
    public CheckBox timeL2sCheckBox;
    public CheckBox time30CheckBox;
    public BaseDialog exitDialog;
    public TextView startTimeText;
    public CheckBox l2sCheckBox;
    public CheckBox formatAllCheckBox;
    public CheckBox size10mCheckBox;
    public CheckBox formatAacCheckBox;
    public CheckBox s2lCheckBox;
    public GoAppStoreDialog settingDialog;
    public CheckBox timeAllCheckBox;
    public DeleteConfirmDialog filterDialog;

    public AppBarLayout appBar;
    public LinearLayout appBarLayout;
    public PraiseDialog adDialog;
    public TextView selectNumText;

    public Dialog loadingDialog;
    public LinearLayout topBottomLayout;
    public BaseDialog deleteDialog;
    public AudioPreviewDialog audioPlayDialog;
    public TextView endTimeText;
    public TextView recoverText2;
    public LinearLayout recoverLayout2;
    public ViewModelProvider viewModelProvider;
    public RecyclerView recyclerView;
    public TextView picCountText;
    public LinearLayout settingLayout;
    public TextView selectNumText2;
    /**
     * The four mutually exclusive option groups of the filter drawer, filled in initViews.
     * setOnlyChecked walks one group to keep a single box checked.
     */
    public List<CheckBox> sortCheckBoxes = new ArrayList<>();
    public List<CheckBox> timeCheckBoxes = new ArrayList<>();
    public List<CheckBox> sizeCheckBoxes = new ArrayList<>();
    public List<CheckBox> formatCheckBoxes = new ArrayList<>();
    public CheckBox formatAmrCheckBox;
    /**
     * Current time window in epoch milliseconds. The preset options and the custom pickers rewrite
     * both bounds, and applyFilter passes them to the presenter.
     */
    public long startTime = 0L;
    public long endTime = System.currentTimeMillis();
    public long minSize = 0L;
    /**
     * Byte bounds for the size filter. The "all" and "over 10 MB" options set maxSize to -1, so no
     * upper bound is set in this class. showFileList treats minSize 0 with maxSize -1 as "no size
     * filter".
     */
    public long maxSize = -1L;
    public boolean sortAscending = true;
    /**
     * Sort option passed to the presenter: -1 for the default box, then 0 to 3 for ck_l2s, ck_s2l,
     * ck_time_l2s and ck_time_s2l in that order.
     */
    public int sortType = -1;
    public String formatFilter = "";
    public BaseDialog rescanDialog;
    public boolean darkMode = false;
    /**
     * Passed to FileSearchPanel and to recoverFiles. getBundleData overwrites it with a default of
     * 0 whenever extras exist, even though the field starts at 1.
     */
    public int scanType = 1;
    public FeedbackDialog feedbackDialog;

    public ImageView scrollbar;
    /**
     * Text inserted into several messages and button labels. getBundleData only assigns it when
     * scanType is 0.
     */
    public String countUnit = "";
    public String childType;

    public OpenVipDialog shareDialog;
    public LottieAnimationView finishLottie;

    /**
     * Last selection count given to removeItem. The delete confirmation dialog puts this number in
     * its message.
     */
    public int freeNum;
    /**
     * Number of leading list items marked as free, taken from the "key_free_num" extra. It is
     * passed to checkSelectedFiles and drives the hint bar; resetFreeHits sets it to 0 and
     * loadFreeHits reloads it from the intent.
     */
    public int freeNum2;
    public RecoverSuccessDialog guideDialog;

    public LinearLayout hitLayout;
    public TextView freeNumHitText;
    public TextView goVipText;

    public ImageView searchIcon;
    public MaxNumVipDialog adFreeDialog;
    public CheckBox formatWavCheckBox;
    public VipGuideDialog vipDialog;
    public TextView titleText;
    public CheckBox ckTimeDiyCheckBox;

    public LottieAnimationView scanLottie;
    public ScanViewModel scanViewModel;

    /**
     * Raw screen Y of the last accepted move of the custom scrollbar thumb. It is updated only
     * when a move exceeds the 10 px threshold.
     */
    public float lastTouchY;
    public long lastTouchTime;
    public TextView rescanText;
    /**
     * Folders to scan, from the "key_for_paths" extra. hideEmptyView puts in the external storage
     * root when the list is null or empty.
     */
    public List<String> scanPaths = new ArrayList<>();
    public String title = null;
    public ProgressBar progressBar;
    /**
     * Remembers whether the collapsing header is scrolled within 10 px of its end. topBottomLayout
     * therefore changes visibility only when that threshold is crossed, not on every offset event.
     */
    public boolean scrolledToEnd = false;
    public TextView picCountText1;
    /**
     * Denominator for the scan percentage, set through setCurrentPosition. While it is 0, CHANGE
     * events update the list but leave the progress views untouched.
     */
    public int maxProgress = 0;

    /**
     * False while a scan is in progress and set to true once END_SCAN arrives or the user stops
     * the scan. The tv_right click uses it to decide between stopping the scan and toggling
     * select-all.
     */
    public boolean scanning = false;
    public CheckBox sortCheckBox;

    public CheckBox formatM4aCheckBox;
    /**
     * Select-all toggle state. It is flipped by the tv_right click and by showImageList, and
     * cleared whenever a new file list is shown or a recovery finishes.
     */
    public boolean allSelected = false;
    public String scanIntro = "扫描完成，共扫描到";
    public String scanHint = "如果您的音频较多，可点击右上角【筛选】按钮查找。";

    public CheckBox time7CheckBox;
    public CheckBox size3mCheckBox;

    /**
     * Registered with observeForever, so it is not tied to the activity lifecycle. It must be
     * removed explicitly, which onDestroy and stopScanning do.
     */
    public Observer<ImageScan> scanObserver = new ScanStateObserver();

    /**
     * Starts as the adapter's initial data. On each CHANGE event it is replaced by the view
     * model's list, and the search panel is opened on it.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    /**
     * Source value for the VIP dialogs and URLs. The recover, share and delete clicks reset it
     * before asking the presenter to check the selection.
     */
    public String vipUrl = "";
    /**
     * True only while the "all time" option is chosen. showFileList checks it instead of the time
     * bounds to decide whether any time filter is active.
     */
    public boolean allTime = true;

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_audio_list_old;
    }

    @Override
    public void initEventAndData() {
        // initViews must run before the search panel and the view model are set up, because the
        // observer and several callbacks use the views it looks up. It also reads title and
        // freeNum2, so those are only set if initToolbar (which calls getBundleData) has already
        // run.
        initViews();

        // 初始化搜索面板
        audioPlayer = new FileSearchPanel(1, scanType, this, mPresenter);

        initViewModel();
        // The ad preload event is posted only when SimplifyUtil.checkIsGoh() is false. The same
        // guard appears in front of most ad and limit paths below.
        if (!SimplifyUtil.checkIsGoh()) {
            EventBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                // 发送广告初始化事件
                EventBus.getInstance().post(new InitScanResultAdEvent(15, this));
            }
        }
        StatusBarUtil.setTranslucent(this);
        // The bundle is read here, before changStatusDark uses darkMode. Everything initViews
        // reads from the extras depends on this call coming first.
        getBundleData();
        changStatusDark(darkMode);
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so a second inject keeps the existing instance that
        // FileSearchPanel and all click handlers were given.
        if (mPresenter == null) {
            mPresenter = new RecoverPresenter();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        long time = System.currentTimeMillis();
        // Only the box that became checked is handled. setOnlyChecked unchecks its siblings, which
        // calls back here with isChecked false, and those calls are ignored, so each user choice
        // is handled once.
        if (isChecked) {
            if (buttonView.getId() == R.id.ck_sort) {
                setOnlyChecked(sortCheckBox, sortCheckBoxes);
                sortType = -1;
            } else if (buttonView.getId() == R.id.ck_l2s) {
                setOnlyChecked(l2sCheckBox, sortCheckBoxes);
                sortType = 0;
            } else if (buttonView.getId() == R.id.ck_s2l) {
                setOnlyChecked(s2lCheckBox, sortCheckBoxes);
                sortType = 1;
            } else if (buttonView.getId() == R.id.ck_time_l2s) {
                setOnlyChecked(timeL2sCheckBox, sortCheckBoxes);
                sortType = 2;
            } else if (buttonView.getId() == R.id.ck_time_s2l) {
                setOnlyChecked(timeS2lCheckBox, sortCheckBoxes);
                sortType = 3;
            } else if (buttonView.getId() == R.id.ck_time_all) {
                // 时间筛选 - 全部
                setOnlyChecked(timeAllCheckBox, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                startTime = 0;
                endTime = time;
                allTime = true;
            } else if (buttonView.getId() == R.id.ck_time_7) {
                // 时间筛选 - 近7天
                setOnlyChecked(time7CheckBox, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                // The long literal keeps the arithmetic in long: 7 days is 604,800,000 ms. With
                // now at 1,000,000,000,000, the window becomes 999,395,200,000 to
                // 1,000,000,000,000.
                startTime = time - 7L * 24 * 60 * 60 * 1000;
                endTime = time;
                allTime = false;
            } else if (buttonView.getId() == R.id.ck_time_30) {
                // 时间筛选 - 7到30天
                setOnlyChecked(time30CheckBox, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                // 30 days is 2,592,000,000 ms, which exceeds Integer.MAX_VALUE (2,147,483,647), so
                // the 30L literal is what prevents int overflow. The window runs from 30 days ago
                // up to 7 days ago.
                startTime = time - 30L * 24 * 60 * 60 * 1000;
                endTime = time - 7L * 24 * 60 * 60 * 1000;
                allTime = false;
            } else if (buttonView.getId() == R.id.ck_time_over_30) {
                // 时间筛选 - 超过30天
                timeLayout.setVisibility(View.GONE);
                setOnlyChecked(timeOver30CheckBox, timeCheckBoxes);
                startTime = 0;
                // Everything older than 30 days: the start is 0 and the end is now minus
                // 2,592,000,000 ms.
                endTime = time - 30L * 24 * 60 * 60 * 1000;
                allTime = false;
            } else if (buttonView.getId() == R.id.ck_time_diy) {
                // 时间筛选 - 自定义
                setOnlyChecked(ckTimeDiyCheckBox, timeCheckBoxes);
                timeLayout.setVisibility(View.VISIBLE);
                startTimeText.setText("");
                endTimeText.setText("");
                startTime = 0;
                endTime = System.currentTimeMillis();
                allTime = false;
                // Choosing custom dates only reveals the picker row and resets the bounds. It
                // returns before applyFilter, so filtering waits for the pickers and the
                // tv_time_sure click.
                return;
            } else if (buttonView.getId() == R.id.ck_size_all) {
                // 大小筛选 - 全部
                setOnlyChecked(sizeAllCheckBox, sizeCheckBoxes);
                minSize = 0;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_size_3m) {
                // 大小筛选 - 3MB以内
                setOnlyChecked(size3mCheckBox, sizeCheckBoxes);
                minSize = 0;
                // 3 * 1024 * 1024 is 3,145,728 bytes. The 3-10 MB option uses 3,145,728 to
                // 10,485,760 bytes.
                maxSize = 3 * 1024 * 1024L;
            } else if (buttonView.getId() == R.id.ck_size_10m) {
                // 大小筛选 - 3-10MB
                setOnlyChecked(size10mCheckBox, sizeCheckBoxes);
                minSize = 3 * 1024 * 1024L;
                maxSize = 10 * 1024 * 1024L;
            } else if (buttonView.getId() == R.id.ck_size_over_10m) {
                // 大小筛选 - 10MB以上
                setOnlyChecked(sizeOver10mCheckBox, sizeCheckBoxes);
                minSize = 10 * 1024 * 1024L;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_format_all) {
                // 格式筛选 - 全部
                setOnlyChecked(formatAllCheckBox, formatCheckBoxes);
                formatFilter = "";
            } else if (buttonView.getId() == R.id.ck_format_mp3) {
                // 格式筛选 - MP3
                setOnlyChecked(formatMp3CheckBox, formatCheckBoxes);
                formatFilter = "mp3";
            } else if (buttonView.getId() == R.id.ck_format_wav) {
                // 格式筛选 - WAV
                setOnlyChecked(formatWavCheckBox, formatCheckBoxes);
                formatFilter = "wav";
            } else if (buttonView.getId() == R.id.ck_format_m4a) {
                // 格式筛选 - M4A
                setOnlyChecked(formatM4aCheckBox, formatCheckBoxes);
                formatFilter = "m4a";
            } else if (buttonView.getId() == R.id.ck_format_aac) {
                // 格式筛选 - AAC
                setOnlyChecked(formatAacCheckBox, formatCheckBoxes);
                formatFilter = "aac";
            } else if (buttonView.getId() == R.id.ck_format_amr) {
                // 格式筛选 - AMR
                setOnlyChecked(formatAmrCheckBox, formatCheckBoxes);
                formatFilter = "amr";
            }

            // Every checked option filters at once. applyFilter also closes the drawer, so each
            // tap shows the result immediately rather than after a confirm button.
            applyFilter();
        }
    }

    /**
     * Maps each scan state to UI work. START_SCAN clears, CHANGE refreshes the list and progress,
     * END_SCAN and STOP finish the run and may open the result dialog, and CHECK redraws the list.
     * ADD_DATA and CLICK do nothing.
     */
    public class ScanStateObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan scan) {
            if (scan.getState() == ImageScan.ImageScanState.START_SCAN) {
                // Clears the view model's data before refreshing the adapter from it, so a new run
                // starts from an empty list.
                scanViewModel.clearData();
                rescanText.setVisibility(View.GONE);

                scanStatusText.setText("");
                if (fileAdapter != null) {
                    fileAdapter.refreshData(scanViewModel.getFileList());
                }
            } else if (scan.getState() == ImageScan.ImageScanState.CHANGE) {
                List<FileSelectBean> data = scanViewModel.getFileList();
                // The field now points at the view model's list, so later search calls work on the
                // live scan result rather than on the adapter's first list.
                fileList = data;
                if (!ListUtils.isNullOrEmpty(data)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    appBarLayout.setVisibility(View.GONE);
                }
                if (fileAdapter != null) {
                    // The adapter refresh is deferred by 200 ms, while the count texts update at
                    // once from fileList.
                    recyclerView.postDelayed(() -> fileAdapter.refreshData(data), 200L);
                    picCountText.setText("" + fileList.size());
                    picCountText1.setText("" + fileList.size());

                    int per = scan.getCount();
                    //设置当前进度
                    if (maxProgress != 0) {
                        // Integer percentage of processed items, clamped to 1-99 while scanning.
                        // Example: count 37 of 200 gives 18, count 1 of 500 gives 0 and shows 1,
                        // and count 200 of 200 gives 100 and shows 99. Only END_SCAN sets 100.
                        per = per * 100 / maxProgress;
                        if (per == 0) {
                            per = 1;
                        }
                        if (per >= 100) {
                            per = 99;
                        }
                        progressText.setText(String.valueOf(per));
                        progressText2.setText("" + per + "%");
                        progressBar.setProgress(per);
                    }
                }
            } else if (scan.getState() == ImageScan.ImageScanState.ADD_DATA) {
            } else if (scan.getState() == ImageScan.ImageScanState.END_SCAN) {
                scanStatusText.setText("");
                rightText.setText("");
                // Marks the scan as finished so tv_right now toggles select-all, and shows the
                // filter and search controls that resetScanUi hid.
                scanning = true;
                progressText.setText(String.valueOf(100));
                progressText2.setText("");
                filterText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                restartScanLottie();

                // The result dialog opens only when the view model allows it. With ads enabled and
                // the recover-complete ad active, a ShowScanResultAdEvent carrying the count text
                // is posted. Otherwise showGuide opens RecoverSuccessDialog.
                if (scanViewModel.shouldShowResult()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                        if (SimplifyUtil.isShowAdRecoverComplete()) {
                            int size = fileAdapter.getData().size();
                            EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanIntro + size + "", AudioRecoverListOldActivity.this, scanHint));
                        } else {
                            showGuide();
                        }
                    } else {
                        showGuide();
                    }
                }

                // An empty result swaps the list for the ll_container_empty view held in
                // appBarLayout and hides the free hint. A non-empty result shows the list and may
                // show the hint under the same three conditions used in initViews.
                if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                    recyclerView.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                    hitLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    appBarLayout.setVisibility(View.GONE);
                    if (!SimplifyUtil.checkIsGoh() && freeNum2 > 0 && SchemeUrls.isVipEnabled()) {
                        hitLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (scan.getState() == ImageScan.ImageScanState.CHECK) {
                if (fileAdapter != null) {
                    fileAdapter.notifyDataSetChanged();
                }
            } else if (scan.getState() == ImageScan.ImageScanState.CLICK) {

            } else if (scan.getState() == ImageScan.ImageScanState.STOP) {
                // A stopped scan opens the same result dialog as END_SCAN. The progress and
                // controls were already updated by the tv_right stop handler.
                int size = fileAdapter.getData().size();
                if (scanViewModel.shouldShowResult()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                        if (SimplifyUtil.isShowAdRecoverComplete()) {
                            EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanIntro + size + "", AudioRecoverListOldActivity.this, scanHint));
                        } else {
                            showGuide();
                        }
                    } else {
                        showGuide();
                    }
                }
                restartScanLottie();
            }
        }
    }

    private void scrollByDelta(float deltaY) {
        // Moving the list while RecyclerView is computing a layout is skipped, and the next move
        // event tries again.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        // 按滑块移动距离换算列表滚动距离
        int totalHeight = recyclerView.computeVerticalScrollRange();
        int visibleHeight = recyclerView.computeVerticalScrollExtent();

        // Converts thumb movement to content pixels through the ratio of scrollable content to
        // thumb track. Example: range 10,000, extent 2,000, thumb 200 gives 8,000 / 1,800 ≈ 4.44,
        // so a 90 px drag scrolls about 400 px.
        int scrolly = (int) ((totalHeight - visibleHeight) * 1.0f / (visibleHeight - scrollbar.getHeight()) * deltaY);
        // 距离较小时直接滚动，否则跳转到目标位置
        try {
            int itemCount = scrolly / fileAdapter.getItemHeight();
            // Short jumps of under 40 rows scroll smoothly by pixels. Longer ones jump by rows
            // from the first visible position, which avoids laying out every row in between. An
            // ArithmeticException from a zero item height lands in the catch.
            if (Math.abs(itemCount) < 40) {
                recyclerView.scrollBy(0, scrolly);
            } else {
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(position + itemCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateScrollbar() {
        // The inverse of scrollByDelta: the content offset is mapped back onto the thumb track.
        int totalHeight = recyclerView.computeVerticalScrollRange();
        int visibleHeight = recyclerView.computeVerticalScrollExtent();
        int currY = recyclerView.computeVerticalScrollOffset();
        int maxY = visibleHeight - scrollbar.getHeight();

        // Example: track 1,800 px, scrollable content 8,000 px, offset 4,000 px gives a thumb Y of
        // 900.
        float taryeY = maxY * 1.0f / (totalHeight - visibleHeight) * currY;
        scrollbar.setY(taryeY);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps inside the base class's fast-click window are dropped, so one tap cannot
        // open two dialogs or send two presenter requests.
        if (isFastRepeatClick()) {
            return;
        }
        if (view.getId() == R.id.ll_setting) {
        } else if (view.getId() == R.id.tv_starttime) {
            new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
                // The start date is normalized to the start of its day and rejected if it is later
                // than the current end bound. Only then are the label and startTime updated.
                long endTime2 = AppHelper.getDayStart(date);
                if (endTime2 > endTime) {
                    showToast("请选择正确的最晚时间");
                    return;
                }
                startTimeText.setText(DateFormatUtil.formatDate(date.getTime()));
                startTime = AppHelper.getDayStart(date);
            }).build().show();
        } else if (view.getId() == R.id.tv_endtime) {
            new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
                // The end date is checked against startTime and then stored as the end of its day,
                // so a range on a single day still covers that whole day.
                if (date.getTime() < startTime) {
                    showToast("请选择正确的最晚时间");
                    return;
                }
                endTimeText.setText(DateFormatUtil.formatDate(date.getTime()));
                endTime = AppHelper.getDayEnd(date);
            }).build().show();
        } else if (view.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (view.getId() == R.id.tv_clear) {
            resetFilters();
        } else if (view.getId() == R.id.tv_sure) {
            applyFilter();
        } else if (view.getId() == R.id.tv_time_sure) {
            applyFilter();
        } else if (view.getId() == R.id.iv_navback || view.getId() == R.id.tv_title) {
            showExitDialog();
        } else if (view.getId() == R.id.tv_right) {
            // While the scan runs, this button stops it: the animation switches to the finish
            // state, the rescan button appears, and scanning is set to true, so the next tap
            // selects all instead.
            if (!scanning) {
                //停止扫描
                restartScanLottie();

                filterText.setVisibility(View.VISIBLE);
                scanStatusText.setText("");
                scanViewModel.stopScan();
                rightText.setText("");
                rescanText.setVisibility(View.VISIBLE);
                scanning = true;
                return;
            }
            // 全选/取消全选
            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("");
                return;
            }
            // Selection happens in the view model. onImageSelected then makes the presenter
            // recount the adapter data, which updates the bottom bar through removeItem.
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
        } else if (view.getId() == R.id.tv_rescan) {
            showRescanDialog();
        } else if (view.getId() == R.id.ll_recover || view.getId() == R.id.ll_recover2) {
            vipUrl = "";
            // The presenter checks the adapter's selection for operation 1 (recover), 2 (delete)
            // or 3 (share), using freeNum2. showFilterResult branches on the same codes.
            mPresenter.checkSelectedFiles(fileAdapter.getData(), 1, freeNum2);
        } else if (view.getId() == R.id.tv_filter) {
            // 打开筛选布局
            if (ListUtils.isNullOrEmpty(scanViewModel.getFileList())) {
                showToast("");
                return;
            }

            drawerLayout.openDrawer(Gravity.END);

            // With "all time" active, the end bound is moved to now each time the drawer opens, so
            // files found after the activity started still fall inside the window.
            if (timeAllCheckBox.isChecked()) {
                endTime = System.currentTimeMillis();
            }
        } else if (view.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (view.getId() == R.id.ll_share) {
            vipUrl = "";
            mPresenter.checkSelectedFiles(fileAdapter.getData(), 3, freeNum2);
        } else if (view.getId() == R.id.ll_delete) {
            vipUrl = "";
            mPresenter.checkSelectedFiles(fileAdapter.getData(), 2, freeNum2);
        } else if (view.getId() == R.id.iv_search) {
            if (audioPlayer != null) {
                audioPlayer.showSearchLayout();
                // The search panel receives fileList, the live scan list after CHANGE events, not
                // the filtered adapter contents.
                audioPlayer.showSearch(this, fileList);
            }
        } else if (view.getId() == R.id.tv_go_vip) {
            SchemeNavigator.openVipCombo(this, vipUrl);
        } else if (view.getId() == R.id.iv_hit_close) {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 取消单选框互斥，只能选中当前点击的
     */
    public void setOnlyChecked(CheckBox checkBox, List<CheckBox> checkBoxList) {
        // The chosen box is made unclickable so the user cannot uncheck it, which keeps exactly
        // one option active per group. Its siblings are unchecked and made clickable again.
        for (CheckBox item : checkBoxList) {
            if (item == checkBox) {
                checkBox.setClickable(false);
            } else {
                item.setChecked(false);
                item.setClickable(true);
            }
        }
    }

    private void showExitDialog() {
        String content = "退出后再次进入需重新扫描，确认退出吗？";
        String cancel = "";
        String sure = "";
        // The dialog is created once, but its listener is set again on every call.
        if (exitDialog == null) {
            exitDialog = new BaseDialog(mActivity, content, cancel, sure);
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
                    // The ad id depends on sourceType: 1 posts 6, 3 posts 8, anything else posts
                    // 7. No ad is posted when either SimplifyUtil check is true.
                    if (sourceType == 1) {
                        EventBus.getInstance().post(new ShowAdEvent(6, "recover_audio"));
                    } else if (sourceType == 3) {
                        EventBus.getInstance().post(new ShowAdEvent(8, "recover_audio"));
                    } else {
                        EventBus.getInstance().post(new ShowAdEvent(7, "recover_audio"));
                    }
                }

                // The scan is stopped and its observer removed before finishing, so no further
                // state changes reach views that are going away.
                stopScanning();
                finish();
            }
        });
        exitDialog.show();
    }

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
                // Order matters: resetScanUi clears the data and sets scanning to false before
                // startRescan asks the view model for a new run.
                resetScanUi();
                startScanAnimation();
                startRescan();
            }
        });
        rescanDialog.show();
    }

    @Override
    public void onDestroy() {
        // Because the observer was added with observeForever, leaving it registered would keep
        // this activity reachable from the view model after destruction. Removing it after
        // stopScanning already did so is harmless.
        scanViewModel.getScanState().removeObserver(scanObserver);
        scanViewModel.release();

        // 释放搜索面板资源
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search panel, and otherwise opens the exit dialog. super is
        // skipped for the back key, so the default back handling does not finish the activity, and
        // leaving goes through the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理搜索模式
            if (audioPlayer != null) {
                if (audioPlayer.isSearchVisible()) {
                    audioPlayer.hideSearchLayout();
                    audioPlayer.exitSearchMode();
                    return false;
                }
            }
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getBundleData() {
        // Without extras, every field keeps its current value. The keys match those written by
        // buildArguments, plus "key_for_dark", which buildArguments does not write.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            scanPaths = (List<String>) extras.getSerializable("key_for_paths");
            title = extras.getString("key_title");
            scanType = extras.getInt("key_type", 0);
            darkMode = extras.getBoolean("key_for_dark", false);
            sourceType = extras.getInt("key_source_type", 2);
            childType = extras.getString("key_child_type", "clear_all");
            freeNum2 = extras.getInt("key_free_num", 0);
            if (scanType == 0) {
                countUnit = "";
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so that getBundleData and loadFreeHits read the
        // latest extras. No rescan is started here.
        setIntent(intent);
        getBundleData();
    }

    @Override
    public void hideEmptyView() {
        // Falls back to the external storage root when no paths were supplied. The paths go to the
        // presenter, the UI is reset, and the scan starts 500 ms later.
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        mPresenter.setScanPaths(scanPaths);
        resetScanUi();
        // The 500 ms delay lets the reset UI show before scanning begins.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRescan();
            }
        }, 500L);
    }

    @Override
    public void showEmptyView() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void removeItem(int count) {
        // 更新搜索面板的选中数量
        if (audioPlayer != null) {
            audioPlayer.updateSelectedCount(count, this);
        }

        freeNum = count;
        if (count <= 0) {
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
            selectNumText.setText("(" + count + ")");
            selectNumText2.setText("(" + count + ")");

            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);

            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);

            // Sharing supports a single file, so the share control looks active only when exactly
            // one item is selected. Delete and recover look active for any positive count.
            if (count > 1) {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
        }
    }

    @Override
    public void showSelectedFiles(List<FileSelectBean> selectedItems) {
        // Rejects an empty selection with a toast. When ad-free recovery applies and the selection
        // exceeds getOneWatchAdFreeExportNum, the VIP dialog opens instead of the recover
        // confirmation.
        if (ListUtils.isNullOrEmpty(selectedItems)) {
            showToast("" + countUnit + "");
            return;
        }

        if (selectedItems != null && selectedItems.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                if (selectedItems.size() > SimplifyUtil.getOneWatchAdFreeExportNum()
                        && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    String content = "您当前最多可免费" + countUnit + SimplifyUtil
                            .getOneWatchAdFreeExportNum() + "";
                    showVipDialog(content);
                } else {
                    showRecoverDialog(selectedItems);
                }
            } else {
                showRecoverDialog(selectedItems);
            }
        }
    }

    @Override
    public void enterSelectMode() {
        // The blocking loading dialog is built once from the dialog_filter layout. It has a
        // transparent background and cannot be cancelled, so only exitSelectMode closes it.
        if (loadingDialog == null) {
            View loadingView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            loadingDialog = new AlertDialog.Builder(this).setView(loadingView).create();
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void exitSelectMode() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMoveResult(List<FileSelectBean> files) {
        // Forwards the presenter's file list straight to the delete confirmation.
        showDeleteDialog(files);
    }

    @Override
    public void showShareResult(List<FileSelectBean> sharableItems) {
        // Forwards the presenter's file list to the recover confirmation dialog.
        showRecoverDialog(sharableItems);
    }

    @Override
    public void hideBottomBar() {
        // Clears the free-item markers and hint only when SimplifyUtil.checkIsGoh() is true.
        if (SimplifyUtil.checkIsGoh()) {
            resetFreeHits();
        }
    }

    @Override
    public void resetSelection() {
        // 新手引导
        com.app.hubert.guide.NewbieGuide.with(this).setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(filterText)
                        .setLayoutRes(R.layout.view_guide_filter, new int[0])).show();

        // The novice-guide flag is stored as 0 after the guide highlighting the filter button is
        // shown.
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    @Override
    public void updateItemPath(String path, int position) {
        // The presenter's path and position go to showOpenVipDialog, which uses them as the dialog
        // text and the VipGuideDialog position.
        showOpenVipDialog(path, position);
    }

    @Override
    public void setCurrentPosition(int position) {
        // Stores the total that CHANGE events divide by to get the percentage.
        maxProgress = position;
    }

    @Override
    public void finishPage() {

    }

    /**
     * Builds extras for the keys getBundleData reads. paths must really be Serializable (such as
     * an ArrayList), otherwise the cast fails at runtime. darkMode is not included, so it stays
     * false unless the caller adds it.
     */
    public static Bundle buildArguments(List<String> paths, String content, int type, int sourceType, String childType, int freeNum) {
        Bundle args = new Bundle();
        args.putSerializable("key_for_paths", (Serializable) paths);
        args.putString("key_title", content);
        args.putInt("key_source_type", sourceType);
        args.putInt("key_type", type);
        args.putString("key_child_type", childType);
        args.putInt("key_free_num", freeNum);
        return args;
    }

    @Override
    public void onFileSelected(FileSelectBean bean, int position) {
        // Each selection change recounts the whole adapter list through the presenter instead of
        // adjusting a counter, so the count cannot drift from the actual item flags.
        mPresenter.countSelected(fileAdapter.getData());
    }

    @Override
    public void onImageSelected(ImageInfo item, int position) {
        // 重新统计选中数量
        mPresenter.countSelected(fileAdapter.getData());

    }

    @Override
    public void onImageDeselected(ImageInfo item, int position) {

    }

    private void initViewModel() {
        viewModelProvider = ViewModelProviders.of(this, new ScanViewModel.RecoverViewModelFactory(
                AppUtils.getApplication()));
        // The factory receives the Application, not the activity, so the view model does not hold
        // this activity.
        scanViewModel = viewModelProvider.get(ScanViewModel.class);
        scanViewModel.getScanState().observeForever(scanObserver);

        // 初始化扫描
        scanViewModel.init();
        scanViewModel.setScanType("audio", childType);
        List<String> exts = new ArrayList<>();
        // When no audio format is configured, every extension in FileExtensions.AUDIO_EXTS is
        // scanned. Otherwise only the configured format, lowercased, is scanned.
        if (SimplifySetConfigUtil.getScanerAudioForamt().equals("")) {
            exts.addAll(ArrayUtils.asList(FileExtensions.AUDIO_EXTS));
        } else {
            exts.add(SimplifySetConfigUtil.getScanerAudioForamt().toLowerCase());
        }
        scanViewModel.setFormats(exts);

        // Only the presenter is prepared here; the scan itself starts later through hideEmptyView
        // or the rescan dialog.
        mPresenter.prepareScan();
    }

    /**
     * 重置扫描相关 UI 状态，准备重新扫描。
     */
    private void resetScanUi() {
        // Puts the screen back into its scanning state: progress 0, scanning false, list cleared,
        // filter, search and rescan hidden, and no selection counted.
        progressText.setText("0");
        progressText2.setText("");
        progressBar.setProgress(0);
        scanning = false;
        rightText.postDelayed(() -> rightText.setText(""), 200L);
        scanStatusText.setText("");
        scanViewModel.clearData();
        recyclerView.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.GONE);
        rescanText.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);

        searchIcon.setVisibility(View.GONE);

        // 初始化顶部和底部状态
        recoverText.setText("" + countUnit);
        recoverText2.setText("" + countUnit);
        selectNumText.setText("");
        selectNumText.setVisibility(View.GONE);
        selectNumText2.setVisibility(View.GONE);

        // Calling removeItem with 0 restores the disabled styling of the bottom bar and sets
        // freeNum back to 0.
        removeItem(0);

        scanViewModel.unselectAll();
        if (fileAdapter != null) {
            fileAdapter.setLastCount(0);
        }

        if (guideDialog != null) {
            guideDialog.dismiss();
        }
    }

    private void stopScanning() {
        // The observer is removed before stopScan, so the STOP state from this stop does not reach
        // the UI while the activity is exiting.
        scanViewModel.getScanState().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }

    /**
     * 初始化所有视图控件及其事件监听器。
     * 包括筛选抽屉、排序选项、时间/大小/格式筛选、分享删除、底部恢复栏等。
     */
    private void initViews() {
        ((TextView) findViewById(R.id.tv_unit)).setText("");
        ((TextView) findViewById(R.id.tv_unit1)).setText("");
        appBar = findViewById(R.id.app_bar_layout);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        backIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        topBottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbar = findViewById(R.id.scrollbar);

        scanLottie = findViewById(R.id.lottieAnimationView);
        finishLottie = findViewById(R.id.lottieAnimationView2);

        appBarLayout = findViewById(R.id.ll_container_empty);

        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);
        selectNumText = findViewById(R.id.tv_selec_num);
        picCountText = findViewById(R.id.tv_picNum);

        rescanText = findViewById(R.id.tv_rescan);
        picCountText1 = findViewById(R.id.tv_picNum1);
        deleteText = findViewById(R.id.tv_delete);

        searchIcon = findViewById(R.id.iv_search);
        if (searchIcon != null) {
            searchIcon.setVisibility(View.GONE);
            searchIcon.setOnClickListener(this);
        }

        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);
        progressText2 = findViewById(R.id.tv_progress2);
        selectNumText2 = findViewById(R.id.tv_selec_num2);

        progressBar = findViewById(R.id.progress);
        progressBar.setMax(100);

        recyclerView = findViewById(R.id.recycler_view);

        drawerLayout = findViewById(R.id.drawerlayout);

        // The drawer starts locked closed, so an edge swipe cannot open it and only the filter
        // button does. It is unlocked while open so it can be swiped shut.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // 抽屉打开时解除锁定
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // 抽屉关闭时锁定，禁止边缘滑动打开
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }
        });

        timeLayout = findViewById(R.id.ll_time);
        settingLayout = findViewById(R.id.ll_setting);
        shareIcon = findViewById(R.id.iv_bottom_share);
        deleteIcon = findViewById(R.id.iv_bottom_delete);
        shareText = findViewById(R.id.tv_share);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        filterText = findViewById(R.id.tv_filter);

        sortCheckBox = findViewById(R.id.ck_sort);
        l2sCheckBox = findViewById(R.id.ck_l2s);
        s2lCheckBox = findViewById(R.id.ck_s2l);
        timeL2sCheckBox = findViewById(R.id.ck_time_l2s);
        timeS2lCheckBox = findViewById(R.id.ck_time_s2l);

        timeAllCheckBox = findViewById(R.id.ck_time_all);
        time7CheckBox = findViewById(R.id.ck_time_7);
        time30CheckBox = findViewById(R.id.ck_time_30);
        timeOver30CheckBox = findViewById(R.id.ck_time_over_30);
        ckTimeDiyCheckBox = findViewById(R.id.ck_time_diy);
        startTimeText = findViewById(R.id.tv_starttime);
        endTimeText = findViewById(R.id.tv_endtime);

        sizeAllCheckBox = findViewById(R.id.ck_size_all);
        size3mCheckBox = findViewById(R.id.ck_size_3m);
        size10mCheckBox = findViewById(R.id.ck_size_10m);
        sizeOver10mCheckBox = findViewById(R.id.ck_size_over_10m);

        formatAllCheckBox = findViewById(R.id.ck_format_all);
        formatMp3CheckBox = findViewById(R.id.ck_format_mp3);
        formatWavCheckBox = findViewById(R.id.ck_format_wav);
        formatM4aCheckBox = findViewById(R.id.ck_format_m4a);
        formatAacCheckBox = findViewById(R.id.ck_format_aac);
        formatAmrCheckBox = findViewById(R.id.ck_format_amr);

        // Group membership decides which boxes setOnlyChecked clears. A box added to the layout
        // must also be added here and get the checked-change listener below.
        sortCheckBoxes.add(sortCheckBox);
        sortCheckBoxes.add(l2sCheckBox);
        sortCheckBoxes.add(s2lCheckBox);
        sortCheckBoxes.add(timeL2sCheckBox);
        sortCheckBoxes.add(timeS2lCheckBox);

        timeCheckBoxes.add(timeAllCheckBox);
        timeCheckBoxes.add(time7CheckBox);
        timeCheckBoxes.add(time30CheckBox);
        timeCheckBoxes.add(timeOver30CheckBox);
        timeCheckBoxes.add(ckTimeDiyCheckBox);

        sizeCheckBoxes.add(sizeAllCheckBox);
        sizeCheckBoxes.add(size3mCheckBox);
        sizeCheckBoxes.add(size10mCheckBox);
        sizeCheckBoxes.add(sizeOver10mCheckBox);

        formatCheckBoxes.add(formatAllCheckBox);
        formatCheckBoxes.add(formatMp3CheckBox);
        formatCheckBoxes.add(formatWavCheckBox);
        formatCheckBoxes.add(formatM4aCheckBox);
        formatCheckBoxes.add(formatAacCheckBox);
        formatCheckBoxes.add(formatAmrCheckBox);

        titleText.setOnClickListener(this);
        sortCheckBox.setOnCheckedChangeListener(this);
        l2sCheckBox.setOnCheckedChangeListener(this);
        s2lCheckBox.setOnCheckedChangeListener(this);
        timeL2sCheckBox.setOnCheckedChangeListener(this);
        timeS2lCheckBox.setOnCheckedChangeListener(this);
        timeAllCheckBox.setOnCheckedChangeListener(this);
        time7CheckBox.setOnCheckedChangeListener(this);
        time30CheckBox.setOnCheckedChangeListener(this);
        timeOver30CheckBox.setOnCheckedChangeListener(this);
        ckTimeDiyCheckBox.setOnCheckedChangeListener(this);
        sizeAllCheckBox.setOnCheckedChangeListener(this);
        size3mCheckBox.setOnCheckedChangeListener(this);
        size10mCheckBox.setOnCheckedChangeListener(this);
        sizeOver10mCheckBox.setOnCheckedChangeListener(this);
        formatAllCheckBox.setOnCheckedChangeListener(this);
        formatMp3CheckBox.setOnCheckedChangeListener(this);
        formatWavCheckBox.setOnCheckedChangeListener(this);
        formatM4aCheckBox.setOnCheckedChangeListener(this);
        formatAacCheckBox.setOnCheckedChangeListener(this);
        formatAmrCheckBox.setOnCheckedChangeListener(this);

        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = settingLayout.getLayoutParams();
        // The filter drawer takes four fifths of the screen width; for example, 1080 px becomes
        // 864 px.
        layoutParams.width = screenWidth * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        settingLayout.setLayoutParams(layoutParams);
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

        adDialog = new PraiseDialog(this);
        adDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float rating) {
                // A rating of 0 only shows a toast. Ratings above 0 up to 4 open the feedback
                // dialog, and anything above 4 opens the app-store dialog. Both dialogs are
                // created below before any rating can arrive.
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    adDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    adDialog.dismiss();
                    settingDialog.show();
                }
            }

            @Override
            public void cancel() {

            }
        });

        settingDialog = new GoAppStoreDialog(this);
        settingDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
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
        feedbackDialog.setOnDialogClickListener(((content, contact) -> {
            // Empty feedback is rejected with a toast and the dialog stays open. Otherwise the
            // dialog closes and the presenter submits the contact and content.
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(contact, content);
        }));

        recoverText.setText("" + countUnit);
        recoverText2.setText("" + countUnit);

        fileAdapter = new FileSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.setNewData(fileList);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileSelectBean bean = (FileSelectBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            // A tap plays the file unless the extension test below matches and its path contains
            // one of the entries in ScanPaths.WECHAT_PATHS. In that case only a toast is shown.
            List<String> packages = new ArrayList<>(Arrays.asList(ScanPaths.WECHAT_PATHS));
            boolean isWechat = false;
            for (String pkg : packages) {
                if (bean.getFile().getAbsolutePath().contains(pkg)) {
                    isWechat = true;
                }
            }
            if (FileUtils.getFileExtension(bean.getFile().getAbsolutePath()).toUpperCase().equals("") && isWechat) {
                ToastUtil.show("该音频已加密，不能播放");
            } else {
                playAudio(bean.getFile());
            }
        });
        fileAdapter.setListener(this);

        backIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rescanText.setOnClickListener(this);

        //根据AppBarLayout滚动距离更新标题栏
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapse amount is the absolute offset. On one specific package name, the
                // toolbar background alpha is set to the collapsed fraction of the total scroll
                // range.
                float alpha = Math.abs(verticalOffset * 1f);

                if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.fastrecovery")) {
                    toolbarLayout.setBackgroundColor(ColorUtil.changeAlpha(getResources()
                            .getColor(R.color.bg_scan_navbar), alpha / appBarLayout.getTotalScrollRange()));
                }

                // Hysteresis around 10 px short of the full range: with a range of 300, the top
                // bar appears once the collapse passes 290 and hides again once it drops below
                // 290.
                if (!scrolledToEnd) {
                    if (alpha > appBarLayout.getTotalScrollRange() - 10) {
                        scrolledToEnd = true;
                        topBottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (alpha < appBarLayout.getTotalScrollRange() - 10) {
                        scrolledToEnd = false;
                        topBottomLayout.setVisibility(View.INVISIBLE);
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
                // Every list scroll, whether from touch, fling or scrollByDelta, moves the custom
                // thumb to match.
                updateScrollbar();
            }
        });

        // 处理按住滑块快速滑动的事件
        scrollbar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The touch listener always returns true, so the thumb consumes the whole
                    // gesture.
                    lastTouchY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 计算滑动距离
                    float deltaY = event.getRawY() - lastTouchY;
                    long currentTime = System.currentTimeMillis();
                    // Moves under 10 px are ignored without updating lastTouchY, so small
                    // movements add up until the 10 px threshold is reached.
                    if (Math.abs(deltaY) < 10) {
                        return true;
                    }
                    lastTouchTime = currentTime;
                    scrollByDelta(deltaY);

                    // 保存当前触摸位置
                    lastTouchY = event.getRawY();
                    // The thumb is kept within 0 and the list height minus its own height. This
                    // setY runs after scrollByDelta's scroll callback has also positioned the
                    // thumb.
                    if (scrollbar.getY() + deltaY + scrollbar.getMeasuredHeight() >= recyclerView.getHeight()) {
                        scrollbar.setY(recyclerView.getHeight() - scrollbar.getMeasuredHeight());
                    } else if (scrollbar.getY() + deltaY <= 0) {
                        scrollbar.setY(0);
                    } else {
                        scrollbar.setY(scrollbar.getY() + deltaY);
                    }
                    break;
            }
            return true;
        });

        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);

        // The free-trial hint appears only when checkIsGoh is false, freeNum2 is positive and VIP
        // is enabled.
        if (!SimplifyUtil.checkIsGoh() && freeNum2 > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum2 + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }

        startScanAnimation();
    }

    private void showFinishAnimation() {
        scanLottie.setVisibility(View.GONE);
        finishLottie.setVisibility(View.VISIBLE);
        // Swaps the looping scan animation for the finish animation, both loaded from the "images"
        // asset folder.
        finishLottie.setImageAssetsFolder("images");
        finishLottie.setAnimation("scan_finsh_anim.json");
        finishLottie.playAnimation();
    }

    private void startScanAnimation() {
        scanLottie.setVisibility(View.VISIBLE);
        finishLottie.setVisibility(View.GONE);
        scanLottie.setImageAssetsFolder("images");
        scanLottie.setAnimation("scan_anim.json");

        // Caching the composition avoids parsing the animation file again on each rescan. Any
        // finish animation still playing is cancelled.
        scanLottie.setCacheComposition(true);
        scanLottie.loop(true);
        scanLottie.playAnimation();

        if (finishLottie != null && finishLottie.isAnimating()) {
            finishLottie.cancelAnimation();
        }
    }

    private void loadFreeHits() {
        // Reads the free count from the current intent again, because resetFreeHits may have set
        // the field to 0. It is forced to 0 when checkIsGoh is true.
        freeNum2 = getIntent().getIntExtra("key_free_num", 0);

        if (SimplifyUtil.checkIsGoh()) {
            freeNum2 = 0;
        }

        fileAdapter.setFreeCount(freeNum2);
        // Only the first freeNum2 positions can change their free marker, so only those rows are
        // notified.
        for (int i = 0; i < freeNum2; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.VISIBLE);

        if (!SimplifyUtil.checkIsGoh() && freeNum2 > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum2 + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog(List<FileSelectBean> files) {
        // The dialog is created once, but its content and listener are replaced on each call, so
        // confirming always deletes the list passed in this time. The message uses freeNum, the
        // last selection count.
        String content = "" + freeNum + "";
        String cancel = "";
        String sure = "";
        if (filterDialog == null) {
            filterDialog = new DeleteConfirmDialog(mActivity, content, cancel, sure);
        }
        filterDialog.setContent(content);
        filterDialog.setOnDialogClickListener(new DeleteConfirmDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                filterDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                filterDialog.dismiss();
                mPresenter.deleteFiles(files);
            }
        });
        filterDialog.show();
    }

    private void showRecoverDialog(List<FileSelectBean> files) {
        String content = "" + countUnit + "选中音频吗？";
        String cancel = "";
        String sure = "";
        if (deleteDialog == null) {
            deleteDialog = new BaseDialog(mActivity, content, cancel, sure);
        }
        // Like the delete dialog, the content and listener are replaced on each call so the
        // confirmation recovers the current list with the current scanType.
        deleteDialog.setContent(content);
        deleteDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                mPresenter.recoverFiles(files, scanType, "");
            }
        });
        deleteDialog.show();
    }

    @Override
    public void showSavedPath(String path) {

    }

    public void startRescan() {
        startScanAnimation();

        // Paths are set again before each start so a rescan uses the latest scanPaths.
        scanViewModel.setScanPaths(scanPaths);
        scanViewModel.startScan();
    }

    private void showOpenVipDialog(String str, int position) {
        if (shareDialog == null) {
            shareDialog = new OpenVipDialog(mActivity, vipUrl);
        }
        if (vipDialog == null) {
            vipDialog = new VipGuideDialog(mActivity);
        }
        // Both VIP dialogs are created once. The guide dialog is configured again on each call
        // with the given position and the "recover_audio" source.
        vipDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(vipUrl);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                // For the two video ad types only, a loading dialog is shown and dismissed 5
                // seconds later through a Handler on the calling thread's looper.
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000L);
                }
            }

            @Override
            public void onRateFiveStar() {
                // Users who are not logged in get a toast and the login URL instead. Logged-in
                // users get the experience-VIP flag and time recorded before the app store opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String url = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return;
                }
                // 记录体验会员的点击时间
                long currentTime = System.currentTimeMillis();
                setClickExperienceVip(true);
                setClickExperienceVipTime(currentTime);
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void cancel() {

            }
        }, position, "recover_audio");

        shareDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(vipUrl);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Cancelling the open-VIP dialog opens the VIP guide dialog, which offers the
                // alternative paths.
                vipDialog.show();
            }
        });
        shareDialog.setContent(str);
        shareDialog.setSource(vipUrl);
        shareDialog.show();
    }

    private void applyFilter() {
        // The filter always starts from the full scan list in the view model, not from what is on
        // screen, so filters replace each other instead of stacking. The result comes back through
        // showFileList.
        drawerLayout.closeDrawers();
        showLoading(); // 显示loading
        // 传入排序类型和其他筛选条件，在 Presenter 中进行排序操作
        mPresenter.filterFiles(scanViewModel.getFileList(), sortType, startTime, endTime, minSize, maxSize, formatFilter, sortAscending);
    }

    private void resetFreeHits() {
        // The old count is kept so the rows that had the free marker are redrawn after it drops to
        // 0; for example, an old count of 5 notifies positions 0 to 4.
        int oldNum = freeNum2;
        freeNum2 = 0;
        fileAdapter.setFreeCount(freeNum2);
        for (int i = 0; i < oldNum; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    private void resetFilters() {
        // 重置筛选面板的选择 - 只清除筛选布局内的选择
        sortCheckBox.setChecked(true);
        // setChecked only calls the listener when the state changes, so only groups not already at
        // their default option trigger onCheckedChanged and applyFilter.
        timeAllCheckBox.setChecked(true);
        sizeAllCheckBox.setChecked(true);
        formatAllCheckBox.setChecked(true);
    }

    @Override
    public void showImageList(List<ImageInfo> fileSelectBeans) {
        // Only flips the select-all flag; the list passed in is not used.
        allSelected = !allSelected;
        if (allSelected) {
            rightText.setText("");
        } else {
            rightText.setText("");
        }
    }

    @Override
    public void showFilterResult(List<FileSelectBean> selectedItems, int operationType) {
        // Operation 3 is share: an empty selection gets a toast, exactly one file is shared
        // through a ShareFileEvent, and more than one is refused.
        if (operationType == 3) {
            if (ListUtils.isNullOrEmpty(selectedItems)) {
                showToast("请先选择需要分享的音频");
                return;
            }
            if (selectedItems.size() == 1) {
                File oldFile = selectedItems.get(0).getFile();
                EventBus.getInstance().post(new ShareFileEvent(this, oldFile.getPath()));
            } else {
                showToast("仅支持分享一个音频");
            }
        } else if (operationType == 2) {
            if (ListUtils.isNullOrEmpty(selectedItems)) {
                showToast("请先选择需要删除的音频");
                return;
            }

            if (!SimplifyUtil.checkIsGoh()) {
                // Operation 2 is delete: in the ad-enabled mode with delete ads active and no
                // non-VIP deletions left, the VIP dialog opens with position 16 instead of the
                // delete confirmation.
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showOpenVipDialog("", 16);
                } else {
                    showDeleteDialog(selectedItems);
                }
            } else {
                showDeleteDialog(selectedItems);
            }
        } else {
            if (ListUtils.isNullOrEmpty(selectedItems)) {
                showToast("" + countUnit + "");
                return;
            }

            // Any other operation is recover, limited in the same way as showSelectedFiles by the
            // per-ad free export number.
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && selectedItems.size() > SimplifyUtil
                        .getOneWatchAdFreeExportNum()) {
                    String content = "您当前最多可免费" + countUnit + SimplifyUtil
                            .getOneWatchAdFreeExportNum() + "";
                    showVipDialog(content);
                } else {
                    showRecoverDialog(selectedItems);
                }
            } else {
                showRecoverDialog(selectedItems);
            }
        }
    }

    private void showVipDialog(String content) {
        // The listener is attached only when the dialog is first created, while the content text
        // is updated on every call.
        if (adFreeDialog == null) {
            adFreeDialog = new MaxNumVipDialog(this);
            adFreeDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String url = SchemeUrls.vipComboUrl(vipUrl);
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {
                    String TYPE = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(TYPE) || "video_incentive".equals(TYPE)) {
                        showLoadingDialog();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000L);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_audio");
        }
        adFreeDialog.setContent(content);
        adFreeDialog.show();
    }

    @Override
    public void refreshFileList(List<FileSelectBean> items) {
        String formatText = "" + items.size() + "";
        // After a delete, the selection display is reset, each deleted item is removed from the
        // adapter and the search panel, and the counts are taken from the adapter's remaining
        // data.
        removeItem(0);
        for (FileSelectBean item : items) {
            fileAdapter.remove(item);
        }
        if (audioPlayer != null) {
            audioPlayer.removeSelectedFromList();
        }
        picCountText.setText("" + fileAdapter.getData().size());
        picCountText1.setText("" + fileAdapter.getData().size());
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 4, formatText, "recover_success_delete_files", items.size(), adDialog);
    }

    @Override
    public void showSelectedCount(int count) {
        String s = "" + countUnit + count + "";
        if (rightText.getText().toString().equals("")) {
            rightText.setText("");
        }
        // After a recovery, every selected row is cleared and redrawn one by one, and the search
        // panel is deselected too. In check mode, the use of a free recovery is recorded.
        allSelected = false;
        removeItem(0);
        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean item = (FileSelectBean) fileAdapter.getData().get(i);
            if (item != null && item.isSelected()) {
                item.setSelected(false);
                fileAdapter.notifyItemChanged(i);
            }
        }
        if (audioPlayer != null) {
            audioPlayer.deselectAllItems();
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 4, s, "recover_success_recover", count, adDialog);
    }

    @Override
    public void showDeleteDialog() {

    }

    @Override
    public void showRenamedFiles(List<FileSelectBean> files) {
        // Shares the file only when exactly one is given; otherwise a toast refuses.
        if (files.size() == 1) {
            File oldFile = files.get(0).getFile();
            EventBus.getInstance().post(new ShareFileEvent(this, oldFile.getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void showFileList(List<FileSelectBean> imageInfos) {
        // 未设置任何筛选条件时显示免费条数提示，否则清除
        if (sortType == -1 && allTime && minSize == 0 && maxSize == -1 && formatFilter.equals("")) {
            // "No filter" here means the default sort, allTime, minSize 0, maxSize -1 and no
            // format. Only then are the free markers restored; any active filter clears them.
            loadFreeHits();
        } else {
            resetFreeHits();
        }

        if (ListUtils.isNullOrEmpty(imageInfos)) {
            recyclerView.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            fileAdapter.refreshData(imageInfos);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.GONE);
            try {
                // Posting the refresh puts it in a later frame of the UI queue instead of changing
                // adapter data in the middle of the current callback.
                recyclerView.post(() -> fileAdapter.refreshData(imageInfos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 重置全选状态
        allSelected = false;

        // 更新计数
        picCountText.setText("" + imageInfos.size());
        picCountText1.setText("" + imageInfos.size());

        rightText.setText("");
        // Selection is cleared in the view model and then recounted, so the bottom bar shows no
        // selection for the new list.
        scanViewModel.unselectAll();
        onImageSelected(null, 0);
    }

    @Override
    public void setProgress2(int maxCount) {
        // The presenter's limit number goes into the VIP dialog message.
        String content = "您当前最多可免费" + countUnit + maxCount + "";
        showVipDialog(content);
    }

    private void showGuide() {
        // The success dialog is created once. On confirm, it shows the filter-button guide only if
        // the first-time flag is still set, then stores 0 so the guide appears once.
        if (guideDialog == null) {
            guideDialog = new RecoverSuccessDialog(this);
            guideDialog.setOnConfirmListener(new RecoverSuccessDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) {
                        // 新手引导
                        com.app.hubert.guide.NewbieGuide.with(AudioRecoverListOldActivity.this).setLabel("guide1")
                                .alwaysShow(true)
                                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                                        .addHighLight(filterText)
                                        .setLayoutRes(R.layout.view_guide_filter, new int[0])).show();

                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }
                }
            });
        }

        int size = fileAdapter.getData().size();
        guideDialog.setContentText(scanIntro + size + "");

        guideDialog.setHitText(scanHint);

        guideDialog.setCancelable(false);
        guideDialog.show();
    }

    private void restartScanLottie() {
        // Stops the looping scan animation if it is running and then shows the finish animation.
        if (scanLottie != null && scanLottie.isAnimating()) {
            scanLottie.cancelAnimation();
        }
        showFinishAnimation();
    }

    public void playAudio(File file) {
        // One preview dialog is reused for every file, and each tap calls playAudio with the new
        // file's name and absolute path.
        if (audioPlayDialog == null) {
            audioPlayDialog = new AudioPreviewDialog(this);
        }
        audioPlayDialog.playAudio(file.getName(), file.getAbsolutePath(), "");
    }

    @Override
    public boolean isSelecting() {
        // Always returns false.
        return false;
    }
}

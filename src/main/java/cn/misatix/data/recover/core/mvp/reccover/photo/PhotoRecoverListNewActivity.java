/*
 * Runs an image-file scan and shows the results in a 4-column grid, where the user can select
 * items, then recover, delete or share them, and narrow the list by source, time, size, type and
 * sort order. ScanViewModel performs the scan and publishes ImageScan states through LiveData;
 * ScanObserver listens with observeForever and drives the grid, the progress bar, and the switch
 * into result mode on END_SCAN or STOP. Each filter popup writes into the shared filter fields and
 * then calls applyFilter, which sends those fields and the view model's full image list to
 * PhotoRecoverPresenter. Bottom-bar actions go through the presenter's checkOperation, and the
 * view callbacks here open the matching confirm, share, limit or VIP dialogs. fileType and
 * freeNum, which initEventAndData uses, come from getBundleData, and only initToolbar calls that,
 * so initToolbar must run first for the intent's values to take effect.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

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

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.reccover.photopreview.PhotoPreviewNewActivity;
import cn.misatix.data.recover.core.mvp.ui.common.popup.ShareWaySelecPopup;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterMultipleChoiceDatepicker;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.feedback.FeedbackDialog;
import app.recover.core.AppHolder;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DeleteConfirmDialog;
import app.ui.dialog.MaxNumVipDialog;
import app.ui.dialog.GoAppStoreDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.PraiseDialog;
import app.ui.dialog.VipGuideDialog;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeNavigator;
import app.scheme.nav.SchemeUrls;
import data.core.module.recover.main.R;
import scan.callback.ScanView;
import app.storage.media.ToolbarHelper;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;
import app.recover.photo.PhotoRecoverContract;
import app.recover.photo.PhotoRecoverPresenter;
import app.recover.dialog.RecoverSuccessDialog;
import app.recover.dialog.RenameDialog;
import app.ui.filter.popup.FilterItem;
import app.storage.media.DateFormatUtil;
import app.picker.filter.FilterOptions;
import app.picker.filter.RecoverResultNotifier;
import app.base.manager.EventBus;
import app.base.util.ColorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PhotoRecoverListNewActivity extends BaseActivity<PhotoRecoverPresenter> implements PhotoRecoverContract.RecoverView, ScanView, View.OnClickListener {
    public TextView recoverCountText;
    public TextView selectedNumText;
    public TextView rescanText;
    public TextView progressText2;
    public LinearLayout emptyContainer;
    public TextView recoverText2;
    public TextView deleteText;
    public TextView selectedNumText2;
    public ProgressBar progressBar;
    public ImageView scrollbar;
    public TextView sourceFilterText;
    public PraiseDialog praiseDialog;
    public TextView sizeFilterText;
    public GoAppStoreDialog goAppStoreDialog;
    public TextView timeFilterText;
    public FeedbackDialog feedbackDialog;
    public TextView typeFilterText;
    public BaseDialog exitDialog;
    public ImageView bottomShareIcon;
    public DeleteConfirmDialog deleteConfirmDialog;
    public ImageView bottomDeleteIcon;
    public BaseDialog confirmDialog;
    public TextView shareText;
    public Dialog loadingDialog;
    public TextView filterText;
    public LinearLayout hitLayout;
    public OpenVipDialog adDialog;
    public RelativeLayout toolbarTwo;
    public TextView freeNumHitText;
    public VipGuideDialog vipGuideDialog;
    public FrameLayout contentFrame;
    public TextView goVipText;
    public RecoverSuccessDialog completeDialog;
    public LinearLayout newFilterLayout;
    public int sourceType;
    public ShareWaySelecPopup sharePopup;
    public ImageView sourceFilterIcon;
    public RenameDialog fileNameDialog;
    public ImageView timeFilterIcon;
    public BaseDialog resultDialog;
    public ImageView sizeFilterIcon;
    public MaxNumVipDialog freeRecoverDialog;
    public ImageView typeFilterIcon;
    public boolean darkMode;
    public FilteOnlyOneSelectDatepicker sourceFilterPopup;
    public ImageView sortFilterIcon;
    public boolean showFromFlag;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public AppBarLayout appBarLayout;
    public FilteSortSelectDatepicker sortFilterPopup;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * Items at adapter positions below this count are marked as free in the grid. restoreFreeNum
     * resets it to the intent's value, and clearFreeNum sets it to 0.
     */
    public int freeNum;//免费可恢复数量
    public FilterMultipleChoiceDatepicker typeFilterPopup;
    public LottieAnimationView scanAnim;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public LottieAnimationView finishAnim;
    /**
     * Only scrollbar drags read this; ACTION_MOVE takes the raw-Y difference from it and then
     * stores the new raw Y.
     */
    public float lastTouchY;//滚动条滑动时用到，记录上次触摸点Y坐标
    public LinearLayout rescanLayout;
    public int selectedCount;
    public TextView scanStatusText;
    public TextView progressText;
    public RelativeLayout toolbar;
    public LinearLayout topBottomLayout;
    public RecyclerView recyclerView;
    public ImageView navBack;
    public TextView titleText;
    public TextView titleTextTwo;
    public TextView picNumText;
    public LinearLayout recoverLayout2;
    public ScanViewModel scanViewModel;
    public TextView rightText;
    public ViewModelProvider viewModelStore;
    public TextView rightTextTwo;
    public ImageRecoverAnim2Adapter adapter;
    public TextView picNumText1;
    public LinearLayout recoverLayout;
    /**
     * Passed to presenter.recover and to the preview screen. getBundleData overwrites it with 0
     * when the bundle has no "key_type", so the initializer only holds when there are no extras at
     * all.
     */
    public int scanType = 1;
    /**
     * Chooses which filter options FilterOptions.populateImageFilters builds and is handed to the
     * view model and to every filter call. getBundleData's default is 0, not this initializer's 3.
     */
    public int fileType = 3;
    public String unitText = "";
    /**
     * Folders handed to the view model before each scan. startScan replaces a null or empty list
     * with the external storage root.
     */
    public List<String> scanPaths = new ArrayList<>();
    public String listTitle = null;
    /**
     * Records whether the app-bar listener has shown topBottomLayout. Separate 10-pixel thresholds
     * for showing and hiding keep it from flickering near full collapse.
     */
    public boolean appBarCollapsed = false;
    /**
     * Set through setScanTotal and used as the divisor for scan progress. While it is 0,
     * ScanObserver skips the progress update so it never divides by zero.
     */
    public int scanTotal = 0;
    /**
     * False while scanning, so tv_right stops the scan instead of toggling select-all. END_SCAN
     * sets it true, and so does the delayed runnable in onClick.
     */
    public boolean recoverMode = false;
    /**
     * Flipped by both toolbars' select-all buttons and by updateSelectAll. showFilterResult and
     * onRecoverSuccess reset it to false.
     */
    public boolean selectAllFlag = false;
    public String scanDoneText = "扫描完成，共扫描到";
    public String tipText = "如果您的照片较多，可点击右上角【筛选】按钮查找.";
    /**
     * Replaced by a new ScanObserver in initScanViewModel. Because it is registered with
     * observeForever, this exact instance must be removed in onDestroy and stopObserving, or it
     * keeps receiving states after the activity is gone.
     */
    public Observer<ImageScan> scanListener = new ScanObserver();
    /**
     * The adapter's first data list. Each CHANGE state repoints it at the view model's image list.
     */
    public List<ImageInfo> imageInfos = new ArrayList<>();
    public List<FilterItem> sourceItems = new ArrayList<>();
    public List<FilterItem> timeItems = new ArrayList<>();
    public List<FilterItem> sizeItems = new ArrayList<>();
    public List<FilterItem> typeItems = new ArrayList<>();
    public List<FilterItem> sortItems = new ArrayList<>();
    public long startTime = 0L;//开始时间
    public long endTime = System.currentTimeMillis();//结束时间
    public long minSize = 0L;//开始文件大小
    /**
     * -1 means no upper size bound. Together with minSize 0, it is one of the defaults that
     * showFilterResult checks to decide whether free markers come back.
     */
    public long maxSize = -1L;//结束文件大小
    /**
     * 0 means every source. The source popup maps its item codes to the other values.
     */
    public int sourceFilter = 0;
    /**
     * startScan sets this to false on both of its branches before a scan. It is passed through to
     * the presenter's filter call.
     */
    public boolean autoRefresh = true;
    /**
     * -1 is the unsorted default. The sort popup maps its codes to 0 through 3.
     */
    public int sortOption = -1;
    /**
     * Forwarded to the presenter on every filter call. resetScanState restores it to true through
     * resetSortReady.
     */
    public boolean sortReady = true;
    public String keyword = "";
    public boolean filterSourceActive = false;
    public boolean filterTypeActive = false;
    public boolean filterSizeActive = false;
    public boolean filterTimeActive = false;
    public boolean filterSortActive = false;
    public boolean filterExtraActive = false;
    /**
     * Tracks whether the time filter is "all" without comparing timestamps. endTime is re-taken
     * from the clock on each selection, so comparing times would not detect the default.
     */
    public boolean timeFilterAll = true;
    /**
     * Cleared before every bottom-bar operation and passed as the source to the VIP pages and
     * dialogs.
     */
    public String shareUrl = "";

    /**
     * Reads the extras written by buildArguments; the keys must stay identical in both methods.
     * Called from initToolbar and onNewIntent. The onNewIntent path only updates fields and
     * neither rebuilds views nor restarts the scan.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast of the serialized path list. A missing key yields null here, which
            // startScan's isNullOrEmpty check replaces with the storage root.
            scanPaths = (List<String>) bundle.getSerializable("key_for_paths");
            listTitle = bundle.getString("key_title");
            scanType = bundle.getInt("key_type", 0);
            fileType = bundle.getInt("key_file_type", 0);
            darkMode = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            showFromFlag = bundle.getBoolean("key_show_from", true);
            freeNum = bundle.getInt("key_free_num", 0);
            if (scanType == 0) {
                unitText = "";
            }
        }
    }

    /**
     * Creates the size popup on first use and keeps it until resetScanState nulls it. Each later
     * call toggles it: dismiss if showing, otherwise show it anchored to the filter bar.
     */
    private void showSizeFilter() {
        if (sizeFilterPopup == null) {
            sizeFilterPopup = new FilteOnlyOneSelectDatepicker(this, sizeItems, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                // The highlight is switched on before the switch, so every real range leaves the
                // label highlighted. Only the reset code 2021061 turns it off again. Example: code
                // 2021063 sets minSize 10240 and maxSize 102400 bytes.
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    setFilterHighlight(sizeFilterText, true);
                    switch (item.getCode()) {
                        case 2021061:
                            setFilterHighlight(sizeFilterText, false);
                            minSize = 0L;
                            maxSize = -1L;
                            break;
                        case 2021062:
                            minSize = 0L;
                            // 1024 * 10L is 10240. The L suffix keeps the arithmetic in long.
                            maxSize = 1024 * 10L;
                            break;
                        case 2021063:
                            minSize = 1024 * 10L;
                            maxSize = 1024 * 100L;
                            break;
                        case 2021064:
                            minSize = 1024 * 100L;
                            maxSize = 1024 * 1024L;
                            break;
                        case 2021065:
                            minSize = 1024 * 1024L;
                            // An open upper bound: sizes from 1048576 bytes with no maximum.
                            maxSize = -1L;
                            break;
                        default:
                            break;
                    }
                    // Re-filters from the full scanned list with every current criterion, so the
                    // size range combines with the time, source, type and sort settings instead of
                    // narrowing the previous result.
                    applyFilter();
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
        // Gravity is set on every call, so a reused popup keeps opening below its anchor.
        sizeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        } else {
            sizeFilterPopup.setAlignBackground(true);
            sizeFilterPopup.setOutSideDismiss(true);
            sizeFilterPopup.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * Sort popup, created lazily and toggled like the other filters. It is anchored to the second
     * toolbar's right text rather than the filter bar. Unlike the other filters, choosing a sort
     * does not change any label highlight.
     */
    private void showSortFilter() {
        if (sortFilterPopup == null) {
            sortFilterPopup = new FilteSortSelectDatepicker(this, sortItems, new FilteSortSelectDatepicker.SortSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    // Codes 2023001 to 2023005 map to sortOption -1, 0, 1, 2, 3. An unknown code
                    // keeps the previous sort but still re-runs the filter.
                    switch (item.getCode()) {
                        case 2023001:
                            sortOption = -1;
                            break;
                        case 2023002:
                            sortOption = 0;
                            break;
                        case 2023003:
                            sortOption = 1;
                            break;
                        case 2023004:
                            sortOption = 2;
                            break;
                        case 2023005:
                            sortOption = 3;
                            break;
                        default:
                            break;
                    }
                    applyFilter();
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
            // A background colour of 0 makes the area around this popup transparent, unlike the
            // other filter popups.
            sortFilterPopup.setBackgroundColor(0);
            sortFilterPopup.showPopupWindow(rightTextTwo);
        }
    }

    /**
     * Source popup, created lazily and toggled open or closed. Selecting an item sets
     * sourceFilter, re-runs the filter, and logs the label text as an analytics event.
     */
    private void showSourceFilter() {
        if (sourceFilterPopup == null) {
            sourceFilterPopup = new FilteOnlyOneSelectDatepicker(this, sourceItems, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    setFilterHighlight(sourceFilterText, true);
                    // Several item codes collapse to the same value; for example 2021002 and
                    // 2021012 both give 1, and 2021001, 2021011 and 2021021 all reset to 0 and
                    // clear the highlight. An unknown code leaves sourceFilter unchanged.
                    switch (item.getCode()) {
                        case 2021001:
                        case 2021011:
                        case 2021021:
                            setFilterHighlight(sourceFilterText, false);
                            sourceFilter = 0;
                            break;
                        case 2021002:
                        case 2021012:
                            sourceFilter = 1;
                            break;
                        case 2021003:
                            sourceFilter = 4;
                            break;
                        case 2021004:
                            sourceFilter = 3;
                            break;
                        case 2021005:
                        case 2021015:
                        case 2021027:
                            sourceFilter = 2;
                            break;
                        case 2021013:
                            sourceFilter = 10;
                            break;
                        case 2021014:
                            sourceFilter = 5;
                            break;
                        case 2021022:
                            sourceFilter = 8;
                            break;
                        case 2021023:
                            sourceFilter = 11;
                            break;
                        case 2021024:
                            sourceFilter = 6;
                            break;
                        case 2021025:
                            sourceFilter = 7;
                            break;
                        case 2021026:
                            sourceFilter = 9;
                            break;
                        case 2021028:
                            sourceFilter = 12;
                            break;
                        default:
                            break;
                    }

                    applyFilter();

                    // Logged after applyFilter, so the event records the source label text as it
                    // reads when the filter is applied.
                    ZldMobclickAgent.onEventOfNeesUserId(PhotoRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", "" + sourceFilterText.getText().toString());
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
            sourceFilterPopup.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * Time popup offering preset ranges and a custom range, each ending in applyFilter. Presets
     * are measured back from the moment of selection, not from when the scan ran.
     */
    private void showTimeFilter() {
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.FilterSelectListener() {
                @Override
                public void onFilterSelected(int code) {
                    setFilterHighlight(timeFilterText, true);
                    // Example: code 2022002 sets startTime to now minus 3600000 * 24 * 7 =
                    // 604800000 ms, which is 7 days. Because 3600000L is a long, the 365-day value
                    // of 31536000000 ms does not overflow int.
                    long endTime1 = System.currentTimeMillis();
                    switch (code) {
                        case 2022001:
                            setFilterHighlight(timeFilterText, false);
                            startTime = 0L;
                            endTime = endTime1;
                            timeFilterAll = true;
                            break;
                        case 2022002:
                            startTime = endTime1 - 3600000L * 24 * 7;
                            endTime = endTime1;
                            timeFilterAll = false;
                            break;
                        case 2022003:
                            startTime = endTime1 - 3600000L * 24 * 30;
                            endTime = endTime1;
                            timeFilterAll = false;
                            break;
                        case 2022004:
                            startTime = endTime1 - 3600000L * 24 * 365;
                            endTime = endTime1;
                            timeFilterAll = false;
                            break;
                        default:
                            break;
                    }
                    applyFilter();
                }

                // A custom range always clears timeFilterAll, even if it covers every file, so
                // free markers stay cleared after filtering.
                @Override
                public void onTimeRangeSelected(long start, long end) {
                    setFilterHighlight(timeFilterText, true);
                    startTime = start;
                    endTime = end;
                    timeFilterAll = false;
                    applyFilter();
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
            timeFilterPopup.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * Cancels the looping scan animation only if it is still running, then always starts the
     * one-shot finish animation.
     */
    private void stopScanAnim() {
        if (scanAnim != null && scanAnim.isAnimating()) {
            scanAnim.cancelAnimation();
        }
        showFinishAnim();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    /**
     * The filter item lists are filled before any popup exists, because each popup is built around
     * these same list objects. Views are then bound before the view model starts posting states
     * that touch them.
     */
    @Override
    public void initEventAndData() {
        FilterOptions.populateImageFilters(fileType, sourceItems, timeItems, sizeItems, typeItems, sortItems);
        initViews();
        initScanViewModel();
        //加载强制广告
        if (!SimplifyUtil.checkIsGoh()) {
            // The preload event is posted only when checkIsGoh() is false.
            EventBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * Posts the scan-result ad init event when the three SimplifyUtil checks allow it.
     */
    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
            EventBus.getInstance().post(new InitScanResultAdEvent(15, this));
        }

        StatusBarUtil.setTranslucent(this);

        // Reads the extras here so darkMode is known before the status bar colour is chosen on the
        // next line.
        getBundleData();

        changStatusDark(darkMode);
    }

    /**
     * Keeps an existing presenter, so repeated inject calls do not replace it and its state.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PhotoRecoverPresenter();
        }
    }

    //点击事件触发
    @Override
    public void onClick(View v) {
        // Click handler for every view registered in initViews. Repeat taps within
        // isFastRepeatClick's window are ignored before any other handling.
        if (isFastRepeatClick()) {
            return;
        }

        // Filter and sort buttons bypass the close-popups step so they can toggle their own popup.
        // Any other click while a popup is open only closes the popups and is consumed.
        if (v.getId() == R.id.ll_time_filter || v.getId() == R.id.ll_source_filter || v.getId() == R.id.ll_type_filter || v.getId() == R.id.iv_sort_filter || v.getId() == R.id.ll_size_filter || v.getId() == R.id.tv_right_two) {
            // 筛选按钮不关闭弹窗
        } else if (hasOpenPopup()) {
            dismissPopups();
            return;
        }

        if (v.getId() == R.id.tv_sure) {
            applyFilter();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title
                || v.getId() == R.id.iv_navback_two || v.getId() == R.id.tv_title_two) {
            showExitDialog();
        } else if (v.getId() == R.id.tv_right) {
            // During a scan, tv_right ends the scan instead of selecting. The loading dialog shown
            // here is dismissed by ScanObserver on END_SCAN or STOP, and the switch to result mode
            // runs 1000 ms later.
            if (!recoverMode) {
                stopScanAnim();
                scanViewModel.stopScan();
                showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filterText.setVisibility(View.VISIBLE);
                        ToolbarHelper.collapse(collapsingToolbar);
                        newFilterLayout.setVisibility(View.VISIBLE);
                        toolbarTwo.setVisibility(View.VISIBLE);
                        scanStatusText.setText("");
                        rightText.setText("");
                        recoverMode = true;
                    }
                }, 1000);
                return;
            }
            // Select-all needs items in the adapter; on an empty list it only shows a toast.
            if (ListUtils.isNullOrEmpty(adapter.getData())) {
                showToast("");
                return;
            }
            // After toggling, onImageSelected(null, 0) asks the presenter to recount the whole
            // adapter list, which updates the bottom bar through setSelectedCount.
            selectAllFlag = !selectAllFlag;
            if (selectAllFlag) {
                rightText.setText("");
                scanViewModel.selectAll();
                onImageSelected(null, 0);
            } else {
                rightText.setText("");
                scanViewModel.unselectAll();
                onImageSelected(null, 0);
            }
        } else if (v.getId() == R.id.tv_right_two) {
            if (ListUtils.isNullOrEmpty(adapter.getData())) {
                showToast("");
                return;
            }
            selectAllFlag = !selectAllFlag;
            if (selectAllFlag) {
                rightTextTwo.setText("");
                scanViewModel.selectAll();
                onImageSelected(null, 0);
            } else {
                rightTextTwo.setText("");
                scanViewModel.unselectAll();
                onImageSelected(null, 0);
            }
        } else if (v.getId() == R.id.tv_rescan || v.getId() == R.id.ll_rescan) {
            //底部重新扫描
            showRescanDialog();
        }
        //弹窗操作
        else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            // Passes the adapter's list, an operation code (1 recover, 2 delete, 3 share, matching
            // handleOperation's branches) and freeNum to the presenter.
            mPresenter.checkOperation(adapter.getData(), 1, freeNum);
            // Cleared for each operation so a later VIP page gets an empty source.
            shareUrl = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport",
                    "Um_Key_ClickPosition",
                    "",
                    "Um_Key_Type",
                    "");
        } else if (v.getId() == R.id.ll_delete) {
            mPresenter.checkOperation(adapter.getData(), 2, freeNum);
            shareUrl = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel",
                    "Um_Key_ClickPosition",
                    "",
                    "Um_Key_Type",
                    "");
        } else if (v.getId() == R.id.ll_share) {
            mPresenter.checkOperation(adapter.getData(), 3, freeNum);
            shareUrl = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare",
                    "Um_Key_ClickPosition",
                    "",
                    "Um_Key_Type",
                    "");
        } else if (v.getId() == R.id.ll_source_filter) {
            // Every filter button refuses to open while the view model's image list is null or
            // empty.
            if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("");
                return;
            }
            showSourceFilter();
        } else if (v.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("");
                return;
            }
            showTimeFilter();
        } else if (v.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("");
                return;
            }
            showSizeFilter();
        } else if (v.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("");
                return;
            }
            showTypeFilter();
        } else if (v.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("");
                return;
            }
            showSortFilter();
        } else if (v.getId() == R.id.tv_go_vip) {
            SchemeNavigator.openVipCombo(this, shareUrl);
        } else if (v.getId() == R.id.iv_hit_close) {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Observers added with observeForever are not removed automatically on destroy, so it is
     * detached before the view model is released.
     */
    @Override
    public void onDestroy() {
        // Must be the same instance that initScanViewModel registered.
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.release();
        super.onDestroy();
    }

    /**
     * The back key only opens the exit confirmation. finish happens only from the dialog's confirm
     * button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in restoreFreeNum, see the new
        // extras.
        setIntent(intent);
        getBundleData();
    }

    /**
     * Asks for a zip file name before sharing several images as one archive. The default name is
     * the current date from DateFormatUtil.
     */
    private void showRenameDialog(List<ImageInfo> imageInfoList) {
        String content = "" + DateFormatUtil.formatDate(System.currentTimeMillis());
        if (fileNameDialog == null) {
            fileNameDialog = new RenameDialog(mActivity, "", "", "", "");
        }
        fileNameDialog.getInputEdit().setText(content);
        // The listener is set again on each call, so a reused dialog acts on the list passed this
        // time.
        fileNameDialog.setOnDialogClickListener(new RenameDialog.OnRenameClickListener() {
            @Override
            public void onLeftClick() {
                fileNameDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // The name is trimmed first, so a name made only of spaces is rejected with the
                // same toast as an empty one.
                String countTxt = fileNameDialog.getInputEdit().getTrimmedString();
                if (TextUtils.isEmpty(countTxt)) {
                    showToast("文件名不能为空");
                    return;
                }
                fileNameDialog.dismiss();
                mPresenter.shareAsZip(imageInfoList, countTxt);
            }
        });
        fileNameDialog.show();
    }

    /**
     * Delete confirmation reused across calls. Its text and listener are refreshed each time so
     * they reflect the current selection and list.
     */
    private void showDeleteDialog(List<ImageInfo> imageInfoList) {
        // Built from selectedCount, the value last set through setSelectedCount, not from the size
        // of the list passed in.
        String content = "" + selectedCount + "";
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new DeleteConfirmDialog(mActivity, content, "", "");
        }
        deleteConfirmDialog.setContent(content);
        deleteConfirmDialog.setOnDialogClickListener(new DeleteConfirmDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                deleteConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteConfirmDialog.dismiss();
                mPresenter.delete(imageInfoList);
            }
        });
        deleteConfirmDialog.show();
    }

    /**
     * Recover confirmation reused like the others. Confirming passes scanType along with the list
     * to the presenter.
     */
    private void showConfirmDialog(List<ImageInfo> imageInfoList) {
        String title = "" + unitText + "选中照片吗？";
        if (confirmDialog == null) {
            confirmDialog = new BaseDialog(mActivity, title, "", "");
        }
        confirmDialog.setContent(title);
        confirmDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                mPresenter.recover(imageInfoList, scanType);
            }
        });
        confirmDialog.show();
    }

    /**
     * Share sheet for two or more images. An empty or null list stops with a toast before the
     * popup is created.
     */
    private void showShareDialog(List<ImageInfo> imageInfoList) {
        if (ListUtils.isNullOrEmpty(imageInfoList)) {
            showToast("请先选择需要分享的图片");
            return;
        }
        if (sharePopup == null) {
            sharePopup = new ShareWaySelecPopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        // count is captured for the listeners: separate image sharing allows at most 9 items, so
        // for example 12 selected images only show a toast and leave zip sharing as the remaining
        // route.
        int count = imageInfoList.size();
        String timeText = "" + count + "";
        sharePopup.updatePicShareInfo(true, true, timeText, "(最大支持9张，多张以ZIP压缩包分享更清晰)");
        sharePopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.ShareWayListener() {
            @Override
            public void onJpgShareClick() {
                //单张分享
                if (count > 9) {
                    showToast("");
                } else {
                    mPresenter.shareSeparately(imageInfoList);
                }
            }

            @Override
            public void onZipShareClick() {
                //多张zip分享
                showRenameDialog(imageInfoList);
            }
        });
        sharePopup.showPopupWindow();
    }

    /**
     * Maps the list's scroll offset onto the thumb's Y position. Example: range 10000, extent 2000
     * and thumb height 200 give (2000 - 200) / (10000 - 2000) = 0.225, so offset 4000 places the
     * thumb at 900.
     */
    private void updateScrollbar() {
        //计算比例，将比例与原来移动的百分比一致
        int range = recyclerView.computeVerticalScrollRange();
        // Extent is the visible height; range minus extent is the full scrollable distance.
        int scrollHeight = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        float rstY = (scrollHeight - scrollbar.getHeight()) * 1f / (range - scrollHeight) * offset;

        // Posted to the view's queue so the thumb moves after the current scroll pass.
        scrollbar.post(() -> scrollbar.setY(rstY));
    }

    /**
     * Used only when leaving. The observer is removed before stopping, so no further scan states
     * reach this activity while it finishes.
     */
    private void stopObserving() {
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.stopScan();
    }

    private void resetSortReady() {
        sortReady = true;
    }

    /**
     * The old count is kept before zeroing so only rows 0 to count-1 are redrawn. Example: freeNum
     * 5 refreshes rows 0 through 4 without the free marker and hides the hint bar.
     */
    private void clearFreeNum() {
        int size = this.freeNum;
        this.freeNum = 0;
        // Sets the adapter's threshold from freeNum after it has been zeroed, so the adapter
        // receives 0.
        adapter.setFreeThreshold(this.freeNum);
        for (int i = 0; i < size; i++) {
            adapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    /**
     * Closes whichever filter popups exist and are showing. Unbuilt ones are skipped.
     */
    private void dismissPopups() {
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
     * Always starts from scanViewModel.getImages(), the full scan result, so each call applies the
     * complete current filter set from scratch. showFilterResult is the view callback that
     * displays a filtered list.
     */
    private void applyFilter() {
        showLoading();
        mPresenter.filter(scanViewModel.getImages(), sortOption, startTime, endTime, minSize, maxSize, keyword, sortReady, autoRefresh, sourceFilter, fileType,
                filterSourceActive, filterTypeActive, filterSizeActive, filterTimeActive, filterSortActive, filterExtraActive);
    }

    /**
     * Builds the view model through its factory with the application, registers the observer, then
     * sets the file type before init.
     */
    private void initScanViewModel() {
        // ViewModelProviders.of ties the view model to this activity's ViewModelStore.
        viewModelStore = ViewModelProviders.of(this, new ScanViewModel.RecoverViewModelFactory(AppHolder.getApplication()));
        scanViewModel = viewModelStore.get(ScanViewModel.class);
        scanListener = new ScanObserver();
        // observeForever delivers states even while the activity is stopped, which is why
        // onDestroy and stopObserving remove it by hand.
        scanViewModel.getScanState().observeForever(scanListener);
        scanViewModel.setFileType(fileType);
        scanViewModel.init();
        mPresenter.init();
    }

    /**
     * Puts every filter field back to its default and drops the popups so they are rebuilt on next
     * use. It also resets progress, toolbar and bottom-bar text and clears the view model's data.
     * startScan and the rescan dialog call it before loadData.
     */
    private void resetScanState() {
        filterSourceActive = false;
        filterTypeActive = false;
        filterSizeActive = false;
        filterTimeActive = false;
        filterSortActive = false;
        filterExtraActive = false;
        sourceFilter = 0;
        startTime = 0L;
        endTime = System.currentTimeMillis();
        minSize = 0L;
        maxSize = -1L;
        sortOption = -1;
        keyword = "";
        // Nulled rather than dismissed. The next show builds a new popup with no earlier
        // selection.
        sourceFilterPopup = null;
        sizeFilterPopup = null;
        typeFilterPopup = null;
        timeFilterPopup = null;
        sortFilterPopup = null;

        progressText.setText("0");
        progressText2.setText("");
        progressBar.setProgress(0);
        recoverMode = false;
        // Posted with a 200 ms delay.
        rightText.postDelayed(() -> {
            rightText.setText("");
        }, 200);

        collapsingToolbar.setVisibility(View.VISIBLE);
        ToolbarHelper.restoreHeight(collapsingToolbar);
        scanStatusText.setText("");
        // Clears the view model's data before the next scan starts.
        scanViewModel.clearData();
        recyclerView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);

        newFilterLayout.setVisibility(View.GONE);
        toolbarTwo.setVisibility(View.GONE);
        recoverCountText.setText("" + unitText);
        recoverText2.setText("" + unitText);
        selectedNumText.setText("");
        selectedNumText.setVisibility(View.GONE);
        selectedNumText2.setVisibility(View.GONE);
        // Brings the bottom bar back to its zero-selection look.
        setSelectedCount(0);
        scanViewModel.unselectAll();
        if (adapter != null) {
            adapter.setDataCount(0);
        }
        if (completeDialog != null) {
            completeDialog.dismiss();
        }
        resetSortReady();
    }

    /**
     * Binds views, registers this activity as the click listener, and sets up the rating,
     * app-store and feedback dialogs, the grid adapter, app-bar tracking and the drag scrollbar.
     * It finishes by starting the scan animation.
     */
    private void initViews() {

        ((TextView) findViewById(R.id.tv_unit)).setText("");
        ((TextView) findViewById(R.id.tv_unit1)).setText("");

        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        // Posted so the height is read after layout. ToolbarHelper.restoreHeight later reuses this
        // saved value after collapse.
        collapsingToolbar.post(() -> {
            ToolbarHelper.setSavedHeight(collapsingToolbar.getHeight());
        });

        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.rl_toolbar);
        navBack = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        titleTextTwo = findViewById(R.id.tv_title_two);
        rightText = findViewById(R.id.tv_right);
        rightTextTwo = findViewById(R.id.tv_right_two);
        topBottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverCountText = findViewById(R.id.tv_recover);
        scrollbar = findViewById(R.id.scrollbar);
        scanAnim = findViewById(R.id.lottieAnimationView);
        finishAnim = findViewById(R.id.lottieAnimationView2);

        emptyContainer = findViewById(R.id.ll_container_empty);
        scanStatusText = findViewById(R.id.tv_scan_status);

        progressText = findViewById(R.id.tv_progress);
        selectedNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);

        picNumText1 = findViewById(R.id.tv_picNum1);
        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);
        deleteText = findViewById(R.id.tv_delete);
        progressText2 = findViewById(R.id.tv_progress2);
        selectedNumText2 = findViewById(R.id.tv_selec_num2);
        progressBar = findViewById(R.id.progress);
        sourceFilterText = findViewById(R.id.tv_sourse_filter);
        sizeFilterText = findViewById(R.id.tv_size_filter);
        timeFilterText = findViewById(R.id.tv_time_filter);
        typeFilterText = findViewById(R.id.tv_type_filter);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        newFilterLayout = findViewById(R.id.ll_new_filter);
        toolbarTwo = findViewById(R.id.rl_toolbar_two);
        toolbarTwo.setOnClickListener(this);
        contentFrame = findViewById(R.id.frameLayout_data);
        contentFrame.setOnClickListener(this);
        sourceFilterIcon = findViewById(R.id.iv_source_filter);
        rescanLayout = findViewById(R.id.ll_rescan);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        sizeFilterIcon = findViewById(R.id.iv_size_filter);
        typeFilterIcon = findViewById(R.id.iv_type_filter);
        sortFilterIcon = findViewById(R.id.iv_sort_filter);
        bottomShareIcon = findViewById(R.id.iv_bottom_share);
        shareText = findViewById(R.id.tv_share);
        bottomDeleteIcon = findViewById(R.id.iv_bottom_delete);

        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        filterText = findViewById(R.id.tv_filter);
        titleText.setOnClickListener(this);
        titleTextTwo.setOnClickListener(this);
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
        // Both title views take the title only when it is non-empty; otherwise the layout's text
        // stays.
        if (!(TextUtils.isEmpty(listTitle))) {
            titleText.setText(listTitle);
        }
        if (!(TextUtils.isEmpty(listTitle))) {
            titleTextTwo.setText(listTitle);
        }
        //鼓励点评弹窗
        praiseDialog = new PraiseDialog(this);
        // Routes by rating: 0 shows a toast, above 0 up to 4 opens the feedback dialog, and above
        // 4 opens the app-store dialog. Both of those dialogs are assigned below, which works
        // because this callback runs only after initViews returns.
        praiseDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float rating) {
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    //五星点评之下的跳转反馈页
                    praiseDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    //去五星点评
                    praiseDialog.dismiss();
                    goAppStoreDialog.show();
                }
            }

            @Override
            public void cancel() {
            }
        });
        //应用商店点评弹窗
        goAppStoreDialog = new GoAppStoreDialog(this);
        goAppStoreDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                //跳应用商店
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void cancel() {
            }
        });

        //反馈建议弹窗
        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("");
        // An empty message is rejected and the dialog stays open. Otherwise the contact and
        // message go to the presenter.
        feedbackDialog.setOnDialogClickListener((msgStr, contactStr) -> {
            if (TextUtils.isEmpty(msgStr)) {
                showToast("反馈内容不能为空");
                return;
            }
            //增添意见反馈
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(contactStr, msgStr);
        });

        recoverCountText.setText("" + unitText);
        recoverText2.setText("" + unitText);

        // The activity is the adapter's item listener, so grid taps arrive in onImageSelected and
        // onImageDeselected. The free threshold starts at freeNum, so the first freeNum cells are
        // marked free.
        adapter = new ImageRecoverAnim2Adapter(this);
        adapter.setItemListener(this);

        String recoverTxt = "" + freeNum;
        adapter.setFreeThreshold(freeNum);
        // Four columns per row; scrollByDrag assumes this same 4 when converting pixels to item
        // positions.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        adapter.setSelectMode(true);
        adapter.setNewData(imageInfos);

        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        navBack.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightTextTwo.setOnClickListener(this);
        rescanText.setOnClickListener(this);

        // The offset is negative while collapsing, so its absolute value is compared with the
        // total range. Example: a range of 300 shows topBottomLayout once |offset| exceeds 290 and
        // hides it again below 290.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, trackingOffset) -> {
            float trackingOffset1 = Math.abs(trackingOffset * 1f);
            // The toolbar background fades in with collapse only for one specific application
            // package. Alpha is |offset| divided by the total scroll range.
            if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
                toolbar.setBackgroundColor(ColorUtil.withAlpha(getResources().getColor(R.color.bg_scan_navbar), trackingOffset1 / layout.getTotalScrollRange()));
            }
            //滚动距离接近最大值时显示二级标题栏
            if (!appBarCollapsed) {
                if (trackingOffset1 > (layout.getTotalScrollRange() - 10)) {
                    appBarCollapsed = true;
                    topBottomLayout.setVisibility(View.VISIBLE);
                }
            } else if (trackingOffset1 < (layout.getTotalScrollRange() - 10)) {
                appBarCollapsed = false;
                topBottomLayout.setVisibility(View.INVISIBLE);
            }
        });
        //页面空数据，防止提前点击到
        recoverLayout2.setClickable(false);
        recoverLayout.setClickable(false);
        recoverLayout.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);

        findViewById(R.id.tv_filter).setOnClickListener(this);

        // Every list scroll repositions the custom scrollbar thumb.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollbar();
            }
        });

        // Dragging the thumb scrolls the list. The RecyclerView is disabled from ACTION_DOWN until
        // ACTION_UP or ACTION_CANCEL, and returning true keeps the whole gesture on the thumb.
        scrollbar.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = motionEvent.getRawY();
                    recyclerView.setEnabled(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The list is scrolled by the drag first. The thumb is then moved by the same
                    // delta, clamped between 0 and the list height minus the thumb height.
                    float offsetY = motionEvent.getRawY() - lastTouchY;
                    //滚动recyclerview
                    scrollByDrag(offsetY);
                    lastTouchY = motionEvent.getRawY();
                    if (scrollbar.getY() + offsetY + scrollbar.getMeasuredHeight() >= recyclerView.getHeight()) {
                        scrollbar.setY(recyclerView.getHeight() - scrollbar.getMeasuredHeight());
                        return true;
                    }

                    if (scrollbar.getY() + offsetY <= 0f) {
                        scrollbar.setY(0f);
                        return true;
                    }

                    scrollbar.setY(scrollbar.getY() + offsetY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recyclerView.setEnabled(true);
                    break;
            }
            return true;
        });

        hitLayout = (LinearLayout) findViewById(R.id.ll_hit);
        freeNumHitText = (TextView) findViewById(R.id.tv_free_num_hit);
        goVipText = (TextView) findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);

        // The free-trial hint shows only when checkIsGoh() is false, freeNum is positive and
        // SchemeUrls.isVipEnabled() is true. restoreFreeNum repeats the same check.
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }

        showScanAnim();
    }

    /**
     * True if any of the five filter popups exists and is showing. All five are checked; there is
     * no early return.
     */
    private boolean hasOpenPopup() {
        boolean open = false;
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            open = true;
        }
        if (sourceFilterPopup != null && sourceFilterPopup.isShowing()) {
            open = true;
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            open = true;
        }
        if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
            open = true;
        }
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
            open = true;
        }
        return open;
    }

    private void showFinishAnim() {
        scanAnim.setVisibility(View.GONE);
        finishAnim.setVisibility(View.VISIBLE);
        finishAnim.setImageAssetsFolder("images");
        finishAnim.setAnimation("scan_finsh_anim.json");
        finishAnim.playAnimation();
    }

    /**
     * Loads a looping cached animation from the images asset folder and stops any running finish
     * animation, so only one of the two is visible.
     */
    private void showScanAnim() {
        scanAnim.setVisibility(View.VISIBLE);
        finishAnim.setVisibility(View.GONE);
        scanAnim.setImageAssetsFolder("images");
        scanAnim.setAnimation("scan_anim.json");
        scanAnim.setCacheComposition(true);
        scanAnim.loop(true);
        scanAnim.playAnimation();

        if (finishAnim != null && finishAnim.isAnimating()) {
            finishAnim.cancelAnimation();
        }
    }

    /**
     * Reads the count from the intent rather than the field, because clearFreeNum may have zeroed
     * the field. checkIsGoh() returning true forces it to 0.
     */
    private void restoreFreeNum() {
        freeNum = getIntent().getIntExtra("key_free_num", 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeNum = 0;
        }
        adapter.setFreeThreshold(freeNum);
        // Redraws only the first freeNum rows, which are the rows whose free marker can change.
        for (int i = 0; i < freeNum; i++) {
            adapter.notifyItemChanged(i);
        }
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any window dim, closes open filter popups and asks for confirmation. Confirming posts
     * an ad event when allowed, detaches from the scan and finishes.
     */
    private void showExitDialog() {
        setWindowDim(this, false);
        if (sourceFilterPopup != null && sourceFilterPopup.isShowing()) {
            sourceFilterPopup.dismiss();
        }
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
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
                // The ShowAdEvent's first argument comes from sourceType: 1 gives 6, 3 gives 8,
                // and any other value gives 7.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (sourceType == 1) {
                        EventBus.getInstance().post(new ShowAdEvent(6, "recover_photo"));
                    } else if (sourceType == 3) {
                        EventBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    } else {
                        EventBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    }
                }
                // The observer is detached and the scan stopped before finish, so no scan state
                // reaches views that are being torn down.
                stopObserving();
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * Multi-choice popup: results arrive through onConfirm with the list of items. onItemSelected
     * is left empty, so single taps do nothing until confirm.
     */
    private void showTypeFilter() {
        if (typeFilterPopup == null) {
            typeFilterPopup = new FilterMultipleChoiceDatepicker(this, typeItems, new FilterMultipleChoiceDatepicker.FilterPickerListener() {
                @Override
                public void onConfirm(List<FilterItem> items) {
                    // Each known code copies that item's isSelected into one flag. Codes missing
                    // from the list leave their flag unchanged.
                    for (FilterItem item : items) {
                        switch (item.getCode()) {
                            case 2021051:
                                filterSourceActive = item.isSelected();
                                break;
                            case 2021052:
                                filterSizeActive = item.isSelected();
                                break;
                            case 2021053:
                                filterSortActive = item.isSelected();
                                break;
                            case 2021054:
                                filterTimeActive = item.isSelected();
                                break;
                            case 2021055:
                                filterExtraActive = item.isSelected();
                                break;
                            case 2021056:
                                filterTypeActive = item.isSelected();
                                break;
                            default:
                                break;
                        }
                    }

                    // The label is highlighted when any of the six flags is true.
                    setFilterHighlight(typeFilterText, filterSourceActive || filterSizeActive || filterSortActive || filterTimeActive || filterExtraActive || filterTypeActive);

                    applyFilter();
                }

                @Override
                public void onItemSelected(FilterItem item, int position) {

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
            typeFilterPopup.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * Rescan confirmation. Confirming clears all label highlights, refills the filter lists,
     * resets state and starts a new scan.
     */
    private void showRescanDialog() {
        if (resultDialog == null) {
            resultDialog = new BaseDialog(mActivity, "", "", "");
        }
        resultDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                resultDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                resultDialog.dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                    EventBus.getInstance().post(new InitScanResultAdEvent(15, PhotoRecoverListNewActivity.this));
                }

                setFilterHighlight(sizeFilterText, false);
                setFilterHighlight(timeFilterText, false);
                setFilterHighlight(sourceFilterText, false);
                setFilterHighlight(typeFilterText, false);

                // Refills the same list objects that the popups were built on. resetScanState then
                // drops the popups so they are rebuilt around the new contents.
                FilterOptions.populateImageFilters(fileType, sourceItems, timeItems, sizeItems, typeItems, sortItems);

                resetScanState();
                showScanAnim();
                loadData();
            }
        });
        resultDialog.show();
    }

    /**
     * Shows "scan done" with the adapter's item count and also writes the count into the second
     * title as "title(n)".
     */
    private void showScanCompleteDialog() {
        if (completeDialog == null) {
            completeDialog = new RecoverSuccessDialog(this);
            completeDialog.setCancelable(true);
        }
        int size = adapter.getData().size();
        if (!TextUtils.isEmpty(listTitle)) {
            titleTextTwo.setText(listTitle + "(" + size + ")");
        }
        // The text is scanDoneText followed by the adapter's current size, the same count written
        // into the title above.
        completeDialog.setContentText(scanDoneText + size + "");
        completeDialog.setHitText(tipText);
        completeDialog.setCancelable(false);
        completeDialog.show();
    }

    /**
     * Dialog for exceeding the free limit, built once with its listener. Only the content text
     * changes on each call.
     */
    private void showFreeRecoverDialog(String content) {
        if (freeRecoverDialog == null) {
            freeRecoverDialog = new MaxNumVipDialog(this);
            freeRecoverDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    // An empty VIP URL ends the action without opening anything.
                    String url = SchemeUrls.vipComboUrl(shareUrl);
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {
                    // When the stored ad type is "video_full" or "video_incentive", a loading
                    // dialog shows for 5000 ms and then closes.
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

                @Override
                public void cancel() {

                }
            }, "recover_photo");
        }
        freeRecoverDialog.setContent(content);
        freeRecoverDialog.show();
    }

    /**
     * Both count labels show the adapter's list size.
     */
    @Override
    public void updatePicCount() {
        picNumText.setText("" + adapter.getData().size());
        picNumText1.setText("" + adapter.getData().size());
    }

    /**
     * The paths must be handed to the view model before startScan reads them.
     */
    public void loadData() {
        showScanAnim();
        scanViewModel.setScanPaths(scanPaths);
        scanViewModel.startScan();
    }

    /**
     * Closes only the dialog that showFilterDialog created; if it was never built, this does
     * nothing.
     */
    @Override
    public void dismissFilterDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void confirmDelete(List<ImageInfo> selectedImages) {
        showDeleteDialog(selectedImages);
    }

    @Override
    public void confirmRecover(List<ImageInfo> selectedImages) {
        showConfirmDialog(selectedImages);
    }

    /**
     * When checkIsGoh() is true, the free markers and hint are cleared. Otherwise nothing changes.
     */
    @Override
    public void refreshList() {
        String showMessage = "" + SimplifyUtil.checkIsGoh();
        if (SimplifyUtil.checkIsGoh()) {
            clearFreeNum();
        }
    }

    /**
     * The limit text is unitText followed by the count the presenter passes in.
     */
    @Override
    public void showFreeLimit(int freeNum) {
        showFreeRecoverDialog("您当前最多可免费" + unitText + freeNum + "");
    }

    /**
     * Filtering progress dialog, inflated once and reused.
     */
    @Override
    public void showFilterDialog() {
        if (loadingDialog == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            loadingDialog = new AlertDialog.Builder(this).setView(layout).create();
            // An empty ColorDrawable removes the default dialog frame so only the inflated layout
            // shows.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // Not cancelable, so only dismissFilterDialog closes it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * Entry point for a fresh scan: fills in the default path if needed, gives the paths to the
     * presenter, resets all state, then starts scanning.
     */
    @Override
    public void startScan() {
        // A null or empty path list becomes a single entry with the external storage root path.
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            autoRefresh = false;
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            autoRefresh = false;
        }
        mPresenter.setScanPaths(scanPaths);

        resetScanState();
        loadData();
    }

    /**
     * Stores the count and switches the bottom bar between its unselected and selected looks.
     * Example: 3 shows "(3)" on both counters and the selected colours and icons. Zero or a
     * negative value hides the counters.
     */
    @Override
    public void setSelectedCount(int count) {
        this.selectedCount = count;
        if (count <= 0) {
            selectedNumText.setText("");
            selectedNumText.setVisibility(View.GONE);
            selectedNumText2.setVisibility(View.GONE);
            recoverCountText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);

            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);

        } else {
            selectedNumText.setVisibility(View.VISIBLE);
            selectedNumText2.setVisibility(View.VISIBLE);
            recoverCountText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectedNumText.setText("(" + count + ")");
            selectedNumText2.setText("(" + count + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);

            shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        }
    }

    /**
     * A single image is shared directly. Two or more go through the share sheet, which also
     * applies the 9-item limit.
     */
    @Override
    public void shareImages(List<ImageInfo> selectedImages) {
        if (selectedImages.size() == 1) {
            mPresenter.shareImage(selectedImages.get(0));
        } else {
            showShareDialog(selectedImages);
        }
    }

    /**
     * recyclerview滚动
     *
     * @param offsetY 原始偏移量
     */
    private void scrollByDrag(float offsetY) {
        // Drags that arrive while RecyclerView is computing a layout are dropped.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        //计算比例，将比例与原来移动的百分比一致
        int range = recyclerView.computeVerticalScrollRange();
        // The inverse of updateScrollbar's ratio: thumb movement times (range - extent) / (extent
        // - thumb height). Example: range 10000, extent 2000, thumb 200 gives about 4.44, so a 45
        // px drag scrolls about 200 px.
        int scrollHeight = recyclerView.computeVerticalScrollExtent();
        int rst = (int) ((range - scrollHeight) * 1f / (scrollHeight - scrollbar.getHeight()) * offsetY);
        try {
            // Converts pixels into item positions, taking 4 items per row of thumbnail height.
            // Example: 200 px with thumb size 250 gives 3. A thumb size of 0 throws
            // ArithmeticException, which the catch below absorbs.
            int rst1 = rst * 4 / adapter.getThumbSize();

            // Under 40 items the list scrolls smoothly by pixels. Larger drags jump from the first
            // visible position by that many items.
            if (Math.abs(rst1) < 40) {
                recyclerView.scrollBy(0, rst);
            } else {
                int firstPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstPosition + rst1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the extras that getBundleData reads; keys and types must match on both sides. The
     * scanPaths cast needs a Serializable list such as ArrayList.
     */
    public static Bundle buildArguments(List<String> scanPaths, String listTitle, int scanType,
                                        boolean darkMode, boolean showFromFlag,
                                        int fileType, int sourceType, int freeNum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) scanPaths);
        bundle.putString("key_title", listTitle);
        bundle.putInt("key_type", scanType);
        bundle.putBoolean("key_for_dark", darkMode);
        bundle.putBoolean("key_show_from", showFromFlag);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_free_num", freeNum);
        return bundle;
    }

    /**
     * Removes each deleted item from the adapter, recounts the selection, updates the title count,
     * shows the result notice, and switches to the empty view when nothing is left.
     */
    @Override
    public void onImagesDeleted(List<ImageInfo> deletedImages) {
        String countText = "" + deletedImages.size() + "";
        // Removal uses ImageInfo objects, not positions, so the order of the deleted list does not
        // matter.
        for (ImageInfo imageInfo : deletedImages) {
            adapter.remove(imageInfo);
        }
        // Recounting after removal keeps the bottom-bar count in line with what remains.
        mPresenter.countSelected(adapter.getData());
        titleTextTwo.setText(listTitle + "(" + adapter.getData().size() + ")");
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 1, countText, "recover_success_delete_files", deletedImages.size(), praiseDialog);
        titleTextTwo.setText(listTitle + "(" + adapter.getData().size() + ")");
        if (ListUtils.isNullOrEmpty(adapter.getData())) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the divisor for scan progress; ScanObserver uses it only while it is non-zero.
     */
    @Override
    public void setScanTotal(int total) {
        this.scanTotal = total;
    }

    /**
     * Same branching as handleOperation for codes 3 (share), 2 (delete) and anything else
     * (recover), without the empty-selection checks.
     */
    public void performOperation(List<ImageInfo> selectedImages, int type) {
        if (type == 3) {
            if (selectedImages.size() == 1) {
                mPresenter.shareImage(selectedImages.get(0));
            } else {
                showShareDialog(selectedImages);
            }
        } else if (type == 2) {
            // When checkIsGoh() and checkMode() are both false and isShowAdDelete() holds with
            // getNoTViPCanDeleteCount() at 0 or below, the ad dialog with type 16 replaces the
            // delete confirmation.
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete()
                        && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showAdDialog("", 16);
                } else {
                    showDeleteDialog(selectedImages);
                }
            } else {
                showDeleteDialog(selectedImages);
            }
        } else if (!SimplifyUtil.checkIsGoh()) {
            if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover()
                    && selectedImages.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                showFreeRecoverDialog("您当前最多可免费" + unitText + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
            } else {
                showConfirmDialog(selectedImages);
            }
        } else {
            showConfirmDialog(selectedImages);
        }
    }

    @Override
    public void updateSelectAll(List<ImageInfo> newImages) {
        // Flips the select-all flag and shows the presenter's list. Both toolbars' right text is
        // set in either branch.
        selectAllFlag = !selectAllFlag;

        if (adapter != null) {
            adapter.setImageList(newImages);
        }

        if (selectAllFlag) {
            rightText.setText("");
            rightTextTwo.setText("");
        } else {
            rightText.setText("");
            rightTextTwo.setText("");
        }
    }

    /**
     * Shows a filtered list, restoring free markers only when every filter is at its default. It
     * then clears the selection.
     */
    @Override
    public void showFilterResult(List<ImageInfo> images) {
        // Free positions apply only to the unfiltered, unsorted list; with any filter or sort
        // active, clearFreeNum removes them.
        if (sortOption == -1 && timeFilterAll && minSize == 0L && maxSize == -1L && sourceFilter == 0
                && !filterSourceActive && !filterTypeActive && !filterSizeActive && !filterTimeActive && !filterSortActive && !filterExtraActive) {
            restoreFreeNum();
        } else {
            clearFreeNum();
        }
        // An empty result is set on the adapter immediately. A non-empty one is posted to run
        // after the current layout pass.
        if (ListUtils.isNullOrEmpty(images)) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.setImageList(images);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            try {
                recyclerView.post(() -> adapter.setImageList(images));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any selection is dropped with the old list, and onImageSelected(null, 0) recounts to
        // zero.
        selectAllFlag = false;
        picNumText.setText("" + images.size());
        picNumText1.setText("" + images.size());
        if (!TextUtils.isEmpty(listTitle)) {
            titleTextTwo.setText(listTitle + "(" + images.size() + ")");
        }
        rightText.setText("");
        rightTextTwo.setText("");
        scanViewModel.unselectAll();
        onImageSelected(null, 0);
    }

    /**
     * Handles the presenter's result for an operation. Each type first stops on an empty selection
     * with its own toast, then follows the same ad and limit checks as performOperation.
     */
    @Override
    public void handleOperation(List<ImageInfo> selectedImages, int type) {
        // 3 shares, 2 deletes, and any other code recovers.
        if (type == 3) {
            if (ListUtils.isNullOrEmpty(selectedImages)) {
                showToast("请先选择需要分享的照片");
                return;
            }
            if (selectedImages.size() == 1) {
                mPresenter.shareImage(selectedImages.get(0));
            } else {
                showShareDialog(selectedImages);
            }
        } else if (type == 2) {
            if (ListUtils.isNullOrEmpty(selectedImages)) {
                showToast("请先选择需要删除的照片");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete()
                        && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showAdDialog("", 16);
                } else {
                    showDeleteDialog(selectedImages);
                }
            } else {
                showDeleteDialog(selectedImages);
            }
        } else {
            if (ListUtils.isNullOrEmpty(selectedImages)) {
                showToast("" + unitText + "");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover()
                        && selectedImages.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showFreeRecoverDialog("您当前最多可免费" + unitText + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showConfirmDialog(selectedImages);
                }
            } else {
                showConfirmDialog(selectedImages);
            }
        }
    }

    /**
     * Opens the preview screen for the tapped image. If a filter popup is open, the tap only
     * closes it.
     */
    @Override
    public void onImageDeselected(ImageInfo imageInfo, int itemFlag) {
        if (hasOpenPopup()) {
            dismissPopups();
            return;
        }
        String itemNum = "" + itemFlag;
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", scanType);
        bundle.putString("imageInfo", com.blankj.utilcode.util.GsonUtils.toJson(imageInfo));
        // key_is_free is true when itemFlag is below freeNum; for example, freeNum 3 gives true
        // for 0, 1 and 2. The image travels as a Gson JSON string.
        bundle.putBoolean("key_is_free", itemFlag < freeNum);
        startActivity(PhotoPreviewNewActivity.class, bundle);
    }

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Pairs two dialogs: cancelling adDialog opens vipGuideDialog. msgType is passed to the guide
     * dialog's configure call.
     */
    private void showAdDialog(String content, int msgType) {
        if (adDialog == null) {
            adDialog = new OpenVipDialog(mActivity, "");
        }
        if (vipGuideDialog == null) {
            vipGuideDialog = new VipGuideDialog(mActivity);
        }
        // configure runs on every call, so the guide dialog always carries the latest msgType.
        vipGuideDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(shareUrl);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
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

            @Override
            public void onRateFiveStar() {
                // Without a login, this shows a toast and opens the login URL if there is one.
                // With a login, it records the experience-VIP click flag and time, then opens the
                // app store.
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
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void cancel() {

            }
        }, msgType, "recover_photo");
        // The listener is set again on every call, like the guide dialog's.
        adDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(shareUrl);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                vipGuideDialog.show();
            }
        });
        adDialog.setContent(content);
        adDialog.setSource(shareUrl);
        adDialog.show();
    }

    /**
     * Forwards the presenter's content and key straight to showAdDialog.
     */
    @Override
    public void showVipDialog(String content, int key) {
        showAdDialog(content, key);
    }

    /**
     * The arguments are not used; the presenter recounts the whole adapter list, which is why
     * other code calls this with null and 0.
     */
    @Override
    public void onImageSelected(ImageInfo imageInfo, int position) {
        mPresenter.countSelected(adapter.getData());
    }

    /**
     * Same recount as onImageSelected, for the file-selection callback.
     */
    @Override
    public void onFileSelected(FileSelectBean fileSelectBean, int position) {
        mPresenter.countSelected(adapter.getData());
    }

    /**
     * After a recovery, clears the selection flag on every selected item and redraws only those
     * rows. It then shows the result notice with the recovered count.
     */
    @Override
    public void onRecoverSuccess(int recoveredCount) {
        String timeText = "" + unitText + recoveredCount + "";
        if (rightText.getText().toString().equals("")) {
            rightText.setText("");
        }

        if (rightTextTwo.getText().toString().equals("")) {
            rightTextTwo.setText("");
        }
        selectAllFlag = false;
        setSelectedCount(0);
        // Walks the adapter list by index so each changed row can be notified at its own position.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ImageInfo imageInfo = adapter.getData().get(i);
            if (imageInfo != null && imageInfo.isSelect()) {
                imageInfo.setSelect(false);
                adapter.notifyItemChanged(i);
            }
        }
        // Records the used free count only when checkMode() returns true.
        if (SimplifyUtil.checkMode()) {
            //验证模式下记录已使用的免费恢复数量
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 1, timeText, "recover_success_recover", recoveredCount, praiseDialog);
    }

    /**
     * Inserts at the front of the view model's list, notifies position 0 and scrolls to the top so
     * the new item is visible.
     */
    @Override
    public void addImage(ImageInfo imageInfo) {
        scanViewModel.getImages().add(0, imageInfo);
        adapter.notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Makes a group of check boxes behave like radio buttons. The chosen box becomes unclickable
     * so it cannot be unchecked, and every other box is unchecked and made clickable.
     */
    public void selectSingle(CheckBox checkBox, List<CheckBox> checkBoxes) {
        for (CheckBox box : checkBoxes) {
            if (box == checkBox) {
                checkBox.setClickable(false);
                continue;
            }
            box.setChecked(false);
            box.setClickable(true);
        }
    }

    /**
     * Dim sets window alpha to 0.7 and adds FLAG_DIM_BEHIND; undim sets alpha to 1.0 and clears
     * the flag. A null activity is ignored.
     */
    public static void setWindowDim(AppCompatActivity activity, boolean isDim) {
        if (activity != null) {
            if (isDim) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 0.7f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            } else {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Switches a filter label between its selected and unselected text colours.
     */
    private void setFilterHighlight(TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Always false for this screen.
     */
    @Override
    public boolean isSelecting() {
        return false;
    }

    @Override
    public void refreshView() {
    }

    /**
     * Receives every scan state from the view model and updates the grid, progress, toolbars and
     * result UI on the main thread.
     */
    public class ScanObserver implements Observer<ImageScan> {

        @Override
        public void onChanged(ImageScan imageScan) {
            // START_SCAN hides the filter controls, clears data, restores the toolbar height and
            // points the adapter at the view model's list.
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                filterText.setVisibility(View.GONE);
                newFilterLayout.setVisibility(View.GONE);
                toolbarTwo.setVisibility(View.GONE);
                scanViewModel.clearData();
                ToolbarHelper.restoreHeight(collapsingToolbar);
                scanStatusText.setText("");
                if (adapter != null) {
                    adapter.setImageList(scanViewModel.getImages());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                // Holds the current list so the delayed adapter update below uses the same
                // reference shown in the counts.
                List<ImageInfo> scanSecond = scanViewModel.getImages();
                imageInfos = scanSecond;
                if (!ListUtils.isNullOrEmpty(scanSecond)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    // The list is pushed to the adapter 200 ms later.
                    recyclerView.postDelayed(() -> {
                        adapter.setImageList(scanSecond);
                    }, 200);

                    picNumText.setText("" + scanSecond.size());
                    picNumText1.setText("" + scanSecond.size());

                    int curIndex = imageScan.getCount();
                    if (scanTotal != 0) {
                        // Progress is getCount() * 100 / scanTotal clamped to 1 through 99.
                        // Example: 0 of 500 shows 1, and 500 of 500 shows 99; only END_SCAN shows
                        // 100.
                        int percentage = curIndex * 100 / scanTotal;
                        percentage = percentage == 0 ? 1 : percentage;
                        percentage = percentage < 100 ? percentage : 99;
                        progressText.setText(String.valueOf(percentage));
                        progressText2.setText("" + percentage + "%");
                        progressBar.setProgress(percentage);
                    }
                }

            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                // END_SCAN switches to result mode: shows the filter bar and second toolbar, sets
                // recoverMode, fills progress to 100 and closes the loading dialog.
                scanViewModel.stopScan();
                filterText.setVisibility(View.VISIBLE);
                newFilterLayout.setVisibility(View.VISIBLE);
                toolbarTwo.setVisibility(View.VISIBLE);
                scanStatusText.setText("");
                rightText.setText("");
                rightTextTwo.setText("");
                recoverMode = true;
                progressText.setText(String.valueOf(100));
                progressText2.setText("");
                progressBar.setProgress(100);
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(listTitle)) {
                    titleTextTwo.setText(listTitle + "(" + adapter.getData().size() + ")");
                }

                // When the view model says a result should be shown, the toolbar collapses and the
                // scan-result ad event is posted if allowed; otherwise the complete dialog
                // appears.
                if (scanViewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        int size = adapter.getData().size();
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanDoneText + size + "", PhotoRecoverListNewActivity.this, tipText));
                    } else {
                        showScanCompleteDialog();
                    }
                }
                // Free markers return at scan end because no filter has been applied yet.
                restoreFreeNum();

                // An empty result shows the empty view and hides the free hint. Otherwise the hint
                // follows the same condition as in initViews.
                if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    hitLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);

                    if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
                        hitLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                // CHECK redraws the whole grid.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                // STOP shows the filter bar and second toolbar, then handles the result dialog and
                // free markers like END_SCAN. It does not set recoverMode or the progress values.
                filterText.setVisibility(View.VISIBLE);
                newFilterLayout.setVisibility(View.VISIBLE);
                toolbarTwo.setVisibility(View.VISIBLE);

                dismissLoadingDialog();

                restoreFreeNum();

                int size = adapter.getData().size();
                if (!TextUtils.isEmpty(listTitle)) {
                    titleTextTwo.setText(listTitle + "(" + size + ")");
                }

                // 扫描结束弹窗
                if (scanViewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanDoneText + size + "", PhotoRecoverListNewActivity.this, tipText));
                    } else {
                        showScanCompleteDialog();
                    }
                }
            }
        }
    }
}

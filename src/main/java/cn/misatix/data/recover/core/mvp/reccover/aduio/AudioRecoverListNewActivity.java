/*
 * Shows the audio files found by a storage scan in a selectable list, and lets the user filter,
 * sort, search, play, recover, delete or share them. Scan progress flows from ScanViewModel's
 * scan-state LiveData into ScanStateObserver. The observer fills the adapter and drives the
 * progress bar. On END_SCAN or STOP it reveals the filter bar and either shows a result dialog or
 * posts a result ad event. Filter pickers write into shared fields, and applyFilters hands those
 * fields plus the view model's full list to RecoverPresenter, which answers through FilterView
 * callbacks such as showFileList and showFilterResult. getBundleData fills title, freeNum,
 * childType and the other extras that initViews and initViewModel read.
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

import app.base.manager.EventBus;
import app.base.util.ColorUtil;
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
import app.util.ToastUtil;
import app.scheme.nav.SchemeNavigator;
import app.scheme.nav.SchemeUrls;
import app.module.data.recover.core.R;
import app.recover.filetype.FileExtensions;
import app.recover.filetype.ScanPaths;
import app.picker.filter.FilterOptions;
import app.picker.filter.RecoverResultNotifier;
import app.preview.presenter.FilterContract;
import app.preview.presenter.RecoverPresenter;
import app.fileselect.FileSearchPanel;
import app.recover.dialog.AudioPreviewDialog;
import app.recover.dialog.RecoverSuccessDialog;
import app.ui.filter.popup.FilterItem;
import scan.callback.ScanView;
import app.storage.media.ToolbarHelper;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Serves as the presenter's FilterView, the scan panel's ScanView and the single click listener
 * for every view registered in initViews. The presenter is created lazily in inject.
 */
public class AudioRecoverListNewActivity extends BaseActivity<RecoverPresenter> implements FilterContract.FilterView, ScanView, View.OnClickListener {

    /**
     * Root folders handed to the view model in initScanData. They are replaced by the intent's
     * path list. If they are null or empty when hideEmptyView runs, the external storage root is
     * used instead.
     */
    public List<String> scanPaths = new ArrayList<>();
    public String title = null;
    public FileSelectAdapter adapter;
    public ScanViewModel viewModel;
    /**
     * Backs the adapter at first through setNewData. On every CHANGE event it is reassigned to the
     * view model's current list, and that list is what the search panel receives.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    /**
     * Last count passed to removeItem. The delete confirmation message reads this value, not the
     * size of the list being deleted.
     */
    public int selectedCount;
    /**
     * The field default is 1, but getBundleData overwrites it with the extra's default of 0
     * whenever any extras exist. It is passed to FileSearchPanel and to recoverFiles.
     */
    public int scanType = 1;
    /**
     * Passed unchanged to FilterOptions when building the option lists and to every filterFiles
     * call.
     */
    public int fileType = 3;
    public RecyclerView recyclerView;
    public boolean darkStatusBar;
    public FeedbackDialog feedbackDialog;
    public boolean showFrom;
    /**
     * Remembers which side of the collapse threshold the app bar was last on, so the bottom
     * layout's visibility is only changed when the threshold is crossed.
     */
    public boolean toolbarCollapsed = false;
    public LinearLayout emptyLayout;
    public TextView scanStatusText;
    public TextView filterText;
    public ImageView navBackIcon;
    public TextView titleText;
    public TextView rightText;
    /**
     * Select-all toggle shared by both right-hand toolbar buttons. showFileList and
     * showSelectedCount put it back to false because they also clear the selection.
     */
    public boolean allSelected = false;
    public TextView progressText, progressText2;
    public ProgressBar progressBar;
    public RelativeLayout toolbar;
    public LottieAnimationView scanAnimation, finishAnimation;
    public TextView selectedCountText;
    public TextView selectedCountText2;
    public TextView rightTwoText;
    public TextView titleTwoText;
    public TextView picNumText;
    public TextView picNumText2;
    public TextView rescanText;
    public RelativeLayout toolbarTwo;
    public TextView sourceFilterText, typeFilterText, timeFilterText, sizeFilterText, deleteText, recoverText, recoverText2;
    public LinearLayout bottomLayout, newFilterLayout;
    public LinearLayout getToolbar;
    public LinearLayout rescanLayout;
    public LinearLayout recoverLayout2;
    public BaseDialog backConfirmDialog;
    public LinearLayout hitLayout;
    public PraiseDialog ratingDialog;
    /**
     * Search overlay that mirrors the list selection. removeItem pushes counts into it,
     * refreshFileList and showSelectedCount prune or deselect its items, and onDestroy releases
     * it.
     */
    public FileSearchPanel scanController;
    /**
     * 扫描总数
     */
    public int totalCount = 0;

    /**
     * False while a scan is running. The tv_right button stops the scan in that state and toggles
     * select-all afterwards. END_SCAN sets it true, and so does the delayed runnable after a
     * manual stop.
     */
    public boolean scanFinished = false;
    public GoAppStoreDialog vipGuideDialog;
    public BaseDialog rescanConfirmDialog;
    public BaseDialog recoverConfirmDialog;
    public TextView freeNumHitText;
    public TextView goVipText;
    public ImageView sourceFilterIcon, timeFilterIcon, sizeFilterIcon, typeFilterIcon, sortFilterIcon;
    public ImageView searchIcon;
    public ImageView shareIcon;
    public TextView shareText;
    public ImageView deleteIcon;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public FrameLayout dataFrame;
    public RecoverSuccessDialog scanResultDialog;
    public AudioPreviewDialog audioPlayer;
    public FilteTimeSelectPopNewWindow timePicker;
    public FilteOnlyOneSelectDatepicker sourcePicker;
    public FilteOnlyOneSelectDatepicker sizePicker; // 文件大小选择器
    public FilteOnlyOneSelectDatepicker typePicker; // 文件类型选择器
    public FilteSortSelectDatepicker sortPicker; // 排序选择器
    public DeleteConfirmDialog deleteConfirmDialog;
    public Dialog scanDialog;
    public long timeFrom = 0;
    /**
     * Upper time bound, captured when the activity is created. Every preset and every reset
     * recomputes it from the current clock.
     */
    public long timeTo = System.currentTimeMillis();
    public long sizeMin = 0;  // 文件大小最小值（字节）
    public long sizeMax = -1; // 文件大小最大值（字节），-1表示无上限
    public int sourceFilter = 0; // 文件来源筛选
    /**
     * Starts true. hideEmptyView sets it false in both of its branches before starting a scan. It
     * is forwarded to every filterFiles call.
     */
    public boolean recursiveScan = true;
    public int sortType = -1; // 排序方式
    public String unit = "";
    public boolean needsReset = true;
    public String fileExtension = ""; // 文件扩展名过滤
    /**
     * The result dialog text and the result ad event both append the found-file count directly
     * after this prefix.
     */
    public String scanCompleteMessage = "扫描完成，共扫描到";
    public String scanTipMessage = "如果您的音频较多，可点击右上角【筛选】按钮查找。";
    public OpenVipDialog vipPromptDialog;
    public int sourceType;
    public String childType;
    public int freeNum;
    /**
     * Source tag for VIP links and dialogs. It is cleared on each recover, delete or share click,
     * so any later dialog opened from those actions carries that value.
     */
    public String adKey = "";

    /**
     * 自定义滚动条逻辑
     */
    public ImageView scrollbarThumb;
    /**
     * Raw screen Y of the previous touch event on the scrollbar thumb. Each MOVE is measured from
     * the last event rather than from the DOWN, which keeps the list and the thumb from drifting
     * apart.
     */
    public float lastTouchY;
    /**
     * True while the time filter is at its default. showFileList checks this flag instead of the
     * bounds because timeTo always holds a fresh timestamp and can never be compared to a
     * constant.
     */
    public boolean allTime = true;
    public VipGuideDialog loginVipDialog;
    public MaxNumVipDialog adRewardDialog;
    public ViewModelProvider viewModelProvider;
    /**
     * Registered with observeForever, so it is not tied to the activity lifecycle. It has to be
     * removed explicitly, which happens in stopObservingScan and again in onDestroy; removing it
     * twice is harmless for LiveData.
     */
    public Observer<ImageScan> scanObserver = new ScanStateObserver();

    /**
     * Reads navigation extras only when the intent carries any. Without extras, every field keeps
     * its initializer. With extras, missing keys take the getInt/getBoolean defaults given here,
     * which differ from some field initializers (scanType ends up 0, not 1). A missing path list
     * leaves scanPaths null, and hideEmptyView later treats that as empty.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            scanPaths = (List<String>) bundle.getSerializable("key_for_paths");
            title = bundle.getString("key_title");
            scanType = bundle.getInt("key_type", 0);
            fileType = bundle.getInt("key_file_type", 3);
            darkStatusBar = bundle.getBoolean("key_for_dark", false);
            showFrom = bundle.getBoolean("key_show_from", true);
            sourceType = bundle.getInt("key_source_type", 2);
            childType = bundle.getString("key_child_type", "clear_all");
            freeNum = bundle.getInt("key_free_num", 0);
            if (scanType == 0) {
                unit = "";
            }
        }
    }

    /**
     * Restores full window alpha and closes any open filter or sort popup before the confirmation
     * appears, so the dialog is never left underneath a popup. The dialog is built once, and its
     * listener is reattached on every call.
     */
    private void showExitDialog() {
        setWindowDimmed(this, false);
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
        if (backConfirmDialog == null) {
            backConfirmDialog = new BaseDialog(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "", "");
        }
        backConfirmDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                backConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                backConfirmDialog.dismiss();
                //非体验用户且非免费体验模式
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    // Picks the exit ad event id from sourceType: 1 posts 6, 3 posts 8, and any
                    // other value posts 7. Every case uses the same source tag.
                    if (sourceType == 1) {
                        EventBus.getInstance().post(new ShowAdEvent(6, "recover_audio"));
                    } else if (sourceType == 3) {
                        EventBus.getInstance().post(new ShowAdEvent(8, "recover_audio"));
                    } else {
                        EventBus.getInstance().post(new ShowAdEvent(7, "recover_audio"));
                    }
                }
                // Detaches the forever observer and stops the scan before finishing, so no further
                // scan events reach views that are being torn down.
                stopObservingScan();
                finish();
            }
        });
        backConfirmDialog.show();
    }

    /**
     * Confirmation for a fresh scan. Accepting it re-initialises the result ad, greys every filter
     * label, rebuilds the option lists, wipes scan and filter state, and starts scanning again.
     */
    private void showRescanDialog() {
        if (rescanConfirmDialog == null) {
            rescanConfirmDialog = new BaseDialog(mActivity, "", "", "");
        }
        rescanConfirmDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                rescanConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                rescanConfirmDialog.dismiss();

                //非体验用户且非免费体验模式且有广告
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                    EventBus.getInstance().post(new InitScanResultAdEvent(15, AudioRecoverListNewActivity.this));
                }

                setFilterTextColor(sizeFilterText, false);
                setFilterTextColor(timeFilterText, false);
                setFilterTextColor(sourceFilterText, false);
                setFilterTextColor(typeFilterText, false);
                // Hands the same five list objects to FilterOptions again. resetScanState then
                // drops every picker, so the next tap builds a new picker over these lists.
                FilterOptions.populateAudioFilters(fileType, sourceOptions, timeOptions, sizeOptions, typeOptions, sortOptions);

                // The reset must come before initScanData, because it clears the view model's data
                // and the list UI that the new scan is about to fill.
                resetScanState();
                startScanAnimation();
                initScanData();
            }
        });
        rescanConfirmDialog.show();
    }

    /**
     * Counts from the adapter rather than the view model, so the number shown matches the rows on
     * screen. The dialog cannot be cancelled with back or an outside tap; it has to be closed
     * through its own controls.
     */
    private void showScanResultDialog() {
        if (scanResultDialog == null) {
            scanResultDialog = new RecoverSuccessDialog(this);
            scanResultDialog.setHideHit(true);
        }
        int size = adapter.getData().size();
        if (!TextUtils.isEmpty(title)) {
            titleTwoText.setText(title + "(" + size + ")");
        }
        scanResultDialog.setContentText(scanCompleteMessage + size + "");
        scanResultDialog.setHitText(scanTipMessage);
        scanResultDialog.setCancelable(false);
        scanResultDialog.show();
    }

    /**
     * Built lazily and reused until resetScanState nulls it. Each item code maps to a sortType
     * from -1 to 3, and applyFilters then reruns the presenter. A second tap on the anchor while
     * the popup is open dismisses it instead of reopening it.
     */
    private void showSortPicker() {
        if (sortPicker == null) {
            sortPicker = new FilteSortSelectDatepicker(this, sortOptions, new FilteSortSelectDatepicker.SortSelectListener() {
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
                    applyFilters();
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
        // Gravity and styling are reapplied on every call because the same instance can be
        // reopened many times.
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
     * Size ranges are built from binary megabytes. For example, 3 * 1024 * 1024 = 3,145,728 bytes
     * and 10 * 1024 * 1024 = 10,485,760 bytes. A sizeMax of -1 means no upper bound, which the
     * default code and the largest bucket both use.
     */
    private void showSizeFilterPicker() {
        if (sizePicker == null) {
            sizePicker = new FilteOnlyOneSelectDatepicker(this, sizeOptions, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    // The label is highlighted before the switch so that the default code can turn
                    // the highlight back off inside its own case.
                    setFilterTextColor(sizeFilterText, true);
                    switch (item.getCode()) {
                        case 2021061:
                            setFilterTextColor(sizeFilterText, false);
                            // 无限制
                            sizeMin = 0;
                            sizeMax = -1;
                            break;
                        case 2021070:
                            sizeMin = 0;
                            sizeMax = 3 * 1024 * 1024;
                            break;
                        case 2021071:
                            sizeMin = 3 * 1024 * 1024;
                            sizeMax = 10 * 1024 * 1024;
                            break;
                        case 2021069:
                            sizeMin = 10 * 1024 * 1024;
                            sizeMax = -1;
                            break;
                    }
                    applyFilters();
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
     * Same lifecycle as the other pickers. The default code also clears the label highlight.
     * Whatever extension results is passed to filterFiles, and showFileList treats an empty
     * extension as part of the default filter set.
     */
    private void showTypePicker() {
        if (typePicker == null) {
            typePicker = new FilteOnlyOneSelectDatepicker(this, typeOptions, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    setFilterTextColor(typeFilterText, true);
                    switch (item.getCode()) {
                        case 2025001:
                            setFilterTextColor(typeFilterText, false);
                            fileExtension = "";
                            break;
                        case 2025002:
                            fileExtension = "";
                            break;
                        case 2025003:
                            fileExtension = "wav";
                            break;
                        case 2025004:
                            fileExtension = "";
                            break;
                        case 2025005:
                            fileExtension = "";
                            break;
                        case 2025006:
                            fileExtension = "";
                            break;
                    }

                    applyFilters();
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
     * Several item codes collapse onto the same sourceFilter value. The three default codes reset
     * it to 0 and grey the label. The others select values 1, 2, 4, 6, 7 or 8.
     */
    private void showSourcePicker() {
        if (sourcePicker == null) {
            sourcePicker = new FilteOnlyOneSelectDatepicker(this, sourceOptions, new FilteOnlyOneSelectDatepicker.OnlyOneSelectListener() {
                @Override
                public void onItemSelected(FilterItem item, int position) {
                    setFilterTextColor(sourceFilterText, true);
                    switch (item.getCode()) {
                        case 2021161:
                        case 2021171:
                        case 2021181:
                            setFilterTextColor(sourceFilterText, false);
                            sourceFilter = 0;
                            break;
                        case 2020172:
                        case 2021162:
                            sourceFilter = 1;
                            break;
                        case 2021164:
                        case 2021173:
                        case 2021185:
                            sourceFilter = 2;
                            break;
                        case 2021163:
                            sourceFilter = 4;
                            break;
                        case 2021182:
                            sourceFilter = 7;
                            break;
                        case 2021183:
                            sourceFilter = 6;
                            break;
                        case 2021184:
                            sourceFilter = 8;
                            break;
                    }
                    applyFilters();
                    // Reports the current label text of the source filter to analytics, after the
                    // filter run has been requested.
                    ZldMobclickAgent.onEvent(AudioRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", "" + sourceFilterText.getText().toString());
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
     * Preset windows end at the moment of selection and start a fixed span before it. Seven days
     * is 7L*24*60*60*1000 = 604,800,000 ms. Thirty days is 2,592,000,000 ms, which exceeds int
     * range, so the long literal is needed. 365 days is 31,536,000,000 ms.
     */
    private void showTimePicker() {
        if (timePicker == null) {
            timePicker = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.FilterSelectListener() {
                @Override
                public void onFilterSelected(int type) {
                    setFilterTextColor(timeFilterText, true);
                    long currentTime = System.currentTimeMillis();
                    switch (type) {
                        case 2022001:
                            setFilterTextColor(timeFilterText, false);
                            timeFrom = 0;
                            timeTo = currentTime;
                            allTime = true;
                            break;
                        case 2022002:
                            // 最近一周
                            timeFrom = currentTime - 7L * 24 * 60 * 60 * 1000;
                            timeTo = currentTime;
                            allTime = false;
                            break;
                        case 2022003:
                            timeFrom = currentTime - 30L * 24 * 60 * 60 * 1000;
                            timeTo = currentTime;
                            allTime = false;
                            break;
                        case 2022004:
                            timeFrom = currentTime - 365L * 24 * 60 * 60 * 1000;
                            timeTo = currentTime;
                            allTime = false;
                            break;
                    }
                    applyFilters();
                }

                @Override
                public void onTimeRangeSelected(long startTime, long endTime) {
                    // A custom range takes both bounds straight from the picker and always
                    // highlights the label.
                    setFilterTextColor(timeFilterText, true);
                    // 自定义时间段
                    timeFrom = startTime;
                    timeTo = endTime;
                    applyFilters();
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
     * Option sources for the pickers. They are filled in initEventAndData and again when a rescan
     * is confirmed, and each picker captures its list when it is constructed.
     */
    public List<FilterItem> sourceOptions = new ArrayList<>();
    public List<FilterItem> timeOptions = new ArrayList<>();
    public List<FilterItem> sizeOptions = new ArrayList<>();
    public List<FilterItem> typeOptions = new ArrayList<>();
    public List<FilterItem> sortOptions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    /**
     * Views are built before initViewModel because observeForever delivers any value the LiveData
     * already holds immediately, and the observer touches views. The search panel is created
     * before the view model and shares the same presenter.
     */
    @Override
    public void initEventAndData() {
        FilterOptions.populateAudioFilters(fileType, sourceOptions, timeOptions, sizeOptions, typeOptions, sortOptions);
        initViews();
        scanController = new FileSearchPanel(1, scanType, this, mPresenter);
        initViewModel();
        if (!SimplifyUtil.checkIsGoh()) {
            EventBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * Reads the intent extras here so that darkStatusBar is known before the status bar style is
     * applied. The scan-result ad is initialised only when none of the three SimplifyUtil gates
     * block it.
     */
    @Override
    public void initToolbar() {

        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
            EventBus.getInstance().post(new InitScanResultAdEvent(15, this));
        }
        StatusBarUtil.setTranslucent(this);
        getBundleData();
        changStatusDark(darkStatusBar);
    }


    /**
     * Keeps an existing presenter, and only creates one when none has been set yet.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverPresenter();
        }
    }

    /**
     * Taps within the repeat-click window are ignored. A tap on any view other than the filter,
     * sort and second select-all triggers is consumed just to close an open popup. So the first
     * tap outside a popup never performs its own action.
     */
    @Override
    public void onClick(View view) {
        if (isFastRepeatClick()) return;

        // 点击筛选按钮以外的区域时先关闭已打开的筛选弹窗
        if (view.getId() != R.id.ll_time_filter && view.getId() != R.id.ll_source_filter
                && view.getId() != R.id.ll_type_filter && view.getId() != R.id.iv_sort_filter
                && view.getId() != R.id.ll_size_filter && view.getId() != R.id.tv_right_two) {
            if (isAnyPopupShowing()) {
                dismissPopups();
                return;
            }
        }

        if (view.getId() == R.id.iv_navback || view.getId() == R.id.tv_title
                || view.getId() == R.id.iv_navback_two || view.getId() == R.id.tv_title_two) {
            showExitDialog();
        } else if (view.getId() == R.id.tv_right) {
            // Manual stop during a scan: the finish animation plays and a loading dialog shows for
            // 1000 ms. After that the filter UI appears and scanFinished becomes true. Until then,
            // taps on this button take this branch again.
            if (!scanFinished) {
                stopScanAnimation();
                viewModel.stopScan();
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
                        scanFinished = true;
                        dismissLoadingDialog();
                    }
                }, 1000);
                return;
            }
            // After the scan this button toggles select-all. Passing null and 0 to onImageSelected
            // simply makes the presenter recount the selection over the whole adapter list.
            if (ListUtils.isNullOrEmpty(adapter.getData())) {
                showToast("");
                return;
            }
            allSelected = !allSelected;
            if (allSelected) {
                rightText.setText("");
                viewModel.selectAll();
                onImageSelected(null, 0);
            } else {
                rightText.setText("");
                viewModel.unselectAll();
                onImageSelected(null, 0);

            }
        } else if (view.getId() == R.id.tv_right_two) {
            if (ListUtils.isNullOrEmpty(adapter.getData())) {
                showToast("");
                return;
            }
            allSelected = !allSelected;
            if (allSelected) {
                rightTwoText.setText("");
                viewModel.selectAll();
                onImageSelected(null, 0);
            } else {
                rightTwoText.setText("");
                viewModel.unselectAll();
                onImageSelected(null, 0);

            }
        } else if (view.getId() == R.id.tv_rescan || view.getId() == R.id.ll_rescan) {
            showRescanDialog();
        } else if (view.getId() == R.id.ll_recover || view.getId() == R.id.ll_recover2) {
            mPresenter.checkSelectedFiles(adapter.getData(), 1, freeNum);
            adKey = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == R.id.ll_delete) {
            mPresenter.checkSelectedFiles(adapter.getData(), 2, freeNum);
            adKey = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == R.id.ll_share) {
            mPresenter.checkSelectedFiles(adapter.getData(), 3, freeNum);
            adKey = "";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "", "Um_Key_Type", "");
        } else if (view.getId() == R.id.ll_source_filter) {
            if (ListUtils.isNullOrEmpty(viewModel.getFileList())) {
                showToast("");
                return;
            }
            // 文件来源筛选
            showSourcePicker();
        } else if (view.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(viewModel.getFileList())) {
                showToast("");
                return;
            }
            showTimePicker();
        } else if (view.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(viewModel.getFileList())) {
                showToast("");
                return;
            }
            // 文件大小筛选
            showSizeFilterPicker();
        } else if (view.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(viewModel.getFileList())) {
                showToast("");
                return;
            }
            // 文件类型筛选
            showTypePicker();
        } else if (view.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(viewModel.getFileList())) {
                showToast("");
                return;
            }
            // 排序
            showSortPicker();

        } else if (view.getId() == R.id.iv_search) {
            if (ListUtils.isNullOrEmpty(viewModel.getFileList())) {
                showToast("");
                return;

            }
            // 搜索
            if (scanController != null) {
                scanController.showSearchLayout();
                scanController.showSearch(this, fileList);
            }
        } else if (view.getId() == R.id.tv_go_vip) {
            SchemeNavigator.openVipCombo(this, adKey);
        } else if (view.getId() == R.id.iv_hit_close) {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The observer was added with observeForever, so it has to be removed explicitly before the
     * view model and search panel are released. Otherwise it would keep receiving events for a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {

        viewModel.getScanState().removeObserver(scanObserver);
        viewModel.release();
        if (scanController != null) {
            scanController.release();
        }
        super.onDestroy();
    }

    /**
     * Back first closes an open search overlay. Otherwise it opens the exit confirmation. For the
     * back key, super.onKeyDown is skipped, so the activity is never finished directly from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写返回键的处理逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (scanController != null) {
                if (scanController.isSearchVisible()) {
                    scanController.exitSearchMode();
                    // 关闭搜索界面
                    scanController.hideSearchLayout();
                    return false;
                }
            }
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the stored intent and re-reads its extras. Views, the adapter and any running scan
     * are left as they are.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getBundleData();
    }

    /**
     * The dialog is created once, but its content and listener are set on every call, so the
     * confirm button deletes the list from this call and not from an earlier one.
     */
    private void showDeleteConfirmDialog(List<FileSelectBean> selectedList) {
        String message = "" + selectedCount + "";
        if (deleteConfirmDialog == null) {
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
                mPresenter.deleteFiles(selectedList);
            }
        });
        deleteConfirmDialog.show();
    }

    /**
     * Reuses one dialog and rebinds its listener to the current list. On confirmation it passes
     * scanType through to the presenter's recovery.
     */
    private void showRecoverConfirmDialog(List<FileSelectBean> selectedList) {
        String message = "" + unit + "选中音频吗？";
        if (recoverConfirmDialog == null) {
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
                mPresenter.recoverFiles(selectedList, scanType, "");
            }
        });
        recoverConfirmDialog.show();
    }

    /**
     * Cancels the looping scan animation only if it is running, but always switches to the finish
     * animation.
     */
    private void stopScanAnimation() {
        if (scanAnimation != null && scanAnimation.isAnimating()) {
            scanAnimation.cancelAnimation();
        }
        playScanFinishAnimation();
    }

    /**
     * Reloads the finish animation from assets on each call and hides the scan animation. Unlike
     * startScanAnimation, it does not null-check the views.
     */
    private void playScanFinishAnimation() {

        scanAnimation.setVisibility(View.GONE);
        finishAnimation.setVisibility(View.VISIBLE);
        finishAnimation.setImageAssetsFolder("images");
        finishAnimation.setAnimation("scan_finsh_anim.json");
        finishAnimation.playAnimation();
    }

    /**
     * Loops the scan animation with a cached composition, so repeated rescans do not re-parse the
     * asset. Any finish animation still playing is stopped.
     */
    private void startScanAnimation() {
        scanAnimation.setVisibility(View.VISIBLE);
        finishAnimation.setVisibility(View.GONE);
        scanAnimation.setImageAssetsFolder("images");
        scanAnimation.setAnimation("scan_anim.json");
        scanAnimation.setCacheComposition(true);
        scanAnimation.loop(true);
        scanAnimation.playAnimation();
        if (finishAnimation != null && finishAnimation.isAnimating()) {
            finishAnimation.cancelAnimation();
        }
    }

    /**
     * Re-reads freeNum from the intent, because clearFreeItems zeroes the field. It is forced to 0
     * when checkIsGoh holds. Only the first freeNum rows are redrawn; with freeNum 3, rows 0, 1
     * and 2 are notified.
     */
    private void restoreFreeHint() {
        freeNum = getIntent().getIntExtra("key_free_num", 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeNum = 0;
        }
        adapter.setFreeCount(freeNum);
        for (int i = 0; i < freeNum; i++) {
            adapter.notifyItemChanged(i);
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
     * Paths must be set on the view model before startScan, which reads them for the new scan.
     */
    public void initScanData() {
        startScanAnimation();
        viewModel.setScanPaths(scanPaths);
        // 启动扫描
        viewModel.startScan();
    }


    @Override
    public void resetSelection() {

    }

    /**
     * An empty selection only shows a toast. When none of the gates block it and the selection
     * exceeds getOneWatchAdFreeExportNum, a reward dialog appears instead of the confirmation. For
     * example, with a limit of 5, selecting 6 files gives the reward dialog and selecting 5 gives
     * the confirmation.
     */
    @Override
    public void showSelectedFiles(List<FileSelectBean> selectedList) {
        if (ListUtils.isNullOrEmpty(selectedList)) {
            showToast("" + unit + "");
            return;
        }
        if (selectedList != null && selectedList.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                if (selectedList.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showAdRewardDialog("您当前最多可免费" + unit + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverConfirmDialog(selectedList);
                }
            } else {
                showRecoverConfirmDialog(selectedList);
            }

        }
    }

    /**
     * Dims the whole window to alpha 0.7 with FLAG_DIM_BEHIND, or restores alpha 1 and clears the
     * flag. A null activity is ignored. This class only calls it with false, to undo any dimming
     * before the exit dialog.
     */
    public static void setWindowDimmed(AppCompatActivity activity, boolean dimDeep) {
        if (activity != null) {
            if (dimDeep) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 0.7f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            } else {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Shows a blocking dialog inflated from dialog_filter. The no-argument ColorDrawable has color
     * 0, which makes the window background transparent. The dialog is built once and hidden again
     * by exitSelectMode.
     */
    @Override
    public void enterSelectMode() {
        if (scanDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            scanDialog = new AlertDialog.Builder(this).setView(view).create();
            scanDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            scanDialog.setCancelable(false);
        }
        scanDialog.show();
    }

    @Override
    public void exitSelectMode() {
        if (scanDialog != null) {
            scanDialog.dismiss();
        }
    }

    /**
     * Starts a scan. With no paths it falls back to the external storage root. Either way
     * recursiveScan is turned off and the paths are sent to the presenter before state is reset
     * and scanning begins.
     */
    @Override
    public void hideEmptyView() {
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            recursiveScan = false;
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            recursiveScan = false;
        }
        mPresenter.setScanPaths(scanPaths);
        resetScanState();
        initScanData();
    }

    /**
     * Routes this presenter result to the delete confirmation; the next override routes its result
     * to the recover confirmation.
     */
    @Override
    public void showMoveResult(List<FileSelectBean> filterres) {
        showDeleteConfirmDialog(filterres);
    }

    @Override
    public void showShareResult(List<FileSelectBean> filterres) {
        showRecoverConfirmDialog(filterres);
    }

    /**
     * Restyles the bottom bar for the given selection count and syncs the search panel. Zero greys
     * every action. Any positive count enables recover and delete. Share looks active only for
     * exactly one item: a count of 1 shows it active, a count of 2 shows it grey.
     */
    @Override
    public void removeItem(int count) {
        this.selectedCount = count;
        if (scanController != null) {
            scanController.updateSelectedCount(count, this);
        }
        if (count <= 0) {
            selectedCountText.setText("");
            selectedCountText.setVisibility(View.GONE);
            selectedCountText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));
            getToolbar.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
        } else {
            selectedCountText.setVisibility(View.VISIBLE);
            selectedCountText2.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectedCountText.setText("(" + count + ")");
            selectedCountText2.setText("(" + count + ")");
            getToolbar.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            if (count > 1) {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        }
    }

    /**
     * Sharing accepts exactly one file. One file posts a share event with its path; any other
     * count shows a toast.
     */
    @Override
    public void showRenamedFiles(List<FileSelectBean> filterres) {
        if (filterres.size() == 1) {
            EventBus.getInstance().post(new ShareFileEvent(getActivity(), filterres.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    /**
     * Stores the denominator the observer uses for percentages. While it is 0, CHANGE events skip
     * the progress update entirely.
     */
    @Override
    public void setCurrentPosition(int progress) {
        totalCount = progress;

    }

    /**
     * Reuses the reward dialog, with the number supplied by the presenter appended to the message.
     */
    @Override
    public void setProgress2(int progress) {
        showAdRewardDialog("您当前最多可免费" + unit + progress + "");
    }

    /**
     * Any non-default sort or filter removes the free-trial row marks and hint. Returning every
     * filter to its default restores them from the intent. Afterwards the selection is cleared and
     * recounted, because the row positions have changed.
     */
    @Override
    public void showFileList(List<FileSelectBean> filterres) {
        // 只有筛选条件为默认值时才显示头布局
        if (sortType == -1 && allTime && sizeMin == 0 && sizeMax == -1 && sourceFilter == 0 && fileExtension.equals("")) {
            restoreFreeHint();
        } else {
            clearFreeItems();
        }
        // An empty result is applied at once. A non-empty one is posted to the RecyclerView so it
        // runs after the current layout pass.
        if (ListUtils.isNullOrEmpty(filterres)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.refreshData(filterres);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                recyclerView.post(() -> adapter.refreshData(filterres));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allSelected = false;
        picNumText.setText("" + filterres.size());
        picNumText2.setText("" + filterres.size());

        if (!TextUtils.isEmpty(title)) {
            titleTwoText.setText(title + "(" + filterres.size() + ")");
        }

        rightText.setText("");
        rightTwoText.setText("");
        viewModel.unselectAll();
        onImageSelected(null, 0);
    }

    /**
     * Builds extras under the same keys getBundleData reads. key_for_dark and key_show_from are
     * not set here, so they come back as false and true. The paths list must be serializable, for
     * example an ArrayList.
     */
    public static Bundle createArguments(List<String> paths, String title, int type, int fileType, int sourceType, String childType, int freeNum) {
        Bundle arg = new Bundle();
        arg.putSerializable("key_for_paths", (Serializable) paths);
        arg.putString("key_title", title);
        arg.putInt("key_file_type", fileType);
        arg.putInt("key_source_type", sourceType);
        arg.putInt("key_type", type);
        arg.putString("key_child_type", childType);
        arg.putInt("key_free_num", freeNum);
        return arg;

    }

    /**
     * Runs after a deletion. The count text is built before any rows are removed. The selection is
     * zeroed, each deleted bean is dropped from the adapter and the search panel, the result is
     * announced, and then the empty view is toggled according to what remains.
     */
    @Override
    public void refreshFileList(List<FileSelectBean> filterres) {
        String size = "" + filterres.size() + "";

        removeItem(0);
        for (FileSelectBean bean : filterres) {
            adapter.remove(bean);
        }
        titleTwoText.setText(title + "(" + adapter.getData().size() + ")");
        if (scanController != null) {
            scanController.removeSelectedFromList();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity,
                4, size, "recover_success_delete_files", filterres.size(), ratingDialog);

        if (ListUtils.isNullOrEmpty(adapter.getData())) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void showSavedPath(String path) {
    }

    /**
     * Shows the feedback thank-you toast and changes no views.
     */
    @Override
    public void showEmptyView() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Chains two dialogs. Cancelling the OpenVipDialog opens the VipGuideDialog, whose listener
     * and isVideo value are reconfigured on every call. Both dialogs' open-VIP actions launch the
     * combo link only if it is non-empty.
     */
    private void showVipDialog(String message, int isVideo) {
        if (vipPromptDialog == null) {
            vipPromptDialog = new OpenVipDialog(mActivity, adKey);
        }


        if (loginVipDialog == null) {
            loginVipDialog = new VipGuideDialog(mActivity);
        }
        loginVipDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String vipUrl = SchemeUrls.vipComboUrl(adKey);
                if (TextUtils.isEmpty(vipUrl)) return;
                Intent intentPrivilege = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                startActivity(intentPrivilege);
            }

            @Override
            public void onReadAd() {
                String sacn_ad_free_type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                boolean isAdLoaded = "video_full".equals(sacn_ad_free_type) || "video_incentive".equals(sacn_ad_free_type);
                // Only shows a loading dialog when the stored ad type is one of the two video
                // kinds. The dialog always closes after 5000 ms, and nothing else happens here.
                if (isAdLoaded) {//有广告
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
                // Without a login, the user is sent to the login link. Otherwise the
                // experience-VIP flag and the current time are recorded before the app store
                // opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) return;
                    Intent intentLogin = new Intent("android.intent.action.VIEW", Uri.parse(loginUrl));
                    startActivity(intentLogin);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppHelper.openAppStore(mActivity);
                }
            }

            @Override
            public void cancel() {

            }
        }, isVideo, "recover_audio");


        vipPromptDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String vipUrl = SchemeUrls.vipComboUrl(adKey);
                if (TextUtils.isEmpty(vipUrl)) return;
                Intent intentPrivilege = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                startActivity(intentPrivilege);
            }

            @Override
            public void cancel() {
                loginVipDialog.show();
            }
        });

        vipPromptDialog.setContent(message);
        vipPromptDialog.setSource(adKey);
        vipPromptDialog.show();
    }

    @Override
    public void updateItemPath(String message, int isVideo) {
        showVipDialog(message, isVideo);
    }

    /**
     * Both selection callbacks ignore the item and position and ask the presenter to recount
     * across the whole adapter list.
     */
    @Override
    public void onImageSelected(ImageInfo item, int position) {
        mPresenter.countSelected(adapter.getData());
    }

    @Override
    public void onFileSelected(FileSelectBean item, int position) {
        mPresenter.countSelected(adapter.getData());
    }


    /**
     * Runs after a recovery. Every selected bean is unselected and only those rows are notified.
     * The search panel is deselected too. In check mode the free-recovery usage is recorded, and
     * then the result is announced with the recovered count.
     */
    @Override
    public void showSelectedCount(int count) {

        String size = "" + unit + count + "";
        if (rightText.getText().toString().equals("")) {
            rightText.setText("");
        }
        if (rightTwoText.getText().toString().equals("")) {
            rightTwoText.setText("");
        }
        allSelected = false;
        removeItem(0);
        for (int i = 0; i < adapter.getData().size(); i++) {
            FileSelectBean bean = adapter.getData().get(i);
            if (bean != null && bean.isSelected()) {
                bean.setSelected(false);
                adapter.notifyItemChanged(i);
            }
        }
        if (scanController != null) {
            scanController.deselectAllItems();
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity,
                4, size, "recover_success_recover", count, ratingDialog);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public boolean isSelecting() {
        return false;
    }

    private void setNeedsReset() {
        needsReset = true;
    }

    /**
     * Puts every filter field back to the exact defaults that showFileList checks. It also drops
     * all pickers so they are rebuilt, clears the view model's data, and shows the scanning layout
     * with the toolbar at its restored height.
     */
    private void resetScanState() {
        // 用适当的默认值重置扫描状态
        progressText.setText("0");
        progressText2.setText("");
        progressBar.setProgress(0);
        sourceFilter = 0;
        timeFrom = 0;
        timeTo = System.currentTimeMillis();
        sizeMin = 0;
        sizeMax = -1;
        sortType = -1;
        fileExtension = "";
        sourcePicker = null;
        sizePicker = null;
        typePicker = null;
        timePicker = null;
        sortPicker = null;

        scanFinished = false;
        // This label update runs 200 ms later through the view's message queue instead of
        // immediately.
        rightText.postDelayed(() -> rightText.setText(""), 200);
        scanStatusText.setText("");
        // 清空viewModel中的数据
        viewModel.clearData();
        // 显示初始UI
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        newFilterLayout.setVisibility(View.GONE);
        toolbarTwo.setVisibility(View.GONE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        // 扫描过程中不允许展开
        ToolbarHelper.restoreHeight(collapsingToolbar);
        recoverText.setText("" + unit);
        recoverText2.setText("" + unit);
        selectedCountText.setText("");
        selectedCountText.setVisibility(View.GONE);
        selectedCountText2.setVisibility(View.GONE);
        removeItem(0);
        viewModel.unselectAll();
        if (adapter != null) {
            // Adapter bookkeeping is reset only when an adapter exists, and the result dialog from
            // the previous scan is closed.
            adapter.setLastCount(0);
        }
        if (scanResultDialog != null) {
            scanResultDialog.dismiss();
        }
        setNeedsReset();
    }

    /**
     * Looks up the views, wires click listeners to this activity, creates the rating, store and
     * feedback dialogs, sets up the adapter, and attaches the app bar and scrollbar listeners. It
     * ends by starting the scan animation.
     */
    private void initViews() {
        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        // getHeight is 0 before the first layout, so the expanded height is read in a posted task
        // and saved for ToolbarHelper to restore later.
        collapsingToolbar.post(() -> ToolbarHelper.setSavedHeight(collapsingToolbar.getHeight()));
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.rl_toolbar);
        navBackIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        titleTwoText = findViewById(R.id.tv_title_two);
        rightText = findViewById(R.id.tv_right);
        rightTwoText = findViewById(R.id.tv_right_two);
        bottomLayout = findViewById(R.id.ll_top_bottom);
        getToolbar = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbarThumb = findViewById(R.id.scrollbar);
        scanAnimation = findViewById(R.id.lottieAnimationView);
        finishAnimation = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);
        emptyLayout.setOnClickListener(this);
        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);

        selectedCountText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumText2 = findViewById(R.id.tv_picNum1);
        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);

        deleteText = findViewById(R.id.tv_delete);
        searchIcon = findViewById(R.id.iv_search);
        progressText2 = findViewById(R.id.tv_progress2);
        selectedCountText2 = findViewById(R.id.tv_selec_num2);
        progressBar = findViewById(R.id.progress);
        deleteText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        sourceFilterText = findViewById(R.id.tv_sourse_filter);
        sizeFilterText = findViewById(R.id.tv_size_filter);
        timeFilterText = findViewById(R.id.tv_time_filter);
        typeFilterText = findViewById(R.id.tv_type_filter);

        newFilterLayout = findViewById(R.id.ll_new_filter);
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
        shareText = findViewById(R.id.tv_share);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteIcon = findViewById(R.id.iv_bottom_delete);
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

        ((TextView) findViewById(R.id.tv_unit)).setText("");
        ((TextView) findViewById(R.id.tv_unit1)).setText("");

        progressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTwoText.setText(title);
        }
        // 初始化评分弹窗
        ratingDialog = new PraiseDialog(this);
        // Routes the rating. A rating of 0 shows a toast. A rating above 0 and up to 4 opens
        // feedback; for example, 3.5 opens feedback. Anything above 4, such as 5, opens the app
        // store dialog. Both target dialogs are created further down this method, before any
        // rating can be given.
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
                    vipGuideDialog.show();
                }
            }


            @Override
            public void cancel() {
            }
        });

        // 初始化去应用商店弹窗
        vipGuideDialog = new GoAppStoreDialog(this);
        vipGuideDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                AppHelper.openAppStore(AudioRecoverListNewActivity.this.mActivity);
            }

            @Override
            public void cancel() {

            }
        });
        // 初始化反馈弹窗
        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("");

        // Rejects empty feedback with a toast. Otherwise it closes the dialog and passes the
        // contact and the text to the presenter, contact first.
        feedbackDialog.setOnDialogClickListener((feedback, phone) -> {
            if (TextUtils.isEmpty(feedback)) {
                showToast("反馈内容不能为空");
            } else {
                feedbackDialog.dismiss();
                mPresenter.feedBackAdd(phone, feedback);
            }
        });
        recoverText.setText("" + unit);
        recoverText2.setText("" + unit);
        // The adapter starts on fileList, receives the free-trial count read from the extras, and
        // reports selection changes back to this activity.
        adapter = new FileSelectAdapter();
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(fileList);
        adapter.setFreeCount(freeNum);
        // A tap first closes any open popup and stops there. A file counts as matching when its
        // path contains any entry of ScanPaths.WECHAT_PATHS. Matching files that also pass the
        // extension test show a toast; all other files open in the audio preview dialog.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (isAnyPopupShowing()) {
                dismissPopups();
                return;
            }
            FileSelectBean fileSelectBean = (FileSelectBean) adapter.getItem(position);
            if (fileSelectBean == null) return;

            List<String> list = new ArrayList<>(Arrays.asList(ScanPaths.WECHAT_PATHS));
            boolean isWechat = false;
            for (String path : list) {
                if (fileSelectBean.getFile().getAbsolutePath().contains(path)) {
                    isWechat = true;
                }
            }

            if (FileUtils.getFileExtension(fileSelectBean.getFile().getAbsolutePath()).toUpperCase().equals("") && isWechat) {
                ToastUtil.show("该音频已加密，不能播放");
            } else {
                openAudioFile(fileSelectBean.getFile());
            }
        });
        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        navBackIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightTwoText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // alpha is the absolute offset in pixels. The toolbar tint scales it by the total
                // scroll range, so with a range of 300, an offset of -150 tints at 0.5. The tint
                // is applied only when the app's package name matches a fixed value.
                float alpha = Math.abs(verticalOffset * 1.0f);
                //拿到背景色
                if (AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
                    toolbar.setBackgroundColor(ColorUtil.withAlpha(getResources().getColor(R.color.bg_scan_navbar), alpha / appBarLayout.getTotalScrollRange()));
                }
                // Both branches use the same threshold, range minus 10. With a range of 300, the
                // bottom layout appears once the offset passes 290 and hides again below 290. The
                // flag only stops repeated visibility calls.
                if (!toolbarCollapsed) {
                    if (alpha > appBarLayout.getTotalScrollRange() - 10) {
                        toolbarCollapsed = true;
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (alpha < appBarLayout.getTotalScrollRange() - 10) {
                        toolbarCollapsed = false;
                        bottomLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        recoverLayout2.setClickable(false);
        getToolbar.setClickable(false);
        getToolbar.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);

        // 添加列表滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollbarPosition();
            }
        });

        // 滚动条拖动监听
        scrollbarThumb.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = motionEvent.getRawY();
                    recyclerView.setEnabled(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = motionEvent.getRawY() - lastTouchY;

                    scrollByDelta(deltaY);
                    lastTouchY = motionEvent.getRawY();
                    if (scrollbarThumb.getY() + deltaY + scrollbarThumb.getMeasuredHeight() >= recyclerView.getHeight()) {
                        scrollbarThumb.setY(recyclerView.getHeight() - scrollbarThumb.getMeasuredHeight());
                    } else if (scrollbarThumb.getY() + deltaY <= 0) {
                        scrollbarThumb.setY(0);
                    } else {
                        scrollbarThumb.setY(scrollbarThumb.getY() + deltaY);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recyclerView.setEnabled(true);
                    break;

            }
            return true;
        });
        //头布局
        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);

        findViewById(R.id.iv_hit_close).setOnClickListener(this);

        // The free-trial hint appears only when checkIsGoh is false, freeNum is positive and VIP
        // is enabled.
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }
        startScanAnimation();
    }

    /**
     * The view model is scoped to this activity and built with the application context. It is told
     * it is an audio scan of childType. Its formats are either the single configured format in
     * lower case or the full AUDIO_EXTS list. Scanning is not started here; initScanData starts
     * it.
     */
    private void initViewModel() {
        viewModelProvider = ViewModelProviders.of(this, new ScanViewModel.RecoverViewModelFactory(AppHolder.getApplication()));
        viewModel = viewModelProvider.get(ScanViewModel.class);
        viewModel.getScanState().observeForever(scanObserver);
        viewModel.init();
        viewModel.setScanType("audio", childType);
        List<String> list = new ArrayList<>();
        if (SimplifySetConfigUtil.getScanerAudioForamt().equals("")) {
            list.addAll(ArrayUtils.asList(FileExtensions.AUDIO_EXTS));
        } else {
            list.add(SimplifySetConfigUtil.getScanerAudioForamt().toLowerCase());
        }
        viewModel.setFormats(list);
        mPresenter.prepareScan();
    }

    /**
     * Always filters from the view model's full scan list, so successive filters replace each
     * other instead of narrowing an already filtered list. The result comes back through
     * showFileList.
     */
    private void applyFilters() {
        showLoading();
        mPresenter.filterFiles(viewModel.getFileList(), sortType, timeFrom, timeTo, sizeMin, sizeMax, fileExtension, recursiveScan, fileType, sourceFilter);
    }

    /**
     * Maps the list's scroll offset linearly onto the thumb's travel, which is the visible extent
     * minus the thumb height. For example, with range 5000, extent 1000, a 100 px thumb and offset
     * 2000, travel is 900, scrollable distance is 4000, and the thumb goes to 900 / 4000 * 2000 =
     * 450.
     */
    private void updateScrollbarPosition() {
        int recyclerViewHeight = recyclerView.computeVerticalScrollRange();
        int recyclerViewScrollY = recyclerView.computeVerticalScrollExtent();
        int recyclerViewScrollOffset = recyclerView.computeVerticalScrollOffset();

        // 计算滚动条位置
        int scrollbarHeight = recyclerViewScrollY - scrollbarThumb.getHeight();
        float scrollRange = recyclerViewHeight - recyclerViewScrollY;
        float scrollbarTopMargin = (scrollbarHeight * 1.0f / scrollRange) * recyclerViewScrollOffset;

        scrollbarThumb.setY(scrollbarTopMargin);
    }

    /**
     * Inverts updateScrollbarPosition. A thumb delta is scaled by scrollable distance over thumb
     * travel; 4000 / 900 * 45 gives 200 px. At 100 px per row that is 2 rows, so it scrolls by
     * pixels. Moves of 40 rows or more jump from the first visible position instead. Exceptions
     * from the arithmetic or the cast are caught and logged.
     */
    private void scrollByDelta(float deltaY) {
        // Scrolling is skipped while the RecyclerView is computing layout.
        if (recyclerView.isComputingLayout()) {
            return;
        }

        int recyclerViewHeight = recyclerView.computeVerticalScrollRange();
        int recyclerViewScrollY = recyclerView.computeVerticalScrollExtent();

        int scrollOffset = (int) ((recyclerViewHeight - recyclerViewScrollY) * 1.0f
                / (recyclerViewScrollY - scrollbarThumb.getHeight()) * deltaY);


        try {
            int rowDelta = scrollOffset / adapter.getItemHeight();

            if (Math.abs(rowDelta) < 40) {
                recyclerView.scrollBy(0, scrollOffset);
            } else {
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(position + rowDelta);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void finishPage() {

    }


    /**
     * True if any of the five pickers exists and is currently showing. Pickers that were never
     * built or were dropped by a reset count as closed.
     */
    private boolean isAnyPopupShowing() {
        return (timePicker != null && timePicker.isShowing()) ||
                (sourcePicker != null && sourcePicker.isShowing()) ||
                (sizePicker != null && sizePicker.isShowing()) ||
                (typePicker != null && typePicker.isShowing()) ||
                (sortPicker != null && sortPicker.isShowing());
    }

    /**
     * Closes only the pickers that are showing. The instances are kept, so their last selection
     * survives until resetScanState drops them.
     */
    private void dismissPopups() {
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        }
        if (sourcePicker != null && sourcePicker.isShowing()) {
            sourcePicker.dismiss();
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
    }

    /**
     * Turns scan-state events into UI changes. START_SCAN hides the filters and empties the list.
     * CHANGE streams results and progress. END_SCAN and STOP reveal the filters and may show the
     * result. CHECK redraws every row for selection changes.
     */
    public class ScanStateObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan imageScan) {
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                //扫描阶段隐藏筛选过滤
                filterText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                newFilterLayout.setVisibility(View.GONE);
                toolbarTwo.setVisibility(View.GONE);
                collapsingToolbar.setVisibility(View.VISIBLE);
                // 扫描过程中不允许展开
                ToolbarHelper.restoreHeight(collapsingToolbar);
                // The view model is cleared when the scan starts, and the adapter is refreshed
                // with the emptied list so rows from the previous scan disappear.
                viewModel.clearData();
                scanStatusText.setText("");
                if (adapter != null) {
                    adapter.refreshData(viewModel.getFileList());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                // 扫描进度更新
                List<FileSelectBean> filterres = viewModel.getFileList();
                fileList = filterres;
                if (!ListUtils.isNullOrEmpty(filterres)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    // 更新已扫描文件列表
                    recyclerView.postDelayed(() -> adapter.refreshData(filterres), 200);
                    picNumText.setText("" + filterres.size());
                    picNumText2.setText("" + filterres.size());
                    // Percentage is count*100/totalCount in integer math, clamped to 1..99 so only
                    // END_SCAN shows 100. For example, with a total of 400: 37 gives 9, 1 gives 0
                    // which is shown as 1, and 420 gives 105 which is shown as 99.
                    int progress = imageScan.getCount();
                    if (totalCount != 0) {
                        progress = progress * 100 / totalCount;
                        if (progress == 0) {
                            progress = 1;
                        }
                        if (progress >= 100) {
                            progress = 99;
                        }
                        progressText.setText(String.valueOf(progress));
                        progressText2.setText("" + progress + "%");
                        progressBar.setProgress(progress);
                    }


                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                viewModel.stopScan();
                // 扫描结束
                filterText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                newFilterLayout.setVisibility(View.VISIBLE);
                toolbarTwo.setVisibility(View.VISIBLE);
                scanStatusText.setText("");
                rightText.setText("");
                rightTwoText.setText("");
                scanFinished = true;
                progressText.setText(String.valueOf(100));
                progressText2.setText("");
                progressBar.setProgress(100);
                // This local shadows the field, so the denominator that CHANGE events use is not
                // overwritten by the adapter's row count.
                int totalCount = adapter.getData().size();
                if (!TextUtils.isEmpty(title)) {
                    titleTwoText.setText(title + "(" + totalCount + ")");
                }

                // The result is shown only when the view model allows it. It is a posted ad event
                // when every ad gate passes, and otherwise the local result dialog.
                if (viewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);
                    //非体验用户且非免费体验模式
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanCompleteMessage + totalCount + "", AudioRecoverListNewActivity.this, scanTipMessage));
                    } else {
                        showScanResultDialog();
                    }

                }

                // 停止动画
                stopScanAnimation();
                // The empty layout replaces the list when the scan found nothing, and the
                // free-trial hint is hidden in that case.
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
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                // 选中状态需要更新
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                filterText.setVisibility(View.VISIBLE);
                newFilterLayout.setVisibility(View.VISIBLE);
                toolbarTwo.setVisibility(View.VISIBLE);
                int totalCount = adapter.getData().size();
                if (!TextUtils.isEmpty(title)) {
                    titleTwoText.setText(title + "(" + totalCount + ")");
                }
                stopScanAnimation();

                if (viewModel.shouldShowResult()) {
                    ToolbarHelper.collapse(collapsingToolbar);
                    //非体验用户且非免费体验模式
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanCompleteMessage + totalCount + "", AudioRecoverListNewActivity.this, scanTipMessage));
                    } else {
                        showScanResultDialog();
                    }
                }
            }
        }


    }

    /**
     * Routes the checked selection. Type 3 shares exactly one file. Type 2 deletes, but shows the
     * VIP dialog instead when not checkIsGoh, not check mode, delete ads are on and no non-VIP
     * deletes remain. Any other type recovers, subject to the same free-export limit as
     * showSelectedFiles.
     */
    @Override
    public void showFilterResult(List<FileSelectBean> filterres, int type) {
        if (type == 3) {
            if (ListUtils.isNullOrEmpty(filterres)) {
                showToast("请先选择需要分享的音频");
                return;
            }
            if (filterres.size() == 1) {
                EventBus.getInstance().post(new ShareFileEvent(getActivity(), filterres.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个音频");
            }
        } else if (type == 2) {
            if (ListUtils.isNullOrEmpty(filterres)) {
                showToast("请先选择需要删除的音频");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showVipDialog("", 16);
                } else {
                    showDeleteConfirmDialog(filterres);
                }
            } else {
                showDeleteConfirmDialog(filterres);
            }

        } else {
            if (ListUtils.isNullOrEmpty(filterres)) {
                showToast("" + unit + "");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && filterres.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showAdRewardDialog("您当前最多可免费" + unit + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverConfirmDialog(filterres);
                }
            } else {
                showRecoverConfirmDialog(filterres);
            }
        }
    }

    /**
     * Flips the select-all flag and sets both toolbar labels for the new state.
     */
    @Override
    public void showImageList(List<ImageInfo> list) {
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
    public void onImageDeselected(ImageInfo item, int position) {

    }

    @Override
    public void showDeleteDialog() {

    }

    @Override
    public void hideBottomBar() {
        // Free-trial row marks are dropped only when checkIsGoh holds.
        if (SimplifyUtil.checkIsGoh()) {
            clearFreeItems();
        }
    }

    /**
     * The old count is kept so that exactly the rows that were marked free get redrawn. For
     * example, 3 means rows 0 to 2 after the adapter's free count is set to 0. restoreFreeHint
     * later reads the value back from the intent.
     */
    private void clearFreeItems() {
        int currentFreeCount = freeNum;
        freeNum = 0;
        adapter.setFreeCount(freeNum);
        for (int i = 0; i < currentFreeCount; i++) {
            adapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    /**
     * Detaches the observer before stopping the scan, so the stop does not trigger another UI
     * update on a screen that is closing.
     */
    private void stopObservingScan() {
        viewModel.getScanState().removeObserver(scanObserver);
        viewModel.stopScan();
    }

    /**
     * Built once with its listener and source tag; only the message changes on later calls. Its
     * read-ad action shows a 5000 ms loading dialog only when the stored ad type is one of the two
     * video kinds.
     */
    private void showAdRewardDialog(String message) {
        if (adRewardDialog == null) {
            adRewardDialog = new MaxNumVipDialog(this);
            adRewardDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String vipUrl = SchemeUrls.vipComboUrl(adKey);
                    if (TextUtils.isEmpty(vipUrl)) return;
                    Intent intentPrivilege = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                    startActivity(intentPrivilege);
                }

                @Override
                public void onReadAd() {
                    String scanAdType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    boolean isAdLoaded = "video_full".equals(scanAdType) || "video_incentive".equals(scanAdType);
                    if (isAdLoaded) {//有广告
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
            }, "recover_audio");
        }
        adRewardDialog.setContent(message);
        adRewardDialog.show();
    }

    /**
     * Makes a group of check boxes behave like radio buttons. It relies on the tap having already
     * checked the clicked box. The clicked box becomes unclickable so it cannot be unchecked, and
     * every other box is unchecked and made clickable. Boxes are compared by identity.
     */
    public void setCheckBoxExclusive(CheckBox clickedCheckBox, List<CheckBox> checkBoxes) {
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox == clickedCheckBox) {
                // 被点击的复选框不可再次点击
                clickedCheckBox.setClickable(false);
            } else {
                // 其他复选框被取消选中
                checkBox.setChecked(false);
                checkBox.setClickable(true); // 其他复选框可以点击
            }
        }
    }

    /**
     * Switches a filter label between the selected and unselected picker colors.
     */
    private void setFilterTextColor(TextView filterTextView, boolean b) {
        if (b) {
            filterTextView.setTextColor(getResources().getColor(R.color.text_piceker_select));
        } else {
            filterTextView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
        }
    }

    /**
     * One preview dialog is reused for every file. It receives the file name and absolute path.
     */
    public void openAudioFile(File file) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPreviewDialog(this);
        }
        audioPlayer.playAudio(file.getName(), file.getAbsolutePath(), "");
    }
}

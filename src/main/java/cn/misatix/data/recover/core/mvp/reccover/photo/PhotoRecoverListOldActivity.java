/*
 * Shows the photos a scan finds in a four-column grid and lets the user filter, sort and
 * multi-select them, then recover, delete or share the selection, with membership and free-quota
 * dialogs in front of those actions. getBundleData reads the launch extras into fields such as
 * imagePaths, freeNum, showFrom and titleText, and bindViews relies on those fields already being
 * set. initScanViewModel registers ScanStateListener on the ScanViewModel's scan state. From then
 * on, START_SCAN, CHANGE, END_SCAN, CHECK and STOP updates drive the list, the progress views and
 * the two Lottie animations. Checkboxes in the side drawer write the filter fields, and
 * applyFilter sends them with the full scanned list to the presenter. The presenter's callbacks,
 * such as showFilterResult, handleOperation and setSelectedCount, are implemented here.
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

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.reccover.photopreview.PhotoPreviewNewActivity;
import cn.misatix.data.recover.core.mvp.ui.common.popup.ShareWaySelecPopup;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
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
import lib.data.business.recover.core.R;
import scan.callback.ScanView;
import app.storage.media.DateFormatUtil;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;
import app.recover.photo.PhotoRecoverContract;
import app.recover.photo.PhotoRecoverPresenter;
import app.recover.dialog.RenameDialog;
import app.recover.dialog.RecoverSuccessDialog;
import app.picker.filter.RecoverResultNotifier;
import app.picker.filter.DateFormatUtils;
import app.feedback.FeedbackDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片恢复列表
 * 核心列表Activity：筛选、批量选择、缩略图网格展示
 */
public class PhotoRecoverListOldActivity extends BaseActivity<PhotoRecoverPresenter>
        implements PhotoRecoverContract.RecoverView, ScanView,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    //region ===== UI Bindings =====
    public AppBarLayout appBarLayout;
    public RelativeLayout toolbarLayout;
    public ImageView backIcon;
    public TextView titleView;
    public TextView rightView;
    /**
     * Made visible only while the app bar is collapsed to within 10 px of its full scroll range;
     * onAppBarOffsetChanged toggles it.
     */
    public LinearLayout topBottomLayout;
    public LinearLayout recoverLayout;
    public TextView recoverView;
    /**
     * Draggable thumb: scrolling the list moves it (updateScrollbar), and dragging it scrolls the
     * list (scrollListByDelta).
     */
    public ImageView scrollbarIcon;
    public LottieAnimationView scanAnimView;
    public LottieAnimationView finishAnimView;
    public LinearLayout emptyLayout;
    public TextView scanStatusView;
    public TextView progressView;
    public TextView selectNumView;
    public TextView picNumView;
    public TextView rescanView;
    public RecyclerView recyclerView;
    /**
     * Mirror of picNumView; every count update writes both, so a new count view must be updated in
     * the same places.
     */
    public TextView picNumView1;
    /**
     * Second recover button with its own label and count view; setSelectedCount styles it exactly
     * like recoverLayout.
     */
    public LinearLayout recoverLayout2;
    public TextView recoverView2;
    public TextView deleteView;
    public TextView shareView;
    public TextView progressView2;
    public TextView selectNumView2;
    public DrawerLayout drawerLayout;
    public ProgressBar progressBar;
    public ImageView searchIcon;
    public LinearLayout timeLayout;
    public LinearLayout formLayout;
    public LinearLayout showGalleryLayout;
    public LinearLayout settingLayout;
    public TextView filterView;
    public ImageView showGalleryIcon;
    public CheckBox sortBox;
    public CheckBox sortL2sBox;
    public CheckBox sortS2lBox;
    public CheckBox timeL2sBox;
    public CheckBox timeS2lBox;
    public CheckBox timeAllBox;
    public CheckBox time7Box;
    public CheckBox time30Box;
    public CheckBox timeOver30Box;
    public CheckBox timeDiyBox;
    public TextView startTimeView;
    public TextView endTimeView;
    public CheckBox sizeAllBox;
    public CheckBox size10kBox;
    public CheckBox size100kBox;
    public CheckBox size1mBox;
    public CheckBox sizeOver1mBox;
    public CheckBox formatAllBox;
    public CheckBox formatJpgBox;
    public CheckBox formatPngBox;
    public CheckBox fromAllBox;
    public CheckBox fromWxBox;
    public CheckBox fromQqBox;
    public CheckBox fromOtherBox;
    public CheckBox fromCacheBox;
    public ImageView shareBottomIcon;
    public ImageView deleteBottomIcon;
    /**
     * Free-trial hint banner; it is shown only for non-members when freeNum is above zero and
     * SchemeUrls.isVipEnabled() is true.
     */
    public LinearLayout hitLayout;
    public TextView hitView;
    public TextView goVipView;
    //endregion

    //region ===== Dialogs =====
    public BaseDialog exitDialog;  // 退出确认弹窗
    public RecoverSuccessDialog scanResultDialog;  // 扫描完成结果弹窗
    public BaseDialog rescanDialog;  // 重新扫描确认弹窗
    public BaseDialog confirmDialog;  // 恢复操作确认弹窗
    public DeleteConfirmDialog deleteDialog;  // 删除操作确认弹窗
    public RenameDialog zipDialog;  // 压缩重命名弹窗
    public PraiseDialog praiseDialog;  // 好评弹窗
    public GoAppStoreDialog appStoreDialog;  // 去应用商店弹窗
    public FeedbackDialog feedbackDialog;  // 反馈弹窗
    public VipGuideDialog vipGuideDialog;  // VIP引导弹窗
    public MaxNumVipDialog maxNumVipDialog;  // 免费数量上限弹窗
    public OpenVipDialog openVipDialog; // 开通会员弹窗
    /**
     * Built lazily in showFilterDialog and not cancelable, so only dismissFilterDialog closes it.
     */
    public Dialog filterDialog;  // 筛选中加载弹窗
    //endregion

    //region ===== Popups & Utils =====
    public ShareWaySelecPopup sharePopup;  // 分享选择弹窗
    public ImageRecoverAnim2Adapter adapter;  // 图片列表适配器
    /**
     * Registered with observeForever, which is not tied to the activity lifecycle, so this
     * reference is kept to remove it in onDestroy and stopObserveScan.
     */
    public Observer<ImageScan> scanListener;
    public ScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    //endregion

    //region ===== Filter state =====
    public long startTime = 0L;  // 开始时间（毫秒时间戳，0表示不限）
    /**
     * Set once at construction, then reset to the current time by the "all" and custom time
     * options and whenever the drawer opens with "all" checked, so files dated after the first
     * reading are not cut off.
     */
    public long endTime = System.currentTimeMillis();  // 结束时间（默认当前时间）
    public long minSize = 0L;  // 最小文件大小（字节，0表示不限）
    /**
     * -1 means no upper bound; showFilterResult also treats the pair 0 / -1 as the "all sizes"
     * default.
     */
    public long maxSize = -1L;  // 最大文件大小（-1表示不限）
    /**
     * Never changed in this class; it is only passed through to the presenter's filter call.
     */
    public boolean includeUnknown = true;
    /**
     * Set in onCheckedChanged: sortBox gives -1, sortL2sBox 0, sortS2lBox 1, timeL2sBox 2 and
     * timeS2lBox 3.
     */
    public int sortType = -1;  // 排序类型（-1=默认，0~3对应大小/时间排序）
    public String formatFilter = "";  // 格式筛选（空=全部，jpg/png=特定格式）
    /**
     * Set in onCheckedChanged: fromAllBox gives 0, fromWxBox 1, fromQqBox 2, fromOtherBox 3 and
     * fromCacheBox 4.
     */
    public int fromSource = 0;  // 来源筛选（0=全部，1~4对应特定来源）
    /**
     * Always true here; it is only passed through to the presenter's filter call.
     */
    public boolean sortByTime = true;
    /**
     * Together with sortType, minSize, maxSize and fromSource, this decides in showFilterResult
     * whether the free-item marks are restored or cleared.
     */
    public boolean allTimeSelected = true;  // 时间筛选是否为"全部"
    //endregion

    //region ===== Page state =====
    public String titleText = null;  // 页面标题
    /**
     * getBundleData replaces this list with the launch extra, which can be null when the key is
     * missing; startScan then falls back to the external storage root.
     */
    public List<String> imagePaths = new ArrayList<>();  // 扫描路径列表
    /**
     * Defaults to 1 only when the activity has no extras at all; otherwise getBundleData reads it
     * with a default of 0. It is passed to recover and to the preview screen.
     */
    public int scanType = 1;  // 扫描类型
    public boolean darkStatus = false;  // 状态栏深色模式
    public int sourceType;  // 来源类型
    public boolean showFrom;  // 是否显示"来源"筛选分组
    /**
     * Same pattern as scanType: with extras present the default becomes 0. initScanViewModel hands
     * it to the view model before init().
     */
    public int fileType = 3;  // 文件类型
    /**
     * Items at adapter positions below this count count as free. The value drives the adapter's
     * free threshold, the hint banner, checkOperation and the preview's key_is_free flag.
     */
    public int freeNum;  // 可免费恢复的前N项数量
    //endregion

    //region ===== Scan state =====
    public String countPrefix = "";  // 文案前缀
    /**
     * Cleared before every recover, share or delete request, then used to build the membership URL
     * in the VIP dialogs.
     */
    public String vipSource = "";
    public String scanDoneText = "扫描完成，共扫描到";  // 扫描完成提示文字
    public String tipText = "如果您的照片较多，可点击右上角【筛选】按钮查找.";  // 扫描完成提示文字
    /**
     * Remembers which side of the collapse threshold the app bar was last on, so topBottomLayout
     * is only toggled when the threshold is crossed.
     */
    public boolean atBottom = false;  // 工具栏是否已折叠
    /**
     * Set by setScanTotal; while it is 0 the CHANGE branch skips the progress calculation, which
     * avoids dividing by zero.
     */
    public int totalCount = 0;  // 扫描文件总数（用于计算进度）
    /**
     * Switches the meaning of the right toolbar button: before the scan finishes it stops the
     * scan, afterwards it toggles select-all.
     */
    public boolean scanFinished = false;  // 扫描是否完成
    public boolean allSelected = false;  // 是否全选
    /**
     * After the first CHANGE update this points at the view model's own image list, not at a copy.
     */
    public List<ImageInfo> imageList = new ArrayList<>();  // 当前显示的图片列表
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the scrollbar thumb.
     */
    public boolean isTouchingList = false;  // 正在拖动滚动条
    /**
     * Kept by setSelectedCount and used for the count shown in the delete confirmation.
     */
    public int selectedCount;  // 当前选中项数量
    /**
     * Raw screen Y of the last drag step that was applied, so each move event measures only the
     * distance since that step.
     */
    public float touchY;  // 触摸起始Y坐标（用于滚动计算）
    public long lastTime;
    //endregion

    //region ===== Checkbox groups (single-choice) =====
    public List<String> reservedList;
    /**
     * Holds five boxes, including the two time-order boxes, so choosing a time order unchecks any
     * size order, and the other way round.
     */
    public List<CheckBox> sortBoxes = new ArrayList<>();  // 排序方式复选框组（单选逻辑）
    public List<CheckBox> timeBoxes = new ArrayList<>();  // 时间范围复选框组（单选逻辑）
    public List<CheckBox> sizeBoxes = new ArrayList<>();  // 文件大小复选框组（单选逻辑）
    public List<CheckBox> formatBoxes = new ArrayList<>();  // 文件格式复选框组（单选逻辑）
    public List<CheckBox> fromBoxes = new ArrayList<>();  // 来源复选框组（单选逻辑）
    //endregion

    /**
     * 更新工具栏透明度与顶部底栏显示
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. For example, with a total scroll range of 300 and an offset of -295,
        // absOffset is 295, which exceeds 290, so atBottom becomes true and the bottom bar
        // appears.
        float absOffset = Math.abs(verticalOffset * 1.0f);
        String packageName = AppUtils.getAppPackageName();
        // Only for one fixed package name, the toolbar background alpha follows absOffset /
        // totalScrollRange: 0 when expanded, 1 when fully collapsed.
        if (packageName.equals("cn.yunzhimi.topspeed.recovery")) {  // 扫描页标题栏背景色渐变
            toolbarLayout.setBackgroundColor(ColorUtil.withAlpha(getResources().getColor(R.color.bg_scan_navbar), absOffset / appBarLayout.getTotalScrollRange()));
        }
        // Both directions use the same 10 px margin; the atBottom flag only stops visibility being
        // set again on every offset callback.
        if (!atBottom) {
            if (absOffset > (appBarLayout.getTotalScrollRange() - 10)) {
                atBottom = true;
                topBottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (absOffset < (appBarLayout.getTotalScrollRange() - 10)) {
                atBottom = false;
                topBottomLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 停止扫描动画并展示完成态
     */
    private void stopScanAnimAndShowFinish() {
        // Copied to a local so the null check and the isAnimating call read the same reference;
        // the finish animation starts whether or not the scan animation was running.
        LottieAnimationView scanAnimView = this.scanAnimView;
        if (scanAnimView != null && scanAnimView.isAnimating()) {
            this.scanAnimView.cancelAnimation();
        }
        showScanFinishAnim();
    }

    /**
     * 独占勾选：仅保留当前选中项，其他复选框取消并可点击
     */
    public void selectExclusive(CheckBox target, List<CheckBox> group) {
        // Keeps exactly one box checked per group. The target becomes non-clickable, so tapping it
        // again cannot uncheck it. The others are unchecked and made clickable again; those
        // uncheck events reach onCheckedChanged with false and are ignored there.
        for (CheckBox checkBox : group) {
            if (checkBox == target) {
                target.setClickable(false);
                continue;
            }
            checkBox.setChecked(false);
            checkBox.setClickable(true);
        }
    }

    private void resetFreeState() {
        // The old count is saved before zeroing so the loop repaints exactly the rows that showed
        // the free mark. For example, if freeNum was 5, rows 0 to 4 are notified after the adapter
        // threshold drops to 0.
        int oldFreeNum = this.freeNum;
        this.freeNum = 0;
        adapter.setFreeThreshold(freeNum);
        for (int i = 0; i < oldFreeNum; i++) {
            adapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    /**
     * 恢复前N个免费条目状态
     */
    private void restoreFreeNum() {
        // Reads the launch extra again rather than the field, because resetFreeState may have
        // zeroed the field after an earlier narrowing filter.
        freeNum = getIntent().getIntExtra("key_free_num", 0);
        adapter.setFreeThreshold(freeNum);
        for (int i = 0; i < freeNum; i++) {
            adapter.notifyItemChanged(i);
        }
        // The banner is shown first and then hidden again for members, for a zero count, or when
        // VIP is disabled, so only the remaining case keeps it and gets its text.
        hitLayout.setVisibility(View.VISIBLE);
        if (SimplifyUtil.checkIsGoh()) { //会员
            hitLayout.setVisibility(View.GONE);
            return;
        }
        if (freeNum <= 0 || !SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.GONE);
            return;
        }
        hitView.setText("可免费试用列表中的前" + freeNum + "");
    }

    /**
     * 显示扫描完成动画
     */
    private void showScanFinishAnim() {
        scanAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        // Images the animation JSON refers to are loaded from the "images" assets folder.
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    /**
     * 显示扫描动画
     */
    private void showScanAnim() {
        scanAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);

        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json"); // 动画配置文件
        // Caching the parsed composition lets repeated rescans reuse it; looping keeps it running
        // until stopScanAnimAndShowFinish cancels it.
        scanAnimView.setCacheComposition(true); // 缓存动画
        scanAnimView.loop(true);
        scanAnimView.playAnimation();

        // The finish animation view is already hidden above, so cancelling here only stops a
        // playback that would otherwise keep running off screen.
        if (finishAnimView != null && finishAnimView.isAnimating()) {// 结束动画
            finishAnimView.cancelAnimation();
        }

    }

    /**
     * 绑定视图、筛选面板、弹窗与列表适配器
     */
    private void bindViews() {
        TextView numUnitView = findViewById(R.id.tv_unit);
        TextView numUnitView1 = findViewById(R.id.tv_unit1);
        numUnitView.setText("");
        numUnitView1.setText("");

        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        backIcon = findViewById(R.id.iv_navback);
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_right);
        topBottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverView = findViewById(R.id.tv_recover);
        scrollbarIcon = findViewById(R.id.scrollbar);
        scanAnimView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);
        scanStatusView = findViewById(R.id.tv_scan_status);
        progressView = findViewById(R.id.tv_progress);
        selectNumView = findViewById(R.id.tv_selec_num);
        picNumView = findViewById(R.id.tv_picNum);
        rescanView = findViewById(R.id.tv_rescan);
        picNumView1 = findViewById(R.id.tv_picNum1);
        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverView2 = findViewById(R.id.tv_recover2);
        deleteView = findViewById(R.id.tv_delete);
        shareView = findViewById(R.id.tv_share);
        progressView2 = findViewById(R.id.tv_progress2);
        selectNumView2 = findViewById(R.id.tv_selec_num2);
        drawerLayout = findViewById(R.id.drawerlayout);
        progressBar = findViewById(R.id.progress);
        searchIcon = findViewById(R.id.iv_search);
        // Guarded because findViewById returns null when the inflated layout has no view with this
        // id.
        if (searchIcon != null) {
            searchIcon.setVisibility(View.GONE);
        }
        timeLayout = findViewById(R.id.ll_time);
        formLayout = findViewById(R.id.ll_form);
        // Depends on showFrom, so getBundleData must have run before this method.
        formLayout.setVisibility(showFrom ? View.VISIBLE : View.GONE);
        showGalleryLayout = findViewById(R.id.ll_show_gallery);
        settingLayout = findViewById(R.id.ll_setting);
        filterView = findViewById(R.id.tv_filter);
        showGalleryIcon = findViewById(R.id.iv_show_gallery);
        sortBox = findViewById(R.id.ck_sort);
        sortL2sBox = findViewById(R.id.ck_l2s);
        sortS2lBox = findViewById(R.id.ck_s2l);
        timeL2sBox = findViewById(R.id.ck_time_l2s);
        timeS2lBox = findViewById(R.id.ck_time_s2l);
        timeAllBox = findViewById(R.id.ck_time_all);
        time7Box = findViewById(R.id.ck_time_7);
        time30Box = findViewById(R.id.ck_time_30);
        timeOver30Box = findViewById(R.id.ck_time_over_30);
        timeDiyBox = findViewById(R.id.ck_time_diy);
        startTimeView = findViewById(R.id.tv_starttime);
        endTimeView = findViewById(R.id.tv_endtime);
        sizeAllBox = findViewById(R.id.ck_size_all);
        size10kBox = findViewById(R.id.ck_size_10k);
        size100kBox = findViewById(R.id.ck_size_100k);
        size1mBox = findViewById(R.id.ck_size_1m);
        sizeOver1mBox = findViewById(R.id.ck_size_over_1m);
        formatAllBox = findViewById(R.id.ck_format_all);
        formatJpgBox = findViewById(R.id.ck_format_jpg);
        formatPngBox = findViewById(R.id.ck_format_png);
        fromAllBox = findViewById(R.id.ck_from_all);
        fromWxBox = findViewById(R.id.ck_from_wx);
        fromQqBox = findViewById(R.id.ck_from_qq);
        fromOtherBox = findViewById(R.id.ck_from_other);
        fromCacheBox = findViewById(R.id.ck_from_cache);
        shareBottomIcon = findViewById(R.id.iv_bottom_share);
        deleteBottomIcon = findViewById(R.id.iv_bottom_delete);

        // 底部工具布局
        shareView.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteView.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        // Group membership here decides which boxes selectExclusive unchecks together; a box added
        // to the layout must also be added to a group and given the listener below.
        sortBoxes.add(sortBox); sortBoxes.add(sortL2sBox); sortBoxes.add(sortS2lBox);
        sortBoxes.add(timeL2sBox); sortBoxes.add(timeS2lBox);
        timeBoxes.add(timeAllBox); timeBoxes.add(time7Box); timeBoxes.add(time30Box);
        timeBoxes.add(timeOver30Box); timeBoxes.add(timeDiyBox);
        sizeBoxes.add(sizeAllBox); sizeBoxes.add(size10kBox); sizeBoxes.add(size100kBox);
        sizeBoxes.add(size1mBox); sizeBoxes.add(sizeOver1mBox);
        formatBoxes.add(formatAllBox); formatBoxes.add(formatJpgBox); formatBoxes.add(formatPngBox);
        fromBoxes.add(fromAllBox);
        fromBoxes.add(fromWxBox); fromBoxes.add(fromQqBox); fromBoxes.add(fromOtherBox); fromBoxes.add(fromCacheBox);

        titleView.setOnClickListener(this);
        // Every filter box shares one listener; onCheckedChanged tells them apart by view id.
        sortBox.setOnCheckedChangeListener(this);
        sortL2sBox.setOnCheckedChangeListener(this);
        sortS2lBox.setOnCheckedChangeListener(this);
        timeL2sBox.setOnCheckedChangeListener(this);
        timeS2lBox.setOnCheckedChangeListener(this);
        timeAllBox.setOnCheckedChangeListener(this);
        time7Box.setOnCheckedChangeListener(this);
        time30Box.setOnCheckedChangeListener(this);
        timeOver30Box.setOnCheckedChangeListener(this);
        timeDiyBox.setOnCheckedChangeListener(this);
        sizeAllBox.setOnCheckedChangeListener(this);
        size10kBox.setOnCheckedChangeListener(this);
        size100kBox.setOnCheckedChangeListener(this);
        size1mBox.setOnCheckedChangeListener(this);
        sizeOver1mBox.setOnCheckedChangeListener(this);
        formatAllBox.setOnCheckedChangeListener(this);
        formatJpgBox.setOnCheckedChangeListener(this);
        formatPngBox.setOnCheckedChangeListener(this);
        fromAllBox.setOnCheckedChangeListener(this);
        fromWxBox.setOnCheckedChangeListener(this);
        fromQqBox.setOnCheckedChangeListener(this);
        fromOtherBox.setOnCheckedChangeListener(this);
        fromCacheBox.setOnCheckedChangeListener(this);

        settingLayout.setOnClickListener(this);
        // The drawer panel takes four fifths of the screen width, for example 864 px on a 1080 px
        // screen.
        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = settingLayout.getLayoutParams();
        layoutParams.width = screenWidth * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        settingLayout.setLayoutParams(layoutParams);
        // Locked closed so an edge swipe cannot open the drawer; only the filter button opens it.
        // It is unlocked while open so it can be swiped shut, then locked again on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        showGalleryIcon.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_time_sure).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);

        // A 0 to 100 range matches the percentage that ScanStateListener computes.
        progressBar.setMax(100);
        // 获取RecyclerView实例
        recyclerView = findViewById(R.id.recycler_view);
        if (!TextUtils.isEmpty(this.titleText)) {
            titleView.setText(this.titleText);
        }


        praiseDialog = new PraiseDialog(this);
        // Routes the rating: 0 stars only shows a toast, more than 0 and up to 4 stars opens the
        // feedback dialog, and anything above 4 opens the app-store dialog. Those two dialogs are
        // created further down, which is early enough because this callback only runs after
        // bindViews returns.
        praiseDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float numberStars) {
                if (numberStars == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else {
                    if (numberStars <= 4 && numberStars > 0) {
                        praiseDialog.dismiss();
                        feedbackDialog.show();
                    } else {
                        praiseDialog.dismiss();
                        appStoreDialog.show();
                    }
                }
            }

            @Override
            public void cancel() {

            }
        });

        appStoreDialog = new GoAppStoreDialog(this);
        appStoreDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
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
        // Empty content is rejected with a toast and the dialog stays open. Otherwise the text and
        // phone go to the presenter, and onFeedbackSuccess reports the result.
        feedbackDialog.setOnDialogClickListener((content, phone) -> {
            //上传数据
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(phone, content);
        });
        recoverView.setText("" + countPrefix);
        recoverView2.setText("" + countPrefix);
        // The activity is the item listener, so the adapter's taps arrive at onImageSelected and
        // onImageDeselected. Select mode is on from the start, and imageList is still the empty
        // initial list at this point.
        adapter = new ImageRecoverAnim2Adapter(this);
        adapter.setItemListener(this);
        // 设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setSelectMode(true);
        adapter.setNewData(imageList);
        adapter.setFreeThreshold(freeNum);
        String freeStr = "freeNums:" + freeNum;
        // With the item animator removed, the frequent notifyItemChanged and setImageList calls
        // during a scan redraw without animation.
        recyclerView.getLayoutManager().setAutoMeasureEnabled(false);
        recyclerView.setItemAnimator(null);

        backIcon.setOnClickListener(this);
        rightView.setOnClickListener(this);
        rescanView.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                onAppBarOffsetChanged(appBarLayout, verticalOffset);
            }
        });

        // Calling setOnClickListener on a View makes it clickable again, so the recover buttons
        // below still deliver taps to onClick.
        recoverLayout2.setClickable(false);
        recoverLayout.setClickable(false);

        recoverLayout.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);
        // Keeps the thumb position in step with the list after every scroll, whether it comes from
        // a finger, a fling or scrollListByDelta.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                updateScrollbar();
            }
        });

        // ACTION_DOWN records the raw Y and disables the list so a drag on the thumb does not also
        // scroll it by touch. ACTION_UP and ACTION_CANCEL enable it again.
        scrollbarIcon.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchY = event.getRawY();
                    recyclerView.setEnabled(false);
                    isTouchingList = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recyclerView.setEnabled(true);
                    isTouchingList = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves under 20 px are ignored without updating touchY, so small moves add up
                    // until they pass the threshold. For example, three moves of 8 px produce one
                    // applied step of 24 px.
                    float dy = event.getRawY() - touchY;
                    if (Math.abs(dy) < 20)
                        return false;
                    scrollListByDelta(dy);
                    touchY = event.getRawY();
                    // The thumb is clamped between 0 and the list height minus its own height; the
                    // list has already scrolled by the full dy before the clamp.
                    if ((scrollbarIcon.getY() + dy + scrollbarIcon.getMeasuredHeight()) >= recyclerView.getHeight()) {
                        scrollbarIcon.setY(recyclerView.getHeight() - scrollbarIcon.getMeasuredHeight());
                        return true;
                    }
                    if ((scrollbarIcon.getY() + dy) <= 0) {
                        scrollbarIcon.setY(0);
                        return true;
                    }
                    scrollbarIcon.setY(scrollbarIcon.getY() + dy);
                    break;
            }
            return true;
        });

        hitLayout = findViewById(R.id.ll_hit);
        hitView = findViewById(R.id.tv_free_num_hit);
        goVipView = findViewById(R.id.tv_go_vip);
        goVipView.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);

        // Same rule as restoreFreeNum: the banner is shown only for a non-member with a positive
        // freeNum while VIP is enabled.
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeUrls.isVipEnabled()) {
            hitLayout.setVisibility(View.VISIBLE);
            hitView.setText("可免费恢复扫描出前" + freeNum + "");
        } else {
            hitLayout.setVisibility(View.GONE);
        }

        // The scan animation starts as soon as the views are bound, before any scan state arrives.
        showScanAnim();
    }

    /**
     * 重新扫描确认弹窗
     */
    private void showRescanDialog() {
        // The dialog is created once, but its listener is set again on every show.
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
                // Confirming clears the results and starts a fresh scan; reloadScan calls
                // showScanAnim again, so the animation setup runs twice.
                rescanDialog.dismiss();
                //清空所有数据，并重新扫描
                resetScanUi();
                showScanAnim();
                reloadScan();
            }
        });

        rescanDialog.show();
    }

    /**
     * 重置扫描相关 UI 与适配器状态
     */
    private void resetScanUi() {
        // Puts progress, status texts, the filter button, selection and adapter count back to
        // their pre-scan state; startScan and the rescan confirmation both rely on this.
        progressView.setText("0");
        progressView2.setText("");
        progressBar.setProgress(0);
        scanFinished = false;
        // The right button's text is cleared 200 ms later instead of immediately.
        rightView.postDelayed(() -> rightView.setText(""), 200);
        scanStatusView.setText("");
        scanViewModel.clearData();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        rescanView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
        recoverView.setText("" + countPrefix);
        recoverView2.setText("" + countPrefix);
        selectNumView.setText("");
        selectNumView.setVisibility(View.GONE);
        selectNumView2.setVisibility(View.GONE);
        // Resets the counter and greys the bottom buttons; unselectAll then clears the selection
        // flags inside the view model.
        setSelectedCount(0);
        scanViewModel.unselectAll();
        ImageRecoverAnim2Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setDataCount(0);
        }
        RecoverSuccessDialog scanResultDialog = this.scanResultDialog;
        if (scanResultDialog != null) {
            scanResultDialog.dismiss();
        }
    }

    /**
     * 删除确认弹窗
     */
    private void showDeleteDialog(List<ImageInfo> files1) {
        // Takes the count from the selectedCount field kept by setSelectedCount, not from the size
        // of files1.
        String deleteFilesText = "" + selectedCount + "";
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(mActivity, deleteFilesText, "", "");
        }
        deleteDialog.setContent(deleteFilesText);
        // The listener is replaced on every call so the confirm button deletes the list passed in
        // this time, not one captured by an earlier call.
        deleteDialog.setOnDialogClickListener(new DeleteConfirmDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                mPresenter.delete(files1);
            }
        });
        deleteDialog.show();
    }

    /**
     * 恢复确认弹窗
     */
    private void showRecoverDialog(List<ImageInfo> files1) {
        // Recover confirmation: the confirm button passes the list and scanType to the presenter's
        // recover call.
        String recoverFilesText = "" + countPrefix + "选中照片吗？";
        if (confirmDialog == null) {
            confirmDialog = new BaseDialog(mActivity, recoverFilesText, "", "");
        }
        confirmDialog.setContent(recoverFilesText);
        confirmDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                mPresenter.recover(files1, scanType);
            }
        });
        confirmDialog.show();
    }

    private void showShareDialog(List<ImageInfo> files1) {
        // 选择分享时的处理方式 提示
        if (ListUtils.isNullOrEmpty(files1)) {
            showToast("请先选择需要分享的图片");
            return;
        }
        if (sharePopup == null) {
            sharePopup = new ShareWaySelecPopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }

        int selectedCount = files1.size();
        String selectedCountStr = "" + selectedCount + "";
        sharePopup.updatePicShareInfo(true, true, selectedCountStr, "(最大支持9张，多张以ZIP压缩包分享更清晰)");
        sharePopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.ShareWayListener() {
            @Override
            public void onJpgShareClick() {
                // Sending photos one by one is refused above 9. For example, with 12 selected only
                // the ZIP option goes on to the presenter.
                if (selectedCount > 9) {
                    showToast("");
                } else {
                    mPresenter.shareSeparately(files1);
                }
            }

            @Override
            public void onZipShareClick() {
                showZipDialog(files1);
            }
        });
        sharePopup.showPopupWindow();
    }

    private void showZipDialog(List<ImageInfo> files) {
        // The suggested name is "Zip-" plus the current time formatted by DateFormatUtils; the
        // user can edit it before confirming.
        String defaultName = "Zip-" + DateFormatUtils.formatDateTime(System.currentTimeMillis());
        if (zipDialog == null) {
            zipDialog = new RenameDialog(mActivity, "", "", "", "");
        }
        zipDialog.getInputEdit().setText(defaultName);
        zipDialog.setOnDialogClickListener(new RenameDialog.OnRenameClickListener() {
            @Override
            public void onLeftClick() {
                zipDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // The name is trimmed, and a blank result keeps the dialog open with a toast
                // instead of sharing.
                String zipName = zipDialog.getInputEdit().getTrimmedString();
                if (TextUtils.isEmpty(zipName)) {
                    showToast("文件名不能为空");
                    return;
                }
                zipDialog.dismiss();
                mPresenter.shareAsZip(files, zipName);
            }
        });
        zipDialog.show();
    }

    /**
     * 更新滚动条位置
     */
    private void updateScrollbar() {
        // Maps scroll position onto the thumb's track. For example, with range 10000, extent 2000,
        // offset 4000 and a 200 px thumb, the track is 1800, so Y = 1800 / 8000 × 4000 = 900.
        int scrollRange = recyclerView.computeVerticalScrollRange();
        int scrollExtent = recyclerView.computeVerticalScrollExtent();
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        int trackLength = scrollExtent - scrollbarIcon.getHeight();
        scrollbarIcon.setY(trackLength * 1.0f / (scrollRange - scrollExtent) * scrollOffset);
    }

    /**
     * 按滚动条拖动距离滚动列表，距离较大时直接跳转
     */
    private void scrollListByDelta(float dy) {
        // Skipped while the list is in a layout pass, so no scroll is requested in the middle of
        // that pass.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int scrollRange = recyclerView.computeVerticalScrollRange();
        int scrollExtent = recyclerView.computeVerticalScrollExtent();
        // Inverse of updateScrollbar: thumb pixels times (range − extent) / (extent − thumb
        // height). With the numbers there, a 45 px drag gives 8000 / 1800 × 45 = 200 px of list.
        int scrollDistance = (int) ((scrollRange - scrollExtent) * 1.0f
                / (scrollExtent - scrollbarIcon.getHeight()) * dy);
        try {
            // Converts pixels to items: distance × 4 columns / the adapter's thumb size. With a
            // thumb size of 250, 200 px gives 3, which is under 40, so the list scrolls smoothly.
            // At 40 items or more it jumps from the first visible position instead.
            int itemOffset = scrollDistance * 4 / adapter.getThumbSize();
            if (Math.abs(itemOffset) < 40) {
                recyclerView.scrollBy(0, scrollDistance);
            } else {
                int firstPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstPosition + itemOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both dialogs are created once, and their listeners are set again on every call. Cancelling
     * the open-VIP dialog opens the VIP guide dialog as a second offer.
     */
    private void showRecoverAdDialog(String msg, int type) {
        if (openVipDialog == null) {
            openVipDialog = new OpenVipDialog(mActivity, vipSource);
        }
        if (vipGuideDialog == null) {
            vipGuideDialog = new VipGuideDialog(mActivity);
        }

        vipGuideDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                // A blank membership URL does nothing; otherwise it is opened with an ACTION_VIEW
                // intent.
                String vipComboUrl = SchemeUrls.vipComboUrl(vipSource);
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // For the two video ad types stored in preferences, a loading dialog is shown and
                // dismissed 5 seconds later; other types do nothing here.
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
                // Users who are not logged in get a toast and the login URL. Logged-in users have
                // the experience-VIP flag and the current time recorded before the app store
                // opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                    startActivity(intent);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppHelper.openAppStore(mActivity);
                }
            }

            @Override
            public void cancel() {

            }
        }, type, "recover_photo");

        openVipDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String vipComboUrl = SchemeUrls.vipComboUrl(vipSource);
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                vipGuideDialog.show();
            }
        });

        openVipDialog.setContent(msg);
        openVipDialog.show();

    }

    /**
     * Unlike showRecoverAdDialog, the listener is attached only when the dialog is first created;
     * later calls only change the message.
     */
    private void showVipAdDialog(String msg) {
        if (maxNumVipDialog == null) {
            maxNumVipDialog = new MaxNumVipDialog(this);
            maxNumVipDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String vipComboUrl = SchemeUrls.vipComboUrl(vipSource);
                    if (TextUtils.isEmpty(vipComboUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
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
                        }, 5000);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_photo");
        }

        maxNumVipDialog.setContent(msg);
        maxNumVipDialog.show();
    }

    /**
     * 处理选中文件的恢复、删除、分享动作
     */
    @Override
    public void handleOperation(List<ImageInfo> files1, int action) {
        // Action codes match onClick: 3 shares, 2 deletes, and any other value (1 from the recover
        // buttons) recovers. Each branch starts with an empty-selection toast.
        if (action == 3) { // 分享
            if (ListUtils.isNullOrEmpty(files1)) {
                showToast("请先选择需要分享的照片");
                return;
            }
            // 只有一张单张分享，多张选择分享方式
            if (files1.size() == 1) {
                mPresenter.shareImage(files1.get(0));
            } else {
                showShareDialog(files1);
            }
            return;
        }
        if (action == 2) { // 删除
            if (ListUtils.isNullOrEmpty(files1)) {
                showToast("请先选择需要删除的照片");
                return;
            }
            // Non-members outside check mode, when delete ads are on and their free delete count
            // is 0 or less, get the VIP dialog of type 16 instead of the delete confirmation.
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete()
                        && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showRecoverAdDialog("", 16);
                } else {
                    showDeleteDialog(files1);
                }
            } else {
                showDeleteDialog(files1);
            }
        } else { // 恢复
            if (ListUtils.isNullOrEmpty(files1)) {
                showToast("" + countPrefix + "");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                // Recovering more than the per-ad free export number shows the VIP quota dialog.
                // For example, with a limit of 3, selecting 5 photos shows the dialog and
                // selecting 3 goes to the confirmation.
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover()
                        && files1.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showVipAdDialog("您当前最多可免费" + countPrefix
                            + SimplifyUtil.getOneWatchAdFreeExportNum() + "");
                } else {
                    showRecoverDialog(files1);
                }
            } else {
                showRecoverDialog(files1);
            }
        }
    }

    /**
     * 弹出VIP引导弹窗
     */
    @Override
    public void showVipDialog(String msg, int type) {
        showRecoverAdDialog(msg, type);
    }

    /**
     * 在列表顶部插入图片
     */
    @Override
    public void addImage(ImageInfo imageItem) {
        // Inserts directly into the view model's list and notifies position 0, so the adapter must
        // be displaying that same list object for the notification to line up.
        scanViewModel.getImages().add(0, imageItem);
        adapter.notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
    }

    /**
     * 恢复成功：清空选中状态并提示结果
     */
    @Override
    public void onRecoverSuccess(int recoveredCount) {
        // Clears the select-all flag and the counter, then unsets each selected item one by one,
        // notifying only the rows that changed.
        String selectTitle = "" + countPrefix + recoveredCount + "";
        if (rightView.getText().toString().equals("")) {
            rightView.setText("");
        }
        allSelected = false;
        setSelectedCount(0);
        for (int i = 0; i < adapter.getData().size(); i++) {
            ImageInfo mediaInfo = adapter.getData().get(i);
            if (mediaInfo != null && mediaInfo.isSelect()){
                mediaInfo.setSelect(false);
                adapter.notifyItemChanged(i);
            }
        }
        // In check mode, one free recovery use is recorded before the result is shown.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 1, selectTitle, "recover_success_recover", recoveredCount, praiseDialog);
    }

    /**
     * 图片选中回调（同步选中数量）
     */
    @Override
    public void onImageSelected(ImageInfo file, int position) {
        // Ignores its arguments and has the presenter count selections over the whole adapter
        // list; showFilterResult and the select-all toggle call it with null and 0 for that
        // reason.
        mPresenter.countSelected(adapter.getData());
    }

    /**
     * 点击图片打开预览
     */
    @Override
    public void onImageDeselected(ImageInfo file, int position) {
        // Opens the preview for the tapped photo, passing the item as JSON and whether it lies
        // inside the free range. For example, with freeNum 3, position 2 is free and position 3 is
        // not.
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", scanType);
        bundle.putString("imageInfo", GsonUtils.toJson(file));
        bundle.putBoolean("key_is_free", position < freeNum);
        startActivity(PhotoPreviewNewActivity.class, bundle);
    }

    /**
     * 底部选择数量显示与按钮禁用态
     */
    @Override
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        // Zero or fewer means nothing is selected: both count labels are hidden and the recover,
        // share and delete controls switch to their unselected colours and images.
        if (selectedCount <= 0) {
            selectNumView.setText("");
            selectNumView.setVisibility(View.GONE);
            selectNumView2.setVisibility(View.GONE);
            recoverView.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverView2.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            shareBottomIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            shareView.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteBottomIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            deleteView.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectNumView.setVisibility(View.VISIBLE);
            selectNumView2.setVisibility(View.VISIBLE);
            recoverView.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverView2.setTextColor(getResources().getColor(R.color.text_rec_s));
            // Both bottom bars show the same "(n)" count.
            selectNumView.setText("(" + selectedCount + ")");
            selectNumView2.setText("(" + selectedCount + ")");

            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);

            shareView.setTextColor(getResources().getColor(R.color.text_gray_333333));
            shareBottomIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);

            deleteView.setTextColor(getResources().getColor(R.color.text_gray_333333));
            deleteBottomIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        }
    }

    /**
     * 提示免费恢复数量上限
     */
    @Override
    public void showFreeLimit(int limit) {
        // The presenter reports the free limit, and the VIP quota dialog shows it after
        // countPrefix.
        showVipAdDialog("您当前最多可免费" + countPrefix + limit + "");
    }

    /**
     * 显示加载弹窗（筛选中）
     */
    @Override
    public void showFilterDialog() {
        if (filterDialog == null) {
            View loadingView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);

            AlertDialog.Builder loadingBuilder = new AlertDialog.Builder(this);
            loadingBuilder.setView(loadingView);

            filterDialog = loadingBuilder.create();
            // An empty ColorDrawable makes the window background transparent so only the inflated
            // loading layout is visible; cancelable is off so back cannot dismiss it.
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    /**
     * 关闭加载弹窗（筛选中）
     */
    @Override
    public void dismissFilterDialog() {
        Dialog filterDialog = this.filterDialog;
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    /**
     * 显示删除确认弹窗
     */
    @Override
    public void confirmDelete(List<ImageInfo> imageInfos) {
        showDeleteDialog(imageInfos);
    }

    /**
     * 显示恢复确认弹窗
     */
    @Override
    public void confirmRecover(List<ImageInfo> imageInfos) {
        showRecoverDialog(imageInfos);
    }

    /**
     * 会员状态下取消免费条目标记
     */
    @Override
    public void refreshList() {
        // Free-item marks are removed only for members; for everyone else this call changes
        // nothing.
        if (SimplifyUtil.checkIsGoh()) {
            resetFreeState();
        }

    }

    /**
     * 筛选按钮新手引导
     */
    @Override
    public void refreshView() {
        // alwaysShow makes the guide appear on every call, and the first-show preference is then
        // set to 0, the same write that showGuideDialog performs.
        NewbieGuide.with(this).setLabel("guide1").alwaysShow(true)
                .addGuidePage(GuidePage.newInstance().addHighLight(filterView)
                        .setLayoutRes(R.layout.view_guide_filter, new int[0]))
                .show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    /**
     * 反馈成功提示
     */
    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * 记录扫描文件总数
     */
    @Override
    public void setScanTotal(int progress) {
        // Kept for the percentage calculation in the CHANGE branch of ScanStateListener.
        totalCount = progress;
        String progressLog = "total:" + totalCount;
    }

    /**
     * 分享选中图片：单张直接分享，多张选择分享方式
     */
    @Override
    public void shareImages(List<ImageInfo> imageInfos) {
        // Assumes a non-empty list: one photo goes straight to the presenter, and more go through
        // the share-way popup.
        if (imageInfos.size() == 1) {
            mPresenter.shareImage(imageInfos.get(0));
        } else {
            showShareDialog(imageInfos);
        }
    }

    /**
     * 删除成功：移除条目并刷新数量
     */
    @Override
    public void onImagesDeleted(List<ImageInfo> imageInfos) {
        // Removes each deleted item from the adapter, refreshes both count views and recounts the
        // selection before showing the result dialog.
        String deletedText = "" + imageInfos.size() + "";
        for (ImageInfo info : imageInfos) {
            adapter.remove(info);
        }
        picNumView.setText("" + adapter.getData().size());
        picNumView1.setText("" + adapter.getData().size());
        mPresenter.countSelected(adapter.getData());
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 1, deletedText, "recover_success_delete_files", imageInfos.size(), praiseDialog);
    }

    /**
     * 展示筛选结果
     */
    @Override
    public void showFilterResult(List<ImageInfo> imageInfos) {
        // Free marks come back only when sort, time, size and source are all at their defaults;
        // formatFilter is not checked, so a JPG-only filter keeps the marks. Any other filter
        // clears them, since positions no longer match the scan order.
        if (sortType == -1 && allTimeSelected && minSize == 0L && maxSize == -1L && fromSource == 0) {
            restoreFreeNum();
        } else {
            resetFreeState();
        }
        // With no results the list is hidden and the empty view shown; otherwise the adapter
        // update is posted to run after the current layout work.
        if (ListUtils.isNullOrEmpty(imageInfos)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.setImageList(imageInfos);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            try {
                recyclerView.post(() -> adapter.setImageList(imageInfos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any filter result clears select-all and every selection, then recounts through
        // onImageSelected so the bottom bar greys out.
        allSelected = false;
        picNumView.setText("" + imageInfos.size());
        picNumView1.setText("" + imageInfos.size());
        rightView.setText("");
        scanViewModel.unselectAll();
        onImageSelected(null, 0);
    }

    /**
     * 全选状态切换后刷新列表
     */
    @Override
    public void updateSelectAll(List<ImageInfo> imageInfos) {
        // Toggles the flag first and then shows the list the presenter returned.
        allSelected = !allSelected;
        ImageRecoverAnim2Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setImageList(imageInfos);
        }
        if (allSelected) {
            rightView.setText("");
        } else {
            rightView.setText("");
        }
    }

    /**
     * 重置界面并在延时后开始扫描
     */
    @Override
    public void startScan() {
        // A null or empty path list is replaced by the external storage root so the scan always
        // has a starting directory.
        if (ListUtils.isNullOrEmpty(imagePaths)) {
            imagePaths = new ArrayList<>();
            imagePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        mPresenter.setScanPaths(imagePaths);

        // The UI is reset at once, while the actual scan starts 500 ms later through reloadScan.
        resetScanUi();

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadScan();
            }
        }, 500);
    }

    /**
     * 重新发起扫描
     */
    public void reloadScan() {
        // Shared by startScan and the rescan confirmation; the view model receives the current
        // paths right before it starts.
        showScanAnim();
        scanViewModel.setScanPaths(this.imagePaths);
        scanViewModel.startScan();
    }

    /**
     * 刷新图片数量
     */
    @Override
    public void updatePicCount() {
        // Counts come from the adapter's current data, so after a filter they show the filtered
        // number.
        picNumView.setText("" + adapter.getData().size());
        picNumView1.setText("" + adapter.getData().size());
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void onFileSelected(FileSelectBean bean, int position) {
    }

    @Override
    public boolean isSelecting() {
        // Always false here.
        return false;
    }

    /**
     * Translates each scan state update into list, progress and animation changes; it runs on
     * every update because it is registered with observeForever.
     */
    public class ScanStateListener implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan result) {
            // A new scan clears the view model data and points the adapter at the now-empty list.
            if (result.getState() == ImageScan.ImageScanState.START_SCAN) { // 开始扫描 重置列表状态，数据清空
                scanViewModel.clearData();
                rescanView.setVisibility(View.GONE);
                scanStatusView.setText("");
                if (adapter != null) {
                    adapter.setImageList(scanViewModel.getImages());
                }
            } else if (result.getState() == ImageScan.ImageScanState.CHANGE) { // 扫描过程刷新列表
                // 列表数据填充
                List<ImageInfo> scannedList = scanViewModel.getImages();
                // imageList is replaced by the view model's list itself. The adapter update is
                // posted 200 ms later, while both count views change at once.
                imageList = scannedList;
                if (!ListUtils.isNullOrEmpty(scannedList)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    recyclerView.postDelayed(() -> adapter.setImageList(scannedList), 200);
                    picNumView.setText("" + scannedList.size());
                    picNumView1.setText("" + scannedList.size());

                    // 进度
                    int scanNumber = result.getCount();

                    if (totalCount != 0) {
                        // The percentage is held between 1 and 99 while scanning, so 100 appears
                        // only on END_SCAN. For example, 37 of 500 gives 7, 3 of 500 gives 0 and
                        // shows 1, and 500 of 500 shows 99.
                        int progress = scanNumber * 100 / totalCount;
                        if (progress == 0) progress = 1;
                        if(progress >= 100) progress=99;

                        progressView.setText(String.valueOf(progress));
                        progressView2.setText("" + progress + "%");
                        progressBar.setProgress(progress);
                    }
                }

            } else if (result.getState() == ImageScan.ImageScanState.END_SCAN) { // 扫描完成 更新状态
                scanStatusView.setText("");
                rightView.setText("");
                // Marks the scan finished, forces 100 %, shows the filter button and switches to
                // the finish animation.
                scanFinished = true;
                progressView.setText(String.valueOf(100));
                progressView2.setText("");
                filterView.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                // 停止扫描动画
                stopScanAnimAndShowFinish();
                // The result prompt appears only while the view model reports foreground. A
                // non-member outside check mode with completion ads on gets an ad event carrying
                // the count text; everyone else gets the result dialog.
                if (scanViewModel.isForeground()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        int num = adapter.getData().size();
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanDoneText + num + "", PhotoRecoverListOldActivity.this, tipText));
                    } else {
                        showGuideDialog();
                    }
                }

                // 扫描结果校验 无数据显示为空状态
                if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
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

            } else if (result.getState() == ImageScan.ImageScanState.CHECK) { // 扫描列表状态更新
                if (adapter != null) {
                    // Selection changes inside the view model are redrawn with a full refresh.
                    adapter.notifyDataSetChanged();
                }
            } else if (result.getState() == ImageScan.ImageScanState.STOP) { //停止扫描
                // Stopping shows the same result prompt as END_SCAN but leaves scanFinished and
                // progress unchanged; the stop button in onClick sets scanFinished itself.
                filterView.setVisibility(View.VISIBLE);
                int num = adapter.getData().size();
                if (scanViewModel.isForeground()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        EventBus.getInstance().post(new ShowScanResultAdEvent(15, scanDoneText + num + "", PhotoRecoverListOldActivity.this, tipText));
                    } else {
                        showGuideDialog();
                    }
                }
                stopScanAnimAndShowFinish();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_photo_list_old;
    }

    @Override
    public void initEventAndData() {
        // Views must exist before the view model is observed, because observeForever can deliver
        // the current state to the listener at once, and the listener touches the adapter and
        // views.
        bindViews();
        initScanViewModel();
    }


    @Override
    public void initToolbar() {
        // Posts the completion-ad setup event only when completion ads apply to this user.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
            EventBus.getInstance().post(new InitScanResultAdEvent(15, this));
        }
        StatusBarUtil.setTranslucent(this);
        // The bundle is read before the status bar style is set, because darkStatus comes from it.
        getBundleData();
        changStatusDark(darkStatus);
        if (!SimplifyUtil.checkIsGoh()) {
            EventBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    @Override
    public void inject() {
        // The presenter is created only once, even if inject is called again.
        if (mPresenter == null) {
            mPresenter = new PhotoRecoverPresenter();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // now is captured once so each range is built from a single instant. Only checked events
        // act, so the unchecks from selectExclusive do nothing.
        long now = System.currentTimeMillis();
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.ck_sort) {
                selectExclusive(sortBox, sortBoxes);
                sortType = -1;
            } else if (id == R.id.ck_l2s) {
                selectExclusive(sortL2sBox, sortBoxes);
                sortType = 0;
            } else if (id == R.id.ck_s2l) {
                selectExclusive(sortS2lBox, sortBoxes);
                sortType = 1;
            } else if (id == R.id.ck_time_l2s) {
                selectExclusive(timeL2sBox, sortBoxes);
                sortType = 2;
            } else if (id == R.id.ck_time_s2l) {
                selectExclusive(timeS2lBox, sortBoxes);
                sortType = 3;
            } else if (id == R.id.ck_time_all) {
                selectExclusive(timeAllBox, timeBoxes);
                timeLayout.setVisibility(View.GONE);
                startTime = 0L;
                endTime = now;
                allTimeSelected = true;
            } else if (id == R.id.ck_time_7) { // 7天内
                selectExclusive(time7Box, timeBoxes);
                timeLayout.setVisibility(View.GONE);
                // 604800000 ms is 7 days, so this range runs from 7 days ago up to now.
                startTime = now - 604800000L;
                endTime = now;
                allTimeSelected = false;
            } else if (id == R.id.ck_time_30) { // 7~30天
                selectExclusive(time30Box, timeBoxes);
                timeLayout.setVisibility(View.GONE);
                // 2592000000 ms is 30 days, so this range runs from 30 days ago up to 7 days ago.
                startTime = now - 2592000000L;
                endTime = now - 604800000L;
                allTimeSelected = false;
            } else if (id == R.id.ck_time_over_30) { // 30天以前
                timeLayout.setVisibility(View.GONE);
                selectExclusive(timeOver30Box, timeBoxes);
                // Everything from the epoch up to 30 days ago.
                startTime = 0L;
                endTime = now - 2592000000L;
                allTimeSelected = false;
            } else if (id == R.id.ck_time_diy) {
                // 自定义时间：等待选择时间后再确认筛选
                selectExclusive(timeDiyBox, timeBoxes);
                timeLayout.setVisibility(View.VISIBLE);
                startTimeView.setText("");
                endTimeView.setText("");
                startTime = 0L;
                endTime = System.currentTimeMillis();
                allTimeSelected = false;
                return;
            } else if (id == R.id.ck_size_all) {
                selectExclusive(sizeAllBox, sizeBoxes);
                minSize = 0L;
                maxSize = -1L;
            } else if (id == R.id.ck_size_10k) {
                selectExclusive(size10kBox, sizeBoxes);
                minSize = 0L;
                // Size bands in bytes: 10240 is 10 KiB, 102400 is 100 KiB and 1048576 is 1 MiB; -1
                // as the maximum means no upper bound.
                maxSize = 10240L;
            } else if (id == R.id.ck_size_100k) {
                selectExclusive(size100kBox, sizeBoxes);
                minSize = 10240L;
                maxSize = 102400L;
            } else if (id == R.id.ck_size_1m) {
                selectExclusive(size1mBox, sizeBoxes);
                minSize = 102400L;
                maxSize = 1048576L;
            } else if (id == R.id.ck_size_over_1m) {
                selectExclusive(sizeOver1mBox, sizeBoxes);
                minSize = 1048576L;
                maxSize = -1L;
            } else if (id == R.id.ck_format_all) {
                selectExclusive(formatAllBox, formatBoxes);
                formatFilter = "";
            } else if (id == R.id.ck_format_jpg) {
                selectExclusive(formatJpgBox, formatBoxes);
                formatFilter = "jpg";
            } else if (id == R.id.ck_format_png) {
                selectExclusive(formatPngBox, formatBoxes);
                formatFilter = "png";
            } else if (id == R.id.ck_from_all) {
                selectExclusive(fromAllBox, fromBoxes);
                fromSource = 0;
            } else if (id == R.id.ck_from_wx) {
                selectExclusive(fromWxBox, fromBoxes);
                fromSource = 1;
            } else if (id == R.id.ck_from_qq) {
                selectExclusive(fromQqBox, fromBoxes);
                fromSource = 2;
            } else if (id == R.id.ck_from_other) {
                selectExclusive(fromOtherBox, fromBoxes);
                fromSource = 3;
            } else if (id == R.id.ck_from_cache) {
                selectExclusive(fromCacheBox, fromBoxes);
                fromSource = 4;
            }
            // Every checked option filters at once and closes the drawer. selectDefaultFilters can
            // fire this several times, once for each group whose default box was not already
            // checked.
            applyFilter();
        }
    }

    @Override
    public void onDestroy() {
        // The observer must be removed by hand because observeForever does not stop when the
        // activity is destroyed.
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.release();
        super.onDestroy();
    }

    /**
     * 拦截返回键并展示退出确认
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key's down event opens the exit confirmation instead of being passed to super.
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * 重新读取传入参数
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so getIntent in getBundleData and restoreFreeNum sees the new
        // extras; views and the running scan are left as they are.
        setIntent(intent);
        getBundleData();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        // The drawer panel has a listener, so it is clickable and takes taps itself; nothing else
        // happens.
        if (v.getId() == R.id.ll_setting) {
        } else if (v.getId() == R.id.tv_starttime) {
            TimePickerView startPicker = new TimePickerBuilder(PhotoRecoverListOldActivity.this, (date1, v1) -> {

                // The start date is moved to the start of its day and rejected if it falls after
                // the current endTime.
                long start = AppHelper.getDayStart(date1);
                if (start > endTime) {
                    showToast("请选择正确的最晚时间");
                    return;
                }
                startTimeView.setText(DateFormatUtil.formatDate(date1.getTime()));
                startTime = AppHelper.getDayStart(date1);

            }).build();
            startPicker.show();
        } else if (v.getId() == R.id.tv_endtime) {
            TimePickerView endPicker = new TimePickerBuilder(PhotoRecoverListOldActivity.this, (date1, v1) -> {

                // The raw picked time is checked against startTime, but the stored endTime is the
                // end of that day, so a range covering a single day is allowed.
                long end = date1.getTime();
                if (end < startTime) {
                    showToast("请选择正确的最晚时间");
                    return;
                }
                endTimeView.setText(DateFormatUtil.formatDate(date1.getTime()));
                endTime = AppHelper.getDayEnd(date1);

            }).build();
            endPicker.show();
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
        } else if (v.getId() == R.id.tv_right) { // 扫描中点击停止，扫描完成后点击全选
            if (!scanFinished) {
                stopScanAnimAndShowFinish();
                filterView.setVisibility(View.VISIBLE);
                scanStatusView.setText("");
                scanViewModel.stopScan();
                rightView.setText("");
                rescanView.setVisibility(View.VISIBLE);
                scanFinished = true;
                return;
            }
            if (ListUtils.isNullOrEmpty(adapter.getData())) {
                showToast("");
                return;
            }

            // After the scan, the button toggles select-all in the view model and recounts; an
            // empty list shows a toast instead.
            allSelected = !allSelected;
            if (allSelected) {
                rightView.setText("");
                scanViewModel.selectAll();
                onImageSelected(null, 0);
            } else {
                rightView.setText("");
                scanViewModel.unselectAll();
                onImageSelected(null, 0);
            }
        } else if (v.getId() == R.id.tv_rescan) {
            showRescanDialog();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) { //点击恢复
            // The operation codes 1, 3 and 2 go to checkOperation along with freeNum; vipSource is
            // cleared first so a later VIP dialog builds its URL without a stale source.
            vipSource = "";
            mPresenter.checkOperation(adapter.getData(), 1, freeNum);
        } else if (v.getId() == R.id.ll_share) {
            vipSource = "";
            mPresenter.checkOperation(adapter.getData(), 3, freeNum);
        } else if (v.getId() == R.id.ll_delete) {
            vipSource = "";
            mPresenter.checkOperation(adapter.getData(), 2, freeNum);
        } else if (v.getId() == R.id.tv_filter) {
            // The drawer opens only when the scan found images. With "all" time checked, endTime
            // moves to now so newly dated files stay inside the range.
            if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("");
                return;
            }
            drawerLayout.openDrawer(Gravity.END);
            if (timeAllBox.isChecked()) {
                endTime = System.currentTimeMillis();
            }
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.tv_go_vip) {
            // Opens the membership page with the current vipSource.
            SchemeNavigator.openVipCombo(PhotoRecoverListOldActivity.this, vipSource);
        } else if (v.getId() == R.id.iv_hit_close) {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示退出确认
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new BaseDialog(mActivity,
                    "退出后再次进入需重新扫描，确认退出吗？", "", "");
        }
        exitDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                exitDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                exitDialog.dismiss();
                // Non-members outside check mode get an ad event on exit: type 6 for sourceType 1,
                // type 8 for sourceType 3, and type 7 otherwise.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (sourceType == 1) {
                        EventBus.getInstance().post(new ShowAdEvent(6, "recover_photo"));
                    } else if(sourceType==3){
                        EventBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    }else {
                        EventBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    }
                }
                // Observation and the scan are stopped before finish so no further updates reach
                // this activity's views.
                stopObserveScan();
                finish();
            }
        });

        exitDialog.show();
    }

    /**
     * 扫描完成结果弹窗，关闭后首次使用时展示筛选引导
     */
    private void showGuideDialog() {
        // Built once; confirming shows the filter guide only while the first-show flag is set,
        // then writes 0 so it does not appear again.
        if (scanResultDialog == null) {
            scanResultDialog = new RecoverSuccessDialog(this);
            scanResultDialog.setOnConfirmListener(new RecoverSuccessDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) {
                        NewbieGuide.with(PhotoRecoverListOldActivity.this).setLabel("guide1").alwaysShow(true)
                                .addGuidePage(GuidePage.newInstance().addHighLight(filterView)
                                        .setLayoutRes(R.layout.view_guide_filter, new int[0]))
                                .show();
                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }
                }
            });
        }
        // The count is the adapter's current size, and the dialog cannot be cancelled, so only its
        // confirm button closes it.
        int size = adapter.getData().size();
        scanResultDialog.setContentText(scanDoneText + size + "");
        scanResultDialog.setHitText(tipText);
        scanResultDialog.setCancelable(false);
        scanResultDialog.show();
    }

    /**
     * 创建并监听扫描数据
     */
    private void initScanViewModel() {
        scanListener = new ScanStateListener();
        // The factory gets the application from AppHolder, and the provider is scoped to this
        // activity.
        viewModelProvider = ViewModelProviders.of(this, new ScanViewModel.RecoverViewModelFactory(AppHolder.getApplication()));
        scanViewModel = viewModelProvider.get(ScanViewModel.class);
        scanViewModel.getScanState().observeForever(scanListener);
        // File type is set before init(); the presenter is initialised only after the view model
        // exists.
        scanViewModel.setFileType(fileType);
        scanViewModel.init();
        this.mPresenter.init();
    }

    /**
     * 停止监听扫描数据
     */
    private void stopObserveScan() {
        // Removes the observer first so the stop does not post a STOP update to a finishing
        // screen.
        scanViewModel.getScanState().removeObserver(scanListener);
        scanViewModel.stopScan();
    }

    /**
     * 默认筛选条件初始化
     */
    private void selectDefaultFilters() {
        // Checking each group's default box runs through onCheckedChanged, which resets the
        // matching filter fields and reapplies the filter.
        sortBox.setChecked(true);
        timeAllBox.setChecked(true);
        sizeAllBox.setChecked(true);
        formatAllBox.setChecked(true);
        fromAllBox.setChecked(true);
    }

    /**
     * 应用筛选条件并触发筛选
     */
    private void applyFilter() {
        // Always filters the full scanned list from the view model, so filters replace each other
        // rather than stacking. A loading view is shown first.
        drawerLayout.closeDrawers();
        showLoading();
        mPresenter.filter(scanViewModel.getImages(), sortType, startTime, endTime, minSize, maxSize, formatFilter, sortByTime, includeUnknown, fromSource);
    }

    /**
     * 读取intent参数
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast: a missing key yields null, which startScan later replaces with the
            // storage root.
            this.imagePaths = (List<String>) bundle.getSerializable("key_for_paths");
            this.titleText = bundle.getString("key_title");
            scanType = bundle.getInt("key_type", 0);
            darkStatus = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            showFrom = bundle.getBoolean("key_show_from", true);
            fileType = bundle.getInt("key_file_type", 0);
            freeNum = bundle.getInt("key_free_num", 0);
            // When scanType is 0, countPrefix is cleared.
            if (scanType == 0){
                countPrefix = "";
            }
        }
    }

    /**
     * This shorter form leaves out file type and free count, so the receiving screen reads
     * fileType 0 and freeNum 0.
     */
    public static Bundle getBundle(List<String> paths, String title, int type, boolean isDark, boolean showFrom, int sourceType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) paths);
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putBoolean("key_for_dark", isDark);
        bundle.putBoolean("key_show_from", showFrom);
        bundle.putInt("key_source_type", sourceType);
        return bundle;
    }

    /**
     * Full form: it also carries fileType, which the view model receives, and freeNum, which sets
     * the free range and the hint banner.
     */
    public static Bundle getBundle(List<String> paths, String title, int type, boolean isDark, boolean showFrom, int sourceType, int fileType, int freeNum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) paths);
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putBoolean("key_for_dark", isDark);
        bundle.putBoolean("key_show_from", showFrom);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_free_num", freeNum);
        return bundle;
    }

}

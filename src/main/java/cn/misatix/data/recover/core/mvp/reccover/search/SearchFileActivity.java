/*
 * Lets the user search a list of files passed in through the launch intent by name, select
 * matches, and then export or recover, share or delete them. Typing in the search box is debounced
 * and refills searchResults, which backs the adapter. Selection changes go to the presenter for a
 * recount, and showProgress uses that count to switch the screen between search mode and selection
 * mode. The recover and delete buttons hand the list to the presenter; its view callbacks apply
 * login and membership gates before confirmation dialogs call the presenter's export or delete.
 * The button text set in bindViews uses exportLabel, so initToolbar must already have read the
 * extras.
 */
package cn.misatix.data.recover.core.mvp.reccover.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSearchAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import com.xw.repo.XEditText;

import app.base.manager.EventBus;
import app.feedback.FeedbackDialog;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DeleteConfirmDialog;
import app.ui.dialog.GoAppStoreDialog;
import app.ui.dialog.MaxNumVipDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.PraiseDialog;
import app.ui.dialog.VipGuideDialog;
import app.util.AppHelper;
import app.util.KeyboardUtils2;
import app.util.ToastUtil;
import app.scheme.nav.SchemeUrls;
import app.recover.core.AppResources;
import app.recover.filetype.ScanPaths;
import scan.callback.ScanView;
import app.storage.media.FileOpenUtil;
import app.fileselect.FileSelectContract;
import app.fileselect.FileSelectPresenter;
import app.recover.dialog.AudioPreviewDialog;
import app.recover.dialog.RecoverSuccessDialog;
import app.picker.filter.RecoverResultNotifier;

import com.blankj.utilcode.util.FileUtils;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view, the adapter's selection listener and the click handler for the
 * bottom bar and the title buttons.
 */
public class SearchFileActivity extends BaseActivity<FileSelectPresenter> implements FileSelectContract.FileSelectView, ScanView, View.OnClickListener {
    // ======================== Key 常量 ========================
    public static final String KEY_ALL_LIST = "key_all_list";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_FILE_TYPE = "key_file_type";

    // ======================== UI 元素 ========================
    public RecyclerView recyclerView;
    public TextView rightText;
    public TextView leftText;
    public TextView selectNumText;
    public TextView recoverText;
    public TextView shareText;
    public TextView deleteText;
    public ImageView shareIcon;
    public ImageView deleteIcon;
    public LinearLayout bottomLayout;
    public LinearLayout recoverLayout;
    public LinearLayout searchInputLayout;

    // ======================== 搜索相关 ========================
    public Disposable searchSubscription;
    public XEditText searchEdit;
    public ImageView searchIcon;

    // ======================== 数据 ========================
    public FileSearchAdapter adapter;
    /**
     * Full set that every search scans; the intent list replaces it, and removeFiles drops deleted
     * entries so later searches no longer find them.
     */
    public List<FileSelectBean> allFiles = new ArrayList<>();
    /**
     * Refilled by filterByKeyword and given to the adapter; the select-all and reset loops index
     * it with adapter positions, so it must match the adapter's rows.
     */
    public List<FileSelectBean> searchResults = new ArrayList<>();
    public String exportLabel = "导出";       // 导出或恢复
    public String pageSource;
    public String fileTypeLabel = "音频";     // 根据fileType动态变化
    /**
     * Passed unchanged to exportOrRecoverFiles; only 0 switches exportLabel, and any other value
     * keeps the export wording.
     */
    public int recoverType = 1;               // 0=恢复, 1=导出
    /**
     * initToolbar maps 4 to audio, 3 to documents and 5 to archives; item clicks play audio for 4,
     * open documents for 3 and do nothing for 5.
     */
    public int fileType = 4;                  // 文件类型
    /**
     * Last count reported to showProgress; the delete dialog reads it for its text.
     */
    public int selectedCount;                 // 已选中数量
    /**
     * Source tag for the VIP dialogs; onClick rebuilds it for each action so the tag names
     * recover, share or delete.
     */
    public String eventTag = "引导弹框_" + fileTypeLabel + "查找列表_" + "导出";

    public boolean allSelected = false;
    /**
     * Set once a positive count reaches showProgress; cleared only by the left button, which
     * decides whether the right button cancels or toggles select-all.
     */
    public boolean selectionMode = false;

    // ======================== 对话框 ========================
    public OpenVipDialog commonDialog;
    public MaxNumVipDialog adFreeDialog;
    public VipGuideDialog experienceVipDialog;
    public DeleteConfirmDialog deleteDialog;
    public BaseDialog selectDeleteDialog;
    public RecoverSuccessDialog tipDialog;
    public GoAppStoreDialog vipDialog;
    public PraiseDialog ratingDialog;
    public FeedbackDialog feedbackDialog;

    // ======================== 空白区域点击收起键盘 ========================
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only presses are checked, and the event always goes on to super, so taps still reach the
        // views after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils2.isTouchOutsideEditText(v, ev)) {
                KeyboardUtils2.hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_search_file;
    }

    @Override
    public void initEventAndData() {
        bindViews();
    }

    @Override
    public void initToolbar() {
        // Missing keys keep the field defaults, which are audio and export.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(KEY_ALL_LIST)) {
            allFiles = bundle.getParcelableArrayList(KEY_ALL_LIST);
        }
        if (bundle != null && bundle.containsKey(KEY_TYPE)) {
            recoverType = bundle.getInt(KEY_TYPE);
        }
        if (bundle != null && bundle.containsKey(KEY_FILE_TYPE)) {
            fileType = bundle.getInt(KEY_FILE_TYPE);
        }
        // A fileType other than 3, 4 or 5 keeps the audio label and leaves pageSource null.
        if (fileType == 4) {
            fileTypeLabel = "音频";
            pageSource = "recover_audio";
        } else if (fileType == 3) {
            fileTypeLabel = "文档";
            pageSource = "recover_doc";
        } else if (fileType == 5) {
            fileTypeLabel = "压缩包";
            pageSource = "RECOVER_zip";
        }
        if (recoverType == 0) {
            exportLabel = "恢复";
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FileSelectPresenter();
        }
    }

    private void bindViews() {
        recyclerView = findViewById(AppResources.IdRes.recycler_search_view);
        searchEdit = findViewById(AppResources.IdRes.searchstock_edit);
        searchIcon = findViewById(AppResources.IdRes.iv_search_two);
        searchInputLayout = findViewById(AppResources.IdRes.ll_searchstock_inlayout);
        shareIcon = findViewById(AppResources.IdRes.iv_search_bottom_share);
        deleteIcon = findViewById(AppResources.IdRes.iv_search_bottom_delete);
        shareText = findViewById(AppResources.IdRes.tv_search_share);
        deleteText = findViewById(AppResources.IdRes.tv_search_delete);
        recoverLayout = findViewById(AppResources.IdRes.ll_search_recover);
        bottomLayout = findViewById(AppResources.IdRes.ll_search_bottom);

        // 初始化状态
        bottomLayout.setVisibility(View.GONE);
        recoverText = findViewById(AppResources.IdRes.tv_search_recover);
        recoverText.setText("立即" + exportLabel);
        rightText = findViewById(AppResources.IdRes.tv_search_right);
        leftText = findViewById(AppResources.IdRes.tv_search_left);
        selectNumText = findViewById(AppResources.IdRes.tv_search_selec_num);
        // Share and delete start grey, the same look showProgress(0) sets.
        shareText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));

        // 绑定点击事件
        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_search_share).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_search_delete).setOnClickListener(this);
        recoverLayout.setOnClickListener(this);

        // 初始化搜索框焦点和观察者
        focusSearchInput();
        bindSearchObservable();

        // 初始化列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileSearchAdapter();
        // The selection callbacks further down all answer by asking the presenter to recount the
        // adapter data.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The list starts empty, so no rows show until a keyword is typed.
        adapter.setNewData(searchResults);

        // 列表项点击：音频点击试听，文档点击打开
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FileSelectBean bean = (FileSelectBean) adapter.getItem(position);
            if (fileType == 4) {
                // An audio file whose absolute path contains any entry of ScanPaths.WECHAT_PATHS
                // is flagged; the loop has no break, so the flag only says whether at least one
                // entry matched.
                List<String> amrPaths = new ArrayList<>(Arrays.asList(ScanPaths.WECHAT_PATHS));
                boolean isEncrypted = false;
                for (String path : amrPaths) {
                    if (bean.getFile().getAbsolutePath().contains(path)) {
                        isEncrypted = true;
                    }
                }
                // AMR格式且位于加密目录的文件，不可播放
                if (FileUtils.getFileExtension(bean.getFile().getAbsolutePath()).toUpperCase().equals("AMR") && isEncrypted) {
                    ToastUtil.show("该音频已加密，不能播放");
                } else {
                    openFile(bean.getFile());
                }
            } else if (fileType == 3) {
                FileOpenUtil.openDocument(this, bean.getFile());
            }
        });

        // 评分弹窗
        ratingDialog = new PraiseDialog(this);
        ratingDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float v) {
                // A rating of 0 keeps the dialog open with a toast; ratings above 0 up to 4 (for
                // example 3.5) open feedback; higher ratings such as 5 open the app-store dialog.
                // Both target dialogs are created later in this method, but they are read only
                // when the user rates, so they exist by then.
                if (v == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (v <= 4.0 && v > 0) {
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismiss();
                    vipDialog.show();
                }
            }

            @Override
            public void cancel() {}
        });

        // 好评弹窗
        vipDialog = new GoAppStoreDialog(this);
        vipDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void cancel() {}
        });

        // 反馈弹窗
        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("意见反馈");
        feedbackDialog.setOnDialogClickListener((input, type) -> {
            // Empty input returns before dismiss, so the dialog stays open for another try.
            if (TextUtils.isEmpty(input)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(type, input);
        });
    }

    @Override
    public void onClick(View v) {
        // isFastRepeatClick drops rapid repeat taps, so a double tap cannot start two recoveries
        // or shares.
        if (isFastRepeatClick()) return;

        if (v.getId() == AppResources.IdRes.ll_search_recover) {
            // 导出/恢复按钮
            eventTag = "引导弹框_" + fileTypeLabel + "查找列表_" + "导出";
            checkRecoverPermission();
        } else if (v.getId() == AppResources.IdRes.tv_search_right) {
            // 右侧按钮：取消 / 全选 / 全不选
            if (!selectionMode) {
                finish();
            } else {
                // Each press flips allSelected; only rows whose state changes are redrawn.
                allSelected = !allSelected;
                if (allSelected) {
                    // 全选
                    rightText.setText("全不选");
                    for (int i = 0; i < searchResults.size(); i++) {
                        FileSelectBean bean = searchResults.get(i);
                        if (bean != null && !bean.isSelected()) {
                            bean.setSelected(true);
                            adapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    // 全不选
                    rightText.setText("全选");
                    for (int i = 0; i < searchResults.size(); i++) {
                        FileSelectBean bean = searchResults.get(i);
                        if (bean != null && bean.isSelected()) {
                            bean.setSelected(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            // Asks the presenter to recount so that showProgress redraws the bar and the button
            // text for the new selection.
            onImageSelected(null, 0);
        } else if (v.getId() == AppResources.IdRes.tv_search_left) {
            // 左侧按钮：取消（退出选择模式并取消所有选择）
            selectionMode = false;
            allSelected = !allSelected;
            for (int i = 0; i < searchResults.size(); i++) {
                FileSelectBean bean = searchResults.get(i);
                if (bean != null && bean.isSelected()) {
                    bean.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
            showProgress(0);
        } else if (v.getId() == AppResources.IdRes.ll_search_share) {
            // 分享按钮
            eventTag = "引导弹框_" + fileTypeLabel + "查找列表_" + "分享";
            // Exactly one selected row is allowed: with 0 selected a prompt is shown, and with 2
            // or more a toast says only one can be shared.
            List<FileSelectBean> allData = adapter.getData();
            if (ListUtils.isNullOrEmpty(allData)) {
                showToast("暂无" + fileTypeLabel + "可分享");
                return;
            }
            List<FileSelectBean> selectedList = new ArrayList<>();
            for (int i = 0; i < allData.size(); i++) {
                if (allData.get(i) != null && allData.get(i).isSelected()) {
                    selectedList.add(allData.get(i));
                }
            }
            if (selectedList.size() == 0) {
                showToast("请先选中需要分享的" + fileTypeLabel + "（仅支持分享一个" + fileTypeLabel + "）");
                return;
            } else if (selectedList.size() != 1) {
                showToast("仅支持分享一个" + fileTypeLabel);
                return;
            }
            // Without login the scheme login page opens; an empty login URL makes the tap do
            // nothing.
            if (!SimplifyUtil.checkLogin()) {
                String url = SchemeUrls.loginUrl();
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showVipDialog("", 0);
                return;
            }
            // Sharing is posted as an event carrying this activity and the single file's path.
            EventBus.getInstance().post(new ShareFileEvent(this, selectedList.get(0).getFile().getPath()));
        } else if (v.getId() == AppResources.IdRes.ll_search_delete) {
            // 删除按钮
            eventTag = "引导弹框_" + fileTypeLabel + "查找列表_" + "删除";
            deleteSelected();
        }
    }

    /** 检查恢复权限 */
    private void checkRecoverPermission() {
        // When VIP is disabled every gate is skipped. Otherwise the order is: login, then the mode
        // flag with free recover uses left, then membership, then the ad-free export count. The
        // per-file limit is checked later in showFiles.
        if (!SchemeUrls.isVipEnabled()) {
            recoverSelected();
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            String url = SchemeUrls.loginUrl();
            if (TextUtils.isEmpty(url)) return;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            startActivity(intent);
        } else {
            int recoverNum = SimplifyAccountNumUtil.getRecoverFreeNum();
            if (SimplifyUtil.checkMode() && recoverNum > 0) {
                recoverSelected();
            } else if (SimplifyUtil.checkIsGoh()) {
                recoverSelected();
            } else {
                if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    recoverSelected();
                } else {
                    // Code 5 selects the recover variant of the guide dialog shown when the
                    // purchase dialog is cancelled.
                    showVipDialog("", 5);
                }
            }
        }
    }

    /** 删除选中文件 */
    private void deleteSelected() {
        // Every adapter row goes to the presenter, selected or not; this method applies no filter.
        List<FileSelectBean> allData = adapter.getData();
        if (ListUtils.isNullOrEmpty(allData)) {
            showToast("暂无" + fileTypeLabel + "可删除");
            return;
        }
        mPresenter.selectFiles(allData);
    }

    /** 恢复选中文件 */
    private void recoverSelected() {
        // Only an empty list is rejected here; the selection check happens in showFiles, whose
        // empty case shows the "select first" toast.
        if (ListUtils.isNullOrEmpty(searchResults)) {
            showToast("暂无" + fileTypeLabel + "可" + exportLabel);
            return;
        }
        mPresenter.filterSelected(searchResults);
    }

    /** 过滤搜索结果 */
    private void filterByKeyword() {
        // The list is cleared before branching, so an empty keyword also empties the adapter.
        // Matching is a case-sensitive substring test on the file name: "Rec" matches "Record.mp3"
        // but not "record.mp3".
        String keyword = searchEdit.getText().toString();
        searchResults.clear();

        if (TextUtils.isEmpty(keyword)) {
            bottomLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            adapter.setNewInstance(searchResults);
            searchIcon.setImageResource(AppResources.Drawable.ic_title_search_eidtext);
        } else {
            // The icon switches to its selected look only when the list goes from hidden to
            // visible, not on every keystroke.
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
                searchIcon.setImageResource(AppResources.Drawable.ic_title_search_eidtext_select);
            }
            // 根据文件名关键字过滤
            for (FileSelectBean bean : allFiles) {
                if (bean.getFile().getName().contains(keyword)) {
                    searchResults.add(bean);
                }
            }
            if (adapter != null) {
                // The adapter update is applied immediately, right after the shared list is
                // refilled.
                adapter.setNewData(searchResults);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** 搜索框默认获取焦点并弹出键盘 */
    private void focusSearchInput() {
        // bindViews calls this only after findViewById has run; the guard covers a layout without
        // the field.
        if (searchEdit == null) return;
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // The keyboard is shown 200 ms later on the UI thread.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(searchEdit);
                // Moves the cursor to the end of any text already in the box.
                searchEdit.setSelection(searchEdit.getText().length());
            }
        }, 200);
    }

    /** 绑定搜索框文本变化监听 */
    private void bindSearchObservable() {
        // The 100 ms debounce makes a quick burst of keystrokes run one filter for the final text.
        // The Disposable is kept so onDestroy can stop late events from touching views.
        searchSubscription = RxTextView.textChangeEvents(searchEdit)
                .debounce(100, TimeUnit.MILLISECONDS)
                .compose(RxUtils.<TextViewTextChangeEvent>rxSchedulerHelper())
                .subscribe(new Consumer<TextViewTextChangeEvent>() {
                    @Override
                    public void accept(TextViewTextChangeEvent event) throws Exception {
                        filterByKeyword();
                    }
                });
    }

    // ======================== FileSelectView 接口实现 ========================

    @Override
    public void closeProgressDialog() {}

    @Override
    public void showFiles(List<FileSelectBean> selectedFiles) {
        // A non-member gets the confirmation when the count is within the free export number, the
        // ad-free feature is off, or the mode flag is set. With a limit of 3, selecting 2
        // confirms, while selecting 5 shows the limit dialog with the number 3.
        if (ListUtils.isNullOrEmpty(selectedFiles)) {
            showToast("请先选择要" + exportLabel + "的" + fileTypeLabel);
            return;
        }
        if (selectedFiles == null || selectedFiles.size() <= 0) return;
        if (!SimplifyUtil.checkIsGoh()) {
            if (selectedFiles.size() <= SimplifyUtil.getOneWatchAdFreeExportNum()
                    || !SimplifyUtil.isShowAdFreeReorecover()
                    || SimplifyUtil.checkMode()) {
                showExportDialog(selectedFiles);
            } else {
                showAdFreeDialog("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
            }
        } else {
            showExportDialog(selectedFiles);
        }
    }

    @Override
    public void showEmptyState() {
        // Shows the thank-you toast used after feedback.
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void showProgress(int progress) {
        // progress is the selected count. At 0 or below, the bar goes grey; outside selection mode
        // the search box comes back, while in selection mode the right button reads "全选".
        if (progress <= 0) {
            selectNumText.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(AppResources.ColorRes.text_rec_n));
            recoverLayout.setBackgroundResource(AppResources.ShapeRes.shape_filter_bottom_confirm_n);
            shareIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_share_unselect);
            deleteIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_delete_unselect);
            shareText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));
            if (!selectionMode) {
                rightText.setText("取消");
                leftText.setVisibility(View.GONE);
                searchInputLayout.setVisibility(View.VISIBLE);
            } else {
                rightText.setText("全选");
            }
        } else {
            // A positive count enters selection mode and swaps the search box for the count, for
            // example "(3个)".
            selectNumText.setVisibility(View.VISIBLE);
            searchInputLayout.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(AppResources.ColorRes.text_rec_s));
            selectNumText.setText("(" + progress + "个)");
            recoverLayout.setBackgroundResource(AppResources.ShapeRes.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(getResources().getColor(AppResources.ColorRes.text_gray_333333));
            // Share turns active only when exactly one file is selected, which matches the
            // one-file rule in onClick.
            if (progress > 1) {
                // 多选时不能分享
                shareIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(AppResources.ColorRes.text_AEAEAE));
            } else {
                shareIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(AppResources.ColorRes.text_gray_333333));
            }
            deleteIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_delete_select);
            selectionMode = true;
            // Selecting every result, for example 4 of 4, sets allSelected so the right button
            // offers "全不选".
            if (progress == searchResults.size()) {
                allSelected = true;
            }
            bottomLayout.setVisibility(View.VISIBLE);
            if (!allSelected) {
                rightText.setText("全选");
            } else {
                rightText.setText("全不选");
            }
        }
        // Stored last so that showDeleteDialog can quote the count.
        selectedCount = progress;
    }

    @Override
    public void removeFiles(List<FileSelectBean> deletedFiles) {
        String tip = "成功删除" + deletedFiles.size() + "个" + fileTypeLabel;
        // The bar is reset before rows are removed. The adapter removes the deleted items from the
        // shared searchResults list, and they are also dropped from allFiles.
        showProgress(0);
        for (FileSelectBean bean : deletedFiles) {
            adapter.remove(bean);
            allFiles.remove(bean);
        }
    }

    // ======================== 列表选择回调 ========================

    @Override
    public void onImageSelected(ImageInfo image, int position) {
        // Both parameters are ignored, which lets onClick call this with null and 0 to force a
        // recount.
        mPresenter.countSelected(adapter.getData());
    }

    @Override
    public void onImageDeselected(ImageInfo image, int position) {}

    @Override
    public boolean isSelecting() {
        // Always reports that no selection is in progress to the adapter.
        return false;
    }

    @Override
    public void onFileSelected(FileSelectBean image, int position) {
        mPresenter.countSelected(adapter.getData());
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    // ======================== 对话框展示 ========================

    private void showExportDialog(List<FileSelectBean> selectedFiles) {
        String tip = "确认" + exportLabel + "选中" + fileTypeLabel + "吗？";
        // One dialog is reused; its text and listener are set again on every call, so confirm
        // always exports the list from this call rather than the first one.
        if (selectDeleteDialog == null) {
            selectDeleteDialog = new BaseDialog(mActivity, tip, "取消", "确认");
        }
        selectDeleteDialog.setContent(tip);
        selectDeleteDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                selectDeleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                selectDeleteDialog.dismiss();
                mPresenter.exportOrRecoverFiles(selectedFiles, recoverType);
            }
        });
        selectDeleteDialog.show();
    }

    private void showDeleteDialog(List<FileSelectBean> selectedFiles) {
        // The text quotes selectedCount from the last showProgress, not selectedFiles.size().
        String tip = "确认删除这" + selectedCount + "个" + fileTypeLabel + "吗？";
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(mActivity, tip, "取消", "确认");
        }
        deleteDialog.setContent(tip);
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

    private void showAdFreeDialog(String tip) {
        // The listener and pageSource are bound only when the dialog is first created; later calls
        // change only its text.
        if (adFreeDialog == null) {
            adFreeDialog = new MaxNumVipDialog(this);
            adFreeDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String url = SchemeUrls.vipComboUrl(eventTag);
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {
                    // For the two video ad types a loading dialog shows and is dismissed 5000 ms
                    // later on this thread's Handler; other stored types do nothing here.
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000L);
                    }
                }

                @Override
                public void cancel() {}
            }, pageSource);
        }
        adFreeDialog.setContent(tip);
        adFreeDialog.show();
    }

    private void showTipDialog(String content) {
        // One instance is reused, and its hint text is cleared on each show.
        if (tipDialog == null) {
            tipDialog = new RecoverSuccessDialog(this);
        }
        tipDialog.setContentText(content);
        tipDialog.setHitText("");
        tipDialog.show();
    }

    public void openFile(File file) {
        // Created on first play and reused for later taps; it is given the name and absolute path.
        if (fileRecoverHelper == null) {
            fileRecoverHelper = new AudioPreviewDialog(this);
        }
        fileRecoverHelper.playAudio(file.getName(), file.getAbsolutePath(), "");
    }

    public AudioPreviewDialog fileRecoverHelper;

    @Override
    public void showSelectedFiles(List<FileSelectBean> selectedFiles) {
        if (ListUtils.isNullOrEmpty(selectedFiles)) {
            showToast("请先选中需要删除的" + fileTypeLabel);
            return;
        }
        if (selectedFiles.size() > 0) {
            // The gate applies only to non-members outside the mode flag while delete ads are on:
            // login first, then the remaining non-VIP delete count; at 0 the VIP dialog opens with
            // code 16.
            if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete()) {
                if (!SimplifyUtil.checkLogin()) {
                    String url = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else if (SimplifyUtil.getNoTViPCanDeleteCount() > 0) {
                    showDeleteDialog(selectedFiles);
                } else {
                    showVipDialog("（批量删除需会员权限）", 16);
                }
            } else {
                showDeleteDialog(selectedFiles);
            }
        }
    }

    @Override
    public void showCount(int count) {
        // With default labels, a count of 3 gives "成功导出3个音频". Selection mode stays set, so
        // showProgress(0) leaves the right button as "全选" before the rows are cleared.
        String tip = "成功" + exportLabel + count + "个" + fileTypeLabel;
        if (rightText.getText().toString().equals("全不选")) {
            rightText.setText("全选");
        }
        allSelected = false;
        showProgress(0);
        for (int i = 0; i < searchResults.size(); i++) {
            FileSelectBean bean = searchResults.get(i);
            if (bean != null && bean.isSelected()) {
                bean.setSelected(false);
                adapter.notifyItemChanged(i);
            }
        }
        // The rating dialog is handed over so the result notifier can show it afterwards.
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, fileType, tip, "recover_success_recover", count, ratingDialog);
    }

    @Override
    public void hideLoading() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops debounced events from calling filterByKeyword after the activity is gone.
        if (searchSubscription != null && !searchSubscription.isDisposed()) {
            searchSubscription.dispose();
        }
    }

    // ======================== VIP 对话框 ========================

    private void showVipDialog(String content, int vipTadId) {
        // Both dialogs are created once. commonDialog keeps the eventTag from its first
        // construction, which is why setSource refreshes the tag on every call.
        if (commonDialog == null) {
            commonDialog = new OpenVipDialog(mActivity, eventTag);
        }
        if (experienceVipDialog == null) {
            experienceVipDialog = new VipGuideDialog(mActivity);
        }
        // vipTadId is 0 for share, 5 for recover and 16 for delete; the guide dialog appears only
        // when the purchase dialog is cancelled.
        experienceVipDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onRateFiveStar() {
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(AppResources.StringRes.toast_login_give_vip));
                    String url = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else {
                    // The click flag and time are stored before the store opens.
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppHelper.openAppStore(mActivity);
                }
            }

            @Override
            public void onReadAd() {}

            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(eventTag);
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {}
        }, vipTadId, pageSource);

        commonDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(eventTag);
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                experienceVipDialog.show();
            }
        });
        commonDialog.setContent(content);
        commonDialog.setSource(eventTag);
        commonDialog.show();
    }
}

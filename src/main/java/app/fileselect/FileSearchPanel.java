/*
 * Runs a search overlay over one kind of recovered file (audio, document or archive) inside a host
 * activity, with selection and share, delete and export actions on the matches. The constructor
 * binds the views, and showSearch fills allFiles once with unselected copies, attaches a text
 * watcher and focuses the field. Each text change runs filterFiles, which rebuilds searchResults
 * by matching file names and hands that list to the adapter. Selection callbacks ask the
 * RecoverPresenter to recount, and updateSelectedCount switches the header and bottom bar between
 * browsing and selection mode. onClick handles every button behind a 300 ms double-click guard and
 * gates share and export behind login and account checks that may open VIP dialogs.
 */
package app.fileselect;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSearchAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import com.blankj.utilcode.util.KeyboardUtils;
import com.xw.repo.XEditText;

import app.base.manager.EventBus;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.VipGuideDialog;
import app.main.business.core.base.ui.BasePresenter;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.scheme.nav.SchemeUrls;
import app.recover.core.AppResources;
import app.recover.filetype.ScanPaths;
import scan.callback.ScanView;
import app.storage.media.FileOpenUtil;
import app.preview.presenter.RecoverPresenter;
import app.recover.dialog.AudioPreviewDialog;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File search panel.
 * Provides search, selection, and bulk operations for audio/doc/zip files.
 */
public class FileSearchPanel implements ScanView, View.OnClickListener {

    /**
     * Key names for passing the search type, the full list and the file type between screens; the
     * code in this class never reads them.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_ALL_LIST = "key_all_list";
    public static final String KEY_FILE_TYPE = "key_file_type";

    /**
     * Values of fileType: initViews picks fileTypeName and dialogTag from them, and the item-click
     * handler plays audio for TYPE_AUDIO, opens documents for TYPE_DOC and does nothing for
     * TYPE_ZIP.
     */
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_DOC = 2;
    public static final int TYPE_ZIP = 3;

    /**
     * The same 300 ms window that isDoubleClick writes as a literal.
     */
    public static final int DOUBLE_CLICK_INTERVAL = 300;

    public BaseActivity activity;
    /**
     * Replaced by the constructor's type argument before initViews reads it.
     */
    public int fileType = 1;
    /**
     * Used in the recover button label and in the empty-list toast; the constructor swaps it when
     * mode is 0, which must happen before initViews builds the button text.
     */
    public String actionText = "\u5bfc\u51fa"; // 导出
    /**
     * Inserted into toasts, analytics tags and click sources; initViews overwrites it per
     * fileType, and unknown types keep this default.
     */
    public String fileTypeName = "\u97f3\u9891"; // 音频
    /**
     * Only the value 0 changes behaviour here, by switching actionText; any other value keeps the
     * default verb.
     */
    public int mode = 1;

    /**
     * Stays null when the presenter passed in is not a RecoverPresenter; deleteSelectedFiles and
     * exportSelectedFiles call it directly, so those paths need it set.
     */
    public RecoverPresenter fileCallback;
    /**
     * Set true when updateSelectedCount sees a positive count and cleared by the left header
     * button; it decides whether the right header button closes the search or toggles select-all.
     */
    public boolean inSelectMode = false;
    /**
     * True when every search result is selected; updateSelectedCount recomputes it from the count,
     * and the right button flips it.
     */
    public boolean allSelected = false;
    /**
     * Master list, filled once by showSearch with fresh unselected beans, so selection flags set
     * here never touch the caller's beans; filterFiles searches it and removeSelectedFromList
     * prunes it.
     */
    public List<FileSelectBean> allFiles = new ArrayList<>();
    /**
     * Rebuilt in place on every query and handed to the adapter afterwards; onClick indexes it
     * with adapter positions, which assumes the adapter shows this list in the same order.
     */
    public List<FileSelectBean> searchResults = new ArrayList<>();
    public RecyclerView recyclerView;
    public FileSearchAdapter adapter;
    public RelativeLayout searchLayout;
    public LinearLayout bottomLayout;
    public LinearLayout searchStockLayout;
    public LinearLayout recoverLayout;
    public XEditText searchEdit;
    public ImageView searchIcon;
    public ImageView shareIcon;
    public ImageView deleteIcon;
    public TextView shareText;
    public TextView deleteText;
    public TextView recoverButton;
    public TextView rightText;
    public TextView leftText;
    public TextView selectedNumText;
    /**
     * Created on first playback and reused for later files; release drops the reference.
     */
    public AudioPreviewDialog audioPlayer;
    public VipGuideDialog vipDialog;
    /**
     * Passed to the guide dialog's configure call; it stays null for file types other than the
     * three constants.
     */
    public String dialogTag;
    /**
     * Only written when the overlay is visible, because updateSelectedCount returns before this
     * assignment otherwise.
     */
    public int selectedCount;

    public Disposable disposable;
    /**
     * Time of the last accepted click, in milliseconds; rejected clicks leave it unchanged.
     */
    public long lastClickTime = 0L;
    /**
     * Analytics source string that each action branch of onClick sets before anything else;
     * showExportDialog and its listeners read it, so it must be set before a dialog is opened.
     */
    public String clickPosition;
    public OpenVipDialog confirmDialog;

    /**
     * With a null activity or presenter nothing is assigned and no views are bound, so every later
     * method that touches a view needs both arguments to be non-null.
     */
    public FileSearchPanel(int type, int mode, BaseActivity activity, BasePresenter presenter) {
        if (activity != null && presenter != null) {
            this.activity = activity;
            this.fileType = type;
            this.mode = mode;
            if (presenter instanceof RecoverPresenter) {
                this.fileCallback = (RecoverPresenter) presenter;
            }
            // The label must change before initViews, which copies actionText into the recover
            // button text.
            if (mode == 0) {
                this.actionText = "\u6062\u590d"; // 恢复
            }
            // Runs last because it reads fileType and actionText, both set just above.
            initViews();
        }
    }

    /**
     * Decides whether export may run now. With the VIP feature off it exports at once; with it on,
     * a user who is not logged in is sent to the login URL and nothing is exported. A logged-in
     * user exports if checkMode holds and free recoveries remain, or if checkIsGoh is true, or if
     * ad-earned free exports remain. Example: checkMode false, checkIsGoh false and 0 ad exports
     * gives showExportDialog("", 5).
     */
    private void checkRecoverAccess() {
        if (!SchemeUrls.isVipEnabled()) {
            exportSelectedFiles();
        } else {
            if (!SimplifyUtil.checkLogin()) {
                String url = SchemeUrls.loginUrl();
                // An empty login URL leaves the tap with no visible effect.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                if (activity != null) {
                    activity.startActivity(intent);
                    return;
                }
                return;
            }

            int recoverFreeNum = SimplifyAccountNumUtil.getRecoverFreeNum();
            if (SimplifyUtil.checkMode() && recoverFreeNum > 0) {
                exportSelectedFiles();
            } else if (!SimplifyUtil.checkIsGoh()) {
                if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    exportSelectedFiles();
                } else {
                    // No export happens on this path; the user has to act in the dialog first.
                    showExportDialog("", 5);
                }
            } else {
                exportSelectedFiles();
            }
        }
    }

    /**
     * Toggles only while the soft input is reported visible, so in practice this hides the
     * keyboard and never opens it.
     */
    private void toggleSoftKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(activity)) {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Passes the whole adapter list, selected items or not, with code 2 (export uses 1); an empty
     * list gives a toast instead.
     */
    private void deleteSelectedFiles() {
        List<FileSelectBean> data = adapter.getData();
        if (ListUtils.isNullOrEmpty(data)) {
            ToastUtil.show("\u6682\u65e0" + fileTypeName + "\u53ef\u5220\u9664"); // 暂无XX可删除
        } else {
            fileCallback.checkSelectedFiles(data, 2, 0);
        }
    }

    /**
     * The match is case-sensitive because it uses String.contains: the query "rec" matches
     * "record.mp3" but not "Rec.mp3". Results keep the order of allFiles. An empty query clears
     * all selection flags, dims the overlay, hides the list and bottom bar and restores the plain
     * search icon.
     */
    private void filterFiles() {
        String query = searchEdit.getText().toString();
        searchResults.clear();
        if (TextUtils.isEmpty(query)) {
            // Results hold the same bean objects as allFiles, so clearing flags here drops any
            // selection made on earlier results.
            resetSelections();
            searchLayout.setBackgroundResource(AppResources.ColorRes.color_88000000);
            bottomLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            adapter.setNewInstance(searchResults);
            adapter.notifyDataSetChanged();
            searchIcon.setImageResource(AppResources.Drawable.ic_title_search_eidtext);
        } else {
            // Swapping the icon only on the hidden-to-visible change avoids repeating it on every
            // keystroke.
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
                searchIcon.setImageResource(AppResources.Drawable.ic_title_search_eidtext_select);
            }
            if (!TextUtils.isEmpty(query)) {
                searchLayout.setBackgroundResource(AppResources.ColorRes.white);
            }
            // Each bean needs a non-null file, since its name is read without a check.
            for (FileSelectBean bean : allFiles) {
                if (bean.getFile().getName().contains(query)) {
                    String fileName = bean.getFile().getName();
                    searchResults.add(bean);
                }
            }
            if (adapter != null) {
                // The adapter gets the result list and is notified at once, during the
                // text-change callback. The list handed over is the
                // same searchResults object that gets cleared on every keystroke.
                adapter.setNewInstance(searchResults);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds every view field by id, so it must run once before any other method; until then all
     * view fields are null. It also sets the per-type label and tag and installs the item-click
     * behaviour.
     */
    private void initViews() {
        searchLayout = activity.findViewById(AppResources.IdRes.rel_search_file);
        recyclerView = activity.findViewById(AppResources.IdRes.recycler_search_view);
        searchEdit = activity.findViewById(AppResources.IdRes.searchstock_edit);
        searchEdit.setMaxLines(1);
        searchEdit.setInputType(1);
        searchIcon = activity.findViewById(AppResources.IdRes.iv_search_two);
        searchStockLayout = activity.findViewById(AppResources.IdRes.ll_searchstock_inlayout);
        shareIcon = activity.findViewById(AppResources.IdRes.iv_search_bottom_share);
        deleteIcon = activity.findViewById(AppResources.IdRes.iv_search_bottom_delete);
        shareText = activity.findViewById(AppResources.IdRes.tv_search_share);
        deleteText = activity.findViewById(AppResources.IdRes.tv_search_delete);
        recoverLayout = activity.findViewById(AppResources.IdRes.ll_search_recover);
        bottomLayout = activity.findViewById(AppResources.IdRes.ll_search_bottom);
        // The bottom bar stays hidden until updateSelectedCount receives a positive count.
        bottomLayout.setVisibility(View.GONE);
        recoverButton = activity.findViewById(AppResources.IdRes.tv_search_recover);
        recoverButton.setText("\u7acb\u5373" + actionText); // 立即
        rightText = activity.findViewById(AppResources.IdRes.tv_search_right);
        leftText = activity.findViewById(AppResources.IdRes.tv_search_left);
        selectedNumText = activity.findViewById(AppResources.IdRes.tv_search_selec_num);
        shareText.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_AEAEAE));
        deleteText.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_AEAEAE));
        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        activity.findViewById(AppResources.IdRes.ll_search_share).setOnClickListener(this);
        activity.findViewById(AppResources.IdRes.ll_search_delete).setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recoverLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets this panel as its listener, so it can report selections back through
        // the ScanView callbacks below.
        adapter = new FileSearchAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter starts out bound to the empty results list.
        adapter.setNewInstance(searchResults);
        // A fileType outside the three constants keeps the default label and leaves dialogTag
        // null.
        if (fileType == TYPE_AUDIO) {
            fileTypeName = "\u97f3\u9891"; // 音频
            dialogTag = "recover_audio";
        } else if (fileType == TYPE_DOC) {
            fileTypeName = "\u6587\u6863"; // 文档
            dialogTag = "recover_doc";
        } else if (fileType == TYPE_ZIP) {
            fileTypeName = "\u538b\u7f29\u5305"; // 压缩包
            dialogTag = "RECOVER_zip";
        }
        // Documents open through FileOpenUtil and archives do nothing. Audio plays unless the
        // extension is AMR, compared in upper case, and the path contains any entry of the
        // ScanPaths list. Example: a "voice.amr" under a listed path gives a toast, while the same
        // file elsewhere plays.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            FileSelectBean item = (FileSelectBean) baseQuickAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (fileType != TYPE_AUDIO) {
                if (fileType == TYPE_DOC) {
                    FileOpenUtil.openFile(activity, item.getFile());
                }
            } else {
                // The loop does not stop early; one matching entry is enough to set the flag.
                List<String> list = new ArrayList<>(Arrays.asList(ScanPaths.WECHAT_PATHS));
                boolean isWeChatFile = false;
                for (String path : list) {
                    if (item.getFile().getAbsolutePath().contains(path)) {
                        isWeChatFile = true;
                    }
                }
                if (FileUtils.getFileExtension(item.getFile().getAbsolutePath()).toUpperCase().equals("AMR") && isWeChatFile) {
                    ToastUtil.show("\u8be5\u97f3\u9891\u5df2\u52a0\u5bc6\uff0c\u4e0d\u80fd\u64ad\u653e"); // 该音频已加密，不能播放
                } else {
                    playAudio(item.getFile());
                }
            }
        });
        // A tap on the overlay background reaches onClick's rel_search_file branch, which closes
        // the search only when the field is empty.
        searchLayout.setOnClickListener(this);
    }

    /**
     * Same flow as delete but with code 1, and the empty-list toast uses actionText.
     */
    private void exportSelectedFiles() {
        List<FileSelectBean> data = adapter.getData();
        if (ListUtils.isNullOrEmpty(data)) {
            ToastUtil.show("\u6682\u65e0" + fileTypeName + "\u53ef" + actionText); // 暂无XX可导出/恢复
        } else {
            fileCallback.checkSelectedFiles(data, 1, 0);
        }
    }

    /**
     * filterFiles runs on every change, including the setText("") in exitSearchMode. A new watcher
     * is registered on each call.
     */
    private void addSearchTextWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                filterFiles();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * Hands the host BaseActivity to ScanView callers as an AppCompatActivity.
     */
    @Override
    public AppCompatActivity getActivity() {
        return activity;
    }

    public void hideSearchLayout() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The background is reset to the dim color, because filterFiles switches it to white while a
     * query is shown; the analytics event carries the file type label.
     */
    public void showSearchLayout() {
        if (searchLayout != null) {
            searchLayout.setBackgroundResource(AppResources.ColorRes.color_88000000);
            searchLayout.setVisibility(View.VISIBLE);
            ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_Search", "Um_Key_ClickPosition", fileTypeName);
        }
    }

    /**
     * Acts only while the overlay is visible and refreshes only the rows that change; inSelectMode
     * and the header text are left as they are.
     */
    public void deselectAllItems() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                FileSelectBean bean = (FileSelectBean) adapter.getData().get(i);
                if (bean != null && bean.isSelected()) {
                    bean.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One guard covers all buttons: a second tap within 300 ms of the last accepted one is
        // ignored.
        if (isDoubleClick()) {
            return;
        }
        // clickPosition is set first so that any dialog opened by checkRecoverAccess reports this
        // action as its source.
        if (view.getId() == AppResources.IdRes.ll_search_recover) {
            clickPosition = "\u5f15\u5bfc\u5f39\u6846_" + fileTypeName + "\u67e5\u627e\u5217\u8868_\u5bfc\u51fa"; // 引导弹框_XX查找列表_导出
            checkRecoverAccess();
        } else if (view.getId() == AppResources.IdRes.tv_search_right) {
            // Outside selection mode the right button acts as cancel: it hides the keyboard,
            // resets the search state and hides the overlay.
            if (!inSelectMode) {
                toggleSoftKeyboard();
                exitSearchMode();
                if (disposable != null && disposable.isDisposed()) {
                    disposable.dispose();
                }
                hideSearchLayout();
            } else {
                // With no results the method returns before the recount below.
                if (searchResults.size() <= 0) {
                    return;
                }
                // Only rows whose flag actually changes are notified, so rows already in the
                // target state do not redraw.
                allSelected = !allSelected;
                if (allSelected) {
                    rightText.setText("\u5168\u4e0d\u9009"); // 全不选
                    for (int i = 0; i < searchResults.size(); i++) {
                        FileSelectBean bean = searchResults.get(i);
                        if (bean != null && !bean.isSelected()) {
                            bean.setSelected(true);
                            adapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    rightText.setText("\u5168\u9009"); // 全选
                    for (int i = 0; i < searchResults.size(); i++) {
                        FileSelectBean bean = searchResults.get(i);
                        if (bean != null && bean.isSelected()) {
                            bean.setSelected(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            // Asks the presenter to recount the adapter list after either branch, the cancel
            // branch included.
            onImageSelected(null, 0);
        } else if (view.getId() == AppResources.IdRes.tv_search_left) {
            // Leaves selection mode and clears every selected result. Calling
            // updateSelectedCount(0) with inSelectMode already false restores the cancel label and
            // the search field.
            inSelectMode = false;
            allSelected = !allSelected;
            for (int i = 0; i < searchResults.size(); i++) {
                FileSelectBean bean = searchResults.get(i);
                if (bean != null && bean.isSelected()) {
                    bean.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
            updateSelectedCount(0, activity);
        } else if (view.getId() == AppResources.IdRes.ll_search_share) {
            clickPosition = "\u5f15\u5bfc\u5f39\u6846_" + fileTypeName + "\u67e5\u627e\u5217\u8868_\u5206\u4eab"; // 引导弹框_XX查找列表_分享
            List data = adapter.getData();
            if (ListUtils.isNullOrEmpty(data)) {
                ToastUtil.show("\u6682\u65e0" + fileTypeName + "\u53ef\u5206\u4eab"); // 暂无XX可分享
                return;
            }
            List<FileSelectBean> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null && ((FileSelectBean) data.get(i)).isSelected()) {
                    list.add((FileSelectBean) data.get(i));
                }
            }
            if (list.size() == 0) {
                ToastUtil.show("\u8bf7\u5148\u9009\u4e2d\u9700\u8981\u5206\u4eab\u7684" + fileTypeName + "\uff08\u4ec5\u652f\u6301\u5206\u4eab\u4e00\u4e2a" + fileTypeName + "\uff09"); // 请先选中需要分享的XX（仅支持分享一个XX）
            } else if (list.size() == 1) {
                if (!SimplifyUtil.checkLogin()) {
                    String url = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                    if (activity != null) {
                        activity.startActivity(intent);
                        return;
                    }
                    return;
                }
                if (!SimplifyUtil.checkIsGoh()) {
                    showExportDialog("", 0);
                } else {
                    EventBus.getInstance().post(new ShareFileEvent(activity, ((FileSelectBean) list.get(0)).getFile().getPath()));
                }
            } else {
                ToastUtil.show("\u4ec5\u652f\u6301\u5206\u4eab\u4e00\u4e2a" + fileTypeName); // 仅支持分享一个XX
            }
        } else if (view.getId() == AppResources.IdRes.ll_search_delete) {
            // Deletion goes straight to the presenter, with no login or account check, unlike
            // share and export.
            clickPosition = "\u5f15\u5bfc\u5f39\u6846_" + fileTypeName + "\u67e5\u627e\u5217\u8868_\u5220\u9664"; // 引导弹框_XX查找列表_删除
            deleteSelectedFiles();
        } else if (view.getId() == AppResources.IdRes.rel_search_file) {
            // With text in the field a background tap is ignored, so a query in progress is not
            // lost.
            if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                toggleSoftKeyboard();
                exitSearchMode();
                if (disposable != null && disposable.isDisposed()) {
                    disposable.dispose();
                }
                hideSearchLayout();
            }
        } else {
            view.getId();
        }
    }

    /**
     * Only flags in allFiles change and the adapter is not notified; callers refresh the list
     * themselves.
     */
    public void resetSelections() {
        for (int i = 0; i < allFiles.size(); i++) {
            FileSelectBean bean = allFiles.get(i);
            if (bean != null && bean.isSelected()) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * setText("") fires the watcher, so filterFiles also runs its empty-query branch, which clears
     * the results again and notifies the adapter. The header returns to the cancel label with the
     * search field showing.
     */
    public void exitSearchMode() {
        searchResults.clear();
        resetSelections();
        searchEdit.setText("");
        rightText.setText("\u53d6\u6d88"); // 取消
        leftText.setVisibility(View.GONE);
        searchStockLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        adapter.setNewInstance(searchResults);
        searchIcon.setImageResource(AppResources.Drawable.ic_title_search_eidtext);
    }

    /**
     * Acts only while the overlay is visible. Result beans are the same objects as in allFiles, so
     * removing them from both keeps later searches consistent. Every item in the adapter list must
     * be non-null, since isSelected is called without a check.
     */
    public void removeSelectedFromList() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            List<FileSelectBean> toRemove = new ArrayList<>();
            for (FileSelectBean bean : adapter.getData()) {
                if (bean.isSelected()) {
                    toRemove.add(bean);
                }
            }
            adapter.getData().removeAll(toRemove);
            adapter.notifyDataSetChanged();
            allFiles.removeAll(toRemove);
        }
    }

    /**
     * The window counts from the last accepted click. Example: with lastClickTime at 1000, a click
     * at 1250 is ignored and lastClickTime stays 1000; a click at 1300 is accepted and stored.
     */
    public boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastClickTime < 300L) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public boolean isSearchVisible() {
        return searchLayout != null && searchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Dropping the dialog references lets playAudio and showExportDialog create fresh dialogs on
     * their next call.
     */
    public void release() {
        audioPlayer = null;
        confirmDialog = null;
        vipDialog = null;
        if (disposable != null && disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Returns if the views were never bound. The caller's list is copied only while allFiles is
     * empty, so later calls keep the first snapshot along with any removals. The delayed task uses
     * the activity parameter, not the field.
     */
    public void showSearch(BaseActivity activity, List<FileSelectBean> list) {
        if (searchEdit == null) {
            return;
        }
        if (allFiles.size() == 0) {
            for (FileSelectBean bean : list) {
                FileSelectBean copy = new FileSelectBean();
                copy.setFile(bean.getFile());
                copy.setSelected(false);
                allFiles.add(copy);
            }
        }
        addSearchTextWatcher();
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // The keyboard is shown and the cursor moved to the end after a 200 ms delay, on the
        // main thread.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.showSoftInput(searchEdit);
                searchEdit.setSelection(searchEdit.getText().length());
            }
        }, 200L);
    }

    /**
     * Both dialogs are created once and reused, but their listeners are set again on every call.
     * Only the confirm dialog is shown here; its cancel action opens the guide dialog, which has
     * been configured with vipType and dialogTag.
     */
    private void showExportDialog(String content, int vipType) {
        if (confirmDialog == null) {
            // The clickPosition current at first creation goes to the constructor; setSource below
            // refreshes it on each call.
            confirmDialog = new OpenVipDialog(activity, clickPosition);
        }
        if (vipDialog == null) {
            vipDialog = new VipGuideDialog(activity);
        }
        vipDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onReadAd() {
            }

            @Override
            public void onOpenVip() {
                // An empty URL does nothing; otherwise the VIP page opens with the current click
                // source.
                String url = SchemeUrls.vipComboUrl(clickPosition);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                if (activity != null) {
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onRateFiveStar() {
                // A user who is not logged in gets a toast and the login page. Otherwise the flag
                // and timestamp are recorded on the activity before the app store opens.
                if (!SimplifyUtil.checkLogin()) {
                    ToastUtil.show(activity.getString(AppResources.StringRes.toast_login_give_vip));
                    String url = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                    if (activity != null) {
                        activity.startActivity(intent);
                        return;
                    }
                    return;
                }
                if (activity != null) {
                    activity.setClickExperienceVip(true);
                    activity.setClickExperienceVipTime(System.currentTimeMillis());
                }
                AppHelper.openAppStore(activity);
            }

            @Override
            public void cancel() {
            }
        }, vipType, dialogTag);
        confirmDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void cancel() {
                vipDialog.show();
            }

            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(clickPosition);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                if (activity != null) {
                    activity.startActivity(intent);
                }
            }
        });
        confirmDialog.setContent(content);
        confirmDialog.setSource(clickPosition);
        confirmDialog.show();
    }

    /**
     * One dialog instance plays every file; the third argument is passed as an empty string.
     */
    public void playAudio(File file) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPreviewDialog(activity);
        }
        audioPlayer.playAudio(file.getName(), file.getAbsolutePath(), "");
    }

    /**
     * Does nothing while the overlay is hidden. A count of 0 or less greys out the actions, and
     * the header then depends on inSelectMode. A positive count enters selection mode, shows the
     * bottom bar and enables share only for exactly one item, which matches the share rule in
     * onClick.
     */
    public void updateSelectedCount(int count, AppCompatActivity activity) {
        String numText = "num:" + count;

        if (searchLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (count <= 0) {
            selectedNumText.setVisibility(View.GONE);
            recoverButton.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_rec_n));
            recoverLayout.setBackgroundResource(AppResources.ShapeRes.shape_filter_bottom_confirm_n);
            shareIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_share_unselect);
            deleteIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_delete_unselect);
            shareText.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_AEAEAE));
            deleteText.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_AEAEAE));
            if (!inSelectMode) {
                rightText.setText("\u53d6\u6d88"); // 取消
                leftText.setVisibility(View.GONE);
                searchStockLayout.setVisibility(View.VISIBLE);
            } else {
                rightText.setText("\u5168\u9009"); // 全选
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            selectedNumText.setVisibility(View.VISIBLE);
            searchStockLayout.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            recoverButton.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_rec_s));
            selectedNumText.setText("(" + count + ")");
            recoverLayout.setBackgroundResource(AppResources.ShapeRes.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_gray_333333));
            if (count > 1) {
                shareIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_share_unselect);
                shareText.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_AEAEAE));
            } else {
                shareIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_share_select);
                shareText.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_gray_333333));
            }
            deleteIcon.setImageResource(AppResources.Drawable.ic_filter_bottom_delete_select);
            inSelectMode = true;
            // Example: with 3 results, a count of 3 sets allSelected and the header shows the
            // deselect-all label, while a count of 2 shows the select-all label.
            allSelected = count == searchResults.size() ? true : false;
            // The keyboard is hidden so the bottom bar is not covered once selection starts.
            toggleSoftKeyboard();
            if (!allSelected) {
                rightText.setText("\u5168\u9009"); // 全选
            } else {
                rightText.setText("\u5168\u4e0d\u9009"); // 全不选
            }
        }
        this.selectedCount = count;
    }

    /**
     * Both arguments are ignored; the whole adapter list is recounted through the presenter.
     */
    @Override
    public void onImageSelected(ImageInfo imageInfo, int i) {
        if (fileCallback != null) {
            fileCallback.countSelected(adapter.getData());
        }
    }

    /**
     * Always reports that the panel is not selecting, whatever inSelectMode holds.
     */
    @Override
    public boolean isSelecting() {
        return false;
    }

    /**
     * Arguments are ignored as in onImageSelected; the recount covers every item in the adapter.
     */
    @Override
    public void onFileSelected(FileSelectBean fileSelectBean, int i) {
        if (fileCallback != null) {
            fileCallback.countSelected(adapter.getData());
        }
    }

    @Override
    public void onImageDeselected(ImageInfo imageInfo, int i) {
    }

    public interface OnCancelListener {
        void onCancel();
    }
}

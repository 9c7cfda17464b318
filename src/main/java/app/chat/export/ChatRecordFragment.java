/*
 * Shows a user's recent chat groups in a list, with search, a batch-select mode and export of the
 * selected chats. loadData builds the views and asks ChatRecordPresenter for the groups, which
 * come back through showGroups. Search text goes through filterList to the presenter and comes
 * back through showChatGroups. Export starts in onClick and goes through initLoadingDialog, which
 * checks selection, login and membership before showFormatDialog hands the chosen format to the
 * presenter; showExportSuccess then resets the screen. The host must be ChatGroupActivity, which
 * supplies the user and the tab bar, and initView must run before any other method touches the
 * views.
 */
package app.chat.export;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupAdapter;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist.MessageListActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.xw.repo.XEditText;

import app.main.business.core.base.ui.BaseFragment;
import app.privotra.R;
import app.privotra.popup.ExportFormatPopup;
import app.privotra.popup.PcLoginDialog;
import app.privotra.popup.PcVipDialog;
import app.recover.dialog.RecoverSuccessDialog;
import app.scheme.nav.SchemeUrls;
import app.ui.dialog.OpenVipDialog;
import app.util.AppHelper;
import app.util.NavigationHelper;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordFragment extends BaseFragment<ChatRecordPresenter> implements ContactListContract.ContactListView, View.OnClickListener {

    public TextView titleView;
    public TextView batchButton;
    public TextView exportButton;
    public RecyclerView recyclerView;
    /**
     * Holds the rows currently shown, either the full list or search results, and reports the
     * selected rows through getSelectedItems.
     */
    public ChatGroupAdapter adapter;

    public XEditText searchInput;
    public LinearLayout exportLayout;
    public LinearLayout mainLayout;
    public RecoverSuccessDialog exportTipDialog;
    /**
     * True while batch selection is active; it decides what a row tap does and which bars
     * updateEditMode shows.
     */
    public boolean editMode;

    /**
     * The full group list from the last non-empty showGroups; search results never replace it, so
     * clearing the search brings it back.
     */
    public List<ChatGroupBean> groupList = new ArrayList<>();
    /**
     * Last state passed to selectAll, used by the select-all button both to toggle and to pick its
     * label; tapping single rows does not update it.
     */
    public boolean allSelected = false;

    public View rootView3;
    public LinearLayout emptyLayout;
    public LinearLayout topLayout;
    public LinearLayout editBarLayout;
    public TextView editLeftView;
    public TextView editCenterView;
    public TextView editRightView;

    /**
     * This dialog and the ones below are created on first use and reused afterwards.
     */
    public OpenVipDialog guideDialog;
    /**
     * The host activity, cast in initView; its user field is passed to every presenter call made
     * here.
     */
    public ChatGroupActivity groupActivity;
    public PcVipDialog upgradeDialog;

    public ExportFormatPopup formatDialog;

    public PcLoginDialog loginDialog;

    @Override
    public void showContacts(List<ContactBean> contacts) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_book;
    }

    @Override
    public void loadData() {
        initView();
        // initView must come first, because it sets groupActivity, whose user is read here, and
        // the views that the result is shown in.
        presenter.loadGroupList(getActivity(), groupActivity.user);
    }

    private void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new OpenVipDialog(getActivity(), "引导弹窗_聊天记录_消息恢复");
        }
        // The listener is set again on every call, replacing the one from the previous show.
        guideDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                guideDialog.dismiss();
                String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_消息恢复");
                // With no URL the dialog is only closed and nothing is opened.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ChatRecordFragment.this.startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }

    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new PcLoginDialog(getActivity());
        }
        loginDialog.show();
    }

    private void showUpgradeDialog() {
        if (upgradeDialog == null) {
            upgradeDialog = new PcVipDialog((BaseActivity) getActivity());
        }
        upgradeDialog.show();
    }

    private void showFormatDialog(List<ChatGroupBean> groups) {
        if (formatDialog == null) {
            formatDialog = new ExportFormatPopup(getActivity());
        }
        // The popup is reused, so the listener is rebuilt on each call to capture this call's
        // selection rather than one from an earlier show. Any format other than html takes the
        // plain-text export path in the presenter.
        formatDialog.setListener(new ExportFormatPopup.ExportListener() {
            @Override
            public void onWord() {
                presenter.exportChatRecords(groupActivity.user, groups, "doc");
            }

            @Override
            public void onHtml() {
                presenter.exportChatRecords(groupActivity.user, groups, "html");
            }

            @Override
            public void onTxt() {
                presenter.exportChatRecords(groupActivity.user, groups, "txt");
            }
        });
        formatDialog.show();
    }

    @Override
    public void initView() {
        super.initView();
        // getView is non-null only once the fragment's view exists, so this method must run after
        // the view is created.
        rootView3 = getView();
        // The cast throws ClassCastException if the host is any other activity type, and all later
        // code relies on this reference.
        groupActivity = (ChatGroupActivity) getActivity();
        recyclerView = rootView3.findViewById(R.id.recycler_view);
        emptyLayout = rootView3.findViewById(R.id.ll_container_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChatGroupAdapter();
        recyclerView.setAdapter(adapter);

        batchButton = rootView3.findViewById(R.id.tv_navigation_bar_right);
        titleView = rootView3.findViewById(R.id.tv_navigation_bar_center);
        titleView.setText("聊天记录");
        batchButton.setText("批量");
        batchButton.setVisibility(View.VISIBLE);
        batchButton.setOnClickListener(this);

        exportButton = rootView3.findViewById(R.id.tv_export_contact);
        exportButton.setText("导出聊天消息");
        exportButton.setVisibility(View.VISIBLE);

        topLayout = rootView3.findViewById(R.id.ll_top);
        editBarLayout = rootView3.findViewById(R.id.ll_edit_bar);
        exportLayout = rootView3.findViewById(R.id.ll_export_contact);
        mainLayout = rootView3.findViewById(R.id.ll_main);
        rootView3.findViewById(R.id.ll_export_contact).setOnClickListener(this);
        rootView3.findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        // In edit mode a tap flips the row's selection and refreshes only that row and the count.
        // Otherwise it opens the message list for the group, using its name, the current user and
        // its id.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            ChatGroupBean bean = (ChatGroupBean) baseQuickAdapter.getItem(position);
            if (editMode) {
                bean.setSelected(!bean.isSelected());
                baseQuickAdapter.notifyItemChanged(position);
                updateSelectionCount();
            } else {
                openActivityWithBundle(MessageListActivity.class, MessageListActivity.buildArgs(bean.getGroupName(), groupActivity.user, bean.getGropid()));
            }
        });
        adapter.setFooterView(AppHelper.createSpacer(getActivity()));
        // Selection changes reported by the adapter itself also refresh the count text.
        adapter.setSelectListener(position -> updateSelectionCount());

        searchInput = rootView3.findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field restores the cached full list at once, hides the keyboard and
                // shows the host's tabs again. Non-empty text only hides the tabs; the search
                // itself waits for the keyboard's search action.
                if (TextUtils.isEmpty(s)) {
                    filterList("");
                    groupActivity.hideSoftInput(ChatRecordFragment.this.searchInput);
                    groupActivity.tabContainer.setVisibility(View.VISIBLE);
                } else {
                    groupActivity.tabContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是输入法的“搜索”动作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 执行搜索操作
                    filterList(searchInput.getTrimmedString());
                }
                // Returning false leaves the action unconsumed, so the input method's default
                // handling still runs.
                return false;
            }
        });
        editLeftView = rootView3.findViewById(R.id.tv_edit_left);
        editCenterView = rootView3.findViewById(R.id.tv_edit_center);
        editRightView = rootView3.findViewById(R.id.tv_edit_right);
        editLeftView.setOnClickListener(this);
        editRightView.setOnClickListener(this);
    }

    @Override
    public void showGroups(List<ChatGroupBean> groups) {
        // groups must be non-null. An empty result shows the empty layout but leaves groupList and
        // the adapter data as they were.
        if (groups.size() > 0) {
            groupList = groups;
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewInstance(groups);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        // The presenter is created only once, so repeated calls keep the same instance.
        if (presenter == null) {
            presenter = new ChatRecordPresenter();
        }
    }

    private void filterList(String account) {
        // An empty string shows groupList again without a query; other text starts an asynchronous
        // search whose results arrive in showChatGroups.
        if (TextUtils.isEmpty(account)) {
            adapter.setNewInstance(groupList);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            presenter.searchChats(getActivity(), groupActivity.user, account);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_navigation_bar_right) {
            // Enters batch mode, which swaps the top bar for the edit bar and shows the export
            // bar.
            editMode = true;
            updateEditMode();
        } else if (v.getId() == R.id.ll_export_contact) {
            ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ClickChatExport", "Um_Key_Type", "导出消息");
            // Logs the click event, then runs the selection, login and membership checks that come
            // before export.
            initLoadingDialog();
        } else if (v.getId() == R.id.iv_navigation_bar_left) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_edit_left) {
            // Leaves batch mode; allSelected is not reset here.
            editMode = false;
            updateEditMode();
        } else if (v.getId() == R.id.tv_edit_right) {
            // Toggles from the stored allSelected, then labels the button with the next action:
            // after selecting all it offers to deselect all, and after deselecting it offers to
            // select all.
            selectAll(!allSelected);
            if (allSelected) {
                editRightView.setText("全不选");
            } else {
                editRightView.setText("全选");
            }
            updateSelectionCount();
        }
    }

    private void updateEditMode() {
        // Each visibility follows editMode: in edit mode the edit bar and export bar show while
        // the top bar and the host's tabs hide, and outside edit mode it is the other way round.
        editBarLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        groupActivity.tabContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(editMode);
        // mainLayout must have RelativeLayout params for this cast. It is re-anchored below
        // whichever bar is visible, and addRule overwrites the previous BELOW rule so the content
        // follows that bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, editMode ? editBarLayout.getId() : topLayout.getId());
        mainLayout.setLayoutParams(layoutParams);
    }

    private void updateSelectionCount() {
        // For example, three selected rows give the text 已选择3项; with none selected a prompt is
        // shown instead.
        List<ChatGroupBean> items = adapter.getSelectedItems();
        if (items.size() == 0) {
            editCenterView.setText("请选择");
        } else {
            editCenterView.setText("已选择" + items.size() + "项");
        }
    }

    @Override
    public void showChatGroups(List<ChatGroupBean> groups) {
        // Search results replace only the adapter data, not groupList; a null or empty result
        // shows the empty layout.
        if (!ListUtils.isNullOrEmpty(groups)) {
            adapter.setNewInstance(groups);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts on the adapter's current data, which after a search is the result list rather than the
     * full groupList.
     */
    public void selectAll(boolean selected) {
        allSelected = selected;
        for (ChatGroupBean bean : adapter.getData()) {
            bean.setSelected(allSelected);
        }
        adapter.notifyDataSetChanged();
    }

    private void initLoadingDialog() {
        // The checks run in order and each failure stops the export: no selection shows a toast,
        // then login is checked, then membership. The format popup opens only when all of them
        // pass.
        List<ChatGroupBean> items = adapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(items)) {
            ToastUtil.show("请选择要导出的微信聊天记录");
            return;
        }
        // One specific package name uses in-app login and upgrade dialogs; any other package opens
        // the login page by URL and shows the guide dialog instead.
        if (getActivity().getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showUpgradeDialog();
                return;
            }
            showFormatDialog(items);
        } else {
            if (!SimplifyUtil.checkLogin()) {
                String url = SchemeUrls.loginUrl();
                // Without a login URL the click does nothing more.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showGuideDialog();
                return;
            }
            showFormatDialog(items);
        }
    }

    public static ChatRecordFragment newInstance() {
        return new ChatRecordFragment();
    }

    @Override
    public void showExportSuccess(String path) {
        // Resets batch state before leaving: edit mode is turned off and the button labels are
        // restored. The success screen then opens with the exported file's path.
        allSelected = false;
        batchButton.setText("批量");
        editMode = false;
        updateEditMode();
        // Sets allSelected back to false and clears the mark on every displayed row, so a return
        // to this screen starts with nothing selected.
        selectAll(false);
        showToast("导出成功");

        openActivityWithBundle(ExportSucessActivity.class, ExportSucessActivity.buildArgs(path));
    }

    private void showExportTipDialog(String title, String path) {
        // The dialog and its confirm listener are created only on the first call; the title and
        // hint text are set on every call.
        if (exportTipDialog == null) {
            exportTipDialog = new RecoverSuccessDialog(getActivity());
            exportTipDialog.setOnConfirmListener(() -> {
                exportTipDialog.dismiss();
                NavigationHelper.openFile(getActivity(), path);
            });
        }
        exportTipDialog.setContentText(title);
        exportTipDialog.setHitText("您可以在文件管理器【手机存储/数据恢复中心/导出文件】目录中查看。");
        exportTipDialog.show();
    }
}

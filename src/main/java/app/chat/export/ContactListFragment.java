/*
 * Shows one user's contacts in a searchable list with a chat-room entry in the header, and lets
 * the user pick contacts in batch mode and export them as doc, html or txt. initView binds the
 * views and listeners, and initData asks the presenter for the contact list. That list comes back
 * through showContacts, which keeps it as the unfiltered source for search. Export first passes
 * selection, login and membership checks, then a format popup, then the presenter.
 * showExportSuccess ends batch mode and opens the success screen.
 */
package app.chat.export;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.business.core.base.ui.BaseFragment;
import app.privotra.popup.ExportFormatPopup;
import app.privotra.popup.PcLoginDialog;
import app.privotra.popup.PcVipDialog;
import app.privotra.popup.RecoverSuccessDialog;
import app.scheme.nav.SchemeUrls;
import app.ui.dialog.OpenVipDialog;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.R;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomListActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ContactAdapter;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.WxFriendDetailActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends BaseFragment<ChatRecordPresenter> implements ContactListContract.ContactListView, View.OnClickListener {
    public XEditText searchInput;
    public LinearLayout emptyLayout;
    public RecyclerView recyclerView;
    public TextView batchButton, centerTitle, exportContactText;
    public LinearLayout chatRoomEntry;
    /**
     * Host activity, cast in initView. Its user is the account whose data is loaded and exported,
     * and its tabContainer is hidden during search and batch mode.
     */
    public ChatGroupActivity chatGroupActivity;
    /**
     * The full list last delivered by showContacts. filterContacts reads from it in both branches
     * and never assigns it, so a search cannot shrink it.
     */
    public List<ContactBean> contacts = new ArrayList<>();
    public View rootView2;

    public ContactAdapter contactAdapter;
    /**
     * Created on the first export and reused afterwards.
     */
    public ExportFormatPopup exportDialog;
    /**
     * True while the batch selection bar is shown. updateEditMode derives the bar visibilities and
     * the adapter's selection mode from it.
     */
    public boolean editMode;
    public LinearLayout topBar, editBar;
    public LinearLayout exportLayout, mainLayout;
    public TextView editLeftText, editCenterText, editRightText;

    /**
     * This screen lists only contacts, so the group callbacks of the view contract do nothing
     * here.
     */
    @Override
    public void showChatGroups(List<ChatGroupBean> result) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_book;
    }

    @Override
    public void initData() {
        // Reads chatGroupActivity, which initView assigns, so initView must have run before this.
        presenter.loadContactList(getActivity(), chatGroupActivity.user);
    }

    @Override
    public void initView() {
        this.rootView2 = this.getView();
        // Assumes the host is a ChatGroupActivity; under any other activity this cast throws
        // ClassCastException.
        chatGroupActivity = (ChatGroupActivity) getActivity();
        this.recyclerView = rootView2.findViewById(R.id.recycler_view);
        emptyLayout = rootView2.findViewById(R.id.ll_container_empty);
        chatRoomEntry = rootView2.findViewById(R.id.ll_chatroom);
        exportContactText = rootView2.findViewById(R.id.tv_export_contact);
        exportContactText.setVisibility(View.VISIBLE);
        // The same ll_export_contact view is kept later as exportLayout and is shown only in edit
        // mode.
        rootView2.findViewById(R.id.ll_export_contact).setOnClickListener(this);
        centerTitle = rootView2.findViewById(R.id.tv_navigation_bar_center);
        centerTitle.setText("通讯录");
        batchButton = rootView2.findViewById(R.id.tv_navigation_bar_right);
        batchButton.setText("批量");
        batchButton.setVisibility(View.VISIBLE);
        batchButton.setOnClickListener(this);
        rootView2.findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactAdapter = new ContactAdapter();
        // Every selection toggle in the adapter recounts the selected items for the edit bar
        // title.
        contactAdapter.setSelectListener((position) -> {
            updateSelectedCount();
        });
        recyclerView.setAdapter(contactAdapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header, null, false);
        // The header carries its own ll_chatroom view, routed to the onClick branch that opens the
        // chat-room list for the current user.
        headerView.findViewById(R.id.ll_chatroom).setOnClickListener(this);
        contactAdapter.addHeaderView(headerView);
        // Tapping a row opens the detail screen with a bundle built from that contact.
        contactAdapter.setOnItemClickListener((adapter, view1, position) -> {
            ContactBean bean = (ContactBean) adapter.getItem(position);
            openActivityWithBundle(WxFriendDetailActivity.class, WxFriendDetailActivity.createBundle(bean));
        });
        contactAdapter.setFooterView(AppHelper.createSpacer(getActivity()));

        searchInput = rootView2.findViewById(R.id.et_search);
        // Filters only on the keyboard search action and then hides the keyboard. Returning false
        // leaves the event unconsumed, so the editor's default handling still runs.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterContacts(searchInput.getTrimmedString());
                chatGroupActivity.hideSoftInput(searchInput);
            }
            return false;
        });
        // The clear button restores the full stored list.
        searchInput.setOnClearListener(() -> filterContacts(""));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field restores the full list and the host tabs. Typed text only
                // hides the tabs; filtering waits for the search action.
                boolean hasKeyword = !TextUtils.isEmpty(s);
                if (!hasKeyword) {
                    filterContacts("");
                    chatGroupActivity.hideSoftInput(searchInput);
                    chatGroupActivity.tabContainer.setVisibility(View.VISIBLE);
                } else {
                    chatGroupActivity.tabContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These views are the ones updateEditMode switches between normal mode and batch mode.
        topBar = rootView2.findViewById(R.id.ll_top);
        editBar = rootView2.findViewById(R.id.ll_edit_bar);
        exportLayout = rootView2.findViewById(R.id.ll_export_contact);
        mainLayout = rootView2.findViewById(R.id.ll_main);

        editLeftText = rootView2.findViewById(R.id.tv_edit_left);
        editCenterText = rootView2.findViewById(R.id.tv_edit_center);
        editRightText = rootView2.findViewById(R.id.tv_edit_right);

        editLeftText.setOnClickListener(this);
        editRightText.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // A presenter that already exists is kept; a new one is created only when none is set.
        if (presenter == null) {
            presenter = new ChatRecordPresenter();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right navigation button enters batch selection mode.
        if (id == R.id.tv_navigation_bar_right) {
            editMode = true;
            updateEditMode();
        } else if (id == R.id.ll_export_contact) {
            // Records an analytics event. The method called next checks selection, login and
            // membership before it offers export formats.
            ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ClickChatExport", "Um_Key_Type", "导出好友");
            initLoadingNoCancelDialog();
        } else if (id == R.id.iv_navigation_bar_left) {
            getActivity().finish();
        } else if (id == R.id.ll_chatroom) {
            // Opens the chat-room list for the same user as this contact list.
            openActivityWithBundle(ChatRoomListActivity.class, ChatRoomListActivity.createBundle(chatGroupActivity.user));
        } else if (id == R.id.tv_edit_left) {
            editMode = false;
            updateEditMode();
        } else if (id == R.id.tv_edit_right) {
            // Flips select-all from the current flag. The button label then names the next action:
            // after selecting all it reads 全不选, and after clearing it reads 全选.
            setAllSelected(!allSelected);
            if (allSelected) {
                editRightText.setText("全不选");
            } else {
                editRightText.setText("全选");
            }
            updateSelectedCount();
        }
    }

    /**
     * Writes the selection count into the edit bar title. Zero shows a prompt; otherwise the count
     * sits between 已选择 and 项, so 3 selected items give 已选择3项.
     */
    private void updateSelectedCount() {
        List<ContactBean> selectedItems = contactAdapter.getSelectedItems();
        if (selectedItems.size() == 0) {
            editCenterText.setText("请选择");
        } else {
            editCenterText.setText("已选择" + selectedItems.size() + "项");
        }
    }

    /**
     * Swaps the normal top bar for the edit bar. The host tabs are hidden and the export strip is
     * shown only in edit mode, and mainLayout is anchored below whichever bar is visible. The cast
     * requires mainLayout to sit in a RelativeLayout. addRule overwrites the earlier BELOW anchor,
     * so repeated calls keep a single anchor.
     */
    private void updateEditMode() {
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        chatGroupActivity.tabContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        contactAdapter.setEditMode(editMode);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, editMode ? editBar.getId() : topBar.getId());
        mainLayout.setLayoutParams(lp);
    }

    @Override
    public void showContacts(List<ContactBean> list) {
        // Keeps this list reference as the unfiltered source for later searches, then shows either
        // the list or the empty view depending on its size.
        contacts = list;
        if (list.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        contactAdapter.setNewInstance(list);
    }

    /**
     * The popup is reused, but its listener is set again on each call so the callbacks capture the
     * current selection. Each choice passes doc, html or txt to the presenter.
     */
    private void showExportDialog(List<ContactBean> contactList) {
        if (exportDialog == null) {
            exportDialog = new ExportFormatPopup(getActivity());
        }
        exportDialog.setListener(new ExportFormatPopup.ExportListener() {
            @Override
            public void onWord() {
                presenter.exportContacts(chatGroupActivity.user, contactList, "doc");
            }

            @Override
            public void onHtml() {
                presenter.exportContacts(chatGroupActivity.user, contactList, "html");
            }

            @Override
            public void onTxt() {
                presenter.exportContacts(chatGroupActivity.user, contactList, "txt");
            }
        });
        exportDialog.show();
    }

    /**
     * Each dialog below is created on first use and reused afterwards.
     */
    public PcLoginDialog loginDialog;

    public PcVipDialog gohDialog;

    public OpenVipDialog guideDialog;
    public RecoverSuccessDialog fileDialog;

    private void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new OpenVipDialog(getActivity(), "引导弹窗_聊天记录_好友恢复");
        }
        // The open button dismisses the dialog and opens the membership page URL in a view intent.
        // An empty URL returns without opening anything.
        guideDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                guideDialog.dismiss();
                String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_好友恢复");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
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

    private void showGohDialog() {
        if (gohDialog == null) {
            gohDialog = new PcVipDialog((BaseActivity) getActivity());
        }
        gohDialog.show();
    }

    /**
     * Export gate. It needs at least one selected contact, then a logged-in user, then membership,
     * and only then shows the format popup. A failed selection check shows a toast and stops.
     */
    private void initLoadingNoCancelDialog() {
        List<ContactBean> contactList = contactAdapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(contactList)) {
            ToastUtil.show("请选择要导出的微信好友");
            return;
        }
        String packageName = getActivity().getPackageName();
        // Under this one package name, failed checks open in-app login or membership dialogs;
        // under any other package, the login and guide flows below run instead.
        if (packageName.equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showGohDialog();
                return;
            }
            showExportDialog(contactList);
        } else {
            if (!SimplifyUtil.checkLogin()) {
                // Login goes through a URL view intent here; an empty URL silently stops the
                // export.
                String url = SchemeUrls.loginUrl();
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
            showExportDialog(contactList);
        }
    }

    public static ContactListFragment createInstance() {
        return new ContactListFragment();
    }

    /**
     * Changed only through setAllSelected and showExportSuccess, so taps on single items do not
     * update it.
     */
    public boolean allSelected = false;

    /**
     * Marks every item the adapter currently holds, which after a search is the filtered list and
     * not the full one, then redraws all rows.
     */
    public void setAllSelected(boolean b) {
        allSelected = b;
        for (ContactBean contactBean : contactAdapter.getData()) {
            contactBean.setSelected(allSelected);
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGroups(List<ChatGroupBean> result) {

    }

    /**
     * Reuses one dialog and shows the given file name together with a hint that names the export
     * folder.
     */
    private void showFileTip(String fileName) {
        if (fileDialog == null) {
            fileDialog = new RecoverSuccessDialog(getActivity());
        }
        fileDialog.setContent(fileName);
        fileDialog.setHitText("您可以在文件管理器【手机存储/数据恢复中心/导出文件】目录中查看。");
        fileDialog.show();
    }

    /**
     * Clears selection state before leaving: resets allSelected and the batch label, leaves edit
     * mode and unselects every item the adapter holds. Only then does it open the success screen
     * with the export path.
     */
    @Override
    public void showExportSuccess(String exportPath) {
        showToast("导出成功");
        allSelected = false;
        batchButton.setText("批量");
        editMode = false;
        updateEditMode();
        setAllSelected(allSelected);
        openActivityWithBundle(ExportSucessActivity.class, ExportSucessActivity.buildArgs(exportPath));
    }

    /**
     * An empty keyword shows the full stored list. Any other keyword keeps the contacts whose
     * nickname or remark contains it as a case-sensitive substring, so the keyword an matches Dan
     * but not AN. The empty view follows the size of whichever list is shown.
     */
    private void filterContacts(String keyword) {
        String sizeLog = "data.size():" + contacts.size();
        if (TextUtils.isEmpty(keyword)) {
            contactAdapter.setNewInstance(contacts);
            if (contacts.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            List<ContactBean> dataList = new ArrayList<>();
            for (ContactBean wxFriendBean : contacts) {
                if (wxFriendBean.getNickname().contains(keyword) || wxFriendBean.getConRemark().contains(keyword)) {
                    dataList.add(wxFriendBean);
                }
            }
            contactAdapter.setNewInstance(dataList);
            if (dataList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows the chat rooms of the user passed in the start Intent, lets the user search them by name,
 * pick several in a batch mode and export their members. wxUser is read from the extras in
 * initToolbar, and it must be set before initEventAndData hands it to the presenter. The presenter
 * answers through showChatRooms, which keeps the full list that every later search filters. Export
 * runs through exportContacts, then exportChatRooms and the format popup, then the presenter,
 * which reports back through showExportSuccess.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.xw.repo.XEditText;

import app.core.modules.chatrecover.R;
import app.ui.dialog.OpenVipDialog;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.scheme.nav.SchemeUrls;
import app.privotra.popup.ExportFormatPopup;
import app.privotra.popup.PcLoginDialog;
import app.privotra.popup.PcVipDialog;
import chat.export.presenter.GroupExportContract;
import chat.export.presenter.GroupExportPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListActivity extends BaseActivity<GroupExportPresenterImpl> implements GroupExportContract.GroupExportView, View.OnClickListener {
    /**
     * createBundle stores the user under this key and getBundleData reads it back, so both must
     * keep using the same key.
     */
    public static final String dataKey = "key_for_data";

    /**
     * putSerializable takes a Serializable, so WxUserBean has to implement it for this to compile.
     */
    public static Bundle createBundle(WxUserBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(dataKey, bean);
        return bundle;
    }

    /**
     * Without extras, wxUser stays null and is passed on as null to the loader, the member screen
     * and the export.
     */
    private void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            wxUser = (WxUserBean) bundle.getSerializable(dataKey);
        }

    }

    public WxUserBean wxUser;
    public RecyclerView recyclerView;
    public ChatRoomListAdapter adapter;
    /**
     * Holds the full, unfiltered result. The adapter may show a filtered subset, so positions in
     * the adapter do not match indexes here while a search is active.
     */
    public List<ChatRoomBean> chatRooms = new ArrayList<>();
    public LinearLayout emptyContainer;
    public TextView exportContact;
    public XEditText searchEdit;
    public TextView centerTitle;
    public TextView batchButton;
    /**
     * True while the edit bar with checkboxes is shown. Only onClick changes it, and
     * updateEditMode then applies it to the views.
     */
    public boolean editMode;
    public LinearLayout topBar;
    public LinearLayout editBar;
    public LinearLayout exportBar;
    public TextView editLeft;
    public TextView editCenter;
    public TextView editRight;
    /**
     * Tracks the select-all toggle. The editRight label always offers the opposite action.
     */
    public boolean selectAll = false;
    /**
     * Each of these dialogs is built on first use and then reused.
     */
    public PcLoginDialog loginDialog;
    public PcVipDialog upgradeDialog;
    public OpenVipDialog guideDialog;
    public ExportFormatPopup formatDialog;

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyContainer = (LinearLayout) findViewById(R.id.ll_container_empty);
        exportContact = (TextView) findViewById(R.id.tv_export_contact);
        exportContact.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        centerTitle = (TextView) findViewById(R.id.tv_navigation_bar_center);
        centerTitle.setText("群聊");
        batchButton = (TextView) findViewById(R.id.tv_navigation_bar_right);
        batchButton.setText("批量");
        batchButton.setVisibility(View.VISIBLE);
        batchButton.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatRoomListAdapter();
        recyclerView.setAdapter(adapter);
        // The row comes from the adapter's current data, so with a search active the position
        // refers to the filtered list.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            ChatRoomBean room = (ChatRoomBean) baseAdapter.getItem(position);
            startActivity(ChatRoomMemberListActivity.class, ChatRoomMemberListActivity.createContactsBundle(room.getChatroom().getShowname(), wxUser, room.getMemberlist()));
        });
        adapter.setFooterView(AppHelper.createSpacer((Context) this));
        // The changed position is ignored; only the counter text in the edit bar is refreshed.
        adapter.setSelectListener(position -> {
            updateSelectedCount();
        });
        searchEdit = (XEditText) findViewById(R.id.et_search);
        // The search runs only on the keyboard's search action, not on every keystroke. Returning
        // false leaves the event unconsumed.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterChatRooms(searchEdit.getTrimmedString());
                hideSoftInput(searchEdit);
            }
            return false;
        });
        searchEdit.setOnClearListener(() -> {
            filterChatRooms("");
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field by any means restores the full list. Typing non-empty text
                // does not filter until search is pressed.
                if (TextUtils.isEmpty(s)) {
                    filterChatRooms("");
                    hideSoftInput(searchEdit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        topBar = (LinearLayout) findViewById(R.id.ll_top);
        editBar = (LinearLayout) findViewById(R.id.ll_edit_bar);
        exportBar = (LinearLayout) findViewById(R.id.ll_export_contact);
        editLeft = (TextView) findViewById(R.id.tv_edit_left);
        editCenter = (TextView) findViewById(R.id.tv_edit_center);
        editRight = (TextView) findViewById(R.id.tv_edit_right);
        editLeft.setOnClickListener(this);
        editRight.setOnClickListener(this);
    }

    /**
     * The edit bar and export bar are shown together while the top bar is hidden. The adapter
     * redraws so that rows show or hide their checkboxes.
     */
    private void updateEditMode() {
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(editMode);
    }

    /**
     * The count is taken from the adapter's current rows, so selected rooms hidden by a search are
     * not counted. For example, three checked rows give "已选择3项".
     */
    private void updateSelectedCount() {
        List<ChatRoomBean> selectedChatRooms = adapter.getSelectedItems();
        if (selectedChatRooms.size() == 0) {
            editCenter.setText("请选择");
        } else {
            editCenter.setText("已选择" + selectedChatRooms.size() + "项");
        }
    }

    /**
     * The click listener is set again on every show. On open, the dialog is dismissed first, so an
     * empty scheme URL just closes it with nothing opened.
     */
    private void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new OpenVipDialog(ChatRoomListActivity.this, "引导弹窗_聊天记录_好友恢复");
        }
        guideDialog.setContent("");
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

            loginDialog = new PcLoginDialog(ChatRoomListActivity.this);
        }
        loginDialog.show();
    }

    private void showUpgradeDialog() {
        if (upgradeDialog == null) {
            upgradeDialog = new PcVipDialog(ChatRoomListActivity.this);
        }
        upgradeDialog.show();
    }

    /**
     * An empty key restores the full list. Any other key keeps the rooms whose chatroom show name
     * or display name contains it as a case-sensitive substring. For example, "team" matches "Dev
     * team" but not "Team". Both getters must return non-null values, or contains throws. The
     * empty view replaces the list whenever the result has no rows.
     */
    private void filterChatRooms(String key) {
        if (TextUtils.isEmpty(key)) {
            adapter.setNewInstance(chatRooms);
            if (chatRooms.size() > 0) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            return;
        }
        List<ChatRoomBean> filterData = new ArrayList<>();
        for (ChatRoomBean room : chatRooms) {
            if (room.getChatroom().getShowname().contains(key) || room.getDisplayname().contains(key)) {
                filterData.add(room);
            }
        }
        adapter.setNewInstance(filterData);
        if (filterData.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter is created only once, even if inject runs again.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new GroupExportPresenterImpl();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public void initToolbar() {
        getBundleData();
        changStatusDark(true);

        initViews();
    }

    @Override
    public void initEventAndData() {
        mPresenter.loadChatRooms(this, wxUser);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_navigation_bar_right) {
            editMode = true;
            updateEditMode();
        } else if (id == R.id.ll_export_contact) {
            exportContacts();
        } else if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_chatroom) {
            startActivity(ChatRoomListActivity.class);

        } else if (id == R.id.tv_edit_left) {
            editMode = false;
            updateEditMode();
        } else if (id == R.id.tv_edit_right) {
            // The flag flips before the label is chosen, so the label names the next action. The
            // counter is refreshed after the rows change.
            setSelectAll(!selectAll);
            if (selectAll) {
                editRight.setText("全不选");
            } else {
                editRight.setText("全选");
            }
            updateSelectedCount();
        }
    }

    /**
     * Only the rows currently in the adapter are affected, which is the filtered subset while a
     * search is active. The flag is stored on each bean, so it survives switching between the
     * filtered and the full list.
     */
    public void setSelectAll(boolean b) {
        selectAll = b;

        for (ChatRoomBean room : adapter.getData()) {
            room.setSelected(selectAll);
        }
        // This full refresh makes convert rebind every checkbox to the new flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * The steps run in order: a selection must exist, then a login, then a membership, and only
     * then does the format popup open. The two branches differ only in how they prompt for login
     * and membership.
     */
    private void exportContacts() {
        List<ChatRoomBean> sItems = adapter.getSelectedItems();

        if (ListUtils.isNullOrEmpty(sItems)) {
            ToastUtil.show("请选择要导出的微信好友");
            return;
        }
        // This package shows its own login and membership dialogs instead of opening a link
        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showUpgradeDialog();
                return;
            }
            exportChatRooms(sItems);
        } else {
            // An empty login URL aborts silently, with no message shown.
            if (!SimplifyUtil.checkLogin()) {
                String loginUrl = SchemeUrls.loginUrl();
                if (TextUtils.isEmpty(loginUrl)) {
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl)));
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showGuideDialog();
                return;
            }
            exportChatRooms(sItems);
        }
    }

    /**
     * The parameter hides the chatRooms field. It holds the selection taken when export was
     * tapped, and the popup callbacks export exactly those rooms. Each button passes its format
     * name ("doc", "html" or "txt") to the presenter.
     */
    private void exportChatRooms(List<ChatRoomBean> chatRooms) {
        if (formatDialog == null) {
            formatDialog = new ExportFormatPopup(ChatRoomListActivity.this);
        }
        formatDialog.setListener(new ExportFormatPopup.ExportListener() {
            @Override
            public void onWord() {
                mPresenter.exportMembers(wxUser, chatRooms, "doc");
            }

            @Override
            public void onHtml() {
                mPresenter.exportMembers(wxUser, chatRooms, "html");
            }

            @Override
            public void onTxt() {
                mPresenter.exportMembers(wxUser, chatRooms, "txt");
            }
        });
        formatDialog.show();
    }

    /**
     * An empty or null result keeps the previous adapter contents but hides them behind the empty
     * view. The list is stored as-is, a null one as an empty list, and later searches filter that
     * stored list.
     */
    @Override
    public void showChatRooms(List<ChatRoomBean> chatRooms) {
        this.chatRooms = chatRooms != null ? chatRooms : new ArrayList<>();
        if (ListUtils.isNullOrEmpty(this.chatRooms)) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            adapter.setNewInstance(this.chatRooms);
        }
    }

    /**
     * The selection flags on the visible rows are cleared before opening the success screen with
     * the exported path. Edit mode stays as it was.
     */
    @Override
    public void showExportSuccess(String path) {
        selectAll = false;
        batchButton.setText("批量");

        setSelectAll(false);

        showToast("导出成功");
        startActivity(ExportSucessActivity.class, ExportSucessActivity.buildArgs(path));
    }
}

/*
 * Shows the members of one WeChat group chat in a searchable list, lets the user pick some in a
 * batch-edit mode, and exports the picked members to a file. The starting Intent carries either a
 * ready member list, which getBundleData sorts by the pinyin of each display name, or a group id,
 * in which case initEventAndData asks the presenter to load members and the presenter answers
 * through showContacts. The contacts field keeps the full list, and searching only swaps what the
 * adapter displays. Export first passes login and Goh checks, then a format popup hands the choice
 * to the presenter, which reports back through showExportSuccess.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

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

import app.main.business.core.base.ui.BasePresenter;
import app.data.module.privotra.R;
import app.privotra.popup.ExportFormatPopup;
import app.privotra.popup.PcLoginDialog;
import app.privotra.popup.PcVipDialog;
import chat.export.presenter.ContactExportContract;
import chat.export.presenter.ContactExportPresenterImpl;
import app.util2.PinyinUtil;
import app.ui.dialog.OpenVipDialog;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.scheme.nav.SchemeUrls;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ContactAdapter;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.WxFriendDetailActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.xw.repo.XEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc : 微信群聊成员列表
 */
public class ChatRoomMemberListActivity extends BaseActivity<ContactExportPresenterImpl> implements ContactExportContract.ContactExportView, View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public TextView titleText;
    public XEditText searchEdit;
    public ContactAdapter contactAdapter;
    public WxUserBean wxUser;
    /**
     * Full, unfiltered member list that searching falls back to; showContacts replaces it with
     * whatever the presenter returns.
     */
    public List<ContactBean> contacts = new ArrayList<>();
    /**
     * Intent extra keys. KEY_DATA and KEY_ID are alternatives, filled by createContactsBundle and
     * createIdBundle respectively.
     */
    public static final String KEY_DATA = "key_for_data";
    public static final String KEY_NAME = "key_for_name";
    public static final String KEY_USER = "key_for_user";
    public static final String KEY_ID = "key_for_id";
    public String chatRoomName;
    public String chatRoomId;
    public LinearLayout topLayout;
    public LinearLayout editBar;
    public LinearLayout exportLayout;
    public TextView editLeftText;
    public TextView editCenterText;
    public TextView editRightText;
    /**
     * State of the last select-all toggle only; ticking single rows does not change it, so it can
     * disagree with the real selection.
     */
    public boolean allSelected = false;
    /**
     * True while the batch-edit bar is shown; set by the right toolbar button and cleared by the
     * left edit-bar button.
     */
    public boolean editMode;
    public ExportFormatPopup exportTypeDialog;
    public OpenVipDialog guideDialog;
    public PcLoginDialog loginDialog;
    public PcVipDialog gohDialog;
    public TextView exportContactText;
    public TextView batchText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_memeber_list;
    }

    @Override
    public void inject() {
        // The presenter is created once, so repeated inject calls keep the same instance and any
        // pending load or export.
        if (null == mPresenter) {
            mPresenter = new ContactExportPresenterImpl();
        }
    }

    @Override
    public void initToolbar() {
        // getBundleData must run before initViews, because initViews writes chatRoomName into the
        // title.
        changStatusDark(true);
        getBundleData();
        initViews();
    }

    @Override
    public void initEventAndData() {
        // A list passed in the Intent wins; the presenter is asked to load only when no list came
        // and a group id did. With neither, the list stays empty.
        if (ListUtils.isNullOrEmpty(contacts)
                && !TextUtils.isEmpty(chatRoomId)) {
            mPresenter.loadContacts(wxUser, chatRoomId);
        } else if (!ListUtils.isNullOrEmpty(contacts)) {
            contactAdapter.setNewInstance(contacts);
        }
    }

    @Override
    public void showContacts(List<ContactBean> entities) {
        // contacts is replaced even by an empty result, but the adapter is only refreshed for a
        // non-empty one, so an empty load leaves the current rows in place.
        contacts = entities;
        if (!ListUtils.isNullOrEmpty(entities)) {
            contactAdapter.setNewInstance(entities);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_navigation_bar_right) {
            editMode = true;
            refreshEditBar();
        } else if (v.getId() == R.id.ll_export_contact) {
            onExportClick();
        } else if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.ll_chatroom) {
            startActivity(ChatRoomListActivity.class);
        } else if (id == R.id.tv_edit_left) {
            editMode = false;
            refreshEditBar();
        } else if (id == R.id.tv_edit_right) {
            // Flips the toggle and relabels the button. For example, with allSelected false,
            // selectAll(true) ticks every shown row and the label changes to the "select none"
            // text.
            selectAll(!allSelected);
            if (allSelected) {
                editRightText.setText("全不选");
            } else {
                editRightText.setText("全选");
            }
            updateSelectedCount();
        }
    }

    private void onExportClick() {
        // Nothing is exported without at least one ticked row; a toast asks the user to pick some.
        List<ContactBean> selectedContacts = contactAdapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(selectedContacts)) {
            ToastUtil.show("请选择要导出的微信好友");
            return;
        }
        // Apps whose package name differs from the hard-coded one send logged-out users to a login
        // page in the system browser and non-Goh users to OpenVipDialog. The matching app uses the
        // in-app PcLoginDialog and PcVipDialog instead. Both paths end at the format popup.
        if (!getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                String loginUrl = SchemeUrls.loginUrl();
                // With no login URL configured, the click does nothing.
                if (TextUtils.isEmpty(loginUrl)) {
                    return;
                }
                // 跳转网页，并打开系统浏览器
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(loginUrl));
                startActivity(intent);
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showGuideDialog();
                return;
            }
            showExportTypeDialog(selectedContacts);
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            showLoginDialog();
            return;
        }
        if (!SimplifyUtil.checkIsGoh()) {
            showGohDialog();
            return;
        }
        showExportTypeDialog(selectedContacts);
    }

    @Override
    public void showExportSuccess(String path) {
        // Clears every selection and resets the toggle label after a successful export. Edit mode
        // stays on, and the result screen opens with the output path.
        allSelected = false;
        editRightText.setText("全选");
        selectAll(allSelected);
        showToast("导出成功");
        startActivity(ExportSucessActivity.class, ExportSucessActivity.buildArgs(path));
    }

    public void selectAll(boolean select) {
        allSelected = select;
        // Walks the adapter's current data, which is the filtered list during a search, so
        // select-all then ticks only the matching rows.
        for (ContactBean contactBean : contactAdapter.getData()) {
            contactBean.setSelected(allSelected);
        }
        contactAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        emptyContainer = findViewById(R.id.ll_container_empty);
        // Top
        exportContactText = findViewById(R.id.tv_export_contact);
        exportContactText.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        titleText.setText(chatRoomName);
        batchText = findViewById(R.id.tv_navigation_bar_right);
        batchText.setText("批量");
        batchText.setVisibility(View.VISIBLE);
        batchText.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        // Vertical list of member rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        contactAdapter = new ContactAdapter();
        recyclerView.setAdapter(contactAdapter);
        // Tapping a row opens the detail screen for the bean at that position.
        contactAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(WxFriendDetailActivity.class, WxFriendDetailActivity.createBundle((ContactBean) adapter.getItem(position))));
        // Adds a spacer footer after the last row.
        contactAdapter.setFooterView(AppHelper.createSpacer(this));
        // Keeps the centre count text in step with every tick or untick made in the adapter.
        contactAdapter.setSelectListener(item -> updateSelectedCount());

        searchEdit = findViewById(R.id.et_search);
        // Filtering runs only on the keyboard's search action, not on each keystroke. Returning
        // false leaves the editor's default handling in place.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterContacts(searchEdit.getTrimmedString());
                hideSoftInput(searchEdit);
            }
            return false;
        });
        // The clear button restores the full list.
        searchEdit.setOnClearListener(() -> filterContacts(""));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text becomes empty, for example after deleting the last character, the
                // full list comes back and the keyboard closes without a search action.
                if (TextUtils.isEmpty(s)) {
                    searchContacts(ChatRoomMemberListActivity.this, "");
                    hideSoftInput(searchEdit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Edit
        topLayout = findViewById(R.id.ll_top);
        editBar = findViewById(R.id.ll_edit_bar);
        exportLayout = findViewById(R.id.ll_export_contact);
        editLeftText = findViewById(R.id.tv_edit_left);
        editCenterText = findViewById(R.id.tv_edit_center);
        editRightText = findViewById(R.id.tv_edit_right);
        // set click
        editLeftText.setOnClickListener(this);
        editRightText.setOnClickListener(this);
    }

    private void refreshEditBar() {
        // Edit mode swaps the top bar for the edit bar, shows the export row, and switches the
        // adapter into its selectable state.
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        contactAdapter.setEditMode(editMode);
    }

    private void updateSelectedCount() {
        List<ContactBean> selectedItems = contactAdapter.getSelectedItems();
        // Shows a prompt when nothing is picked; three picked rows give the "selected 3 items"
        // text.
        if (selectedItems.size() == 0) {
            editCenterText.setText("请选择");
        } else {
            editCenterText.setText("已选择" + selectedItems.size() + "项");
        }
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The Intent list is cast without a check and sorted in place by pinyin. A name whose
            // pinyin begins "li" therefore sorts before one beginning "wang".
            contacts = (List<ContactBean>) bundle.getSerializable(KEY_DATA);
            if (contacts != null) {
                Collections.sort(contacts, (o1, o2) -> PinyinUtil.toPinyin(o1.getShowname())
                        .compareTo(PinyinUtil.toPinyin(o2.getShowname())));
            }
            chatRoomName = bundle.getString(KEY_NAME);
            wxUser = (WxUserBean) bundle.getSerializable(KEY_USER);
            // Defaults to an empty string, so a missing id reads as empty in initEventAndData
            // instead of null.
            chatRoomId = bundle.getString(KEY_ID, "");
        }
    }

    /**
     * An empty filter shows the whole list again. Either way, the empty placeholder replaces the
     * list whenever no rows remain.
     */
    private void filterContacts(String filter) {
        if (TextUtils.isEmpty(filter)) {
            contactAdapter.setNewInstance(contacts);
            if (contacts.size() > 0) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            List<ContactBean> filterContacts = new ArrayList<>();
            for (ContactBean contact : contacts) {
                // Plain case-sensitive substring match on either the display name or the remark.
                // For example, the filter "an" matches a display name "Anna"? No, only "anna" or
                // "Dan", since case must agree.
                if (contact.getShowname().contains(filter)
                        || contact.getConRemark().contains(filter)) {
                    filterContacts.add(contact);
                }
            }
            // Only the displayed data changes; contacts keeps the full list for the next search.
            contactAdapter.setNewInstance(filterContacts);
            if (filterContacts.size() > 0) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds extras with a ready member list and no id, so the screen shows these members without
     * loading.
     */
    public static Bundle createContactsBundle(String chatRoomName, WxUserBean user, List<ContactBean> contacts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, (Serializable) contacts);
        bundle.putSerializable(KEY_USER, user);
        bundle.putString(KEY_NAME, chatRoomName);
        return bundle;
    }

    /**
     * Builds extras with only a group id, so initEventAndData has the presenter load the members.
     */
    public static Bundle createIdBundle(String chatRoomName, WxUserBean user, String chatRoomId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_USER, user);
        bundle.putString(KEY_NAME, chatRoomName);
        bundle.putString(KEY_ID, chatRoomId);
        return bundle;
    }

    private void showExportTypeDialog(List<ContactBean> list) {
        // The popup is created once and reused, but its listener is set again on every call so
        // that it exports the current selection.
        if (null == exportTypeDialog) {
            exportTypeDialog = new ExportFormatPopup(this);
        }
        exportTypeDialog.setListener(new ExportFormatPopup.ExportListener() {
            // Each format calls the same presenter with its format tag "doc", "txt" or "html",
            // together with the user and group name. All three getter helpers return mPresenter.
            @Override
            public void onWord() {
                ((ContactExportPresenterImpl) getDocExportPresenter(ChatRoomMemberListActivity.this)).exportContacts(getWxUser(ChatRoomMemberListActivity.this), getChatRoomName(ChatRoomMemberListActivity.this), list, "doc");
            }

            @Override
            public void onTxt() {
                ((ContactExportPresenterImpl) getTxtExportPresenter(ChatRoomMemberListActivity.this)).exportContacts(getWxUser(ChatRoomMemberListActivity.this), getChatRoomName(ChatRoomMemberListActivity.this), list, "txt");
            }

            @Override
            public void onHtml() {
                ((ContactExportPresenterImpl) getHtmlExportPresenter(ChatRoomMemberListActivity.this)).exportContacts(getWxUser(ChatRoomMemberListActivity.this), getChatRoomName(ChatRoomMemberListActivity.this), list, "html");
            }
        });
        exportTypeDialog.show();
    }

    private void showGuideDialog() {
        if (null == guideDialog) {
            // Created once with a fixed label, which onOpenVip also passes when building the VIP
            // page URL.
            guideDialog = new OpenVipDialog(this, "引导弹窗_聊天记录_好友恢复");
        }
        guideDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                // The dialog closes before the browser opens; an empty URL leaves the user on this
                // screen.
                getGuideDialog(ChatRoomMemberListActivity.this).dismiss();
                String vipComboUrl = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_好友恢复");
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                // 跳转网页，并打开系统浏览器
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vipComboUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                getGuideDialog(ChatRoomMemberListActivity.this).dismiss();
            }
        });
        guideDialog.show();
    }

    private void showLoginDialog() {
        // Login dialog is created lazily and reused on later clicks.
        if (null == loginDialog) {
            loginDialog = new PcLoginDialog(this);
        }
        loginDialog.show();
    }

    private void showGohDialog() {
        // Goh dialog is created lazily and reused on later clicks.
        if (null == gohDialog) {
            gohDialog = new PcVipDialog(this);
        }
        gohDialog.show();
    }

    /**
     * Static pass-through so the anonymous TextWatcher can run the private filter on this
     * activity.
     */
    public static void searchContacts(ChatRoomMemberListActivity chatRoomMemberListActivity, String s) {
        chatRoomMemberListActivity.filterContacts(s);
    }

    /**
     * Static accessors used from the anonymous popup listeners to read this activity's fields.
     */
    public static WxUserBean getWxUser(ChatRoomMemberListActivity chatRoomMemberListActivity) {
        return chatRoomMemberListActivity.wxUser;
    }

    public static String getChatRoomName(ChatRoomMemberListActivity chatRoomMemberListActivity) {
        return chatRoomMemberListActivity.chatRoomName;
    }

    /**
     * The HTML, DOC and TXT getters all return the same mPresenter; the format difference lies
     * only in the tag passed to exportContacts.
     */
    public static BasePresenter getHtmlExportPresenter(ChatRoomMemberListActivity chatRoomMemberListActivity) {
        return chatRoomMemberListActivity.mPresenter;
    }

    public static BasePresenter getDocExportPresenter(ChatRoomMemberListActivity chatRoomMemberListActivity) {
        return chatRoomMemberListActivity.mPresenter;
    }

    public static BasePresenter getTxtExportPresenter(ChatRoomMemberListActivity chatRoomMemberListActivity) {
        return chatRoomMemberListActivity.mPresenter;
    }

    /**
     * Gives the guide dialog's listener access to the dialog so it can dismiss it.
     */
    public static OpenVipDialog getGuideDialog(ChatRoomMemberListActivity chatRoomMemberListActivity) {
        return chatRoomMemberListActivity.guideDialog;
    }

    /**
     * Static accessor for the search box; no caller in this class uses it.
     */
    public static XEditText getSearchEdit(ChatRoomMemberListActivity chatRoomMemberListActivity) {
        return chatRoomMemberListActivity.searchEdit;
    }
}

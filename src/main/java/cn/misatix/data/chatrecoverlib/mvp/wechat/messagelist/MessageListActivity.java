/*
 * Screen for one conversation. It reads the talker, its display name and the account from the
 * Intent extras, asks the presenter to parse the messages, and shows what comes back through
 * showMessages. initToolbar reads the bundle and must run before initEventAndData, which hands
 * wxUser and talker to parseMessages; in the other order both would be null. The export button
 * runs a chain of checks before offering a format; the chosen format goes to the presenter, and
 * its showExportPath callback opens the success screen.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import app.core.modules.chatrecover.R;
import app.privotra.popup.ExportFormatPopup;
import app.scheme.nav.SchemeUrls;
import app.ui.dialog.OpenVipDialog;
import app.util.ToastUtil;
import app.wechat.export.WechatExportContract;
import app.wechat.export.WechatExportPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of one WeChat conversation, oldest first, read from the account's database; the
 * conversation can be exported as txt, doc or html (zip) after login and with membership.
 */
public class MessageListActivity extends BaseActivity<WechatExportPresenter> implements WechatExportContract.WechatExportViewContract, View.OnClickListener {

    /**
     * Keys shared by buildArgs and getBundleData; renaming one side alone breaks the hand-off.
     */
    public static final String KEY_NAME = "key_for_name";
    public static final String KEY_USER = "key_for_user";
    public static final String KEY_TALKER = "key_for_talker";

    public String talkerName;
    public WxUserBean wxUser;
    // user name of the conversation (wxid_... or ...@chatroom)
    public String talker;

    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public TextView titleView;
    public TextView exportButton;
    public WxMessageAdapter adapter;
    public List<WxMessageBean> messages = new ArrayList<>();
    public OpenVipDialog guideDialog;
    public ExportFormatPopup formatDialog;

    /**
     * Callers build the extras here so that the keys and value types match what getBundleData
     * reads.
     */
    public static Bundle buildArgs(String groupName, WxUserBean user, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAME, groupName);
        bundle.putSerializable(KEY_USER, user);
        bundle.putString(KEY_TALKER, groupId);
        return bundle;
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null, and talker reaches parseMessages as null; if a
        // bundle lacks a key, the two strings fall back to "" but wxUser stays null.
        if (bundle != null) {
            talkerName = bundle.getString(KEY_NAME, "");
            wxUser = (WxUserBean) bundle.getSerializable(KEY_USER);
            talker = bundle.getString(KEY_TALKER, "");
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        titleView.setText(talkerName);
        exportButton = findViewById(R.id.tv_navigation_bar_right);
        exportButton.setText("导出");
        exportButton.setVisibility(View.VISIBLE);
        exportButton.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        emptyContainer = findViewById(R.id.ll_container_empty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WxMessageAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initToolbar() {
        getBundleData();
        changStatusDark(true);
        // initViews sets the title from talkerName, so it has to follow getBundleData.
        initViews();
    }

    @Override
    public void initEventAndData() {
        mPresenter.parseMessages(wxUser, talker);
    }

    @Override
    public void inject() {
        // A presenter that is already set is kept; only a missing one is created.
        if (mPresenter == null) {
            mPresenter = new WechatExportPresenter();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastRepeatClick flags are ignored for both buttons.
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_navigation_bar_right) {
            exportMessages();
        }
    }

    /**
     * Export needs messages, then a login, then membership, in that order.
     */
    private void exportMessages() {
        // This check comes first, so a conversation with nothing to export never leads to login or
        // payment; messages is the list showMessages stored last.
        if (ListUtils.isNullOrEmpty(messages)) {
            ToastUtil.show("暂无可导出的聊天消息");
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            String loginUrl = SchemeUrls.loginUrl();
            // With no login URL available the tap does nothing visible.
            if (TextUtils.isEmpty(loginUrl)) {
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl)));
            return;
        }
        // Reached only when logged in; a failed check opens the membership guide instead of the
        // format popup.
        if (!SimplifyUtil.checkIsGoh()) {
            showGuideDialog();
            return;
        }
        // The popup is built once and reused, but its listener is set again on each tap; the
        // callbacks read the messages field when a format is picked, so they export the list
        // current at that moment.
        if (formatDialog == null) {
            formatDialog = new ExportFormatPopup(this);
        }
        formatDialog.setListener(new ExportFormatPopup.ExportListener() {
            @Override
            public void onHtml() {
                // The three formats differ only in the last argument; the avatar URL comes from
                // the adapter.
                mPresenter.exportMessages(wxUser, talkerName, adapter.getLastHeadUrl(), messages, "html");
            }

            @Override
            public void onWord() {
                mPresenter.exportMessages(wxUser, talkerName, adapter.getLastHeadUrl(), messages, "doc");
            }

            @Override
            public void onTxt() {
                mPresenter.exportMessages(wxUser, talkerName, adapter.getLastHeadUrl(), messages, "txt");
            }
        });
        formatDialog.show();
    }

    private void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new OpenVipDialog(this, "引导弹窗_聊天记录_消息恢复");
        }
        // The dialog instance is reused, so its content and listener are reset on every show.
        guideDialog.setContent("");
        guideDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                // The dialog is closed before the URL check, so it closes even when no URL is
                // available.
                guideDialog.dismiss();
                String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_消息恢复");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }

    @Override
    public void showMessages(List<WxMessageBean> messageBeanList) {
        messages = messageBeanList;
        // A null list counts as empty: the empty view shows and the list hides.
        boolean empty = ListUtils.isNullOrEmpty(messages);
        emptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // messages keeps the presenter's list, which is also handed to the adapter, so an export
        // covers the messages shown.
        adapter.setNewInstance(messages);
        if (!empty) {
            // The list is oldest first, so scrolling to the last position puts the newest message
            // in view: with 50 messages that is position 49.
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void showExportPath(String exportPath) {
        showToast("导出成功");
        // The export path is handed on to the success screen through its own buildArgs.
        startActivity(ExportSucessActivity.class, ExportSucessActivity.buildArgs(exportPath));
    }

    /**
     * Login or payment happened: the membership gate is checked again on the next export tap, so
     * only the list is reloaded.
     */
    @Override
    public void refreshData() {
        mPresenter.parseMessages(wxUser, talker);
    }
}

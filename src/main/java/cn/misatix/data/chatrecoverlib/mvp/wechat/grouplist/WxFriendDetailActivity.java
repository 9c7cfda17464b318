/*
 * Shows one contact's details, taken from the launching Intent's extras, and puts copying its
 * identifiers and exporting it behind login and SimplifyUtil.checkIsGoh() checks. createBundle
 * packs a ContactBean under EXTRA_DATA_KEY, getBundleData unpacks it into contact, and bindData
 * fills the views, masking account strings through maskAccount. Clicks lead to copy and export
 * flows whose gating depends on the package name: one hard-coded package uses in-app PcLoginDialog
 * and PcVipDialog, and any other opens scheme URLs and an OpenVipDialog. Export goes through
 * ContactExportPresenter, which reports back through onExportSuccess and onExportFinished.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import app.ui.dialog.OpenVipDialog;
import app.scheme.nav.SchemeUrls;
import app.data.chat.recover.R;
import app.backup.util.MiscUtil;
import app.privotra.popup.ExportFormatPopup;
import app.privotra.popup.PcLoginDialog;
import app.privotra.popup.PcVipDialog;
import app.chat.export.ChatExportContract;
import app.chat.export.ContactExportPresenter;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class WxFriendDetailActivity extends BaseActivity<ContactExportPresenter> implements View.OnClickListener, ChatExportContract.ExportView {

    /**
     * Shared by createBundle, which writes the contact under this key, and getBundleData, which
     * reads it back.
     */
    public static final String EXTRA_DATA_KEY = "key_for_data";
    /**
     * Stays null when the Intent has no extras, yet bindData and every click flow dereference it.
     */
    public ContactBean contact;
    public ImageView iv_header;
    public TextView tv_name1;
    public LinearLayout ll_export_contact;
    public TextView tv_navigation_bar_center;
    public TextView tv_name;
    public TextView tv_wxid;
    public TextView tv_old_wxid;
    /**
     * The three dialogs and the popup are each built on first use and then reused for later
     * clicks.
     */
    public PcLoginDialog loginDialog;
    public PcVipDialog memberDialog;
    public ExportFormatPopup exportFormatDialog;
    public TextView tv_phone;
    public OpenVipDialog guideDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_friend_detail;
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void inject() {
        // Only builds a presenter when none exists, so a repeated call keeps the current one.
        if (mPresenter == null) {
            mPresenter = new ContactExportPresenter();
        }
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        // Must run before initViews, because initViews ends in bindData, which reads contact.
        getBundleData();
        initViews();
    }

    private void initViews() {
        tv_navigation_bar_center = (TextView) findViewById(R.id.tv_navigation_bar_center);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_wxid = (TextView) findViewById(R.id.tv_wxid);
        tv_old_wxid = (TextView) findViewById(R.id.tv_old_wxid);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_copy1).setOnClickListener(this);
        // Runs last because it writes into the view references looked up above.
        bindData();
    }

    private void bindData() {
        // Falls back to the local mipmap header when the avatar URL fails to load.
        Glide.with(this).load(contact.getHeadurl())
                .circleCrop()
                .error(R.mipmap.ic_wx_header)
                .into(iv_header);
        tv_name.setText(contact.getNickname());
        // Shows the alias when present and the username otherwise, which is the same choice
        // copyWxIdOrAlias makes for the clipboard.
        tv_wxid.setText(maskAccount(MiscUtil.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias()));
        tv_old_wxid.setText(maskAccount(contact.getUsername()));
        tv_navigation_bar_center.setText(contact.getNickname());
        // The label prefix is always shown; an empty or null remark leaves only the prefix.
        tv_name1.setText("备注：" + (TextUtils.isEmpty(contact.getConRemark()) ? "" : contact.getConRemark()));
        tv_phone.setText(contact.getPhone());
    }

    private void getBundleData() {
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            contact = (ContactBean) intent.getSerializable(EXTRA_DATA_KEY);
        }
    }

    // Non-members only see the first characters of the account; the rest is replaced by red asterisks.
    private CharSequence maskAccount(String original) {
        // Returns the string unchanged, with no span, when checkIsGoh() is true.
        if (SimplifyUtil.checkIsGoh()) {
            return original;
        }
        int keep = 2;
        // The match can fall anywhere in the string. For "wxid_abc123" (length 11), keep is 7, so
        // count is 4 and the result is "wxid_ab****". For "ab12cd", keep stays 2, giving "ab****".
        if (original.contains("wxid")) {
            keep = 7;
        }
        String maskStr = "";
        int count = original.length() - keep;
        for (int i = 0; i < count; i++) {
            maskStr += "*";
        }
        maskStr = original.substring(0, keep) + maskStr;
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(maskStr);
        // Colours only the asterisks, from index keep to the end. For "wxid_ab****" that is the
        // span 7 to 11.
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f20b0b")), keep, maskStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.ll_export_contact) {
            // Logs the analytics event before any login or membership check, so it is recorded
            // even when export is then blocked.
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickChatExport", "Um_Key_Type", "导出好友");
            exportContact();
        } else if (v.getId() == R.id.tv_copy) {
            copyWxIdOrAlias();
        } else if (v.getId() == R.id.tv_copy1) {
            copyUsername();
        }
    }

    private void copyUsername() {
        // Copies the raw username, the value tv_old_wxid shows masked. In this package, a missing
        // login opens the in-app login dialog and checkIsGoh() false opens the member dialog.
        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    showMemberDialog();
                } else {
                    ((ClipboardManager) Utils.getApp().getSystemService(CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(),
                                    contact.getUsername()));
                    showToast("复制成功，可以去微信添加好友了！");
                }
            }
        } else {
            if (!SimplifyUtil.checkLogin()) {
                // Outside that package, login goes through an external scheme URL. An empty URL
                // makes the click do nothing, with no message.
                String url = SchemeUrls.loginUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent otherIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(otherIntent);
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    // Shown only to logged-in users for whom checkIsGoh() is false.
                    showGuideDialog("复制微信ID导出属于会员功能，开通会员后可立即导出。");
                } else {
                    ((ClipboardManager) Utils.getApp().getSystemService(CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(),
                                    contact.getUsername()));
                    showToast("复制成功，可以去微信添加好友了！");
                }
            }
        }
    }

    private void copyWxIdOrAlias() {
        // Same gating as copyUsername, but copies the alias, or the username when the alias is
        // empty.
        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    showMemberDialog();
                } else {
                    ((ClipboardManager) Utils.getApp().getSystemService(CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(),
                                    MiscUtil.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias()));
                    showToast("复制成功，可以去微信添加好友了！");
                }
            }
        } else if (!SimplifyUtil.checkLogin()) {
            String url = SchemeUrls.loginUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent otherIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(otherIntent);
        } else {
            if (!SimplifyUtil.checkIsGoh()) {
                showGuideDialog("复制微信ID导出属于会员功能，开通会员后可立即导出。");
            } else {
                ((ClipboardManager) Utils.getApp().getSystemService(CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(),
                                MiscUtil.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias()));
                showToast("复制成功，可以去微信添加好友了！");
            }
        }
    }

    private void showMemberDialog() {
        if (null == memberDialog) {
            memberDialog = new PcVipDialog(this);
        }
        memberDialog.show();
    }

    private void showLoginDialog() {
        if (null == loginDialog) {
            loginDialog = new PcLoginDialog(this);
        }
        loginDialog.show();
    }

    private void exportContact() {
        List<ContactBean> checkList = new ArrayList<>();
        // The presenter exports a list, so the single contact is wrapped in a one-element list.
        checkList.add(contact);
        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    showMemberDialog();
                } else {
                    showExportDialog(checkList);
                }
            }
        } else {
            if (!SimplifyUtil.checkLogin()) {
                String url = SchemeUrls.loginUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent otherIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(otherIntent);
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    showGuideDialog("微信好友导出属于会员功能，开通会员后可立即导出。");
                } else {
                    showExportDialog(checkList);
                }
            }
        }
    }

    private void showExportDialog(List<ContactBean> checkList) {
        if (exportFormatDialog == null) {
            exportFormatDialog = new ExportFormatPopup(this);
        }
        // The listener is replaced on every call, so the reused popup always captures the latest
        // checkList.
        exportFormatDialog.setListener(new ExportFormatPopup.ExportListener() {
            @Override
            public void onWord() {
                // Each format button passes the nickname, the list and a format token ("doc",
                // "html" or "txt") to the presenter.
                mPresenter.exportContactList(contact.getNickname(), checkList, "doc");
            }

            @Override
            public void onHtml() {
                mPresenter.exportContactList(contact.getNickname(), checkList, "html");
            }

            @Override
            public void onTxt() {
                mPresenter.exportContactList(contact.getNickname(), checkList, "txt");
            }
        });
        exportFormatDialog.show();
    }

    @Override
    public void onExportSuccess(String path) {
        showToast("导出成功");
        // The exported file path is handed to ExportSucessActivity through its buildArgs.
        startActivity(ExportSucessActivity.class,
                ExportSucessActivity.buildArgs(path));
    }

    @Override
    public void onExportFinished() {
        // Re-runs bindData, so the header, texts and masking are refreshed with the current
        // checkIsGoh() result.
        bindData();
    }

    private void showGuideDialog(String msg) {
        if (guideDialog == null) {
            // Built once with a fixed source tag; the click listener is reattached on each call.
            guideDialog = new OpenVipDialog(this, "引导弹窗_聊天记录_好友恢复");
        }
        guideDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                // Dismisses first, so the dialog closes even when the membership URL turns out
                // empty.
                guideDialog.dismiss();
                String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_好友恢复");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent otherIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(otherIntent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.setContent("");
        guideDialog.show();
    }

    public static Bundle createBundle(ContactBean contactBean) {
        Bundle bundle = new Bundle();
        // Callers launch this screen with this bundle as extras, which is what getBundleData
        // expects.
        bundle.putSerializable(EXTRA_DATA_KEY, contactBean);
        return bundle;
    }
}

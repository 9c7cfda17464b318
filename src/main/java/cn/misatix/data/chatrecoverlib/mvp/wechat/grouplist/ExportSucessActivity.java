/*
 * Shows a just-exported file by name, formatted size and an icon chosen by its .zip suffix, and
 * offers sharing, renaming and a way back to the main screen. Each share button only posts a
 * ShareFileEvent for filePath on the app EventBus. getBundleData must fill filePath before
 * initViews runs bindFileInfo, which builds a File from that path. Renaming goes through a reused
 * InputDialog and ends in bindFileInfo, so the screen shows whatever filePath holds afterwards.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.ShareFileEvent;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.scheme.nav.SchemeUrls;
import app.ui.dialog.InputDialog;
import app.util.CodecUtils;
import app.data.lib.chat.R;

import common.util.DensityUtil;
import ext.tools.common.util.FileUtils2;

import java.io.File;

public class ExportSucessActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_FOR_PATH = "key_for_path";
    public TextView fileNameView;
    public TextView fileSizeView;
    public TextView statusView;
    public ImageView fileIcon;
    public String filePath;
    public File file;
    /**
     * Created on the first rename and reused for later ones.
     */
    public InputDialog dialog = null;

    @Override
    public void initEventAndData() {
        initViews();
    }

    private void initViews() {
        fileNameView = findViewById(R.id.tv_file_name);
        fileSizeView = findViewById(R.id.tv_file_size);
        statusView = findViewById(R.id.tv_navigation_bar_left_close);
        fileIcon = findViewById(R.id.iv_file);
        findViewById(R.id.ll_container_wechat).setOnClickListener(this);
        findViewById(R.id.ll_container_qq).setOnClickListener(this);
        findViewById(R.id.ll_container_more).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);

        bindFileInfo();
    }

    private void bindFileInfo() {
        // Rebuilds file from filePath on each call, so after a successful rename the field points
        // at the new path.
        file = new File(filePath);
        fileNameView.setText(file.getName());
        statusView.setText("导出成功");
        statusView.setVisibility(View.VISIBLE);
        fileSizeView.setText(DensityUtil.formatSize(file.length()));
        // The suffix check is case-sensitive: a name ending in .ZIP gets the generic file icon.
        fileIcon.setImageResource(file.getName().endsWith(".zip") ? R.mipmap.ic_export_zip : R.mipmap.ic_export_file);
    }

    /**
     * Builds the extras read by getBundleData, with the export path under KEY_FOR_PATH.
     */
    public static Bundle buildArgs(String filePath) {
        Bundle args = new Bundle();
        args.putString(KEY_FOR_PATH, filePath);
        return args;
    }

    private void getBundleData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            filePath = args.getString(KEY_FOR_PATH);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_export_sucess;
    }

    @Override
    public void initToolbar() {
        getBundleData();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.iv_navigation_bar_left) {
            finish();
        } else if (vId == R.id.ll_container_wechat) {
            // The share target is passed as 1 for the ll_container_wechat button and 2 for
            // ll_container_qq; the ll_container_more button uses the constructor without that
            // number.
            EventBus.getInstance().post(new ShareFileEvent(this, filePath, 1));
        } else if (vId == R.id.ll_container_qq) {
            EventBus.getInstance().post(new ShareFileEvent(this, filePath, 2));
        } else if (vId == R.id.ll_container_more) {
            EventBus.getInstance().post(new ShareFileEvent(this, filePath));
        } else if (vId == R.id.tv_edit || vId == R.id.iv_edit) {
            showRenameDialog(file);
        } else if (vId == R.id.tv_back_home) {
            /* 应用包名不一样，跳转方式不一样 */
            if (getPackageName().equals("com.datarec.wxrec.helper")) {
                // Under that fixed package name the main screen is started by an explicit MAIN
                // intent to its component; any other package opens main tab 0 through SchemeUrls.
                // Both paths finish this screen.
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.setComponent(new ComponentName("com.datarec.wxrec.helper", "com.datarec.wxrec.helper.activity.MainActivity"));

                startActivity(intent);
                finish();
            } else {
                SchemeUrls.openMainTab(this, 0);
                finish();
            }
        }
    }

    private void showRenameDialog(File file) {
        if (dialog == null) {
            dialog = new InputDialog(mActivity, "编辑", null, null);
        }
        // Prefills the input with the base name from CodecUtils.getFileBaseName; the listener is
        // set again on each call so it acts on the file passed this time.
        dialog.getInputEditText().setText(CodecUtils.getFileBaseName(file.getName()));
        dialog.setMaxLength(64);
        dialog.setOnDialogClickListener(new InputDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                String rename = dialog.getInputEditText().getTrimmedString();
                // Input that is empty after trimming only shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(rename)) {
                    showToast("输入不能为空");
                    return;
                }
                dialog.dismiss();
                // The new name replaces the base name inside the full name: if the base name of
                // chat.txt is chat, the input log gives log.txt, keeping the extension.
                String newFileName = file.getName().replace(CodecUtils.getFileBaseName(file.getName()), rename);
                String newPath = file.getParent() + File.separator + newFileName;
                // filePath changes only when FileUtils2.renameFile reports success; otherwise
                // bindFileInfo below redisplays the unchanged file.
                if (FileUtils2.renameFile(file, newFileName)) {
                    filePath = newPath;
                }
                bindFileInfo();
            }
        });
        dialog.show();
    }

}

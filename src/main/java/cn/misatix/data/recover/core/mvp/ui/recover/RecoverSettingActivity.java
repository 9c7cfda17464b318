/*
 * Screen for scan settings. It offers a gallery switch for pictures and for videos, a minimum
 * picture size field, and format pickers for picture, video, audio and document files. initToolbar
 * calls initViews, which binds views, attaches listeners and then loads the stored values. Each
 * change is written at once through SPSetConfigUtil under a fixed key. Stored values are read back
 * through SimplifySetConfigUtil.
 */
package cn.misatix.data.recover.core.mvp.ui.recover;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.sp.SPSetConfigUtil;
import cn.misatix.data.recover.core.recover.dao.ImageScanDataDao;

import app.constants.AppConstants;
import app.recover.core.AppResources;
import app.recover.filetype.ScanPaths;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class RecoverSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private RelativeLayout navigationBar;

    private Switch picSwitch;// 相册
    private TextView picSizeView;// 大小
    private TextView picFormatView;
    private Switch videoSwitch;// 相册
    private TextView videoFormatView;
    private TextView audioFormatView;
    private TextView docFormatView;
    /**
     * Holds the minimum picture size as a whole number of kilobytes.
     */
    private EditText picSizeInput;


    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_recover_setting;
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        // initViews must run before the title is set, because titleView is assigned there.
        initViews();
        titleView.setText("扫描设置");
    }

    private void initViews() {
        titleView = (TextView) findViewById(AppResources.IdRes.tv_navigation_bar_center);
        navigationBar = (RelativeLayout) findViewById(AppResources.IdRes.rl_navigation_bar);
        picSwitch = (Switch) findViewById(AppResources.IdRes.sw_pic);
        picSizeView = (TextView) findViewById(AppResources.IdRes.tv_pic_size);
        picFormatView = (TextView) findViewById(AppResources.IdRes.tv_pic_format);
        videoSwitch = (Switch) findViewById(AppResources.IdRes.sw_video);
        videoFormatView = (TextView) findViewById(AppResources.IdRes.tv_video_format);
        audioFormatView = (TextView) findViewById(AppResources.IdRes.tv_audio_format);
        docFormatView = (TextView) findViewById(AppResources.IdRes.tv_doc_format);
        picSizeInput = (EditText) findViewById(AppResources.IdRes.et_pic_size);

        findViewById(AppResources.IdRes.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_pic_size).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_pic_format).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_video_format).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_audio_format).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_doc_format).setOnClickListener(this);

        picSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The switch state is stored as 1 or 0.
            SPSetConfigUtil.set("scanner_pic_gallery", isChecked ? 1 : 0);
        });

        // Any non-zero stored value counts as on. Since the listener is already attached, turning
        // the switch on here writes 1 back.
        picSwitch.setChecked(SimplifySetConfigUtil.getScanerPicGalley() == 0 ? false : true);

        picSizeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Parsing "200" sends 204800 bytes to the DAO and stores 200. An empty field,
                    // text or an out-of-range number throws, so 0 is used for both.
                    long minSize = Long.valueOf(s.toString());
                    ImageScanDataDao.create(getApplication()).setMinFileSize(minSize * 1024L);
                    SPSetConfigUtil.set("scanner_pic_min_size", minSize);
                } catch (Exception e) {
                    ImageScanDataDao.create(getApplication()).setMinFileSize(0L);
                    SPSetConfigUtil.set("scanner_pic_min_size", 0L);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher is attached first, so setting the stored size here also pushes it into the
        // DAO when the screen opens.
        picSizeInput.setText(SimplifySetConfigUtil.getScanerPicMinSzie() + "");

        videoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPSetConfigUtil.set("scanner_video_gallery", isChecked ? 1 : 0);
        });

        // As with pictures, the listener fires if the stored value makes the switch change state.
        videoSwitch.setChecked(SimplifySetConfigUtil.getScanerVideoGalley() == 0 ? false : true);

        // The format rows show the stored choices until a dialog replaces them.
        picFormatView.setText(SimplifySetConfigUtil.getScanerPicForamt());
        videoFormatView.setText(SimplifySetConfigUtil.getScanerVideoForamt());
        audioFormatView.setText(SimplifySetConfigUtil.getScanerAudioForamt());
        docFormatView.setText(SimplifySetConfigUtil.getScanerDocForamt());
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void inject() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.iv_navigation_bar_left) {
            finish();
        } else if (id == AppResources.IdRes.ll_pic_size) {
        } else if (id == AppResources.IdRes.ll_pic_format) {
            // Each format row opens the same menu helper, with its own filter list, label and
            // preference key.
            showFormatDialog(ScanPaths.IMAGE_FILTERS, picFormatView, "scanner_pic_format");
        } else if (id == AppResources.IdRes.ll_video_format) {
            showFormatDialog(ScanPaths.VIDEO_FILTERS, videoFormatView, "scanner_video_format");
        } else if (id == AppResources.IdRes.ll_audio_format) {
            showFormatDialog(ScanPaths.AUDIO_FILTERS, audioFormatView, "scanner_audio_format");
        } else if (id == AppResources.IdRes.ll_doc_format) {
            showFormatDialog(ScanPaths.DOCUMENT_FILTERS, docFormatView, "scanner_doc_format");
        }
    }

    /**
     * The tapped index selects formats[which]. The dialog closes, the label shows that entry and
     * the same entry is stored under formatKey, so only one format is kept per type.
     */
    private void showFormatDialog(final String[] formats, final TextView formatView, final String formatKey) {
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(
                        formats,
                        (dialog, which) -> {
                            dialog.dismiss();
                            formatView.setText(formats[which]);
                            SPSetConfigUtil.set(formatKey, formats[which]);
                        })
                .create(AppConstants.DIALOG_STYLE)
                .show();
    }

}

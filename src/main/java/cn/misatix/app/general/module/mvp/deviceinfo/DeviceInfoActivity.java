/*
 * Shows a read-only page of device facts: maker, model, system name and version, ROM version,
 * external storage totals, RAM, CPU hardware and screen size. The base class calls initToolbar,
 * which runs initViews to find every view and fill it once from utility libraries, then sets the
 * title. The only click listener is on the back icon, and it closes the screen. initEventAndData
 * does nothing, and inject supplies a plain BasePresenter.
 */
package cn.misatix.app.general.module.mvp.deviceinfo;

import android.view.View;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;

import app.main.business.core.base.ui.BasePresenter;
import app.lib.general.module.config.R;
import device.info.DeviceInfo;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * desc   :设备信息
 */
public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {


    public TextView tv_titleBar_center;
    public TextView tvPinpai;
    public TextView tvXinghao;
    public TextView tvSjxt;
    public TextView tvXtbb;
    public TextView tvCjxtbb;
    public TextView tvZrl;
    public TextView tvSyrl;
    public TextView tvRamrl;
    public TextView tvCpuxh;
    public TextView tvSbcc;

    /**
     * Must run before the title is set, because tv_titleBar_center is assigned only here.
     */
    private void initViews() {
        tv_titleBar_center = findViewById(R.id.tv_navigation_bar_center);
        tvPinpai = findViewById(R.id.tv_pinpai);
        tvXinghao = findViewById(R.id.tv_xinghao);
        tvSjxt = findViewById(R.id.tv_sjxt);
        tvXtbb = findViewById(R.id.tv_xtbb);
        tvCjxtbb = findViewById(R.id.tv_cjxtbb);
        tvZrl = findViewById(R.id.tv_zrl);
        tvSyrl = findViewById(R.id.tv_syrl);
        tvRamrl = findViewById(R.id.tv_ramrl);
        tvCpuxh = findViewById(R.id.tv_cpuxh);
        tvSbcc = findViewById(R.id.tv_sbcc);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        tvPinpai.setText(DeviceUtils.getManufacturer());
        tvXinghao.setText(DeviceUtils.getModel());

        tvSjxt.setText(DeviceInfo.isHarmonyOs() ? "鸿蒙" : "android");
        // On HarmonyOS the EMUI version is shown in place of the Android SDK version name.
        tvXtbb.setText(DeviceInfo.isHarmonyOs() ? DeviceInfo.getEmuiVersion() : DeviceUtils.getSDKVersionName());

        tvCjxtbb.setText(RomUtils.getRomInfo().getVersion());
        // byte2FitMemorySize turns a byte count into a size string with a fitting unit; the next
        // line does the same for the free space.
        tvZrl.setText(ConvertUtils.byte2FitMemorySize(SDCardUtils.getExternalTotalSize()));
        tvSyrl.setText(ConvertUtils.byte2FitMemorySize(SDCardUtils.getExternalAvailableSize()));
        tvRamrl.setText(DeviceInfo.getTotalMemory());
        tvCpuxh.setText(DeviceInfo.getCpuHardware());
        // Printed as width*height, e.g. 1080*2340.
        tvSbcc.setText(ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initToolbar() {
        initViews();
        tv_titleBar_center.setText("设备信息");
        changStatusDark(true);
    }

    @Override
    public void inject() {
        // Builds the presenter only when none is set, so a second call keeps the existing one.
        if (null == mPresenter) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

/*
 * Shows a list of permissions and sends the user to the app's system settings page when any row is
 * tapped. Three parallel arrays hold the defaults. Launch extras can replace them, and each one is
 * turned into an unselected DeviceInfo. The built list goes to DevicePresenter.processDevices. The
 * DeviceContract.View2 callbacks then feed the adapter through showDevices, or ask for the list to
 * be sent again through showPassed.
 */
package cn.misatix.app.general.module.mvp.permissionset;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;

import app.storage.media.ToolbarHelper;
import app.common.general.module.main.R;
import app.ui.widget.ClickListener;
import app.util.StatusBarUtil;

import app.module.general.config.feature.ui.device.DeviceContract;
import app.module.general.config.feature.ui.device.DeviceInfo;
import app.module.general.config.feature.ui.device.DevicePresenter;

import com.blankj.utilcode.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingActivity extends BaseActivity<DevicePresenter> implements DeviceContract.View2  {
    public ImageView ivBack;
    public TextView tvTitle;
    public PermissionSetAdapter permissionAdapter;
    public RecyclerView recyclerView;

    /**
     * Holds the list most recently built by buildPermissionList and stays null until that first
     * runs. showPassed sends this same instance back to the presenter.
     */
    public List<DeviceInfo> permissionList = null;

    /**
     * permissions, permissionNames and permissionDescriptions are read at the same index, so the
     * name and description arrays need at least as many entries as this one.
     */
    public String[] permissions =
            new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,

            };

    public String[] permissionNames =
            new String[] {
                    "读取存储卡权限",
                    "写入存储卡权限","获取相机权限"
            };

    public String[] permissionDescriptions =
            new String[] {
                    "当您需要扫描文件，读取你手机上的音频或者视频文件，如果拒绝该权限，您的文件将读取失败。",
                    "当您导出图片 视频 音频 文档的时候需要写入到您的手机存储卡中，如果拒绝该权限，上述操作将不能正常进行。",
                    "当您需要拍照的时候，需要获取该权限，如果拒绝该权限将不能正常使用。"
            };
    /**
     * These keys are shared by createArguments, which writes the bundle, and getBundleData, which
     * reads it back.
     */
    public static final String KEY_PERMISSION = "key_for_permission";
    public static final String KEY_NAME = "key_for_name";
    public static final String KEY_DES = "key_for_des";

    /**
     * Creates a fresh list on each call and replaces the field, so earlier references keep their
     * old items. It reads whatever the arrays hold when it runs, so launch extras only affect
     * lists built after getBundleData.
     */
    private List<DeviceInfo> buildPermissionList() {
        permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            DeviceInfo info = new DeviceInfo();
            info.setCode(permissions[i]);
            info.setTitle(permissionNames[i]);
            info.setName(permissionDescriptions[i]);
            // Every item starts unselected.
            info.setSelected(false);
            permissionList.add(info);
        }
        return permissionList;
    }

    private void initRecyclerView() {
        // The adapter starts empty. Rows appear only when showDevices hands it a list.
        permissionAdapter = new PermissionSetAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(permissionAdapter);
        // the instance is not kept
        new ToolbarHelper(mActivity);
        // Every row opens the same application-details settings screen, whatever its position.
        permissionAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(getPackageName()));
        });
        mPresenter.processDevices(buildPermissionList());
    }

    /**
     * Packs the three arrays under the keys above. String arrays are Serializable, which lets
     * getBundleData cast them straight back to String[].
     */
    public static Bundle createArguments(
            String[] permissionInputKeys, String[] permissionNames,String[] permissionDesKeys) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PERMISSION, permissionInputKeys);
        args.putSerializable(KEY_NAME, permissionNames);
        args.putSerializable(KEY_DES, permissionDesKeys);
        return args;
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the defaults declared in the field initialisers stay in use.
        if (bundle != null) {
            permissions = (String[]) bundle.getSerializable(KEY_PERMISSION);
            permissionNames = (String[]) bundle.getSerializable(KEY_NAME);
            permissionDescriptions = (String[]) bundle.getSerializable(KEY_DES);
        }
    }

    @Override
    public void showPassed() {
        // Sends the existing list again instead of building a new one.
        mPresenter.processDevices(permissionList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_permission_set;
    }

    @Override
    public void inject() {
        if(mPresenter==null) {
            mPresenter = new DevicePresenter();
        }
    }

    @Override
    public void initEventAndData() {
        ivBack=findViewById(R.id.iv_navigation_bar_left);
        tvTitle=findViewById(R.id.tv_navigation_bar_center);
        recyclerView=findViewById(R.id.recycler_view);

        tvTitle.setText("权限设置");
        ivBack.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    @Override
    public void initToolbar() {
        // getBundleData is called from here, so the arrays are replaced during toolbar setup.
        StatusBarUtil.setStatusBarColor(this, getWindow(),R.color.bg_app, R.color.bg_app);
        getBundleData();
    }
    @Override
    public void showDevices(List<DeviceInfo> deviceList) {
        permissionAdapter.setList(deviceList);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The guard skips the rebuild until initRecyclerView has created the adapter. After that,
        // each resume rebuilds the list, for example on return from the settings screen.
        if (permissionAdapter != null) {
            mPresenter.processDevices(buildPermissionList());
        }
    }
}

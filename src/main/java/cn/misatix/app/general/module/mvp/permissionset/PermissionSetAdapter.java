/*
 * Binds each DeviceInfo to one permission row. The title fills the name view, the name field fills
 * the description view, and the selected flag picks one of two fixed status strings.
 */
package cn.misatix.app.general.module.mvp.permissionset;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.general.module.main.R;

import app.module.general.config.feature.ui.device.DeviceInfo;

import java.util.List;

public class PermissionSetAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public PermissionSetAdapter(@Nullable List<DeviceInfo> data) {
        super(R.layout.item_permission_set, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DeviceInfo item) {
        helper.setText(R.id.tv_permission_name, item.getTitle());
        helper.setText(R.id.tv_permission_des, item.getName());

        TextView tvPermissionName = helper.getView(R.id.tv_status);
        // A status string is set in both branches, so a recycled row never keeps text left over
        // from an earlier item.
        if( item.isSelected()) {
            tvPermissionName.setText("已开启");
        }else {
            tvPermissionName.setText("已关闭");
        }

    }
}

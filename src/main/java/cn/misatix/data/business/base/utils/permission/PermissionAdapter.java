/*
 * Shows a list of PermissionItem entries, one row of the item_permission layout for each item.
 * BaseQuickAdapter creates the rows and calls convert for each position, which copies that item's
 * permission name, description and icon resource into the row's two text views and its image.
 */
package cn.misatix.data.business.base.utils.permission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.recover.core.AppResources;
import app.permission.dialog.PermissionItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 权限adapter
 */
public class PermissionAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {
    public PermissionAdapter(@Nullable List<PermissionItem> data) {
        super(AppResources.Layout2.item_permission,data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, PermissionItem permissionItem) {
        baseViewHolder.setText(AppResources.Id.tv_permission_name,permissionItem.getPermission());
        baseViewHolder.setText(AppResources.Id.tv_permission_des,permissionItem.getDescription());
        baseViewHolder.setImageResource(AppResources.Id.iv_icon,permissionItem.getIconRes());

    }

}

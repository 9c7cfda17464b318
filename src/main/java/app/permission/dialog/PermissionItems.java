/*
 * Static helpers that build preset permission rows for camera and storage and check their runtime
 * grant state through PermissionUtils. Each build call creates a new item, or a new one-item list,
 * so callers can change the result freely. filterUngranted narrows a list to the items whose
 * permission is not yet granted, giving a list that can be handed to PermissionApplyDialog.
 */
package app.permission.dialog;

import android.Manifest;

import app.data.business.base.common.R;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionItems {

    public static boolean isCameraGranted(){
        // True only when CAMERA is currently granted at runtime.
        boolean vv = PermissionUtils.isGranted(Manifest.permission.CAMERA);
        if(vv){
            return true;
        }
        return false;
    }

    public static boolean isStorageGranted(){
        // Only WRITE_EXTERNAL_STORAGE is queried; read access is not checked separately.
        boolean vv = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(vv){
            return true;
        }
        return false;
    }

    /**
     * 构建相机权限项
     */
    public static PermissionItem buildCameraItem(){
        PermissionItem cameraPermission;
        cameraPermission = new PermissionItem();
        // The user-facing name goes into permission and the Manifest string into title;
        // filterUngranted depends on title carrying the permission string.
        cameraPermission.setPermission("相机权限");
        cameraPermission.setDescription("用于您主动发起的拍照，并生成待处理的照片");
        cameraPermission.setIconRes(R.drawable.permisson_camera);
        // Every preset built in this class is marked not required.
        cameraPermission.setRequired(false);
        cameraPermission.setTitle(Manifest.permission.CAMERA);
        return cameraPermission;
    }

    public static List<PermissionItem> buildCameraItems(){
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(buildCameraItem());
        return permissionItems;
    }

    /**
     * 构建存储权限项
     */
    public static PermissionItem buildStorageItem(){
        PermissionItem storagePermission;
        storagePermission = new PermissionItem();
        storagePermission.setPermission("存储权限");
        storagePermission.setDescription("1.用于读取您手机上的图片或文件进行展示，以方便您查找数据或照片处理；\n2.用于缓存、保存或导出图片或文件。");
        storagePermission.setIconRes(R.drawable.permisson_write);
        storagePermission.setRequired(false);
        storagePermission.setTitle(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return storagePermission;
    }
    /**
     * Same permission string, name, icon and flag as buildStorageItem; only the description
     * differs, so both give the same grant check.
     */
    public static PermissionItem buildShareStorageItem(){
        PermissionItem storagePermission;
        storagePermission = new PermissionItem();
        storagePermission.setPermission("存储权限");
        storagePermission.setDescription("用于分享您手机上缓存的图片或数据。");
        storagePermission.setIconRes(R.drawable.permisson_write);
        storagePermission.setRequired(false);
        storagePermission.setTitle(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return storagePermission;
    }
    public static List<PermissionItem> buildStorageItems(){
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(buildStorageItem());
        return permissionItems;
    }
    public static List<PermissionItem> buildShareStorageItems(){
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(buildShareStorageItem());
        return permissionItems;
    }
    /**
     * 过滤列表,只展示没有打开的权限
     */
    public static List<PermissionItem> filterUngranted(List<PermissionItem> data){
        // Input order is kept and granted items are dropped. Example: [camera, storage] with
        // camera granted returns [storage]. An empty input returns a new empty list; a null input
        // throws NullPointerException at data.size().
        List<PermissionItem> permissionItems = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            boolean vv = PermissionUtils.isGranted(data.get(i).getTitle());
            if(!vv){
                permissionItems.add(data.get(i));
            }
        }
        return permissionItems;
    }

}

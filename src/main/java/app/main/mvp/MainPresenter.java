/*
 * Runs the main screen's logic: it fetches update info, user details, account numbers, a marketing
 * flag and ad configuration through dataManager, then hands results to the view or stores them
 * with the SP utilities and posts UpdataUserInfoEvent. attachView wires app-wide EventBus events
 * to view methods on the main thread. The storage permission path goes from checkPermission to
 * showPermissionDialog, then the dialog click, then requestStoragePermission, and the
 * is_refuse_write_permission flag is written by the last step and read by showPermissionDialog.
 */
package app.main.mvp;

import android.Manifest;
import android.content.Context;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.main.GetMarketingResultBean;
import cn.misatix.data.http.core.bean.main.GetUserAccountNum;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.other.AddUserAppNumBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.event.AdConfitListEvent;
import cn.misatix.data.http.core.event.EngineerOrderEvent;
import cn.misatix.data.http.core.event.PraiseEvent;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.TabEvent;
import cn.misatix.data.http.core.event.ZldVideoEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LoginOutAdEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.event.other.AddUserAppNumEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import app.R;
import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.permission.dialog.PermissionApplyDialog;
import app.permission.dialog.PermissionItems;
import app.ui.widget.ApiErrorObserver;
import app.util.AppHelper;

import com.blankj.utilcode.util.DeviceUtils;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MainPresenter extends BasePresenter<MainContract.View2> implements MainContract.Presenter {

    /**
     * Stores the server's is_praise value under the try_five_start key; addUserAppNumAndNotify
     * writes 2 to the same key, so whichever finishes last decides the stored value.
     */
    @Override
    public void getMarketingResult() {
        addDisposable(dataManager.getMarketingResult()
                .compose(RxUtils.rxIOSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<GetMarketingResultBean>(null) {
                    @Override
                    public void onNext(GetMarketingResultBean result) {
                        SPUserUitl.set("try_five_start", result.getIs_praise());
                    }
                }));
    }

    @Override
    public void getUserAccountNumList() {
        addDisposable(dataManager.getUserAccountNumList()
                .compose(RxUtils.rxIOSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<GetUserAccountNum>>(null) {
                    @Override
                    public void onNext(List<GetUserAccountNum> data) {
                        // A null or empty list leaves the stored account numbers as they were and
                        // posts no UpdataUserInfoEvent, so listeners keep the old values.
                        if (ListUtils.isNullOrEmpty(data)) {
                            return;
                        }
                        SPUserAccountNumUtil.setUserAccountNum(data);
                        // Posted after the list is stored so any listener that reads
                        // SPUserAccountNumUtil sees the new values.
                        EventBus.getInstance().post(new UpdataUserInfoEvent());
                    }
                }));
    }

    @Override
    public void requestWritePermission() {
        // Asks for write then read storage access; onNext ignores the Boolean, so nothing here
        // reacts to the answer, and the camera item is built through checkPermission and
        // requestStoragePermission instead.
        addDisposable(loadingDialog.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Boolean>(null) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                }));
    }

    @Override
    public void reportDeviceInfo(Context context) {
        if (!SimplifyUtil.checkLogin()) return;
        // Builds a pipe-separated string of the form
        // factory=Maker|model=Name|android_version=V|android_sdk=N from DeviceUtils values.
        String postInfo = "factory=" + DeviceUtils.getManufacturer()
                + "|model=" + DeviceUtils.getModel()
                + "|android_version=" + DeviceUtils.getSDKVersionName()
                + "|android_sdk=" + DeviceUtils.getSDKVersionCode();
    }

    /**
     * Subscribes one handler per EventBus event type, each moved to the Android main thread with
     * observeOn so view methods run there whatever thread posted the event. Handlers read the view
     * field when an event arrives, and every subscription is handed to addDisposable.
     */
    private void registerEvents() {
        addDisposable(EventBus.getInstance().toObservable(StatusBarIconEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.setStatusBarWhite(it.isWhite());
                }));
        addDisposable(EventBus.getInstance().toObservable(TabEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.selectTab(it.getTab());
                }));
        addDisposable(EventBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.onLoggedIn();
                }));
        addDisposable(EventBus.getInstance().toObservable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.showLogoutView();
                }));
        addDisposable(EventBus.getInstance().toObservable(AddUserAppNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    addUserAppNumAndNotify();
                }));
        addDisposable(EventBus.getInstance().toObservable(ShowAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    int adType = it.getAdLocation();
                    // Ad locations 6, 7, 8 and 9 are shown with the view's own context and the
                    // event's activity is ignored; any other location, say 3, uses
                    // it.getActivity(). In both branches the event's file type fills the second
                    // argument.
                    if (adType == 6
                            || adType == 7
                            || adType == 8
                            || adType == 9) {
                        view.showAdWithFile(adType, it.getFileType(), view.getViewContext());
                    } else {
                        view.showAdWithFile(adType, it.getFileType(), it.getActivity());
                    }
                }));
        addDisposable(EventBus.getInstance().toObservable(ShareFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.shareFile(it.getContext(), it.getFilePath());
                }));
        addDisposable(EventBus.getInstance().toObservable(PraiseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.showPraiseDialog(it.getContext());
                }));
        addDisposable(EventBus.getInstance().toObservable(ZldVideoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.playVideo(it.getContext());
                }));
        addDisposable(EventBus.getInstance().toObservable(AdConfitListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.showAdConfigList(it.getContext(), it.getBeanList());
                }));
        addDisposable(EventBus.getInstance().toObservable(ShowScanResultAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.showScanResultAd(it.getAdLocation(), it.getContent(), it.getHint(), it.getContext());
                }));
        addDisposable(EventBus.getInstance().toObservable(LoginOutAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.hideAd();
                }));
        addDisposable(EventBus.getInstance().toObservable(PreLoadAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.preloadAd(it.getContext());
                }));
        addDisposable(EventBus.getInstance().toObservable(InitScanResultAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // Reads the ad_location field directly rather than through a getter, and
                    // routes to showAd instead of showScanResultAd.
                    view.showAd(it.ad_location, it.getContext());
                }));
        addDisposable(EventBus.getInstance().toObservable(EngineerOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    view.showEngineerOrder();
                }));
    }

    @Override
    public void attachView(MainContract.View2 view) {
        // super.attachView runs first, then registerEvents; each call subscribes a fresh set of
        // handlers, so attaching again while the earlier subscriptions are still live delivers
        // every event twice.
        super.attachView(view);
        registerEvents();
    }


    /**
     * 检测读写权限
     */
    @Override
    public void checkPermission() {
        // With storage already granted the camera item is built at once; otherwise
        // showPermissionDialog chooses between the settings dialog and the explanation dialog.
        if (PermissionItems.isStorageGranted()) {
            view.buildCameraItem();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * requestEach emits one Permission per name; they are collected into one list so onNext runs
     * once and builds the camera item only when all are granted.
     */
    private void requestStoragePermission() {
        addDisposable(loadingDialog.requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .toList()
                .toObservable()
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<Permission>>(view) {
                    @Override
                    public void onNext(List<Permission> permissions) {
                        // Example: READ granted and WRITE denied with rationale true gives
                        // allGranted false and rationale true, so only the refusal flag is stored;
                        // if WRITE were denied with rationale false, the settings dialog also
                        // appears. One denied item with rationale is enough to skip the settings
                        // dialog.
                        boolean allGranted = true;
                        boolean rationale = false;
                        for (Permission permission : permissions) {
                            if (!permission.granted) {
                                allGranted = false;
                                if (permission.shouldShowRequestPermissionRationale) {
                                    rationale = true;
                                }
                            }
                        }
                        if (allGranted) {
                            view.buildCameraItem();
                        } else if (rationale) {
                            // Both denial branches set is_refuse_write_permission, which
                            // showPermissionDialog reads on its next call to go straight to the
                            // settings dialog while read access is still missing.
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        } else {
                            AppHelper.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        }
                    }

                    // Errors are dropped here, so a failed request leaves the screen without the
                    // camera item and without any message.
                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    /**
     * 展示申请权限弹框
     */
    public PermissionApplyDialog permissionDialog;

    /**
     * 展示申请权限弹框
     */
    public void showPermissionDialog() {
        boolean is_refuse_write_permission = (boolean) SPCommonUtil.get("is_refuse_write_permission", false);
        String result = "rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):" + loadingDialog.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The settings dialog appears only when read access is missing and an earlier request was
        // refused; nothing in this class sets the flag back to false, so after one refusal the
        // explanation dialog is skipped until read access is granted.
        if (!loadingDialog.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && is_refuse_write_permission) {
            AppHelper.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
        } else {
            if (permissionDialog == null) {
                permissionDialog = new PermissionApplyDialog(view.getViewContext(), PermissionItems.buildStorageItems());
            }
            // The listener is set on every call, so a reused dialog always starts
            // requestStoragePermission on click.
            permissionDialog.setOnDialogClickListener(() -> requestStoragePermission());
            permissionDialog.show();
        }
    }

    @Override
    public void softUpdate() {
        // The update info goes straight to the view; onError is empty, so a failed check shows
        // nothing to the user.
        addDisposable(dataManager.softUpdate()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<SoftUpdateBean>(null) {
                    @Override
                    public void onNext(SoftUpdateBean baseEntity) {
                        view.showSoftUpdate(baseEntity);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    /**
     * Runs on AddUserAppNumEvent with the fixed argument "2". handleResult is not applied here, so
     * onNext receives the whole BaseResponse and checks its status itself.
     */
    public void addUserAppNumAndNotify() {
        addDisposable(dataManager.addUserAppNum(
                "2")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse<AddUserAppNumBean>>(view) {
                    @Override
                    public void onNext(BaseResponse<AddUserAppNumBean> baseEntity) {
                        // Only status 1 counts: try_five_start is set to 2, the server message is
                        // toasted, and refreshUserDetail reloads the user, which in turn posts
                        // UpdataUserInfoEvent. Any other status is ignored.
                        if (baseEntity.getStatus() == 1) {
                            SPUserUitl.set("try_five_start", 2);
                            view.showToast(baseEntity.getMsg());
                            refreshUserDetail();
                        }
                    }
                }));
    }

    @Override
    public void refreshUserDetail() {
        addDisposable(dataManager.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<UserDetailBean>(view) {
                    @Override
                    public void onNext(UserDetailBean data) {
                        // The user data is stored before the event is posted so listeners reading
                        // SPUserUitl see the new values.
                        SPUserUitl.setData(data);
                        EventBus.getInstance().post(new UpdataUserInfoEvent());
                    }
                }));
    }


    /**
     * Not part of MainContract.Presenter, so callers need the MainPresenter type. The list reaches
     * the view without a null or empty check, and errors are ignored.
     */
    public void loadAdConfig() {
        addDisposable(dataManager.getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> data) {
                        view.showAdTimePeriodConfig(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                })
        );
    }


}

/*
 * Drives the tool screen. Camera and storage clicks go through a refusal check, an explanation
 * dialog and a runtime request, while checkStandard, loadAds and loadOperationRecords fetch data
 * and pass results to the view. attachView must be called first, because it creates the
 * RxPermissions instance every permission method uses and subscribes to login, logout, user-info
 * and home ad-dislike events. Refusals are stored in shared preferences under the same
 * is_refuse_camera_permission and is_refuse_write_permission keys that the home presenter reads.
 */
package app.ui.permission;

import android.Manifest;
import android.view.View;

import app.main.business.core.base.ui.BasePresenter;
import app.general.config.R;
import app.permission.dialog.PermissionApplyDialog;
import app.permission.dialog.PermissionItems;
import app.ui.widget.ApiErrorObserver;
import app.util.AppHelper;
import app.base.manager.EventBus;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.event.adevent.HomeFragmentAdDislikeEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ToolPermissionPresenterImpl extends
        BasePresenter<ToolPermissionContract.ToolPermissionView>
        implements ToolPermissionContract.ToolPermissionPresenter {

    /**
     * Created in attachView from the view's context and null before that, so attachView must
     * precede any camera or write click.
     */
    public RxPermissions permissionRequester;
    /**
     * Camera and storage each get their own lazily created dialog, built once with that type's
     * items. Only the click listener changes between shows.
     */
    public PermissionApplyDialog cameraDialog;
    public PermissionApplyDialog writeDialog;

    @Override
    public void checkStandard(String auth_token){
        // The loading dialog is closed only after the view callback or toast has run; onError
        // closes it too.
        view.showLoadingDialog();
        addDisposable(dataManager.checkStandard(auth_token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Status -99 calls showStandardPass and status 1 calls showStandardFail,
                        // each with the data cast to CheckStandardBean. Other statuses only show
                        // the message as a toast.
                        if(baseResponse.getStatus() == -99) {
                            CheckStandardBean bean = (CheckStandardBean) baseResponse.getData();
                            view.showStandardPass(bean);
                        } else if(baseResponse.getStatus() == 1) {
                            CheckStandardBean bean = (CheckStandardBean) baseResponse.getData();
                            view.showStandardFail(bean);
                        }else {
                            view.showToast(baseResponse.getMsg());
                        }
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Three outcomes. Granted shows the camera button. Denied while a rationale is still allowed
     * only records the refusal flag. Denied without a rationale also opens the settings prompt. A
     * grant leaves the flag as it was.
     */
    private void requestCameraPermission(View clickedView) {
        addDisposable(
                permissionRequester.requestEach(Manifest.permission.CAMERA)
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribeWith(new ApiErrorObserver<Permission>(view) {
                            @Override
                            public void onNext(Permission permission) {
                                if(permission.granted){
                                    view.showCameraButton(clickedView);
                                }else if(permission.shouldShowRequestPermissionRationale){
                                    SPCommonUtil.set("is_refuse_camera_permission",true);
                                }else{
                                    AppHelper.showGoSettingDialog(view.getViewContext(),view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                                    SPCommonUtil.set("is_refuse_camera_permission",true);
                                }
                            }

                            // Errors are dropped without calling super.onError.
                            @Override
                            public void onError(Throwable e) {

                            }
                        })
        );
    }

    /**
     * READ and WRITE external storage are requested together and arrive as one combined result, so
     * granted means both. A grant does not clear is_refuse_write_permission here.
     */
    private void requestWritePermission(View clickedView){
        addDisposable(
            permissionRequester.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if(permission.granted){
                            view.showWriteButton(clickedView);
                        }else if(permission.shouldShowRequestPermissionRationale){
                            SPCommonUtil.set("is_refuse_write_permission",true);
                        }else{
                            AppHelper.showGoSettingDialog(view.getViewContext(),view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            SPCommonUtil.set("is_refuse_write_permission",true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
        }));
    }

    // Fallback banner shown when the ad request fails
    private List<GetAdBean> createBannerList() {
        // Returns a new one-item list on each call: id "1", type 4, a fixed picture URL and an
        // empty jump URL.
        List<GetAdBean> banners = new ArrayList<>();
        GetAdBean getAdBean = new GetAdBean();
        getAdBean.setId("1");
        getAdBean.setType(4);
        getAdBean.setPic_url("http://res.vendor.example/company/app/pictext/images/banner/banner1.png");
        getAdBean.setJump_url("");
        banners.add(getAdBean);
        return banners;
    }

    /**
     * Handlers run on the main thread because they call the view, and each subscription is kept
     * with addDisposable. Login, logout and user-info updates all call refreshUserState. Only
     * HomeFragmentAdDislikeEvent triggers refreshAdDislike here. Each call registers every handler
     * again.
     */
    private void subscribeEvents() {
        addDisposable(EventBus.getInstance()
                        .toObservable(LogoutEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(logoutEvent -> {
                            view.refreshUserState();
                        }));

        addDisposable(EventBus.getInstance()
                .toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    view.refreshUserState();
                }));

        addDisposable(EventBus.getInstance()
                .toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    view.refreshUserState();
                }));

        addDisposable(EventBus.getInstance()
                .toObservable(HomeFragmentAdDislikeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    view.refreshAdDislike();
                }));
    }

    @Override
    public void onCameraClick(View clickedView) {
        // An already granted camera shows the button at once, skipping the dialog and the request.
        if (PermissionItems.isCameraGranted()) {
            view.showCameraButton(clickedView);
        } else {
            checkCameraPermission(clickedView);
        }
    }

    @Override
    public void onWriteClick(View clickedView) {
        // Storage that is already granted goes straight to showWriteButton.
        if (PermissionItems.isStorageGranted()) {
            view.showWriteButton(clickedView);
        } else {
            checkWritePermission(clickedView);
        }
    }

    /**
     * isUserGrant holds the stored camera refusal flag. When it is true and CAMERA is still not
     * granted, the settings prompt replaces the dialog. Example: a first denial with a rationale
     * sets the flag, so the second click shows the settings prompt and returns.
     */
    public void checkCameraPermission(View clickedView) {
        boolean isUserGrant = false;
        isUserGrant = (boolean)SPCommonUtil.get("is_refuse_camera_permission",false);
        String readExternStorage = "rxPermissions.isGranted((Manifest.permission" + ".READ_EXTERNAL_STORAGE)):" + permissionRequester.isGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!permissionRequester.isGranted(Manifest.permission.CAMERA) && isUserGrant) {
            AppHelper.showGoSettingDialog(view.getViewContext(),
                    view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
            return;
        }
        // Built on first use only. The listener is reset on each call so it captures the current
        // clickedView.
        if (cameraDialog == null) {
            cameraDialog = new PermissionApplyDialog(view.getViewContext(),
                    PermissionItems.buildCameraItems());
        }
        cameraDialog.setOnDialogClickListener(() -> requestCameraPermission(clickedView));
        cameraDialog.show();
    }

    /**
     * Same flow as checkCameraPermission, for storage. The grant test looks only at
     * READ_EXTERNAL_STORAGE, so the settings prompt appears when reading is not granted and the
     * write refusal flag is true.
     */
    public void checkWritePermission(View clickedView) {
        boolean isUserGrant = false;
        isUserGrant = (boolean)SPCommonUtil.get("is_refuse_write_permission",false);
        String readExternStorage = "rxPermissions.isGranted((Manifest.permission" + ".READ_EXTERNAL_STORAGE)):" + permissionRequester.isGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isUserGrant) {
            AppHelper.showGoSettingDialog(view.getViewContext(),
                    view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }
        // Built once with storage items; later calls only replace the listener.
        if (writeDialog == null) {
            writeDialog = new PermissionApplyDialog(view.getViewContext(),
                    PermissionItems.buildStorageItems());
        }
        writeDialog.setOnDialogClickListener(() -> requestWritePermission(clickedView));
        writeDialog.show();
    }

    public void loadOperationRecords(){

        // On failure the view gets null instead of a list, so showOperationRecords must handle
        // null.
        addDisposable(dataManager.getUserOperationRecord()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<UserOperationRecordBean>>(null) {
                    @Override
                    public void onNext(List<UserOperationRecordBean> bean) {
                        view.showOperationRecords(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showOperationRecords(null);
                    }
                })
        );
    }

    @Override
    public void attachView(ToolPermissionContract.ToolPermissionView view) {
        super.attachView(view);
        // Created right after super.attachView from the view context. Every check and request
        // method depends on it, and events are subscribed only after it exists.
        permissionRequester = new RxPermissions(view.getViewContext());
        subscribeEvents();
    }

    @Override
    public void loadAds() {
        // The argument "2" is passed as it stands. On failure the view receives the one-item
        // fallback list from createBannerList instead.
        addDisposable(dataManager.getAd("2")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> bean) {
                        view.showAds(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showAds(createBannerList());
                    }
                }));
    }
}

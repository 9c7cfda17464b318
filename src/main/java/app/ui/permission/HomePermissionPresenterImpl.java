/*
 * Drives the home screen. Permission button clicks become an explanation dialog, a runtime
 * permission request or a settings prompt, and the standard check, ads and operation records are
 * fetched through the data manager and handed to the view. Refusals are stored in shared
 * preferences under is_refuse_camera_permission and is_refuse_write_permission, and
 * checkPermissionAndShow reads those flags on the next click. attachView also subscribes to login,
 * logout, user-info and ad-dislike events that refresh the view.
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
import cn.misatix.data.http.core.event.adevent.ToolFragmentAdDislikeEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class HomePermissionPresenterImpl extends
    BasePresenter<HomePermissionContract.HomePermissionView>
    implements HomePermissionContract.HomePermissionPresenter {

  /**
   * Created lazily on the first permission click that passes the refusal check, then reused for
   * both storage and camera. Its items and click listener are replaced before every show.
   */
  public PermissionApplyDialog permissionDialog;

  @Override
  public void checkStandard(String auth_token) {
    // Shown before the request; both onNext and onError dismiss it, so every outcome closes it.
    view.showLoadingDialog();
    addDisposable(dataManager.checkStandard(auth_token)
        .compose(RxUtils.rxSchedulerHelper())
        .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
          @Override
          public void onNext(BaseResponse baseResponse) {
            view.dismissLoadingDialog();
            // Status -99 goes to showStandardPass and status 1 to showStandardFail, each with the
            // response data cast to CheckStandardBean. Any other status only shows the response
            // message as a toast.
            if (baseResponse.getStatus() == -99) {
              CheckStandardBean bean = (CheckStandardBean) baseResponse.getData();
              view.showStandardPass(bean);
            } else if (baseResponse.getStatus() == 1) {
              CheckStandardBean bean = (CheckStandardBean) baseResponse.getData();
              view.showStandardFail(bean);
            } else {
              view.showToast(baseResponse.getMsg());
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            view.dismissLoadingDialog();
          }
        }));
  }

  /**
   * Reports one of three outcomes. Granted shows the success button. Denied while the rationale
   * may still be shown only records the refusal flag. Denied without a rationale also opens the
   * settings prompt. A grant leaves the flag as it was.
   */
  private void requestCameraPermission(View clickedView) {
    addDisposable(
        rxPermissions.requestEach(Manifest.permission.CAMERA)
            .compose(RxUtils.rxSchedulerHelper())
            .subscribeWith(new ApiErrorObserver<Permission>(view) {
              @Override
              public void onNext(Permission permission) {
                if (permission.granted) {
                  view.showBtnOfNeedCameraPermissionSuccess(clickedView);
                } else if (permission.shouldShowRequestPermissionRationale) {
                  SPCommonUtil.set("is_refuse_camera_permission", true);
                } else {
                  AppHelper.showGoSettingDialog(view.getViewContext(), view.getViewContext()
                      .getResources()
                      .getString(R.string.permission_refuse_camera));
                  SPCommonUtil.set("is_refuse_camera_permission", true);
                }
              }

              // Errors are dropped here without calling super.onError.
              @Override
              public void onError(Throwable e) {
              }
            })
    );
  }

  /**
   * READ and WRITE external storage arrive as one combined result, so granted means both were
   * granted. On a grant, is_refuse_write_permission is cleared back to false here.
   */
  private void requestWritePermission(View clickedView) {
    addDisposable(
        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
            .permission
            .WRITE_EXTERNAL_STORAGE)
            .compose(RxUtils.rxSchedulerHelper())
            .subscribeWith(new ApiErrorObserver<Permission>(view) {
              @Override
              public void onNext(Permission permission) {
                if (permission.granted) {
                  view.showBtnOfNeedWritePermissionSuccess(clickedView);
                  SPCommonUtil.set("is_refuse_write_permission", false);
                } else if (permission.shouldShowRequestPermissionRationale) {
                  SPCommonUtil.set("is_refuse_write_permission", true);
                } else {
                  AppHelper.showGoSettingDialog(view.getViewContext(), view.getViewContext()
                      .getResources()
                      .getString(R.string.permission_refuse_write_and_read));
                  SPCommonUtil.set("is_refuse_write_permission", true);
                }
              }

              @Override
              public void onError(Throwable e) {
              }
            })
    );
  }

  // Fallback banner shown when the ad request fails
  private List<GetAdBean> createBannerList() {
    // Builds a new one-item list on each call: id "1", type 4, a fixed picture URL and an empty
    // jump URL.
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
   * Handlers are delivered on the main thread because they call the view, and each subscription is
   * kept with addDisposable. Login, logout and user-info updates all call refreshUserState.
   * Dislike events from either the tool or the home fragment call refreshAdDislike. Each call
   * registers every handler again.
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
        .toObservable(ToolFragmentAdDislikeEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(loginEvent -> {
          view.refreshAdDislike();
        }));

    addDisposable(EventBus.getInstance()
        .toObservable(HomeFragmentAdDislikeEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(loginEvent -> {
          view.refreshAdDislike();
        }));
  }

  @Override
  public void onReceiveText(String text) {

  }

  @Override
  public void onCameraPermissionClick(View clickedView) {
    // An already granted camera skips both the dialog and the request. Otherwise type 2 selects
    // the camera branch of checkPermissionAndShow.
    if (PermissionItems.isCameraGranted()) {
      view.showBtnOfNeedCameraPermissionSuccess(clickedView);
    } else {
      checkPermissionAndShow(clickedView, 2);
    }
  }

  @Override
  public void loadAds() {
    // The argument "2" is passed to getAd as it stands. On failure the view still gets a list: the
    // one-item fallback.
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

  public void loadOperationRecords() {

    // On failure showOperationRecords is called with null, so the view must handle null as well as
    // a loaded list.
    addDisposable(dataManager.getUserOperationRecord()
        .compose(RxUtils.rxSchedulerHelper())
        .compose(RxUtils.handleResult())
        .subscribeWith(new ApiErrorObserver<List<UserOperationRecordBean>>(view) {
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
  public void attachView(HomePermissionContract.HomePermissionView view) {
    super.attachView(view);
    // Event subscriptions are registered once per attach.
    subscribeEvents();
  }

  @Override
  public void onWritePermissionClick(View clickedView) {
    // Type 1 selects the storage branch of checkPermissionAndShow when storage is not yet granted.
    if (PermissionItems.isStorageGranted()) {
      view.showBtnOfNeedWritePermissionSuccess(clickedView);
    } else {
      checkPermissionAndShow(clickedView, 1);
    }
  }

  // type 1: storage permissions, type 2: camera permission
  public void checkPermissionAndShow(View clickedView, int type) {
    // isUserGrant holds the stored refusal flag for the chosen type. It only counts when the key
    // permission (READ_EXTERNAL_STORAGE for type 1, CAMERA for type 2) is still not granted.
    // Example: a first camera denial with a rationale sets the flag, so the next camera click
    // shows the settings prompt and returns without the dialog.
    boolean isUserGrant = false;
    if (type == 1) {
      isUserGrant = (boolean) SPCommonUtil.get("is_refuse_write_permission", false);
      String readExternStorage = "rxPermissions.isGranted((Manifest.permission" + ".READ_EXTERNAL_STORAGE)):" + rxPermissions.isGranted(
          Manifest.permission.READ_EXTERNAL_STORAGE);
      if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isUserGrant) {
        AppHelper.showGoSettingDialog(view.getViewContext(),
            view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
        return;
      }
    } else if (type == 2) {
      isUserGrant = (boolean) SPCommonUtil.get("is_refuse_camera_permission", false);
      String readExternStorage = "rxPermissions.isGranted((Manifest.permission" + ".READ_EXTERNAL_STORAGE)):" + rxPermissions.isGranted(
          Manifest.permission.READ_EXTERNAL_STORAGE);
      if (!rxPermissions.isGranted(Manifest.permission.CAMERA) && isUserGrant) {
        AppHelper.showGoSettingDialog(view.getViewContext(),
            view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
        return;
      }
    }

    // The dialog is built with storage items only on first use, and the branch below then
    // overwrites the items for the actual type. Any type other than 1 or 2 keeps whatever items
    // the dialog last had.
    if (permissionDialog == null) {
      permissionDialog = new PermissionApplyDialog(view.getViewContext(),
          PermissionItems.buildStorageItems());
    }
    if (type == 1) {
      permissionDialog.setPermissions(PermissionItems.buildStorageItems());
    } else if (type == 2) {
      permissionDialog.setPermissions(PermissionItems.buildCameraItems());
    }
    // Replaced on every call so it captures this call's clickedView and type. For a type other
    // than 1 or 2 it requests nothing.
    permissionDialog.setOnDialogClickListener(() -> {
      if (type == 1) {
        requestWritePermission(clickedView);
      } else if (type == 2) {
        requestCameraPermission(clickedView);
      }
    });
    permissionDialog.show();
  }
}

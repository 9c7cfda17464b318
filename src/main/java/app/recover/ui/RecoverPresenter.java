/*
 * Drives a recovery screen: it gets storage and camera permissions, loads page, check and text
 * configuration, goods, ads and recovery status from dataManager, and places and checks paid
 * orders. Backup handling runs in two chained stages. setProgressVisible scans the vendor backup
 * folder for matching entries and sorts them newest first. When it is asked to show them, it hands
 * the first entry to onFileSelected, which looks for chat users beside that entry and decrypts or
 * unzips the entry first if none are found. Event-bus subscriptions made in attachView start that
 * scan, trigger log uploads and forward payment results. Every subscription is registered through
 * addDisposable, and results go back through the view's callbacks.
 */
package app.recover.ui;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.oss.GetStsAccountBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverStatusBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.http.exception.LocalDisposeException;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;

import app.base.AppUtils;
import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.recover.core.AppResources;
import app.backup.config.BackupConfig;
import app.backup.placeholder.BackupTypeFive;
import app.backup.placeholder.BackupTypeOne;
import app.backup.util.BackupDecryptUtils;
import app.backup.util.LogSink;
import app.recover.core.AppResources;
import app.net.connection.ConnectionFactory;
import app.permission.dialog.PermissionApplyDialog;
import app.permission.dialog.PermissionItems;
import app.ui.widget.ApiErrorObserver;
import app.util.AppHelper;
import app.util2.WxDbFinder;
import app.util2.ZipUtils;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves both the page contract (through the view field from BasePresenter) and the backup-file
 * contract, whose two methods, setProgressVisible and onFileSelected, are implemented at the end
 * of this class.
 */
public class RecoverPresenter extends BasePresenter<RecoverContract.RecoverPageView> implements RecoverContract.BackUpFileView {
    /**
     * Created on first use by showPermissionDialog and then reused. Each later call only swaps its
     * permission items and click listener.
     */
    public PermissionApplyDialog permissionDialog;


    /**
     * When storage is already granted, this goes straight to the view's success callback with the
     * same View. Otherwise the explanation dialog opens in storage mode (type 1), and the system
     * request is made only after the user confirms.
     */
    public void checkWritePermission(View imgView) {
        if (PermissionItems.isStorageGranted()) {
            view.showBtnOfNeedWritePermissionSuccess(imgView);
        } else {
            showPermissionDialog(imgView, 1);
        }
    }

    /**
     * arryType 1 selects the storage items and 2 selects the camera items. Any other value keeps
     * whatever items the dialog held from its last use. The listener is replaced on every call, so
     * confirming always runs the request for the type passed most recently. imgView is carried
     * through unchanged to the view callback that reports success.
     */
    public void showPermissionDialog(View imgView, int arryType) {
        if (permissionDialog == null) {
            // The dialog is first built with storage items. This is harmless for camera mode,
            // because the type checks below replace them before show.
            permissionDialog = new PermissionApplyDialog(view.getViewContext(), PermissionItems.buildStorageItems());
        }
        if (arryType == 1) {
            permissionDialog.setPermissions(PermissionItems.buildStorageItems());

        } else if (arryType == 2) {
            permissionDialog.setPermissions(PermissionItems.buildCameraItems());
        }
        permissionDialog.setOnDialogClickListener(new PermissionApplyDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // arryType is read here when the user clicks, not when the dialog was set up. It
                // stays correct because every call installs a new listener that captures its own
                // arguments.
                if (arryType == 1) {
                    requestWritePermission(imgView);
                } else if (arryType == 2) {
                    requestCameraPermission(imgView);

                }
            }
        });
        permissionDialog.show();

    }

    private void requestWritePermission(View imgView) {
        // Asks for read and write storage together and gets back combined Permission results. A
        // grant calls the view's success callback. A denial marked "don't ask again" (no rationale
        // to show) opens the go-to-settings dialog. A plain denial that can still be asked again
        // does nothing.
        addDisposable(
                loadingDialog
                        .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribeWith(new ApiErrorObserver<Permission>(view) {
                            @Override
                            public void onNext(Permission permission) {
                                if (permission.granted) {
                                    view.showBtnOfNeedWritePermissionSuccess(imgView);
                                } else if (!permission.shouldShowRequestPermissionRationale) {
                                    //拒绝不再询问
                                    AppHelper.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(AppResources.StringRes.permission_refuse_write_and_read));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        })
        );
    }

    /**
     * Fallback source for the page configuration: it parses the bundled recover_config.json asset
     * with Gson. Any read or parse failure is caught and dropped, so the view then gets no
     * showPageConfig call at all.
     */
    private void loadLocalConfig() {
        try {
            String config_str = ResourceUtils.readAssets2String("recover_config.json");
            Gson gson = new Gson();
            RecoverPageConfigBean configBeans = gson.fromJson(config_str, RecoverPageConfigBean.class);
            view.showPageConfig(configBeans);
        } catch (Exception e) {
        }

    }

    /**
     * Called from attachView, so each attach adds three more event-bus subscriptions. Their
     * callbacks are moved to the main thread before they touch the view.
     */
    private void registerEvents() {
        addDisposable(EventBus.getInstance().toObservable(BackupTypeOne.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BackupTypeOne>() {
                    @Override
                    public void accept(BackupTypeOne backupTypeOne) throws Exception {
                        // A BackupTypeOne event runs the backup scan in its "show" mode. That mode
                        // also auto-selects the newest entry once the scan finishes.
                        setProgressVisible(true);
                        view.onLoadStart();
                    }
                }));
        addDisposable(EventBus.getInstance().toObservable(BackupTypeFive.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BackupTypeFive>() {
                    @Override
                    public void accept(BackupTypeFive backupTypeOne) throws Exception {
                        // A BackupTypeFive event only asks for a log upload. uploadLogs still
                        // checks its own enable flag first.
                        uploadLogs();
                    }
                }));
        addDisposable(EventBus.getInstance().toObservable(WXPayEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WXPayEvent>() {
                    @Override
                    public void accept(WXPayEvent wxPayEvent) throws Exception {
                        // Passes the payment result carried by the event to the view as a count.
                        view.showCount(wxPayEvent.getBackResult());
                    }
                }));
    }

    @Override
    public void attachView(RecoverContract.RecoverPageView view) {
        super.attachView(view);
        // Events are registered only after super.attachView has set the view, because the handlers
        // call into it.
        registerEvents();
    }

    /**
     * Checks the payment type before any network work. Type "7" needs the payment app with the
     * checked package to be installed. Without it a toast is shown and the method returns before
     * the loading dialog appears, so there is nothing to dismiss. On success the view receives the
     * order together with the same payType to start payment.
     */
    public void makeVipOrder(String goods_id, final String payType) {
        if (payType.equals("7") && IntentUtils.getLaunchAppIntent("com.eg.android.AlipayGphone") == null) {
            Toast.makeText(view.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
            return;
        }
        view.showLoadingDialog();
        // Both paths dismiss the loading dialog that was shown just above. The error path also
        // lets ApiErrorObserver handle the error first.
        addDisposable(dataManager.makeOrderOfVip(goods_id, payType)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<MakeOrderBean>handleResult())
                .subscribeWith(new ApiErrorObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean data) {
                        view.dismissLoadingDialog();
                        view.onOrderMade(data, payType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * The integer version goes to the request as its decimal string, so 3 becomes "3".
     */
    public void loadGoods(int version) {
        addDisposable(dataManager.goodsList(version + "")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<GoodListBean>handleResult())
                .subscribeWith(new ApiErrorObserver<GoodListBean>(this.view) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.showGoodList(goodListBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                })
        );
    }

    /**
     * Asks for the ads of position "3". Errors are only printed and do not pass through
     * ApiErrorObserver's handling.
     */
    public void loadAd() {
        addDisposable(dataManager.getAd("3")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<List<GetAdBean>>handleResult())
                .subscribeWith(new ApiErrorObserver<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> data) {
                        view.showAds(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * The type string is passed through unchanged. Failures are printed only, so the view keeps
     * its current text configuration.
     */
    public void loadTextConfig(String type) {
        addDisposable(dataManager.textConfigList(type)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<TextConfigBean>handleResult())
                .subscribeWith(new ApiErrorObserver<TextConfigBean>(view) {
                    @Override
                    public void onNext(TextConfigBean data) {
                        data.toString();
                        view.showTextConfig(data);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Shows a loading dialog the user can't cancel, then calls showNoAds on the main thread after
     * six seconds. That dialog is dismissed here only if the timer fails. The order-detail checks
     * below dismiss the same kind of dialog when they finish.
     */
    public void showTimedLoading() {
        view.showLoadingDialogOfNoCancelable();
        addDisposable(
                Observable.timer(6, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                                       @Override
                                       public void accept(Long aLong) {
                                           view.showNoAds();
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) {
                                           view.dismissLoadingDialogOfNoCancelable();
                                       }
                                   }
                        )

        );

    }

    /**
     * In the mode reported by SimplifyUtil.checkMode, the server is skipped and the bundled asset
     * is used. Otherwise the server's config_value JSON is parsed. If the request fails or parsing
     * throws, the code falls back to the local asset, so either source can end up in
     * showPageConfig.
     */
    public void loadBusinessConfig() {
        if (SimplifyUtil.checkMode()) {
            loadLocalConfig();
            return;
        }
        addDisposable(dataManager.getBusinessConfig()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<CommonListBean>handleResult())
                .subscribeWith(new ApiErrorObserver<CommonListBean>(view) {
                    @Override
                    public void onNext(CommonListBean data) {
                        try {
                            String config_value = data.getConfig_value();
                            Gson gson = new Gson();
                            RecoverPageConfigBean configBeans = gson.fromJson(config_value, RecoverPageConfigBean.class);
                            view.showPageConfig(configBeans);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure is sent into this observer's own onError on purpose.
                            // That way a malformed server value takes the same path as a failed
                            // request: base error handling, then the local fallback.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadLocalConfig();
                    }
                }));

    }


    /**
     * Unlike loadBusinessConfig, this has no local fallback. If config_value does not parse, the
     * exception is printed and showCheckConfig is not called.
     */
    public void loadCheckConfig() {
        addDisposable(dataManager.getBusinessConfig1()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<CommonListBean>handleResult())
                .subscribeWith(new ApiErrorObserver<CommonListBean>(view) {
                    @Override
                    public void onNext(CommonListBean data) {
                        try {
                            String config_value = data.getConfig_value();
                            Gson gson = new Gson();
                            RecoverPageCheckConfigBean configBeans = gson.fromJson(config_value, RecoverPageCheckConfigBean.class);
                            view.showCheckConfig(configBeans);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    /**
     * The status number from the server is used directly as the tab index, for example status 1
     * selects tab 1. The loading dialog is dismissed on both success and error.
     */
    public void loadRecoverStatus() {
        view.showLoadingDialog();
        addDisposable(dataManager.getUserRecoveryPageStatus()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<RecoverStatusBean>handleResult())
                .subscribeWith(new ApiErrorObserver<RecoverStatusBean>(view) {
                    @Override
                    public void onNext(RecoverStatusBean data) {
                        view.dismissLoadingDialog();
                        view.setTabIndex(data.getStatus());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Follows the same flow as makeVipOrder, including the payment-app check for type "7", but
     * creates the order through makeOrderOfCoder.
     */
    public void makeCoderOrder(String goods_id, final String payType) {
        if (payType.equals("7") && IntentUtils.getLaunchAppIntent("com.eg.android.AlipayGphone") == null) {
            Toast.makeText(view.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
            return;
        }
        view.showLoadingDialog();
        addDisposable(dataManager.makeOrderOfCoder(goods_id, payType)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<MakeOrderBean>handleResult())
                .subscribeWith(new ApiErrorObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean data) {
                        view.dismissLoadingDialog();
                        view.onOrderMade(data, payType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * Reads the order through callbackGetOrderDetail1 and closes the non-cancelable loading dialog
     * either way. The order detail is shown whatever its status.
     */
    public void loadCoderOrderDetail(String order_no) {
        addDisposable(dataManager.callbackGetOrderDetail1(order_no)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<CallbackGetOrderDetailBean>handleResult())
                .subscribeWith(new ApiErrorObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean data) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showOrderDetail(data);
                        // Only pay_status 2 counts as paid. Every other value, including pending
                        // ones, is reported to the user as a failed payment.
                        if (data.getPay_status() == 2) {//success

                            view.showToast("支付成功");
                        } else {
                            view.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();
                    }

                }));
    }

    /**
     * Reads the order through callbackGetOrderDetail and treats pay_status the same way as
     * loadCoderOrderDetail. It also sends an analytics event tagged with business_type. A non-paid
     * status of 3, for example, records a failure reason ending in ":3". A request error records
     * the exception message instead.
     */
    public void checkVipOrderDetail(String order_no, final String business_type) {
        addDisposable(dataManager.callbackGetOrderDetail(order_no)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<CallbackGetOrderDetailBean>handleResult())
                .subscribeWith(new ApiErrorObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean data) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showOrderDetail(data);
                        if (data.getPay_status() == 2) {//success
                            view.showToast("支付成功");

                            ZldMobclickAgent.onEventOfNeesUserId(view.getViewContext(), "Um_Event_VipSucceeded", "Um_Key_SourceEnterBuyPage",
                                    "备份检测费用", "Um_Key_VipType", business_type);
                        } else {
                            view.showToast("支付失败");
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage",
                                    "备份检测费用", "Um_Key_VipType", business_type, "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", "支付失败:" + data.getPay_status());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage",
                                "备份检测费用", "Um_Key_VipType", business_type, "Um_Key_UserID", SimplifyUtil.getUserId(),
                                "Um_Key_FailureReason", e.getMessage());

                    }

                }));
    }

    /**
     * Does nothing unless SimplifyUtil.isUploadLog allows it. It fetches temporary storage
     * credentials for type "5", uploads LogSink.logFile through an OSS client, and on success
     * records one more upload in SimplifyUtil.
     */
    public void uploadLogs() {
        if (!SimplifyUtil.isUploadLog()) {
            return;
        }
        addDisposable(dataManager.getStsAccountOfUnlogin("5")
                .compose(RxUtils.<GetStsAccountBean>handleResult())
                .flatMap(new Function<GetStsAccountBean, ObservableSource<String>>() {

                    @Override
                    public ObservableSource<String> apply(GetStsAccountBean data) throws Exception {
                        // The client is built from the short-lived key, secret and security token
                        // in the response, so a new client is created for every upload.
                        OSSClient oss_client =
                                new OSSClient(
                                        AppUtils.getApplication(),
                                        data.getEndpoint(),
                                        ConnectionFactory.newConnection(
                                                data.getAccesskey(),
                                                data.getAccesskeysecret(),
                                                data.getSecuritytoken()),
                                        ConnectionFactory.createDefaultConfig());
                        // The key is userId-millis-logs.txt. With user id 42 at millisecond 1000
                        // it is "42-1000-logs.txt", stored under file_dir in the bucket. Including
                        // the time keeps repeated uploads from the same user from overwriting each
                        // other.
                        String objectKey = SimplifyUtil.getUserId() + "-" + System.currentTimeMillis() + "-logs.txt";
                        String ossObjectKey = data.getFile_dir() + objectKey;
                        PutObjectRequest putObjectRequest = new PutObjectRequest(data.getBucketname(), ossObjectKey, LogSink.logFile);
                        // putObject is the OSS SDK's blocking call, and it throws if the upload
                        // fails. The URL below is built only after the upload succeeds, and a
                        // failure reaches onError instead.
                        oss_client.putObject(putObjectRequest);
                        // The public URL is the response's resource base URL plus the same
                        // directory and key used for upload.
                        String url = data.getRes_base_url() + data.getFile_dir() + objectKey;
                        return Observable.just(
                                url);
                    }
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(view) {
                    @Override
                    public void onNext(String data) {
                        String imgurl = "imgurl:" + data;
                        // The upload counter is raised only after a successful upload, so failed
                        // attempts don't count toward it.
                        SimplifyUtil.addUploadLogTimes();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Camera version of requestWritePermission. It asks for one permission and handles the results
     * the same way: success callback, settings dialog after a "don't ask again" denial, otherwise
     * nothing.
     */
    private void requestCameraPermission(View imgView) {
        addDisposable(
                loadingDialog
                        .requestEach(Manifest.permission.CAMERA)
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribeWith(new ApiErrorObserver<Permission>(view) {
                            @Override
                            public void onNext(Permission permission) {
                                if (permission.granted) {
                                    view.showBtnOfNeedCameraPermissionSuccess(imgView);
                                } else if (!permission.shouldShowRequestPermissionRationale) {
                                    //拒绝不再询问
                                    AppHelper.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(AppResources.StringRes.permission_refuse_camera));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        })
        );
    }

    /**
     * Despite its name, this scans for backups. The visible flag only decides what happens after
     * the scan. With true the view is told loading started, the list is shown, and the first entry
     * is opened. With false the list is only shown. The scan itself runs inside Observable.create.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        String riadO = "isread0:" + visible;

        addDisposable(Observable.create(new ObservableOnSubscribe<List<BackUpFileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BackUpFileBean>> emitter) {
                List<BackUpFileBean> result = new ArrayList<>();
                String key = "";
                String key1 = "";
                String rootPath = "";
                // Picks the backup root and the entry names to match from the detected ROM. The
                // isHuawei branch accepts two entry names. The isXiaomi branch sets only key,
                // leaving key1 empty.
                if (RomUtils.isHuawei()) {
                    rootPath = BackupConfig.HUAWEI_BACKUP_DIR;
                    //华为
                    key = "com.tencent.mm_decrypt.tar";
                    key1 = "com.tencent.mm_appDataTar_decrypt";
                } else if (RomUtils.isXiaomi()) {
                    rootPath = BackupConfig.MIUI_BACKUP_DIR;
                    key = "微信(com.tencent.mm).bak";
                }
                File rootFile = new File(rootPath);
                for (File file :
                        rootFile.listFiles()) {
                    // Backups are expected one level down, as rootPath/<backup folder>/<entry>. A
                    // plain file at the top level returns null here and is skipped.
                    File[] children = file.listFiles();
                    if (children == null) {
                        continue;
                    }
                    for (File file1 : children) {
                        // An entry matches if its name equals either key. Each match records the
                        // entry's path and size, but the name stored is the parent backup folder's
                        // name. The sort below relies on that folder name.
                        if (file1.getName().equals(key1) || file1.getName().equals(key)) {
                            BackUpFileBean backUpFileBean = new BackUpFileBean();
                            backUpFileBean.setPath(file1.getPath());
                            backUpFileBean.setSize(FileUtils.getLength(file1));
                            backUpFileBean.setName(file.getName());
                            result.add(backUpFileBean);
                        }
                    }
                }
                try {
                    Collections.sort(result, new Comparator<BackUpFileBean>() {
                        public int compare(BackUpFileBean o1, BackUpFileBean o2) {
                            // Folder names are turned into numbers by removing "hw", underscores
                            // and dashes. For example "hw_1234-56" becomes 123456. The comparator
                            // returns -1 when the first value is larger, so the highest number
                            // comes first.
                            String remove1 = o1.getName().replace("hw", "").replace("_", "").replace("-", "");
                            String remove2 = o2.getName().replace("hw", "").replace("_", "").replace("-", "");
                            // If any folder name is still not numeric after stripping,
                            // Long.valueOf throws. The catch below prints the error, and the list
                            // is emitted anyway without the newest-first order.
                            long a = Long.valueOf(remove1);
                            long b = Long.valueOf(remove2);
                            if (a > b) {
                                return -1;
                            } else if (a < b) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<BackUpFileBean>>(view) {
                    @Override
                    public void onNext(List<BackUpFileBean> data) {
                        view.dismissLoadingDialog();

                        if (visible) {
                            view.onLoadStart();
                            view.showBackUpFiles(data);
                            if (data.size() > 0) {
                                // Auto-selects element 0, which is the newest backup when sorting
                                // succeeded. An empty scan shows an empty list and starts no
                                // processing.
                                onFileSelected(data.get(0));
                            }

                        } else {
                            view.showBackUpFiles(data);

                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        // A scan failure only dismisses the loading dialog. The view is not told
                        // about the failure and keeps its previous list.
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }));
    }

    @Override
    public void onFileSelected(final BackUpFileBean backUpFileBean) {
        view.showMessage("请耐心等待，\n正在整理微信数据...");
        addDisposable(Observable.create(new ObservableOnSubscribe<List<WxUserBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WxUserBean>> emitter) throws Exception {
                File file = new File(backUpFileBean.getPath());
                String path = file.getPath();

                // Searching before unpacking means a backup that was already decrypted or unzipped
                // into this folder is reused without processing it again.
                List<WxUserBean> list = WxDbFinder.findWxUsersByConfig(file.getParent());

                String riadO = "list.size():" + list.size();
                if (RomUtils.isHuawei()) {
                    if (ListUtils.isNullOrEmpty(list)) {
                        try {
                            // In the isHuawei branch the entry may be a folder or a single file.
                            // Each child of a folder, or the file itself, is decrypted into the
                            // parent folder that the second search looks in.
                            if (file.isDirectory()) {
                                for (File file1 :
                                        file.listFiles()) {
                                    String absolutePath = file1.getAbsolutePath();
                                    BackupDecryptUtils.decrypt(file1, file.getParent());
                                }
                            } else {
                                BackupDecryptUtils.decrypt(file, file.getParent());
                            }
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第三步解压备份数据");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Both unpack failures carry a message with the same failure marker.
                            // The error handler below uses that marker to tell unpack failures
                            // from database-search failures.
                            emitter.onError(new LocalDisposeException("解压失败"));
                        }
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第四步解析微信数据库");
                        list = WxDbFinder.findWxUsersByConfig(file.getParent());
                    }

                    emitter.onNext(list);
                } else if (RomUtils.isXiaomi()) {
                    if (ListUtils.isNullOrEmpty(list)) {
                        int code = -1;
                        try {
                            //解压
                            code = ZipUtils.unzip(file.getPath(), file.getParent() + File.separator);
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第二步解压备份数据(小米)");
                            String riad0 = "code:" + code;

                        } catch (Exception e) {
                            emitter.onError(new LocalDisposeException("解压失败（小米）"));
                        }
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第三步解析微信数据库(小米)");
                        list = WxDbFinder.findWxUsersByConfig(file.getParent());
                        String riad = "list.size():" + list.size();
                    }

                    emitter.onNext(list);
                }
            }
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<WxUserBean>>(view) {
                    @Override
                    public void onNext(List<WxUserBean> data) {
                        view.onRetry();
                        view.showWxUsers(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String step = "第四部解析微信数据库";
                        // Chooses which analytics step label to record. By default the failure is
                        // counted as the database-search step, and a message with the
                        // unpack-failure marker moves it to the unpack step. On isXiaomi the same
                        // choice is made again with that ROM's own labels, which overrides the
                        // first choice.
                        if (e.getMessage() != null && e.getMessage().contains("解压失败")) {
                            step = "第三步解压备份数据";
                        }
                        if (RomUtils.isXiaomi()) {
                            step = "第三步解析微信数据库(小米)";

                            if (e.getMessage() != null && e.getMessage().contains("解压失败")) {
                                step = "第二步解压备份数据(小米)";
                            }
                        }
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto_Failed", "Um_Key_EquipmentInfo",
                                ZldMobclickAgent.getDeviceInfo(), "Um_Key_AutoStep", step, "Um_Key_FailureReason", e.getMessage());

                        view.onRetry();
                    }
                }));
    }


}

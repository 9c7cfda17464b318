/*
 * Drives the home screen: it fetches the common config list, ad periods, business flags, scan file
 * paths and service tokens through dataManager, then writes results to SPCommonUtil or hands them
 * to the view. Each request runs through RxUtils transformers and is registered with
 * addDisposable. attachView must run first, because it calls the base attach and then subscribes
 * to the two app events that update the view. getCommonList chains into fetchTxToken when a
 * "tx_yzf_url" value is stored. requestOcrToken chains an account lookup into a Baidu OCR token
 * request.
 */
package app.ui.home;

import android.Manifest;
import android.text.TextUtils;

import cn.misatix.data.http.core.bean.baidu.BaiduOCRTokenBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.BussinessConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.tencent.TxServiceBean;
import cn.misatix.data.http.core.event.other.InitAppEvent;
import cn.misatix.data.http.core.event.other.ScanFreeNumInitEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.google.gson.Gson;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;

import com.blankj.utilcode.util.ResourceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {
    /**
     * Called from attachView. Each handler touches the view, so delivery is moved to the main
     * thread with observeOn.
     */
    private void subscribeEvents() {
        addDisposable(EventBus.getInstance().toObservable(ScanFreeNumInitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> view.showScanFreeNum(event.getData())));

        addDisposable(EventBus.getInstance().toObservable(InitAppEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> view.onInitApp()));
    }

    /**
     * 获取必要数据（配置）
     */
    @Override
    public void getCommonList() {
        // Success and failure both dismiss the loading dialog, so whoever showed it can rely on
        // either path to close it.
        addDisposable(dataManager.getCommonList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(final List<CommonListBean> bean) {
                        view.dismissLoadingDialog();
                        // The list is saved before loadCommonList is called, so anything the view
                        // reads from SPCommonUtil during that call already sees the new list.
                        SPCommonUtil.setCommonList1(bean);

                        view.loadCommonList();

                        // A missing or empty value falls back to "" and skips the token request
                        // entirely.
                        String transferString = (String) SPCommonUtil.get("tx_yzf_url", "");
                        if (!TextUtils.isEmpty(transferString)) {
                            // Takes everything after the first "=": for "a?sign=xyz", indexOf
                            // gives 6 and substring(7) yields "xyz". A second "=" stays in the
                            // result ("a=b=c" gives "b=c"). With no "=", indexOf is -1 and the
                            // whole string is used.
                            String sign = transferString.substring(transferString.indexOf("=") + 1, transferString.length());
                            try {
                                // Only building the JSON body can throw here; the exception is
                                // printed and no token request is made.
                                fetchTxToken(sign);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        // Overwrites the stored list with an empty one, so later readers find an
                        // empty list rather than the previous one.
                        SPCommonUtil.setCommonList1(new ArrayList<>());
                        //加载失败,显示错误页面
                        view.showConfigError();
                    }
                }));
    }

    /**
     * The list goes straight to the view. onError does not call super, so ApiErrorObserver's own
     * error handling is skipped and only showAdError runs.
     */
    public void loadAdConfig() {
        addDisposable(dataManager.getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> list) {
                        view.showAdConfig(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showAdError();
                    }
                }));
    }

    public void loadBusinessConfig() {
        // Asks for two keys in one comma-separated string. onNext stores each returned value in
        // preferences under the same key name.
        addDisposable(dataManager.businessConfigList("urgent_status,paid_fn_list")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<BussinessConfigBean>(view) {
                    @Override
                    public void onNext(BussinessConfigBean bean) {
                        String s = bean.toString();
                        SPCommonUtil.set("urgent_status", bean.getUrgent_status());
                        SPCommonUtil.set("paid_fn_list", bean.getPaid_fn_list());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    public void loadScanFilePath() {
        addDisposable(dataManager.getScanOrClearFilePath()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<ScanFilePathBean>(view) {
                    @Override
                    public void onNext(ScanFilePathBean bean) {
                        view.showScanFilePath(bean);
                    }

                    // Does not call super, so the failure is not reported. The view still receives
                    // a path bean, just from local data.
                    @Override
                    public void onError(Throwable e) {
                        // fall back to the bundled asset
                        String str = ResourceUtils.readAssets2String("scanfilepath.txt");
                        // Parsed into the same ScanFilePathBean type, so showScanFilePath sees the
                        // same shape whichever source was used.
                        ScanFilePathBean gson = new Gson().fromJson(str, ScanFilePathBean.class);
                        view.showScanFilePath(gson);
                    }
                }));
    }

    @Override
    public void checkPhonePermission() {
        // All three permissions produce a single boolean. Any error in the request is turned into
        // showPermission(false), so the view always gets an answer.
        addDisposable(loadingDialog.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(b -> {
                    view.showPermission(b);
                }, e -> {
                    view.showPermission(false);
                }));
    }

    @Override
    public void delayOpen() {
        // The timer emits once after 200 ms. The view call is moved to the main thread.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe((tick) -> {
                    view.showMainAfterDelay();
                }));
    }

    /**
     * Sends {"sign": sign, "userid": current user id} as a JSON body. This chain has no
     * handleResult step, so onNext gets the raw TxServiceBean and reads the token from its data
     * object. Errors are swallowed.
     */
    public void fetchTxToken(String sign) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sign", sign);
        json.put("userid", SimplifyUtil.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        addDisposable(dataManager.getTxToken(body)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<TxServiceBean>(null) {
                    @Override
                    public void onNext(TxServiceBean bean) {
                        SPCommonUtil.set("tx_yzf_token", bean.getData().getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = "onError: " + e.getMessage();
                    }
                }));
    }

    @Override
    public void startAdTimer() {
        // A single emission after 15 seconds triggers showAd. Calling this again starts another
        // independent timer.
        addDisposable(Observable.timer(15, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe((tick) -> {
                    view.showAd();
                }));
    }

    @Override
    public void attachView(HomeContract.View2 view) {
        super.attachView(view);
        SimplifyUtil.addAdStartAppNums();
        // Subscribes only after the base attach and the start counter, so event handlers are wired
        // last.
        subscribeEvents();
    }

    @Override
    public void requestOcrToken(int ocrType) {
        // The numeric type is sent as a string. Type 3 is handled differently from every other
        // type.
        addDisposable(dataManager.getAccount(ocrType + "")
                .compose(RxUtils.handleResult())
                .flatMap(bean -> {
                    if (ocrType == 3) {//获取id_photo id_key
                        SPCommonUtil.set("id_photo_key", bean.getApp_key());
                        // never() neither emits nor completes, so for type 3 the observer's onNext
                        // is not reached and only the stored key results.
                        return Observable.never();
                    } else {//调用百度获取token接口
                        // For every other type, the account's app key and secret feed the Baidu
                        // token request. Its result flows on to the observer below.
                        return dataManager.getBaiduOCRToken(bean.getApp_key(), bean.getApp_secret()).compose(RxUtils.handleResultOfBaidu());
                    }
                })
                .compose(RxUtils.rxIOSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaiduOCRTokenBean>(null) {
                    @Override
                    public void onNext(BaiduOCRTokenBean bean) {
                        // Both OCR paths store the token under "baidu_pid_token".
                        SPCommonUtil.set("baidu_pid_token", bean.getAccess_token());
                    }
                }));
    }

    /**
     * Requests the same Baidu token as the non-3 branch of requestOcrToken, but with the key and
     * secret supplied directly, skipping the account lookup.
     */
    public void fetchBaiduToken(String key, String secret) {
        addDisposable(dataManager.getBaiduOCRToken(key, secret)
                .compose(RxUtils.rxIOSchedulerHelper()).compose(RxUtils.handleResultOfBaidu())
                .subscribeWith(new ApiErrorObserver<BaiduOCRTokenBean>(null) {
                    @Override
                    public void onNext(BaiduOCRTokenBean bean) {
                        String accessToken = bean.getAccess_token();
                        SPCommonUtil.set("baidu_pid_token", bean.getAccess_token());
                    }
                }));
    }
}

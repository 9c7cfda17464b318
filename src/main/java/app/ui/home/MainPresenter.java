/*
 * Drives the main screen. It fetches tokens, configuration and lists through dataManager, stores
 * results with SPCommonUtil and forwards them to the view, with fallbacks when some requests fail.
 * attachView runs the base attach, then subscribes to scan-count and app-init events and counts an
 * app start. The other methods are separate calls the view makes. The delayed-open and ad timers
 * report back on the main thread.
 */
package app.ui.home;

import android.Manifest;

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
import app.ui.widget.ApiErrorObserver;
import app.main.business.core.base.ui.BasePresenter;

import com.blankj.utilcode.util.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainContract.View2> implements MainContract.Presenter {

    @Override
    public void handleSignResult(String sign) {

    }

    /**
     * Posts the sign and the current user id as a UTF-8 JSON body and stores the returned token
     * under tx_yzf_token. put can throw JSONException, which is passed on to the caller.
     */
    public void fetchTxToken(String sign) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sign", sign);
        json.put("userid", SimplifyUtil.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        // There is no handleResult step here, so the raw response bean arrives in onNext and the
        // token is read from its data part.
        addDisposable(dataManager
                .getTxToken(body)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<TxServiceBean>(null) {
                    @Override
                    public void onNext(TxServiceBean txServiceBean) {
                        SPCommonUtil.set("tx_yzf_token", txServiceBean.getData().getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        String tag = MainPresenter.this.logTag;
                        String message = "onError: " + e.getMessage();
                    }
                }));
    }

    @Override
    public void getCommonList() {
        addDisposable(dataManager
                .getCommonList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(List<CommonListBean> commonListBeans) {
                        SPCommonUtil.setCommonList1(commonListBeans);
                        view.loadCommonList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the stored list is replaced with an empty one before the view
                        // hears of the error, so what is stored after a failed load is an empty
                        // list.
                        SPCommonUtil.setCommonList1(new ArrayList<CommonListBean>());
                        view.showConfigError();
                    }
                }));
    }

    @Override
    public void startAdTimer() {
        // Fires once after 15 seconds and calls showAd on the main thread; the timer is registered
        // with addDisposable like the requests.
        addDisposable(Observable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> view.showAd()));
    }

    public void loadAdConfig() {
        addDisposable(dataManager
                .getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> getAdTimePeriodConfigBean) {
                        view.showAdConfig(getAdTimePeriodConfigBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to showAdError with no stored fallback, unlike the scan path
                        // load.
                        view.showAdError();
                    }
                }));
    }


    public void loadBusinessConfig() {
        addDisposable(dataManager
                .businessConfigList("urgent_status,paid_fn_list")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<BussinessConfigBean>(view) {
                    @Override
                    public void onNext(BussinessConfigBean getAdTimePeriodConfigBean) {
                        getAdTimePeriodConfigBean.toString();
                        SPCommonUtil.set("urgent_status", getAdTimePeriodConfigBean.getUrgent_status());
                        SPCommonUtil.set("paid_fn_list", getAdTimePeriodConfigBean.getPaid_fn_list());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the base observer's handling with the view it was
                        // given, then the stack trace is printed; nothing is stored on failure.
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    public void loadScanFilePath() {
        addDisposable(dataManager
                .getScanOrClearFilePath()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<ScanFilePathBean>(null) {
                    @Override
                    public void onNext(ScanFilePathBean scanFilePathBean) {
                        view.showScanFilePath(scanFilePathBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the bundled asset scanfilepath.txt is read and parsed with
                        // Gson into a ScanFilePathBean, so the view still gets a bean, as long as
                        // the asset parses.
                        String result = ResourceUtils.readAssets2String("scanfilepath.txt");
                        Gson gson = new Gson();
                        ScanFilePathBean cardDetailBean = gson.fromJson(result, ScanFilePathBean.class);
                        view.showScanFilePath(cardDetailBean);
                    }
                }));
    }

    @Override
    public void checkPhonePermission() {
        // Requests READ_PHONE_STATE through loadingDialog; an error is reported to the view the
        // same way as a denial, as false.
        addDisposable(loadingDialog.request(Manifest.permission.READ_PHONE_STATE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(aBoolean -> view.showPermission(aBoolean), throwable -> view.showPermission(false)));
    }

    @Override
    public void delayOpen() {
        // A short 100 ms delay, after which showMainAfterDelay runs on the main thread.
        addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> view.showMainAfterDelay()));
    }

    @Override
    public void attachView(MainContract.View2 mView) {
        // The base attach runs before subscribing, and each attach subscribes again and adds one
        // more ad start count.
        super.attachView(mView);
        subscribeEvents();
        SimplifyUtil.addAdStartAppNums();
    }

    /**
     * Each ScanFreeNumInitEvent passes its data to showScanFreeNum, and each InitAppEvent triggers
     * onInitApp, both on the main thread.
     */
    private void subscribeEvents() {
        addDisposable(EventBus.getInstance()
                .toObservable(ScanFreeNumInitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> view.showScanFreeNum(event.getData())));
        addDisposable(EventBus.getInstance().toObservable(InitAppEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> view.onInitApp()));
    }

    @Override
    public void requestOcrToken(final int type) {
        // The type is sent as its decimal string, so 2 becomes "2". The returned app key and
        // secret then feed the Baidu OCR token request, and a failure at either step ends the
        // chain.
        addDisposable(dataManager
                .getAccount("" + type)
                .compose(RxUtils.handleResult())
                .flatMap(bankListBeanData -> dataManager.getBaiduOCRToken(bankListBeanData.getApp_key(), bankListBeanData.getApp_secret()).compose(RxUtils.handleResultOfBaidu()))
                .compose(RxUtils.rxIOSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaiduOCRTokenBean>(null) {
                    @Override
                    public void onNext(BaiduOCRTokenBean baiduOCRTokenBean) {
                        // Only type 2 keeps the token, saving it as baidu_pid_token; for other
                        // types the token is fetched and dropped.
                        if (type == 2) {
                            baiduOCRTokenBean.getAccess_token();
                            SPCommonUtil.set("baidu_pid_token", baiduOCRTokenBean.getAccess_token());
                        }
                    }
                }));
    }

}

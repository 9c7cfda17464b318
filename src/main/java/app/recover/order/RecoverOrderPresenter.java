/*
 * Backs the single-order screen. It fetches order detail, posts a comment, fetches a text
 * configuration by key, and obtains the page configuration. Requests run through the shared
 * scheduler helper and are tracked with addDisposable. Only the detail and comment calls show a
 * loading dialog. Page configuration comes from the business config JSON. It falls back to the
 * bundled asset when checkMode is true or when fetching or parsing fails.
 */
package app.recover.order;

import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.google.gson.Gson;

import com.blankj.utilcode.util.ResourceUtils;

public class RecoverOrderPresenter extends BasePresenter<RecoverOrderContract.RecoverOrderView> implements RecoverOrderContract.Presenter {

    public void loadOrderDetail(int orderId) {
        view.showLoadingDialog();
        addDisposable(dataManager.getRecoveryOrderDetail(orderId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<RecoveryOrderBean>(view) {
                    @Override
                    public void onNext(RecoveryOrderBean bean) {
                        view.dismissLoadingDialog();
                        view.showRecoveryOrder(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }
    
    public void commentOrder(int orderId, String value1, String value2) {
        view.showLoadingDialog();
        // Same encoding as the list screen: the two inputs joined by a semicolon.
        String value = value1 + ";" + value2;
        addDisposable(dataManager.commentRecoveryOrder(orderId, value)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse bean) {
                        view.dismissLoadingDialog();
                        // Status 1 means success; otherwise the server message is shown as a
                        // toast.
                        if (bean.getStatus() == 1) {
                            view.onCommentSuccess();
                        } else {
                            view.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * No loading dialog is shown here, and on failure only the base error handling runs, so the
     * view gets no text config.
     */
    public void loadTextConfig(String key) {
        addDisposable(dataManager.textConfigList(key)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<TextConfigBean>(view) {
                    @Override
                    public void onNext(TextConfigBean bean) {
                        bean.toString();
                        view.showTextConfig(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    public void loadRemoteConfig() {
        // When checkMode is true, the network is skipped and the asset config is used directly.
        if (SimplifyUtil.checkMode()) {
            loadLocalConfig();
            return;
        }
        addDisposable(dataManager.getBusinessConfig()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<CommonListBean>(view) {
                    @Override
                    public void onNext(CommonListBean bean) {
                        // The config value is a JSON string parsed into RecoverPageConfigBean. Any
                        // exception while reading or parsing is passed to onError, so a bad
                        // payload ends in the same local fallback as a network failure.
                        try {
                            String json = bean.getConfig_value();
                            Gson gson = new Gson();
                            RecoverPageConfigBean item = gson.fromJson(json, RecoverPageConfigBean.class);
                            view.showPageConfig(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first, then the asset config is loaded so the page
                        // still receives a config.
                        super.onError(e);
                        // 远程配置失败时使用本地配置
                        loadLocalConfig();
                    }
                }));
    }

    /**
     * Reads recover_config.json from assets and parses it the same way as the remote value. Any
     * exception is caught with nothing done, so showPageConfig is not called if reading or parsing
     * fails.
     */
    private void loadLocalConfig() {
        try {
            String json = ResourceUtils.readAssets2String("recover_config.json");
            Gson gson = new Gson();
            RecoverPageConfigBean item = gson.fromJson(json, RecoverPageConfigBean.class);
            view.showPageConfig(item);
        } catch (Exception e) {
        }
    }
}

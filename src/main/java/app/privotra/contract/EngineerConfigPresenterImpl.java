/*
 * Loads data for the engineer configuration view through four independent requests: two engineer
 * list queries, a text config lookup by business key, and a page-check config whose JSON is
 * decoded here. Each request runs through the same pair of RxUtils transformers, is registered
 * with addDisposable, and reports to the view inherited from BasePresenter. Only the two list
 * loads open and close the loading dialog. No state is kept between calls, but the view must be
 * attached first, since every method uses it.
 */
package app.privotra.contract;

import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.RxUtils;

import com.google.gson.Gson;

import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;

import java.util.List;

public class EngineerConfigPresenterImpl extends BasePresenter<EngineerConfigContract.EngineerConfigView>
        implements EngineerConfigContract.EngineerConfigPresenter {

    /**
     * Shows the loading dialog, then requests the full engineer list. Both callbacks below close
     * the dialog, so it is closed after a result and after an error.
     */
    public void loadEngineerList() {
        view.showLoadingDialog();
        addDisposable(
                dataManager.getEngineerList()
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new ApiErrorObserver<List<EngineerBean>>(view) {
                            @Override
                            public void onNext(List<EngineerBean> recoverPageCheckConfigBean) {
                                // Closes the dialog before the list reaches the view.
                                view.dismissLoadingDialog();
                                view.showEngineerList(recoverPageCheckConfigBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // ApiErrorObserver's own handling runs first, then the stack trace
                                // is printed and the dialog is closed.
                                super.onError(e);
                                e.printStackTrace();
                                view.dismissLoadingDialog();
                            }
                        })
        );
    }


    /**
     * Same flow as loadEngineerList, but calls the getEngineerList overload that takes a price
     * request id and a case value, and passes both unchanged.
     */
    public void loadEngineersByFilter(int priceRequestId, String generalCaseValue) {
        view.showLoadingDialog();
        addDisposable(
                dataManager.getEngineerList(priceRequestId, generalCaseValue)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new ApiErrorObserver<List<EngineerBean>>(view) {
                            @Override
                            public void onNext(List<EngineerBean> recoverPageCheckConfigBean) {
                                view.dismissLoadingDialog();
                                view.showEngineerList(recoverPageCheckConfigBean);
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
     * Fetches text config for a business key without any loading dialog. Errors get the base
     * handling plus a printed stack trace.
     */
    public void loadTextConfig(String businessKey) {
        addDisposable(
                dataManager.textConfigList(businessKey)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new ApiErrorObserver<TextConfigBean>(view) {
                            @Override
                            public void onNext(TextConfigBean textConfigBean) {
                                String s = textConfigBean.toString();
                                view.showTextConfig(textConfigBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                e.printStackTrace();
                            }
                        })
        );
    }

    /**
     * The page-check config arrives as a JSON string in the config_value of a CommonListBean and
     * is decoded here with Gson before it reaches the view.
     */
    public void loadBusinessConfig() {
        addDisposable(
                dataManager.getBusinessConfig1()
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new ApiErrorObserver<CommonListBean>(view) {
                            @Override
                            public void onNext(CommonListBean recoverPageCheckConfigBean) {
                                // Any exception while reading or parsing, such as Gson throwing on
                                // malformed JSON, is caught and printed. In that case
                                // showPageCheckConfig is not called.
                                try {
                                    String json = recoverPageCheckConfigBean.getConfig_value();
                                    Gson gson = new Gson();
                                    RecoverPageCheckConfigBean bean = gson.fromJson(json, RecoverPageCheckConfigBean.class);
                                    view.showPageCheckConfig(bean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }
}

/*
 * Parses WeChat account data for the view, either filling in a whole list of users or parsing a
 * single user's data. Each job runs inside an Observable whose disposable goes to the base
 * presenter. Both jobs open the same parsing dialog and close it on success or failure, showing a
 * toast on error.
 */
package app.wechat.parse;

import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;
import app.util2.WxDbHelper;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.utils.RxUtils;
import io.reactivex.Observable;

import java.util.List;

public class WechatParsePresenter extends BasePresenter<WechatParseContract.WechatParseViewContract>
        implements WechatParseContract.WechatParsePresenterContract {

    @Override
    public void parseUserList(List<WxUserBean> wxUserBeans) {
        view.showParsingDialog("请耐心等待，\n正在解析微信数据...");
        addDisposable(Observable.<List<WxUserBean>>create(emitter -> {
            // The list is handed to fillUserInfo and then emitted as the same instance, so the
            // view gets back the object the caller passed in.
            WxDbHelper.fillUserInfo(wxUserBeans);
            emitter.onNext(wxUserBeans);
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<WxUserBean>>(view) {
                    @Override
                    public void onNext(List<WxUserBean> wxUserBeans) {
                        view.dismissParsingDialog();
                        view.showUserList(wxUserBeans);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        view.dismissParsingDialog();
                        view.showToast("解析数据失败");
                    }
                })
        );
    }

    /**
     * Not declared in the contract, so callers need the concrete WechatParsePresenter type. On
     * success the view receives the bean that was passed in.
     */
    public void parseUser(WxUserBean wxUserBean) {
        view.showParsingDialog("请耐心等待，\n正在解析微信数据...");
        addDisposable(Observable.<Integer>create(emitter -> {
            WxDbHelper.parseUserData(wxUserBean);
            // The emitted 1 is only a completion signal; onNext ignores its value.
            emitter.onNext(1);
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Integer>(view) {
                    @Override
                    public void onNext(Integer result) {
                        view.dismissParsingDialog();
                        view.onUserParsed(wxUserBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Mirrors parseUserList: base handling runs, the dialog closes and a toast
                        // is shown, and onUserParsed is not called.
                        super.onError(throwable);
                        throwable.printStackTrace();
                        view.dismissParsingDialog();
                        view.showToast("解析数据失败");
                    }
                })
        );
    }
}

/*
 * Drives the Mine screen: each load method subscribes to a dataManager request and forwards the
 * result to the attached view, and attachView also relays six bus events to view callbacks. Every
 * subscription goes through addDisposable. Customer-service messages form a loop with
 * refreshServiceToken: a failed or empty load fetches a new token, stores it and reloads, bounded
 * by retryCount. Storage access runs checkWritePermission, then the explanation dialog, then the
 * runtime request, and a stored refusal flag decides whether the user is sent straight to
 * settings.
 */
package app.mine;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.my.UnReadFeedbackCountBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.bean.tencent.TxServiceBean;
import cn.misatix.data.http.core.bean.tencent.TxTalkBean;
import cn.misatix.data.http.core.event.AppHaveNewVersionEvent;
import cn.misatix.data.http.core.event.FeedBackReadEvent;
import cn.misatix.data.http.core.event.adevent.MyFragmentAdDislikeEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.base.view.BaseView;
import app.general.config.R;
import app.permission.dialog.PermissionApplyDialog;
import app.permission.dialog.PermissionItems;
import app.util.AppHelper;

import com.tbruyelle.rxpermissions2.Permission;

import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenterImpl extends BasePresenter<MineContract.MineView> implements MineContract.MinePresenter {
    /**
     * Counts token refresh attempts and is reset once messages load, so at most two refreshes run
     * in a row.
     */
    public int retryCount;
    /**
     * Built on the first showPermissionDialog call that gets past the settings check, then reused.
     */
    public PermissionApplyDialog permissionDialog;

    public MinePresenterImpl() {
        retryCount = 0;
    }

    /**
     * Each subscription observes on the main thread because every callback calls into the view;
     * calling this again adds a second set of subscriptions.
     */
    private void bindRxEvents() {
        addDisposable(EventBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginEvent>() {
            public void accept(LoginEvent loginEvent) throws Exception {
                ((MineContract.MineView) view).refreshOnLogin();
            }
        }));
        // 修改信息
        addDisposable(EventBus.getInstance().toObservable(UpdataUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UpdataUserInfoEvent>() {
            public void accept(UpdataUserInfoEvent updataUserInfoEvent) throws Exception {
                ((MineContract.MineView) view).onUserInfoUpdated();
            }
        }));
        addDisposable(EventBus.getInstance().toObservable(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LogoutEvent>() {
            public void accept(LogoutEvent logoutEvent) throws Exception {
                ((MineContract.MineView) view).onLogout();
            }
        }));

        addDisposable(EventBus.getInstance().toObservable(AppHaveNewVersionEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AppHaveNewVersionEvent>() {
            public void accept(AppHaveNewVersionEvent softInfoBean) throws Exception {
                ((MineContract.MineView) view).showNewVersionTip();
            }
        }));

        addDisposable(EventBus.getInstance().toObservable(FeedBackReadEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<FeedBackReadEvent>() {
            // Sets the badge to zero locally, with no request, once feedback is marked read.
            public void accept(FeedBackReadEvent feedBackReadEvent) throws Exception {
                ((MineContract.MineView) view).showUnreadFeedbackCount(0);
            }
        }));

        addDisposable(EventBus.getInstance().toObservable(MyFragmentAdDislikeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyFragmentAdDislikeEvent>() {
            public void accept(MyFragmentAdDislikeEvent myFragmentAdDislikeEvent) throws Exception {
                ((MineContract.MineView) view).onAdDisliked();
            }
        }));
    }

    public void softUpdate() {
        // Runs on every call, with no time gate, unlike the feedback and service-message loads.
        addDisposable(dataManager.softUpdate().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new ApiErrorObserver<SoftUpdateBean>((BaseView) null) {
            public void onNext(SoftUpdateBean softUpdateBean) {
                ((MineContract.MineView) view).showSoftUpdate(softUpdateBean);
            }
        }));
    }

    // 查询未读取反馈
    public void userUnreadFeedbackCount() {
        // When SimplifyUtil.checkFeedBackTime() returns false nothing is sent and the view keeps
        // its current count.
        if (!SimplifyUtil.checkFeedBackTime()) {
            return;
        }
        addDisposable(dataManager.userUnreadFeedbackCount().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new ApiErrorObserver<UnReadFeedbackCountBean>(view) {
            public void onNext(UnReadFeedbackCountBean bean) {
                // Records the time of this successful fetch; a failure leaves the stored time
                // unchanged.
                SPCommonUtil.set("click_feedback_sucess_time", System.currentTimeMillis());
                ((MineContract.MineView) view).showUnreadFeedbackCount(bean.getUser_unread_feedback_count());
            }

            // Errors end here, so nothing reaches the view on failure.
            public void onError(Throwable e) {
            }
        }));
    }

    private void requestStoragePermission(View clickView) {
        // requestEachCombined emits one combined result for both permissions, so onNext runs once.
        addDisposable(rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Permission>(view) {
                    public void onNext(Permission permission) {
                        // The result is combined, so granted is true only when both storage
                        // permissions were granted.
                        if (permission.granted) {
                            ((MineContract.MineView) view).showBtnOfNeedWritePermissionSuccess(clickView);
                            SPCommonUtil.set("is_refuse_write_permission", false);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        } else {
                            AppHelper.showGoSettingDialog(((MineContract.MineView) view).getViewContext(), ((MineContract.MineView) view).getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        }
                    }

                    public void onError(Throwable e) {
                    }
                }));
    }


    // 加载客服消息
    public void loadServiceMessages(boolean saveId) {
        // This gate also applies to every retry, since refreshServiceToken re-enters through this
        // method.
        if (!SimplifyUtil.checkServiceTime()) {
            return;
        }
        // Uses the token last stored by refreshServiceToken, or an empty string if none yet, and
        // asks for 10 messages. There is no handleResult step here, so onNext gets the raw
        // TxTalkBean and checks its data itself.
        addDisposable(dataManager.getTxTalkList((String) SPCommonUtil.get("tx_yzf_token", ""), 10, SimplifyUtil.getUserId())
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<TxTalkBean>((BaseView) null) {
                    public void onNext(TxTalkBean txTalkBean) {
                        // Stored before the messages are inspected, so even an empty result
                        // updates this timestamp.
                        SPCommonUtil.set("click_service_sucess_time", System.currentTimeMillis());
                        List<String> ids = new ArrayList<>();
                        if (txTalkBean != null && txTalkBean.getData() != null) {
                            for (int i = 0; i < txTalkBean.getData().getMsgs().size(); i++) {
                                // Each message arrives as a JSON string and is parsed into a
                                // TalkBean one at a time.
                                TxTalkBean.TalkBean talkBean = GsonUtils.fromJson(txTalkBean.getData().getMsgs().get(i), TxTalkBean.TalkBean.class);
                                String messageId = talkBean.getMsgId();
                                String messageType = talkBean.getMsgType();
                                String talkFrom = talkBean.getFrom();

                                // Keeps text messages whose sender is not sys, SYS, ai or AI; for
                                // example, a text from sys is skipped. messageType and talkFrom
                                // must be non-null or equals throws.
                                if (messageType.equals("text") && !talkFrom.equals("sys") && !talkFrom.equals("ai") && !talkFrom.equals("AI") && !talkFrom.equals("SYS")) {
                                    ids.add(messageId);
                                }
                            }

                            // ids.get(0) is the first qualifying message in the order the server
                            // returned them.
                            if (ids.size() > 0) {
                                // A usable result resets the retry budget, so later failures can
                                // refresh the token again.
                                retryCount = 0;
                                // With saveId the id is only stored under tx_yzf_last_id and the
                                // view is not told; without it the view shows the message.
                                if (saveId) {
                                    // 存储id
                                    SPCommonUtil.set("tx_yzf_last_id", ids.get(0));
                                } else {
                                    ((MineContract.MineView) view).showServiceMessage(ids.get(0));
                                }
                            } else {
                                // No qualifying message is treated like a stale token: refresh and
                                // reload. A null bean or null data does neither.
                                try {
                                    // 重试
                                    refreshServiceToken(saveId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // A failed request also refreshes the token; starting from retryCount 0 this
                    // gives load, refresh, load, refresh, load, and then it stops.
                    public void onError(Throwable e) {
                        String message = "onError: " + e.getMessage();
                        try {
                            // 重试
                            refreshServiceToken(saveId);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }));
    }

    // 加载可购买列表
    public void loadGoodsList() {
        // Requests goods with the fixed argument "1" and passes the bean to the view unchanged.
        addDisposable(dataManager.goodsList("1").compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<GoodListBean>((BaseView) null) {
                    public void onNext(GoodListBean bean) {
                        ((MineContract.MineView) view).showGoodsList(bean);
                    }
                }));
    }

    public void showPermissionDialog(final View clickView) {
        // Written by requestStoragePermission and false by default, so a first visit always
        // reaches the dialog.
        boolean isRefuseWritePermission = ((Boolean) SPCommonUtil.get("is_refuse_write_permission", false)).booleanValue();
        String grantedState = "rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):" + rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both conditions are needed: with READ already granted, for example in settings, a stale
        // refusal flag still leads to the dialog.
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuseWritePermission) {
            AppHelper.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new PermissionApplyDialog(view.getViewContext(), PermissionItems.buildShareStorageItems());
        }

        // The listener is replaced on every call, so onConfirm uses the clickView of the latest
        // call and not the one the dialog was built with.
        permissionDialog.setOnDialogClickListener(new PermissionApplyDialog.OnDialogClickListener() {
            public void onConfirm() {
                requestStoragePermission(clickView);
            }
        });
        permissionDialog.show();
    }

    @Override
    public void attachView(MineContract.MineView mvpView) {
        // Event callbacks read the view field, so they are bound only after the superclass attach.
        super.attachView(mvpView);
        bindRxEvents();
    }

    public void refreshServiceToken(final boolean saveId) throws JSONException {
        // The counter rises before any check, so a call that finds no app id still uses an
        // attempt. Once it reaches 3, every refresh returns at once until a non-empty message load
        // resets it.
        retryCount++;
        if (retryCount >= 3) {
            return;
        }

        String url = (String) SPCommonUtil.get("tx_yzf_url", "");
        // The app id is everything after the first '='; for k=abc it is abc, and a URL with no '='
        // gives indexOf -1 and so the whole string.
        String appid = url.substring(url.indexOf("=") + 1, url.length());
        JSONObject jsonObject = new JSONObject();
        // An empty id, for example from an empty stored URL, sends no request, so the retry chain
        // ends here.
        if (!TextUtils.isEmpty(appid)) {
            jsonObject.put("sign", appid);
            jsonObject.put("userid", SimplifyUtil.getUserId());
            // The JSON object with sign and userid is sent as a UTF-8 application/json body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            addDisposable(dataManager.getTxToken(body)
                    .compose(RxUtils.rxSchedulerHelper())
                    .subscribeWith(new ApiErrorObserver<TxServiceBean>((BaseView) null) {
                        public void onNext(TxServiceBean txServiceBean) {
                            // The token is saved before reloading because loadServiceMessages
                            // reads it back from SPCommonUtil; saveId is passed through so the
                            // reload ends the same way as the first call.
                            SPCommonUtil.set("tx_yzf_token", txServiceBean.getData().getToken());
                            loadServiceMessages(saveId);
                        }

                        // A failed token request ends the chain; no reload follows.
                        public void onError(Throwable e) {
                            String message = "onError: " + e.getMessage();
                        }
                    }));
        }

    }

    @Override
    public void loadUserDetail() {
        // Passes the view to ApiErrorObserver, where softUpdate and loadGoodsList pass null.
        addDisposable(dataManager.userDetail().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new ApiErrorObserver<UserDetailBean>(view) {
            public void onNext(UserDetailBean userDetailBean) {
                // Stored before the view is told, so the stored copy is already updated when
                // onUserInfoUpdated runs.
                SPUserUitl.setData(userDetailBean);
                ((MineContract.MineView) view).onUserInfoUpdated();
            }

            // onUserDetailLoaded fires only on normal completion, not after an error.
            public void onComplete() {
                super.onComplete();
                ((MineContract.MineView) view).onUserDetailLoaded();
            }
        }));
    }

    @Override
    public void checkWritePermission(View clickView) {
        // Already granted: the dialog is skipped and success is reported at once with the same
        // clickView.
        if (PermissionItems.isStorageGranted()) {
            view.showBtnOfNeedWritePermissionSuccess(clickView);
        } else {
            showPermissionDialog(clickView);
        }
    }
}

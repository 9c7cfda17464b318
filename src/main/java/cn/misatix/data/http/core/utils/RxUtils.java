/*
 * RxJava transformers used with compose. Two of them choose the threads for a request, and two
 * turn a wrapped reply into its payload or a ServerException.
 */
package cn.misatix.data.http.core.utils;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.baidu.BaiduBaseResponse;
import cn.misatix.data.http.core.http.exception.ServerException;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换和统一的结果处理
 */
public class RxUtils {

    /**
     * io 线程请求，主线程回调
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        // subscribeOn runs the network call on the io pool, and observeOn delivers every event on
        // the Android main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求和回调都在 io 线程（回调里不碰界面）
     */
    public static <T> ObservableTransformer<T, T> rxIOSchedulerHelper() {
        // observeOn(io) may deliver results on a different io thread from the one that ran the
        // request.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * status 为 1 时取出 data，否则抛出带 status 的 ServerException
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return upstream -> upstream.flatMap(response -> {
            // Only status 1 counts as success; every other status, including 0, goes to the error
            // branch.
            if (response.getStatus() == 1) {
                // 没有 data 的成功只结束，不发 onNext
                return response.getData() != null ? Observable.just(response.getData()) : Observable.<T>empty();
            }
            // The status becomes ServerException.code, so an onError handler can branch on it.
            return Observable.<T>error(new ServerException(response.getMsg(), response.getStatus()));
        });
    }

    /**
     * 百度接口：error_code 为 0 时取出 result
     */
    public static <T> ObservableTransformer<BaiduBaseResponse<T>, T> handleResultOfBaidu() {
        return upstream -> upstream.flatMap(response -> {
            // Success needs both error_code 0 and a non-null result. error_code 0 with a null
            // result still fails, as a ServerException whose code is 0.
            if (response.getError_code() == 0 && response.getResult() != null) {
                return Observable.just(response.getResult());
            }
            return Observable.<T>error(new ServerException(response.getError_msg(), response.getError_code()));
        });
    }
}

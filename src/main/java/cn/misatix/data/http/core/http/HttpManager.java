/*
 * Builds the OkHttp client behind the app's HTTP layer and turns it into Retrofit proxies for
 * Apis. The client is made once per manager, in a field initializer, with a disk cache, an
 * interceptor that forces cache reads while no network is active, filtered logging and persisted
 * cookies. provideApi wraps that same client on every call, and getInstance hands out one shared
 * manager.
 */
package cn.misatix.data.http.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.base.AppUtils;
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.http.api.Apis;
import cn.misatix.data.http.core.http.converter.JsonConverterFactory;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpManager {

    /**
     * Public and mutable; getInstance creates a manager only while this is null, so assigning it
     * elsewhere replaces the shared manager.
     */
    public static HttpManager instance;
    /**
     * Built during construction, so every Retrofit from provideApi on this manager shares one
     * connection pool, cache and cookie jar.
     */
    public OkHttpClient client = provideClient(okHttpBuilderProvider());

    private Retrofit createRetrofit(Retrofit.Builder builder,
                                    OkHttpClient client,
                                    String baseUrl) {
        return builder.baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build();
    }

    /**
     * Creates the manager lazily under the class lock, so concurrent first calls still yield a
     * single instance.
     */
    public static HttpManager getInstance() {
        synchronized (HttpManager.class) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true whenever an active NetworkInfo exists, without checking whether it is actually
     * connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppUtils
                .getApplication().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }

    private Retrofit.Builder retrofitBuilderProvider() {
        return new Retrofit.Builder();
    }

    private OkHttpClient.Builder okHttpBuilderProvider() {
        return new OkHttpClient.Builder();
    }

    private OkHttpClient provideClient(OkHttpClient.Builder builder) {

        File cacheFile = new File(HttpConstants.PATH_CACHE);
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache under HttpConstants.PATH_CACHE.
        Cache cache = new Cache(cacheFile, 50 * 1024 * 1024);

        // Registered as both an application and a network interceptor. It sees requests before the
        // cache and, for calls that reach the network, responses before they are stored.
        Interceptor cacheInterceptor = chain -> {
            Request request = chain.request();
            // When offline, FORCE_CACHE makes OkHttp answer only from the cache, returning a 504
            // response when nothing suitable is stored.
            if (!isNetworkConnected()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);
            // Connectivity is checked again after proceeding, so the header choice follows the
            // state at response time. Online, max-age=0 means a stored response is stale at once.
            if (isNetworkConnected()) {
                int maxAge = 0;
                // 有网络时 设置缓存超时时间0个小时 ,意思就是不读取缓存数据,只对get有用,post没有缓冲
                response = response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .removeHeader("Pragma")
                        .build();
            } else {
                // 无网络时，设置超时为4周  只对get有用,post没有缓冲
                int maxStale = 60 * 60 * 24 * 28;
                // maxStale = 60 * 60 * 24 * 28 = 2,419,200 seconds, so entries up to 28 days stale
                // stay usable while offline.
                response = response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .removeHeader("Pragma")
                        .build();
            }
            return response;
        };

        // logging interceptor
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                message -> {
                    // Only lines containing a 200 OK status are logged. At BASIC level that drops
                    // request lines and any non-200 response.
                    if (message.contains("<-- 200 OK")) {
                        LogUtils.d(message);
                    }
                });
        httpLoggingInterceptor
                .setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in registration order, so the cache interceptor rewrites
        // the request before the logging interceptor sees it.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.addInterceptor(cacheInterceptor);
        builder.addInterceptor(httpLoggingInterceptor);
        builder.cache(cache);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Cookies are cached in memory and persisted to SharedPreferences, so they survive
        // restarts and are shared by every API built on this client.
        CookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(AppUtils.getApplication()));
        builder.cookieJar(cookieJar);

        // RetrofitUrlManager configures the builder before build, so the returned client carries
        // its URL handling plus everything set above.
        return RetrofitUrlManager.getInstance().with(builder)
                .build();
    }

    /**
     * 提供 Apis 实例
     */
    public Apis provideApi() {
        // Each call builds a new Retrofit whose base URL comes from the
        // HttpConstants.BASE_URL_PROPERTY system property, falling back to the given default when
        // unset.
        Retrofit retrofit = null;
        retrofit = createRetrofit(retrofitBuilderProvider(),
                client,
                System.getProperty(HttpConstants.BASE_URL_PROPERTY, "https://api.example/"));
        if (retrofit != null) {
            return retrofit.create(Apis.class);
        } else {
            return null;
        }
    }
}

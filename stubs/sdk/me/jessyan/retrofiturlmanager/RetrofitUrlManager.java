/* Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served here). The app never
   registers a domain with it, so with(builder) hands the builder back unchanged and every call
   goes to the Retrofit base URL. */
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

public class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}

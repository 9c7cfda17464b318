/*
 * Keeps the running Application in a static field, initializes AppUtils and AppHolder on every
 * launch, and runs initSdks from onCreate only when the stored is_agree_privacy flag is already
 * true.
 */
package cn.belvotor.friend.recovery.app;

import android.app.Application;

import app.base.AppUtils;
import app.recover.core.AppHolder;

import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * 应用入口：保存全局 Application，同意隐私协议后再初始化第三方 SDK
 */
public class App extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppUtils.init(this);
        AppHolder.init(this);
        if ((boolean) SPCommonUtil.get("is_agree_privacy", false)) {
            initSdks();
        }
    }

    /**
     * 初始化第三方 SDK（需用户同意隐私协议后调用）
     */
    public void initSdks() {
        // 微信/QQ/友盟的 appid、key 代码里没有：PlatformConfig 不设置（getAppid() 为 null），微信 API 不注册
    }
}

/*
 * Holds network-layer constants plus one shared mutable value, server_time. PATH_CACHE is computed
 * when the class first loads, so the Application from AppUtils must already be available by then,
 * or class initialization fails.
 */
package cn.misatix.data.http.core.config;

import java.io.File;

import app.base.AppUtils;

/**
 * 网络层常量
 */
public class HttpConstants {

    // OkHttp 缓存目录
    public static final String PATH_CACHE = AppUtils.getApplication().getCacheDir().getAbsolutePath()
            + File.separator + "NetCache";

    // 服务器时间（秒），每个带 server_time 的响应都会更新它
    public static long server_time;

    // 公共参数加密的 AES 密钥（16 字节），系统属性 recovery.api.aes_key 可以替换
    public static final String AES_KEY_PROPERTY = "recovery.api.aes_key";
    public static final String AES_KEY_DEFAULT = "zldRecover2024Ks";

    // 接口地址，系统属性 recovery.api.base_url 可以替换
    public static final String BASE_URL_PROPERTY = "recovery.api.base_url";

    /**
     * Falls back to the default whenever the property is unset. A replacement must encode to 16,
     * 24 or 32 UTF-8 bytes, or the cipher in HttpHelperImpl rejects it.
     */
    public static String getAesKey() {
        return System.getProperty(AES_KEY_PROPERTY, AES_KEY_DEFAULT);
    }
}

/*
 * Builds the fallback share link from a fixed service address, the running application's package
 * name and a fixed android platform value.
 */
package cn.misatix.data.http.core.utils;

import app.base.AppUtils;

public class OtherUtil {

    /**
     * 默认的分享链接（服务器配置 share_url 为空时用）
     */
    public static String getShareUrl() {
        return "http://service.example/index/share/shareApp?package_name="
                + AppUtils.getApplication().getPackageName() + "&platform=android";
    }
}

/*
 * Starts in-app pages by firing ACTION_VIEW intents at URLs from SchemeUrls, whose host depends on
 * the running package name. Each method returns without doing anything when that URL is empty,
 * which SchemeUrls yields for packages it does not list.
 */
package app.scheme.nav;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.misatix.data.business.base.base.BaseActivity;

/**
 * 通过 scheme 拉起当前应用内的页面。
 */
public class SchemeNavigator {

    public static void openVipCombo(BaseActivity activity, String clickPosition) {
        String url = SchemeUrls.vipComboUrl(clickPosition);
        if (TextUtils.isEmpty(url)) return;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Same target as openVipCombo. The bundle is put on the intent as extras.
     */
    public static void openVipComboFrom(BaseActivity activity, String type, boolean isBack, String clickPosition) {
        // is_back is sent twice: once as this boolean extra and once as the fixed is_back=true
        // query parameter in the URL. clickPosition goes only into the URL.
        Bundle bundle = new Bundle();
        bundle.putString("key_type", type);
        bundle.putBoolean("is_back", isBack);
        String url = SchemeUrls.vipComboUrl(clickPosition);
        if (TextUtils.isEmpty(url)) return;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtras(bundle));
    }

    public static void openLogin(BaseActivity activity) {
        String url = SchemeUrls.loginUrl();
        if (TextUtils.isEmpty(url)) return;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

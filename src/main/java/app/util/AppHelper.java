/*
 * Static helpers used across the app's screens: an exit dialog and a dialog that sends the user to
 * the app's settings page, keyboard and spacer-view utilities, URI-to-path lookups, image
 * download, four-point parsing and shifting, day bounds, price display, and web-link builders.
 * Every link builder appends the package name, an android platform marker, the channel and the
 * version name, and several also add the user id when SimplifyUtil.checkLogin() is true, so a link
 * depends on the login state at the moment it is built. Links stored in preferences are read at
 * call time, and an empty stored value produces a toast and an empty result. The only shared state
 * is the static serviceDialog field, which showServiceDialog sets and its cancel callback clears.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.AppUtils;
import app.R;
import app.base.manager.ActivityStack;
import app.storage.media.FileOpenUtil;
import app.ui.dialog.ExitAppDialog;

import cn.misatix.data.business.base.mvp.webview.CommonStaticLoadWebviewActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.DeviceUtils;
import common.util.DensityUtil;
import com.blankj.utilcode.util.IntentUtils;
import common.util.JsonUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

public class AppHelper {
    /**
     * Holds the last exit dialog between calls. It is reused only while its getContext() returns
     * the same activity, and the cancel callback resets it to null so the next call builds a new
     * one.
     */
    public static ExitAppDialog serviceDialog;

    /**
     * A new listener is attached on every call, replacing any earlier one. Confirming finishes
     * every activity held by ActivityStack. Cancelling clears the dialog's ad, calls its
     * onConfirm, and drops the static reference.
     */
    public static void showServiceDialog(AppCompatActivity activity) {
        if (serviceDialog == null || serviceDialog.getContext() != activity) {
            serviceDialog = new ExitAppDialog();
        }
        serviceDialog.setAdListener(new ExitAppDialog.AdListener() {
            @Override
            public void onConfirm() {
                ActivityStack.getInstance().finishAllActivities();
            }

            @Override
            public void cancel() {
                if (serviceDialog != null) {
                    serviceDialog.clearAd();
                    serviceDialog.onConfirm();
                    serviceDialog = null;
                }
            }
        });
        serviceDialog.show(activity.getSupportFragmentManager(), "dialog");
    }
    /**
     * Shows a two-line alert whose message is permissionName and whose only button opens this
     * package's system app-details screen, where the user can grant the permission by hand.
     */
    public static void showGoSettingDialog(final Context context, String permissionName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(permissionName);
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_go_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The intent targets the caller's own package, so the settings screen shown is
                // this app's own details page.
                Intent localIntent = IntentUtils.getLaunchAppDetailsSettingsIntent(context.getPackageName());
                context.startActivity(localIntent);
            }
        });
        builder.show();
    }

    /**
     * Any exception, such as a view with no context service, is caught and only printed, so a
     * failure here leaves the keyboard open without signalling the caller.
     */
    public static void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the view's window token, so the view must be attached to a window for the
                // keyboard to close; flags 0 hides it unconditionally.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static View createSpacer(Context context) {
        // Fixed 85dp spacer, converted to pixels by DensityUtil before being passed on as the
        // height.
        return createSpacerView(context, DensityUtil.dpToPx(85.0F));
    }

    public static String getCustomerServiceUrl() {
        // The base already carries a query string, so every extra parameter below starts with "&"
        // rather than "?".
        String url = "https://yzf.qq.com/xv/web/static/chat/index.html?sign=YOUR_YZF_SIGN";
        // A logged-in user adds uid and c1, both set to the same user id; otherwise only c2 to c5
        // (package, platform, channel, version) are appended.
        if (SimplifyUtil.checkLogin()) {
            url = url + "&uid=" + SimplifyUtil.getUserId() +
                    "&c1=" + SimplifyUtil.getUserId() +
                    "&c2=" + AppUtils.getApplication().getPackageName() +
                    "&c3=android" +
                    "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                    "&c5=" + common.util.AppUtils.getVersionName();
        } else {
            url = url +
                    "&c2=" + AppUtils.getApplication().getPackageName() +
                    "&c3=android" +
                    "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                    "&c5=" + common.util.AppUtils.getVersionName();
        }
        return url;

    }

    /**
     * Returns null for a null uri, for a scheme other than file or content, and for a content uri
     * whose query gives no row or no data column.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        // A uri with no scheme is treated like a file uri, and its path is returned as-is.
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row's data column is read; the cursor is closed whether or not a row
            // was found.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(
                            MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Unlike getPathFromUri, this returns "" rather than null when nothing is found, and it does
     * not check the uri's scheme before querying.
     */
    public static String getPathFromManagedUri(Uri contentUri, Activity activity) {

        String[] proj = {MediaStore.Images.Media.DATA};
        String result = "";

        // managedQuery ties the cursor's lifetime to the activity, so it is not closed here. The
        // result is "" when the cursor is null, has no rows, or lacks the data column.
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(proj[0]);
            if (column_index > -1) {
                result = cursor.getString(column_index);
            }
        }

        return result;
    }


    /**
     * Performs blocking network I/O on the calling thread, so it must run off the main thread. Any
     * failure, including a stream that does not decode to a bitmap, is swallowed, and then nothing
     * is written.
     */
    public static void saveImage(String picUrl, String picPath) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(picUrl).openConnection();
            // Six-second connect timeout; no read timeout is set, so a stalled download can block
            // for longer.
            conn.setConnectTimeout(6 * 1000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();

            // decodeStream reads the whole response into memory before it is written out as a PNG
            // at picPath.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            ImageUtils.save(bitmap, picPath, Bitmap.CompressFormat.PNG);

            is.close();
            bitmap.recycle();
        } catch (Exception e) {
            // download or save failures are ignored
        }
    }


    /**
     * Needs an array of at least four non-null points. It shifts each point 40 px in place and
     * returns the same array. For example, index 0 at (100,100) becomes (140,140), and index 2 at
     * (500,500) becomes (460,460).
     */
    public static Point[] expandPoints(Point[] points) {
        points[0].x = points[0].x + 40;
        points[0].y = points[0].y + 40;
        points[1].x = points[1].x - 40;
        points[1].y = points[1].y + 40;
        points[3].x = points[3].x + 40;
        points[3].y = points[3].y - 40;
        points[2].x = points[2].x - 40;
        points[2].y = points[2].y - 40;
        return points;
    }

    /**
     * Parses a JSON list of points and copies the four entries into fresh Point objects. The
     * result is null for an empty string, for a null parse result, or for any count other than
     * four.
     */
    public static Point[] parsePoints(String pointStr) {
        if (TextUtils.isEmpty(pointStr)) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the generic List<Point> type so the JSON parser
        // knows the element type.
        List<Point> pointList = JsonUtil.fromJson(pointStr, new TypeToken<List<Point>>() {
        }.getType());
        if (pointList != null && pointList.size() == 4) {
            Point point1 = new Point(pointList.get(0).x, pointList.get(0).y);
            Point point2 = new Point(pointList.get(1).x, pointList.get(1).y);
            Point point3 = new Point(pointList.get(2).x, pointList.get(2).y);
            Point point4 = new Point(pointList.get(3).x, pointList.get(3).y);
            Point[] newPointArray = new Point[4];
            newPointArray[0] = point1;
            newPointArray[1] = point2;
            newPointArray[2] = point3;
            newPointArray[3] = point4;
            return newPointArray;
        } else {
            return null;
        }
    }


    /**
     * Width matches the parent and height is in pixels. The params are LinearLayout.LayoutParams,
     * so the view is meant for a LinearLayout parent.
     */
    public static View createSpacerView(Context context, int height) {
        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(params);
        return view;
    }

    public static boolean isAndroidDataPath(String path) {
        // The path is only examined when scoped storage applies, so a null path throws only in
        // that case.
        return FileOpenUtil.isScopedStorage() && path.contains("/Android/data");
    }


    /**
     * CommonStaticLoadWebviewActivity reads the title from "key_title" and the address from
     * "key_link".
     */
    public static void openPrivacyPolicy(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "隐私政策");
        bundle.putString("key_link", getPrivacyUrl());
        Intent intent = new Intent();
        intent.setClass(context, CommonStaticLoadWebviewActivity.class);
        intent.putExtras(bundle);
        getPrivacyUrl();
        context.startActivity(intent);
    }

    public static void openUserAgreement(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "用户协议");
        bundle.putString("key_link", getRegisterProtocolUrl());
        getRegisterProtocolUrl();
        Intent intent = new Intent();
        intent.setClass(context, CommonStaticLoadWebviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openAppStore(final Context context) {
        try {
            // If no app handles the market scheme, startActivity throws and the catch shows a
            // toast instead. NEW_TASK lets a non-activity context start it.
            Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(context.getResources().getString(R.string.toast_appstore_null));
        }
    }

    public static String getPrivacyUrl() {
        // The query from getCommonParams begins with "?", so these base paths must not already
        // contain a query string.
        return "http://service.example/index/help/privacyDetail" + getCommonParams();
    }


    public static String getRegisterProtocolUrl() {
        return "http://service.example/index/help/registerProtocol" + getCommonParams();
    }

    public static String getHelpListUrl() {
        return "http://service.example/index/help/helpList" + getCommonParams();
    }

    public static String getShareAppUrl() {
        return "http://service.example/index/share/shareApp" + getCommonParams();
    }

    /**
     * Values are concatenated raw, without URL encoding. It includes the device's Android ID but
     * never user or login data.
     */
    public static String getCommonParams() {
        String params = "?package_name=" + AppUtils.getApplication().getPackageName() +
                "&platform=android" +
                "&channel=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                "&version=" + common.util.AppUtils.getVersionName() +
                "&equipment_id=" + SimplifyUtil.getAndroidID();
        return params;
    }

    /**
     * Same fields as getCommonParams, plus token and uid when SimplifyUtil.checkLogin() is true.
     * The result starts with "?".
     */
    public static String getQueryParams() {
        String params = "";
        if (SimplifyUtil.checkLogin()) {
            params = "?package_name=" + AppUtils.getApplication().getPackageName() +
                    "&platform=android" +
                    "&channel=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                    "&version=" + common.util.AppUtils.getVersionName() +
                    "&equipment_id=" + SimplifyUtil.getAndroidID()+
                    "&token=" + SimplifyUtil.getToken()+
                    "&uid=" + SimplifyUtil.getUserId();
        } else {
            params = "?package_name=" + AppUtils.getApplication().getPackageName() +
                    "&platform=android" +
                    "&channel=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                    "&version=" + common.util.AppUtils.getVersionName() +
                    "&equipment_id=" + SimplifyUtil.getAndroidID();
        }
        return params;
    }

    /**
     * Maps full-width characters to ASCII. The ideographic space 12288 becomes 32, and
     * 65281..65374 shift down by 65248, so 65313 ('Ａ') becomes 65. A null argument throws.
     */
    public static String toHalfWidth(String QJStr) {
        char[] c = QJStr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288)//全角空格
            {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 获取指定日期0点时间戳
     */
    public static long getDayStart(Date date) {
        // Formatting to yyyy-MM-dd and parsing it back drops the time of day, giving midnight in
        // the zone TimeFormatUtils uses.
        String dayStr = TimeFormatUtils.formatDateWithPattern(date.getTime(), "yyyy-MM-dd");
        return TimeFormatUtils.parseDateToMillis(dayStr, "yyyy-MM-dd");
    }

    //获取指定日期的最后一时刻 ，例如：XXXX-XX-XX 23:59:59
    public static long getDayEnd(Date date) {
        String dayStr = TimeFormatUtils.formatDateWithPattern(date.getTime(), "yyyy-MM-dd");
        // Adds 86,400,000 ms (one day) minus 1, which gives the last millisecond of that day, e.g.
        // 23:59:59.999. The product fits in an int.
        return TimeFormatUtils.parseDateToMillis(dayStr, "yyyy-MM-dd") + 1000 * 60 * 60 * 24 - 1L;
    }

    public static String buildRefundUrl() {
        // The stored value is cast to String, with "" when the key is absent. getQueryParams adds
        // a leading "?", so the stored URL must have no query yet.
        String tempUrl = (String) SPCommonUtil.get("refound_url", "");
        if (!TextUtils.isEmpty(tempUrl)) {
            String linkUrl = tempUrl + getQueryParams();
            return linkUrl;
        } else {
            ToastUtil.show("退款系统异常");
            return tempUrl;
        }
    }

    public static String getAppealUrl() {
        // Same pattern as buildRefundUrl but for the appeal key: an empty stored value shows a
        // toast and returns "".
        String tempUrl = (String) SPCommonUtil.get("appeal_url", "");
        if (!TextUtils.isEmpty(tempUrl)) {
            String linkUrl = tempUrl + getQueryParams();
            return linkUrl;
        } else {
            ToastUtil.show("申诉系统异常");
            return tempUrl;
        }
    }

    public static String buildServiceUrl() {
        // Parameters are appended starting with "&", so the stored URL must already carry a query.
        // The click time is saved only when a link is actually built.
        String tempUrl = (String) SPCommonUtil.get("service_url", "");
        String linkUrl = "";
        if (!TextUtils.isEmpty(tempUrl)) {
            if (SimplifyUtil.checkLogin()) {
                linkUrl = tempUrl + "&uid=" + SimplifyUtil.getUserId() +
                        "&c1=" + SimplifyUtil.getUserId() +
                        "&c2=" + AppUtils.getApplication().getPackageName() +
                        "&c3=android" +
                        "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                        "&c5=" + common.util.AppUtils.getVersionName();
            } else {
                linkUrl = tempUrl +
                        "&c2=" + AppUtils.getApplication().getPackageName() +
                        "&c3=android" +
                        "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                        "&c5=" + common.util.AppUtils.getVersionName();
            }
            SimplifyUtil.saveClickServiceTime();
        } else {
            ToastUtil.show("客服系统异常");
            linkUrl = tempUrl;
        }
        return linkUrl;
    }


    /**
     * Same as buildServiceUrl but uses the caller's url. A null url counts as empty, so it shows
     * the toast and returns null.
     */
    public static String buildServiceLink(String url) {
        String tempUrl = url;
        String linkUrl = "";
        if (!TextUtils.isEmpty(tempUrl)) {
            if (SimplifyUtil.checkLogin()) {
                linkUrl = tempUrl + "&uid=" + SimplifyUtil.getUserId() +
                        "&c1=" + SimplifyUtil.getUserId() +
                        "&c2=" + AppUtils.getApplication().getPackageName() +
                        "&c3=android" +
                        "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                        "&c5=" + common.util.AppUtils.getVersionName();
            } else {
                linkUrl = tempUrl +
                        "&c2=" + AppUtils.getApplication().getPackageName() +
                        "&c3=android" +
                        "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                        "&c5=" + common.util.AppUtils.getVersionName();
            }
            SimplifyUtil.saveClickServiceTime();
        } else {
            ToastUtil.show("客服系统异常");
            linkUrl = tempUrl;
        }
        return linkUrl;
    }

    public static String buildTxYzfUrl() {
        // Reads its base from the "tx_yzf_url" key; the rest matches buildServiceUrl, including
        // saving the click time.
        String tempUrl = (String) SPCommonUtil.get("tx_yzf_url", "");
        String linkUrl = "";
        if (!TextUtils.isEmpty(tempUrl)) {
            if (SimplifyUtil.checkLogin()) {
                linkUrl = tempUrl + "&uid=" + SimplifyUtil.getUserId() +
                        "&c1=" + SimplifyUtil.getUserId() +
                        "&c2=" + AppUtils.getApplication().getPackageName() +
                        "&c3=android" +
                        "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                        "&c5=" + common.util.AppUtils.getVersionName();
            } else {
                linkUrl = tempUrl +
                        "&c2=" + AppUtils.getApplication().getPackageName() +
                        "&c3=android" +
                        "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                        "&c5=" + common.util.AppUtils.getVersionName();
            }
            SimplifyUtil.saveClickServiceTime();
        } else {
            ToastUtil.show("客服系统异常");
            linkUrl = tempUrl;
        }
        return linkUrl;
    }

    public static String buildDiskUrl() {
        // Reads its base from the "disk_url" key, shows the same service-error toast when it is
        // empty, and also saves the service click time.
        String tempUrl = (String) SPCommonUtil.get("disk_url", "");
        String linkUrl = "";
        if (!TextUtils.isEmpty(tempUrl)) {
            if (SimplifyUtil.checkLogin()) {
                linkUrl = tempUrl + "&uid=" + SimplifyUtil.getUserId() +
                        "&c1=" + SimplifyUtil.getUserId() +
                        "&c2=" + AppUtils.getApplication().getPackageName() +
                        "&c3=android" +
                        "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                        "&c5=" + common.util.AppUtils.getVersionName();
            } else {
                linkUrl = tempUrl +
                        "&c2=" + AppUtils.getApplication().getPackageName() +
                        "&c3=android" +
                        "&c4=" + ChannelUtils.getChannelName(AppUtils.getApplication()) +
                        "&c5=" + common.util.AppUtils.getVersionName();
            }
            SimplifyUtil.saveClickServiceTime();
        } else {
            ToastUtil.show("客服系统异常");
            linkUrl = tempUrl;
        }
        return linkUrl;
    }

    /**
     * Checks every reported ABI and returns true only if one is exactly "arm64-v8a"; no other ABI
     * string counts.
     */
    public static boolean is64Bit() {
        String[] supportedAbis = DeviceUtils.getABIs();
        boolean value = false;
        for (String abi : supportedAbis) {
            if (abi.equals("arm64-v8a")) {
                value = true;
            }
        }
        return value;
    }

    public static String generateUniqueId() {
        // Joins a random int, the current epoch milliseconds and a second random int as decimal
        // text, so the result's length varies.
        return String.valueOf(NumberUtils.randomInt()) + String.valueOf(System.currentTimeMillis()) + String.valueOf(NumberUtils.randomInt());
    }

    /**
     * A days value of 3000 or more is shown as the full price with a permanent-membership label.
     * Otherwise the shown value is price divided by days, e.g. "30" over 3 days gives 10.0, which
     * is shown as "10".
     */
    public static void showPrice(String price, int days, TextView currentPrice, TextView currentUnit) {
        int day = days;
        if (day >= 3000) {
            currentPrice.setText(price);
            currentUnit.setText("元 永久会员");
        } else {
            try {
                //设置价格
                float j = Float.parseFloat(price);
                float priceFl = j / day;
                int p = (int) priceFl;
                // Whole quotients are shown without decimals. Other quotients use
                // NumberUtils.truncateToOne, and fall back to the integer part when that text
                // contains ".0".
                if (priceFl == p) {//5.0==5整数
                    currentPrice.setText(String.valueOf(p));
                } else {
                    String result = String.valueOf(NumberUtils.truncateToOne(priceFl));
                    if (result.contains(".0")) {//支持5.00情况
                        currentPrice.setText(String.valueOf(p));
                    } else {
                        currentPrice.setText(result);
                    }
                }
                currentUnit.setText("元/月");
            } catch (Exception ignored) {
                currentPrice.setText(price);
                currentUnit.setText("元/月");
            }
        }
    }
}

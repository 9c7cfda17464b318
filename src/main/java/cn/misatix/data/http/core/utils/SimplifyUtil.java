/*
 * Static accessors over two key-value stores, SPCommonUtil for app-wide settings and SPUserUitl
 * for the signed-in user, turn stored flags, counters and timestamps into booleans, counts and
 * strings for callers. Most methods are single reads with a default used when the key is absent;
 * the increment and subtract helpers read the current count and write back the changed value.
 * Several methods parse a JSON array of rules kept under a settings key, match the app's
 * distribution channel and a version rule against the installed version, and take a value from the
 * matching entry. A list of payment-channel codes is also turned into a fixed six-slot flag array.
 */
package cn.misatix.data.http.core.utils;

import android.text.TextUtils;

import app.base.AppUtils;
import cn.misatix.data.http.core.R;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.blankj.utilcode.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimplifyUtil {

    /**
     * Used as the "never recorded" value for stored millisecond timestamps, so a stored 0 means
     * the event has not happened yet.
     */
    public static final long defaultNum = 0l;
    public static final String TAG = "打印--";

    public static boolean isShowBugPageKeepUserHit() {
        return (boolean) SPCommonUtil.get("buy_page_keep_user_hit_on", false);
    }

    public static boolean isShowBuyHit() {
        return (boolean) SPCommonUtil.get("buy_hit_on", false);
    }

    public static boolean isShowAppeal() {
        return (boolean) SPCommonUtil.get("appeal_on", false);
    }

    public static String getAppealTitle() {
        return (String) SPCommonUtil.get("appeal_title", "软件申诉");
    }

    public static boolean isShowRefound() {
        return (boolean) SPCommonUtil.get("refound_on", false);
    }

    public static String getRefoundTitle() {
        return (String) SPCommonUtil.get("refound_title", "退款申请");
    }

    public static boolean isShowPrivilegeTag() {
        return (boolean) SPCommonUtil.get("privilege_tag_on", false);
    }

    public static boolean isShowBugHit() {
        return (boolean) SPCommonUtil.get("buy_page_hit_on", false);
    }

    public static boolean isShowPayProtocol() {
        return (boolean) SPCommonUtil.get(SPCommonUtil.PAY_PROTOCOL_ON, false);
    }

    /**
     * Each int getter casts the stored object, so the value kept under the key must be an Integer
     * or the cast throws ClassCastException.
     */
    public static int getAdMaxwatchAdNum() {
        return (int) SPCommonUtil.get("ad_max_watch_ad_num", 0);
    }

    public static int getAdMyCenterMaxWatchAdNum() {
        return (int) SPCommonUtil.get("ad_max_read_my_center_ad", 0);
    }

    public static int getAdNumFromSaveSuccess() {
        return (int) SPCommonUtil.get("ad_read_recover_num", 0);
    }

    public static int getAdNumFromMyCenter() {
        return (int) SPCommonUtil.get("ad_read_my_center_num", 0);
    }

    /**
     * Reads the current count and writes count + 1; a missing key starts from the default 0, so
     * the first call stores 1.
     */
    public static void recordAdNumFromMyCenter() {
        int num = getAdNumFromMyCenter();
        SPCommonUtil.set("ad_read_my_center_num", num + 1);
    }

    public static void recordAdNumFromSaveSuccess() {
        int adMaxwatchAdNum = getAdNumFromSaveSuccess();
        String s = "addAdrecoverCenterNum 已观看次数: " + adMaxwatchAdNum;
        SPCommonUtil.set("ad_read_recover_num", adMaxwatchAdNum + 1);
    }

    public static void clearPayOrderSn() {
        SPUserUitl.set("pay_order_sn", "");
    }

    /**
     * The status is kept as a string and only the exact value "1" counts as enabled; the default
     * "1" makes an absent key enabled.
     */
    public static boolean isShowPay() {
        //查看官方支付支付 状态开启禁用
        return ((String) SPCommonUtil.get("pay_status", "1")).equals("1");
    }

    /**
     * Stored as an int flag in the per-user store; only the value 1 is true, so an absent key
     * (default 0) or any other number reads as false.
     */
    public static boolean checkIsGoh() {
        return ((int) SPUserUitl.get("is_vip", 0)) == 1;
    }

    public static boolean checkIsSgoh() {
        return ((int) SPUserUitl.get("is_svip", 0)) == 1;
    }

    /**
     * Login is judged only by a non-empty stored token; the token's content is not checked.
     */
    public static boolean checkLogin() {
        return !TextUtils.isEmpty((String) SPUserUitl.get("token", ""));
    }

    /**
     * Returns a cached id when one has been stored, fetches it from the device only after the
     * privacy-consent flag is set, and stores whatever it gets.
     */
    public static String getAndroidID() {
        String s = (String) SPCommonUtil.get("android_id", "000000");
        // "000000" is the placeholder for "not known yet", so a stored placeholder sends the call
        // back to the device lookup.
        if (TextUtils.isEmpty(s) || s.equals("000000")) {
            // Until consent is recorded the placeholder is returned and nothing is written, so a
            // later call after consent still performs the lookup.
            if ((boolean) SPCommonUtil.get("is_agree_privacy", false)) {
                s = DeviceUtils.getAndroidID();
                if (TextUtils.isEmpty(s)) {
                    s = "000000";
                }
                // The result is stored even when the device gave nothing and the placeholder was
                // kept, so later calls repeat the lookup only while the stored value is the
                // placeholder.
                SPCommonUtil.set("android_id", s);
            }
        }
        return s;
    }

    public static String getHeaderUrl() {
        return (String) SPUserUitl.get("iocn_url", "");
    }

    public static String getToken() {
        return (String) SPUserUitl.get("token", "");
    }

    public static String getUserId() {
        return (String) SPUserUitl.get("user_id", "tmp");
    }

    /**
     * Compares the seconds elapsed since the last promotion-dialog timestamp with the configured
     * interval in seconds. Example: interval "3600" and last shown 1800 s ago gives 1800 < 3600,
     * true. A non-numeric interval makes Long.parseLong throw.
     */
    public static boolean isTimeInterval() {
        String s = (String) SPCommonUtil.get("time_interval", "0");
        long aLong = (long) SPCommonUtil.get("show_promotiondialog", 0L);
        long currentTime = System.currentTimeMillis();
        // Integer division by 1000 turns milliseconds into whole seconds. With no stored timestamp
        // (0) the elapsed value is the current epoch time in seconds, so the result is false for
        // any realistic interval.
        aLong = (currentTime - aLong) / 1000;
        return aLong < Long.parseLong(s);
    }

    /**
     * The same "time_interval" key that isTimeInterval compares against is used here as an on/off
     * switch, where "0" means off.
     */
    public static boolean isShowPromotionDialog() {
        //查看配置文件是否需要展示活动推广弹窗
        return !"0".equals((String) SPCommonUtil.get("time_interval", "0"));
    }

    public static boolean isPraiseClose() {
        return (int) SPCommonUtil.get("praise_close", 0) != 0;

    }

    public static int getAdStartAppNums() {
        return (int) SPCommonUtil.get("start_app_nums", 0);
    }

    public static void addAdStartAppNums() {
        int startAppNums = getAdStartAppNums();
        SPCommonUtil.set("start_app_nums", startAppNums + 1);
    }

    /**
     * A stored 0 means the dialog was never shown and returns false before any date comparison.
     * Otherwise the current time and the stored time are passed to DateUtil as decimal millisecond
     * strings.
     */
    public static boolean isTodayShowPraiseDialog() {
        long aLong = (long) SPCommonUtil.get("show_praise_dialog", defaultNum);
        if (aLong == 0) {
            return false;
        }
        return DateUtil.isSameData(System.currentTimeMillis() + "", aLong + "");
    }


    public static boolean isTodayShowPromotionDialog() {
        long aLong = (long) SPCommonUtil.get("show_promotiondialog", defaultNum);
        if (aLong == 0) {
            return false;
        }
        String s = "lastTime:" + aLong;
        return DateUtil.isSameData(System.currentTimeMillis() + "", aLong + "");
    }

    public static boolean isTryGoh() {
        return ((int) SPUserUitl.get("try_five_start", 0)) == 2;
    }

    /**
     * Check mode makes every function free. Otherwise a function is paid only if its number
     * appears in the comma-separated "paid_fn_list". Example: list "3,5" gives fnNum 5 false and
     * fnNum 4 true.
     */
    public static boolean isFreeFunction(int fnNum) {
        if (checkMode()) {
            return true;
        }

        String paidFn = (String) SPCommonUtil.get("paid_fn_list", "");
        // An empty list splits into a single empty string, which never equals a number's text, so
        // every function counts as free.
        String[] split = paidFn.split(",");
        for (String num : split) {
            if (num.equals(fnNum + "")) {
                return false;
            }
        }

        return true;
    }

    public static boolean IsCloseTab() {
        return (int) SPCommonUtil.get("is_close_tab ", 1) == 1;
    }

    /**
     * 是否紧急开启
     */
    public static boolean isUrgentOn() {
        return ((String) SPCommonUtil.get("urgent_status", "1")).equals("2");
    }

    public static String getEngineerDiskStatus() {
        return (String) SPCommonUtil.get("disk_rec_status", "1");
    }

    /**
     * True once the local use count has reached "free_use_num". With the default limit of 0 it is
     * true from the first call.
     */
    public static boolean isFreeUse() {
        int localUseNum = getLocalUseNum();
        int freeNum = (int) SPCommonUtil.get("free_use_num", 0);
        String s = ("num:" + localUseNum);
        s = ("freenum:" + freeNum);
        return localUseNum >= freeNum;
    }

    /**
     * 本地使用次数
     */
    public static int getLocalUseNum() {
        return (int) SPCommonUtil.get("local_use_num", 0);
    }

    /**
     * 本地使用次数加一
     */
    public static void addLocalUseNum() {
        int localUseNum = getLocalUseNum();
        SPCommonUtil.set("local_use_num", localUseNum + 1);
    }

    /**
     * Adds an arbitrary amount in one write; a negative num lowers the stored count and nothing
     * clamps it.
     */
    public static void addLocalUseNum(int num) {
        int localUseNum = getLocalUseNum();
        SPCommonUtil.set("local_use_num", localUseNum + num);
    }

    public static void addUploadLogTimes() {
        int uploadTimes = (int) SPCommonUtil.get("upload_user_action_time", 0);
        SPCommonUtil.set("upload_user_action_time", uploadTimes + 1);
    }

    /**
     * 是否上传用户日志
     */
    public static boolean isUploadLog() {
        String status = (String) SPCommonUtil.get("user_action_log_status", "0");
        int uploadTimes = (int) SPCommonUtil.get("upload_user_action_time", 0);

        // Uploading needs the status to be anything other than "0" and fewer than 3 recorded
        // uploads; addUploadLogTimes raises that count, so after three calls this returns false.
        if (status.equals("0") || uploadTimes >= 3) {
            return false;
        }
        return true;
    }

    /**
     * Stored as an int and defaults to 1, so check mode is on until a stored value says otherwise.
     * isFreeFunction and getPageStatus both branch on it.
     */
    public static boolean checkMode() {
        return (int) SPCommonUtil.get("check_mode", 1) == 1;
    }

    public static boolean isFirstShowNoviceGuidance() {
        return (int) SPCommonUtil.get("is_first_show_novice_guidance", 1) == 1;
    }

    public static boolean isFirstInstallApp() {
        return (int) SPCommonUtil.get("is_first_install_app", 1) == 1;
    }

    public static String getEngineerServiceStatus() {
        return (String) SPCommonUtil.get("service_status", "1");
    }

    /**
     * Returns a small page-status number. In check mode it comes from a fixed table keyed by
     * package name and channel. Otherwise it comes from the first "page_show_json" entry for this
     * channel whose version rule passes.
     */
    public static int getPageStatus() {
        boolean checkMode = checkMode();
        if (checkMode) {
            // Package name and channel are compared as exact strings. Each listed package has its
            // own fallback number for channels not named in its branch.
            String package_name = com.blankj.utilcode.util.AppUtils.getAppPackageName();
            if (package_name.equals("cn.belvotor.photo.scanner.pro")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 8;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 7;
                }
                return 2;
            }
            if (package_name.equals("cn.belvotor.data.recovery")) {
                return 7;
            }
            if (package_name.equals("cn.belvotor.chat.recovery.manager")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 3;
                }
                return 4;
            }
            if (package_name.equals("cn.mashanghudong.picture.recovery")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 9;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 7;
                }
                return 2;
            }
            // This package has only one channel branch, so for any other channel control falls
            // through the remaining package checks and ends at the final return 3.
            if (package_name.equals("cn.mashanghudong.image.management.rec")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 9;
                }
            }
            if (package_name.equals("cn.mashanghudong.recovery.master")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 7;
                }
                return 5;
            }
            if (package_name.equals("cn.mashanghudong.chat.recovery")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 4;
                }
                return 2;
            }

            if (package_name.equals("cn.yunzhimi.picture.scanner.spirit")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 9;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 6;
                }
                return 7;
            }
            if (package_name.equals("cn.yunzhimi.topspeed.recovery")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 5;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 5;
                }
                return 2;
            }
            if (package_name.equals("cn.yunzhimi.imagetotext.ocr")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 9;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 4;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("xiaomi")) {
                    return 2;
                }
                return 3;
            }
            if (package_name.equals("cn.zhixiaohui.picture.scanner.master") || package_name.equals("cn.zhixiaohui.picture.recover.repair")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 7;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 8;
                }
                return 7;
            }
            if (package_name.equals("cn.zhixiaohui.phone.recovery")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 5;
                }
                return 2;
            }
            if (package_name.equals("cn.zhixiaohui.wechat.recovery.helper")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 7;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 4;
                }
                return 2;
            }

            if (package_name.equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 6;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 6;
                }

                return 2;
            }
            if (package_name.equals("cn.yunxiaozhi.data.recovery.clearer")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 4;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                }
                return 2;
            }
            if (package_name.equals("com.zlj.picture.recover.restore.master")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 6;
                }
                return 4;
            }
            if (package_name.equals("com.zlj.data.recover.restore.elf")) {
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("oppo")) {
                    return 8;
                }
                if (HttpDataChannelUtil.getChannel(AppUtils.getApplication()).equals("huawei")) {
                    return 7;
                }
                return 1;
            }

            // Any package not listed in the table gets 3.
            return 3;

        } else {
            // An absent key gives "", and the JSONArray constructor throws on it, so the catch
            // below leaves status at 3.
            String pageShowJson = (String) SPCommonUtil.get("page_show_json", "");
            String channel = HttpDataChannelUtil.getChannel(AppUtils.getApplication());
            // The installed version name is turned into a number by deleting the dots, e.g.
            // "2.3.1" becomes 231. This runs outside the try block, so a version name with other
            // non-digit characters throws NumberFormatException to the caller.
            int versionCode = Integer.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionName(AppUtils.getApplication().getPackageName()).replace(".", ""));
            int status = 3;

            try {
                // Each entry must hold "channel", "version" and "page_status" strings; a missing
                // key makes getString throw, and the result falls back to the current status.
                JSONArray jsonArray = new JSONArray(pageShowJson);
                int jsonVersionCode = 0;
                String jsonVersionRule;
                String jsonChannel;
                boolean b = false;
                String page_status = "1";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    jsonChannel = jsonObject.getString("channel");
                    jsonVersionRule = jsonObject.getString("version");
                    // Comparison signs and dots are stripped to get the number, e.g. ">=2.3.0"
                    // becomes 230 and is compared with the installed 231. Versions with different
                    // digit counts therefore compare by their concatenated digits.
                    jsonVersionCode = Integer.valueOf((jsonVersionRule.replace(">", "").replace("<", "").replace("=", "").replace(".", "")));
                    page_status = jsonObject.getString("page_status");
                    if (channel.equals(jsonChannel)) {
                        b = true;
                        // Two-character operators are tested before ">" and "<" because
                        // startsWith(">") would also accept ">=". A rule with no operator is
                        // treated as equality.
                        if (jsonVersionRule.startsWith(">=")) {
                            b = versionCode >= jsonVersionCode;
                        } else if (jsonVersionRule.startsWith("<=")) {
                            b = versionCode <= jsonVersionCode;
                        } else if (jsonVersionRule.startsWith("=")) {
                            b = versionCode == jsonVersionCode;
                        } else if (jsonVersionRule.startsWith(">")) {
                            b = versionCode > jsonVersionCode;
                        } else if (jsonVersionRule.startsWith("<")) {
                            b = versionCode < jsonVersionCode;
                        } else {
                            b = versionCode == jsonVersionCode;
                        }
                        // 渠道匹配但版本不符时为1
                        if (!b) {
                            status = 1;
                        }
                        // Only the first entry whose channel matches is used; later entries for
                        // the same channel are ignored. A failed version rule sets status 1 rather
                        // than the default 3.
                        break;
                    }
                }
                //true 用户在
                if (b) {
                    // page_status was read from the entry that caused the break, so it belongs to
                    // the matched rule; a non-numeric value throws inside the try and yields the
                    // status already set.
                    return Integer.valueOf(page_status);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            String rec = "status:" + status;
            return status;

        }
    }

    /**
     * Returns the "button_text" of the matching rule in "page_show_json", or the built-in default
     * when no entry matches or the JSON cannot be read.
     */
    public static String getButtonText() {
        String pageShowJson = (String) SPCommonUtil.get("page_show_json", "");
        String channel = HttpDataChannelUtil.getChannel(AppUtils.getApplication());
        String defaultType = "照片深度扫描";
        int versionCode = Integer.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionName(AppUtils.getApplication().getPackageName()).replace(".", ""));

        try {
            JSONArray jsonArray = new JSONArray(pageShowJson);
            String jsonVersionRule;
            String jsonChannel;
            boolean b = false;
            String text = defaultType;
            // Unlike getPageStatus there is no break, so every entry is checked and the last
            // matching entry whose version rule passes decides the text.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                jsonChannel = jsonObject.getString("channel");
                jsonVersionRule = jsonObject.getString("version");
                int jsonVersionCode = Integer.valueOf((jsonVersionRule.replace(">", "").replace("<", "").replace("=", "").replace(".", "")));
                String button_text = jsonObject.getString("button_text");

                // b is reset for each entry, so a non-matching entry cannot carry over a previous
                // entry's match.
                b = false;
                if (channel.equals(jsonChannel)) {
                    b = true;
                    if (jsonVersionRule.startsWith(">=")) {
                        b = versionCode >= jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("<=")) {
                        b = versionCode <= jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("=")) {
                        b = versionCode == jsonVersionCode;
                    } else if (jsonVersionRule.startsWith(">")) {
                        b = versionCode > jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("<")) {
                        b = versionCode < jsonVersionCode;
                    } else {
                        b = versionCode == jsonVersionCode;
                    }
                }
                //true 用户在
                if (b) {
                    // Only entries whose channel and version both match replace the text; when the
                    // version rule fails, the text from an earlier match is kept.
                    text = button_text;
                }
            }
            // The result is copied out only after the whole loop finishes, so an exception on any
            // entry, such as a missing "button_text", discards earlier matches and returns the
            // default.
            defaultType = text;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultType;

    }


    /**
     * Same matching as getButtonText but reads "button_text_pic", so every entry must carry that
     * key for any match to survive.
     */
    public static String getButtonPicText() {
        String pageShowJson = (String) SPCommonUtil.get("page_show_json", "");
        String channel = HttpDataChannelUtil.getChannel(AppUtils.getApplication());
        String defaultType = "照片查找";

        int versionCode = Integer.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionName(AppUtils.getApplication().getPackageName()).replace(".", ""));

        try {
            JSONArray jsonArray = new JSONArray(pageShowJson);
            String jsonVersionRule;
            String jsonChannel;
            boolean b = false;
            String text = defaultType;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                jsonChannel = jsonObject.getString("channel");
                jsonVersionRule = jsonObject.getString("version");
                int jsonVersionCode = Integer.valueOf((jsonVersionRule.replace(">", "").replace("<", "").replace("=", "").replace(".", "")));
                String button_text = jsonObject.getString("button_text_pic");

                b = false;
                if (channel.equals(jsonChannel)) {
                    b = true;
                    if (jsonVersionRule.startsWith(">=")) {
                        b = versionCode >= jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("<=")) {
                        b = versionCode <= jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("=")) {
                        b = versionCode == jsonVersionCode;
                    } else if (jsonVersionRule.startsWith(">")) {
                        b = versionCode > jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("<")) {
                        b = versionCode < jsonVersionCode;
                    } else {
                        b = versionCode == jsonVersionCode;
                    }
                }
                //true 用户在
                if (b) {
                    text = button_text;
                }
            }
            defaultType = text;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultType;

    }

    /**
     * Same first-match rule lookup as the configured branch of getPageStatus, reading
     * "find_detail_page_status". No match, a failed version rule or a parse error all give 1.
     */
    public static int getRecoverDetailPagestatus() {

        String pageShowJson = (String) SPCommonUtil.get("page_show_json", "");
        String channel = HttpDataChannelUtil.getChannel(AppUtils.getApplication());
        int versionCode = Integer.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionName(AppUtils.getApplication().getPackageName()).replace(".", ""));

        try {
            JSONArray jsonArray = new JSONArray(pageShowJson);
            int jsonVersionCode = 0;
            String jsonVersionRule;
            String jsonChannel;
            boolean b = false;
            String page_status = "1";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                jsonChannel = jsonObject.getString("channel");
                jsonVersionRule = jsonObject.getString("version");
                jsonVersionCode = Integer.valueOf((jsonVersionRule.replace(">", "").replace("<", "").replace("=", "").replace(".", "")));
                page_status = jsonObject.getString("find_detail_page_status");
                if (channel.equals(jsonChannel)) {
                    b = true;
                    if (jsonVersionRule.startsWith(">=")) {
                        b = versionCode >= jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("<=")) {
                        b = versionCode <= jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("=")) {
                        b = versionCode == jsonVersionCode;
                    } else if (jsonVersionRule.startsWith(">")) {
                        b = versionCode > jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("<")) {
                        b = versionCode < jsonVersionCode;
                    } else {
                        b = versionCode == jsonVersionCode;
                    }
                    // The loop stops at the first channel match, so b holds that entry's version
                    // result, and page_status is that entry's value.
                    break;
                }
            }
            //true 用户在
            if (b) {
                return Integer.valueOf(page_status);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 剩余免费导出次数
     */
    public static int getScanMaxFreeNum() {
        // Free exports remaining are the configured maximum minus the shared local use count.
        // Example: maximum 5 and 7 uses gives -2, because nothing clamps the result. When
        // "free_export_on" is false the answer is 0.
        int localUseNum = getLocalUseNum();
        boolean isFreeExport = (boolean) SPCommonUtil.get("free_export_on", false);
        int maxNum = (int) SPCommonUtil.get("toltal_export_max_num", 0);
        String num = ("max_num:" + maxNum);
        num = ("local:" + localUseNum);

        if (isFreeExport) {
            return maxNum - localUseNum;
        } else {
            return 0;
        }
    }

    /**
     * 记录点击客服的时间
     */
    public static void saveClickServiceTime() {
        // The click time is recorded only for a logged-in user; checkServiceTime reads this
        // timestamp.
        if (checkLogin()) {
            SPCommonUtil.set("click_service_time", System.currentTimeMillis());
        }
    }

    /**
     * 记录点击反馈的时间
     */
    public static void saveClickFeedBackTime() {
        if (checkLogin()) {
            SPCommonUtil.set("click_feedback_time", System.currentTimeMillis());
        }
    }


    /**
     * 是否显示客服入口
     */
    public static boolean checkServiceTime() {
        // The entry shows only after a recorded click, within three days of it, and more than 10 s
        // after the stored "click_service_sucess_time".
        long click_service_time = (long) SPCommonUtil.get("click_service_time", defaultNum);
        if (click_service_time == 0) {
            return false;
        }


        //时间间隔为3天
        if ((System.currentTimeMillis() - click_service_time) > (24 * 60 * 60 * 3 * 1000)) {
            return false;
        }

        long click_sucess_time = (long) SPCommonUtil.get("click_service_sucess_time", defaultNum);
        // With no stored success time (0) the difference is the whole epoch time, so this check
        // passes.
        return (System.currentTimeMillis() - click_sucess_time) > (10 * 1000);
    }

    /**
     * 是否显示反馈入口
     */
    public static boolean checkFeedBackTime() {
        // Same three-day and 10-second rules as checkServiceTime, applied to the feedback
        // timestamps.
        long click_service_time = (long) SPCommonUtil.get("click_feedback_time", defaultNum);
        if (click_service_time == 0) {
            return false;
        }


        //时间间隔为3天
        if ((System.currentTimeMillis() - click_service_time) > (24 * 60 * 60 * 3 * 1000)) {
            return false;
        }

        long click_sucess_time = (long) SPCommonUtil.get("click_feedback_sucess_time", defaultNum);
        return (System.currentTimeMillis() - click_sucess_time) > (10 * 1000);
    }

    /**
     * 是否使用nwdn接口
     */
    public static boolean isUseNwdn() {

        // Scans the "use_nwdnapi_json" rules; an entry counts only when its channel matches and
        // its "is_use" is "1", and then its version rule sets the result.
        String pageShowJson = (String) SPCommonUtil.get("use_nwdnapi_json", "");
        String channel = HttpDataChannelUtil.getChannel(AppUtils.getApplication());
        int versionCode = Integer.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionName(AppUtils.getApplication().getPackageName()).replace(".", ""));

        try {
            JSONArray jsonArray = new JSONArray(pageShowJson);
            int jsonVersionCode = 0;
            String jsonVersionRule;
            String jsonChannel;
            boolean b = false;
            // There is no break, so a later qualifying entry overwrites an earlier result. Entries
            // with another "is_use" value leave the result from earlier entries unchanged.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                jsonChannel = jsonObject.getString("channel");
                jsonVersionRule = jsonObject.getString("version");
                jsonVersionCode = Integer.valueOf((jsonVersionRule.replace(">", "").replace("<", "").replace("=", "").replace(".", "")));
                String is_use = jsonObject.getString("is_use");
                if (channel.equals(jsonChannel)) {
                    if (is_use.equals("1")) {
                        b = true;
                        if (jsonVersionRule.startsWith(">=")) {
                            b = versionCode >= jsonVersionCode;
                        } else if (jsonVersionRule.startsWith("<=")) {
                            b = versionCode <= jsonVersionCode;
                        } else if (jsonVersionRule.startsWith("=")) {
                            b = versionCode == jsonVersionCode;
                        } else if (jsonVersionRule.startsWith(">")) {
                            b = versionCode > jsonVersionCode;
                        } else if (jsonVersionRule.startsWith("<")) {
                            b = versionCode < jsonVersionCode;
                        } else {
                            b = versionCode == jsonVersionCode;
                        }
                    }
                }
            }
            //true 用户在
            if (b) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }


    public static String getNickName() {
        return (String) SPUserUitl.get("nickname", "");
    }

    public static boolean isMainShowHit() {
        return (boolean) SPCommonUtil.get("is_main_show_hit", true);
    }

    public static boolean isComboShowHit() {
        return (boolean) SPCommonUtil.get("is_combo_show_hit", true);
    }

    /**
     * These three ad switches return a constant false and do not read any stored value.
     */
    public static boolean isShowAdFreeReorecover() {
       return false;
    }


    public static boolean isShowAdRecoverComplete() {
       return false;
    }

    public static boolean isShowAdDelete() {

        return false;

    }

    public static boolean isReadMyCenterAD() {
        return (int) SPCommonUtil.get("is_read_my_center_ad", 0) == 1;
    }

    /**
     * This flag comes from the per-user store and is true only for the value 2; the default 1
     * means false.
     */
    public static boolean isCloseAd() {
        return (int) SPUserUitl.get("is_close_ad", 1) == 2;
    }

    /**
     * Any stored string other than "2" counts as true; the default "2" makes an absent key false.
     */
    public static boolean isCrazyAD() {
        return !SPCommonUtil.get("is_crazy_ad", "2").equals("2");
    }

    /**
     * Returns the comma-separated ordering as separate strings with no trimming or number parsing.
     * The default "1" gives a one-element array.
     */
    public static String[] getComboSort() {
        return ((String) SPCommonUtil.get("goods_type_ranknum", "1")).split(",");
    }

    public static int getTodayFreeTotalNum() {
        return (int) SPUserUitl.get("today_free_total_num", 0);
    }

    public static int getTodayFreeCanNum() {
        return (int) SPUserUitl.get("today_free_can_num", 0);
    }

    /**
     * Lowers the remaining free count by fileMun and clamps at zero. Example: 2 remaining minus 5
     * stores 0, not -3.
     */
    public static void subtractFreeCanNum(int fileMun) {
        fileMun = getTodayFreeCanNum() - fileMun;
        SPUserUitl.set("today_free_can_num",fileMun < 0 ? 0: fileMun);
    }


    /**
     * 百度取图片的token
     * @return
     */
    public static  String getBaiduPicToken(){
        return (String) SPCommonUtil.get("baidu_pid_token", "");
    }

    public static int getNoTViPCanDeleteCount() {
        return (int) SPUserUitl.get("unvip_can_delete_count", 0);
    }

    //没有开通会员 删除图片数量
    public static void addNoTViPCanDeleteCount(int number) {
       // Adds to the stored count without any upper limit; subtractNoTViPCanDeleteCount is the
       // clamped counterpart.
       number += getNoTViPCanDeleteCount();
        SPUserUitl.set("unvip_can_delete_count", number);
    }

    public static void subtractNoTViPCanDeleteCount(int fileMun) {
        fileMun = getNoTViPCanDeleteCount() - fileMun;
        SPUserUitl.set("unvip_can_delete_count",fileMun < 0 ? 0: fileMun);
    }


    public static String getShowPayChannel() {
        String channel = (String) SPCommonUtil.get("show_pay_channel", "1,2");
        return channel;
    }

    /**
     * Reads the stored code list, defaulting to "1,2", and hands it to the String overload for
     * parsing.
     */
    public static Boolean[] getShowPayChannelBoolean() {
        String s = (String) SPCommonUtil.get("show_pay_channel", "1,2");
        return getShowPayChannelBoolean(s);
    }

    /**
     * 是否展示入口
     */
    public static boolean isShowNiceHit() {
        return !TextUtils.isEmpty((String) SPCommonUtil.get("recover_nice_hint", ""));
    }

    /**
     * 是否包含该支付渠道
     */
    public static boolean isContainOfShowPayChannel(String payChannel) {
        // Maps a channel code to its slot in the six-slot array: "1" to 0, "6" to 1, "2" to 2 and
        // "7" to 3. Every other code, including "9" and "10", returns false.
        Boolean[] showPayChannelBoolean = getShowPayChannelBoolean();
        if (payChannel.equals("1")) {
            return showPayChannelBoolean[0];
        } else if (payChannel.equals("2")) {
            return showPayChannelBoolean[2];
        } else if (payChannel.equals("6")) {
            return showPayChannelBoolean[1];
        } else if (payChannel.equals("7")) {
            return showPayChannelBoolean[3];
        } else {
            return false;
        }
    }

    public static Boolean[] getShowPayChannelBoolean(String channel) {
        // Slot order is fixed: code 1, 6, 2, 7, 9, 10 in slots 0 to 5. Every path fills all six
        // slots, so callers that unbox them never get null.
        Boolean[] arrs = new Boolean[6];
        // An empty list gets the same fallback as a list with no recognised code: slots 0 and 2
        // true and the rest false.
        if (TextUtils.isEmpty(channel)) {
            arrs[0] = true;
            arrs[1] = false;
            arrs[2] = true;
            arrs[3] = false;
            arrs[4] = false;
            arrs[5] = false;
            return arrs;
        }

        // Codes must match exactly; a code with surrounding spaces such as " 2" is not recognised.
        String[] arr = channel.split(",");
        boolean alipay = false;
        boolean wechat = false;
        boolean duosifu_alipay = false;
        boolean duosifu_weichat = false;
        boolean jhMode = false;
        boolean jhZhifuModel = false;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals("1")) {
                alipay = true;
            }
            if (arr[i].equals("2")) {
                wechat = true;
            }
            if (arr[i].equals("6")) {
                duosifu_alipay = true;
            }
            if (arr[i].equals("7")) {
                duosifu_weichat = true;
            }
            if (arr[i].equals("9")) {
                jhMode = true;
            }
            if (arr[i].equals("10")) {
                jhZhifuModel = true;
            }

        }
        //如果都是false 默认支付宝和微信支付
        if (!alipay && !wechat && !duosifu_alipay && !duosifu_weichat && !jhMode && !jhZhifuModel) {
            arrs[0] = true;
            arrs[1] = false;
            arrs[2] = true;
            arrs[3] = false;
            arrs[4] = false;
            arrs[5] = false;
            return arrs;
        }


        // Codes 1, 6 and 9 exclude each other; these three checks keep at most one of them,
        // preferring code 1. Example: "6,9" ends with only slot 0 true. "1,9" clears 6 and 9 and
        // keeps 1.
        if (alipay && duosifu_alipay) {
            alipay = true;
            duosifu_alipay = false;
            jhMode = false;
        }

        // The first check already clears code 9 when 1 and 6 are both present, so this check
        // matters only when 6 is absent.
        if (alipay && jhMode) {
            alipay = true;
            duosifu_alipay = false;
            jhMode = false;
        }

        if (duosifu_alipay && jhMode) {
            alipay = true;
            duosifu_alipay = false;
            jhMode = false;
        }

        // The same exclusion applies to codes 2, 7 and 10, preferring code 2. Example: "1,7,10"
        // gives slots 0 and 2 true and all others false.
        if (wechat && duosifu_weichat) {
            wechat = true;
            duosifu_weichat = false;
            jhZhifuModel = false;
        }

        if (wechat && jhZhifuModel) {
            wechat = true;
            duosifu_weichat = false;
            jhZhifuModel = false;
        }

        if (duosifu_weichat && jhZhifuModel) {
            wechat = true;
            duosifu_weichat = false;
            jhZhifuModel = false;
        }

        // Flags are copied to their fixed slots only after the conflicts are resolved, so the
        // order of codes in the input never changes the result.
        arrs[0] = alipay;
        arrs[1] = duosifu_alipay;
        arrs[2] = wechat;
        arrs[3] = duosifu_weichat;
        arrs[4] = jhMode;
        arrs[5] = jhZhifuModel;

        return arrs;
    }

    /**
     * 启动时显示的tab
     */
    public static String getLaunchShowTab() {
        return (String) SPCommonUtil.get("launch_show_tab", "1");
    }

    /**
     * 根据渠道和版本解析启动时显示的tab
     */
    public static String getLaunchTab(String json) {

        // An empty rule string skips parsing and returns tab "1".
        if (TextUtils.isEmpty(json)) {
            return "1";
        }

        // The installed version is read outside the try block, so a version name that does not
        // become a number after removing dots throws to the caller instead of returning "1".
        String channel = HttpDataChannelUtil.getChannel(AppUtils.getApplication());
        int versionCode = Integer.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionName(AppUtils.getApplication().getPackageName()).replace(".", ""));

        try {
            JSONArray jsonArray = new JSONArray(json);
            int jsonVersionCode = 0;
            String jsonVersionRule;
            String jsonChannel;
            boolean b = false;
            String page_status = "1";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                jsonChannel = jsonObject.getString("channel");
                jsonVersionRule = jsonObject.getString("version");
                jsonVersionCode = Integer.valueOf((jsonVersionRule.replace(">", "").replace("<", "").replace("=", "").replace(".", "")));
                page_status = jsonObject.getString("launch_show_tab");
                // A channel entry with an empty "launch_show_tab" is skipped, and the search
                // continues for a later entry with the same channel.
                if (channel.equals(jsonChannel) && !TextUtils.isEmpty(page_status)) {
                    b = true;
                    if (jsonVersionRule.startsWith(">=")) {
                        b = versionCode >= jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("<=")) {
                        b = versionCode <= jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("=")) {
                        b = versionCode == jsonVersionCode;
                    } else if (jsonVersionRule.startsWith(">")) {
                        b = versionCode > jsonVersionCode;
                    } else if (jsonVersionRule.startsWith("<")) {
                        b = versionCode < jsonVersionCode;
                    } else {
                        b = versionCode == jsonVersionCode;
                    }
                    // Stops at the first usable entry for this channel, so b and page_status both
                    // come from that entry.
                    break;
                }
            }
            //true 用户在
            if (b) {
                // Only "2" to "5" are passed through; a matched entry with any other value, a
                // failed version rule, no match or a parse error all give "1".
                if (page_status.equals("2")) {
                    return "2";
                } else if (page_status.equals("3")) {
                    return "3";
                } else if (page_status.equals("4")) {
                    return "4";
                } else if (page_status.equals("5")) {
                    return "5";
                } else {
                    return "1";
                }
            }

        } catch (Exception e) {
            return "1";
        }
        return "1";
    }


    /**
     * 一次看广告 视频导出的次数
     */
    public static int getOneWatchAdFreeExportNum() {
        return (int) SPCommonUtil.get("one_watch_ad_free_export_num", 0);
    }

    public static void addOneWatchAdFreeExportNum(int number) {
        // Adds to the per-ad export allowance with no upper limit; subtractOneWatchAdFreeExportNum
        // clamps the other direction at zero.
        int numTotal = getOneWatchAdFreeExportNum() + number;
        SPCommonUtil.set("one_watch_ad_free_export_num", numTotal);
    }

    public static void subtractOneWatchAdFreeExportNum(int fileMun) {
        // Example: allowance 1 and 3 files exported stores 0, not -2.
        fileMun = getOneWatchAdFreeExportNum() - fileMun;
        SPCommonUtil.set("one_watch_ad_free_export_num",fileMun < 0 ? 0: fileMun);
    }


    /**
     * 广告展示后跳转点击的次数
     */
    public static int getAdJumpPageNums() {
        return (int) SPCommonUtil.get("AD_jump_page_num", 0);
    }

    /**
     * 记录广告跳转了
     */
    public static void addAdJumpPageNums() {
        // Read, increment, then write, so the first call after the key is absent stores 1.
        int adJumpPageNums = getAdJumpPageNums();
        adJumpPageNums += 1;
        SPCommonUtil.set("AD_jump_page_num", adJumpPageNums);
    }

    /*获取分享描述*/
    public static String getShareDes() {
        // The default is the app_name string resource, read from the application's resources on
        // every call even when a stored value exists.
        return (String) SPCommonUtil.get("share_des", AppUtils.getApplication().getResources().getString(R.string.app_name));
    }

    /*获取分享标题*/
    public static String getShareTitle() {
        return (String) SPCommonUtil.get("share_title", AppUtils.getApplication().getResources().getString(R.string.app_name));
    }

    /*获取分享链接*/
    public static String getShareUrl() {
        // The fallback from OtherUtil.getShareUrl() is evaluated before the lookup, so it runs on
        // every call whether or not "share_url" is stored.
        return (String) SPCommonUtil.get("share_url", OtherUtil.getShareUrl());
    }

}

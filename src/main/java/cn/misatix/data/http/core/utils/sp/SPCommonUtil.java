/*
 * Keeps the app's server-driven settings in one private SharedPreferences file, and turns a
 * downloaded list of config key/value entries into stored values. set and get choose the typed
 * SharedPreferences accessor from the runtime type of the value or of the default, and every
 * stored value here is written through set. setCommonList and setCommonList1 walk the entries,
 * parse nested JSON for some keys, and hand attachment and service JSON to setAttachmentParam and
 * setServiceParms; setCommonList1 also writes defaults for keys that are absent. Feature switches
 * are evaluated when the config is applied, against the current channel, hour of day and app
 * version (isOn, isOnv1), so a stored flag reflects the moment it was written.
 */
package cn.misatix.data.http.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.FreeNumBean;
import cn.misatix.data.http.core.bean.my.AttachmentBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.bean.other.ServiceConfigBean;
import cn.misatix.data.http.core.event.other.ScanFreeNumInitEvent;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.base.manager.EventBus;

import common.util.JsonUtil;
import common.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: all methods are static and share the single preferences file named by
 * XML_COMMON_NAME, obtained from the application context on each call.
 */
public class SPCommonUtil {
    /**
     * Name of the SharedPreferences file opened in MODE_PRIVATE by both set and get; changing it
     * makes every previously stored value unreachable.
     */
    public static final String XML_COMMON_NAME = "sp_common_name";
    public static final String IS_READ_MY_CENTER_AD = "is_read_my_center_ad";
    public static final String IS_SHOW_AD_RECOVER_COMPLETE = "is_show_ad_recover_complete";

    public static final String AD_MAX_WATCH_AD_NUM = "ad_max_watch_ad_num";
    public static final String AD_READ_RECOVER_NUM = "ad_read_recover_num";
    public static final String AD_MAX_READ_MY_CENTER_AD = "ad_max_read_my_center_ad";
    public static final String AD_READ_MY_CENTER_NUM = "ad_read_my_center_num";
    public static final String IS_SHOW_AD_DELETE = "is_show_ad_delete";
    public static final String VIDEO_WATCHED = "video_watched ";

    public static final String AD_FREE_REORECOVER_TYPE = "ad_free_reorecover_type";

    /**
     * Stored as a String by both list parsers, so it must be read back with a String default in
     * get.
     */
    public static final String IS_CRAZY_AD = "is_crazy_ad";//默认是2
    public static final String IS_CLOSE_TAB = "is_close_tab ";//默认是1
    public static final String IS_MAIN_SHOW_HIT = "is_main_show_hit";

    /**
     * Key constants are plain strings; a value read by get is only found if it was written under
     * exactly the same string.
     */
    public static final String ONE_WATCH_AD_FREE_EXPORT_NUM = "one_watch_ad_free_export_num";

    public static final String GOODS_TYPE_RANKNUM = "goods_type_ranknum";

    public static final String IS_COMBO_SHOW_HIT = "is_combo_show_hit";
    public static final String CLICK_FEEDBACK_TIME = "click_feedback_time";
    public static final String CLICK_FEEDBACK_SUCESS_TIME = "click_feedback_sucess_time";
    public static final String CLICK_SERVICE_TIME = "click_service_time";
    public static final String CLICK_SERVICE_SUCESS_TIME = "click_service_sucess_time";
    public static final String SHOW_PROMOTIONDIALOG = "show_promotiondialog";
    public static final String BAIDU_PIC_TOKEN = "baidu_pid_token";
    public static final String TIME_INTERVAL = "time_interval";
    public static final String TODAY_DATE = "today_date";
    public static final String START_APP_NUMS = "start_app_nums";
    public static final String LAUNCH_SHOW_TAB = "launch_show_tab";
    public static final String IS_FIRST_SHOW_NOVICE_GUIDANCE = "is_first_show_novice_guidance";
    public static final String ID_PHOTO_KEY = "id_photo_key";
    /**
     * Its value is a JSON array of per-channel entries; only the free_num of the entry matching
     * the current channel is kept, under FREE_USE_NUM.
     */
    public static final String FREE_USE_JSON = "free_use_json";
    public static final String IS_REFUSE_WRITE_PERMISSION = "is_refuse_write_permission";
    public static final String IS_REFUSE_CAMERA_PERMISSION = "is_refuse_camera_permission";
    public static final String ANDROID_ID = "android_id";
    public static final String USE_NWDNAPI_JSON = "use_nwdnapi_json";
    public static final String LOCAL_USE_NUM = "local_use_num";
    public static final String IS_AGREE_PRIVACY = "is_agree_privacy";
    public static final String SORT_TYPE = "sort_type";
    /**
     * The stored key string is is_show_new_view, and server entries are matched on that string,
     * not on the constant's name.
     */
    public static final String IS_OLD_SCANNER_VIEW = "is_show_new_view";
    /**
     * Together with SERVICE_URL and SERVICE_TALK_ID this uses tx_yzf_ key strings; the server
     * entry tx_yzf_url is stored under SERVICE_URL.
     */
    public static final String SERVICE_TOKEN = "tx_yzf_token";
    public static final String SERVICE_URL = "tx_yzf_url";
    public static final String IS_FIRST_INSTALL_APP = "is_first_install_app";
    public static final String SERVICE_TALK_ID = "tx_yzf_last_id";
    public static final String PAGE_SHOW_JSON = "page_show_json";
    /**
     * Not stored by the parsers; its JSON is turned into an event and posted instead.
     */
    public static final String SCAN_FREE_USE_JSON = "scan_free_use_json";
    public static final String UPDATE_STATUS = "update_status";
    public static final String URGENT_STATUS = "urgent_status";

    public static final String FREE_USE_NUM = "free_use_num";
    public static final String NWDN_ACCOUNT = "nwdn_account_json";
    public static final String SHARE_DES = "share_des";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_TITLE = "share_title";
    /**
     * Holds the int computed by getCheckModeValue, 1 or 0, not the raw server text.
     */
    public static final String CHECK_MODE = "check_mode";
    public static final String IS_HAVE_SUBSCRIBE_ORDER = "is_have_subscribe_order";


    //appeal_on
    public static final String APPEAL_ON = "appeal_on";
    public static final String APPEAL_URL = "appeal_url";
    public static final String APPEAL_TITLE = "appeal_title";
    public static final String REFOUND_ON = "refound_on";
    public static final String REFOUND_URL = "refound_url";
    public static final String REFOUND_TITLE = "refound_title";
    public static final String BUY_PAGE_HIT_ON = "buy_page_hit_on";
    public static final String BUY_PAGE_HIT_TITLE = "buy_page_hit_title";
    public static final String BUY_PAGE_HIT_DES = "buy_page_hit_des";
    public static final String BUY_HIT_ON = "buy_hit_on";
    public static final String BUY_HIT_TITLE = "buy_hit_title";
    public static final String BUY_HIT_DES = "buy_hit_des";
    public static final String PAY_PROTOCOL_ON = "pay_protocol_on";
    public static final String PAY_PROTOCOL_TITLE = "pay_protocol_title";
    public static final String PAY_PROTOCOL_URL = "pay_protocol_url";
    public static final String PRIVILEGE_TAG_ON = "privilege_tag_on";
    public static final String PRIVILEGE_TAG_TITLE = "privilege_tag_title";

    public static final String BUY_PAGE_KEEP_USER_HIT_ON = "buy_page_keep_user_hit_on";
    public static final String BUY_PAGE_KEEP_USER_HIT_TITLE = "buy_page_keep_user_hit_title";
    public static final String BUY_PAGE_KEEP_USER_HIT_DES = "buy_page_keep_user_hit_des";
    public static final String ACCOUNT_PASSWORD_LOGIN_ON = "account_password_login_on";
    public static final String FREE_EXPORT_ON = "free_export_on";

    /**
     * The stored key string is toltal_export_max_num, so readers must use this constant rather
     * than retyping the key.
     */
    public static final String TOTAL_EXPORT_MAX_NUM = "toltal_export_max_num";

    /**
     * The server entry under this key is JSON that setAttachmentParam splits into the APPEAL_,
     * REFOUND_, BUY_, PAY_PROTOCOL_, PRIVILEGE_TAG_, keep-user, account-login and personal-ad keys
     * below.
     */
    public static final String ATTACHMENT_PARAM = "attachment_param";
    /**
     * Holds the int from getPraiseCloseValue; setCommonList1 writes 1 when the server list lacks
     * it.
     */
    public static final String PRAISE_CLOSE = "praise_close";

    public static final String PERSONAL_AD_ON = "personal_ad_on";
    public static final String PERSONAL_AD_STATUS = "personal_ad_status";

    public static final String UPLOAD_USER_ACTION_TIME = "upload_user_action_time";

    public static final String PERSONAL_AD_TITLE = "personal_ad_title";

    public static final String UPLOAD_USER_ACTION_LOG_STATUS = "user_action_log_status";
    public static final String AUDIT_EDIT_TYPE = "audit_edit_type";

    /**
     * setCommonList1 writes the String "1,2" here when the server list has no show_pay_channel
     * entry.
     */
    public static final String SHOW_PAY_CHANNEL = "show_pay_channel";

    public static final String NOT_VIP_CAN_DELETE_COUNT = "unvip_can_delete_count";
    /**
     * Written from the server key tmp_unlogin_can_num: 0 when empty, the parsed number when
     * numeric, 20 when the text does not parse.
     */
    public static final String UNLOGIN_DEF_CAN_NUM = "unlogin_def_can_num";
    public static final String RECOVER_NICE_HINT = "recover_nice_hint";
    public static final String PAID_FN_LIST = "paid_fn_list";

    /**
     * The four ENGINEER_ constants double as field names inside the engineer_service_json object,
     * which is why their strings are short.
     */
    public static final String ENGINEER_SERVICE_URL = "service_url";
    public static final String ENGINEER_DISK_URL = "disk_url";
    public static final String ENGINEER_SERVICE_STATUS = "service_status";
    public static final String ENGINEER_DISK_STATUS = "disk_rec_status";
    /**
     * Its server value is a JSON object rather than a scalar; the list parsers copy fields out of
     * it and do not store this key itself.
     */
    public static final String ENGINEER_SERVICE_JSON = "engineer_service_json";
    public static final String AD_JUMP_PAGE_NUM = "AD_jump_page_num";
    public static final String IS_Show_AD_FREE_REORECOVER = "is_show_ad_free_reorecover";

    public static final String SHOW_PRAISE_DIALOG = "show_praise_dialog";

    public static final String PAY_STATUS = "pay_status";
    /**
     * Its value is a JSON array handed to setServiceParms, which fills the ORDER_SERVICE_ and
     * MID_SERVICE_ keys.
     */
    public static final String SERVICE_JSON = "service_json";
    public static final String ORDER_SERVICE_ON = "order_service_on";
    public static final String ORDER_SERVICE_URL = "order_service_url";
    public static final String ORDER_SERVICE_TITLE = "order_service_title";

    public static final String MID_SERVICE_ON = "mid_service_on";
    public static final String MID_SERVICE_URL = "mid_service_url";
    public static final String MID_SERVICE_TITLE = "mid_service_title";

    /**
     * Turns off the six attachment switches; titles, URLs, BUY_PAGE_KEEP_USER_HIT_ON,
     * ACCOUNT_PASSWORD_LOGIN_ON and the personal-ad keys keep whatever was stored before.
     */
    public static void defAttachmentParam() {
        set(APPEAL_ON, false);
        set(REFOUND_ON, false);
        set(BUY_PAGE_HIT_ON, false);
        set(BUY_HIT_ON, false);
        set(PAY_PROTOCOL_ON, false);
        set(PRIVILEGE_TAG_ON, false);
    }


    /**
     * Writes one value whose stored type follows the runtime class of object: set(K, 5) stores an
     * int, set(K, 5L) a long, set(K, "5") a String.
     */
    public static void set(String key, Object object) {
        SharedPreferences sharedPreferences = app.base.AppUtils.getApplication()
                .getSharedPreferences(XML_COMMON_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Only Boolean, Integer, Float, Long and String are handled; a Double, any other type or
        // null matches no branch, so nothing is put for the key.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after set already sees the new value.
        editor.apply();
    }


    /**
     * The class of defaultObject picks the getter, so a caller must pass a default of the same
     * type the key was stored with; SharedPreferences getters throw ClassCastException when the
     * stored type differs.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sharedPreferences = app.base.AppUtils.getApplication()
                .getSharedPreferences(XML_COMMON_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof String) {
            return sharedPreferences.getString(key, (String) defaultObject);
        }

        // Reached when defaultObject is null or of an unsupported type; callers that cast the
        // result must handle null.
        return null;
    }

    public static void clearLocalData() {
    }

    // Entries are "channel:key" separated by ';'; returns 0 only when the channel is listed without this app's key
    public static int getCheckModeValue(String configValue) {
        // An empty or null config leaves check mode at 1, the same value setCommonList1 writes
        // when the key is absent.
        if (TextUtils.isEmpty(configValue)) {
            return 1;
        }
        // Builds this install's full entry, channel plus ':' plus the encoded package name, for
        // whole-entry comparison below; channelTmp is the bare channel used to detect whether the
        // channel is listed at all.
        String channelPackageKey = HttpDataChannelUtil.getChannel(app.base.AppUtils.getApplication()) +
                ":" + AppUtils.encodePackageName(app.base.AppUtils.getApplication()
                .getPackageName());
        String channelTmp = HttpDataChannelUtil.getChannel(app.base.AppUtils.getApplication());
        boolean channelFound = false;
        String[] arr = configValue.split(";");
        for (int i = 0; i < arr.length; i++) {
            String entry = arr[i];
            // An entry without ':' still yields its whole text as channelMode[0], so a bare
            // channel name counts as listing the channel.
            String[] channelMode = entry.split(":");
            if (channelMode[0].equals(channelTmp)) {
                channelFound = true;
            }
            // An exact match returns at once; with config "c1:X;c1:K" and this app's entry "c1:K",
            // the first entry sets channelFound and the second returns 1.
            if (entry.equals(channelPackageKey)) {
                return 1;
            }
        }
        // Example: config "c1:X", channel c1, own entry "c1:K" gives channelFound true and no
        // exact match, so 0; with channel c2 nothing matches and the result is 1.
        if (!channelFound) {
            return 1;
        } else {
            return 0;
        }


    }

    /**
     * Returns 1 when the config is empty or when one of its ';'-separated entries equals the
     * current channel exactly, and 0 otherwise; "c1;c2" with channel c2 gives 1, with channel c3
     * gives 0.
     */
    public static int getPraiseCloseValue(String configValue) {
        if (TextUtils.isEmpty(configValue)) {
            return 1;
        }
        String channelTmp = HttpDataChannelUtil.getChannel(app.base.AppUtils.getApplication());
        String[] arr = configValue.split(";");
        for (int i = 0; i < arr.length; i++) {
            String entry = arr[i];
            if (entry.equals(channelTmp)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Applies only keys present in the list and writes no defaults for the rest, except the three
     * scanner-view and account keys reset after the loop; setCommonList1 is the variant that
     * defaults many more keys.
     */
    public static void setCommonList(List<CommonListBean> list) {
        if (list == null) {  //空指针
            return;
        }

        // Returning here on an empty list means even the three post-loop defaults are not written,
        // unlike setCommonList1, which still writes its defaults for an empty list.
        if (ListUtils.isNullOrEmpty(list)) {
            return;
        }
        // These flags record whether a key appeared so the post-loop block can overwrite the
        // stored value of any missing key instead of leaving the one from an earlier config.
        boolean nwdnAccountisSet = false;
        boolean newViewSet = false;
        boolean nwdnapiSet = false;
        for (int i = 0; i < list.size(); i++) {
            CommonListBean commonListBean = list.get(i);
            // Keys are compared with equals in a fixed order, and the first matching branch wins;
            // an entry whose key matches no branch is skipped, and a null config_key throws
            // NullPointerException.
            if (commonListBean.getConfig_key().equals(CHECK_MODE)) {
                set(CHECK_MODE, getCheckModeValue(commonListBean.getConfig_value()));
            } else if (commonListBean.getConfig_key().equals(PRAISE_CLOSE)) {
                set(PRAISE_CLOSE, getPraiseCloseValue(commonListBean.getConfig_value()));
            } else if (commonListBean.getConfig_key().equals("share_content")) {
                set(SHARE_DES, commonListBean.getConfig_value());
            } else if (commonListBean.getConfig_key().equals("share_url")) {
                set(SHARE_URL, commonListBean.getConfig_value());
            } else if (commonListBean.getConfig_key().equals("share_title")) {
                set(SHARE_TITLE, commonListBean.getConfig_value());
            } else if (commonListBean.getConfig_key().equals("is_crazy_ad")) {
                set(IS_CRAZY_AD, commonListBean.getConfig_value());
            } else if (commonListBean.getConfig_key().equals("is_close_tab")) {
                set(IS_CLOSE_TAB, Integer.valueOf(commonListBean.getConfig_value()));
            } else if (commonListBean.getConfig_key().equals("tx_yzf_url")) {
                set(SERVICE_URL, commonListBean.getConfig_value());
            } else if (commonListBean.getConfig_key().equals(IS_OLD_SCANNER_VIEW)) {
                set(IS_OLD_SCANNER_VIEW, commonListBean.getConfig_value());
                newViewSet = true;
            } else if (commonListBean.getConfig_key().equals(NWDN_ACCOUNT)) {
                set(NWDN_ACCOUNT, commonListBean.getConfig_value());
                nwdnAccountisSet = true;
            } else if (commonListBean.getConfig_key().equals(USE_NWDNAPI_JSON)) {
                set(USE_NWDNAPI_JSON, commonListBean.getConfig_value());
                nwdnapiSet = true;
            } else if (commonListBean.getConfig_key().equals(PAGE_SHOW_JSON)) {
                set(PAGE_SHOW_JSON, commonListBean.getConfig_value());
            } else if (commonListBean.getConfig_key().equals("vip_cutdown")) {
                set(TIME_INTERVAL, commonListBean.getConfig_value());
            } else if (commonListBean.getConfig_key().equals("tmp_unlogin_can_num")) {
                // Three outcomes: empty or null text stores 0, "15" stores 15, and "abc" stores 20
                // from the catch.
                String defVal = commonListBean.getConfig_value();
                int defNum = 0;
                if (!TextUtils.isEmpty(defVal)) {
                    try {
                        defNum = Integer.parseInt(defVal);
                    } catch (Exception ignored) {
                        defNum = 20;
                    }
                }
                set(UNLOGIN_DEF_CAN_NUM, defNum);
            } else if (commonListBean.getConfig_key().equals("recover_nice_hint")) {
                set(RECOVER_NICE_HINT, commonListBean.getConfig_value());
            } else if (commonListBean.getConfig_key().equals(PAY_STATUS)) {
                set(PAY_STATUS, commonListBean.getConfig_value());
            } else if (commonListBean.getConfig_key().equals(ENGINEER_SERVICE_JSON)) { // 工程师服务写在commonList 需要解析数据
                // Fields are written one by one, so if a later getString throws JSONException for
                // a missing key, the values set before it stay stored and the rest are skipped.
                try {
                    String jsonString = commonListBean.getConfig_value();
                    JSONObject jsonObject = new JSONObject(jsonString);
                    set(ENGINEER_SERVICE_STATUS, jsonObject.getString(ENGINEER_SERVICE_STATUS));
                    set(ENGINEER_SERVICE_URL, jsonObject.getString(ENGINEER_SERVICE_URL));
                    // Only the exact text "0" means false; "1", "yes" or "" all store true.
                    boolean isHave = jsonObject.getString("is_have_subscribe_order").equals("0") ? false : true;
                    set(IS_HAVE_SUBSCRIBE_ORDER, isHave);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (commonListBean.getConfig_key().equals(FREE_USE_JSON)) {
                try {
                    String jsonString = commonListBean.getConfig_value();

                    // Skipping empty text avoids handing Gson an empty string; malformed JSON is
                    // caught below and changes nothing.
                    if (!TextUtils.isEmpty(jsonString)) {
                        Gson gson = new Gson();
                        List<FreeNumBean> freeNumBeans = gson.fromJson(jsonString, new TypeToken<ArrayList<FreeNumBean>>() {
                        }.getType());
                        // Each entry whose channel equals the current one overwrites FREE_USE_NUM,
                        // so with duplicates the last matching entry wins; no match leaves the
                        // earlier value.
                        for (FreeNumBean freeNum : freeNumBeans) {
                            if (HttpDataChannelUtil.getChannel(app.base.AppUtils.getApplication()).equals(freeNum.getChannel())) {
                                set(FREE_USE_NUM, freeNum.getFree_num());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (commonListBean.getConfig_key().equals(ATTACHMENT_PARAM)) {
                try {
                    setAttachmentParam(commonListBean.getConfig_value());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (commonListBean.getConfig_key().equals(UPLOAD_USER_ACTION_LOG_STATUS)) {
                set(UPLOAD_USER_ACTION_LOG_STATUS, commonListBean.getConfig_value());
            }
        }
        // Written after the loop so absent keys get these values: "1" for the scanner view here,
        // while setCommonList1 uses "2".
        if (!newViewSet) {
            set(IS_OLD_SCANNER_VIEW, "1");
        }

        if (!nwdnAccountisSet) {
            set(NWDN_ACCOUNT, "");
        }

        if (!nwdnapiSet) {
            set(USE_NWDNAPI_JSON, "");
        }
    }


    /**
     * Unlike setCommonList, an empty list is processed: the loop does nothing and every post-loop
     * default is written, resetting those keys.
     */
    public static void setCommonList1(List<CommonListBean> list) {
        if (list == null) {  //空指针
            return;
        }

        // The outer catch means an exception from one entry stops the loop and skips all post-loop
        // defaults, leaving a partly applied config.
        try {
            boolean nwdnAccountisSet = false;
            boolean newViewSet = false;
            boolean nwdnapiSet = false;
            boolean crazyAdSet = false;
            boolean payChannelSet = false;
            boolean praiseCloseSet = false;
            boolean checkModeSet = false;
            boolean shareDesSet = false;
            boolean shareUrlSet = false;
            boolean shareTitleSet = false;
            boolean txYzfUrlSet = false;
            boolean launchTabSet = false;
            boolean attachmentSet = false;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    CommonListBean commonListBean = list.get(i);
                    if (commonListBean.getConfig_key().equals(CHECK_MODE)) {
                        set(CHECK_MODE, getCheckModeValue(commonListBean.getConfig_value()));
                        checkModeSet = true;
                    } else if (commonListBean.getConfig_key().equals(SHOW_PAY_CHANNEL)) {
                        set(SHOW_PAY_CHANNEL, commonListBean.getConfig_value());
                        payChannelSet = true;
                    } else if (commonListBean.getConfig_key().equals(PRAISE_CLOSE)) {
                        set(PRAISE_CLOSE, getPraiseCloseValue(commonListBean.getConfig_value()));
                        praiseCloseSet = true;
                    } else if (commonListBean.getConfig_key().equals("share_content")) {
                        set(SHARE_DES, commonListBean.getConfig_value());
                        shareDesSet = true;
                    } else if (commonListBean.getConfig_key().equals("share_url")) {
                        set(SHARE_URL, commonListBean.getConfig_value());
                        shareUrlSet = true;
                    } else if (commonListBean.getConfig_key().equals("share_title")) {
                        set(SHARE_TITLE, commonListBean.getConfig_value());
                        shareTitleSet = true;
                    } else if (commonListBean.getConfig_key().equals("is_crazy_ad")) {
                        set(IS_CRAZY_AD, commonListBean.getConfig_value());
                        crazyAdSet = true;
                    } else if (commonListBean.getConfig_key().equals("is_close_tab")) {
                        // A non-numeric is_close_tab falls back to 1, matching the default noted
                        // on IS_CLOSE_TAB.
                        try {
                            set(IS_CLOSE_TAB, Integer.valueOf(commonListBean.getConfig_value()));
                        } catch (Exception e) {
                            set(IS_CLOSE_TAB, 1);
                        }
                    } else if (commonListBean.getConfig_key().equals("tx_yzf_url")) {
                        set(SERVICE_URL, commonListBean.getConfig_value());
                        txYzfUrlSet = true;
                    } else if (commonListBean.getConfig_key().equals(IS_OLD_SCANNER_VIEW)) {
                        set(IS_OLD_SCANNER_VIEW, commonListBean.getConfig_value());
                        newViewSet = true;
                    } else if (commonListBean.getConfig_key().equals(NWDN_ACCOUNT)) {
                        set(NWDN_ACCOUNT, commonListBean.getConfig_value());
                        nwdnAccountisSet = true;
                    } else if (commonListBean.getConfig_key().equals(USE_NWDNAPI_JSON)) {
                        set(USE_NWDNAPI_JSON, commonListBean.getConfig_value());
                        nwdnapiSet = true;
                    } else if (commonListBean.getConfig_key().equals(PAGE_SHOW_JSON)) {
                        set(PAGE_SHOW_JSON, commonListBean.getConfig_value());
                    } else if (commonListBean.getConfig_key().equals("vip_cutdown")) {
                        set(TIME_INTERVAL, commonListBean.getConfig_value());
                    } else if (commonListBean.getConfig_key().equals("launch_show_tab_json")) {
                        // The raw launch_show_tab_json value is reduced by
                        // SimplifyUtil.getLaunchTab and only that result is stored; when the key
                        // is missing, "1" is stored after the loop.
                        String getLaunchtab = SimplifyUtil.getLaunchTab(commonListBean.getConfig_value());
                        set(LAUNCH_SHOW_TAB, getLaunchtab);
                        launchTabSet = true;
                    } else if (commonListBean.getConfig_key().equals("tmp_unlogin_can_num")) {
                        // Same rule as in setCommonList: empty gives 0, unparsable text gives 20.
                        String defVal = commonListBean.getConfig_value();
                        int defNum = 0;
                        if (!TextUtils.isEmpty(defVal)) {
                            try {
                                defNum = Integer.parseInt(defVal);
                            } catch (Exception ignored) {
                                defNum = 20;
                            }
                        }
                        set(UNLOGIN_DEF_CAN_NUM, defNum);
                    } else if (commonListBean.getConfig_key().equals("recover_nice_hint")) {
                        set(RECOVER_NICE_HINT, commonListBean.getConfig_value());
                    } else if (commonListBean.getConfig_key().equals(PAY_STATUS)) {
                        set(PAY_STATUS, commonListBean.getConfig_value());
                    } else if (commonListBean.getConfig_key().equals(ENGINEER_SERVICE_JSON)) { // 工程师服务写在commonList 需要解析数据
                        // This variant also copies the disk_rec_status and disk_url fields; a
                        // missing field raises an exception that the inner catch swallows after
                        // the earlier fields were stored.
                        try {
                            String jsonString = commonListBean.getConfig_value();
                            JSONObject jsonObject = new JSONObject(jsonString);
                            set(ENGINEER_SERVICE_STATUS, jsonObject.getString(ENGINEER_SERVICE_STATUS));
                            set(ENGINEER_SERVICE_URL, jsonObject.getString(ENGINEER_SERVICE_URL));
                            set(ENGINEER_DISK_STATUS, jsonObject.getString(ENGINEER_DISK_STATUS));
                            set(ENGINEER_DISK_URL, jsonObject.getString(ENGINEER_DISK_URL));
                            boolean isHave = jsonObject.getString("is_have_subscribe_order").equals("0") ? false : true;
                            set(IS_HAVE_SUBSCRIBE_ORDER, isHave);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (commonListBean.getConfig_key().equals(FREE_USE_JSON)) {
                        try {
                            String jsonString = commonListBean.getConfig_value();
                            if (!TextUtils.isEmpty(jsonString)) {
                                Gson gson = new Gson();
                                List<FreeNumBean> freeNumBeans = gson.fromJson(jsonString, new TypeToken<ArrayList<FreeNumBean>>() {
                                }.getType());
                                for (FreeNumBean freeNum : freeNumBeans) {
                                    String channel = HttpDataChannelUtil.getChannel(
                                            app.base.AppUtils.getApplication());
                                    if (channel.equals(freeNum.getChannel())) {
                                        set(FREE_USE_NUM, freeNum.getFree_num());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (commonListBean.getConfig_key().equals(ATTACHMENT_PARAM)) {
                        try {
                            setAttachmentParam(commonListBean.getConfig_value());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Marked as set even when parsing failed, because setAttachmentParam
                        // already resets the switches on bad JSON, so the post-loop
                        // defAttachmentParam is not needed.
                        attachmentSet = true;
                    } else if (commonListBean.getConfig_key().equals(SCAN_FREE_USE_JSON)) {
                        // The parsed object is not stored; subscribers of ScanFreeNumInitEvent
                        // receive it through EventBus, and a parse error posts nothing.
                        try {
                            String scanFreeJson = commonListBean.getConfig_value();
                            Gson gson = new Gson();
                            ScanFreeUseNumBean scanFreeUseNumBean = gson.fromJson(scanFreeJson, ScanFreeUseNumBean.class);
                            EventBus.getInstance().post(new ScanFreeNumInitEvent(scanFreeUseNumBean));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (commonListBean.getConfig_key().equals(UPLOAD_USER_ACTION_LOG_STATUS)) {
                        set(UPLOAD_USER_ACTION_LOG_STATUS, commonListBean.getConfig_value());
                    }else if(commonListBean.getConfig_key().equals(SERVICE_JSON)){
                        // setServiceParms catches its own failures and writes defaults, so this
                        // catch only guards against anything that escapes it.
                        try {
                            setServiceParms(commonListBean.getConfig_value());
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            // Each block resets a key that was absent from the list; the stored defaults are "2"
            // for the scanner view and crazy ad, int 1 for praise close and check mode, "1,2" for
            // pay channels, "" for texts and URLs, and "1" for the launch tab.
            if (!newViewSet) {
                set(IS_OLD_SCANNER_VIEW, "2");
            }

            if (!nwdnAccountisSet) {
                set(NWDN_ACCOUNT, "");
            }

            if (!crazyAdSet) {
                set(IS_CRAZY_AD, "2");
            }

            if (!praiseCloseSet) {//praise_close 好评
                set(PRAISE_CLOSE, 1);
            }

            if (!checkModeSet) {//check_mode  审核
                set(CHECK_MODE, 1);
            }

            if (!payChannelSet) {//show_pay_channel
                set(SHOW_PAY_CHANNEL, "1,2");
            }

            if (!shareDesSet) {// share_des
                set(SHARE_DES, "");
            }

            if (!shareTitleSet) {//share_title
                set(SHARE_TITLE, "");
            }

            if (!shareUrlSet) {//share_url
                set(SHARE_URL, "");
            }

            if (!txYzfUrlSet) {//txYzf_url
                set(SERVICE_URL, "");
            }

            if (!nwdnapiSet) {//nwdnapi_set
                set(USE_NWDNAPI_JSON, "");
            }
            if (!launchTabSet) {//launchTabSet
                set(LAUNCH_SHOW_TAB, "1");
            }
            // Runs only when attachment_param was absent, turning off the six switches that
            // defAttachmentParam covers.
            if (!attachmentSet) {//attachmentSet
                defAttachmentParam();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * Reads the entries at positions 1 and 2 of the service array, for the order service and the
     * mid service; the entry at position 0 is not read.
     */
    public static void setServiceParms(String data) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ServiceConfigBean>>() {
            }.getType();
            List<ServiceConfigBean> list = gson.fromJson(data, type);
            set(ORDER_SERVICE_ON, list.get(1).getSwitchX().equals("on") ? true : false);
            set(ORDER_SERVICE_TITLE, list.get(1).getEntrance_text());
            set(ORDER_SERVICE_URL, list.get(1).getService_url());
            set(MID_SERVICE_ON, list.get(2).getSwitchX().equals("on") ? true : false);
            set(MID_SERVICE_TITLE, list.get(2).getEntrance_text());
            set(MID_SERVICE_URL, list.get(2).getService_url());
        } catch (Exception ignored) {
            // Reached when the JSON does not parse, the array has fewer than three entries or a
            // switch field is null; only the two _ON flags are turned off, and stored titles and
            // URLs keep their earlier values.
            setDefaultServiceParams();
        }
    }

    public static void setDefaultServiceParams() {
        set(ORDER_SERVICE_ON, false);
        set(MID_SERVICE_ON, false);
    }

    /**
     * Empty text, a parse failure or a null result each call defAttachmentParam; a parsed bean
     * missing one of its sub-objects throws NullPointerException to the caller after the earlier
     * keys were already written.
     */
    public static void setAttachmentParam(String attachmentJson) {
        if (!TextUtils.isEmpty(attachmentJson)) {
            AttachmentBean att = null;
            try {
                att = JsonUtil.fromJson(attachmentJson, AttachmentBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                defAttachmentParam();
            }
            if (att != null) {
                set(APPEAL_ON, isOn(att.getAppeal().getEffect_channel(), att.getAppeal().getEffect_time(), att.getAppeal().getEffect_version()));
                set(APPEAL_URL, att.getAppeal().getUrl());
                set(APPEAL_TITLE, att.getAppeal().getHit_title());
                set(REFOUND_ON, isOn(att.getRefund().getEffect_channel(), att.getRefund().getEffect_time(), att.getRefund().getEffect_version()));
                set(REFOUND_URL, att.getRefund().getUrl());
                set(REFOUND_TITLE, att.getRefund().getHit_title());
                set(BUY_PAGE_HIT_ON, isOn(att.getBuy_page_hit().getEffect_channel(), att.getBuy_page_hit().getEffect_time(), att.getBuy_page_hit().getEffect_version()));
                set(BUY_PAGE_HIT_TITLE, att.getBuy_page_hit().getHit_title());
                set(BUY_PAGE_HIT_DES, att.getBuy_page_hit().getHit_des());
                set(BUY_HIT_ON, isOn(att.getBuy_hit().getEffect_channel(), att.getBuy_hit().getEffect_time(), att.getBuy_hit().getEffect_version()));
                set(BUY_HIT_TITLE, att.getBuy_hit().getHit_title());
                set(BUY_HIT_DES, att.getBuy_hit().getHit_des());
                set(PAY_PROTOCOL_ON, isOn(att.getPay_protocol().getEffect_channel(), att.getPay_protocol().getEffect_time(), att.getPay_protocol().getEffect_version()));
                set(PAY_PROTOCOL_TITLE, att.getPay_protocol().getHit_title());
                set(PAY_PROTOCOL_URL, att.getPay_protocol().getUrl());
                set(PRIVILEGE_TAG_ON, isOn(att.getPrivilege_tag().getEffect_channel(), att.getPrivilege_tag().getEffect_time(), att.getPrivilege_tag().getEffect_version()));
                set(PRIVILEGE_TAG_TITLE, att.getPrivilege_tag().getHit_title());
                set(BUY_PAGE_KEEP_USER_HIT_ON, isOn(att.getBuy_page_keepuser().getEffect_channel(), att.getBuy_page_keepuser().getEffect_time(), att.getBuy_page_keepuser().getEffect_version()));
                set(BUY_PAGE_KEEP_USER_HIT_TITLE, att.getBuy_page_keepuser().getHit_title());
                set(BUY_PAGE_KEEP_USER_HIT_DES, att.getBuy_page_keepuser().getHit_des());
                set(ACCOUNT_PASSWORD_LOGIN_ON, isOnv1(att.getAccount_password_login().getEffect_channel(), att.getAccount_password_login().getEffect_time(), att.getAccount_password_login().getEffect_version()));
                set(PERSONAL_AD_TITLE, TextUtils.isEmpty(att.getPersonality_ad_recommend().getHit_title()) ? "推荐" : att.getPersonality_ad_recommend().getHit_title());
                set(PERSONAL_AD_STATUS, isOnv1(att.getPersonality_ad_recommend().getEffect_channel(), att.getPersonality_ad_recommend().getEffect_time(), att.getPersonality_ad_recommend().getEffect_version()) ? att.getPersonality_ad_recommend().getStatus() : 1);
            } else {
                defAttachmentParam();
            }
        } else {
            defAttachmentParam();
        }
    }

    /**
     * True when the channel list contains the current channel as a substring, the local hour is
     * inside the "start_end" window, and the version text contains the app's version name; null
     * arguments or non-numeric hours end in the catch and give false.
     */
    public static boolean isOn(String channel, String time, String version) {
        try {
            String[] timeArr = time.split("_");
            String channelID = HttpDataChannelUtil.getChannel(app.base.AppUtils.getApplication());
            // A time without exactly one '_' separator, such as "8" or "8_12_20", switches the
            // feature off.
            if (timeArr.length == 2) {
                int startTime = Integer.valueOf(timeArr[0]);
                int endTime = Integer.valueOf(timeArr[1]);
                Date date = new Date();
                int currentTime = date.getHours();
                String appVersion = AppUtils.getVersionName();
                // Window "8_20" is active from 8:00 through 19:59, because the end hour is
                // exclusive; "0_0" is never active, since no hour is both at least 0 and below 0.
                if (startTime <= endTime) {
                    return channel.contains(channelID) && currentTime >= startTime && currentTime < endTime && version.contains(appVersion);
                } else {
                    // A start after the end wraps past midnight: "22_6" is active for hours 22 and
                    // 23 and for hours 0 through 5.
                    return channel.contains(channelID) && (currentTime >= startTime || currentTime < endTime) && version.contains(appVersion);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same channel and hour-window test as isOn, but the version is a rule such as ">=2.1.0"
     * compared numerically with the app version; any parse failure returns false.
     */
    public static boolean isOnv1(String channel, String time, String version) {
        try {
            String[] timeArr = time.split("_");
            String channelID = HttpDataChannelUtil.getChannel(app.base.AppUtils.getApplication());
            // With a time of "8" the index 1 read throws, and the catch returns false, so both
            // hours must be present.
            int startTime = Integer.valueOf(timeArr[0]);
            int endTime = Integer.valueOf(timeArr[1]);
            Date date = new Date();
            int currentTime = date.getHours();
            String appVersion = AppUtils.getVersionName();
            boolean isVersion=false;
            // The comparison operator is read from the original version string, the number from the stripped one
            String versionNumber = version;
            versionNumber = versionNumber.replace(">", "");
            versionNumber = versionNumber.replace("<", "");
            versionNumber = versionNumber.replace("=", "");
            versionNumber = versionNumber.replace(".", "");
            // Dots and comparison signs are removed before parsing: ">=2.1.0" becomes 210, and an
            // app version "2.3.1" becomes 231.
            int tempVersion = Integer.valueOf(versionNumber);
            int replaceAppVersion = Integer.valueOf(appVersion.replace(".", ""));
            // Two-character operators are tested before '>' and '<', because ">=" also starts with
            // '>'; with 231 against 210, ">=" gives true and "<=" gives false.
            if(version.startsWith(">=")){
                isVersion=replaceAppVersion < tempVersion?false:true;
            }else if(version.startsWith("<=")){
                isVersion=replaceAppVersion > tempVersion?false:true;
            }else if(version.startsWith("=")){
                isVersion=replaceAppVersion == tempVersion?true:false;
            }else if(version.startsWith(">")){
                isVersion=replaceAppVersion <=tempVersion?false:true;
            }else if(version.startsWith("<")){
                isVersion=replaceAppVersion >= tempVersion?false:true;
            }else{
                isVersion=replaceAppVersion==tempVersion?true:false;
            }

            // Hour window handling matches isOn: end exclusive, and a start later than the end
            // wraps around midnight.
            if (startTime <= endTime) {
                return channel.contains(channelID) && currentTime >= startTime && currentTime < endTime && isVersion;
            } else {
                return channel.contains(channelID) && (currentTime >= startTime || currentTime < endTime) && isVersion;
            }
        } catch (Exception e) {
            // Unlike isOn, the exception is not printed, so malformed time or version rules switch
            // the feature off silently.
            return false;
        }
    }

}

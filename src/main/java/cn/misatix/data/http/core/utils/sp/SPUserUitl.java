/*
 * Stores the signed-in user's profile and membership flags in one private SharedPreferences file,
 * sp_about_user, under the key constants below. get and set are the only paths to that file: each
 * opens it through the application context and picks the typed getter or putter from the runtime
 * class of the value passed in. setData copies fields from a server response and derives IS_VIP
 * and IS_ALL_LIFT_VIP by comparing the expiry with HttpConstants.server_time. clearLocalData
 * writes logged-out defaults and then posts a LogoutEvent.
 */
package cn.misatix.data.http.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppUtils;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNumBean;
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.event.auth.LogoutEvent;

import app.base.manager.EventBus;

public class SPUserUitl {
    public static final String XML_USER_NAME = "sp_about_user";
    public static final String USER_ID = "user_id";
    public static final String IOCNURL = "iocn_url";
    public static final String NICKNAME = "nickname";
    public static final String TOKEN = "token";
    public static final String VIP_END_TIME = "vip_end_time";
    public static final String SVIP_END_TIME = "svip_end_time";
    public static final String IS_VIP = "is_vip";
    public static final String IS_ALL_LIFT_VIP = "is_all_lift_vip";
    public static final String IS_SVIP = "is_svip";
    public static final String IS_ALL_LIFT_SVIP = "is_all_lift_svip";
    public static final String IS_CLOSE_AD = "is_close_ad";
    public static final String MOBILE = "mobile";
    public static final String LOGIN_TYPE = "login_type";

    public static final String LAST_LOGIN_TYPE = "last_login_type";

    public static final String VIP_TRY = "vip_try";
    public static final String PAY_ORDER_SN = "pay_order_sn";
    public static final String TRY_FIVE_START = "try_five_start";
    public static final String TODAY_FREE_CAN_NUM = "today_free_can_num";
    public static final String TODAY_FREE_TOTAL_NUM = "today_free_total_num";

    /**
     * Placeholder written to USER_ID on logout, so USER_ID is reset to this value rather than
     * emptied.
     */
    public static final String DEF_USERID = "tmp";

    /**
     * MOBILE, LOGIN_TYPE, LAST_LOGIN_TYPE, VIP_TRY, TRY_FIVE_START and the two TODAY_FREE keys are
     * not reset here, so they survive a logout; IS_CLOSE_AD is set to 1 rather than 0.
     */
    public static void clearLocalData() {
        set(IOCNURL, "");
        set(NICKNAME, "");
        set(VIP_END_TIME, 0L);
        set(SVIP_END_TIME, 0L);
        set(IS_VIP, 0);
        set(IS_ALL_LIFT_VIP, 0);
        set(IS_SVIP, 0);
        set(IS_ALL_LIFT_SVIP, 0);
        set(IS_CLOSE_AD, 1);
        set(USER_ID, DEF_USERID);
        set(TOKEN, "");
        set(PAY_ORDER_SN, "");
        // 清除点击联系客服和反馈的本地记录
        SPCommonUtil.set("click_service_time", 0L);
        SPCommonUtil.set("click_feedback_time", 0L);
        // Posted after every write above has gone through apply, which updates the in-memory
        // preferences at once, so listeners that read this store see the logged-out values.
        EventBus.getInstance().post(new LogoutEvent());
    }

    /**
     * The default decides both the getter and the return type: pass 0L for a key stored as long
     * and 0 for one stored as int. A stored value of another type makes the typed getter throw
     * ClassCastException, and a null default or any other type returns null without reading.
     */
    public static Object get(String key, Object defObject) {
        SharedPreferences sharedPreferences = AppUtils.getApplication().getSharedPreferences(XML_USER_NAME, Context.MODE_PRIVATE);
        if (defObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defObject);
        } else if (defObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defObject);
        } else if (defObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defObject);
        } else if (defObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defObject);
        } else if (defObject instanceof String) {
            return sharedPreferences.getString(key, (String) defObject);
        }
        return null;
    }

    /**
     * A value of any other type, including null, writes nothing, yet apply still runs; apply
     * commits in memory at once and to disk in the background.
     */
    public static void set(String key, Object obj) {
        SharedPreferences sharedPreferences = AppUtils.getApplication().getSharedPreferences(XML_USER_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj instanceof String) {
            editor.putString(key, (String) obj);
        }
        editor.apply();
    }

    public static void setData(UserDetailBean userDetailBean) {
        set(IOCNURL, userDetailBean.getAvator());
        set(NICKNAME, userDetailBean.getNickname());
        set(VIP_END_TIME, userDetailBean.getVip_end_time());
        set(IS_CLOSE_AD, userDetailBean.getIs_close_ad());
        // Worked case: expiry 1000 and server time 900 give 100, so IS_VIP becomes 1; an expiry
        // equal to the server time gives 0 and still counts as VIP.
        long vipTime = userDetailBean.getVip_end_time() - HttpConstants.server_time;
        // When vipTime is negative only IS_VIP is cleared; IS_ALL_LIFT_VIP keeps whatever was
        // stored before.
        if (vipTime >= 0) {

            set(IS_VIP, 1);

            // Expiries at or above this fixed threshold mark the membership as lifetime.
            if (userDetailBean.getVip_end_time() >= 32503651200L) {
                set(IS_ALL_LIFT_VIP, 1);
            } else {
                set(IS_ALL_LIFT_VIP, 0);
            }
        } else {
            set(IS_VIP, 0);
        }
    }


    /**
     * Same VIP derivation as the UserDetailBean overload, but only the expiry is copied; avatar,
     * nickname and the ad flag are left as stored.
     */
    public static void setData(AddUserAppNumBean addUserAppNumBean) {
        set(VIP_END_TIME, addUserAppNumBean.getVip_end_time());
        long vipTime = addUserAppNumBean.getVip_end_time() - HttpConstants.server_time;
        if (vipTime >= 0) {
            set(IS_VIP, 1);
            if (addUserAppNumBean.getVip_end_time() >= 32503651200L) {
                set(IS_ALL_LIFT_VIP, 1);
            } else {
                set(IS_ALL_LIFT_VIP, 0);
            }
        } else {
            set(IS_VIP, 0);
        }
    }
}

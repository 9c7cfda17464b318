/*
 * Keeps the user's remaining counts for each type in the private "sp_user_account_num" preferences
 * file. setUserAccountNum writes each list entry under "type_" + type + "_num". get and set choose
 * the SharedPreferences accessor from the runtime type of the default or of the value.
 * TYPE_RECOVER_FREE_NUM has the same key shape, so a list entry whose type is "recover_free"
 * writes that same key.
 */
package cn.misatix.data.http.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import app.base.AppUtils;
import cn.misatix.data.http.core.bean.main.GetUserAccountNum;

/**
 * 用户各类剩余次数（"sp_user_account_num" 文件），键为 "type_" + 类型 + "_num"
 */
public class SPUserAccountNumUtil {
    public static final String XML_USER_ACCOUNT_NUM_NAME = "sp_user_account_num";
    public static final String TYPE_RECOVER_FREE_NUM = "type_recover_free_num";

    public static void setUserAccountNum(List<GetUserAccountNum> list) {
        // Each entry is a separate set call, with its own edit and apply. If two entries have the
        // same type, the later one wins. A null list throws NullPointerException.
        for (GetUserAccountNum accountNum : list) {
            set("type_" + accountNum.getType() + "_num", accountNum.getNum());
        }
    }

    /**
     * A null default, or one of a type not listed, returns null. Reading a key that was stored as
     * another type throws ClassCastException.
     */
    public static Object get(String key, Object defObject) {
        SharedPreferences sharedPreferences = AppUtils.getApplication().getSharedPreferences(XML_USER_ACCOUNT_NUM_NAME, Context.MODE_PRIVATE);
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

    public static void set(String key, Object obj) {
        SharedPreferences sharedPreferences = AppUtils.getApplication().getSharedPreferences(XML_USER_ACCOUNT_NUM_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null or unsupported value writes nothing, but the empty edit is still applied.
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
        // The new value is visible to get at once, and it reaches disk asynchronously.
        editor.apply();
    }
}

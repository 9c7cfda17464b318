/*
 * Gives typed get and set access to the app's private "sp_set_config" SharedPreferences file. The
 * runtime type of the default (in get) or of the value (in set) picks the SharedPreferences
 * accessor. Callers must therefore cast the returned Object to the type they passed in.
 */
package cn.misatix.data.http.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppUtils;

/**
 * 扫描设置（"sp_set_config" 文件）
 */
public class SPSetConfigUtil {
    public static final String XML_SET_CONFIG_NAME = "sp_set_config";

    public static Object get(String key, Object defObject) {
        SharedPreferences sharedPreferences = AppUtils.getApplication().getSharedPreferences(XML_SET_CONFIG_NAME, Context.MODE_PRIVATE);
        // A null default, or one of a type not listed, returns null without reading. A key that
        // was stored with a different type makes SharedPreferences throw ClassCastException.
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
        SharedPreferences sharedPreferences = AppUtils.getApplication().getSharedPreferences(XML_SET_CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null or unsupported value puts nothing, but apply still runs and commits an empty
        // edit.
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
        // apply updates the in-memory values at once, so a following get sees the new value. The
        // write to disk happens later and in the background.
        editor.apply();
    }
}

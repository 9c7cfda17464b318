/*
 * Keeps scan-path settings in the private SharedPreferences file named by prefsName, with Gson
 * turning path lists and ScanFilePathBean to and from JSON. extractChildPaths rewrites a bean's
 * scan_wx and scan_qq image path lists and stores the suffixes that follow the wildcard. The two
 * child-path getters read those stored lists back, so they have data only after extractChildPaths
 * has run. getPref and putPref choose the typed SharedPreferences call from the runtime type of
 * the value they are given.
 */
package app.picker.filter;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppUtils;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ScanPathStore {

    public static final String prefsName = "sp_scan_file_path_name";
    public static final String filePathDataKey = "scan_file_path_data";
    public static final String wxChildPathKey = "scan_wx_child_path";
    public static final String qqChildPathKey = "scan_qq_child_path";

    /**
     * Returns null when nothing has been stored, because Gson maps the empty default string to
     * null.
     */
    public static List<String> getWxChildPaths() {
        String json = (String) getPref(wxChildPathKey, "");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    /**
     * 把带通配符 "/*\/" 的微信、QQ 路径拆出子路径另存，并以应用数据根目录替换。
     */
    public static void extractChildPaths(ScanFilePathBean bean) {
        // Matches are collected in separate lists and removed only after both loops. Removing from
        // a list while a for-each runs over it would throw ConcurrentModificationException.
        List<String> wxPaths = bean.getImg().getScan_wx();
        List<String> qqPaths = bean.getImg().getScan_qq();
        List<String> wxChildren = new ArrayList<>();
        List<String> qqChildren = new ArrayList<>();
        List<String> wxRemove = new ArrayList<>();
        List<String> qqRemove = new ArrayList<>();

        for (String wxPath : wxPaths) {
            if (wxPath.contains("com.tencent.mm") && wxPath.contains("/*/")) {
                String child = wxPath.substring(wxPath.indexOf("/*/") + 2);
                wxChildren.add(child);
                wxRemove.add(wxPath);
            }
        }
        for (String qqPath : qqPaths) {
            if (qqPath.contains("com.tencent.mobileqq") && qqPath.contains("/*/")) {
                String child = qqPath.substring(qqPath.indexOf("/*/") + 2);
                qqChildren.add(child);
                qqRemove.add(qqPath);
            }
        }
        // Both lists are written even when empty, as "[]", replacing whatever an earlier call
        // stored.
        putPref(wxChildPathKey, new Gson().toJson(wxChildren));
        putPref(qqChildPathKey, new Gson().toJson(qqChildren));
        bean.getImg().getScan_wx().removeAll(wxRemove);
        // The data root is appended on every call, whether or not any path matched. It stands in
        // for the wildcard entries just removed.
        bean.getImg().getScan_wx().add("/storage/emulated/0/Android/data/com.tencent.mm");
        bean.getImg().getScan_qq().removeAll(qqRemove);
        bean.getImg().getScan_qq().add("/storage/emulated/0/Android/data/com.tencent.mobileqq");
    }

    public static List<String> getQqChildPaths() {
        String json = (String) getPref(qqChildPathKey, "");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public static ScanFilePathBean getScanFilePathBean() {
        String json = (String) getPref(filePathDataKey, "");
        Gson gson = new Gson();
        return gson.fromJson(json, ScanFilePathBean.class);
    }

    /**
     * Returns null when defaultValue is null or is not one of these five types. A key stored under
     * a different type makes the matching SharedPreferences getter throw ClassCastException.
     */
    public static Object getPref(String key, Object defaultValue) {
        SharedPreferences prefs = AppUtils.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) return prefs.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return prefs.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Float) return prefs.getFloat(key, (Float) defaultValue);
        if (defaultValue instanceof Long) return prefs.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof String) return prefs.getString(key, (String) defaultValue);
        return null;
    }

    public static void putPref(String key, Object value) {
        SharedPreferences prefs = AppUtils.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof String) editor.putString(key, (String) value);
        // A value of any other type reaches here with nothing put, so apply() commits no change.
        // apply() updates the in-memory values at once and saves to disk in the background.
        editor.apply();
    }
}

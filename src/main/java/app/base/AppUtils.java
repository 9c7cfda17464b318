/*
 * Keeps one process-wide Application in a static field and hands it to the utilcode Utils library.
 * The init overloads fill or replace that field. When given null, they fall back to the current
 * Application read through the hidden ActivityThread API, and getApplication does the same lazily
 * on first use. When no Application exists yet, the reflective lookup throws NullPointerException,
 * so these calls only work once the process has one.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.InvocationTargetException;

public class AppUtils {

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // A null context has no application context to ask for, so the reflected Application is
        // used instead.
        if (context == null) {
            init(getApplicationByReflection());
            return;
        }
        init((Application) (context.getApplicationContext()));
    }

    /**
     * All members are static; the constructor throws so no instance can be made.
     */
    public AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取 Application
     *
     * @return Application
     */
    public static Application getApplication() {
        if (application != null) return application;
        Application app = getApplicationByReflection();
        init(app);
        return app;
    }

    public static void init(Application app) {
        if (application == null) {
            if (app == null) {
                application = getApplicationByReflection();
            } else {
                application = app;
            }
        } else {
            // A stored Application is replaced only by a non-null one of a different class;
            // another instance of the same class leaves the first in place.
            if (app != null && app.getClass() != application.getClass()) {
                application = app;
            }
        }
        // Runs on every init call with the argument as passed, which may differ from the stored
        // field.
        initUtilsLibrary(app);
    }

    public static void initUtilsLibrary(Application app) {
        Utils.init(app);
    }

    public static Application getApplicationByReflection() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);

            Object app = activityThread.getMethod("getApplication").invoke(thread);

            // This null exception is caught and printed by the last catch below, so every failure
            // path ends in the throw at the bottom.
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }
}

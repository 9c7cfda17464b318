/*
 * Keeps one process-wide Application in a static field and initializes the utilcode library
 * whenever one is set. The Application comes from a given Context or, failing that, reflectively
 * from ActivityThread. getApp() fills the field lazily, so calling initFromContext first is
 * optional.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.InvocationTargetException;

/**
 * <pre>
 *     desc   : 简化对Application 的使用
 * </pre>
 */
public class AppUtils {
    /**
     * Always throws, so the class is used only through its static members.
     */
    public AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    @SuppressLint("StaticFieldLeak")
    public static Application application = null;

    /**
     * 在 Application 初始化的时候把 context 维护好
     */
    public static void initFromContext(Context context) {
        if (context == null) {
            setApplication(findApplication());
        } else {
            // Stores the application context rather than the passed Context, so keeping it in a
            // static field does not hold an Activity.
            setApplication((Application) context.getApplicationContext());
        }
    }
    /**
     * 获取当前 app 实例
     */
    public static Application getApp() {
        if (application != null) return application;
        Application app = findApplication();
        setApplication(app);
        return app;
    }

    /**
     * 保存 Application（类型变化时替换），并初始化依赖库
     */
    public static void setApplication(Application app) {
        // An empty field takes app, or a reflected Application when app is null. A filled field is
        // replaced only by a non-null app of a different class, so a repeat call with the same
        // class keeps the first instance.
        if (application == null) {
            if (app == null) {
                application = findApplication();
            } else {
                application = app;
            }
        } else {
            if (app != null && app.getClass() != application.getClass()) {
                application = app;
            }
        }
        initLibraries(app);

    }

    public static void initLibraries(Application application) {
        Utils.init(application);
    }

    public static Application findApplication() {
        // 失败的情况 直接抛出异常
        try {
            Class<?> currentActivityThread = Class.forName("android.app.ActivityThread");
            // currentActivityThread() is static, hence invoke(null); getApplication() is then
            // called on the returned object.
            Object activityThread = currentActivityThread.getMethod("currentActivityThread").invoke(null);
            Object app = currentActivityThread.getMethod("getApplication").invoke(activityThread);
            if (app == null) throw new NullPointerException("u should init first");
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught reflection errors was printed. The null-app check
        // above throws directly, because NullPointerException is not among the caught types.
        throw new NullPointerException("u should init first");
    }
}

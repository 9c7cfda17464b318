/*
 * Holds one process-wide Application in a static field and builds the scan component and
 * ScanManager from it. When no Application is given, it is fetched by reflection from the
 * framework's current ActivityThread. Each init call, and a first getApplication call, makes a new
 * ScanComponent and calls ScanManager.createInstance and init again.
 */
package app.recover.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.imagescan.ScanManager;

import app.recover.core.component.ScanComponent;

import java.lang.reflect.InvocationTargetException;

/**
 * 应用
 *
 */
public class AppHolder {

    /**
     * Throws on construction, so the class is used only through its static members.
     */
    public AppHolder() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化应用程序
     *
     * @param context 上下文
     */
    public static void init(final Context context) {
        // Both branches end in init(Application); a null context is replaced by the reflective
        // lookup.
        if (context == null) {
            init(getApplicationByReflection());
        } else {
            init((Application) context.getApplicationContext());
        }
    }

    public static Application getApplicationByReflection() {
        try {
            // Reads the Application through the non-public ActivityThread class. It never returns
            // null: a null result, or any reflection failure after its stack trace is printed,
            // ends in NullPointerException.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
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
        }
        throw new NullPointerException("u should init first");
    }

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    public static Application getApplication() {
        // Returns the cached value when set; otherwise looks it up by reflection and stores it
        // through init, which also builds the component.
        if (application != null) return application;
        Application app = getApplicationByReflection();
        init(app);
        return app;
    }

    public static void init(final Application app) {
        if (application == null) {
            if (app == null) {
                application = getApplicationByReflection();
            } else {
                application = app;
            }
        } else {
            // A stored Application is replaced only by a non-null one of a different class;
            // passing the same object, or another instance of the same class, keeps the stored
            // one.
            if (app != null && app.getClass() != application.getClass()) {
                application = app;
            }
        }
        // Runs whether or not the field changed. initComponent reads the static field rather than
        // its argument, so a call with a null app still initializes from the stored Application.
        initComponent(app);
    }

    public static ScanComponent getComponent() {
        return appComponent;
    }

    public static ScanComponent appComponent;

    public static void initComponent(Application app) {
        appComponent = new ScanComponent();
        ScanManager.createInstance();
        ScanManager.getInstance().init(application);
    }
}

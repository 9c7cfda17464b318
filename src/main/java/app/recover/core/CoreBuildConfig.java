/*
 * Release, non-debug build constants that match AppConfig except for the application id; as
 * compile-time constants they are copied into every class that reads them.
 */
package app.recover.core;

public final class CoreBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.misatix.data.recover.core";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0.0";
    @Deprecated
    public static final String APPLICATION_ID_DEPRECATED = "cn.misatix.data.recover.core";
}

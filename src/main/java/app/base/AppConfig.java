/*
 * Compile-time build constants for a release build with debugging off, version code 100 named
 * 1.0.0, an empty flavor and the application id.
 */
package app.base;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.misatix.data.business.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  @Deprecated
  public static final String APPLICATION_ID_LEGACY = "cn.misatix.data.business.base";
}

/*
 * Build-time constants: release mode and debug flag, version code and name, and the server and app
 * link host and port used by the SDK.
 */
package com.dorderex.sdk.android.code;

public final class SdkConfig {

  public static final String PACKAGE_NAME = "com.dorderex.sdk.android.code";

  public static final boolean DEBUG_MODE = false;

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 42;

  public static final String VERSION_NAME = "1.6.3";

  public static final String SERVER_HOST = "g.sdk.game-platform.example";

  public static final int SERVER_PORT = 11111;

  public static final String APP_URL_HOST = "appurl.game-platform.example";
}

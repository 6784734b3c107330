package com.cyrino.android.driver;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyrino.android.driver";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1025;
    public static final String VERSION_NAME = "3.0.1";
    public static final String SERVER_URL = System.getProperty("server.url", "https://api.driver-gateway.example/gateway.do");
    public static final String APP_ID = "YOUR_APP_ID";
}

/*
 * Static settings used for requests: the app's package name and version code, the channel name for
 * the ad switch, and the backend address.
 */
package com.king.common.data.config;

/**
 * The app's identity and the backend it talks to.
 */
public class ApiConfig {
    public static String packageName = "com.king.weather";
    public static int versionCode = 1;
    /**
     * Channel name sent with the ad switch request.
     */
    public static final String AD_SWITCH_PARAM = "weather_android";
    /**
     * The backend's base URL: this machine, where the backend stand-in (stubs/backend) listens by
     * default.
     */
    public static String baseUrl = "http://localhost:8765/";
}

/*
 * Builds the SDK's download, login and a2d URLs and picks the host, port and environment name or
 * code. Each choice checks SdkSettings.isFormalUri first and DordeRexExecutor.debugMode second,
 * and otherwise the sandbox values apply.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;

import com.dorderex.sdk.android.code.util.CommonUtils;

final class UrlBuilder {

    private final static String DOWNLOAD_URL_FORMAT = "http://%s/d?app=%s&f=%s&os=%s&v=%s&lg=%s";
    private final static String LOGIN_URL_FORMAT = "http://%s/l?lg=%s";
    private final static String A2D_URL_FORMAT = "http://%s/a2d?c=%s&o=%s&i=%s&u=%s&l=%s&cnl=%s&gid=%s";

    public static String buildDownloadUrl(Context context, int platform) {
        // Fills app with platform, f with the game number, os always with 2, v with the SDK
        // version and lg with 0 or 1 from UserInfoStore.getLanguageIndex.
        return String.format(DOWNLOAD_URL_FORMAT, getHostWithPort(),
                platform, SdkSettings.getInstance().getGameNumber(), 2, SdkConfig.VERSION_NAME,
                UserInfoStore.getLanguageIndex(context));
    }

    public static String buildLoginUrl(Context context) {
        return String.format(LOGIN_URL_FORMAT, getHostWithPort(), UserInfoStore.getLanguageIndex(context));
    }

    public static String buildA2dUrl(Context context, String c, String o) {
        // Reads the stored uid, which is 0 before any account has been saved.
        return String.format(A2D_URL_FORMAT, getHostWithPort(), c, o, CommonUtils.getDeviceId(context),
                UserInfoStore.loadUserInfo(context).uid, UserInfoStore.getLanguageIndex(context), SdkSettings.getInstance().getChannelId(),
                SdkSettings.getInstance().getGameNumber());
    }

    private static String getHostWithPort() {
        String result = "sandbox.sdk.gamesdk.example:11998";
        // The formal setting wins even when debug mode is on.
        if (SdkSettings.getInstance().isFormalUri()) {
            result = "appurl.gamesdk.example";
        } else if (DordeRexExecutor.debugMode) {
            result = "192.168.1.206:11998";
        }

        return result;
    }

    public static String getHost() {
        String result = "sandbox.sdk.gamesdk.example";
        if (SdkSettings.getInstance().isFormalUri()) {
            result = "g.sdk.gamesdk.example";
        } else if (DordeRexExecutor.debugMode) {
            result = "192.168.1.206";
        }

        // A dorderex.game.host system property, when set, overrides the chosen host.
        return System.getProperty("dorderex.game.host", result);
    }

    public static int getDefaultPort() {
        // A dorderex.game.port system property, when set and numeric, overrides the port;
        // otherwise the result is 11111.
        return Integer.getInteger("dorderex.game.port", SdkSettings.getInstance().isFormalUri() || !DordeRexExecutor.debugMode ? 11111 : 11111);
    }

    public static String getEnvName() {
        return SdkSettings.getInstance().isFormalUri() ? "Prod"
                : DordeRexExecutor.debugMode ? "Intranet" : "Sandbox";
    }

    public static int getEnvCode() {
        // Codes follow getEnvName: 0 for Prod, 2 for Intranet and 1 for Sandbox.
        return SdkSettings.getInstance().isFormalUri() ? 0
                : DordeRexExecutor.debugMode ? 2 : 1;
    }
}

package com.dorderex.sdk.android.code.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SDK网络相关,目前只存储用户输入的服务器配置
 *
 * PackageName: com.dorderex.sdk.android.code.net
 */
public final class NetworkConfig {
    //沙盒服务器地址
    public static final String SANDBOX_HOST = "sandbox.sdk.example";
    //沙盒服务器端口
    public static final int SANDBOX_PORT = 11111;
    //内网服务器地址
    public static final String LOCAL_HOST = "192.168.1.206";
    //内网服务器端口
    public static final int LOCAL_PORT = 11111;
    //沙盒服务器地址
    public static final String SANDBOX_ADDRESS = SANDBOX_HOST + ":" + (SANDBOX_PORT + 887);
    //内网服务器地址
    public static final String LOCAL_ADDRESS = LOCAL_HOST + ":" + (LOCAL_PORT + 887);

    /**
     * Save and both reads must use the same file and keys; renaming any of them makes stored
     * endpoints read as unset.
     */
    private static final String PREFS_NAME = "dorderex_network";
    private static final String KEY_HOST = "dorderex_host";
    private static final String KEY_PORT = "dorderex_port";

    /**
     * 保存服务器地址和端口
     *
     * @param context SDK Host Context
     * @param host    服务器地址
     * @param port    服务器端口
     */
    public static void saveEndpoint(Context context, String host, int port) {
        // commit writes synchronously, so an immediate getHost or getPort sees the new values.
        SharedPreferences.Editor preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        preferences.putString(KEY_HOST, host);
        preferences.putInt(KEY_PORT, port);
        preferences.commit();
    }

    /**
     * 获取最后使用的服务器地址
     *
     * @param context SDK Host Context
     * @return 服务器地址
     */
    public static String getHost(Context context) {
        // The defaults "" and 0 are what isEndpointUnset treats as never saved.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_HOST, "");
    }

    /**
     * 获取最后使用的服务器端口
     *
     * @param context SDK Host Context
     * @return 服务器端口
     */
    public static int getPort(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_PORT, 0);
    }

    /**
     * 服务器IP和端口是否未设置
     *
     * @param context 上下文
     * @return 是否未设置
     */
    private static boolean isEndpointUnset(Context context) {
        // Unset only when both are missing; a saved empty host with a non-zero port counts as set.
        return TextUtils.isEmpty(getHost(context)) && (getPort(context) == 0);
    }

    /**
     * 服务器地址和端口是否改变
     *
     * @param context 上下文
     * @param host    服务器地址
     * @param port    服务器端口
     * @return 是否改变
     */
    public static boolean isEndpointChanged(Context context, String host, int port) {
        // Never true before the first save. host must not be null. For example, stored "a":1 with
        // "a":2 passed gives true.
        return !isEndpointUnset(context) && (!host.equals(getHost(context)) || port != getPort(context));
    }
}

/*
 * The first getInstance call creates the single instance and keeps that call's application
 * context, falling back to the context itself; contexts passed later are ignored. Lookups resolve
 * names in that context's own package. getMetaValue is static and reads from whatever context it
 * is given.
 */
package com.dorderex.sdk.android.code.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 按名称查找应用资源（SDK的资源与应用一同打包）
 */
public class ResourceHelper {

    private static ResourceHelper instance;

    private Context context;

    private ResourceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHelper(context);
        }
        return instance;
    }

    /**
     * 读取AndroidManifest中application的meta-data，未设置时抛出异常
     */
    public static String getMetaValue(Context context, String key) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // Converts the stored value with toString, so an integer entry comes back as its decimal
        // text; absent meta-data or a missing key throws NullPointerException.
        return info.metaData.get(key).toString();
    }

    private int getIdentifier(String name, String type) {
        // getIdentifier returns 0 for an unknown name, so getString then throws
        // Resources.NotFoundException, while getId and getAnimId just return 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    public int getIdByName(String name) {
        return getId(name);
    }

    public int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }

    public String getString(String name) {
        return context.getString(getIdentifier(name, "string"));
    }

    public String getStringByName(String name) {
        return getString(name);
    }
}

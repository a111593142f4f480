package com.dorderex.sdk.android.code;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 通知推送内容存储类
 *
 */
class NotificationStore {

    /**
     * Maps local notification ids to server message ids in a SharedPreferences file named
     * "notification". Mode 0 is private.
     */
    private static final String PREFS_NAME = "notification";
    private Context context;

    public NotificationStore(Context context) {
        this.context = context;
    }

    /**
     * 保存推送消息
     *
     * @param nativeId 本地消息ID
     * @param netId    服务器返回的消息ID
     */
    public void save(String nativeId, String netId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(nativeId, netId);
        // commit() writes synchronously on the calling thread and returns only once the data is on
        // disk.
        editor.commit();
    }

    /**
     * 根据ID加载已经保存的推送消息
     *
     * @param nativeId 本地消息ID
     * @return 返回对应的服务器消息ID
     */
    public String load(String nativeId) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // Returns "" rather than null when the id is unknown.
        return settings.getString(nativeId, "");
    }

    /**
     * 移除指定的本地消息
     *
     * @param nativeId 需要移除的本地消息ID
     */
    public void remove(String nativeId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(nativeId);
        editor.commit();
    }

    /**
     * 移除所有本地消息
     */
    public void clearAll() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Linear scan over all entries that returns the first key whose String value equals value.
     * When several local ids share a server id, which one comes back is not defined. It returns ""
     * when nothing matches.
     */
    public String findKeyByValue(String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
        Map<String, ?> map = preferences.getAll();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object obj = entry.getValue();
                if ((obj instanceof String) && ((String) obj).equals(value)) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

}

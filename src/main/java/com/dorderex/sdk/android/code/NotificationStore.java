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
     * Maps tags to local notification ids in a private SharedPreferences file named
     * "notification".
     */
    private static final String PREFS_NAME = "notification";
    private Context context;

    public NotificationStore(Context context) {
        this.context = context;
    }

    /**
     * 保存推送消息
     *
     * @param tag            标签
     * @param notificationId 本地消息ID
     */
    public void save(String tag, String notificationId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(tag, notificationId);
        // commit() writes synchronously on the calling thread and returns only once the data is on
        // disk.
        editor.commit();
    }

    /**
     * 根据ID加载已经保存的推送消息
     *
     * @param tag 标签
     * @return 返回对应的本地消息ID
     */
    public String load(String tag) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "" rather than null when the id is unknown.
        return settings.getString(tag, "");
    }

    /**
     * 移除指定的本地消息
     *
     * @param tag 需要移除的标签
     */
    public void remove(String tag) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(tag);
        editor.commit();
    }

    /**
     * 移除所有本地消息
     */
    public void clearAll() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Linear scan over all entries that returns the first key whose String value equals value.
     * When several tags share a notification id, which one comes back is not defined. It returns ""
     * when nothing matches.
     */
    public String findKeyByValue(String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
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

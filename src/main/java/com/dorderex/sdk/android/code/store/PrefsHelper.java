/*
 * Wraps private SharedPreferences files so callers can read, write and remove single values by
 * file name and key. The typed getter or setter is chosen from the runtime type of the value
 * passed in. Each write builds a fresh editor and commits it synchronously before returning.
 */
package com.dorderex.sdk.android.code.store;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper
{
    protected static SharedPreferences getPrefs(Context context, String preferenceName)
    {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    protected static SharedPreferences.Editor getEditor(Context context, String preferenceName)
    {
        return getPrefs(context, preferenceName).edit();
    }

    /**
     * The type of defaultValue picks the getter: getValue(ctx, "p", "k", 5) calls getInt and
     * returns the stored int, or 5 if the key is absent. A null default or any other type returns
     * defaultValue without reading. T is an unchecked cast, so assigning the result to the wrong
     * type throws ClassCastException at the caller.
     */
    protected static <T> T getValue(Context context, String preferenceName, String name, Object defaultValue)
    {
        T val = (T) defaultValue;
        if (defaultValue instanceof Integer) {
            val = (T) (Integer) getPrefs(context, preferenceName).getInt(name, (Integer) defaultValue);
        } else if (defaultValue instanceof String) {
            val = (T) getPrefs(context, preferenceName).getString(name, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            val = (T) (Boolean) getPrefs(context, preferenceName).getBoolean(name, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            val = (T) (Long) getPrefs(context, preferenceName).getLong(name, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            val = (T) (Float) getPrefs(context, preferenceName).getFloat(name, (Float) defaultValue);
        }
        return val;
    }

    protected static void putValue(Context context, String preferenceName, String name, Object value)
    {
        SharedPreferences.Editor editor = getEditor(context, preferenceName);
        // Values of any other type, null included, are not stored, yet the empty edit is still
        // committed.
        if (value instanceof Integer) {
            editor.putInt(name, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(name, String.valueOf(value));
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (Float) value);
        }
        editor.commit();
    }

    protected static void clearPrefs(Context context, String preferenceName)
    {
        SharedPreferences.Editor editor = getEditor(context, preferenceName);
        editor.clear();
        editor.commit();
    }

    protected static void removePref(Context context, String preferenceName, String name)
    {
        SharedPreferences.Editor editor = getEditor(context, preferenceName);
        editor.remove(name);
        editor.commit();
    }
}

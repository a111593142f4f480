/*
 * Holds the SDK's configuration as string keys mapped to loosely typed values, with getInstance
 * handing out one lazily created shared instance. Each setter stores a value under its key, and
 * each getter reads it back through a typed converter. The converter accepts the native type or a
 * String and falls back to a default when the key is absent or the value cannot be converted.
 * NonNullMap is a concurrent map whose put drops null keys and values instead of failing.
 */
package com.dorderex.sdk.android.code;

import android.content.pm.ActivityInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SdkSettings extends LinkedHashMap {

    /**
     * Keys for each setting. Because the getters convert on read, a value stored as a String such
     * as "1" still reads back as an int.
     */
    private static final String USE_FORMAL_URI = "use_formal_uri";
    private static final String CHANNEL_ID = "channel_id";
    private static final String GAME_NUMBER = "game_number";
    private static final String GAME_SECRET = "game_secret";
    private static final String IS_DEBUG = "is_debug";
    private static final String ORIENTATION = "orientation";
    private static final String IS_SHOW_PROGRESS = "is_show_progress";
    private static final String SHOW_TOAST = "show_toast";
    private static final String IS_USE_DEFAULT_PAGE = "is_use_default_page";
    private static final String IS_SUPPORT_CHALLENGE = "is_support_challenge";
    private static final String USE_STAKE = "use_stake";
    private static final String DEFAULT_STAKE = "default_stake";

    private static SdkSettings instance;

    public static synchronized SdkSettings getInstance() {
        if (instance == null)
            instance = new SdkSettings(new NonNullMap<String, Object>());
        return instance;
    }

    SdkSettings(Map<String, Object> values) {
        super(values);
    }

    public void setChannelId(String id) {
        put(CHANNEL_ID, id);
    }

    public String getChannelId() {
        return getString(CHANNEL_ID);
    }

    public void setFormalUri(boolean formal) {
        put(USE_FORMAL_URI, formal);
    }

    public boolean isFormalUri() {
        return getBoolean(USE_FORMAL_URI, false);
    }

    public void setGameNumber(int id) {
        put(GAME_NUMBER, id);
    }

    public int getGameNumber() {
        // Returns -1 when no game number is set. Each getter has its own default, such as portrait
        // for orientation and true for challenge support.
        return getInt(GAME_NUMBER, -1);
    }

    public void setGameSecret(String secret) {
        put(GAME_SECRET, secret);
    }

    public String getGameSecret() {
        return getString(GAME_SECRET);
    }

    public boolean isDebug() {
        return getBoolean(IS_DEBUG, false);
    }

    public void setDebug(boolean debug) {
        put(IS_DEBUG, debug);
    }

    public void setOrientation(int orientation) {
        put(ORIENTATION, orientation);
    }

    public int getOrientation() {
        return getInt(ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean isShowProgress() {
        return getBoolean(IS_SHOW_PROGRESS, false);
    }

    public void setShowProgress(boolean progress) {
        put(IS_SHOW_PROGRESS, progress);
    }

    public boolean isShowToast() {
        return getBoolean(SHOW_TOAST, false);
    }

    public void setShowToast(boolean showToast) {
        put(SHOW_TOAST, showToast);
    }

    public boolean isUseDefaultPage() {
        return getBoolean(IS_USE_DEFAULT_PAGE, false);
    }

    public void setUseDefaultPage(boolean useDefaultPage) {
        put(IS_USE_DEFAULT_PAGE, useDefaultPage);
    }

    public boolean isSupportChallenge() {
        return getBoolean(IS_SUPPORT_CHALLENGE, true);
    }

    public void setSupportChallenge(boolean support) {
        put(IS_SUPPORT_CHALLENGE, support);
    }

    public void setUseStake(boolean enabled) {
        put(USE_STAKE, enabled);
    }

    public boolean isUseStake() {
        return getBoolean(USE_STAKE, false);
    }

    public void setDefaultStake(int value) {
        put(DEFAULT_STAKE, value);
    }

    public int getDefaultStake() {
        return getInt(DEFAULT_STAKE, 0);
    }

    public int getInt(final String key, final int defaultValue) {
        // An Integer is used as is, and any other Number is narrowed with intValue, so 3.9 gives
        // 3. A String is parsed: "42" gives 42, while "4.2" or "abc" keep the default. Null and
        // other types also keep the default.
        int value = defaultValue;
        final Object v = this.get(key);

        if (v instanceof Integer) {
            value = (Integer) v;
        } else if (v instanceof Number) {
            value = ((Number) v).intValue();
        } else if (v instanceof String) {
            try {
                value = Integer.valueOf((String) v);
            } catch (final NumberFormatException e) {
                // ignore
            }
        }
        return value;
    }

    public long getLong(final String key, final long defaultValue) {
        // Follows the same rules as getInt, but for long. A stored Long comes back unchanged, and
        // "12" parses to 12.
        long value = defaultValue;
        final Object v = this.get(key);

        if (v instanceof Long) {
            value = (Long) v;
        } else if (v instanceof Number) {
            value = ((Number) v).longValue();
        } else if (v instanceof String) {
            try {
                value = Long.valueOf((String) v);
            } catch (final NumberFormatException e) {
                // ignore
            }
        }

        return value;
    }


    public double getDouble(final String key, final double defaultValue) {
        // A String may use any form that Double.valueOf accepts, so "1e3" gives 1000.0.
        double value = defaultValue;
        final Object v = this.get(key);

        if (v instanceof Double) {
            value = (Double) v;
        } else if (v instanceof Number) {
            value = ((Number) v).doubleValue();
        } else if (v instanceof String) {
            try {
                value = Double.valueOf((String) v);
            } catch (final NumberFormatException e) {
                // ignore
            }
        }

        return value;
    }

    public char getChar(final String key, final char defaultValue) {
        char value = defaultValue;
        final Object v = this.get(key);

        // Only a Character or a String of exactly one character is used; "ab" or "" keep the
        // default.
        if (v instanceof Character) {
            value = (Character) v;
        } else if (v != null && v instanceof String && ((String) v).length() == 1) {
            value = ((String) v).charAt(0);
        }

        return value;
    }

    public String getString(final String key) {
        final Object v = this.get(key);
        // Non-String values come back as their String.valueOf text, so an Integer 7 reads as "7".
        // An absent key gives null, which is what getChannelId and getGameSecret return when
        // unset.
        return v instanceof String ? (String) v : v != null ? String.valueOf(v) : null;
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        boolean value = defaultValue;
        final Object v = this.get(key);

        // Any String is accepted: "TRUE" gives true, but "yes" gives false rather than the
        // default. Numbers such as 1 keep the default.
        if (v instanceof Boolean) {
            value = (Boolean) v;
        } else if (v instanceof String) {
            value = Boolean.valueOf((String) v);
        }

        return value;
    }

    public <T extends Enum<T>> T getEnum(final Class<T> enumType, final String key) {
        if (enumType == null) {
            throw new IllegalArgumentException("enumType may not be null");
        }

        final Object val = this.get(key);
        T value = null;

        if (enumType.isInstance(val)) {
            value = (T) val;
        } else if (val instanceof String) {
            // Enum.valueOf throws IllegalArgumentException for a string that names no constant. An
            // absent key or a value of another type gives null.
            value = Enum.valueOf(enumType, (String) val);
        }

        return value;
    }

    /**
     * Ignores null keys and values instead of storing them.
     */
    public static class NonNullMap<K, V> extends ConcurrentHashMap<K, V> {
        public NonNullMap() {
        }

        /**
         * Build from another Map
         */
        public NonNullMap(Map<? extends K, ? extends V> values) {
            super(values);
        }

        @Override
        public V put(K key, V value) {
            // A plain ConcurrentHashMap throws NullPointerException on a null key or value. This
            // override returns null and stores nothing instead.
            if (key == null || value == null)
                return null;
            else
                return super.put(key, value);
        }
    }


}

package com.dorderex.sdk.android.code.base;

/**
 * Local key-value storage with size, expiry and version settings.
 */
public interface KeyValueStore {

    void setExpiryDays(int days);

    <T> T getValueOrDefault(String key, T defaultValue);

    void setMaxEntries(int maxEntries);

    int getStoredVersion();

    void clearStorage();

    int getMaxEntries();

    void putValue(String key, Object value);

    void setVersion(int version);

    void flushStorage();

    int getSize();
}

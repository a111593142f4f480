/*
 * Holds one shared payment entry point built from a DorderexPayConfig, and passes purchase and
 * inventory calls to the Billing handler that the config creates. init must run before
 * getInstance, which throws otherwise. Later init calls return the first instance and ignore their
 * config.
 */
package com.dorderex.android.pay;

import android.app.Activity;

import java.util.Arrays;

public class DorderexPay {
    private static DorderexPay instance;

    private DorderexPayConfig config;

    public static DorderexPay init(DorderexPayConfig config) {
        synchronized (DorderexPay.class) {
            if (instance == null) {
                instance = new DorderexPay(config);
            }
        }
        return instance;
    }

    public static DorderexPay getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("DorderexPay must be init with config before using");
        }
        return instance;
    }

    private DorderexPay(DorderexPayConfig config) {
        if (config == null) throw new IllegalArgumentException("DorderexPayConfig must not be null" );
        this.config = config;
    }

    public void purchase(final Activity activity, final String productId, final OnResultListener listener) {
        // When the config cannot create a handler, the call returns at once and the listener is
        // never called.
        if (config.getHandler() == null)
            return;
        config.getHandler().purchase(activity, productId, listener);
    }

    public void queryInventory(OnResultListener listener, String... productIds) {
        // A null or empty id list also returns without calling the listener.
        if (config.getHandler() == null || productIds == null || productIds.length <= 0)
            return;
            config.getHandler().queryInventory(Arrays.asList(productIds), listener);
    }

    public enum PayPlatform {
        DORDEREX, GOOGLE
    }

    public interface OnResultListener {
        void onResult(boolean success, String message);
    }
}

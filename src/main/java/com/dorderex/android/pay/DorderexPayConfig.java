/*
 * A builder-style settings object that carries the Android context, the platform choice, a test
 * flag, the product ids, the package name and one untyped custom value. The first getHandler call
 * creates the platform's Billing handler by reflection. Setters return this so they can be
 * chained, and create preselects the DORDEREX platform. Once a handler exists it is cached, so
 * changing the platform later does not replace it.
 */
package com.dorderex.android.pay;

import android.content.Context;
import android.util.Log;

import com.dorderex.android.pay.base.Billing;

import java.util.List;

public class DorderexPayConfig {
    private DorderexPay.PayPlatform platform;
    private Context context;
    private Object customData;
    private List<String> productIds = null;
    /**
     * Test mode is on by default, so PayUrls targets the test host unless setTestMode(false) is
     * called.
     */
    private boolean testMode = true;
    private String packageName;
    private Billing handler;

    /**
     * This constructor leaves platform null, so getHandler returns null until setPlatform is
     * called.
     */
    public DorderexPayConfig(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        this.context = context;
        // The package name defaults to the context's own package and can be overridden with
        // setPackageName.
        packageName = this.context.getPackageName();
    }

    public static DorderexPayConfig create(Context context) {
        return new DorderexPayConfig(context).setPlatform(DorderexPay.PayPlatform.DORDEREX);
    }

    public DorderexPayConfig setPlatform(DorderexPay.PayPlatform platform) {
        this.platform = platform;
        return this;
    }

    public DorderexPayConfig setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public DorderexPayConfig setProductIds(List<String> productIds) {
        this.productIds = productIds;
        return this;
    }

    public <T> DorderexPayConfig setCustomData(T data) {
        this.customData = data;
        return this;
    }

    public DorderexPayConfig setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    protected Context getContext() {
        return context;
    }

    public DorderexPay.PayPlatform getPlatform() {
        return platform;
    }

    public Billing getHandler() {
        if (handler == null) {
            try {
                Class clazz = null;
                // Switching on a null platform throws NullPointerException. The catch below
                // handles it, and the method returns null.
                switch (platform) {
                    case DORDEREX:
                        clazz = Class.forName("com.dorderex.android.pay.CAPayHandler");
                        break;
                    case GOOGLE:
                        clazz = Class.forName("com.dorderex.android.pay.GPPayHandler");
                        break;
                }
                // The class is loaded by name. If it is absent, the exception is logged, handler
                // stays null and the next call tries again.
                handler = (Billing) clazz.newInstance();
                // The handler gets a reference back to this config.
                handler.setConfig(this);
            } catch (Exception e) {
                Log.e("CAPay", "未配置" + platform + "平台参数");
                e.printStackTrace();
            }
        }
        return handler;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public boolean getTestMode() {
        return testMode;
    }

    public <T> T getCustomDataOrDefault(T defaultValue) {
        if (customData != null) {
            // The cast is unchecked, so a stored value of another type fails with
            // ClassCastException where the caller uses the result.
            return (T) customData;
        }
        return defaultValue;
    }

    public String getPackageName() {
        return packageName;
    }
}

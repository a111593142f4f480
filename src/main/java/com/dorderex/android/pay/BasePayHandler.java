/*
 * Shared base for billing handlers: it stores the config given to setConfig and routes toasts and
 * results through it. setConfig must run before any toast or setResult call, because they read the
 * context from payConfig.
 */
package com.dorderex.android.pay;

import com.dorderex.android.pay.base.Billing;
import com.dorderex.android.pay.ui.ToastHelper;

public abstract class BasePayHandler implements Billing {

    protected DorderexPayConfig payConfig;

    @Override
    public void setConfig(DorderexPayConfig config) {
        this.payConfig = config;
    }


    protected void showErrorToast(String message) {
        ToastHelper.show(payConfig.getContext(), ToastHelper.STYLE_ERROR, message);
    }

    protected void showSuccessToast(String message) {
        ToastHelper.show(payConfig.getContext(), ToastHelper.STYLE_SUCCESS, message);
    }

    protected void showWarningToast(String message) {
        ToastHelper.show(payConfig.getContext(), ToastHelper.STYLE_WARNING, message);
    }

    /**
     * A failed result shows data as an error toast first. Then the listener, if present, receives
     * the same success flag and data.
     */
    protected void setResult(boolean success, String data, DorderexPay.OnResultListener listener) {
        if (!success) {
            showErrorToast(data);
        }
        if (listener != null) {
            listener.onResult(success, data);
        }
    }
}

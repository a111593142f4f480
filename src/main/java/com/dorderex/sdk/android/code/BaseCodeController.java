/*
 * Gives SDK controllers a shared base that keeps the SdkContext and its application Context, and
 * routes failures to a callback and, when the settings allow, to a toast. Subclasses act as
 * connection listeners, and the success and error callbacks here do nothing unless overridden.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;

import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.net.ErrorHandler;
import com.google.protobuf.nano.MessageNano;

/**
 * 代理控制器基类，持有SdkContext及application上下文
 */
abstract class BaseCodeController implements IConnectListener.OnConnectListener {

    protected SdkContext host;
    protected Context context; // ApplicationContext

    public BaseCodeController(SdkContext host) {
        this.host = host;
        this.context = host.getAppContext();
    }

    /**
     * Reports the fixed error code 10010 with the localized "not logged" string through
     * ErrorHandler and returns what reportError returns. Unlike the other overloads, it shows no
     * toast.
     */
    protected String handleError(IConnectListener.OnConnectDefaultListener callback){
        String errorMessage = getSdkContext().getResourceHelper().getStringByName("dorderex_sdk_not_logged");
        return ErrorHandler.reportError(10010, errorMessage, callback);
    }

    protected void handleError(String errorMessage, IConnectListener.OnConnectDefaultListener callback){
        callback.onError(errorMessage);
        notifyError(errorMessage);
    }

    protected void handleError(int errorCode, String errorMessage, IConnectListener.OnConnectDefaultListener callback){
        // The toast shows whatever message reportError returns, not necessarily the one passed in.
        notifyError(ErrorHandler.reportError(errorCode, errorMessage, callback));
    }

    /**
     * The message is shown only when the SdkContext settings enable toasts; otherwise it is
     * dropped.
     */
    protected void notifyError(String msg){
        if (getSdkContext().getSettings().isShowToast()){
            getSdkContext().showToast(msg);
        }
    }

    protected <T extends MessageNano> T parseMessage(byte[] data, Class classObj, IConnectListener.OnConnectDefaultListener callback){
        return ServerApi.parseMessage(data, classObj, callback);
    }

    public SdkContext getSdkContext() {
        return host;
    }

    @Override
    public void onSuccess(Object results) {

    }

    @Override
    public void onError(String errorMessage) {
        // subclass can override this method
    }
}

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
    /**
     * Taken from host.getAppContext(), so the controller does not hold on to an Activity.
     */
    protected Context context; // ApplicationContext

    public BaseCodeController(SdkContext host) {
        this.host = host;
        this.context = host.getAppContext();
    }

    protected String notLoggedError(IConnectListener.OnConnectDefaultListener callback){
        String errorMessage = getHost().getConnectService().getStringByName("dorderex_sdk_not_logged");
        return ErrorHandler.reportError(10010, errorMessage, callback);
    }

    /**
     * The callback is told first and then the message is shown, so callback must be non-null.
     */
    protected void failWithMessage(String errorMessage, IConnectListener.OnConnectDefaultListener callback){
        callback.onError(errorMessage);
        showMessage(errorMessage);
    }

    /**
     * The text returned by ErrorHandler.reportError is what gets displayed.
     */
    protected void failWithCode(int errorCode, String errorMessage, IConnectListener.OnConnectDefaultListener callback){
        showMessage(ErrorHandler.reportError(errorCode, errorMessage, callback));
    }

    /**
     * Messages reach the host's channel only while the settings mark messages visible; otherwise
     * they are dropped.
     */
    protected void showMessage(String msg){
        if (getHost().getSettings().isMusicEnabled()){
            getHost().setChannel(msg);
        }
    }

    protected <T extends MessageNano> T parseResponse(byte[] data, Class classObj, IConnectListener.OnConnectDefaultListener callback){
        return ServerApi.parseMessage(data, classObj, callback);
    }

    public SdkContext getHost() {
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

/*
 * Default connect listener that keeps the latest error text and can forward it to a
 * MessageCallback; ErrorHandler.reportError delivers errors here through dispatchMessage instead
 * of onError.
 */
package com.dorderex.sdk.android.code.net;

import com.dorderex.sdk.android.code.base.IConnectListener;

/**
 * 保存错误信息并可回调错误消息的连接监听器
 */
public abstract class ConnectErrorListener implements IConnectListener.OnConnectDefaultListener {
  private MessageCallback callback;

  public ConnectErrorListener setCallback(MessageCallback callback) {
    this.callback = callback;
    return this;
  }

  private String message;

  /**
   * The message is stored before the callback runs, so getMessage already returns errorMsg inside
   * the callback.
   */
  public void dispatchMessage(String errorMsg) {
    this.message = errorMsg;
    if (this.callback != null) {
      this.callback.onMessage(errorMsg);
    }
  }

  public String getMessage() {
    return this.message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public interface MessageCallback {
    void onMessage(String message);
  }
}

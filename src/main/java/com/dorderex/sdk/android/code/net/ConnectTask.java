/*
 * Runs one SDK request off the UI thread using AsyncTask. onPreExecute notifies the RequestHandler
 * and may show a loading dialog. doInBackground opens a plaintext gRPC channel, builds the stubs
 * and asks the handler to make the call. onPostExecute hides the dialog, then either hands the
 * result to the handler or reports the recorded error to the listener. The error field links the
 * background and UI steps: it starts with code 10000 and an empty message and is replaced when a
 * request throws. Each task creates its own channel and shuts it down.
 */
package com.dorderex.sdk.android.code.net;

import android.content.Context;
import android.os.AsyncTask;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.RequestHandler;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.model.NetworkError;
import com.dorderex.sdk.android.code.widget.LoadingDialog;

import gated.AgentServiceGrpc;

import io.grpc.ManagedChannel;

import java.util.concurrent.TimeUnit;

//范型类型 AsyncTask<[参数类型]， [处理进度显示的方式]， [任务执行完成的处理结果类型]>
public class ConnectTask extends
        AsyncTask<IConnectListener.OnConnectDefaultListener, Object, Object> {

    private final static String TAG = "Network";
    // 请求超时时间默认为10秒
    private final static int TIMEOUT_SECONDS = 10;
    /**
     * 是否显示Loading Dialog
     */
    private boolean showLoading = false;
    /**
     * gRPC的Channel
     */
    private ManagedChannel channel;
    /**
     * gRPC的BlockingStub
     */
    private AgentServiceGrpc.BlockingStub blockingStub;
    /**
     * gRPC的AsyncStub
     */
    private AgentServiceGrpc.AsyncStub asyncStub;
    /**
     * SDK操作的监听器
     */
    private IConnectListener.OnConnectDefaultListener listener;
    /**
     * 请求的名称,会显示在debug日志中
     */
    private String requestName = "";
    /**
     * SDKContext
     */
    private SdkContext sdk;
    /**
     * 应用程序上下文
     */
    private Context context;
    /**
     * 请求回调
     */
    private RequestHandler callback;
    /**
     * 加载提示框
     */
    private LoadingDialog loadingDialog;

    /**
     * 错误
     */
    private NetworkError error;

    /**
     * A null callback makes the request return null, so the listener, if given, receives the
     * initial error with code 10000.
     */
    public ConnectTask(SdkContext sdk, RequestHandler callback) {
        this.sdk = sdk;
        this.context = sdk.getAppContext();
        this.callback = callback;
        this.error = new NetworkError(10000, "");
    }

    @Override
    /**
     * 参数类型就是AsyncTask的第一个占位符，可变长参数
     这个方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。

     不可以在doInBackground中更改UI组件。
     */
    protected Object doInBackground(IConnectListener.OnConnectDefaultListener... params) {
        return connectAndRequest(params);
    }

    @Override
    /**
     * 运行在UI线程中，可以更新UI。也可以弹出一个进度条对话框
     */
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.debug(TAG, this.requestName + " connection has request~~");
        if (this.callback != null) {
            this.callback.onPreRequest();

        }
        this.showDialog();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);


        this.dismissDialog();
        // A null result is the only failure signal, so a handler whose onRequest returns null is
        // reported as an error rather than completed. The error is reported only when a listener
        // was passed to execute.
        if (result == null) {
            if (this.listener != null) {
                Logger.e(TAG, this.requestName + " Failed : \n code: " + this.error.code + "\n message: " + this.error.message);
                ErrorHandler.reportError(this.error.code, this.error.message, this.listener);
            }
        } else {
            Logger.debug(TAG, this.requestName + " result:\n" + result.toString());
            if (this.callback != null) {
                this.callback.onComplete(result);
            }
        }
    }

    /**
     * 设置显示加载进度窗口
     *
     * @param showLoading 是否显示加载窗口
     * @return 当前任务
     */
    public ConnectTask setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /**
     * 设置请求名称
     *
     * @param name 请求名称
     * @return 当前任务
     */
    public ConnectTask setRequestName(String name) {
        // Wraps the name in 【】 brackets, e.g. "login" becomes "【login】". connectAndRequest strips
        // one character from each end to get back the bare name for error messages.
        requestName = String.format("【%s】", name);
        return this;
    }

    /**
     * 开始执行请求
     *
     * @param params 监听器,只使用第一个
     * @return 请求结果,失败时为null
     */
    protected Object connectAndRequest(IConnectListener.OnConnectDefaultListener... params) {
        try {
            // Only the first listener is kept. It is stored in a field so onPostExecute can report
            // errors on the UI thread.
            listener = params == null || params.length == 0 ? null : params[0];
            // With no connectivity, the task fails early with a localized message and leaves the
            // error code at its initial 10000.
            if (!CommonUtils.isNetworkConnected(this.context)) {
                this.error.message = sdk.getResourceHelper().getString("dorderex_sdk_not_connect");
                return null;
            }
            channel = ChannelFactory.createChannel(sdk, false, null);
            // withDeadlineAfter fixes an absolute deadline from this moment, so every call on this
            // stub must finish within 10 seconds of stub creation.
            blockingStub = AgentServiceGrpc.newBlockingStub(channel).withDeadlineAfter(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            asyncStub = AgentServiceGrpc.newAsyncStub(channel);
            if (callback != null) {
                return callback.onRequest(blockingStub, asyncStub);
            }
        } catch (Exception e) {
            // An empty requestName is passed as is, because substring(1, length - 1) would throw
            // on it; otherwise the surrounding brackets are removed.
            error = ErrorHandler.resolveNetworkError(context, requestName.isEmpty() ? requestName : requestName.substring(1, requestName.length() - 1), error, e);
        } finally {
            // The channel is shut down on success and on failure alike. It stays null when the
            // network check returned early.
            if (channel != null) {
                channel.shutdown();
            }
        }
        return null;
    }

    private void showDialog() {
        try {
            // Any exception while creating or showing the dialog is swallowed, so a UI problem
            // does not stop the request.
            if (showLoading) {
                loadingDialog = new LoadingDialog(sdk.getCurrentActivity());
                loadingDialog.show();
            }
        } catch (Exception e) {
            // 忽略窗口异常
        }
    }

    private void dismissDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            // 忽略窗口异常
        }
    }


}

/*
 * Runs a RequestData through HttpUtil.execute on an AsyncTask background thread and reports the
 * outcome to an OnResultListener on the main thread. runRequest stores whether execute returned or
 * threw in the success field. deliverResult later passes that flag to the listener, together with
 * the body or the exception message. Only the first RequestData given to execute is used.
 */
package com.dorderex.android.pay.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorderex.android.pay.DorderexPay;

/**
 * 请求任务
 *
 */
public class RequestTask extends AsyncTask<RequestData, Integer, String> {
    private Context context;
    // 请求的状态
    private boolean success = false;
    // 请求结果回调
    private DorderexPay.OnResultListener listener;

    public RequestTask(Context context) {
        this.context = context;
    }

    public RequestTask setListener(DorderexPay.OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    protected String runRequest(RequestData... params) {
        String result;
        // At least one RequestData must be passed. With none, this throws
        // ArrayIndexOutOfBoundsException on the background thread.
        RequestData requestData = params[0];
        try {
            result = HttpUtil.execute(requestData);
            success = true;
        } catch (Exception e) {
            // On failure the result is the exception text, for example the JSON from
            // HttpUtil.buildErrorJson for a non-200 status.
            result = e.getMessage();
            success = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 错误信息或者服务器返回消息处理
     * @param result 错误信息或服务器返回内容
     */
    protected void deliverResult(String result) {
        Log.d("result", String.valueOf(result));
        // With no listener set, the result is only logged.
        if (listener != null) {
            listener.onResult(success, result);
        }
    }

    @Override
    protected String doInBackground(RequestData... params) {
        return runRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }
}

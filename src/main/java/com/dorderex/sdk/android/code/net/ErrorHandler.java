/*
 * Turns failures into the JSON error string that listeners receive, and parses such strings back.
 * resolveNetworkError inspects an exception's message or stack trace and treats deadline errors as
 * timeouts with code 10001. Otherwise it pulls a JSON object out of the text to take the server's
 * code and message. reportError then serializes a NetworkError and delivers it: to a
 * ConnectErrorListener through dispatchMessage, and to any other listener through onError.
 * Localized texts come from ResourceHelper.
 */
package com.dorderex.sdk.android.code.net;

import android.content.Context;
import android.text.TextUtils;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.util.ResourceHelper;
import com.dorderex.sdk.android.code.model.ErrorMessage;
import com.dorderex.sdk.android.code.model.NetworkError;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 错误检测和解析
 */
public final class ErrorHandler {

    /**
     * 上报错误信息并且回调监听器
     *
     * @param code     错误代码
     * @param result   错误结果描述
     * @param listener 监听器
     * @return 错误信息的JSON
     */
    public static String reportError(int code, String result,
                                     IConnectListener.OnConnectDefaultListener listener) {
        // The same JSON string is delivered and returned, so callers can log or forward it without
        // rebuilding it.
        String errorStr = buildErrorJson(code, result);
        if (listener != null) {
            if (listener instanceof ConnectErrorListener) {
                ((ConnectErrorListener) listener).setMessage(errorStr);
                ((ConnectErrorListener) listener).dispatchMessage(errorStr);
            } else {
                listener.onError(errorStr);
            }
        }
        return errorStr;
    }

    /**
     * 上报错误信息
     * @param error    错误信息
     * @param callback 监听器
     * @return 错误信息的JSON
     */
    public static String reportErrorMessage(ErrorMessage error, IConnectListener.OnConnectDefaultListener callback) {
        // Uses detail, and falls back to cause when detail is null or empty.
        String errorMsg = error.detail;
        if (TextUtils.isEmpty(error.detail)) {
            errorMsg = error.cause;
        }
        return reportError(error.code, errorMsg, callback);
    }

    private static String buildErrorJson(int code, String result) {
        NetworkError networkError = new NetworkError(code, result);
        return JsonUtils.toJson(networkError);
    }

    public static ErrorMessage parseErrorMessage(String errorStr) {
        ErrorMessage errorMessage;
        try {
            // Takes the text from the first "{" through the first "}". Input with no braces makes
            // indexOf return -1, so substring throws and control reaches the catch.
            errorMessage = JsonUtils.fromJson(
                    errorStr.substring(errorStr.indexOf("{"),
                            errorStr.indexOf("}") + 1)
                    , ErrorMessage.class);
        } catch (Exception e) {
            // Any parse failure yields code 10000, with the raw string as both detail and cause.
            errorMessage = new ErrorMessage();
            errorMessage.code = 10000;
            errorMessage.detail = errorStr;
            errorMessage.cause = errorStr;
        }
        return errorMessage;
    }


    /**
     * Returns supportChallenge unchanged; when it is false, the listener also receives an error
     * with code 10086 before the caller sees false.
     */
    public static boolean checkChallengeSupported(Context context, boolean supportChallenge, IConnectListener.OnConnectDefaultListener listener) {
        if (!supportChallenge) {
            reportError(10086, ResourceHelper.getInstance(context).getString("dorderex_sdk_not_supported_challenge"), listener);
        }
        return supportChallenge;
    }


    /**
     * 解析错误信息，并且生成一个NetworkError对象
     *
     * @param context     应用程序上下文
     * @param requestName 请求名称
     * @param networkErr  网络错误的包装对象
     * @param e           异常
     * @return 网络异常
     */
    public static NetworkError resolveNetworkError(Context context, String requestName, NetworkError networkErr, Exception e) {
        // A null wrapper is replaced by one with code 10000 and "Unknown Error", so the result is
        // never null.
        if (networkErr == null) {
            networkErr = new NetworkError(10000, "Unknown Error");
        }
        // A null exception is treated as a timeout.
        if (e == null) {
            networkErr = setTimeoutError(context, networkErr);
        } else {
            StringWriter errors = stackTraceWriter(e);
            // When the exception has no message, the text after the first "Caused by:" in its
            // stack trace is used instead. An InvocationTargetException with no such line is
            // reported as an unknown method, e.g. "Unknown Method: login".
            if (TextUtils.isEmpty(e.getMessage())) {
                String cause = extractCause(errors.toString());
                // Other exception types go to applyErrorDetail even when cause is empty; an empty
                // message matches none of its checks, so it yields the generic gRPC error text.
                if (!TextUtils.isEmpty(cause) || !(e instanceof InvocationTargetException)) {
                    networkErr = applyErrorDetail(context, cause, ResourceHelper.getInstance(context).getString("dorderex_sdk_grpc_error"), networkErr);
                } else {
                    networkErr.message = "Unknown Method: " + requestName;
                }
            } else {
                networkErr = applyErrorDetail(context, e.getMessage(), ResourceHelper.getInstance(context).getString("dorderex_sdk_grpc_error"), networkErr);
            }
        }
        return networkErr;
    }

    /**
     * 堆栈跟踪输出流
     *
     * @param e 异常
     * @return 含有堆栈信息的输出流
     */
    private static StringWriter stackTraceWriter(Exception e) {
        StringWriter errors = new StringWriter();
        // The full trace is written out so extractCause can search the nested causes, and the same
        // trace is logged.
        e.printStackTrace(new PrintWriter(errors));
        Logger.e("NetworkError", "Failed... : " + e.getMessage() + "\n" + errors.toString());
        return errors;
    }

    /**
     * 取出异常信息
     *
     * @param message 堆栈信息
     * @return "Caused by:"之后的内容,没有则为空字符串
     */
    private static String extractCause(String message) {
        Pattern pattern = Pattern.compile("Caused by:(.*)");
        Matcher matcher = pattern.matcher(message);
        // group(1) holds only the rest of that line, since "." does not match line breaks. For
        // example, "Caused by: java.io.IOException: reset" gives " java.io.IOException: reset",
        // keeping the leading space.
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * 根据错误的描述信息确认超时和网络错误
     *
     * @param context    应用程序上下文
     * @param message    错误描述
     * @param defError   默认错误信息
     * @param networkErr 网络错误的包装对象
     * @return 网络异常
     */
    private static NetworkError applyErrorDetail(Context context, String message, String defError, NetworkError networkErr) {
        // Any message containing DEADLINE_EXCEEDED becomes the timeout error, whatever else it
        // contains.
        if (message.contains("DEADLINE_EXCEEDED")) {
            networkErr = setTimeoutError(context, networkErr);
        } else {
            if (message.contains("{") && message.contains("}")) {
                // This span runs from the first "{" to the last "}", so nested braces stay inside
                // the parsed JSON. For example, a message ending in {"code":2001,"detail":"x"}
                // yields code 2001 and message "x" when it has no status.
                String errorJson = message.substring(message.indexOf("{"), message.lastIndexOf("}") + 1);
                try {
                    ErrorMessage errorMessage = JsonUtils.fromJson(
                            errorJson
                            , ErrorMessage.class);
                    // The code is copied as soon as parsing succeeds, so the server code is kept
                    // even when every text field is empty and the default message is used.
                    networkErr.code = errorMessage.code;
                    // Message precedence is status, then detail, then cause, then the default
                    // text.
                    if (!TextUtils.isEmpty(errorMessage.status)) {
                        networkErr.message = errorMessage.status;
                    } else {
                        if (!TextUtils.isEmpty(errorMessage.detail)) {
                            networkErr.message = errorMessage.detail;
                        } else {
                            if (!TextUtils.isEmpty(errorMessage.cause)) {
                                networkErr.message = errorMessage.cause;
                            } else {
                                message = message.substring(0, message.indexOf("{") - 1);
                                if (message.endsWith(":")) {
                                    message = message.substring(0, message.length() - 1);
                                }
                                networkErr.message = defError;
                            }
                        }
                    }
                } catch (Exception e) {
                    // When the JSON cannot be parsed, the earlier code is kept and the default
                    // text is used.
                    networkErr.message = defError;
                }
            } else {
                networkErr.message = defError;
            }
        }
        return networkErr;
    }

    /**
     * 设置超时错误信息
     *
     * @param context    应用程序上下文
     * @param networkErr 网络错误的包装对象
     * @return 网络异常
     */
    private static NetworkError setTimeoutError(Context context, NetworkError networkErr) {
        // Changes and returns the same wrapper rather than a new one, so the object passed in also
        // carries the timeout code 10001.
        networkErr.message = ResourceHelper.getInstance(context).getString("dorderex_sdk_connection_timed_out");
        networkErr.code = 10001;
        return networkErr;
    }

    /**
     * 反序列化错误信息
     *
     * @param msg 错误信息的JSON
     * @return 网络错误,解析失败时为null
     */
    public static NetworkError parseNetworkError(String msg) {
        NetworkError error = null;
        try {
            error = JsonUtils.fromJson(msg,
                    NetworkError.class);
        } catch (Exception e) {
            //can not resolve
        }
        return error;
    }


}

/*
 * Performs blocking HTTP GET and POST calls with form-encoded parameters and returns the response
 * body as a UTF-8 string. execute picks GET or POST from a RequestData. Each path opens a
 * connection with fixed timeouts, sends the query and reads the body on status 200. Any other
 * status throws an Exception whose message is a small JSON object holding the code and the status
 * message. The request methods are static synchronized on the class, so requests made through them
 * run one at a time across threads. openStream, buildQuery, buildErrorJson and closeQuietly can
 * also be used on their own.
 */
package com.dorderex.android.pay.request;

import com.dorderex.android.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 网络通信类
 */
public class HttpUtil {
    private static final String TAG_REQUEST = "REQUEST";
    private static final String TAG_GET_ERROR = "GetError";
    private static final String TAG_POST_ERROR = "PostError";
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    private static final String ENCODING = "utf-8";

    /**
     * 执行请求
     */
    protected synchronized static String execute(RequestData requestData) throws Exception{
        String url = requestData.getUrl();
        String response = "";
        // A method other than GET or POST matches no case, so the empty string is returned without
        // any network call.
        switch (requestData.getMethod()) {
            case RequestData.GET:
                // A null params map sends no query. An empty map behaves the same, because
                // getWithParams skips empty maps.
                response = requestData.getParams() == null? get(url): getWithParams(url, requestData.getParams());
                break;

            case RequestData.POST:
                response = requestData.getParams() == null? post(url): postWithParams(url, requestData.getParams());
                break;
        }

        return response;
    }

    private static synchronized String get(final String url) throws Exception {
        return getWithParams(url, null);
    }

    /**
     * get网络请求
     *
     * @param url URL
     * @param params 请求的参数
     * @return String
     */
    private static synchronized String getWithParams(final String url, final Map<String, Object> params) throws Exception {
        String result = "";
        InputStream io = null;
        try {
            String requestUrl = url;

            // Parameters are appended as a query string. For a map {a=1, b=x y} the URL becomes
            // url?a=1&b=x+y, with key order following the map's iteration order.
            if (null != params && params.size() > 0) {
                String query = buildQuery(params);
                requestUrl = url + "?" + query;
                Logger.debug(TAG_REQUEST, requestUrl);
            }
            HttpURLConnection httpConn = openConnection(requestUrl);
            httpConn.setRequestMethod("GET");
            // getResponseCode sends the request. Only 200 counts as success, so other 2xx codes
            // such as 204 take the error branch.
            int responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                io = httpConn.getInputStream();
                result = readStream(io);
                Logger.info("Get", result);
            } else {
                // The error stream is closed before throwing. It may be null, which closeQuietly
                // ignores.
                closeQuietly(httpConn.getErrorStream());
                // This plain Exception is not an IOException, so it skips the catch blocks below
                // and reaches the caller unchanged. RequestTask hands its message to the listener.
                throw new Exception(buildErrorJson(httpConn.getResponseCode(), httpConn.getResponseMessage()));
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so this branch must come before
            // the IOException one. Both branches log and rethrow.
            Logger.error(TAG_GET_ERROR, e.toString());
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            Logger.error(TAG_GET_ERROR, e.toString());
            e.printStackTrace();
            throw e;
        }finally {
            closeQuietly(io);
        }
        return result;
    }

    private static synchronized String post(String url) throws Exception {
        return postWithParams(url, null);
    }

    /**
     * post方式发送请求
     *
     * @param url 链接
     * @param params 请求的参数
     * @return String
     */
    private static synchronized String postWithParams(String url, Map<String, Object> params) throws Exception {
        String result = "";
        OutputStream out  = null;
        InputStream io = null;
        try {
            HttpURLConnection httpConn = openConnection(url);

            // setDoOutput must be set before getOutputStream. The output stream is opened even
            // when there are no params, so an empty body is sent.
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-type", CONTENT_TYPE_FORM);
            httpConn.setRequestProperty("Charset", "utf-8");
            out = httpConn.getOutputStream();
            if (null != params && params.size() > 0) {
                String query = buildQuery(params);
                Logger.debug(TAG_REQUEST, query);
                byte[] requestData = query.getBytes();
                out.write(requestData);
                out.flush();
            }
            // As with GET, only status 200 is treated as success.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                io = httpConn.getInputStream();
                result = readStream(io);
            } else {
                closeQuietly(httpConn.getErrorStream());
                throw new Exception(buildErrorJson(httpConn.getResponseCode(), httpConn.getResponseMessage()));
            }
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown without a log entry, unlike the IOException branch.
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            Logger.error(TAG_POST_ERROR, e.toString());
            e.printStackTrace();
            throw e;
        }finally {
            // Both streams are closed here. Either one may still be null if the failure came
            // before it was opened.
            closeQuietly(io);
            closeQuietly(out);
        }
        return result;
    }

    /**
     * 打开一个stream
     *
     * @param path URL
     * @return InputStream
     */
    public static synchronized InputStream openStream(String path) {
        // Returns null instead of throwing, both on a non-200 status and on an I/O failure. On
        // success the stream is left open, and the caller must close it.
        InputStream is = null;
        try {
            HttpURLConnection httpConn = openConnection(path);
            httpConn.setRequestMethod("GET");
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();
            }
        } catch (MalformedURLException e) {
            Logger.error(TAG_GET_ERROR, e.getLocalizedMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.error(TAG_GET_ERROR, e.getLocalizedMessage());
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 利用给定的参数拼接请求参数串
     *
     * @param params 参数
     * @return String
     */
    public static String buildQuery(Map<String, Object> params) {
        // Joins name=value pairs with &. Each value goes through String.valueOf and is then
        // URL-encoded in UTF-8, so a null value becomes the text null. Names are written as given.
        StringBuffer sb = new StringBuffer();
        Set<String> keys = params.keySet();
        Iterator<String> item = keys.iterator();
        while (item.hasNext()) {
            try {
                String name = item.next();
                Object value = params.get(name);
                sb.append(name).append("=").append(URLEncoder.encode(String.valueOf(value), ENCODING));
                // The & is added only when another key follows, so there is never a trailing
                // separator.
                if (item.hasNext()) {
                    sb.append("&");
                }
            } catch (Exception e) {
                Logger.debug(TAG_REQUEST,item.next()+" key is error");
            }
        }
        return sb.toString();
    }

    protected static HttpURLConnection openConnection(final String url) throws IOException {
        // new URL throws MalformedURLException on bad input. The cast to HttpURLConnection holds
        // for http and https URLs.
        URL address = new URL(url);
        HttpURLConnection httpConn = (HttpURLConnection) address.openConnection();
        httpConn.setConnectTimeout(10 * 1000);  //设置连接超时时间
        httpConn.setReadTimeout(15 * 1000);  //设置读取超时时间
        return httpConn;
    }

    /**
     * 创建一个通用的错误json
     */
    public static String buildErrorJson(int errCode, String errMsg) {
        // Example: buildErrorJson(404, "Not Found") gives {"code":404,"message":"Not Found"}. A
        // null message becomes the text null inside the quotes.
        return String.format("{\"code\":%s,\"message\":\"%s\"}", errCode, errMsg);
    }

    /**
     * 读取stream
     */
    private static String readStream(InputStream inputStream) throws IOException {
        // Reads in 128-byte chunks until end of stream, then decodes the whole buffer as UTF-8 in
        // one step. Multi-byte characters split across chunks therefore still decode correctly.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[128];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        String result = new String(bos.toByteArray(), ENCODING);
        bos.flush();
        closeQuietly(bos);
        return result;
    }

    /**
     * Accepts any object but closes only InputStream and OutputStream instances. Null and other
     * types are ignored, and close failures are printed, not thrown.
     */
    public static void closeQuietly(Object closeable){
        if(closeable != null && closeable instanceof InputStream){
            InputStream in = (InputStream) closeable;
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(closeable != null && closeable instanceof OutputStream){
            OutputStream out = (OutputStream) closeable;
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

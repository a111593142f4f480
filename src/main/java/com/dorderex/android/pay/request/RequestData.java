/*
 * Holds one HTTP request for HttpUtil.execute: the URL, a method code and an optional parameter
 * map. The method defaults to POST unless the three-argument constructor or setMethod sets GET.
 * params stays null unless given, and then execute sends no parameters.
 */
package com.dorderex.android.pay.request;

import java.util.Map;

public class RequestData {
    /**
     * HttpUtil.execute handles only these two values; any other int makes it return an empty
     * string.
     */
    public static final int GET = 0;
    public static final int POST = 1;

    private String url;
    private int method = POST;
    private Map<String, Object> params;

    public RequestData() {

    }

    public RequestData(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public RequestData(String url, int method, Map<String, Object> params) {
        this.method = method;
        this.params = params;
        this.url = url;
    }

    public RequestData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}

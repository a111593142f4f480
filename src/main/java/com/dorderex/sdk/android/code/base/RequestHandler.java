package com.dorderex.sdk.android.code.base;

import gated.AgentServiceGrpc;

/**
 * One request cycle: onPreRequest, then onRequest with both stubs, then onComplete with whatever
 * onRequest returned.
 */
public abstract class RequestHandler {

    /**
     * 请求前调用，默认不做任何事
     */
    public void onPreRequest() {
    }

    /**
     * 使用阻塞与异步 stub 发送请求
     */
    public abstract Object onRequest(AgentServiceGrpc.BlockingStub blockingStub, AgentServiceGrpc.AsyncStub asyncStub) throws Exception;

    /**
     * 请求结果回调
     */
    public abstract void onComplete(Object result);

}

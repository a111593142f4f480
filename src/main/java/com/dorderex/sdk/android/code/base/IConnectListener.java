/*
 * Collects the callback types that asynchronous server calls report through, nested in one
 * interface so callers refer to them as IConnectListener.X. Most extend OnConnectDefaultListener,
 * so they share onError(String) and differ only in the success signature: a String, a boolean, a
 * value, a protocol object or nothing. ResultListener is an abstract class on ConnectErrorListener
 * with a code-and-message onResult. The deprecated types add no methods to DefaultJsonCallback, so
 * their implementations still fit any DefaultJsonCallback parameter.
 */
package com.dorderex.sdk.android.code.base;

import agentd.nano.Agentd;

import java.util.List;

public interface IConnectListener {

    interface OnConnectDefaultListener {
        void onError(String msg);
    }

    /**
     * T is the success payload type. UserSession.logout takes this type raw, so there onSuccess
     * accepts an Object.
     */
    interface OnConnectListener<T> extends OnConnectDefaultListener {
        void onSuccess(T obj);
    }

    interface DefaultJsonCallback extends OnConnectDefaultListener {
        void onSuccess(String obj);
    }

    /**
     * Same shape as OnChallengeInviteSubmitConnectListener: onError plus a single boolean on
     * success.
     */
    interface OnSubmitRankScoreConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.OnConnectDefaultListener {
        void onSuccess(boolean truth);
    }

    interface OnGetRankListConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.OnConnectDefaultListener {
        void onSuccess(boolean success, String data);
    }

    /**
     * Marker with no methods of its own; any implementation is also a DefaultJsonCallback.
     */
    @Deprecated
    interface OnQueryUserConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    @Deprecated
    interface OnInviteChallengeConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    @Deprecated
    interface OnAcceptChallengeConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    @Deprecated
    interface OnChallengeSubmitConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    interface OnChallengeInviteSubmitConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.OnConnectDefaultListener {
        void onSuccess(boolean truth);
    }

    @Deprecated
    interface OnGetChallengeConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    @Deprecated
    interface OnGetHasNewChallengeConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    @Deprecated
    interface OnConsumeCoinConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    /**
     * Success carries a count and a list of Agentd.UserNearFound as separate values; nothing here
     * ties the count to the list size.
     */
    interface OnFindNearConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.OnConnectDefaultListener {
        void onSuccess(int count, List<Agentd.UserNearFound> users);
    }

    interface OnShakeConnectListener extends com.dorderex.sdk.android.code.base.IConnectListener.OnConnectDefaultListener {
        void onSuccess(Agentd.LCShake lCShake);
    }

    /**
     * An abstract class rather than an interface, so an implementor cannot extend any other class.
     * Nested in an interface, it is implicitly public and static.
     */
    abstract class ResultListener extends com.dorderex.sdk.android.code.net.ConnectErrorListener {
        public abstract void onResult(int code, String message);
    }

    @Deprecated
    interface OnGetRankingRewardListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    /**
     * Success has a boolean first argument, as the submit listeners do, plus a String.
     */
    interface OnGetRankingBetterRewardListener extends com.dorderex.sdk.android.code.base.IConnectListener.OnConnectDefaultListener {
        void onSuccess(boolean truth, String lost);
    }

    @Deprecated
    interface OnGetRecommendedTargetsListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    @Deprecated
    interface OnGetChallengeRecordListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    interface OnGetKVListener extends com.dorderex.sdk.android.code.base.IConnectListener.OnConnectDefaultListener {
        void onSuccess(String value);
    }

    interface OnSetKVListener extends com.dorderex.sdk.android.code.base.IConnectListener.OnConnectDefaultListener {
        void onSuccess();
    }

    @Deprecated
    interface OnGetFreeReviveUsedListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

    @Deprecated
    interface OnMarkFreeReviveUsedListener extends com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback {
    }

/**
 * Though written at outer indentation, this type and the next two sit inside IConnectListener's
 * braces and so are nested members. OnLoggedListener alone has no onError.
 */
interface OnLoggedListener {
    void onLogged();
}

/**
 * DefaultJsonCallback resolves unqualified because the types nested in IConnectListener are in
 * scope here.
 */
@Deprecated
interface OnGetRecommendGameListListener extends DefaultJsonCallback {}

    @Deprecated
    interface OnDrawRankRewardListener extends DefaultJsonCallback {}
}

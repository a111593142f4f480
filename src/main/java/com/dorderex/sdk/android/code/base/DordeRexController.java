package com.dorderex.sdk.android.code.base;

import android.app.Activity;
import android.content.Intent;

import com.dorderex.sdk.android.code.DordeRexSDK.CAAcceptChallengeWithUIListener;
import com.dorderex.sdk.android.code.DordeRexSDK.CAAcceptMissionListener;
import com.dorderex.sdk.android.code.DordeRexSDK.CACoinChangeListener;
import com.dorderex.sdk.android.code.DordeRexSDK.CAInvitedChallengeListener;
import com.dorderex.sdk.android.code.DordeRexSDK.CAInvitedChallengeWithUIListener;
import com.dorderex.sdk.android.code.DordeRexSDK.CALoginStateChangedListener;
import com.dorderex.sdk.android.code.DordeRexSDK.CAReceivePushListener;
import com.dorderex.sdk.android.code.DordeRexSDK.CASDKCloseListener;
import com.dorderex.sdk.android.code.DordeRexSDK.CAShakeSuccessListener;
import com.dorderex.sdk.android.code.DordeRexSDK.OnImageLoadingListener;
import com.dorderex.sdk.android.code.DordeRexSDK.OnShareListener;
import com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback;
import com.dorderex.sdk.android.code.base.IConnectListener.OnChallengeInviteSubmitConnectListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnGetKVListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnGetRankListConnectListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnGetRankingBetterRewardListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnSetKVListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnSubmitRankScoreConnectListener;
import com.dorderex.sdk.android.code.base.IConnectListener.ResultListener;

/**
 * Top-level SDK facade; most requests report back through callbacks, not return values.
 */
public interface DordeRexController {

    String getVersionName();

    void requestMain(DefaultJsonCallback callback);

    void release();

    /**
     * Pairs with release, cleanup and reset.
     */
    void initialize();

    void handleActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * pparams is an int passed straight through with action, as in RemoteApi.requestPagedList.
     */
    void requestWithCode(int action, int pparams, DefaultJsonCallback callback);

    boolean isOnline();

    void submitInviteWithCode(int action, int pparams, OnChallengeInviteSubmitConnectListener listener);

    /**
     * from is a tag string carried with the request, as in RemoteApi.checkLoginWithTag.
     */
    void requestWithCodeAndTag(int action, int pparams, String from, DefaultJsonCallback callback);

    void requestMainWithTag(DefaultJsonCallback callback, String from);

    void setInvitedChallengeListener(CAInvitedChallengeListener listener);

    void setAcceptMissionListener(CAAcceptMissionListener listener);

    /**
     * w and h are ints in whatever unit the implementation expects.
     */
    void setDimensions(int w, int h);

    void requestMainById(int action, DefaultJsonCallback callback);

    void requestFollowUp(DefaultJsonCallback callback);

    void setChannelName(String channel);

    void setCoinChangeListener(CACoinChangeListener listener);

    void notifyStateChanged();

    void setAcceptChallengeWithUIListener(CAAcceptChallengeWithUIListener listener);

    int getChannelId();

    /**
     * Unlike RemoteApi.fetchRankList, this takes no Activity.
     */
    void fetchRankListDirect(OnGetRankListConnectListener listener);

    boolean hasFeature(String feature);

    void fetchBetterRankingReward(int gid, OnGetRankingBetterRewardListener listener);

    void requestActionById(int action, DefaultJsonCallback callback);

    void syncData();

    void uploadRankScore(int score, OnSubmitRankScoreConnectListener listener);

    void closePanel(Activity activity);

    void requestStatus(DefaultJsonCallback callback);

    void releaseCache();

    void requestWithName(int action, String id, DefaultJsonCallback callback);

    void requestStatusById(int action, DefaultJsonCallback callback);

    void openShopPanel(Activity activity);

    void cleanup();

    void hideSplash();

    void requestCount(DefaultJsonCallback callback);

    boolean isDebugMode();

    void requestCountById(int action, DefaultJsonCallback callback);

    /**
     * ResultListener receives a code and a message rather than a parsed result.
     */
    void requestWithCallback(int action, ResultListener callback);

    void reset();

    void openSdkPanel(Activity activity);

    void openRankPanel(Activity activity);

    /**
     * The second argument is a String named wtoken, passed with the host Activity.
     */
    void openPanelWithTitle(Activity host, String wtoken);

    void requestFlag(DefaultJsonCallback callback);

    void setShakeSuccessListener(CAShakeSuccessListener listener);

    void requestFlagById(int action, DefaultJsonCallback callback);

    void openSdkPanelWithTab(Activity activity, int tab);

    void finishSession();

    void requestChallenges(DefaultJsonCallback callback);

    boolean isReady();

    void requestFriends(DefaultJsonCallback callback);

    void setDebugEnabled(boolean enabled);

    int getSessionId();

    void shareContent(Activity activity, String title, String content, OnShareListener listener);

    void setLoginStateChangedListener(CALoginStateChangedListener listener);

    void shareContentWithImage(Activity activity, String title, String content, String picUrl, OnShareListener listener);

    void dismissNotice();

    void requestRecommended(DefaultJsonCallback callback);

    String getDeviceId();

    void setReceivePushListener(CAReceivePushListener listener);

    void openLoginPanel(Activity activity);

    String getAppKey();

    void handleLowMemory();

    /**
     * payload is a boolean flag, not data; score and coins are ints.
     */
    void uploadRecord(String gameType, String gameName, int score, int coins, boolean payload, String mode);

    void openWebPage(Activity activity, String url);

    boolean isInForeground();

    void requestByString(String action, DefaultJsonCallback callback);

    void setSdkCloseListener(CASDKCloseListener listener);

    void shareContentWithImageAndLink(Activity activity, String title, String content, String picUrl, String toUrl, OnShareListener listener);

    String getSdkVersion();

    int getVersionCode();

    void refreshSession();

    void getKeyValue(String key, OnGetKVListener listener);

    void loadImage(String url, OnImageLoadingListener listener);

    void dismissAll();

    void setKeyValue(String key, String value, OnSetKVListener listener);

    /**
     * from is a tag string, as in the other tagged calls; unlike setKeyValue, no listener is
     * taken.
     */
    void setTextValue(String key, String value, String from);

    void setInvitedChallengeWithUIListener(CAInvitedChallengeWithUIListener listener);

    boolean isNetworkAvailable();

    void setLogLevel(int level);

    void flushLogs();
}

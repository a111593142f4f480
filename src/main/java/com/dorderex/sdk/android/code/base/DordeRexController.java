/*
 * Declares the SDK's public facade for a host game: lifecycle hooks, screens shown over a host
 * Activity, asynchronous server calls, local and scheduled push messages, sharing, key-value
 * storage, and registration of DordeRexSDK event listeners. Every method that takes a callback
 * returns void, so its result can reach the caller only through that callback. The plain getters
 * and is-queries return their value directly.
 */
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
 * Callbacks taken here come from IConnectListener, and all but ResultListener extend
 * OnConnectDefaultListener, so they share onError(String). ResultListener, used only by
 * asyncSubmitCombatScore, extends ConnectErrorListener and has onResult(int, String) instead.
 */
public interface DordeRexController {

    String getSelfUserProfile();

    void asyncRefreshUserBrief(DefaultJsonCallback callback);

    void triggerBattleStart();

    /**
     * Pairs with onCreate, onStart and onStop.
     */
    void onDestroy();

    /**
     * Takes the same three values Android passes to Activity.onActivityResult.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * pparams is an int passed straight through with action, as in RemoteApi.submitChallengeResult.
     */
    void requestWithCode(int action, int pparams, DefaultJsonCallback callback);

    boolean isAccountSession();

    /**
     * Takes the same (action, pparams) pair as requestWithCode, but success arrives as one boolean
     * through OnChallengeInviteSubmitConnectListener rather than as a String.
     */
    void submitInviteWithCode(int action, int pparams, OnChallengeInviteSubmitConnectListener listener);

    /**
     * header is the message sent with the challenge.
     */
    void asyncInviteChallenge(int remoteUserId, int stake, String header, DefaultJsonCallback callback);

    void asyncGetChallengeList(DefaultJsonCallback callback, String from);

    /**
     * Each setXListener method takes one DordeRexSDK listener and returns void; the interface has
     * no matching remove or get method.
     */
    void setInvitedChallengeListener(CAInvitedChallengeListener listener);

    void setAcceptMissionListener(CAAcceptMissionListener listener);

    /**
     * Only the first score is used.
     */
    void triggerScoreChange(int score1, int score2);

    void asyncGetOtherUserProfile(int action, DefaultJsonCallback callback);

    void asyncTakeAwardsAndGetRankingList(DefaultJsonCallback callback);

    /**
     * cancelPush selects by a channel String, while cleanAllPush takes no selector. Of the
     * schedulers, only repeatedPush takes a pushId; delayPush does not.
     */
    void cancelPush(String channel);

    void setCoinChangeListener(CACoinChangeListener listener);

    void cleanAllPush();

    void setAcceptChallengeWithUIListener(CAAcceptChallengeWithUIListener listener);

    int getCurCombatState();

    /**
     * Takes only the listener, whereas RemoteApi.fetchRankList also needs an Activity; onSuccess
     * receives a success flag and a data String.
     */
    void fetchRankListDirect(OnGetRankListConnectListener listener);

    boolean isSocialAppInstall(String feature);

    /**
     * Uses the same listener type as RemoteApi.fetchRankingReward, whose onSuccess carries a
     * boolean and a String.
     */
    void fetchBetterRankingReward(int gid, OnGetRankingBetterRewardListener listener);

    void asyncAcceptChallenge(int action, DefaultJsonCallback callback);

    void cleanSession();

    /**
     * Has the same parameters as RemoteApi.submitRankScore; the listener receives a single
     * boolean.
     */
    void uploadRankScore(int score, OnSubmitRankScoreConnectListener listener);

    /**
     * Six show methods take an Activity and have a hide counterpart with no arguments: main,
     * login, register, ranking list, LBS and challenge box. A hide call therefore cannot name an
     * Activity. showRecommendGame and showAd have no hide counterpart.
     */
    void showRegister(Activity activity);

    void drawRankReward(DefaultJsonCallback callback);

    void onCreate();

    void asyncConsumeCredit(int action, String id, DefaultJsonCallback callback);

    void asyncGetRankingReward(int action, DefaultJsonCallback callback);

    void showRankingList(Activity activity);

    void onStart();

    void hideLBS();

    void asyncHasNewChallenge(DefaultJsonCallback callback);

    boolean isRankOpened();

    void asyncGetChallengeRecord(int action, DefaultJsonCallback callback);

    void asyncSubmitCombatScore(int score, ResultListener callback);

    void onStop();

    void showMain(Activity activity);

    void showRecommendGame(Activity activity);

    /**
     * adId names the ad to show over the host Activity.
     */
    void showAd(Activity host, String adId);

    void asyncGetRecommendedTargets(DefaultJsonCallback callback);

    void setShakeSuccessListener(CAShakeSuccessListener listener);

    void asyncGetRecommendGameList(int action, DefaultJsonCallback callback);

    void showLBS(Activity activity, int tab);

    void hideMain();

    void asyncGetRemoteTime(DefaultJsonCallback callback);

    boolean isGuestSession();

    void asyncIsUsedFreeRevive(DefaultJsonCallback callback);

    /**
     * Pairs with the query isDevicePushOpened.
     */
    void setDevicePushOnOff(boolean enabled);

    int getTimeZoneSettings();

    /**
     * sharePicture takes no image URL. shareToSocial adds picUrl, and shareToOneSocial adds both
     * picUrl and toUrl; all three report through OnShareListener.
     */
    void sharePicture(Activity activity, String title, String content, OnShareListener listener);

    void setLoginStateChangedListener(CALoginStateChangedListener listener);

    void shareToSocial(Activity activity, String title, String content, String picUrl, OnShareListener listener);

    void hideRankingList();

    void asyncMarkFreeReviveUsed(DefaultJsonCallback callback);

    String getVersionString();

    void setReceivePushListener(CAReceivePushListener listener);

    void showLogin(Activity activity);

    String getDeviceId();

    void hideChallengeBox();

    /**
     * rpt is a boolean flag; times and dayDelta are ints.
     */
    void repeatedPush(String title, String content, int times, int dayDelta, boolean rpt, String pushId);

    void showChallengeBox(Activity activity, String url);

    boolean isDevicePushOpened();

    void asyncGetAd(String action, DefaultJsonCallback callback);

    void setSdkCloseListener(CASDKCloseListener listener);

    void shareToOneSocial(Activity activity, String title, String content, String picUrl, String toUrl, OnShareListener listener);

    String getLangSettings();

    int getCurCredit();

    void onGameLoaded();

    /**
     * Mirrors the parameters and listener type of RemoteApi.getKeyValue; the value comes back in
     * OnGetKVListener.onSuccess(String).
     */
    void getKeyValue(String key, OnGetKVListener listener);

    void loadImage(String url, OnImageLoadingListener listener);

    void hideRegister();

    /**
     * Mirrors RemoteApi.setKeyValue; OnSetKVListener's success callback carries no data.
     */
    void setKeyValue(String key, String value, OnSetKVListener listener);

    /**
     * time is when the push is shown; unlike setKeyValue, no listener is
     * taken.
     */
    void delayPush(String title, String content, String time);

    void setInvitedChallengeWithUIListener(CAInvitedChallengeWithUIListener listener);

    boolean hasUnclaimedRankingReward();

    void gotoGame(int level);

    void hideLogin();
}

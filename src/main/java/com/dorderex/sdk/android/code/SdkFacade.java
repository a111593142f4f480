/*
 * Implements the SDK's public controller on top of three collaborators created in the constructor.
 * These are a RemoteApi client for server calls, an ActivityNavigator that shares that client for
 * screens and sharing, and an ActionReceiver that holds the game's listeners and is registered for
 * broadcasts in onStart. Most methods delegate straight to one of these, but credit, challenge,
 * LBS and challenge-box calls pass through checkLoggedIn first. Construction sends the app-start
 * request immediately, and errors from it go to onError, which can force a relogin. Score
 * submission and battle start coordinate through the mission manager's game-over flag.
 */
package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.DordeRexController;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.RemoteApi;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.base.PageNavigator;
import com.dorderex.sdk.android.code.model.NetworkError;
import com.dorderex.sdk.android.code.net.ErrorHandler;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ImageUtils;

import gated.nano.Gated;

class SdkFacade extends BaseCodeController implements DordeRexController {

    private RemoteApi apiClient;
    /**
     * Built with the same apiClient instance, so navigator calls and direct data calls share one
     * client.
     */
    private PageNavigator navigator;
    /**
     * Holds the listeners the game sets through the set*Listener methods, and is registered here
     * for broadcasts once onStart runs.
     */
    private ActionReceiver receiver;
    private PushManager pushManager;
    /**
     * Makes repeated onStart calls register the receiver only once. onDestroy clears it so that a
     * later onStart registers the receiver again.
     */
    private boolean started = false;

    public SdkFacade(SdkContext context) {
        super(context);
        this.receiver = new ActionReceiver(context);
        this.apiClient = new CodeApiImpl(context);
        this.navigator = new ActivityNavigator(context, apiClient);
        this.pushManager = PushManager.getInstance(context);
        // Runs during construction, so creating the facade already sends the app-start request.
        initAppStart();

    }

    private void initAppStart() {
        ServerApi.appStart(getSdkContext(), new IConnectListener.OnConnectListener<Gated.AppStartEventResp>() {
            @Override
            public void onSuccess(Gated.AppStartEventResp result) {
                // User info is refreshed only if the context is already initialized when the reply
                // arrives; otherwise nothing is fetched here.
                if (getSdkContext().isInitialized())
                    ServerApi.refreshUserInfo(getSdkContext(), false, null);
                if (result.update != null) {
                    Gated.AppUpdateAlert updateAlert = result.update;
                    // An update alert in the reply is shown as a dialog. A reply without an alert
                    // shows no dialog.
                    DialogHelper.showUpdateDialog(getSdkContext(), updateAlert);
                }
            }

            @Override
            public void onError(String msg) {
                // The call is qualified with SdkFacade.this because the anonymous listener has its
                // own onError. An error with code 100 reaches the relogin dialog this way.
                SdkFacade.this.onError(msg);
            }
        });
    }

    @Override
    public void onGameLoaded() {
        Logger.debug(this.getClass().getSimpleName(), "onGameLoaded...");
        // Once the game reports it has loaded, any stored push message is parsed from JSON and
        // handled. loadMessage is read twice, once for the check and once for parsing.
        if (!TextUtils.isEmpty(pushManager.loadMessage()))
            pushManager.handleNotification((com.umeng.message.a.a_2) JsonUtils.fromJson(pushManager.loadMessage(), com.umeng.message.a.a_2.class));
    }

    @Override
    public void onCreate() {
        pushManager.startPush();
    }

    @Override
    public void onStart() {
        Logger.debug(this.getClass().getSimpleName(), "onStart..." + started);
        try {
            // Registration is skipped while started is true. If registerReceiver throws, the
            // exception is swallowed and started stays false, so the next onStart tries again.
            if (!started) {
                IntentFilter filter = new IntentFilter();
                for (String action : receiver.getActions()) {
                    filter.addAction(action);
                }
                // From Android 13 a receiver states whether other apps may reach it; these
                // broadcasts stay in the app.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, filter);
                }
                started = true;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. The
            // empty catch swallows it, and started is then left unchanged.
            context.unregisterReceiver(receiver);
            started = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void showMain(Activity activity) {
        navigator.showMain(activity);
    }

    @Override
    public void hideMain() {
        navigator.hideMain();
    }

    @Override
    public boolean isGuestSession() {
        // A guest counts only when the uid is non-zero, so a guest with uid 0 is treated as having
        // no session. isAccountSession ignores the uid and checks only the guest flag.
        return getSdkContext().getCurrentUser().guest && getSdkContext().getCurrentUser().uid != 0;
    }

    @Override
    public boolean isAccountSession() {
        return !getSdkContext().getCurrentUser().guest;
    }

    @Override
    public void cleanSession() {
        // The cast selects the OnConnectListener overload of logout for the null argument.
        getSdkContext().getUserSession().logout((IConnectListener.OnConnectListener) null);
    }

    @Override
    public void showLogin(Activity activity) {
        navigator.showLogin(activity);
    }

    @Override
    public void hideLogin() {
        navigator.hideLogin();
    }

    @Override
    public void showRegister(Activity activity) {
        navigator.showRegister(activity);
    }

    @Override
    public void hideRegister() {
        navigator.hideRegister();
    }

    @Override
    public String getSelfUserProfile() {
        // The whole current-user object is serialized, so every field it carries appears in the
        // returned JSON.
        return JsonUtils.toJson(getSdkContext().getCurrentUser());
    }

    @Override
    public void asyncRefreshUserBrief(IConnectListener.DefaultJsonCallback callback) {
        apiClient.refreshUserBrief(callback);
    }

    @Override
    public void asyncGetOtherUserProfile(int index, IConnectListener.DefaultJsonCallback callback) {
        apiClient.getOtherUserProfile(index, callback);
    }

    @Override
    public int getCurCredit() {
        return getSdkContext().getCurrentUser().credit;
    }

    @Override
    public void asyncConsumeCredit(int id, String name, IConnectListener.DefaultJsonCallback callback) {
        // Without an account session, checkLoggedIn reports an error to the callback and shows a
        // login prompt, and the request is not sent.
        if (checkLoggedIn(callback)) {
            apiClient.consumeCredit(id, name, callback);
        }
    }

    @Override
    public boolean isRankOpened() {
        return getSdkContext().getCurrentUser().ranked;
    }

    @Override
    public void fetchRankListDirect(IConnectListener.OnGetRankListConnectListener listener) {
        apiClient.fetchRankList(null, listener);
    }

    @Override
    public void asyncTakeAwardsAndGetRankingList(IConnectListener.DefaultJsonCallback callback) {
        // Passes a null activity and false, whereas the navigator's showRankingList passes an
        // activity and true.
        apiClient.getRankingAndReward(null, false, callback);
    }

    @Override
    public void uploadRankScore(int score, IConnectListener.OnSubmitRankScoreConnectListener listener) {
        apiClient.submitRankScore(score, listener);
    }

    @Override
    public void drawRankReward(IConnectListener.DefaultJsonCallback callback) {
        apiClient.drawRankReward(callback);
    }

    @Override
    public void asyncGetChallengeList(IConnectListener.DefaultJsonCallback callback, String id) {
        if (checkLoggedIn(callback)) {
            // Fetched with a null activity and false, whereas showChallengeBox goes through the
            // navigator with the activity and true.
            apiClient.getChallengeList(null, false, callback, id);
        }
    }

    @Override
    public void asyncInviteChallenge(int id, int coins, String tag, IConnectListener.DefaultJsonCallback callback) {
        if (checkLoggedIn(callback)) {
            apiClient.requestChallengeWithMessage(id, coins, tag, callback);
        }
    }

    @Override
    public void asyncAcceptChallenge(int index, IConnectListener.DefaultJsonCallback callback) {
        if (checkLoggedIn(callback)) {
            apiClient.acceptChallenge(index, callback);
        }
    }

    @Override
    public void requestWithCode(int id, int code, IConnectListener.DefaultJsonCallback callback) {
        // Unlike the other challenge calls, this one is not gated by checkLoggedIn.
        apiClient.submitChallengeResult(id, code, callback);
    }

    @Override
    public void submitInviteWithCode(int productId, int inviteUid, IConnectListener.OnChallengeInviteSubmitConnectListener listener) {
        apiClient.inviteChallenge(productId, inviteUid, listener);
    }

    @Override
    public void setInvitedChallengeListener(DordeRexSDK.CAInvitedChallengeListener listener) {
        receiver.setInviteChallengeListener(listener);
    }

    @Override
    public void asyncSubmitCombatScore(final int id, final IConnectListener.ResultListener callback) {
        // The deferred path applies only when missions are loaded and a game is still running.
        // Otherwise the game is marked over and the score is sent right away.
        if (!CommonUtils.isListEmpty(getSdkContext().getMissionManager().getMissions()) && !getSdkContext().getMissionManager().isGameOver()) {
            Logger.debug("playing monster, submit score...");
            getSdkContext().getMissionManager().startMissionTasks();
            // Submit only once the running game reports that it is over.
            receiver.setGameOverListener(new ActionReceiver.GameOverListener() {
                @Override
                public void onGameOver() {
                    apiClient.submitCombatScore(id, callback);
                }
            });
            // The listener is set before the game is marked over, so it is already in place for
            // any game-over signal that this call raises.
            getSdkContext().getMissionManager().setGameOver();
        } else {
            Logger.debug("submit score...");
            // This branch also marks the game over, so a following triggerBattleStart can start a
            // new game.
            getSdkContext().getMissionManager().setGameOver();
            apiClient.submitCombatScore(id, callback);
        }
    }

    @Override
    public int getCurCombatState() {
        return getSdkContext().getStorage().getSubmitState();
    }

    @Override
    public void asyncHasNewChallenge(IConnectListener.DefaultJsonCallback callback) {
        apiClient.hasNewChallenge(callback);
    }

    @Override
    public void shareToSocial(Activity activity, String content, String imageUrl, String imagePath, DordeRexSDK.OnShareListener callback) {
        navigator.shareToSocial(activity, content, imageUrl, imagePath, callback);
    }

    @Override
    public void shareToOneSocial(Activity activity, String platform, String content, String imageUrl, String imagePath, DordeRexSDK.OnShareListener callback) {
        navigator.shareToOneSocial(activity, platform, content, imageUrl, imagePath, callback);
    }

    @Override
    public void sharePicture(Activity activity, String platform, String imagePath, DordeRexSDK.OnShareListener listener) {
        navigator.sharePicture(activity, platform, imagePath, listener);
    }

    @Override
    public boolean isSocialAppInstall(String name) {
        DordeRexSDK.Platform platform = DordeRexSDK.Platform.fromName(name);
        // The name is mapped to the SDK platform enum, then through the share manager to the share
        // library's platform, before the install check.
        return CommonUtils.isPlatformInstalled(context, SocialShareManager.toUmengPlatform(platform));
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        navigator.handleShareResult(requestCode, resultCode, data);
    }

    @Override
    public void showLBS(Activity activity, int index) {
        // The null callback means that without an account session only the login prompt appears
        // and the LBS screen does not open.
        if (checkLoggedIn(null))
            navigator.showLBS(activity, index);
    }

    @Override
    public void hideLBS() {
        navigator.hideLBS();
    }

    @Override
    public void setShakeSuccessListener(DordeRexSDK.CAShakeSuccessListener shakeSuccessListener) {
        receiver.setShakeSuccessListener(shakeSuccessListener);
    }

    @Override
    public String getDeviceId() {
        return CommonUtils.getDeviceId(context);
    }

    @Override
    public String getLangSettings() {
        return CommonUtils.getLocaleTag();
    }

    @Override
    public int getTimeZoneSettings() {
        return CommonUtils.getTimeZoneOffsetHours();
    }

    @Override
    public String getVersionString() {
        return SdkConfig.VERSION_NAME;
    }

    @Override
    public void setSdkCloseListener(DordeRexSDK.CASDKCloseListener sdkCloseListener) {
        receiver.setSdkCloseListener(sdkCloseListener);
    }

    @Override
    public void asyncGetRankingReward(int id, IConnectListener.DefaultJsonCallback callback) {
        apiClient.getRankingReward(id, callback);
    }

    @Override
    public void fetchBetterRankingReward(int id, IConnectListener.OnGetRankingBetterRewardListener listener) {
        apiClient.fetchRankingReward(id, listener);
    }

    @Override
    public void asyncGetChallengeRecord(int index, IConnectListener.DefaultJsonCallback callback) {
        if (checkLoggedIn(callback)) {
            apiClient.getChallengeRecord(index, callback);
        }
    }

    @Override
    public void asyncGetRecommendedTargets(IConnectListener.DefaultJsonCallback callback) {
        apiClient.getPlayedList(callback);
    }

    @Override
    public boolean hasUnclaimedRankingReward() {
        return getSdkContext().getCurrentUser().hasRankReward;
    }

    @Override
    public void loadImage(String url, DordeRexSDK.OnImageLoadingListener listener) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null url calls back with success false, an error built from code 10086,
            // and the url as given. A null listener is skipped, but the warning is still logged.
            if (listener != null)
                listener.onLoadingComplete(false, ErrorHandler.reportError(10086, "url is null or empty", null), url);
            Logger.warn("url is null or empty");
        } else {
            ImageUtils.load(context, url, listener);
        }
    }

    @Override
    public void getKeyValue(String key, IConnectListener.OnGetKVListener listener) {
        apiClient.getKeyValue(key, listener);
    }

    @Override
    public void setKeyValue(String key, String value, IConnectListener.OnSetKVListener listener) {
        apiClient.setKeyValue(key, value, listener);
    }

    @Override
    public void showRankingList(Activity activity) {
        navigator.showRankingList(activity);
    }

    @Override
    public void hideRankingList() {
        navigator.hideRankingList();
    }

    @Override
    public void showChallengeBox(Activity activity, String url) {
        // As with showLBS, the screen opens only for an account session; otherwise only the login
        // prompt is shown.
        if (checkLoggedIn(null))
            navigator.showChallengeBox(activity, url);
    }

    @Override
    public void hideChallengeBox() {
        navigator.hideChallengeBox();
    }

    @Override
    public void setInvitedChallengeWithUIListener(DordeRexSDK.CAInvitedChallengeWithUIListener listener) {
        receiver.setInviteChallengeWithUiListener(listener);
    }

    @Override
    public void setAcceptChallengeWithUIListener(DordeRexSDK.CAAcceptChallengeWithUIListener listener) {
        receiver.setAcceptChallengeWithUiListener(listener);
    }

    @Override
    public void asyncIsUsedFreeRevive(IConnectListener.DefaultJsonCallback callback) {
        apiClient.isUsedFreeRevive(callback);
    }

    @Override
    public void asyncMarkFreeReviveUsed(IConnectListener.DefaultJsonCallback callback) {
        apiClient.markFreeReviveUsed(callback);
    }

    @Override
    public void asyncGetRecommendGameList(int index, IConnectListener.DefaultJsonCallback callback) {
        apiClient.getRecommendGameList(index, callback);
    }

    @Override
    public void setLoginStateChangedListener(DordeRexSDK.CALoginStateChangedListener listener) {
        receiver.setLoginStateListener(listener);
    }

    @Override
    public void gotoGame(int id) {
        DialogHelper.openDefaultUrl(context, id);
    }

    @Override
    public void showRecommendGame(Activity activity) {
        navigator.showRecommendGame(activity);
    }

    @Override
    public boolean isDevicePushOpened() {
        return pushManager.isPushEnabled();
    }

    @Override
    public void setDevicePushOnOff(boolean enabled) {
        pushManager.setPushEnabled(enabled);
    }

    @Override
    public void cleanAllPush() {
        pushManager.clearAll();
    }

    @Override
    public void cancelPush(String name) {
        pushManager.removeNotification(name);
    }

    @Override
    public void delayPush(String title, String text, String identifier) {
        pushManager.scheduleNotification(title, text, identifier);
    }

    @Override
    public void repeatedPush(String title, String text, int delay, int interval, boolean wakeupEnabled, String identifier) {
        pushManager.scheduleRepeating(title, text, delay, interval, wakeupEnabled, identifier);
    }

    @Override
    public void setCoinChangeListener(DordeRexSDK.CACoinChangeListener listener) {
        receiver.setCoinChangeListener(listener);
    }

    @Override
    public void setReceivePushListener(DordeRexSDK.CAReceivePushListener listener) {
        receiver.setReceivePushListener(listener);
    }

    @Override
    public void asyncGetAd(String id, IConnectListener.DefaultJsonCallback callback) {
        apiClient.getAd(id, callback);
    }

    @Override
    public void showAd(Activity activity, String title) {
        navigator.showAd(activity, title);

    }

    @Override
    public void asyncGetRemoteTime(IConnectListener.DefaultJsonCallback callback) {
        apiClient.getNetDelay(callback);
    }

    @Override
    public void setAcceptMissionListener(DordeRexSDK.CAAcceptMissionListener listener) {
        receiver.setAcceptMissionListener(listener);
    }

    @Override
    public void triggerBattleStart() {
        // A new game starts only after the previous one is marked over. A call during a running
        // game just logs, and asyncSubmitCombatScore is what marks a game over.
        if (getSdkContext().getMissionManager().isGameOver()) {
            getSdkContext().getMissionManager().startGame();
            getSdkContext().getMissionManager().startMissionTasks();
        } else {
            Logger.debug("game is playing...");
        }
    }

    @Override
    public void triggerScoreChange(int score1, int score2) {
        getSdkContext().getMissionManager().setGameScore(score1);
    }

    /**
     * Returns true for an account session. Otherwise it returns false, sends error 10011 with the
     * localized login message to a non-null callback, and always shows a confirm dialog on the
     * current activity, even when a callback was given.
     */
    private boolean checkLoggedIn(IConnectListener.OnConnectDefaultListener callback) {
        boolean result = true;
        if (!isAccountSession()) {
            result = false;
            if (callback != null) {
                ErrorHandler.reportError(10011, getSdkContext().getResourceHelper().getString("dorderex_sdk_should_login"), callback);
            }
            DialogHelper.showDefaultConfirm(getSdkContext(), getSdkContext().getCurrentActivity());
        }
        return result;
    }

    @Override
    public void onError(String msg) {
        try {
            // Only an error that parses with code 100 shows the relogin dialog. A null result, any
            // other code, or a ClassCastException during parsing leads to nothing.
            NetworkError error = ErrorHandler.parseNetworkError(msg);
            if (error != null && error.code == 100) {
                // The activity is captured when the dialog is shown, not when the button is
                // clicked.
                final Activity activity = getSdkContext().getCurrentActivity();
                DialogHelper.showReloginDialog(getSdkContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Because the session is cleared first, showMain goes through the
                        // navigator's guest login before it opens the main view.
                        cleanSession();
                        navigator.showMain(activity);
                    }
                });
            }
        } catch (ClassCastException e) {
        }
    }
}

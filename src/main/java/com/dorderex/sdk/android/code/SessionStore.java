/*
 * A single process-wide object that backs the user session, app settings and key-value storage
 * interfaces. getInstance creates it from the first SdkContext it receives. It uses three stores.
 * User data, tokens, language, credit and named preferences go through UserInfoStore. App settings
 * are passed to the SdkSettings singleton. Challenge id, submit state and max rank score live only
 * in an in-memory map. logout ties these together: it clears every store, announces the logged-out
 * state and can start a guest login.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.content.Context;

import com.dorderex.sdk.android.code.base.AppSettings;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.KeyValueStore;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.base.UserSession;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.store.DataAccess;
import com.dorderex.sdk.android.code.util.CountdownTimer;

import gated.nano.Gated;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
class SessionStore extends DataAccess implements UserSession, AppSettings, KeyValueStore {
    /**
     * These keys are used only with the in-memory cache. Their values read as 0 after a restart,
     * after clearCache or after logout.
     */
    public static final String KEY_CHALLENGE_ID = "challenge_id";
    public static final String KEY_SUBMIT_STATE = "submit_state";
    public static final String KEY_MAX_RANK_SCORE = "max_rank_score";

    private Context context;
    private SdkSettings settings;
    private SdkContext sdk;
    /**
     * In-memory only. Values written with putValue are lost when the process ends, unlike the
     * getValue and setValue pairs, which go through UserInfoStore.
     */
    private Map<String, Object> cache;

    private static SessionStore instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance. The sdk argument
     * is used only on the first call and ignored afterwards.
     */
    public static synchronized SessionStore getInstance(SdkContext sdk) {
        if (instance == null) {
            instance = new SessionStore(sdk);
        }
        return instance;
    }

    private SessionStore(SdkContext sdk) {
        this.sdk = sdk;
        this.context = sdk.getAppContext();
        this.settings = SdkSettings.getInstance();
        this.cache = new HashMap<String, Object>();
    }

    @Override
    protected SdkContext getSession() {
        return sdk;
    }

    /**
     * 设置用户信息
     */
    public void setUserBase(Agentd.ACUserBase userBase) {
        UserInfoStore.saveUserBase(context, userBase);
    }

    public UserInfo getUserInfo() {
        return UserInfoStore.loadUserInfo(context);
    }

    @Override
    public String getToken() {
        // An empty string is returned when no access token is stored. Callers get a String, not
        // null, for a missing token.
        return getValue("access_token","");
    }

    @Override
    public String getRefreshToken() {
        return getValue("refresh_token","");
    }

    @Override
    public void applyAccount(Gated.AccountResponse data) {
        UserInfoStore.saveAccountResponse(context,data);
    }

    @Override
    public void applyTokenRefresh(Gated.TokenRefreshResponse data) {
        UserInfoStore.saveTokenRefresh(context,data);
    }

    @Override
    public void applyMsgAccount(Gated.MSGAccount data) {
        UserInfoStore.saveMsgAccount(context,data);
    }

    @Override
    public int getLanguageIndex() {
        return UserInfoStore.getLanguageIndex(context);
    }

    @Override
    public String getLanguageTag() {
        return UserInfoStore.getLanguage(context);
    }

    @Override
    public void setLanguage(String value) {
        UserInfoStore.setLanguage(context, value);
    }

    @Override
    public void setCredit(int value) {
        UserInfoStore.setCredit(context, value);
    }

    @Override
    public int getCredit() {
       return UserInfoStore.getCredit(context);
    }

    @Override
    public boolean isRanked() {
        // These flags and ids use named preferences with typed defaults. Until something is
        // stored, isRanked is false and getMaxMailId is 0.
        return getValue("ranked", false);
    }

    @Override
    public void setRanked(boolean value) {
        setValue("ranked", value);
    }

    @Override
    public int getMaxMailId() {
        return getValue("max_mail_id",0);
    }

    @Override
    public void setMaxMailId(int value) {
        setValue("max_mail_id", value);
    }

    /**
     * The cast is unchecked. If the stored value's type differs from what the caller assigns it
     * to, the ClassCastException appears at the caller, not here.
     */
    @Override
    public <T> T getValue(String key, Object defaultValue) {
        return (T) UserInfoStore.getPref(context,key,defaultValue);
    }
    @Override
    public void setValue(String key, Object value) {
        UserInfoStore.setPref(context, key,value);
    }

    /**
     * Running timers are cancelled before the session data goes, and the server logout is sent
     * with no listener, so its outcome is not reported here. The state change broadcast with state
     * 2 comes after the local clearing calls. A null listener leaves the user logged out;
     * otherwise a guest login starts and reports to that listener.
     */
    @Override
    public void logout(final IConnectListener.OnConnectListener listener) {
        CountdownTimer.cancelRunning();
        ServerApi.logout(sdk, null);
        clearSessionData();
        ActionReceiver.BroadcastMessage message = new ActionReceiver.BroadcastMessage();
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("state", 2);

        message.action = "com.dorderex.sdk.android.code.action.login.state.change";
        message.extras = extras;
        ActionReceiver.sendMessage(context, message);

        if (listener != null) {
            ServerApi.guestLogin(sdk, listener,false);
        }
    }

    /**
     * clearCache also resets the challenge id, submit state and max rank score to their 0
     * defaults, along with mail, referred games and stored user info.
     */
    private void clearSessionData() {
        PushManager.getInstance(sdk).resetAlias();
        sdk.getMissionManager().clearMissions();
        clearCache();
        clearReferredGames();
        clearMails();
        UserInfoStore.clearUserInfo(context);
    }

    @Override
    public String getHost() {
        // Host, port and environment code come from UrlBuilder, not from the SdkSettings values
        // behind the other settings methods.
        return UrlBuilder.getHost();
    }

    @Override
    public int getPort() {
        return UrlBuilder.getDefaultPort();
    }

    @Override
    public int getEnvCode() {
        return UrlBuilder.getEnvCode();
    }

    /**
     * From here on, each AppSettings getter and setter pair reads and writes the same SdkSettings
     * property, under a different name in places (game id maps to game number, app secret to game
     * secret).
     */
    @Override
    public void setGameId(int value) {
        settings.setGameNumber(value);
    }

    @Override
    public int getGameId() {
        return settings.getGameNumber();
    }

    @Override
    public void setAppSecret(String value) {
        settings.setGameSecret(value);
    }

    @Override
    public String getAppSecret() {
        return settings.getGameSecret();
    }

    @Override
    public void setDebug(boolean value) {
        settings.setDebug(value);
    }

    @Override
    public boolean isDebug() {
        return settings.isDebug();
    }

    @Override
    public void setShowProgress(boolean value) {
        settings.setShowProgress(value);
    }

    @Override
    public boolean isShowProgress() {
        return settings.isShowProgress();
    }

    @Override
    public void setShowToast(boolean value) {
        settings.setShowToast(value);
    }

    @Override
    public boolean isShowToast() {
        return settings.isShowToast();
    }

    @Override
    public void setUseDefaultPage(boolean value) {
        settings.setUseDefaultPage(value);
    }

    @Override
    public boolean isUseDefaultPage() {
        return settings.isUseDefaultPage();
    }

    @Override
    public void setChannelId(String value) {
        settings.setChannelId(value);
    }

    @Override
    public String getChannelId() {
        return settings.getChannelId();
    }

    @Override
    public void setFormalUri(boolean value) {
        settings.setFormalUri(value);
    }

    @Override
    public boolean isFormalUri() {
        return settings.isFormalUri();
    }

    @Override
    public void setOrientation(int value) {
        settings.setOrientation(value);
    }

    @Override
    public int getOrientation() {
        return settings.getOrientation();
    }

    @Override
    public void setSupportChallenge(boolean value) {
        settings.setSupportChallenge(value);
    }

    @Override
    public boolean isSupportChallenge() {
        return settings.isSupportChallenge();
    }

    @Override
    public void setDefaultStake(int value) {
        settings.setDefaultStake(value);
    }

    @Override
    public int getDefaultStake() {
        return settings.getDefaultStake();
    }

    @Override
    public void setUseStake(boolean value) {
        settings.setUseStake(value);
    }

    @Override
    public boolean isUseStake() {
        return settings.isUseStake();
    }

    @Override
    public int getSubmitState() {
        return getValueOrDefault(KEY_SUBMIT_STATE, 0);
    }

    @Override
    public int getChallengeId() {
        return getValueOrDefault(KEY_CHALLENGE_ID, 0);
    }

    @Override
    public void setSubmitState(int value) {
        putValue(KEY_SUBMIT_STATE, value);
    }

    @Override
    public void setChallengeId(int value) {
        putValue(KEY_CHALLENGE_ID, value);
    }

    @Override
    public void setMaxRankScore(int value) {
        putValue(KEY_MAX_RANK_SCORE, value);
    }

    /**
     * Both values are set to 0, the same as their defaults, so the getters return 0 whether the
     * values were reset or never set.
     */
    @Override
    public void resetChallenge() {
        setSubmitState(0);
        setChallengeId(0);
    }

    @Override
    public void clearCache() {
        cache.clear();
    }

    @Override
    public int getMaxRankScore() {
        return getValueOrDefault(KEY_MAX_RANK_SCORE, 0);
    }

    /**
     * A missing key and a stored null both return the default. Putting null therefore reads back
     * the same as never putting the key. The cast is unchecked, like getValue's.
     */
    @Override
    public <T> T getValueOrDefault(String key, T defaultValue) {
        Object value = cache.get(key);
        if (value != null) {
            return (T) value;
        }
        return defaultValue;
    }

    @Override
    public void putValue(String key, Object value) {
        cache.put(key, value);
    }
}

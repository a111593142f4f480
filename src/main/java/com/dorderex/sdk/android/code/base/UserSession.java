/*
 * Holds the user's session state: tokens, credit, language, rank flag, highest mail id, user base
 * info and keyed values. Gated account, message-account and token-refresh responses update it in
 * bulk.
 */
package com.dorderex.sdk.android.code.base;

import agentd.nano.Agentd;

import com.dorderex.sdk.android.code.model.UserInfo;

import gated.nano.Gated;

public interface UserSession {

    int getMaxMailId();

    String getLanguageTag();

    void applyMsgAccount(Gated.MSGAccount info);

    /**
     * Values are stored as Object, and getValue lets the caller choose T, so nothing in these
     * signatures ties the type read back to the type stored.
     */
    void setValue(String key, Object value);

    boolean isRanked();

    String getToken();

    void setCredit(int credit);

    String getRefreshToken();

    int getLanguageIndex();

    int getCredit();

    void applyTokenRefresh(Gated.TokenRefreshResponse info);

    void setUserBase(Agentd.ACUserBase info);

    /**
     * Logs out and clears the session; with a listener, a guest login follows and reports to it.
     */
    void logout(IConnectListener.OnConnectListener listener);

    void setLanguage(String language);

    void setRanked(boolean ranked);

    UserInfo getUserInfo();

    void setMaxMailId(int maxMailId);

    void applyAccount(Gated.AccountResponse info);

    <T> T getValue(String key, Object defaultValue);
}

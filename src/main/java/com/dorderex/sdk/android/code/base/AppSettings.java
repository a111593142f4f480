/*
 * Declares the SDK configuration, a set of getter and setter pairs. Debug, game id, channel,
 * secret, orientation, stake and the UI toggles can be both read and written, while host, port and
 * environment code have getters only.
 */
package com.dorderex.sdk.android.code.base;

public interface AppSettings {

    boolean isDebug();

    void setDebug(boolean enabled);

    void setGameId(int gameId);

    String getHost();

    void setUseDefaultPage(boolean enabled);

    boolean isShowProgress();

    void setFormalUri(boolean formalUri);

    void setAppSecret(String secret);

    void setShowProgress(boolean enabled);

    /**
     * Orientation is a plain int, and the interface gives no range for it.
     */
    int getOrientation();

    boolean isShowToast();

    void setUseStake(boolean useStake);

    int getDefaultStake();

    boolean isFormalUri();

    void setOrientation(int orientation);

    void setShowToast(boolean enabled);

    void setDefaultStake(int stake);

    int getPort();

    String getChannelId();

    boolean isUseStake();

    boolean isSupportChallenge();

    int getEnvCode();

    boolean isUseDefaultPage();

    void setChannelId(String channelId);

    void setSupportChallenge(boolean supported);

    int getGameId();

    String getAppSecret();
}

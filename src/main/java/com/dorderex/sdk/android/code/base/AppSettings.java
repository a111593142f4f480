package com.dorderex.sdk.android.code.base;

/**
 * Local preferences only; the Gated and Agentd message types used elsewhere do not appear in this
 * interface.
 */
public interface AppSettings {

    boolean isSoundEnabled();

    void setSoundEnabled(boolean enabled);

    void setLevel(int level);

    String getHost();

    void setNotificationEnabled(boolean enabled);

    boolean isVibrationEnabled();

    void setAutoLogin(boolean autoLogin);

    void setPlayerName(String name);

    void setVibrationEnabled(boolean enabled);

    int getScore();

    boolean isMusicEnabled();

    void setFirstLaunch(boolean firstLaunch);

    int getBestScore();

    boolean isAutoLogin();

    void setCoins(int coins);

    void setMusicEnabled(boolean enabled);

    void setGems(int gems);

    int getPort();

    String getChannelId();

    boolean isFirstLaunch();

    boolean isTutorialDone();

    int getCoins();

    boolean isNotificationEnabled();

    void setAvatarUrl(String url);

    void setTutorialDone(boolean done);

    int getGameId();

    String getAppSecret();
}

package com.dorderex.sdk.android.code.base;

/**
 * Local key-value storage, also holding the challenge id, submit state and best rank score.
 */
public interface KeyValueStore {

    void setMaxRankScore(int score);

    <T> T getValueOrDefault(String key, T defaultValue);

    void setChallengeId(int challengeId);

    int getSubmitState();

    void resetChallenge();

    int getChallengeId();

    void putValue(String key, Object value);

    void setSubmitState(int state);

    void clearCache();

    int getMaxRankScore();
}

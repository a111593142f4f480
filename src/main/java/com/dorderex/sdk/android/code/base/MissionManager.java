package com.dorderex.sdk.android.code.base;

import agentd.nano.Agentd;

import com.dorderex.sdk.android.code.model.Mission;

import java.util.List;

/**
 * Holds Mission models next to the raw MissionInfo and MissionProcessing data for the same
 * missions.
 */
public interface MissionManager {

    boolean isLoaded();

    List<Mission> getMissions();

    List<Mission> getCompletedMissions();

    List<Agentd.MissionInfo> getMissionList();

    void addMission(Mission mission);

    void loadMissions();

    void clearMissions();

    void setMissionEnabled(boolean enabled);

    void resetMissions();

    void setProcessingList(List<Agentd.MissionProcessing> info);

    void cancelMission();

    /**
     * index is positional; getMissionCount gives the valid range.
     */
    Mission getMissionAt(int index);

    int getMissionCount();

    /**
     * Selection and completion take a mission id, not a list position.
     */
    void completeMission(int id);

    void refreshMissions();

    void updateProcessing(Agentd.MissionProcessing info);

    boolean hasPendingMission();

    void selectMission(int id);

    void claimReward();
}

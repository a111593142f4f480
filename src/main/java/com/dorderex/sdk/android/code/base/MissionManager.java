/*
 * Tracks the missions of one game run. It holds a list of Mission models with a started subset,
 * protocol-level MissionInfo and MissionProcessing progress, starting and cancelling of mission
 * tasks, a game-over flag, a score, and settlement.
 */
package com.dorderex.sdk.android.code.base;

import agentd.nano.Agentd;

import com.dorderex.sdk.android.code.model.Mission;

import java.util.List;

public interface MissionManager {

    boolean allTasksFinished();

    List<Mission> getMissions();

    List<Mission> getStartedMissions();

    /**
     * Returns protocol MissionInfo entries rather than the Mission models that getMissions
     * returns.
     */
    List<Agentd.MissionInfo> getMissionList();

    void addMission(Mission mission);

    void startGame();

    void clearMissions();

    void settleMissions(boolean submitted);

    void setGameOver();

    void setProcessingList(List<Agentd.MissionProcessing> info);

    void cancelMissionTasks();

    /**
     * Missions are keyed by monster id.
     */
    Mission getMissionAt(int monsterId);

    int getGameScore();

    /**
     * Marks the mission of this monster failed.
     */
    void failMission(int monsterId);

    void countFinishedTask();

    void updateProcessing(Agentd.MissionProcessing info);

    boolean isGameOver();

    void setGameScore(int score);

    void startMissionTasks();
}

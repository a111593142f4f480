/*
 * Keeps the player's missions in memory, keyed by monsterId, and keeps the running game score and
 * game-over flag in the SDK storage. startGame resets the score and the flag; startMissionTasks
 * then starts one MissionTask per mission, each polling that score until setGameOver, and
 * settleMissions or cancelMissionTasks ends the round. settleMissions applies the submit result:
 * on success it fails missions that ran out of sets or time and drops ones already decided, and on
 * failure it rolls scores back to prePlayedScore. Mission objects are shared with the tasks, which
 * write their results back through addMission.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.os.AsyncTask;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.MissionManager;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.model.Mission;
import com.dorderex.sdk.android.code.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MissionManagerImpl implements MissionManager {

  /**
   * Single instance; the SdkContext from the first getInstance call is kept for all later calls.
   */
  private static MissionManagerImpl mMissionManagerImpl;

  /**
   * One mission per monsterId; adding another with the same id replaces it.
   */
  private Map<Integer, Mission> mMissions;
  /**
   * Tasks of the current round, keyed by monsterId; null between rounds.
   */
  private Map<Integer, MissionTask> mMissionTasks;
  private SdkContext mContext;

  /**
   * Counted up by countFinishedTask and reset by startGame.
   */
  private int finishedTaskCount = 0;
  /**
   * Set while a round of tasks is running so startMissionTasks does not start a second round;
   * cleared by settleMissions and cancelMissionTasks.
   */
  private boolean mPlaying = false;

  private MissionManagerImpl(SdkContext context) {
    mContext = context;
    mMissions = new HashMap<Integer, Mission>();
  }

  public synchronized static MissionManagerImpl getInstance(
          SdkContext context) {
    if (mMissionManagerImpl == null) {
      mMissionManagerImpl = new MissionManagerImpl(context);
    }
    return mMissionManagerImpl;
  }

  public static final String KEY_GAME_SCORE = "game_score";
  public static final String KEY_GAME_OVER = "game_over";
  
  @Override
  public void setGameScore(int score) {
    // The score is kept in the game store as the running game score.
    mContext.getStorage().putValue(KEY_GAME_SCORE, score);
  }

  @Override
  public int getGameScore() {
    return mContext.getStorage().getValueOrDefault(KEY_GAME_SCORE, 0);
  }

  @Override
  public void startGame() {
    Logger.debug("game start...");
    setGameScore(0);
    mContext.getStorage().putValue(KEY_GAME_OVER, false);
    finishedTaskCount = 0;
  }

  @Override
  public void setGameOver() {
    mContext.getStorage().putValue(KEY_GAME_OVER, true);
  }

  @Override
  public boolean isGameOver() {
    // With no stored value this returns true, so the game counts as over and startMissionTasks
    // does nothing.
    return mContext.getStorage().getValueOrDefault(KEY_GAME_OVER, true);
  }

  @Override
  public void setProcessingList(List<Agentd.MissionProcessing> missionList) {
    List<Mission> missions = Mission.missionProcessing2Mission(missionList);
    if (missions != null) {
      for (Mission m : missions) {
        addMission(m);
      }
    }
  }

  @Override
  public void updateProcessing(Agentd.MissionProcessing mission) {
    Mission m = Mission.missionProcessing2Mission(mission);
    if (m != null) {
      addMission(m);
    }
  }

  @Override
  public void addMission(Mission m) {
    if (m != null) {
      mMissions.put(m.monsterId, m);
    }
  }

  @Override
  public Mission getMissionAt(int monsterId) {
    return mMissions.get(monsterId);
  }

  @Override
  public void failMission(int monsterId) {
    // Marks the stored object in place; the put stores it again under the same key.
    Mission m = getMissionAt(monsterId);
    if (m != null) {
      m.isFailed = true;
      addMission(m);
    }
  }

  @Override
  public void settleMissions(boolean submitted) {
    // Forgets the task map without calling interruptTask on the tasks.
    mPlaying = false;
    if(mMissionTasks != null) {
      mMissionTasks.clear();
    }
    mMissionTasks = null;
    List<Mission> missions = getMissions();

    if( missions != null) {
      for (Mission m : missions) {
        if (m.isStart) {//若是已经在进行中的任务
          applyMissionState(m, submitted);
        }
      }
    }
  }

  private void applyMissionState(Mission m, boolean submitted) {
    if (submitted) {
      if (!m.isComplete && !m.isFailed) {
        // 检查进入游戏和退出游戏后是否改变任务状态
        if (m.missionId.equals(Mission.MISSION_SET)) {
          // Example: setMax 3, setPlayed 3, scorePlayed 150 and targetScore 200 fail the mission.
          // A mission failed here stays stored in this pass and is removed by a later submitted
          // settle.
          if (m.setPlayed >= m.setMax && m.scorePlayed < m.targetScore) {
            failMission(m.monsterId);
          }
        } else if (m.missionId.equals(Mission.MISSION_TIME)) { // 限时
          // The expiry is in seconds, so the clock in milliseconds is divided by 1000.
          if (System.currentTimeMillis() / 1000L > m.missionExpirationTimestamp
                  && m.scorePlayed < m.targetScore) {
            failMission(m.monsterId);
          }
        }
      } else {
        // Missions already complete or failed are removed once the score is submitted.
        mMissions.remove(m.monsterId);
      }
    } else {
      // A failed submission restores the score from before the last game. For example,
      // prePlayedScore 40 with targetScore 200 gives a progress of 20.
      if (!m.isFailed) {
        m.isComplete = false;
        m.scorePlayed = m.prePlayedScore;
        m.currentProgress = m.scorePlayed * 100f / m.targetScore;
        Logger.debug("current progress=" + m.currentProgress);
        addMission(m);
      }
    }
  }

  @Override
  public List<Mission> getMissions() {
    // Returns a copy so callers can add or remove missions while looping, as applyMissionState
    // does.
    Collection<Mission> values = mMissions.values();
    return values == null ? null : new ArrayList<Mission>(
        mMissions.values());
  }

  @Override
  public List<Mission> getStartedMissions() {
    List<Mission> missions = new ArrayList<Mission>();
    if (getMissions() != null) {
      for (Mission m : getMissions()) {
        if (m.isStart) {
          missions.add(m);
        }
      }
    }
    Logger.debug("playing mission size==" + missions.size());
    return missions;
  }

  @Override
  public List<Agentd.MissionInfo> getMissionList() {
    return Mission.mission2MissionInfo(getStartedMissions());
  }

  @Override
  public void countFinishedTask() {
    finishedTaskCount++;
  }

  @Override
  public boolean allTasksFinished() {
    // Finished means countFinishedTask() has been called once for each started mission.
    return finishedTaskCount == getStartedMissions().size();
  }

  // 统计分数
  @Override
  public void startMissionTasks() {
    // Runs only after startGame has cleared the game-over flag.
    if (!isGameOver()) {
      if (mPlaying) {
        Logger.debug("Mission is async in progress");
        return;
      }
      mPlaying = true;
      if(!CommonUtils.isListEmpty(getMissions())) {
        mMissionTasks = new HashMap<Integer, MissionTask>();
        // Every stored mission is started, with one MissionTask per monsterId; the tasks run side
        // by side, as each one watches until the game is over.
        for (Mission m : getMissions()) {
          m.isStart = true;
          addMission(m);
          MissionTask task = new MissionTask(mContext);
          mMissionTasks.put(m.monsterId, task);
          task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, m);
        }
      }
    }
  }

  @Override
  public void cancelMissionTasks() {
    Logger.debug("Mission is interrupt");
    mPlaying = false;
    // After this, mPlaying is false and a new round can start.
    if(mMissionTasks != null && mMissionTasks.size()>0) {
      Collection<MissionTask> collection = mMissionTasks.values();
      for (MissionTask task : collection) {
        if (task != null) {
          task.interruptTask();
        }
      }
      mMissionTasks.clear();
      mMissionTasks = null;
    }
  }

  @Override
  public void clearMissions(){
    if(mMissions != null) {
      mMissions.clear();
    }
    cancelMissionTasks();
  }
}

/*
 * Follows one mission through a game on a background thread: every 100 ms it reads the game score
 * from the mission manager and publishes the mission's earlier score plus that game score. On the
 * UI thread each published total updates the progress percentage and shows push toasts when alert
 * thresholds are crossed and when the mission succeeds or fails. When the game-over flag is seen,
 * onPostExecute adds the game's score to the mission, works out completion and failure, stores it
 * through addMission and broadcasts a game-over action. An interrupted task stores only progress
 * and alert state.
 */
package com.dorderex.sdk.android.code;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.model.Mission;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ToastUtils;

class MissionTask extends AsyncTask<Mission, Integer, Mission> {

  /**
   * startTime is when the target was first reached, taskStartTime is when this task was built and
   * lastTime is when the score was recorded, all in milliseconds.
   */
  private long startTime = 0, taskStartTime = 0, lastTime = 0;
  private Mission m;
  /**
   * Percentage shown to the player, from 0 to 100; set to 100 whenever a result toast is shown.
   */
  private float progress;
  /**
   * Last game score read in the background loop; computeScore adds it to the mission.
   */
  private int scoreDelta = 0;
  /**
   * ended stops the loop, alerted marks a shown result toast, and settled holds whether the
   * mission was already decided before this game.
   */
  private boolean ended = false, alerted = false, settled = false;
  private SdkContext mContext;

  public MissionTask(SdkContext context) {
    mContext = context;
    taskStartTime = System.currentTimeMillis();
  }

  @Override
  protected Mission doInBackground(Mission... params) {
    m = params[0];
    if (m != null) {
      progress = m.currentProgress;
      alerted = m.isStandardAlert;
      // Whether the mission was already complete or failed before this game; a result toast in
      // this game sets those flags too.
      settled = m.isComplete || m.isFailed;
      // Polls the store every 100 ms until isGameOver() reports game over.
      while (!ended) {
        if (this.isCancelled()) {
          // 任务被中断
          return m;
        }
        // The game score covers this game only; adding it to scorePlayed gives the mission total,
        // so 120 earlier plus 50 now publishes 170.
        scoreDelta = mContext.getMissionManager().getGameScore();
        int count = m.scorePlayed + scoreDelta;
        if (count >= m.targetScore && startTime == 0) {
          // Records the moment the target was first reached. Mission 101 compares it, in seconds,
          // against its expiry.
          startTime = System.currentTimeMillis();
        }
        publishProgress(count);
        // Checked after publishing, so the last score read before game over is still sent.
        ended = mContext.getMissionManager().isGameOver();
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          // 任务被中断
          return m;
        }
      }
      return m;
    }
    return null;
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    if (!isCancelled()) {
      // Once the mission is decided, or a result toast has set progress to 100, later totals are
      // ignored.
      if (m.isComplete || m.isFailed || progress == 100f) {
        return;
      }
      int playedScore = values[0];
      if (playedScore >= m.targetScore) {
        if (m.missionId.equals(Mission.MISSION_SET)) {// 普通的关结形式
          if (!alerted) {
            alerted = true;
            progress = 100f;
            showResultToast(true);
          }
        } else if (m.missionId.equals(Mission.MISSION_TIME)) {
          if (!alerted) {
            alerted = true;
            progress = 100f;
            // A time mission succeeds only if the target was reached by the expiry, comparing
            // startTime in seconds; other mission ids that reach the target just return.
            showResultToast((startTime / 1000) <= m.missionExpirationTimestamp);
          }
        }
        return;
      } else {
        // 指定时间内与不限时
        if (m.missionId.equals(Mission.MISSION_TIME)
            && System.currentTimeMillis() / 1000 > m.missionExpirationTimestamp
            && !alerted) {
          // 显示Toast
          alerted = true;
          progress = 100f;
          showResultToast(false);
          return;
        }
      }
      updateProgress(playedScore);
    }
  }

  private void updateProgress(int count) {
    // 分数变化实时显示
    float current = count * 100f / m.targetScore;
      if(progress < Mission.FIRST_ALERT_PROGRESS && current >= Mission.FIRST_ALERT_PROGRESS){
        showScoreToast(Mission.FIRST_ALERT_PROGRESS);
      }
      if(progress < Mission.LAST_ALERT_PROGRESS && current >= Mission.LAST_ALERT_PROGRESS){
        showScoreToast(Mission.LAST_ALERT_PROGRESS);
      }
      progress = current;
  }

  public void interruptTask() {
    Logger.debug("调用任务中断");
    // cancel(true) interrupts the thread, so the sleep in doInBackground throws and the loop
    // returns; AsyncTask then calls onCancelled with that mission instead of onPostExecute.
    cancel(true);
  }

  @Override
  protected void onCancelled(Mission val) {
    //任务被中断
    saveMission(val);
  }

  /**
   * Writes back only progress and the alert flag; the score and set counts stay as they were
   * before this game.
   */
  protected void saveMission(Mission m) {
    if (m != null) {
      Logger.debug(m.monsterName + "任务中断...");
      this.m.currentProgress = progress;
      this.m.isStandardAlert = alerted;
      mContext.getMissionManager().addMission(this.m);
    }
  }

  @Override
  protected void onPostExecute(Mission m) {
    if (m != null) {
      Logger.debug(m.missionDesc + "，已玩盘数：" + m.setPlayed + "，已累计分数：" + m.scorePlayed
          + "，是否完成任务：" + m.isComplete + "，任务是否失效：" + m.isFailed);
      // Passes the field, which is the same object as the result.
      recordScore(this.m);
      if(progress == 100f && !alerted){
        showResultToast(!m.isFailed);
      }
    }
    //游戏结束
    ActionReceiver.sendAction(mContext.getAppContext(), "com.dorderex.sdk.android.code.action.game.over");
  }

  //record整个任务过程中的积分情况
  private void recordScore(Mission mission){
    // Skips missions decided before this game, so their score and set count do not change again.
    if(mission.isStart && !settled){
      computeScore(mission);
    }
  }

  private void computeScore(Mission m) {
    lastTime = System.currentTimeMillis();
    int consumedTime = (int) ((lastTime - taskStartTime)/1000);
    // Example: scorePlayed 120 and scoreDelta 50 leave prePlayedScore 120 and scorePlayed 170; the
    // old value is what a failed submit restores.
    m.prePlayedScore = m.scorePlayed;
    m.scorePlayed += scoreDelta;
    m.setPlayed++;// 进入任务状态后，完成的局数
    m.consumedGameTime = consumedTime;
    m.currentProgress = progress;
    m.isStandardAlert = alerted;
    boolean[] val = computeOutcome(m);
    // These replace any flags that a result toast set during the game.
    m.isComplete = val[0];
    m.isFailed = val[1];
    mContext.getMissionManager().addMission(m);
  }

  private boolean[] computeOutcome(Mission m){
    boolean complete = false;
    boolean failed = false;
    // 判断任务完成度--是否完成&是否失效
    if (m.missionId.equals(Mission.MISSION_SET)) {// 计量
      if(m.scorePlayed >= m.targetScore){
        // Example with setMax 3: reaching the target on set 3 completes the mission and reaching
        // it on set 4 fails it; still below target after set 3 also fails.
        if(m.setPlayed <= m.setMax){
          complete = true;
        } else {
          failed = true;
        }
      } else {
        if (m.setPlayed >= m.setMax) {// 完成局次
          failed = true;
        }
      }
    } else if (m.missionId.equals(Mission.MISSION_TIME)) {// 限时
      if(m.scorePlayed >= m.targetScore) {
        if (startTime / 1000 <= m.missionExpirationTimestamp) {
          complete = true;
        } else {
          failed = true;
        }
      } else {
        // Below target, a time mission fails only after its expiry in seconds; before that it
        // stays open.
        if (System.currentTimeMillis() / 1000 > m.missionExpirationTimestamp) {
          // 是否大于过期的时间
          failed = true;
        }
      }
    }
    // Other mission ids get neither flag.
    return new boolean[]{complete, failed};
  }

  private void showScoreToast(int percent){
    String message = null;
    if (m.missionId.equals(Mission.MISSION_SET)) {// 计量
      message = String
              .format(mContext.getAppContext().getString(
                      R.string.dorderex_sdk_boss_score_mission_finished),
                      m.monsterName, percent);
    } else if (m.missionId.equals(Mission.MISSION_TIME)) {// 限时
      message = String
              .format(mContext.getAppContext().getString(
                      R.string.dorderex_sdk_boss_time_mission_finished),
                      CommonUtils.formatCountdown(m.missionExpirationTimestamp),
                      m.monsterName, percent);
    }
    ToastUtils.showPushMessage(mContext.getAppContext(),
            message, Toast.LENGTH_LONG);
  }

  private void showResultToast(boolean success){
    String message = null;
    if (success) {
      message = String
              .format(mContext.getAppContext().getString(
                      R.string.dorderex_sdk_boss_mission_success),
                      m.monsterName);
      // Sets the flag on the mission object shared with the manager, so the manager sees it too
      // and onProgressUpdate ignores later totals.
      m.isComplete = true;
    } else {
      message = String
              .format(mContext.getAppContext().getString(
                      R.string.dorderex_sdk_boss_mission_failed), m.monsterName);
      m.isFailed = true;
    }
    ToastUtils.showPushMessage(mContext.getAppContext(),
            message, Toast.LENGTH_LONG);
  }
}

/*
 * Copies the current daily and weekly reward maps from a rank-reward message. It also splits
 * rewardTime into hour, minute and day of week through CommonUtils, while the day field takes the
 * message's reward interval.
 */
package com.dorderex.sdk.android.code.model;

import agentd.nano.Agentd;

import com.dorderex.sdk.android.code.util.CommonUtils;

import java.util.Map;

public class CurrentRankReward
{
public CurrentRankReward()
{
}

public static CurrentRankReward getCurrentRankReward(Agentd.LCRankRewardList rankReward)
{
	CurrentRankReward currentRankList = new CurrentRankReward();
	currentRankList.daily = rankReward.dailyReward;
	currentRankList.weekly = rankReward.weeklyReward;
	RewardTime rewardTime = new RewardTime();
	rewardTime.hour = CommonUtils.getHourOfDay(rankReward.rewardTime);
	rewardTime.minute = CommonUtils.getMinuteOfHour(rankReward.rewardTime);
	rewardTime.week = CommonUtils.getDayOfWeek(rankReward.rewardTime);
	// Unlike the other three fields, day is not derived from rewardTime: it holds
	// rewardIntervalDay as the message gives it.
	rewardTime.day = rankReward.rewardIntervalDay;
	currentRankList.rewardTime = rewardTime;
	return currentRankList;
}

public Map<String, Integer> daily;
public RewardTime rewardTime;
public Map<String, Integer> weekly;

public static class RewardTime
{
	public int day;
	public int hour;
	public int minute;
	public int week;
}
}

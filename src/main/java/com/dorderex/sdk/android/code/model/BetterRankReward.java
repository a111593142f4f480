/*
 * Converts a rank-reward message into a daily and a weekly Reward. Each Reward pairs nextRank with
 * the reward map for that period, so both entries carry the same ranking.
 */
package com.dorderex.sdk.android.code.model;

import agentd.nano.Agentd;

import java.util.Map;

public class BetterRankReward
{
public BetterRankReward()
{
}

public static BetterRankReward getBetterRankReward(Agentd.LCRankRewardList rankReward)
{
	BetterRankReward betterRankList = new BetterRankReward();

	Reward daily = new Reward();
	daily.ranking = rankReward.nextRank;
	daily.rewards = rankReward.nextDailyReward;
	betterRankList.daily = daily;

	Reward weekly = new Reward();
	weekly.ranking = rankReward.nextRank;
	weekly.rewards = rankReward.nextWeeklyReward;
	betterRankList.weekly = weekly;

	return betterRankList;
}

public Reward daily;
public Reward weekly;

public static class Reward
{
	int ranking;
	/**
	 * The ranking and rewards fields are package-private, so only classes in this package can read
	 * them.
	 */
	Map<String, Integer> rewards;
}
}

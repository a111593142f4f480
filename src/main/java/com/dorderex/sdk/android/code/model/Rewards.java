/*
 * Flattens a rewards-and-ranks message into loosely typed daily and weekly maps keyed by rank,
 * ranking, resources and isZeroNoAward. It also keeps the rank list and the time until the weekly
 * reward. Both constructors call clear first, so every field is non-null even when the message
 * carries no rewards. clear also resets an existing instance and returns it for chaining.
 */
package com.dorderex.sdk.android.code.model;

import agentd.nano.Agentd;

import com.dorderex.sdk.android.code.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class Rewards
{
private static final String KEY_NO_REWARD = "isZeroNoAward";
private static final String KEY_RANK = "rank";
private static final String KEY_RANKING = "ranking";
private static final String KEY_RESOURCES = "resources";
public Map<String, Object> daily;
public Map<String, Object> weekly;
public long timeToWeekly;
public Agentd.RankItem[] ranks;

public Rewards()
{
	clear();
}

public Rewards(Agentd.LCRewardsAndRankList lcRewardsAndRankList)
{
	clear();
	// The weekly map is filled only when both lastRanks and weeklyReward have entries. Only the
	// first weeklyReward item is read.
	if(!(CommonUtils.isArrayEmpty(lcRewardsAndRankList.lastRanks) || CommonUtils.isArrayEmpty(lcRewardsAndRankList.weeklyReward)))
	{
		weekly.put(KEY_RANK, lcRewardsAndRankList.weeklyReward[0].rank);
		weekly.put(KEY_RANKING, lcRewardsAndRankList.lastRanks);

		// If the "1100" check on the resources fails, a map holding "1100" set to 0 is stored
		// instead. This way weekly resources is always present once rank is.
		if(CommonUtils.matchesRegex(lcRewardsAndRankList.weeklyReward[0].resources, "1100"))
		{
			weekly.put(KEY_RESOURCES, lcRewardsAndRankList.weeklyReward[0].resources);
		}
		else
		{
			Map<String, Integer> allZeroResources = new HashMap<String, Integer>();
			allZeroResources.put("1100", 0);
			weekly.put(KEY_RESOURCES, allZeroResources);
		}
	}

	if(!CommonUtils.isArrayEmpty(lcRewardsAndRankList.dailyReward))
	{
		// If the same check fails for daily, isZeroNoAward becomes true, no rank is stored and
		// resources is an empty map.
		if(CommonUtils.matchesRegex(lcRewardsAndRankList.dailyReward[0].resources, "1100"))
		{
			daily.put(KEY_NO_REWARD, false);
			daily.put(KEY_RANK, lcRewardsAndRankList.dailyReward[0].rank);
			daily.put(KEY_RESOURCES, lcRewardsAndRankList.dailyReward[0].resources);
		}
		else
		{
			daily.put(KEY_NO_REWARD, true);
			daily.put(KEY_RESOURCES, new HashMap<String, Integer>());
		}
	}
	ranks = lcRewardsAndRankList.ranks;
	timeToWeekly = lcRewardsAndRankList.timeToWeekly;
}

public Rewards clear()
{
	weekly = new HashMap<String, Object>();
	daily = new HashMap<String, Object>();
	timeToWeekly = 0;
	ranks = new Agentd.RankItem[0];
	return this;
}
}

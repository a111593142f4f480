/*
 * Holds the client-side state of a mission and converts it to and from protocol messages.
 * missionProcessing2Mission builds a fresh Mission from server progress, clearing the start,
 * complete and time-used values and marking the mission failed when its expiry has already passed.
 * mission2MissionInfo turns a list back into MissionInfo messages carrying id, monster, time spent
 * and the complete/fail flags.
 */
package com.dorderex.sdk.android.code.model;

import agentd.nano.Agentd;

import java.util.ArrayList;
import java.util.List;

public class Mission
{
public static final int FIRST_ALERT_PROGRESS = 50;
public static final int LAST_ALERT_PROGRESS = 90;

public static final String MISSION_TIME = "101";
public static final String MISSION_SET = "102";

public int scorePlayed; // 已得分数
public int prePlayedScore;
public int targetScore;
public int setMax;
public int setPlayed; // 已完成的局数

public int monsterId;
public String monsterName;
public String missionId;

public String missionDesc;
public int missionReceiveTs; // 任务收到的服务器时间戳
public int missionTimeLimit; // 任务时限总共多少秒，而missionReceiveTs表示开始时间

public long missionExpirationTimestamp; // 失效时间戳

public float currentProgress; // 当前进度
public boolean isStandardAlert; // 是否到达自动弹窗标准

public boolean isStart; // 任务是否开始 is mission start playing?
public boolean isComplete; // 任务是否完成
public boolean isFailed; // 是否失败

public int consumedGameTime;

public Mission()
{
}

/**
 * A null input gives an empty list, not null. A null element adds a null entry, because the
 * single-item overload returns null for it.
 */
public static List<Mission> missionProcessing2Mission(List<Agentd.MissionProcessing> mpList)
{
	List<Mission> list = new ArrayList<Mission>();
	if(mpList != null)
	{
		for(Agentd.MissionProcessing mp : mpList)
		{
			list.add(missionProcessing2Mission(mp));
		}
	}

	return list;
}

public static Mission missionProcessing2Mission(Agentd.MissionProcessing mp)
{
	if(mp == null)
	{
		return null;
	}

	Mission mission = new Mission();
	mission.monsterId = mp.monsterId;
	mission.monsterName = mp.monsterName;
	mission.missionId = mp.missionId;
	mission.scorePlayed = mp.scorePlayed;
	// prePlayedScore starts equal to scorePlayed, so the two only differ once scorePlayed is
	// changed after conversion.
	mission.prePlayedScore = mp.scorePlayed;
	mission.setPlayed = mp.setPlayed;
	mission.setMax = mp.setMax;
	mission.targetScore = mp.targetScore;
	mission.missionDesc = mp.missionDesc;
	mission.missionReceiveTs = mp.missionReceiveTs;
	mission.missionTimeLimit = mp.missionTimeLimit;
	// 失效时间 = 收到时间 + 时限（秒）
	mission.missionExpirationTimestamp = mp.missionReceiveTs + mp.missionTimeLimit;

	mission.isStart = false;
	mission.isComplete = false;
	mission.consumedGameTime = 0;
	mission.isFailed = false;

	// Seconds, to match missionReceiveTs and missionTimeLimit. With a receive time of 1000 and a
	// limit of 600, expiry is 1600, and any current time of 1600 or later marks the mission
	// failed.
	long currentTs = System.currentTimeMillis() / 1000;

	if(currentTs >= mission.missionExpirationTimestamp)
	{
		mission.isFailed = true;
	}

	// Percent of target reached: 45 of 60 gives 75.0. This is float division, so a targetScore of
	// 0 yields Infinity or NaN rather than an exception.
	mission.currentProgress = (mission.scorePlayed * 100.0f) / mission.targetScore;
	mission.isStandardAlert = false;

	return mission;
}

/**
 * A null input returns null, unlike the reverse conversion, which returns an empty list.
 */
public static List<Agentd.MissionInfo> mission2MissionInfo(List<Mission> missionList)
{
	if(missionList == null)
		return null;

	List<Agentd.MissionInfo> miList = new ArrayList<Agentd.MissionInfo>();
	for(Mission m : missionList)
	{
		Agentd.MissionInfo info = new Agentd.MissionInfo();
		info.missionId = m.missionId;
		info.monsterId = m.monsterId;
		info.timeCost = m.consumedGameTime;
		info.complete = m.isComplete;
		info.fail = m.isFailed;

		miList.add(info);
	}

	return miList;
}
}

/*
 * The constructor fills all four outcome fields. The nested id list starts as an empty array
 * rather than null, and has_new_challenge starts false.
 */
package com.dorderex.sdk.android.code.model;

/**
 * 挑战成绩提交的结果，以JSON交给游戏
 */
public class ChallengeResult
{
public boolean win;
public int credit;
public int stake;
public int challenge_id;

public ChallengeResult(boolean win, int credit, int stake, int challengeId)
{
	this.win = win;
	this.credit = credit;
	this.stake = stake;
	this.challenge_id = challengeId;
}

/**
 * 待应战的挑战id列表
 */
public static class ChallengeIdList
{
	public int[] challenge_id_list = new int[0];
	public boolean has_new_challenge;
}
}

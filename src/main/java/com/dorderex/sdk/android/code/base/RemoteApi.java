package com.dorderex.sdk.android.code.base;

import android.app.Activity;

import com.dorderex.sdk.android.code.base.IConnectListener.DefaultJsonCallback;
import com.dorderex.sdk.android.code.base.IConnectListener.OnChallengeInviteSubmitConnectListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnGetKVListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnGetRankListConnectListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnGetRankingBetterRewardListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnSetKVListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnSubmitRankScoreConnectListener;
import com.dorderex.sdk.android.code.base.IConnectListener.ResultListener;

/**
 * 远程api
 */
public interface RemoteApi {

    /**
     * 提交挑战结果
     * @param uid 用户id
     * @param score 分数
     */
    void submitChallengeResult(int uid, int score, DefaultJsonCallback callback);

    /**
     * 提交邀请
     * @param target 被邀请人
     * @param gameId 游戏id
     * @param listener 监听
     */
    void inviteChallenge(int target, int gameId, OnChallengeInviteSubmitConnectListener listener);

    /**
     * 请求Challenge
     * @param userId
     * @param gameId
     * @param msg
     * @param callback
     */
    void requestChallengeWithMessage(int userId, int gameId, String msg, DefaultJsonCallback callback);

    /**
     * 获取其他用户资料
     * @param uid 用户id
     */
    void getOtherUserProfile(int uid, DefaultJsonCallback callback);

    /**
     * 领取排行榜奖励
     * @param rangId
     * @param listener
     */
    void fetchRankingReward(int rangId, OnGetRankingBetterRewardListener listener);

    /**
     * 上传排行榜分数
     * @param score 分数
     * @param listener 监听
     */
    void submitRankScore(int score, OnSubmitRankScoreConnectListener listener);

    /**
     * 提交挑战战斗分数
     * @param score 分数
     */
    void submitCombatScore(int score, ResultListener callback);

    /**
     * 乐币消费
     * @param credit 乐币数
     * @param note 备注
     */
    void consumeCredit(int credit, String note, DefaultJsonCallback callback);

    /**
     * 获取排行榜
     * @param listener 监听
     */
    void fetchRankList(Activity context, OnGetRankListConnectListener listener);

    /**
     * 获取排行榜和奖励
     * @param activity request
     * @param require
     * @param callback
     */
    void getRankingAndReward(Activity activity, boolean require, DefaultJsonCallback callback);

    /**
     * 获取挑战列表
     * @param activity request
     * @param require
     * @param callback
     */
    void getChallengeList(Activity activity, boolean require, DefaultJsonCallback callback, String from);

    /**
     * 更新用户资料
     * @param callback
     */
    void refreshUserBrief(DefaultJsonCallback callback);

    /**
     * 获取广告
     */
    void getAd(String name, DefaultJsonCallback callback);

    /**
     * 获取值
     * @param key 键
     * @param listener 监听
     */
    void getKeyValue(String key, OnGetKVListener listener);

    /**
     * 设置值
     * @param key 键
     * @param value 值
     * @param listener
     */
    void setKeyValue(String key, String value, OnSetKVListener listener);

    /**
     * 接受挑战
     * @param challengeId 挑战id
     */
    void acceptChallenge(int challengeId, DefaultJsonCallback callback);

    /**
     * 领取排行榜奖励
     */
    void drawRankReward(DefaultJsonCallback callback);

    /**
     * 获得挑战场次
     * @param callback
     */
    void hasNewChallenge(DefaultJsonCallback callback);

    /**
     * 获得好友赛赛后奖励信息和排名
     * @param rank 排名
     */
    void getRankingReward(int rank, DefaultJsonCallback callback);

    /**
     * 获取玩过的游戏列表
     * @param callback
     */
    void getPlayedList(DefaultJsonCallback callback);

    /**
     * 获取挑战记录
     * @param callback
     */
    void getChallengeRecord(int challengeId, DefaultJsonCallback callback);

    /**
     * 是否已用免费复活
     * @param callback
     */
    void isUsedFreeRevive(DefaultJsonCallback callback);

    /**
     * 获取推荐游戏列表
     * @param gameCount 需要获取的游戏数量
     */
    void getRecommendGameList(int gameCount, DefaultJsonCallback callback);

    /**
     * 标记免费复活已用
     * @param callback
     */
    void markFreeReviveUsed(DefaultJsonCallback callback);

    /**
     * 获取网络延迟
     * @param callback
     */
    void getNetDelay(DefaultJsonCallback callback);

}

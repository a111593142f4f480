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
     * 加载自定义的通用数据
     * @param action key
     * @param pparams page
     */
    void requestPagedList(int action, int pparams, DefaultJsonCallback callback);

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
     * 加载自定义的通用数据
     * @param action key
     */
    void requestById(int action, DefaultJsonCallback callback);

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
     * 加载自定义的通用数据
     * @param action key
     */
    void requestWithResultCallback(int action, ResultListener callback);

    /**
     * 加载自定义的通用数据
     * @param action key
     */
    void requestWithText(int action, String id, DefaultJsonCallback callback);

    /**
     * 获取排行榜
     * @param listener 监听
     */
    void fetchRankList(Activity context, OnGetRankListConnectListener listener);

    /**
     * 检查用户登录
     * @param activity request
     * @param require
     * @param callback
     */
    void checkLogin(Activity activity, boolean require, DefaultJsonCallback callback);

    /**
     * 检查用户登录
     * @param activity request
     * @param require
     * @param callback
     */
    void checkLoginWithTag(Activity activity, boolean require, DefaultJsonCallback callback, String from);

    /**
     * 请求配置
     * @param callback
     */
    void requestConfig(DefaultJsonCallback callback);

    /**
     * 加载通用数据
     */
    void requestByName(String name, DefaultJsonCallback callback);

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
     * 请求动作
     * @param action key
     */
    void requestActionById(int action, DefaultJsonCallback callback);

    /**
     * 请求同步
     */
    void requestSync(DefaultJsonCallback callback);

    /**
     * 请求状态
     * @param callback
     */
    void requestStatus(DefaultJsonCallback callback);

    /**
     * 请求状态
     * @param action key
     */
    void requestStatusById(int action, DefaultJsonCallback callback);

    /**
     * 请求数量
     * @param callback
     */
    void requestCount(DefaultJsonCallback callback);

    /**
     * 请求数量
     * @param callback
     */
    void requestCountById(int action, DefaultJsonCallback callback);

    /**
     * 请求标识
     * @param callback
     */
    void requestFlag(DefaultJsonCallback callback);

    /**
     * 请求标识
     * @param action key
     */
    void requestFlagById(int action, DefaultJsonCallback callback);

    /**
     * 请求朋友
     * @param callback
     */
    void requestFriends(DefaultJsonCallback callback);

    /**
     * 请求推荐
     * @param callback
     */
    void requestRecommended(DefaultJsonCallback callback);

}

/*
 * Maps each server operation to the wire name sent with a request; callers pick a constant and
 * read getApiName to get the string. Constant names and wire names do not always match: WB_AUTH
 * carries "sinaAuth" and APP_START carries "onAppStart". Code that builds requests must therefore
 * use getApiName rather than name().
 */
package com.dorderex.sdk.android.code.net;

/**
 * 枚举出所有的API的动作名称
 */
public enum ApiAction {
    /**
     * 用户信息
     */
    REFRESH_USER_INFO("refreshUserInfo"),
    /**
     * 简单用户信息
     */
    REFRESH_SIMPLE_USER_INFO("refreshSimpleUserInfo"),
    /**
     * 刷新Token
     */
    REFRESH_TOKEN("refreshToken"),
    /**
     * 查询用户消息
     */
    QUERY_USER_MSG("queryUserMessage"),
    /**
     * 游客登陆
     */
    GUEST_LOGIN("guestLogin"),
    /**
     * 消费金币
     */
    CONSUME_COIN("consumeCoin"),
    /**
     * 保存KV
     */
    SET_KV("setKV"),
    /**
     * 获取KV
     */
    GET_KV("getKV"),
    /**
     * 获取邮件列表
     */
    GET_MAIL_LIST("getMailList"),
    /**
     * 获取邮件详情
     */
    GET_MAIL_DETAIL("getMailDetail"),
    /**
     * 获取邮件附件
     */
    GET_MAIL_ATTACHMENT("getMailAttachment"),
    /**
     * 获取排行榜列表
     */
    GET_RANKING_LIST("getRankingList"),
    /**
     * 获取榜单奖励信息
     */
    QUERY_RANKING_REWARD("queryRankingReward"),
    /**
     * 领取榜单奖励
     */
    DRAW_RANK_REWARD("drawRankReward"),
    /**
     * 获取奖励和排行榜
     */
    GET_RANKING_AND_REWARD("getRewardsAndRankList"),
    /**
     * 发起挑战
     */
    INVITE_CHALLENGE("inviteChallenge"),
    /**
     * 应战
     */
    ACCEPT_CHALLENGE("acceptChallenge"),
    /**
     * 获取挑战列表
     */
    GET_CHALLENGE_LIST("getChallengeList"),
    /**
     * 获取战报
     */
    GET_CHALLENGE_RECORD("getChallengeRecord"),
    /**
     * 获取玩过的列表
     */
    GET_PLAYED_LIST("getPlayedList"),
    /**
     * 提交得分
     */
    SUBMIT_SCORE("submitScore"),
    /**
     * 查找附近用户
     */
    FIND_NEAR("findNear"),
    /**
     * 附近摇一摇
     */
    SHAKE("shake"),
    /**
     * 检测是否有附近摇一摇奖励
     */
    HAS_SHAKE_REWARD("hasShakeReward"),
    /**
     * 验证账号唯一性
     */
    ACCOUNT_VERIFY("accountVerify"),
    /**
     * 验证昵称唯一性
     */
    NICKNAME_VERIFY("nicknameVerify"),
    /**
     * 预注册
     */
    PRE_REGISTERED("preregistered"),
    /**
     * 注册
     */
    REGISTERED("registered"),
    /**
     * 登陆
     */
    LOGIN("login"),
    /**
     * 微博登陆
     */
    WB_AUTH("sinaAuth"),
    /**
     * Facebook认证
     */
    FB_AUTH("facebookAuth"),
    /**
     * 更新用户信息
     */
    UPDATE_USER_INFO("updateUserInfo"),
    /**
     * 获取游戏的所有怪兽
     */
    GET_MONSTER("getMonster"),
    /**
     * 获取游戏怪兽的详情
     */
    GET_MONSTER_DETAIL("getMonsterDetail"),
    /**
     * 获取怪兽任务
     */
    GET_MONSTER_MISSION("getMonsterMission"),
    /**
     * 领取怪兽奖励
     */
    GET_MONSTER_REWARD("getMonsterReward"),
    /**
     * 启动应用
     */
    APP_START("onAppStart"),
    /**
     * 登出
     */
    LOGOUT("logout"),
    /**
     * 获取推荐游戏列表
     */
    GET_RECOMMEND_GAME_LIST("getRecommendGameList"),
    /**
     * 验证用户是否已经使用过免费复活
     */
    IS_USED_FREE_REVIVE("isUsedFreeRevive"),
    /**
     * 用户使用免费复活
     */
    USE_FREE_REVIVE("useFreeRevive"),
    /**
     * 获取上传签名
     */
    GET_UPLOAD_SIGN("getUploadSign"),
    /**
     * 网络延迟测试
     */
    NET_DELAY("netDelayTest"),
    /**
     * 获取广告信息
     */
    GET_AD("getAd");

    /**
     * Package-private, so classes in this package can read it without the getter. It holds exactly
     * the string given in the declaration, e.g. GET_RANKING_AND_REWARD holds
     * "getRewardsAndRankList" rather than a name derived from the constant.
     */
    String apiName;

    /**
     * Enum constructors run once per constant while the class initializes, so each wire name is
     * fixed from the first use of ApiAction.
     */
    ApiAction(String apiName) {
        this.apiName = apiName;
    }

    /**
     * Returns the wire name unchanged. Renaming a constant does not change what is sent, but
     * editing its string does change what every caller of this getter sends.
     */
    public String getApiName() {
        return this.apiName;
    }
}

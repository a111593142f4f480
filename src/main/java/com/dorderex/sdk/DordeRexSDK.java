/*
 * Public entry point of the SDK. A game builds a Config, calls initialize to create one
 * process-wide instance, then reaches it through getInstance. Nearly every instance method
 * forwards its arguments unchanged to the controller of a DordeRexCore, and a few setters write to
 * the core directly. The class also declares shared constants, the Platform enum of share targets
 * and the listener interfaces that callers register through the setCA... methods. The static
 * mActivity is set by setMainActivity and cleared in onDestroy.
 */
package com.dorderex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorderex.sdk.base.IConnectListener;
import com.dorderex.sdk.util.ActivityTracker;

public class DordeRexSDK {
	/**
	 * Static, so one value is shared across the process; setMainActivity writes it and onDestroy
	 * resets it to null.
	 */
	protected static Activity mActivity = null;
	/**
	 * Channel identifier strings; CHANNEL_DORDEREX is the default channelId in Config.
	 */
	public static final String CHANNEL_DORDEREX = "000000";
	public static final String CHANNEL_GOOGLE = "000001";
	public static final String PLATFORM_COIN = "1100";
	public static final String GAME_COIN = "1101";
	/**
	 * Login states, matching the values the CALoginStateChangedListener comment lists for
	 * onChanged.
	 */
	public static final int STATUS_REGISTERED = 0; //已注册
	public static final int STATUS_LOGIN = 1; // 已登录
	public static final int STATUS_LOGOUT = 2; // 已登出
	/**
	 * Challenge outcome codes reuse 0 to 2 from the login states and add 3, so a bare int must be
	 * read against the right group.
	 */
	public static final int STATUS_CHALLENGE_WAITING = 0;
	public static final int STATUS_CHALLENGE_WIN = 1;
	public static final int STATUS_CHALLENGE_FAIL = 2;
	public static final int STATUS_CHALLENGE_TIME_OUT = 3;
	/**
	 * Player states; no constant uses the value 1 in this group.
	 */
	public static final int STATE_NORMAL = 0; // 正常状态
	public static final int STATE_CHALLENGER = 2; // 发起挑战
	public static final int STATE_BE_CHALLENGER = 3; // 被挑战
	/**
	 * Orientation codes accepted by Config.setScreenOrientation and setScreenOrientation; Config
	 * starts in portrait.
	 */
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	public static final int NO_AWARD = 0;
	public static final int AWARD_DAILY = 1;
	public static final int AWARD_WEEK = 2;
	public static final int PLAYED_PAGE_NUM = 1;
	public static final int NEAR_PAGE_NUM = 2;
	public static final int MONSTER_PAGE_NUM = 3;
	/**
	 * Page name strings, kept apart from the int page numbers above.
	 */
	public static final String PAGE_CHALLENGE = "challenge";
	public static final String PAGE_RANK = "top";

	/**
	 * Share targets, each bound to a lower-case name string that can differ from the constant
	 * name, for example WECHAT_CIRCLE maps to "timeline" and QZONE to "qqzone".
	 */
	public static enum Platform {
		/** 默认 */
		DEFAULT("default"),
		/** 微信 */
		WECHAT("wechat"),
		/** 微信朋友圈 */
		WECHAT_CIRCLE("timeline"),
		/** 新浪微博 */
		SINA("weibo"),
		/** QQ */
		QQ("qq"),
		/** QQ空间 */
		QZONE("qqzone"),
		/** 推特 */
		TWITTER("twitter"),
		/** 脸书 */
		FACEBOOK("facebook");

		String platformName;

		Platform(String name) {
			this.platformName = name;
		}

		public String getPlatformName() {
			return platformName;
		}

		/**
		 * Linear scan over values(), so fromName("weibo") returns SINA. Matching is exact and
		 * case-sensitive: "Weibo" throws IllegalArgumentException, and null throws
		 * NullPointerException before the loop starts.
		 */
		protected static Platform fromName(String name) {
			if (name == null) {
				throw new NullPointerException("name == null");
			}
			for (Platform p : values()) {
				if (name.equals(p.getPlatformName())) {
					return p;
				}
			}
			throw new IllegalArgumentException(name + " is not a constant in Platform");
		}
	}

	/**
	 * Result callbacks passed to the share methods below.
	 */
	public interface OnShareListener {
		public void onSuccess();

		public void onFailed(String error);

		public void onCancel();
	}

	public interface OnImageLoadingListener {
		public void onLoadingComplete(boolean userNewUserGuide, String path, String imageUrl);
	}

	public interface CAInvitedChallengeListener {
		/**
		 * 被邀请
		 * 
		 * @param id
		 *            挑战id
		 */
		public void onInvited(int id);
	}
	
	public interface CALoginStateChangedListener {
		/**
		 * 用户登录状态发生变化
		 *
		 * @param state 登录状态，0注册，1登录，2登出
		 */
		public void onChanged(int  state);
	}
	public interface CASDKCloseListener{
		/**
		 * SDK关闭
		 */
		public void onClose();
	}
	
	public interface CAShakeSuccessListener{
	/**
	 * 摇一摇找到用户
	 * 
	 * @param uid
	 */
		public void onFind(String uid);
	}
	
	public interface CAInvitedChallengeWithUIListener{
	/**
	 * 被邀请参加UI挑战
	 * 
	 * @param uid 
	 */
		public void onInvited(String uid);
	}
	
	public interface CAAcceptChallengeWithUIListener{
		/**
		 * 确认接受挑战
		 * 
		 * @param uid 
		 */
			public void onAccepted(String uid);
	}
	
	public interface CACoinChangeListener{
		/**
		 * 货币数量变动
		 * 
		 * @param coins 
		 */
		public void onChanged(int coins);
	}
	public interface CAAcceptMissionListener{
		/**
		 * 任务被接受
		 */
		public void onAccepted();
	}
	
	public interface CAReceivePushListener{
		/**
		 * 接收到Push事件
		 * @param id
		 * @param content
		 */
		public void onReceive(String id,String content);
	}
	/**
	 * Fluent builder in which each setter stores one value and returns this, so calls can be
	 * chained. build copies every field into a new DordeRexCore. Unset fields keep the defaults
	 * below, and gameNumber and stake start at 0 and gameSecret at null.
	 */
	public static class Config {
		private int stake;
		private boolean production = false;
		private String channelId = CHANNEL_DORDEREX;
		private int screenOrientation = SCREEN_ORIENTATION_PORTRAIT;
		private boolean showProgress = false;
		private boolean showToast = true;
		/** Default：false */
		private boolean debug = false;
		private boolean embeddedUI = false;
		private boolean supportChallenge = true;
		private boolean useStake = false;
		private int gameNumber;
		private String gameSecret;
		private Context context;

		/**
		 * Null is rejected here at construction, because build later hands this context to
		 * DordeRexCore.
		 */
		public Config(Context context) {
			if (context != null) {
				this.context = context;
			} else
				throw new IllegalArgumentException("Context must not be null.");
		}

		public Config isProduction(boolean isProduction) {
			this.production = isProduction;
			return this;
		}

		public Config setChannelId(String channelId) {
			this.channelId = channelId;
			return this;
		}

		public Config setGameNumber(int gameNumber) {
			this.gameNumber = gameNumber;
			return this;
		}

		public Config setGameSecret(String gameSecret) {
			this.gameSecret = gameSecret;
			return this;
		}

		public Config setScreenOrientation(int screenOrientation) {
			this.screenOrientation = screenOrientation;
			return this;
		}

		public Config isShowProgress(boolean isShow) {
			this.showProgress = isShow;
			return this;
		}

		public Config isShowToast(boolean isShow) {
			this.showToast = isShow;
			return this;
		}

		public Config isDebug(boolean isDebug) {
			this.debug = isDebug;
			return this;
		}

		public Config useEmbeddedUI(boolean isEmbedded) {
			this.embeddedUI = isEmbedded;
			return this;
		}

		public Config isSupportChallenge(boolean isSupport) {
			this.supportChallenge = isSupport;
			return this;
		}
		
		public Config setStake(int stake) {
			this.stake = stake;
			return this;
		}

		public Config isUseStake(boolean isSupport) {
			this.useStake = isSupport;
			return this;
		}
		

		/** Builds the {@link DordeRexSDK} instance from this configuration */
		DordeRexSDK build() {
			// Package-private, so it runs only through initialize. Each Config field is copied by
			// one setter call, so a new option needs its own line here or it never reaches the
			// core.
			DordeRexCore executor = new DordeRexCore(context);
			executor.setProduction(production);
			executor.setChannelId(channelId);
			executor.setGameNumber(gameNumber);
			executor.setGameSecret(gameSecret);
			executor.setScreenOrientation(screenOrientation);
			executor.setShowProgress(showProgress);
			executor.setShowToast(showToast);
			executor.setDebug(debug);
			executor.setEmbeddedUI(embeddedUI);
			executor.setSupportChallenge(supportChallenge);
			executor.setUseStake(useStake);
			executor.setStake(stake);
			return new DordeRexSDK(executor);
		}
	}

	/**
	 * The one core behind this facade, fixed at construction.
	 */
	private DordeRexCore dorderexExecutor;
	/**
	 * Written only inside initialize while holding the class lock.
	 */
	private static DordeRexSDK singleton = null;

	private DordeRexSDK(DordeRexCore executor) {
		this.dorderexExecutor = executor;
	}

	/**
	 * Builds the instance only on the first call. A later call returns the existing instance and
	 * never builds its Config, so settings must then be changed through the instance setters. The
	 * class lock stops two threads from both building a core.
	 */
	public static DordeRexSDK initialize(Config configuration) {
		synchronized (DordeRexSDK.class) {
			if (singleton == null) {
				singleton = configuration.build();
			}
		}
		return singleton;
	}

	/**
	 * Throws rather than building a default, so every caller needs initialize to have run first.
	 */
	public static DordeRexSDK getInstance() {
		if (singleton == null) {
			throw new IllegalArgumentException("DordeRexSDK must be init with configuration before using");
		}
		return singleton;
	}

	/**
	 * 供游戏在load完毕后调用
	 */
	public void onGameLoaded() {
		dorderexExecutor.getController().onGameLoaded();
	}

	/**
	 * 将此函数置于主Activity的onCreate中
	 */
	public void onCreate() {
		dorderexExecutor.getController().onCreate();

	}

	/**
	 * 将此函数置于主Activity的onStart中
	 */
	public void onStart() {
		dorderexExecutor.getController().onStart();
	}

	/**
	 * 将此函数置于主Activity的onStop中
	 */
	public void onStop() {
		dorderexExecutor.getController().onStop();
	}

	/**
	 * 将此函数置于主Activity的onDestroy中
	 */
	public void onDestroy() {
		dorderexExecutor.getController().onDestroy();
		// Drops the static Activity reference after the controller's teardown; if the main
		// Activity is recreated, setMainActivity must be called again.
		mActivity = null;
	}

	/**
	 * 当前屏幕方向
	 * 
	 * @param orientation
	 * 
	 */
	public void setScreenOrientation(int orientation) {
		// Writes to the core directly rather than through the controller, replacing the value that
		// Config passed in at build time.
		dorderexExecutor.setScreenOrientation(orientation);
	}

	/**
	 * 是否开启debug
	 * 
	 * @param debug
	 * 
	 */
	public void setDebug(boolean debug) {
		dorderexExecutor.setDebug(debug);
	}

	/**
	 * 游戏编号
	 * 
	 * @param number
	 * 
	 */
	public void setGameNumber(int number) {
		dorderexExecutor.setGameNumber(number);
	}

	/**
	 * 游戏密钥
	 * 
	 * @param secret
	 * 
	 */
	public void setGameSecret(String secret) {
		dorderexExecutor.setGameSecret(secret);
	}

	/**
	 * 联网提示框
	 * 
	 * @param isShow
	 *            是否显示提示框
	 */
	public void isShowProgress(boolean  isShow) {
		dorderexExecutor.setShowProgress(isShow);
	}

	/**
	 * 错误或成功可以显示Toast
	 * 
	 * @param isShow
	 *            是否显示Toast
	 */
	public void isShowToast(boolean isShow) {
		dorderexExecutor.setShowToast(isShow);
	}

	/**
	 * 内嵌SDK
	 * 
	 * @param embedded
	 */
	public void useEmbeddedUI(boolean embedded) {
		dorderexExecutor.setEmbeddedUI(embedded);
	}

	/**
	 * Only stores the reference statically; nothing here passes it to the core.
	 */
	public void setMainActivity(Activity mainAct) {
		mActivity = mainAct;
	}
	
	/**
	 * 是否其它渠道
	 * 
	 * @param isInner
	 */
	public void isInner(boolean isInner) {
		// Config has no counterpart to this flag, so it can only be set on the instance after
		// initialize.
		dorderexExecutor.setInner(isInner);
	}

	/**
	 * 打开主界面
	 * 
	 * @param activity
	 */
	public void showMain(Activity activity) {
		dorderexExecutor.getController().showMain(activity);
	}

	/**
	 * 关闭主界面
	 */
	public void hideMain() {
		dorderexExecutor.getController().hideMain();
	}

	/**
	 * 判断当前用户是否为游客会话
	 */
	public boolean isGuestSession() {
		return dorderexExecutor.getController().isGuestSession();
	}

	/**
	 * 判断是否已经登录为用户会话
	 */
	public boolean isAccountSession() {
		return dorderexExecutor.getController().isAccountSession();
	}

	/**
	 * 清除所有会话信息
	 */
	public void cleanSession() {
		dorderexExecutor.getController().cleanSession();
	}

	/**
	 * 打开登录界面
	 */
	public void showLogin(Activity activity) {
		dorderexExecutor.getController().showLogin(activity);
	}

	/**
	 * 关闭登录界面
	 */
	public void hideLogin() {
		dorderexExecutor.getController().hideLogin();
	}

	/**
	 * 打开注册界面
	 */
	public void showRegister(Activity activity) {
		dorderexExecutor.getController().showRegister(activity);
	}

	/**
	 * 关闭注册界面
	 */
	public void hideRegister() {
		dorderexExecutor.getController().hideRegister();
	}


	/**
	 * 获取个人资料(Json)
	 */
	public String getSelfUserProfile() {
		return dorderexExecutor.getController().getSelfUserProfile();
	}

	/**
	 * 异步刷新至最新个人资料
	 */
	public void asyncRefreshUserBrief(IConnectListener.Callback callback) {
		// The refreshed data arrives through callback, unlike getSelfUserProfile, which returns a
		// String at once.
		dorderexExecutor.getController().refreshUserBrief(callback);
	}

	/**
	 * 获得其他玩家资料
	 * 
	 * @param id
	 *            玩家ID
	 * @param callback
	 */
	public void asyncGetOtherUserProfile(int id, final IConnectListener.Callback callback) {
		dorderexExecutor.getController().getOtherUserProfile(id, callback);
	}

	/**
	 * 获取当前积分
	 */
	public int getCurCredit() {
		return dorderexExecutor.getController().getCurCredit();
	}

	/**
	 * 消耗一定积分
	 * 
	 * @param credit
	 *            消耗量
	 * @param payId
	 * @param callback
	 */
	public void asyncConsumeCredit(int credit, String payId, final IConnectListener.Callback callback) {
		// Amount and payId are forwarded without any range check here, so a zero or negative
		// credit reaches the controller as given.
		dorderexExecutor.getController().consumeCredit(credit, payId, callback);
	}

	/**
	 * 排行榜是否开放
	 */
	public boolean isRankOpened() {
		return dorderexExecutor.getController().isRankOpened();
	}

	/**
	 * 异步请求获取该游戏排行榜
	 */
	public void asyncGetRankList(final IConnectListener.RankListListener rankListener) {
		// Uses a RankListListener rather than the generic Callback taken by most async methods.
		dorderexExecutor.getController().getRankList(rankListener);
	}

	/**
	 * 一次性领取未领取奖励，并获取该游戏排行榜
	 * 
	 * @param callback
	 */
	public void asyncTakeAwardsAndGetRankingList(IConnectListener.Callback callback) {
		dorderexExecutor.getController().takeAwardsAndGetRankingList(callback);
	}

	/**
	 * 异步创建一场挑战
	 * 
	 * @param stake
	 * @param type
	 *            货币类型
	 * @param uid
	 *            被挑战用户ID
	 * @param callback
	 */
	public void asyncInviteChallenge(int stake, int type, String uid, IConnectListener.Callback callback) {
		// stake, type and uid are passed on in the same order with no checks at this layer.
		dorderexExecutor.getController().inviteChallenge(stake, type, uid, callback);
	}

	/**
	 * 异步接受挑战
	 * 
	 * @param id
	 * @param callback
	 */
	public void asyncAcceptChallenge(int id, IConnectListener.Callback callback) {
		dorderexExecutor.getController().acceptChallenge(id, callback);
	}

	/**
	 * 异步获取挑战公告牌
	 * 
	 * @param callback
	 */
	public void asyncGetChallengeList(IConnectListener.Callback callback) {
		// Passes an empty string as the controller's second argument, the same convention
		// showChallengeBox uses when no id is given.
		dorderexExecutor.getController().getChallengeList(callback, "");
	}

	/**
	 * 供开发者注册，当有人邀请你进行挑战的时候触发
	 * 
	 * @param listener
	 */
	public void setCAInvitedChallengeListener(CAInvitedChallengeListener listener) {
		// Listeners set through this and the other setCA... methods go straight to the controller;
		// this class keeps no reference to them.
		dorderexExecutor.getController().setInvitedChallengeListener(listener);
	}

	/**
	 * 提交分数
	 * 
	 * @param score
	 * @param scoreListener
	 */
	public void asyncSubmitCombatScore(int score, IConnectListener.ScoreListener scoreListener) {
		// Results come back through a ScoreListener rather than the generic Callback.
		dorderexExecutor.getController().submitCombatScore(score, scoreListener);
	}

	/**
	 * 获取当前挑战状态
	 */
	public int getCurCombatState() {
		return dorderexExecutor.getController().getCurCombatState();
	}

	/**
	 * 判断是否有新挑战传入
	 * 
	 * @param callback
	 */
	@Deprecated
	public void asyncHasNewChallenge(final IConnectListener.Callback callback) {
		dorderexExecutor.getController().hasNewChallenge(callback);
	}

	/**
	 * 打开LBS界面
	 */
	public void showLBS(Activity activity, int type) {
		dorderexExecutor.getController().showLBS(activity, type);
	}

	/**
	 * 关闭LBS界面
	 */
	public void hideLBS() {
		dorderexExecutor.getController().hideLBS();
	}

	/**
	 * 分享
	 * 
	 * @param context
	 *            Android的Activity
	 * @param title
	 *            分享标题
	 * @param text
	 *            分享的内容
	 * @param imgUrl
	 *            要分享的图片
	 * @param listener
	 *            {@link OnShareListener}
	 */
	public void shareToSocial(Activity context, String title, String text, String imgUrl, OnShareListener listener) {
		dorderexExecutor.getController().shareToSocial(context, title, text, imgUrl, listener);
	}

	/**
	 * 分享
	 * 
	 * @param context
	 *            Android的Activity
	 * @param platform
	 *            分享的目标平台，如新浪微博，微信，Facebook...
	 * @param title
	 *            分享标题
	 * @param text
	 *            分享的内容
	 * @param imgUrl
	 *            要分享的图片
	 * @param listener
	 *            {@link OnShareListener}
	 */
	public void shareToOneSocial(Activity context, String platform, String title, String text, String imgUrl, OnShareListener listener) {
		// platform is a String; a Platform constant's getPlatformName value is the form that
		// fromName can map back to the enum.
		dorderexExecutor.getController().shareToOneSocial(context, platform, title, text, imgUrl, listener);
	}

	/**
	 * 分享图片
	 * 
	 * @param context
	 * @param title
	 *            分享标题
	 * @param imagePath
	 *            要分享的图片
	 * @param listener
	 *            {@link OnShareListener}
	 */
	public void sharePicture(Activity context, String title, String imagePath, OnShareListener listener) {
		dorderexExecutor.getController().sharePicture(context, title, imagePath, listener);
	}
	
	public boolean isSocialAppInstall(String platformName){
		// Takes the same platform name string form as shareToOneSocial.
		return dorderexExecutor.getController().isSocialAppInstall(platformName);
	}

	/**
	 * 获取分享URL
	 */
	public String getAppURL() {
		// Read from the core itself rather than its controller, as getChannelID is.
		return dorderexExecutor.getAppURL();
	}

	/**
	 * SSO登录回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onSSOActivityResult(int requestCode, int resultCode, Intent data) {
		// Feed this from the host Activity's onActivityResult; all three values pass through
		// unchanged.
		dorderexExecutor.getController().onSSOActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取ChannelId
	 */
	public String getChannelID() {
		// Returns the channel set in Config, which is CHANNEL_DORDEREX unless setChannelId changed
		// it.
		return dorderexExecutor.getChannelId();
	}
	
	/**
	 * 获取DeviceId
	 */
	public String getDeviceID() {
		return dorderexExecutor.getController().getDeviceId();
	}
	

	/**
	 * 获取当前语言
	 */
	public String getLangSettings() {
		return dorderexExecutor.getController().getLangSettings();
	}
	
	/**
	 * 获取当前时区
	 */
	public int getTimeZoneSettings() {
		return dorderexExecutor.getController().getTimeZoneSettings();
	}
	/**
	 * 获取版本号
	 */
	public String getVersionString() {
		return dorderexExecutor.getController().getVersionString();
	}
	/**
	 * 监听SDK关闭
	 */
	public void setCASDKCloseListener(CASDKCloseListener listener) {
		dorderexExecutor.getController().setSDKCloseListener(listener);
	}
	
	/**
	 * 领取排行榜奖励积分
	 * 
	 * @param rank
	 * 排名
	 * @param callback
	 */
	public void asyncGetRankingReward(int rank, IConnectListener.Callback callback) {
		dorderexExecutor.getController().getRankingReward(rank, callback);
	}
	
	/**
	 * 异步获取更高名次的奖励
	 * 
	 * @param rank
	 * @param rankRewardListener
	 */
	public void asyncGetRankingBetterReward(int rank, IConnectListener.RankRewardListener rankRewardListener) {
		// Uses a RankRewardListener rather than the generic Callback.
		dorderexExecutor.getController().getRankingBetterReward(rank, rankRewardListener);
	}
	
	/**
	 * 获取游戏挑战记录
	 * 
	 * @param cursor
	 * @param callback
	 */
	public void asyncGetChallengeRecord(int cursor,IConnectListener.Callback callback) {
		dorderexExecutor.getController().getChallengeRecord(cursor,callback);
	}
	

	
	/**
	 * 异步获取好友超越推荐
	 * 
	 * @param callback
	 */
	public void asyncGetRecommendedTargets(IConnectListener.Callback callback) {
		dorderexExecutor.getController().getRecommendedTargets(callback);
	}
	
	/**
	 * 检查是否有未领取的排行榜名次奖励
	 */
	public boolean hasUnclaimedRankingReward() {
		return dorderexExecutor.getController().hasUnclaimedRankingReward();
	}
	
	/**
	 * 异步获取某个URI的图片
	 * 
	 * @param imageUri
	 * @param listener
	 */
	public void asyncLoadURIImage(String imageUri, OnImageLoadingListener listener) {
		dorderexExecutor.getController().loadURIImage(imageUri, listener);
	}
	
	
	/**
	 * 根据Key获取存储的Value
	 * 
	 * @param key
	 * @param kvGetListener
	 */
	public void asyncGetKV(String key, IConnectListener.KVGetListener kvGetListener) {
		// The key goes to the controller as given, and the value comes back only through
		// kvGetListener.
		dorderexExecutor.getController().getKV(key,kvGetListener);
	}
	/**
	 * 保存Key、value到后台
	 * 
	 * @param key
	 * @param value
	 * @param kvSetListener
	 */
	public void asyncSetKV(String key,String value, IConnectListener.KVSetListener kvSetListener) {
		// Key and value are forwarded as given; success or failure is reported through
		// kvSetListener.
		dorderexExecutor.getController().setKV(key,value,kvSetListener);
	}
	
	/**
	 * 摇一摇找到用户时触发该事件
	 * @param caShakeSuccessListener
	 */
	public void setCAShakeSuccessListener(CAShakeSuccessListener caShakeSuccessListener) {
		dorderexExecutor.getController().setShakeSuccessListener(caShakeSuccessListener);
	}
	
	/**
	 * 被邀请参加UI挑战时触发该事件
	 * @param caInvitedChallengeWithUIListener
	 */
	public void setCAInvitedChallengeWithUIListener(CAInvitedChallengeWithUIListener caInvitedChallengeWithUIListener) {
		dorderexExecutor.getController().setInvitedChallengeWithUIListener(caInvitedChallengeWithUIListener);
	}
	
	/**
	 * 接受邀请参加挑战时触发该事件
	 * @param caAcceptChallengeWithUIListener
	 */
	public void setCAAcceptChallengeWithUIListener(CAAcceptChallengeWithUIListener caAcceptChallengeWithUIListener) {
		dorderexExecutor.getController().setAcceptChallengeWithUIListener(caAcceptChallengeWithUIListener);
	}


	/**
	 * 该接口用于查询在当前游戏是否已经使用一次性复活道具
	 * 
	 * @param callback
	 */
	public void asyncIsUsedFreeRevive(final IConnectListener.Callback callback) {
		dorderexExecutor.getController().isUsedFreeRevive(callback);
	}
	/**
	 * 该接口用于标记一次性复活道具已使用
	 * 
	 * @param callback
	 */
	public void asyncMarkFreeReviveUsed(IConnectListener.Callback callback) {
		dorderexExecutor.getController().markFreeReviveUsed(callback);
	}
	/**
	 * 异步获取推荐游戏列表
	 * 
	 * @param slot
	 * @param callback
	 */
	public void asyncGetRecommendGameList(int slot,IConnectListener.Callback callback) {
		dorderexExecutor.getController().getRecommendGameList(slot,callback);
	}
	/**
	 * 登录状态发生变化
	 * 
	 * @param listener
	 */
	public void setCALoginStateChangedListener(CALoginStateChangedListener listener) {
		dorderexExecutor.getController().setLoginStateChangedListener(listener);
	}
	/**
	 * 领取排名奖励
	 * 
	 * @param callback
	 */
	public void drawRankReward(IConnectListener.Callback callback){
		// Takes a callback like the async... methods even though its name has no async prefix.
		dorderexExecutor.getController().drawRankReward(callback);
	}
	
	/**
	 * 
	 * @param appId
	 */
	public void gotoGame(int appId){
		dorderexExecutor.getController().gotoGame(appId);
	}
	
	/**
	 * 显示推荐游戏页面
	 * 
	 * @param activity
	 */
	public void showRecommendGame(Activity activity) {
		dorderexExecutor.getController().showRecommendGame(activity);
	}
	
	/**
	 * 显示排行列表
	 * 
	 * @param activity
	 */
	public void showRankingList(Activity activity){
		dorderexExecutor.getController().showRankingList(activity);
	}
	/**
	 * 关闭排行列表
	 */
	public void hideRankingList(){
		dorderexExecutor.getController().hideRankingList();
	}

	/**
	 * 显示挑战列表
	 * 
	 * @param activity
	 */
	public void showChallengeBox(Activity activity){
		// Passes an empty id string, the same form asyncGetChallengeList uses when no challenge is
		// singled out.
		dorderexExecutor.getController().showChallengeBox(activity,"");
	}
	
	/**
	 * 关闭挑战列表
	 */
	public void hideChallengeBox(){
		dorderexExecutor.getController().hideChallengeBox();
	}
	
	/**
	 * 根据id开启挑战列表
	 * 
	 * @param activity
	 * @param id
	 */
	public void showChallengeBoxWithId(Activity activity,int id){
		// The int id becomes its decimal string, so showChallengeBoxWithId(a, 42) passes "42" to
		// the same controller method.
		dorderexExecutor.getController().showChallengeBox(activity,id + "");
	}
	
	/**
	 * 查询设备push是否开启
	 */
	public boolean isDevicePushOpened(){
		return dorderexExecutor.getController().isDevicePushOpened();
	}
	/**
	 * 设置设备push的开关状态
	 * @param isOpen
	 */
	public void setDevicePushOnOff(boolean isOpen){
		dorderexExecutor.getController().setDevicePushOnOff(isOpen);
	}
	/**
	 * 删除所有设备的Push
	 */
	public void cleanAllPush(){
		dorderexExecutor.getController().cleanAllPush();
	}
	
	/**
	 * 删除Push
	 * @param pushId
	 */
	public void cancelPush(String pushId){
		dorderexExecutor.getController().cancelPush(pushId);
	}
	
	/**
	 * 按延迟时间创建设备Push
	 * @param pushTitle
	 * @param pushText
	 * @param delayTime
	 */
	public void delayPush(String pushTitle,String pushText,String delayTime){
		// delayTime is a String passed on unchanged; this layer does not parse it.
		dorderexExecutor.getController().delayPush(pushTitle,pushText,delayTime);
	}
	
	/**
	 * 创建设备的定时Push
	 * @param pushId
	 * @param pushText
	 * @param hour
	 * @param minute
	 * @param isRepeat
	 * @param pushTitle
	 */
	public void repeatedPush(String pushId, String pushText, int hour, int minute, boolean isRepeat, final String pushTitle){
		// Argument order differs from delayPush: pushId and pushText come first, pushTitle comes
		// last, and hour and minute are ints.
		dorderexExecutor.getController().repeatedPush(pushId,pushText,hour,minute,isRepeat,pushTitle);
	}
	
	/**
	 * 监听金币变化
	 * @param listener
	 */
	public void setCACoinChangedListener(CACoinChangeListener listener){
		dorderexExecutor.getController().setCoinChangeListener(listener);
	}
	/**
	 * 监听任务被接受
	 * @param listener
	 */
	public void setCAAcceptMissionListener(CAAcceptMissionListener listener){
		dorderexExecutor.getController().setAcceptMissionListener(listener);
	}
	/**
	 * 监听接收Push
	 * @param listener
	 */
	public void setCAReceivePushListener(CAReceivePushListener listener){
		dorderexExecutor.getController().setReceivePushListener(listener);
	}
	
	/**
	 * 异步获取广告
	 * @param type
	 * @param callback
	 */
	public void asyncGetAd(String type, IConnectListener.Callback callback) {
		dorderexExecutor.getController().getAd(type,callback);
	}
	
	public void showAd(Activity activity,String url){
		dorderexExecutor.getController().showAd(activity,url);
	}
	
	/**
	 * 异步获取远程时间
	 * 
	 * @param callback
	 */
	public void asyncGetRemoteTime(final IConnectListener.Callback callback) {
		dorderexExecutor.getController().getRemoteTime(callback);
	}
	
	/**
	 * 游戏代码通知CrazyAnt对战已开始
	 */
	public void triggerBattleStart(){
		dorderexExecutor.getController().triggerBattleStart();
	}
	
	/**
	 * 游戏代码在任何时刻通知CrazyAnt分数变更事件
	 * @param oldScore 游戏中变化前的实时分数
	 * @param newScore 游戏中变化后的实时分数
	 */
	public void triggerScoreChange(int oldScore,int newScore){
		// Both values are passed, so this layer needs no memory of the previous score.
		dorderexExecutor.getController().triggerScoreChange(oldScore,newScore);
	}
	
	/**
	 * 当游戏退出时，调用此函数以清理CrazyAnt资源
	 */
	public void exit() {
		// Delegates to the core rather than the controller. singleton and mActivity are left
		// untouched, so getInstance still returns this object afterwards.
		dorderexExecutor.exit();
	}

	public static Activity getCurrentActivity() {
		// Static and usable without initialize; the value comes from ActivityTracker, not from
		// mActivity.
		return ActivityTracker.getCurrentActivity();
	}
}

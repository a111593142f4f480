/*
 * Public entry point of the SDK, built as a process-wide singleton from a Config. Nearly every
 * instance method forwards to a DordeRexExecutor or to the controller that executor returns.
 * initialize must run first, and getInstance throws until it has. Config collects settings through
 * chainable setters, and build copies them all onto a new executor in one pass. The class also
 * holds shared constants, the Platform name lookup and the listener interfaces that callers
 * implement to receive events.
 */
package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.util.CommonUtils;

public class DordeRexSDK {
	
	public static final String PLATFORM_COIN = "1100";
	public static final String GAME_COIN = "1101";
	/**
	 * Channel that Config uses when setChannelId is never called; getChannelID returns it in that
	 * case.
	 */
	public static final String CHANNEL_DORDEREX = "000000";// 默认的渠道号
	public static final String CHANNEL_GOOGLE = "000001";// Google的渠道号
	public static final String PAGE_CHALLENGE = "challenge";
	public static final String PAGE_RANK = "top";
	
	/**
	 * Values for both Config.setScreenOrientation and the runtime setScreenOrientation; portrait
	 * is the Config default.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	
	public static final  int NO_AWARD=0;
	public static final int AWARD_DAILY=1;
	public static final int AWARD_WEEK=2;
	
	public static final int STATE_NORMAL=0;
	public static final int STATE_CHALLENGER=2;
	public static final int STATE_BE_CHALLENGER=3;
	
    //挑战回复状态
	public static final int STATUS_CHALLENGE_WAITING =0;	       //尚未回复挑战通知		
	public static final int STATUS_CHALLENGE_WIN =1;			   //挑战胜利 		
	public static final int STATUS_CHALLENGE_FAIL =2;			   //挑战失败
	public static final int STATUS_CHALLENGE_TIME_OUT =3;		   //挑战超时
	
	
	public static final  int STATUS_REGISTERED = 0;//注册			
	public static final  int STATUS_LOGIN = 1;							       //登录			
	public static final  int STATUS_LOGOUT = 2;							       //登出
	
	
	public static final  int BOSS_PAGE_NUM  = 1;   //排行榜页面
	public static final  int NEAR_PAGE_NUM  = 2;	//好友赛页面
	public static final  int SHAKE_PAGE_NUM  = 3;  //摇一摇页面
	
	
	/**
	 * Built by Config.build and assigned only in the constructor; every instance method below
	 * delegates to it or to its controller.
	 */
	private DordeRexExecutor dorderexExecutor;

	/**
	 * Static, so it is shared by every caller. It is written only by setMainActivity and keeps
	 * that Activity referenced until it is replaced.
	 */
	protected static Activity mActivity = null;
	
	/**
	 * Private so that instances come only from Config.build, through initialize.
	 */
	private DordeRexSDK(DordeRexExecutor executor) {
		dorderexExecutor = executor;
	}

	/**
	 * Created at most once by initialize and then returned by both initialize and getInstance.
	 */
	private static DordeRexSDK singleton = null;
	
	/**
	 * Builds the singleton on the first call only, holding the class lock so that concurrent first
	 * calls still create one instance. Later calls ignore their config and return the existing
	 * one. For example, initialize(a) followed by initialize(b) returns the instance built from a,
	 * and b's settings are never applied.
	 */
	public static DordeRexSDK initialize(Config config) {
		synchronized (DordeRexSDK.class) {
			if (singleton == null) {
				singleton = config.build();
			}
		}

		return singleton;
	}
	
	/**
	 * Reads the singleton without locking and throws IllegalArgumentException when initialize has
	 * not run yet.
	 */
	public static DordeRexSDK getInstance()
	{
		if(singleton == null)
			throw new IllegalArgumentException("DordeRexSDK must be init with configuration before using");
		return singleton;
	}
	
	/**
	 * Struct configuration of SDK.
	 */
	public static class Config
	{
		private Context context;
		/**
		 * Defaults: test endpoint, default channel, portrait, no progress indicator, toasts on,
		 * debug off, embedded UI off, challenges on and stake off.
		 */
		private boolean isProduction = false;
		private String channelId = CHANNEL_DORDEREX;
		/**
		 * These stay at 0 and null unless their setters are called; build copies them as they are.
		 */
		private int gameNumber;
		private String gameSecret;
		private int screenOrientation = SCREEN_ORIENTATION_PORTRAIT;
		private boolean showProgress = false;
		private boolean showToast = true;
		private boolean debug = false;
		private boolean useEmbeddedUI = false;
		private boolean supportChallenge = true;
		private boolean useStake = false;
		/**
		 * Handed to the executor as the default stake, next to the separate useStake flag; build
		 * passes both whatever their values.
		 */
		private int stake;
		
		/**
		 * A null context is rejected at once because build hands this context to the new executor.
		 */
		public Config(Context context)
		{
			if (context == null)
				throw new IllegalArgumentException("Context must not be null.");
			this.context = context;
		}

		/**
		 * Each setter stores one value and returns this so calls can be chained, as in new
		 * Config(ctx).setGameNumber(7).isDebug(true). Nothing reaches the executor until build
		 * runs.
		 */
		public Config isProduction(boolean isProduction) {
			this.isProduction = isProduction;
			return this;
		}

		/**
		 * set app channel id
		 */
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
		
		/**
		 * Set if show progress
		 */
		public Config isShowProgress(boolean showProgress) {
			this.showProgress = showProgress;
			return this;
		}
		
		public Config isShowToast(boolean showToast) {
			this.showToast = showToast;
			return this;
		}

		public Config isDebug(boolean debug) {
			this.debug = debug;
			return this;
		}

		/**
		 * Set if use internal sdk UI
		 */
		public Config useEmbeddedUI(boolean useEmbeddedUI) {
			this.useEmbeddedUI  = useEmbeddedUI;
			return this;
		}
		
		/**
		 * Set if support challenge feature
		 */
		public Config isSupportChallenge(boolean isSupported) {
			this.supportChallenge = isSupported;
			return this;
		}
		
		/**
		 * Set  Stake
		 */
		public Config setStake(int stake) {
			this.stake = stake;
			return this;
		}
		
		/**
		 * Set if use Stake
		 */
		public Config isUseStake(boolean isUseStake) {
			this.useStake = isUseStake;
			return this;
		}
		
		/**
		 * Package-private and called from initialize. It creates a fresh executor and copies every
		 * field onto it, with isProduction going to setFormalUri and useEmbeddedUI going to
		 * setUseDefaultPage.
		 */
		DordeRexSDK build()
		{
			DordeRexExecutor dorderexExecutor = new DordeRexExecutor(context);
			dorderexExecutor.setFormalUri(isProduction);
			dorderexExecutor.setChannelId(channelId);
			dorderexExecutor.setGameId(gameNumber);
			dorderexExecutor.setAppSecret(gameSecret);
			dorderexExecutor.setOrientation(screenOrientation);
			dorderexExecutor.setShowProgress(showProgress);
			dorderexExecutor.setShowToast(showToast);
			dorderexExecutor.setDebug(debug);
			dorderexExecutor.setUseDefaultPage(useEmbeddedUI);
			dorderexExecutor.setSupportChallenge(supportChallenge);
			dorderexExecutor.setUseStake(useStake);
			dorderexExecutor.setDefaultStake(stake);
			return new DordeRexSDK(dorderexExecutor);
		}
	}

	/**
	 * The lifecycle methods pass the host's matching callbacks straight to the controller with no
	 * logic of their own.
	 */
	public void onGameLoaded()
	{
		dorderexExecutor.getController().onGameLoaded();
	}
	
	public void onCreate()
	{
		dorderexExecutor.getController().onCreate();
	}
	
	public void onStart()
	{
		dorderexExecutor.getController().onStart();
	}
	
	public void onStop()
	{
		dorderexExecutor.getController().onStop();
	}
	
	public void onDestroy()
	{
		dorderexExecutor.getController().onDestroy();
	}
	
	/**
	 * 游戏设置屏幕方向
	 * @param screenOrientation 0:横向,1:纵向
	 */
	public void setScreenOrientation(int screenOrientation)
	{
		// The runtime setters write to the same executor that build configured, so they override
		// the Config values from that point on.
		dorderexExecutor.setOrientation(screenOrientation);
	}
	
	/**
	 * 设置是否debug模式
	 */
	public void setDebug(boolean isDebug)
	{
		dorderexExecutor.setDebug(isDebug);
	}
	
	public void setGameNumber(int gameNumber)
	{
		dorderexExecutor.setGameId(gameNumber);
	}
	
	/**
	 * 游戏通信密钥设置
	 */
	public void setGameSecret(String gameSecret)
	{
		dorderexExecutor.setAppSecret(gameSecret);
	}
	
	public void isShowProgress(boolean showProgress)
	{
		dorderexExecutor.setShowProgress(showProgress);
	}
	
	public void isShowToast(boolean showToast)
	{
		dorderexExecutor.setShowToast(showToast);
	}
	
	public void useEmbeddedUI(boolean showUI)
	{
		dorderexExecutor.setUseDefaultPage(showUI);
	}
	
	/**
	 * Writes the static field, not the executor, so the last Activity set is seen by every user of
	 * this class.
	 */
	public void setMainActivity(Activity activity)
	{
		DordeRexSDK.mActivity = activity;
	}
	
	public void isInner(boolean isInner)
	{
		// Goes to the executor's setDebugMode, which is a different switch from the setDebug used
		// by setDebug and Config.isDebug.
		dorderexExecutor.setDebugMode(isInner);
	}
	
	public void showMain(Activity activity)
	{
		dorderexExecutor.getController().showMain(activity);
	}
	
	public void hideMain()
	{
		dorderexExecutor.getController().hideMain();
	}
	
	public boolean isGuestSession()
	{
		return dorderexExecutor.getController().isGuestSession();
	}
	
	public boolean isAccountSession()
	{
		return dorderexExecutor.getController().isAccountSession();
	}
	
	public void cleanSession()
	{
		dorderexExecutor.getController().cleanSession();
	}
	
	public void showLogin(Activity activity)
	{
		dorderexExecutor.getController().showLogin(activity);
	}
	
	public void hideLogin()
	{
		dorderexExecutor.getController().hideLogin();
	}
	
	public void showRegister(Activity activity)
	{
		dorderexExecutor.getController().showRegister(activity);
	}
	
	public void hideRegister()
	{
		dorderexExecutor.getController().hideRegister();
	}
	
	
	/**
	 * 获取用户资料
	 */
	public String getSelfUserProfile()
	{
		return dorderexExecutor.getController().getSelfUserProfile();
	} 

	/**
	 * 更新用户资料
	 */
	public void asyncRefreshUserBrief(IConnectListener.DefaultJsonCallback callbackObject)
	{
		dorderexExecutor.getController().asyncRefreshUserBrief(callbackObject);
	}
	
	public void asyncGetOtherUserProfile(int userId, IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getController().asyncGetOtherUserProfile(userId,defaultJsonCallback);
	}
	
	/**
	 * 获取当前的乐币数量
	 */
	public int getCurCredit()
	{
		return dorderexExecutor.getController().getCurCredit();
	}
	
	/**
	 * 乐币消费
	 */
	public void asyncConsumeCredit(int consumeValue, String credits,
			IConnectListener.DefaultJsonCallback callbackObject)
	{
		dorderexExecutor.getController().asyncConsumeCredit(consumeValue,credits,callbackObject);
	}

	/** 
	 * 获得排行榜状态
	 */
	public boolean isRankOpened()
	{
		return  dorderexExecutor.getController().isRankOpened();
	}
	
	
	/**
	 * 获得排行榜列表
	 * @param onGetRankListConnectListener 事件回调
	 */
	public void asyncGetRankList(
			com.dorderex.sdk.android.code.base.IConnectListener.OnGetRankListConnectListener onGetRankListConnectListener) {
		// The async name maps to the controller's fetchRankListDirect; the result arrives through
		// the listener.
		dorderexExecutor.getController().fetchRankListDirect(onGetRankListConnectListener);
	}
	
	/**
	 * 获取赛后奖励和排名信息，并且排行榜列表获取
	 */
	public void asyncTakeAwardsAndGetRankingList(
			IConnectListener.DefaultJsonCallback callbackObject)
	{
		dorderexExecutor.getController().asyncTakeAwardsAndGetRankingList(callbackObject);
	}
	
	/**
	 * 挑战好友，向指定用户发出挑战
	 */
	public void asyncInviteChallenge(int remoteUserID, int stake,
			String header, IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getController().asyncInviteChallenge(remoteUserID, stake, header, defaultJsonCallback);
	}

	/**
	 * 挑战好友，接受挑战
	 */
	public void asyncAcceptChallenge(int battleID, IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getController().asyncAcceptChallenge(battleID, defaultJsonCallback);
	}
	
	/**
	 * 获得最新挑战信息
	 */
	public void asyncGetChallengeList(
			IConnectListener.DefaultJsonCallback callbackObject)
	{
		// The controller takes a second argument, and this public call always passes an empty
		// string for it.
		dorderexExecutor.getController().asyncGetChallengeList(callbackObject,"");
	}
	
	/**
	 * 挑战好友，被动侦听挑战信息
	 */
	public void setCAInvitedChallengeListener(
			CAInvitedChallengeListener invitedChallengeListener)
	{
		dorderexExecutor.getController().setInvitedChallengeListener(invitedChallengeListener);
	}
	
	/**
	 * 挑战好友战斗后，提交战斗结果
	 */
	public void asyncSubmitCombatScore(int score, IConnectListener.ResultListener callback)
	{
		dorderexExecutor.getController().asyncSubmitCombatScore(score,callback);
	}
	
	/**
	 * 获得当前挑战状态
	 */
	public int getCurCombatState()
	{
		return dorderexExecutor.getController().getCurCombatState();
	}
	
	/**
	 * 获得挑战场次,已废弃
	 */
	@Deprecated
	public void asyncHasNewChallenge(
			IConnectListener.DefaultJsonCallback callbackObject)
	{
		dorderexExecutor.getController().asyncHasNewChallenge(callbackObject);
	}
	
	public void showLBS(Activity activity, int index)
	{
		dorderexExecutor.getController().showLBS(activity,index);
	}
	public void hideLBS()
	{
		dorderexExecutor.getController().hideLBS();
	}
	
	/**
	 * 分享图片文字内容到第三方平台
	 */
	public void shareToSocial(Activity activity, String thirdApp, String content, String picPath, OnShareListener listener)
	{
		dorderexExecutor.getController().shareToSocial(activity, thirdApp, content, picPath, listener);
	}
	
	public void shareToOneSocial(Activity activity, String thirdApp, String content, String picPath, String pageLink, OnShareListener listener)
	{
		dorderexExecutor.getController().shareToOneSocial(activity, thirdApp, content, picPath, pageLink, listener);
	}
	
	/**
	 * 分享图片到第三方平台
	 */
	public void sharePicture(Activity activity, String thirdApp, String path, OnShareListener listener)
	{
		dorderexExecutor.getController().sharePicture(activity, thirdApp, path, listener);
	}
	
	/**
	 * 检测第三方平台是否安装
	 */
	public boolean isSocialAppInstall(String thirdApp)
	{
		return dorderexExecutor.getController().isSocialAppInstall(thirdApp);
	}
	
	/**
	 * 获取游戏分享地址
	 */
	public String getAppURL()
	{
		// Read from the executor itself rather than from its controller, as is the channel id
		// below.
		return dorderexExecutor.getAppUrl();
	}
	
	/**
	 * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 承载数据
	 */
	public void onSSOActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The three arguments are passed unchanged to the controller's handleActivityResult.
		dorderexExecutor.getController().handleActivityResult(requestCode, resultCode, data);
	}
	
	public String getChannelID() {
		// Returns the channel from Config, or CHANNEL_DORDEREX when none was set.
		return dorderexExecutor.getChannelId();
	}
	public String getDeviceID() {
		return dorderexExecutor.getController().getDeviceId();
	}
	public String getLangSettings() {
		return dorderexExecutor.getController().getLangSettings();
	}
	public int getTimeZoneSettings() {
		return dorderexExecutor.getController().getTimeZoneSettings();
	}
	public String getVersionString() {
		return dorderexExecutor.getController().getVersionString();
	}

	public void setCASDKCloseListener(
			CASDKCloseListener casdkCloseListener) {
		
		dorderexExecutor.getController().setSdkCloseListener(casdkCloseListener);
		
	}
	
	
	/**
	 * 获得好友赛赛后奖励信息和排名
	 */
	public void asyncGetRankingReward(int remoteUserID, IConnectListener.DefaultJsonCallback defaultJsonCallback){
		dorderexExecutor.getController().asyncGetRankingReward(remoteUserID,defaultJsonCallback);
	}

	/**
	 * 获取好友赛晋级奖励
	 */
	public void asyncGetRankingBetterReward(int remoteUserID, IConnectListener.OnGetRankingBetterRewardListener onGetRankingBetterReward){
		
		// Maps to the controller's fetchBetterRankingReward under the async public name.
		dorderexExecutor.getController().fetchBetterRankingReward(remoteUserID,onGetRankingBetterReward);
	}
	public void asyncGetChallengeRecord(int battleID, IConnectListener.DefaultJsonCallback defaultJsonCallback){
		dorderexExecutor.getController().asyncGetChallengeRecord(battleID, defaultJsonCallback);
		
	}
	
	/**
	 * 获取推荐好友列表
	 */
	public void asyncGetRecommendedTargets(
			IConnectListener.DefaultJsonCallback callbackObject) {
		dorderexExecutor.getController().asyncGetRecommendedTargets(callbackObject);
	}
	
	/**
	 * 获取图片
	 * @param picPath 图片路径
	 * @param listener 事件回调
	 */
	public void asyncLoadURIImage(String picPath, OnImageLoadingListener listener)
	{
		dorderexExecutor.getController().loadImage(picPath, listener);
	}
	
	public boolean hasUnclaimedRankingReward() {
		return dorderexExecutor.getController().hasUnclaimedRankingReward();
	}
	public void asyncGetKV(String key, IConnectListener.OnGetKVListener onGetKVListener){
		// Key-value reads and writes map to getKeyValue and setKeyValue, and their results come
		// back through the given listeners.
		dorderexExecutor.getController().getKeyValue(key, onGetKVListener);
	}
	
	public void asyncSetKV(String key, String value, IConnectListener.OnSetKVListener onSetKVListener){
		dorderexExecutor.getController().setKeyValue(key, value, onSetKVListener);
	}

	public void setCAShakeSuccessListener(
			CAShakeSuccessListener ciProtocol)
	{
		dorderexExecutor.getController().setShakeSuccessListener(ciProtocol);
	}
	
	public void setCAInvitedChallengeWithUIListener(
			CAInvitedChallengeWithUIListener inviteChallengeWithUIListener)
	{
		dorderexExecutor.getController().setInvitedChallengeWithUIListener(inviteChallengeWithUIListener);
	}
	
	public void setCAAcceptChallengeWithUIListener(
			CAAcceptChallengeWithUIListener acceptChallengeWithUIListener)
	{
		dorderexExecutor.getController().setAcceptChallengeWithUIListener(acceptChallengeWithUIListener);
	}

	public void asyncIsUsedFreeRevive(IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getController().asyncIsUsedFreeRevive(defaultJsonCallback);
	}
	
	public void asyncMarkFreeReviveUsed(IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getController().asyncMarkFreeReviveUsed(defaultJsonCallback);
	}

	public void asyncGetRecommendGameList(int type,IConnectListener.DefaultJsonCallback defaultJsonCallback) {
		
		dorderexExecutor.getController().asyncGetRecommendGameList(type,defaultJsonCallback);
	}

	public void setOnLoginStateChangedListener(
			CALoginStateChangedListener loginStateChangedListener)
	{
		dorderexExecutor.getController().setLoginStateChangedListener(loginStateChangedListener);
	}

	public void drawRankReward(IConnectListener.DefaultJsonCallback defaultJsonCallback) 
	{
		dorderexExecutor.getController().drawRankReward(defaultJsonCallback);
	}

	public void gotoGame(int gameId)
	{
		dorderexExecutor.getController().gotoGame(gameId);
	}

	public void showRecommendGame(Activity activity)
	{
		dorderexExecutor.getController().showRecommendGame(activity);
	}

	public void showRankingList(Activity activity)
	{
		dorderexExecutor.getController().showRankingList(activity);
		
	}
	public void hideRankingList()
	{
		dorderexExecutor.getController().hideRankingList();
	}

	public void showChallengeBox(Activity activity) 
	{
		// Passes an empty id, which is what separates the plain box from showChallengeBoxWithId.
		dorderexExecutor.getController().showChallengeBox(activity,"");
	}
	
	public void hideChallengeBox()
	{
		dorderexExecutor.getController().hideChallengeBox();
	}
	
	public void showChallengeBoxWithId(Activity activity, int battleID)
	{
		// The int battle id is sent as text, so 42 becomes "42".
		dorderexExecutor.getController().showChallengeBox(activity,""+battleID);
	}

	public boolean isDevicePushOpened()
	{
		return dorderexExecutor.getController().isDevicePushOpened();
	}
	public void setDevicePushOnOff(boolean isOpen)
	{
		dorderexExecutor.getController().setDevicePushOnOff(isOpen);
	}

	public void cleanAllPush()
	{
		dorderexExecutor.getController().cleanAllPush();
	}
	public void cancelPush(String pushId)
	{
		dorderexExecutor.getController().cancelPush(pushId);
	}
	public void delayPush(String title, String content, String time)
	{
		dorderexExecutor.getController().delayPush(title,content,time);
	}
	public void repeatedPush(String title, String content, int times, int dayDelta, boolean rpt, String pushId)
	{
		dorderexExecutor.getController().repeatedPush(title,content,times,dayDelta,rpt,pushId);
	}
	
	public void setCACoinChangedListener(CACoinChangeListener listener) 
	{
		dorderexExecutor.getController().setCoinChangeListener(listener);
		
	}
	public void setCAReceivePushListener(CAReceivePushListener ciProtocol) 
	{
		dorderexExecutor.getController().setReceivePushListener(ciProtocol);
	}

	public void asyncGetAd(String className, IConnectListener.DefaultJsonCallback defaultJsonCallback) 
	{
		dorderexExecutor.getController().asyncGetAd(className,defaultJsonCallback);
	}

	public void showAd(Activity context, String adId)
	{
		dorderexExecutor.getController().showAd(context,adId);
	}
	public void asyncGetRemoteTime(
			IConnectListener.DefaultJsonCallback defaultJsonCallback) {
		dorderexExecutor.getController().asyncGetRemoteTime(defaultJsonCallback);
		
	}

	public void setCAAcceptMissionListener(
			CAAcceptMissionListener ciProtocol) {
		dorderexExecutor.getController().setAcceptMissionListener(ciProtocol);
	}

	public void triggerBattleStart() {
		dorderexExecutor.getController().triggerBattleStart();
	}

	public void triggerScoreChange(int score1, int score2) {
		dorderexExecutor.getController().triggerScoreChange(score1,score2);
	}

	public void exit() {
		// Ends the session by asking the executor to finish its pages; the singleton itself stays
		// set.
		dorderexExecutor.finishAllPages();
	}
	
	public interface CASDKCloseListener{
		public void onClose();
	}
	
	/**
	 * Share targets, each holding the exact name that fromName matches against, such as "default"
	 * for DEFAULT.
	 */
	public enum Platform {
	    DEFAULT("default"),
		WECHAT("wechat"), //微信好友
	    WECHAT_CIRCLE("timeline"), //微信朋友圈
	    SINA("weibo"),   //新浪微博
	    QQ("qq"),      //手机qq
	    QZONE("qqzone"),   //qq空间
	    TWITTER("twitter"),  //Twitter
	    FACEBOOK("facebook"); //Facebook

	    String platformName;

	    Platform(String platformName) {
			this.platformName = platformName;
		}

		public String getPlatformName() {
			return this.platformName;
		}

		/**
		 * Linear, case-sensitive search over values(). A null name throws NullPointerException,
		 * and an unknown name throws IllegalArgumentException. For example, "timeline" gives
		 * WECHAT_CIRCLE, while "Timeline" throws.
		 */
		protected static Platform fromName(String name) {
			if (name == null) {
				throw new NullPointerException("name == null");
			}
			for (Platform p : Platform.values()) {
				if (name.equals(p.getPlatformName())) {
					return p;
				}
			}
			throw new IllegalArgumentException(name + " is not a constant in Platform");
		}
	}

	/**
	 * 事件回调(检测到摇一摇)
	 */
	public interface CAShakeSuccessListener
	{
		//检测到摇一摇
		void onFind(String gameID);
	}
	
	/**
	 * 事件回调
	 */
	public interface CAInvitedChallengeListener
	{
		/**
		 * This callback carries an int id, while the two WithUI challenge callbacks carry a String
		 * id.
		 */
		void onInvited(int gameID);
	}

	public interface CALoginStateChangedListener
	{
		void onChanged(int state);
	}

	public interface CAAcceptChallengeWithUIListener
	{
		//进入挑战场景
		void onAccepted(String gameID);
	}

	public interface CAInvitedChallengeWithUIListener
	{
		//发起挑战，并进入挑战场景
		void onInvited(String gameID);
	}
	
	/**
	 * SDK事件回调
	 */
	public interface CACoinChangeListener
	{
		void onChanged(int credits);
	}
	
	/**
	 * 图片asyncLoadURIImage加载事件回调
	 */
	public interface OnImageLoadingListener 
	{
		public void onLoadingComplete(boolean success, String imgURI, String imgPath);
	}
	
	public interface CAReceivePushListener
	{
		void onReceive(String title, String content);
	}

	public interface OnShareListener
	{
		void onSuccess();
		void onFailed(String reason);
		void onCancel();
	}
	
	public interface CAAcceptMissionListener
	{
		void onAccepted();
	}
	
	/**
	 * Static and needs no instance, so it can be called before initialize. It asks CommonUtils for
	 * the activity instead of returning mActivity.
	 */
	public static Activity getCurrentActivity() 
	{
		return CommonUtils.getCurrentActivity();
	}

}

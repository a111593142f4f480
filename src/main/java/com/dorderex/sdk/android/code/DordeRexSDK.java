package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.util.CommonUtils;

public class DordeRexSDK {
	
	public static final String PLATFORM_COIN = "1100";
	public static final String GAME_COIN = "1101";
	public static final String CHANNEL_DORDEREX = "000000";// 默认的渠道号
	public static final String CHANNEL_GOOGLE = "000001";// Google的渠道号
	public static final String PAGE_CHALLENGE = "challenge";
	public static final String PAGE_RANK = "top";
	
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
	
	
	private DordeRexExecutor dorderexExecutor;

	protected static Activity mActivity = null;
	
	private DordeRexSDK(DordeRexExecutor executor) {
		dorderexExecutor = executor;
	}

	private static DordeRexSDK singleton = null;
	
	public static DordeRexSDK initialize(Config config) {
		synchronized (DordeRexSDK.class) {
			if (singleton == null) {
				singleton = config.build();
			}
		}

		return singleton;
	}
	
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
		private boolean isProduction = false;
		private String channelId = CHANNEL_DORDEREX;
		private int gameNumber;
		private String gameSecret;
		private int screenOrientation = SCREEN_ORIENTATION_PORTRAIT;
		private boolean showProgress = false;
		private boolean showToast = true;
		private boolean debug = false;
		private boolean useEmbeddedUI = false;
		private boolean supportChallenge = true;
		private boolean useStake = false;
		private int stake;
		
		public Config(Context context)
		{
			if (context == null)
				throw new IllegalArgumentException("Context must not be null.");
			this.context = context;
		}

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

	public void onGameLoaded()
	{
		dorderexExecutor.getListener().refreshSession();
	}
	
	public void onCreate()
	{
		dorderexExecutor.getListener().releaseCache();
	}
	
	public void onStart()
	{
		dorderexExecutor.getListener().cleanup();
	}
	
	public void onStop()
	{
		dorderexExecutor.getListener().reset();
	}
	
	public void onDestroy()
	{
		dorderexExecutor.getListener().initialize();
	}
	
	/**
	 * 游戏设置屏幕方向
	 * @param screenOrientation 0:横向,1:纵向
	 */
	public void setScreenOrientation(int screenOrientation)
	{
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
	
	public void setMainActivity(Activity activity)
	{
		DordeRexSDK.mActivity = activity;
	}
	
	public void isInner(boolean isInner)
	{
		dorderexExecutor.setDebugMode(isInner);
	}
	
	public void showMain(Activity activity)
	{
		dorderexExecutor.getListener().openSdkPanel(activity);
	}
	
	public void hideMain()
	{
		dorderexExecutor.getListener().finishSession();
	}
	
	public boolean isGuestSession()
	{
		return dorderexExecutor.getListener().isReady();
	}
	
	public boolean isAccountSession()
	{
		return dorderexExecutor.getListener().isOnline();
	}
	
	public void cleanSession()
	{
		dorderexExecutor.getListener().syncData();
	}
	
	public void showLogin(Activity activity)
	{
		dorderexExecutor.getListener().openLoginPanel(activity);
	}
	
	public void hideLogin()
	{
		dorderexExecutor.getListener().flushLogs();
	}
	
	public void showRegister(Activity activity)
	{
		dorderexExecutor.getListener().closePanel(activity);
	}
	
	public void hideRegister()
	{
		dorderexExecutor.getListener().dismissAll();
	}
	
	
	/**
	 * 获取用户资料
	 */
	public String getSelfUserProfile()
	{
		return dorderexExecutor.getListener().getVersionName();
	} 

	/**
	 * 更新用户资料
	 */
	public void asyncRefreshUserBrief(IConnectListener.DefaultJsonCallback callbackObject)
	{
		dorderexExecutor.getListener().requestMain(callbackObject);
	}
	
	public void asyncGetOtherUserProfile(int userId, IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getListener().requestMainById(userId,defaultJsonCallback);
	}
	
	/**
	 * 获取当前的乐币数量
	 */
	public int getCurCredit()
	{
		return dorderexExecutor.getListener().getVersionCode();
	}
	
	/**
	 * 乐币消费
	 */
	public void asyncConsumeCredit(int consumeValue, String credits,
			IConnectListener.DefaultJsonCallback callbackObject)
	{
		dorderexExecutor.getListener().requestWithName(consumeValue,credits,callbackObject);
	}

	/** 
	 * 获得排行榜状态
	 */
	public boolean isRankOpened()
	{
		return  dorderexExecutor.getListener().isDebugMode();
	}
	
	
	/**
	 * 获得排行榜列表
	 * @param onGetRankListConnectListener 事件回调
	 */
	public void asyncGetRankList(
			com.dorderex.sdk.android.code.base.IConnectListener.OnGetRankListConnectListener onGetRankListConnectListener) {
		dorderexExecutor.getListener().fetchRankListDirect(onGetRankListConnectListener);
	}
	
	/**
	 * 获取赛后奖励和排名信息，并且排行榜列表获取
	 */
	public void asyncTakeAwardsAndGetRankingList(
			IConnectListener.DefaultJsonCallback callbackObject)
	{
		dorderexExecutor.getListener().requestFollowUp(callbackObject);
	}
	
	/**
	 * 挑战好友，向指定用户发出挑战
	 */
	public void asyncInviteChallenge(int remoteUserID, int stake,
			String header, IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getListener().requestWithCodeAndTag(remoteUserID, stake, header, defaultJsonCallback);
	}

	/**
	 * 挑战好友，接受挑战
	 */
	public void asyncAcceptChallenge(int battleID, IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getListener().requestActionById(battleID, defaultJsonCallback);
	}
	
	/**
	 * 获得最新挑战信息
	 */
	public void asyncGetChallengeList(
			IConnectListener.DefaultJsonCallback callbackObject)
	{
		dorderexExecutor.getListener().requestMainWithTag(callbackObject,"");
	}
	
	/**
	 * 挑战好友，被动侦听挑战信息
	 */
	public void setCAInvitedChallengeListener(
			CAInvitedChallengeListener invitedChallengeListener)
	{
		dorderexExecutor.getListener().setInvitedChallengeListener(invitedChallengeListener);
	}
	
	/**
	 * 挑战好友战斗后，提交战斗结果
	 */
	public void asyncSubmitCombatScore(int score, IConnectListener.ResultListener callback)
	{
		dorderexExecutor.getListener().requestWithCallback(score,callback);
	}
	
	/**
	 * 获得当前挑战状态
	 */
	public int getCurCombatState()
	{
		return dorderexExecutor.getListener().getChannelId();
	}
	
	/**
	 * 获得挑战场次,已废弃
	 */
	@Deprecated
	public void asyncHasNewChallenge(
			IConnectListener.DefaultJsonCallback callbackObject)
	{
		dorderexExecutor.getListener().requestCount(callbackObject);
	}
	
	public void showLBS(Activity activity, int index)
	{
		dorderexExecutor.getListener().openSdkPanelWithTab(activity,index);
	}
	public void hideLBS()
	{
		dorderexExecutor.getListener().hideSplash();
	}
	
	/**
	 * 分享图片文字内容到第三方平台
	 */
	public void shareToSocial(Activity activity, String thirdApp, String content, String picPath, OnShareListener listener)
	{
		dorderexExecutor.getListener().shareContentWithImage(activity, thirdApp, content, picPath, listener);
	}
	
	public void shareToOneSocial(Activity activity, String thirdApp, String content, String picPath, String pageLink, OnShareListener listener)
	{
		dorderexExecutor.getListener().shareContentWithImageAndLink(activity, thirdApp, content, picPath, pageLink, listener);
	}
	
	/**
	 * 分享图片到第三方平台
	 */
	public void sharePicture(Activity activity, String thirdApp, String path, OnShareListener listener)
	{
		dorderexExecutor.getListener().shareContent(activity, thirdApp, path, listener);
	}
	
	/**
	 * 检测第三方平台是否安装
	 */
	public boolean isSocialAppInstall(String thirdApp)
	{
		return dorderexExecutor.getListener().hasFeature(thirdApp);
	}
	
	/**
	 * 获取游戏分享地址
	 */
	public String getAppURL()
	{
		return dorderexExecutor.getAppUrl();
	}
	
	/**
	 * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 承载数据
	 */
	public void onSSOActivityResult(int requestCode, int resultCode, Intent data)
	{
		dorderexExecutor.getListener().handleActivityResult(requestCode, resultCode, data);
	}
	
	public String getChannelID() {
		return dorderexExecutor.getChannelId();
	}
	public String getDeviceID() {
		return dorderexExecutor.getListener().getAppKey();
	}
	public String getLangSettings() {
		return dorderexExecutor.getListener().getSdkVersion();
	}
	public int getTimeZoneSettings() {
		return dorderexExecutor.getListener().getSessionId();
	}
	public String getVersionString() {
		return dorderexExecutor.getListener().getDeviceId();
	}

	public void setCASDKCloseListener(
			CASDKCloseListener casdkCloseListener) {
		
		dorderexExecutor.getListener().setSdkCloseListener(casdkCloseListener);
		
	}
	
	
	/**
	 * 获得好友赛赛后奖励信息和排名
	 */
	public void asyncGetRankingReward(int remoteUserID, IConnectListener.DefaultJsonCallback defaultJsonCallback){
		dorderexExecutor.getListener().requestStatusById(remoteUserID,defaultJsonCallback);
	}

	/**
	 * 获取好友赛晋级奖励
	 */
	public void asyncGetRankingBetterReward(int remoteUserID, IConnectListener.OnGetRankingBetterRewardListener onGetRankingBetterReward){
		
		dorderexExecutor.getListener().fetchBetterRankingReward(remoteUserID,onGetRankingBetterReward);
	}
	public void asyncGetChallengeRecord(int battleID, IConnectListener.DefaultJsonCallback defaultJsonCallback){
		dorderexExecutor.getListener().requestCountById(battleID, defaultJsonCallback);
		
	}
	
	/**
	 * 获取推荐好友列表
	 */
	public void asyncGetRecommendedTargets(
			IConnectListener.DefaultJsonCallback callbackObject) {
		dorderexExecutor.getListener().requestFlag(callbackObject);
	}
	
	/**
	 * 获取图片
	 * @param picPath 图片路径
	 * @param listener 事件回调
	 */
	public void asyncLoadURIImage(String picPath, OnImageLoadingListener listener)
	{
		dorderexExecutor.getListener().loadImage(picPath, listener);
	}
	
	public boolean hasUnclaimedRankingReward() {
		return dorderexExecutor.getListener().isNetworkAvailable();
	}
	public void asyncGetKV(String key, IConnectListener.OnGetKVListener onGetKVListener){
		dorderexExecutor.getListener().getKeyValue(key, onGetKVListener);
	}
	
	public void asyncSetKV(String key, String value, IConnectListener.OnSetKVListener onSetKVListener){
		dorderexExecutor.getListener().setKeyValue(key, value, onSetKVListener);
	}

	public void setCAShakeSuccessListener(
			CAShakeSuccessListener ciProtocol)
	{
		dorderexExecutor.getListener().setShakeSuccessListener(ciProtocol);
	}
	
	public void setCAInvitedChallengeWithUIListener(
			CAInvitedChallengeWithUIListener inviteChallengeWithUIListener)
	{
		dorderexExecutor.getListener().setInvitedChallengeWithUIListener(inviteChallengeWithUIListener);
	}
	
	public void setCAAcceptChallengeWithUIListener(
			CAAcceptChallengeWithUIListener acceptChallengeWithUIListener)
	{
		dorderexExecutor.getListener().setAcceptChallengeWithUIListener(acceptChallengeWithUIListener);
	}

	public void asyncIsUsedFreeRevive(IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getListener().requestFriends(defaultJsonCallback);
	}
	
	public void asyncMarkFreeReviveUsed(IConnectListener.DefaultJsonCallback defaultJsonCallback)
	{
		dorderexExecutor.getListener().requestRecommended(defaultJsonCallback);
	}

	public void asyncGetRecommendGameList(int type,IConnectListener.DefaultJsonCallback defaultJsonCallback) {
		
		dorderexExecutor.getListener().requestFlagById(type,defaultJsonCallback);
	}

	public void setOnLoginStateChangedListener(
			CALoginStateChangedListener loginStateChangedListener)
	{
		dorderexExecutor.getListener().setLoginStateChangedListener(loginStateChangedListener);
	}

	public void drawRankReward(IConnectListener.DefaultJsonCallback defaultJsonCallback) 
	{
		dorderexExecutor.getListener().requestStatus(defaultJsonCallback);
	}

	public void gotoGame(int gameId)
	{
		dorderexExecutor.getListener().setLogLevel(gameId);
	}

	public void showRecommendGame(Activity activity)
	{
		dorderexExecutor.getListener().openRankPanel(activity);
	}

	public void showRankingList(Activity activity)
	{
		dorderexExecutor.getListener().openShopPanel(activity);
		
	}
	public void hideRankingList()
	{
		dorderexExecutor.getListener().dismissNotice();
	}

	public void showChallengeBox(Activity activity) 
	{
		dorderexExecutor.getListener().openWebPage(activity,"");
	}
	
	public void hideChallengeBox()
	{
		dorderexExecutor.getListener().handleLowMemory();
	}
	
	public void showChallengeBoxWithId(Activity activity, int battleID)
	{
		dorderexExecutor.getListener().openWebPage(activity,""+battleID);
	}

	public boolean isDevicePushOpened()
	{
		return dorderexExecutor.getListener().isInForeground();
	}
	public void setDevicePushOnOff(boolean isOpen)
	{
		dorderexExecutor.getListener().setDebugEnabled(isOpen);
	}

	public void cleanAllPush()
	{
		dorderexExecutor.getListener().notifyStateChanged();
	}
	public void cancelPush(String pushId)
	{
		dorderexExecutor.getListener().setChannelName(pushId);
	}
	public void delayPush(String title, String content, String time)
	{
		dorderexExecutor.getListener().setTextValue(title,content,time);
	}
	public void repeatedPush(String title, String content, int times, int dayDelta, boolean rpt, String pushId)
	{
		dorderexExecutor.getListener().uploadRecord(title,content,times,dayDelta,rpt,pushId);
	}
	
	public void setCACoinChangedListener(CACoinChangeListener listener) 
	{
		dorderexExecutor.getListener().setCoinChangeListener(listener);
		
	}
	public void setCAReceivePushListener(CAReceivePushListener ciProtocol) 
	{
		dorderexExecutor.getListener().setReceivePushListener(ciProtocol);
	}

	public void asyncGetAd(String className, IConnectListener.DefaultJsonCallback defaultJsonCallback) 
	{
		dorderexExecutor.getListener().requestByString(className,defaultJsonCallback);
	}

	public void showAd(Activity context, String adId)
	{
		dorderexExecutor.getListener().openPanelWithTitle(context,adId);
	}
	public void asyncGetRemoteTime(
			IConnectListener.DefaultJsonCallback defaultJsonCallback) {
		dorderexExecutor.getListener().requestChallenges(defaultJsonCallback);
		
	}

	public void setCAAcceptMissionListener(
			CAAcceptMissionListener ciProtocol) {
		dorderexExecutor.getListener().setAcceptMissionListener(ciProtocol);
	}

	public void triggerBattleStart() {
		dorderexExecutor.getListener().release();
	}

	public void triggerScoreChange(int score1, int score2) {
		dorderexExecutor.getListener().setDimensions(score1,score2);
	}

	public void exit() {
		dorderexExecutor.finishAllPages();
	}
	
	public interface CASDKCloseListener{
		public void onClose();
	}
	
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
	
	public static Activity getCurrentActivity() 
	{
		return CommonUtils.getCurrentActivity();
	}

}

/*
 * Hosts a Cocos2d-x game on Android and bridges its native code to a user and social SDK, a store
 * payment library, Google Play in-app billing, AdMob and Vungle ads, and an analytics logger.
 * onCreate sets up the logger, the SDK and its event listeners, the payment object, billing and a
 * locale receiver, and stores the activity in the static field that getIntance returns, so the
 * bridge methods must not be used before it has run. Most bridge methods post their SDK work to
 * the UI thread and return at once; the SDK listener later calls a static native method with the
 * caller's callbackId and a success flag, so the game can match each reply to its request. Ad
 * readiness is kept in public flags, and ad events go back to the game as event names through
 * ADSEventBack. Google Play billing calls are gated on setup being done and on no other billing
 * operation running.
 */
package com.dorderex.TinyOneTwoOne;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorderex.TinyOneTwoOne.util.BillingHelper;
import com.dorderex.TinyOneTwoOne.util.BillingResult;
import com.dorderex.TinyOneTwoOne.util.Inventory;
import com.dorderex.TinyOneTwoOne.util.Purchase;
import com.dorderex.TinyOneTwoOne.util.SkuDetails;
import com.dorderex.android.common.FileDirectoryHelper;
import com.dorderex.android.common.JsonUtils;
import com.dorderex.android.pay.DorderexPay;
import com.dorderex.android.pay.DorderexPayConfig;
import com.dorderex.sdk.android.code.DordeRexSDK;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.update.UpdateManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.tianti.AppLogger;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game reaches these public instance methods through the object getIntance returns; several of
 * them use the static activity field instead of this, so both must refer to the same live
 * instance.
 */
public class AppActivity extends Cocos2dxActivity {

	// ------------------------------全局成员------------------------------
	// app活动对象
	public static Activity activity = null;

	// CASDK
	private DordeRexSDK sdk = null;

	// 支付
	private DorderexPay payManager = null;

	// admob Banner
	private AdView bannerAd = null;

	// admob Interstitial
	private InterstitialAd interstitialAd = null;

	// admob Video
	private RewardedVideoAd rewardedVideoAd = null;

	// 写文件的路径
	private String writeFilePath = "";

	// 是否中文
	private boolean isChineseLocale=false;

	// 谷歌内购
	private BillingHelper billingHelper = null;

	// 语言环境监听，onDestroy时注销
	private BroadcastReceiver mReceiver = null;

	// 加载so库
	static {
        // Runs once, when the class is first initialized and before any instance exists; if the
        // library named logger cannot be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("logger");
    }

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// MultiDex.install must run after super.attachBaseContext has given the activity a context
		// and before onCreate, so that classes held in secondary dex files can be loaded by the
		// setup code that follows.
		MultiDex.install(this);
	}

	// ---------------------------生命周期-------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取活动对象
		activity = this;

		//判断是不是中文地区
		String language=getResources().getConfiguration().locale.getLanguage();
		// contains is used rather than equals, so any language code holding the letters zh selects
		// Chinese text; the flag is read only here and decides the language of dialogs and toasts
		// until the activity is created again.
		if(language.contains("zh"))
			isChineseLocale = true;
		else
			isChineseLocale = false;

		// 统计
		final int DEBUG_LEVEL = 3;
		final int CHANNEL = 0;
		// Debug level 3 and channel 0 are handed to the logger before it is initialized with this
		// activity and two null arguments.
		AppLogger.setDebugLog(DEBUG_LEVEL, CHANNEL);
		AppLogger.init(this, null, null);

		// 获取sdk对象（先以游戏的注册信息初始化）
		DordeRexSDK.initialize(new DordeRexSDK.Config(getApplicationContext())
				.setGameNumber(getResources().getInteger(R.integer.dorderex_game_number))
				.setGameSecret(getString(R.string.dorderex_game_secret)));
		// initialize has to come before getInstance; the config carries the game number and secret
		// read from resources, and this one instance then serves most of the CA bridge methods
		// through the sdk field.
		sdk = DordeRexSDK.getInstance();

		// CP需要自行为支付对象进行初始化工作
		DorderexPayConfig cpConfig = new DorderexPayConfig(activity);

		// 关闭测试模式
		cpConfig.setTestMode(false);

		// 切换到边锋支付平台
		cpConfig.setPlatform(DorderexPay.PayPlatform.DORDEREX);

		// 初始化支付对象
		payManager = DorderexPay.init(cpConfig);

		// CP可以在次处为sdk的部分回调设置监听等一些工作
		// 设置CASDK关闭时的回调函数
		sdk.setCASDKCloseListener(new DordeRexSDK.CASDKCloseListener() {

			@Override
			public void onClose() {
				// Each SDK listener set below forwards its event straight to a static native
				// method, with no handling on the Java side.
				CAEventCloseUserCenter();
			}

		});

		// 该回调为在整个游戏中，监听登录状态的改变，返回登录状态
		sdk.setOnLoginStateChangedListener(new DordeRexSDK.CALoginStateChangedListener() {

			@Override
			public void onChanged(int loginState) {
				// loginState is passed on as the raw int the SDK supplies; its meaning is defined
				// by the SDK, not here.
				CAEventLoginStateChanged(loginState);
			}

		});

		// 监听积分兑换/消耗的结果
		sdk.setCACoinChangedListener(new DordeRexSDK.CACoinChangeListener() {

			@Override
			public void onChanged(int curCredit) {
				CAEventCreditChanged(curCredit);
			}
		});

		// 监听邀请挑战成功回调
		sdk.setCAInvitedChallengeListener(new DordeRexSDK.CAInvitedChallengeListener() {

			@Override
			public void onInvited(int challengeTag) {
				CAEventCloseLBSByChallenge(challengeTag);
			}
		});

		// 监听摇一摇成功回调
		sdk.setCAShakeSuccessListener(new DordeRexSDK.CAShakeSuccessListener() {

			@Override
			public void onFind(String json) {
				// The SDK already sends the shake's sendDownResource map as JSON; it is passed on as is.
				CAEventShakeFindUser(json);
			}
		});

		// 监听接受挑战成功回调
		sdk.setCAAcceptChallengeWithUIListener(new DordeRexSDK.CAAcceptChallengeWithUIListener() {

			@Override
			public void onAccepted(String acceptMessage) {
				// The accept message and, below, the challenges string reach native code exactly
				// as the SDK delivers them.
				CAEventDefaultPageAcceptedChallenge(acceptMessage);

			}
		});

		// 监听邀请挑战成功回调
		sdk.setCAInvitedChallengeWithUIListener(new DordeRexSDK.CAInvitedChallengeWithUIListener() {

			@Override
			public void onInvited(String challenges) {
				CAEventDefaultPageInvitedChallenge(challenges);

			}
		});

		// 监听推送消息点击回调监听
		sdk.setCAReceivePushListener(new DordeRexSDK.CAReceivePushListener() {

			@Override
			public void onReceive(String type, String data) {
				System.out.println("s:" + type + ";s1:" + data);
				// type.equals throws a NullPointerException if the push type is null.
				if (type.equals("top")) {
					// Pushes of type top carry no payload for the game, so an empty string is sent
					// as the data.
					CAEventReceivePush(type, "");
				} else if (type.equals("challenge")) {
					// For challenge pushes only the challengeId field read from the data JSON is
					// forwarded, not the whole JSON.
					String challengeId = JsonUtils.getJsonString(data, "challengeId");
					CAEventReceivePush(type, challengeId);
				} else if (type.equals("tag")) {
					// The tag value is read but not used; the raw data JSON is passed on as the
					// data.
					JsonUtils.getJsonString(data, "tag");
					CAEventReceivePush(type, data);
				} else {
					// Push types other than top, challenge and tag are logged and not forwarded to
					// the game.
					System.out.println("推送消息通知错误");
				}
			}
		});

		// 接受服务器后台推送任务通知
		sdk.setCAAcceptMissionListener(new DordeRexSDK.CAAcceptMissionListener() {

			@Override
			public void onAccepted() {
				CAEventAcceptMission();
			}
		});

		// 创建之后，需要调用onCreate方法
		sdk.onCreate();

		// 创建工作目录并取得工作目录路径
		CACreateDir("dordeRexGame");

		// 初始化谷歌内购
		billingHelper = new BillingHelper(this, getString(R.string.google_purchase_key));
		// 设置监听错误日志
		billingHelper.enableDebugLogging(true);
		// 启动初始化
		billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {

			@Override
			public void onSetupFinished(BillingResult result) {
				// A failed setup is only logged here; the later billing methods test isSetupDone
				// and start setup again through PurchaseInit when it is still not done.
				if (!result.isSuccess()) {
					Log.d("TinyOneTwoOne", "Problem setting up In-app Billing: " + result);
				} else {
					System.out.println("Google_Purchase初始化完成");
				}
			}
		});

		//监听语言环境
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("mReceiver  onReceive  intent.getAction(): " + intent.getAction());
				// The filter below registers only the locale-changed action, so this test matches
				// the one broadcast the receiver is meant to get.
				if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
					System.out.println("语言环境改变，停止游戏");
					// On a locale change the SDK exits, the receiver unregisters itself and sets
					// mReceiver to null so that onDestroy does not unregister it a second time,
					// which would throw IllegalArgumentException, and then the activity finishes.
					sdk.exit();
					activity.unregisterReceiver(this);
					mReceiver = null;
					activity.finish();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);
		// Registered on the activity rather than the application context, so it has to be
		// unregistered before the activity goes away; onDestroy does that whenever mReceiver is
		// still set.
		activity.registerReceiver(mReceiver, filter);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back is fully consumed here: the exit dialog opens on the first down event, repeats and
		// the up event are swallowed, and super never sees the key, so the default finish on back
		// does not happen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitGame();
			}

			return true;

		} else {

			return super.dispatchKeyEvent(event);

		}
	}

	// ------------------------------cocos调用的活动-------------------------------

	/*
	 * cocos调用的获取对象
	 * 
	 * @return: Cocos 主活动对象
	 */
	public static Object getIntance() {
		// Holds null until onCreate has run, so native callers must not ask for the activity
		// before that.
		return activity;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// CASDK的生命周期函数需要在CPapp的生命周期函数中调用
		sdk.onStart();

		// 在 Activity 切换到前台时调用，目的是统计启动。
		AppLogger.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

		// CASDK的生命周期函数需要在CPapp的生命周期函数中调用
		sdk.onStop();

		// 在 Activity 切换到后台时调用，目的是统计停止。
		AppLogger.onEnd();
	}

	/**
	 * Limits the update check to the first onResume of this instance; the field is not saved, so
	 * an activity created again checks once more.
	 */
	private boolean hasResumedOnce = false;
	@Override
	protected void onPause() {
		super.onPause();
		//VungleAd
		vunglePub.onPause();
		//rewardedvide
		if (rewardedVideoAd != null) {rewardedVideoAd.pause();}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//AutoUpdate 游戏第一次进入前台时动态更新
		if(!hasResumedOnce)
		{
			hasResumedOnce = true;
			// onResume already runs on the UI thread, and runOnUiThread called on that thread runs
			// the runnable at once instead of queueing it.
			activity.runOnUiThread(new Runnable() {@Override public void run() {
				UpdateManager.getInstance().checkUpdate(activity);
			}});
		}
		//VungleAd
		vunglePub.onResume();
		//RewardedVideo
		if (rewardedVideoAd != null) {rewardedVideoAd.resume();}
	}

	@Override
	public void onDestroy() {

		// CASDK的生命周期函数需要在CPapp的生命周期函数中调用
		sdk.onDestroy();

		// AutoUpdate
		UpdateManager.getInstance().dispose();

		// 语言环境监听
		if (mReceiver != null) {unregisterReceiver(mReceiver);}

		// VungleAd
		vunglePub.clearEventListeners();

		// AdmobVideo
		if (rewardedVideoAd != null) {rewardedVideoAd.destroy();}

		//销毁谷歌支付服务
		if(billingHelper != null && billingHelper.isSetupDone()) {
			// dispose is tried only after a completed setup; a BillingException here is shown to
			// the user with the generic Play error dialog.
			try {
				billingHelper.dispose();
			} catch (BillingHelper.BillingException e) {
				e.printStackTrace();
				tipGooglePlayError();
			}
		}
		// The field is cleared whether or not dispose ran; PurchaseInit builds a new helper when
		// it finds the field null.
		billingHelper = null;

		// super.onDestroy runs after the SDK, update manager, receiver, ad and billing teardown
		// above.
		super.onDestroy();
	}

	/**
	 * Each result goes first to the SDK for single sign-on and then to billing; both receive every
	 * result, and the purchase flow started in PurchaseBuy uses request code 10001.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// CASDK的生命周期函数需要在CPapp的生命周期函数中调用
		sdk.onSSOActivityResult(requestCode, resultCode, data);

		//交给谷歌支付处理回调
		billingHelper.handleActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);

	}

	// -----------------------外部调用方法-----------------------------

	// AppActivity 提供外部接口调时调用写入本地文件辅助函数
	public void CACreateDir(String dirName) {
		// Keeps the path the helper returns; onCreate calls this with dordeRexGame, and
		// CAGetWriteFilePath appends the separator to it.
		writeFilePath = FileDirectoryHelper.createDirectory(dirName);
	}

	public String CAGetWriteFilePath() {
		// Adds a trailing slash so the game can append file names directly: a stored path of
		// /data/game becomes /data/game/.
		return writeFilePath + "/";
	}

	public String CAVersionSting() {
		return sdk.getVersionString();
	}

	/**
	 * 告诉CASDK，本地资源已经加载完毕。
	 */
	public void CAOnGameLoaded() {
		sdk.onGameLoaded();
	}

	/**
	 * 显示个人中心
	 */
	public void CAShowUserCenter() {
		// SDK UI calls are posted to the UI thread because these bridge methods may be called from
		// another thread; the method returns before the view is shown.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.showMain(activity);
			}
		});

		return;
	}

	/**
	 * 隐藏个人中心
	 */
	public void CAHideUserCenter() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.hideMain();
			}
		});

		return;
	}

	/**
	 * 当前登陆用户是否为游客
	 * 
	 * @return
	 */
	public boolean CAIsGuestLoggin() {
		return sdk.isGuestSession();
	}

	/**
	 * 当前登陆用户是否是普通用户
	 * 
	 * @return
	 */
	public boolean CAIsAccountLoggin() {
		return sdk.isAccountSession();
	}

	/**
	 * 注销当前用户登陆
	 */
	public void CALogout() {
		sdk.cleanSession();
	}

	/************************用户登录绑定接口************************/

	/**
	 * 手动调用显示登陆UI
	 */
	public void CAShowLoginLayer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.showLogin(activity);
			}
		});

		return;
	}

	/**
	 * 隐藏登陆UI
	 */
	public void CAHideLoginLayer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.hideLogin();
			}
		});

		return;
	}

	/**
	 * 显示注册UI
	 */
	public void CAShowRegisterLayer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.showRegister(activity);
			}
		});

		return;
	}

	/**
	 * 隐藏注册UI
	 */
	public void CAHideRegisterLayer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.hideRegister();
			}
		});

		return;
	}

	/************************排行榜第1类展示接口************************/

	/**
	 * 请求排行榜数据，结果不作处理
	 */
	public void CAShowRankList() {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The rank list is fetched with empty handlers, so neither its data nor its errors
				// reach the game; CAAsyncRankList makes the same request and reports back.
				sdk.asyncGetRankList(new IConnectListener.OnGetRankListConnectListener() {

					@Override
					public void onSuccess(boolean flag, String asyncRankingInfo) {

					}

					@Override
					public void onError(String msg) {

					}
				});
			}
		});

	}

	/**
	 * 隐藏排行榜UI（空操作）
	 */
	public void CAHideRankList() {
		// Posts an empty runnable, so this does nothing beyond a trip through the UI queue.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});

	}

	/************************挑战赛第1类展示接口************************/

	/**
	 * 请求挑战赛列表，结果不作处理
	 */
	public void CAShowChallengeBox() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The challenge list is requested and its result dropped, as in CAShowRankList;
				// CAAsyncGetChallengeRecordList makes the same call and reports the result.
				sdk.asyncGetChallengeList(new IConnectListener.DefaultJsonCallback() {
					@Override
					public void onSuccess(String result) {

					}

					@Override
					public void onError(String message) {

					}
				});
			}
		});

		return;
	}

	/**
	 * 关闭挑战赛UI（空操作）
	 */
	public void CAHideChallengeBox() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});

		return;
	}

	/**
	 * 获取自身登陆用户信息
	 * 
	 * @return 返回用户信息的JSON字符串
	 */
	public String CAGetMyUserDetailInfo() {
		return sdk.getSelfUserProfile();
	}

	/**
	 * 异步获取用户信息
	 * 
	 * @param userId
	 *            目标用户Id
	 */
	public void CAAsyncOtherUserInfo(final int callbackId, final int userId) {
		// callbackId is not passed to the SDK; the runnable captures it so that the native
		// callback can tell the game which request an answer belongs to, on both the error and the
		// success path.
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncGetOtherUserProfile(userId, new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncOtherUserInfoCallBack(callbackId, false, message);
					}

					@Override
					public void onSuccess(String json) {
						CAAsyncOtherUserInfoCallBack(callbackId, true, json);
					}
				});
			}
		});

	}

	/**
	 * 获取当前用户积分
	 */
	public int CAGetCurrentCredit() {
		return sdk.getCurCredit();
	}

	/**
	 * 异步消耗用户积分
	 * 
	 * @param value
	 *            消耗积分
	 * @param objectId
	 *            物品/动作 备注
	 */
	public void CAAsyncConsumeCredit(final int callbackId, final int value, final String objectId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// value and objectId go to the SDK unchecked; success hands the SDK's result
				// string and failure its message to the same native callback.
				sdk.asyncConsumeCredit(value, objectId, new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncConsumeCreditCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncConsumeCreditCallback(callbackId, true, result);
					}
				});
			}
		});
	}

	/**
	 * 在接口直接设置自定义字段数据
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public void CAAsyncSetUserKV(final int callbackId,final String key, final String value) {
		System.out.println("设置自定义数据"+key+":"+value);
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncSetKV(key, value, new IConnectListener.OnSetKVListener() {

					@Override
					public void onError(String message) {
						System.out.println("失败"+message);
						CAAsyncSetUserKVCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess() {
						System.out.println("成功");
						// OnSetKVListener's success carries no data, so the game receives an empty
						// string as the result.
						CAAsyncSetUserKVCallback(callbackId, true, "");
					}
				});
			}
		});

	}

	/**
	 * 获取自定义字段值
	 * 
	 * @param key
	 */
	public void CAAsyncGetUserKV(final int callbackId,final String key) {
		System.out.println("获取自定义数据"+key);

		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncGetKV(key, new IConnectListener.OnGetKVListener() {

					@Override
					public void onError(String message) {
						System.out.println("失败"+message);
						CAAsyncGetUserKVCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String value) {
						System.out.println("成功"+value);
						CAAsyncGetUserKVCallback(callbackId, true, value);
					}
				});
			}
		});

	}

	/************************排行榜第2类使用接口************************/

	/**
	 * 查询用户是否已经使用免费复活
	 */
	public void CAAsyncIsUsedFreeRevive(final int callbackId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncIsUsedFreeRevive(new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncIsUsedFreeReviveCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String json) {
						CAAsyncIsUsedFreeReviveCallback(callbackId, true, json);
					}
				});
			}
		});

	}

	/**
	 * 标记用户已经使用免费复活
	 */
	public void CAAsyncMarkFreeReviveUsed(final int callbackId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncMarkFreeReviveUsed(new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncMarkFreeReviveUsedCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncMarkFreeReviveUsedCallback(callbackId, true, result);
					}
				});
			}
		});

	}

	/**
	 * 强制刷新当前账户的数据
	 */
	public void CAAsyncRefreshUserBrief(final int callbackId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncRefreshUserBrief(new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncRefreshUserBriefCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncRefreshUserBriefCallback(callbackId, true, result);
					}
				});
			}
		});
	}

	/**
	 * 查询排行榜是否开启
	 * 
	 * @return true表示排行榜开启，false表示排行榜关闭
	 */
	public boolean CAIsRankingOpened() {
		return sdk.isRankOpened();
	}

	/**
	 * 异步获取排行榜
	 */
	public void CAAsyncRankList(final int callbackId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				sdk.asyncGetRankList(new IConnectListener.OnGetRankListConnectListener() {

					@Override
					public void onError(String msg) {
						System.out.println("<-- CAAsyncRankList onError");
						CAAsyncRankListCallback(callbackId, false, false, msg);
					}

					@Override
					public void onSuccess(boolean flag, String asyncRankingInfo) {
						System.out.println("<-- CAAsyncRankList onSuccess");
						// flag is forwarded unchanged from the SDK; on error it is sent as false
						// next to success false, so the game has to test success before reading
						// flag.
						CAAsyncRankListCallback(callbackId, true, flag, asyncRankingInfo);
					}
				});
			}
		});

		// Logged right after posting, so it appears before the SDK request is made unless this
		// method already runs on the UI thread, where the runnable executes first.
		System.out.println("-->CAAsyncRankList");
	}

	/**
	 * 查询是否存在排行榜未领取的奖励
	 * 
	 * @return true表示有奖励未领取，false表示无奖励未领取
	 */
	public boolean CAHasUnclaimeRankingReward() {
		return sdk.hasUnclaimedRankingReward();
	}

	/**
	 * 领取全部排行榜奖励
	 */
	public void CAAsyncDrawRankReward(final int callbackId) {
		System.out.println("请求全部排行榜奖励");
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This SDK method has no async prefix, yet it still reports through a listener and
				// is posted the same way as the others.
				sdk.drawRankReward(new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncDrawRankRewardCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncDrawRankRewardCallback(callbackId, true, result);
					}
				});
			}
		});

	}

	/**
	 * 领取排行第n名奖励
	 * 
	 * @param n
	 *            名次
	 */

	public void CAAsyncGetRankingAward(final int callbackId, final int n) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncGetRankingReward(n, new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncGetRankingAwardCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncGetRankingAwardCallback(callbackId, true, result);
					}
				});
			}
		});

	}

	/**
	 * 查询排名发生前后变化的用户的奖励
	 * 
	 * @param beforeRanking
	 *            查询前排名
	 */
	public void CAAsyncGetRankingBetterAward(final int callbackId, final int beforeRanking) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				sdk.asyncGetRankingBetterReward(beforeRanking, new IConnectListener.OnGetRankingBetterRewardListener() {

					@Override
					public void onError(String errorInfo) {
						// The error path sends flag false with the error text as the result, in
						// the same way as CAAsyncRankList.
						CAAsyncGetRankingBetterAwardCallback(callbackId, false, false, errorInfo);
					}

					@Override
					public void onSuccess(boolean flag, String result) {
						CAAsyncGetRankingBetterAwardCallback(callbackId, true, flag, result);
					}
				});
			}
		});

	}

	/**
	 * 领取奖励并获取排行榜数据
	 */
	public void CAAsyncTakeAwardsAndGetRankingList(final int callbackId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncTakeAwardsAndGetRankingList(new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onSuccess(String result) {
						CAAsyncTakeAwardsAndGetRankingListCallback(callbackId, true, result);
					}

					@Override
					public void onError(String message) {
						CAAsyncTakeAwardsAndGetRankingListCallback(callbackId, false, message);
					}
				});
			}
		});

	}

	/**
	 * 获取挑战赛记录列表
	 */
	public void CAAsyncGetChallengeRecordList(final int callbackId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncGetChallengeList(new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncGetChallengeRecordListCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncGetChallengeRecordListCallback(callbackId, true, result);
					}
				});
			}
		});

	}

	/**
	 * 发起挑战
	 * 
	 * @param winCredits
	 *            赢取积分
	 * @param score
	 *            实力均衡分
	 * @param targetUserId
	 *            目标用户Id
	 */

	public void CAAsyncIntiveChallenge(final int callbackId, final int winCredits, final String score,
			final int targetUserId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The argument order differs between bridge and SDK: the bridge takes winCredits,
				// score and targetUserId, while the SDK gets targetUserId first; score stays a
				// String throughout.
				sdk.asyncInviteChallenge(targetUserId, winCredits, score, new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncIntiveChallengeCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncIntiveChallengeCallback(callbackId, true, result);
					}
				});
			}
		});

	}

	/**
	 * 接受挑战
	 * 
	 * @param challengeId
	 *            挑战Id
	 */
	public void CAAsyncAcceptChallenge(final int callbackId, final int challengeId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncAcceptChallenge(challengeId, new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onSuccess(String result) {
						CAAsyncAcceptChallengeCallback(callbackId, true, result);
					}

					@Override
					public void onError(String message) {
						CAAsyncAcceptChallengeCallback(callbackId, false, message);
					}
				});
			}
		});

	}

	/**
	 * 提交战斗得分
	 * 
	 * @param score
	 *            战斗得分
	 */
	public void CAAsyncSubmitScore(final int callbackId, final int score) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Any onResult counts as success whatever its code, and the code is passed on
				// beside the JSON; the error path sends code 0.
				sdk.asyncSubmitCombatScore(score, new IConnectListener.ResultListener() {

					@Override
					public void onResult(int code, String json) {
						CAAsyncSubmitScoreCallback(callbackId, true, json, code);
					}

					@Override
					public void onError(String message) {
						CAAsyncSubmitScoreCallback(callbackId, false, message, 0);
					}
				});
			}
		});

	}

	/**
	 * 查询用户当前的对战状态
	 */
	public int CAGetUserBattleStatus() {
		return sdk.getCurCombatState();

	}

	/**
	 * 获取挑战赛记录
	 * 
	 * @param challengeId
	 *            挑战Id
	 */
	public void CAAsyncGetChallengeRecord(final int callbackId, final int challengeId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncGetChallengeRecord(challengeId, new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncGetChallengeRecordCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncGetChallengeRecordCallback(callbackId, true, result);
					}
				});
			}
		});

	}

	/**
	 * 获取挑战赛：系统推荐的挑战用户列表
	 */
	public void CAAsyncGetRecommendedTargets(final int callbackId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncGetRecommendedTargets(new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncGetRecommendedTargetsCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncGetRecommendedTargetsCallback(callbackId, true, result);
					}
				});
			}
		});

	}

	/**
	 * 显示LBS列表
	 * 
	 * @param lbsListType
	 *            LBS列表打开的类型
	 */
	public void CAShowLBSLayer(int lbsListType) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// lbsListType is captured by the runnable as an effectively final parameter, so
				// assigning to it anywhere in this method would stop the code compiling.
				sdk.showLBS(activity, lbsListType);

			}
		});

	}

	/**
	 * 隐藏LBS列表
	 */
	public void CAHideLBSLayer() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.hideLBS();
			}
		});

	}

	/**
	 * 调用CASDK的分享功能，分享文字和图片到社交平台
	 * 
	 * @param imagePath
	 *            图片的本地路径
	 * @param text
	 *            文字内容
	 * @param subject
	 *            主标题
	 */

	public void CAShareToSocial(final int callbackId, final String imagePath, final String text, final String subject) {
		System.out.println("分享内容：imagePath:" + imagePath + "分享文字:" + text + "分享标题:" + subject);
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The SDK takes subject, text and imagePath in a different order from this bridge;
				// failure and cancel both report false, so the game cannot tell them apart.
				sdk.shareToSocial(activity, subject, text, imagePath, new DordeRexSDK.OnShareListener() {

					@Override
					public void onSuccess() {
						System.out.println("分享成功了啊");
						CAShareToSocialResult(callbackId, true);
					}

					@Override
					public void onFailed(String message) {
						System.out.println("分享错误了啊：" + message);
						CAShareToSocialResult(callbackId, false);
					}

					@Override
					public void onCancel() {
						System.out.println("分享取消了啊");
						CAShareToSocialResult(callbackId, false);
					}
				});
			}
		});

	}

	/**
	 * 调用CASDK的分享功能，分享文字和图片到指定社交平台
	 * 
	 * @param platform
	 *            社交平台
	 * @param subject
	 *            主标题
	 * @param text
	 *            文字内容
	 * @param imagePath
	 *            图片的本地路径
	 */
	public void CAShareToOneSocial(final int callbackId, final String platform, final String subject,
			final String text, final String imagePath) {
		System.out
				.println("分享平台：Platform:" + platform + "分享内容：imagePath:" + imagePath + "分享文字:" + text + "分享标题:" + subject);
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The failure message is logged but not passed on; only the boolean reaches the
				// game.
				sdk.shareToOneSocial(activity, platform, subject, text, imagePath, new DordeRexSDK.OnShareListener() {

					@Override
					public void onSuccess() {
						System.out.println("分享成功了啊");
						CAShareToOneSocialCallback(callbackId, true);
					}

					@Override
					public void onFailed(String message) {
						System.out.println("分享错误了啊：" + message);
						CAShareToOneSocialCallback(callbackId, false);
					}

					@Override
					public void onCancel() {
						System.out.println("分享取消了啊");
						CAShareToOneSocialCallback(callbackId, false);
					}
				});
			}
		});

	}

	/**
	 * 调用CASDK的分享功能，分享图片到指定社交平台
	 * 
	 * @param platform
	 *            社交平台
	 * @param imagePath
	 *            图片的本地路径
	 */
	public void CASharePicture(final int callbackId, final String platform, final String imagePath) {
		System.out.println("分享平台：Platform:" + platform + "分享内容：imagePath:" + imagePath);
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.sharePicture(activity, platform, imagePath, new DordeRexSDK.OnShareListener() {

					@Override
					public void onSuccess() {
						System.out.println("分享成功了啊");
						CASharePictureCallback(callbackId, true);
					}

					@Override
					public void onFailed(String message) {
						System.out.println("分享错误了啊：" + message);
						CASharePictureCallback(callbackId, false);
					}

					@Override
					public void onCancel() {
						System.out.println("分享取消了啊");
						CASharePictureCallback(callbackId, false);
					}
				});
			}
		});

	}

	/**
	 * 查询指定社交平台的客户端是否已安装
	 */

	public boolean CAIsSocialAppInstall(String platform) {
		return sdk.isSocialAppInstall(platform);
	}

	/**
	 * 查询该游戏的社交下载链接
	 * 
	 * @return 返回该游戏的下载链接
	 */
	public String CAGetAppURL() {
		return sdk.getAppURL();
	}

	/**
	 * 查询是否开启推送
	 */
	public boolean CAIsDevicePushOpened(){
		System.out.println("查询是否开启推送");
		return sdk.isDevicePushOpened();
	}

	/**
	 * 重新设置推送开关
	 */
	public void CASetDevicePushOnOff(boolean on){
		System.out.println("设置推送开关");
		sdk.setDevicePushOnOff(on);
	}

	/**
	 * 清除所有本地推送
	 */
	public void CACleanAllPush(){
		System.out.println("清除所有本地推送");
		sdk.cleanAllPush();
	}

	/**
	 * 延时推送
	 */
	public void CADelayPush(String title, String text, String ticker) {
		System.out.println("延时推送");
		sdk.delayPush(title,text,ticker);
	}

	/**
	 * Every argument passes straight to the SDK without conversion, so the units of firstTime and
	 * interval are those the SDK expects.
	 */
	public void CARepeatedPush(String ticker, String description, int firstTime, int interval, boolean sound, String ID){
		System.out.println("定期推送");
		sdk.repeatedPush(ticker,description,firstTime,interval,sound,ID);
	}

	/**
	 * 取消推送
	 */
	public void CACancelPush(String ID){
		System.out.println("取消推送");
		sdk.cancelPush(ID);
	}

	/**
	 * 获取推荐的游戏列表
	 * 
	 * @param gameCount
	 *            需要获取的游戏数量
	 */
	public void CAAsyncGetRecommendGameList(final int callbackId, final int gameCount) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncGetRecommendGameList(gameCount, new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onError(String message) {
						CAAsyncGetRecommendGameListCallback(callbackId, false, message);
					}

					@Override
					public void onSuccess(String result) {
						CAAsyncGetRecommendGameListCallback(callbackId, true, result);
					}
				});

			}
		});

	}

	public void CAShowRecommendGame() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.showRecommendGame(activity);
			}
		});

	}

	/**
	 * 异步获取一个AD请求
	 */
	public void CAAsyncGetAD(final int callbackId, final String adId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncGetAd(adId, new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onSuccess(String result) {
						CAAsyncGetADCallback(callbackId, true, result);
					}

					@Override
					public void onError(String message) {
						CAAsyncGetADCallback(callbackId, false, message);
					}
				});
			}
		});

	}

	/**
	 * 显示CASDK AD界面
	 * 
	 * @param adId
	 *            广告 ID
	 */
	public void CAShowAD(String adId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// adId is captured as an effectively final parameter, as in CAShowLBSLayer.
				sdk.showAd(activity, adId);

			}
		});

	}

	// -------------------------CASDK统计数据接口------------------------

	/**
	 * 对战开始时需要打点
	 * 
	 */
	public void CATriggerBattleStart() {
		sdk.triggerBattleStart();
	}

	/**
	 * 对战得分变换时需要打点
	 * 
	 * @param selfScore
	 *            自身当前得分
	 * @param enemyScore
	 *            对手当前得分
	 */
	public void CATriggerScoreChange(int selfScore, int enemyScore) {
		sdk.triggerScoreChange(selfScore, enemyScore);
	}

	/**
	 * 获取设备id
	 */
	public String CAGetDeviceID() {
		return sdk.getDeviceID();
	}

	/**
	 * 获取语言环境
	 * 
	 * @return 返回用户当前使用的语言环境。
	 */
	public String CAGetLanguage() {
		return sdk.getLangSettings();
	}

	/**
	 * 获取远程服务器时间
	 */
	public void CAAsyncGetRemoteTime(final int callbackId) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdk.asyncGetRemoteTime(new IConnectListener.DefaultJsonCallback() {

					@Override
					public void onSuccess(String result) {
						CAAsyncGetRemoteTimeCallback(callbackId, true, result);
					}

					@Override
					public void onError(String message) {
						CAAsyncGetRemoteTimeCallback(callbackId, false, message);
					}
				});
			}
		});

	}

	/**
	 * 获取时区信息
	 */
	public int CAGetTimeZone() {
		return sdk.getTimeZoneSettings();
	}

	/**
	 * 异步获取远程图片
	 */
	public void CAAsyncLoadURLImage(final int callbackId, final String url) {
		AppActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Unlike the JSON callbacks this reports the success flag, the requested uri and
				// the local path together, so the game can match the image by uri as well as by
				// callbackId.
				sdk.asyncLoadURIImage(url, new DordeRexSDK.OnImageLoadingListener() {

					@Override
					public void onLoadingComplete(boolean success, String uri, String path) {
						CAAsyncLoadURLImageCallback(callbackId, success, uri, path);
					}
				});
			}
		});
	}

	// ------------------------评价游戏-------------------------
	// 跳转至应用商店对本应用评价
	public void EvaluationGame() {
		// The store app link is tried first, with the web page for the same package as the
		// fallback; resolveActivity is checked before each startActivity so that neither call
		// throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				// When neither intent resolves, a toast in the device's language is shown instead
				// of opening anything.
				showMsgToast(isChineseLocale ? "找不到应用商店或浏览器，去哪里评价呢？" : "Can not open store or browser?");
			}
		}
	}

	// ------------------------跳转至其他游戏-------------------------
	public void CAGotoGame(int index) {
		sdk.gotoGame(index);
	}

	// -------------------------- ADMOB--------------------------

	// Banner
	public void ADSInitAdmobBanner() {
		System.out.println("DebugLog:横幅广告初始化");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// 设置横幅广告（标准）
				bannerAd = new AdView(activity);
				// SMART_BANNER sizes the ad to the screen width; the view is laid over the Cocos
				// content, wrapped to its size and anchored at the bottom left.
				bannerAd.setAdSize(AdSize.SMART_BANNER);
				bannerAd.setAdUnitId(getString(R.string.admob_banner_ad_unit_id));

				// 添加横幅广告
				AdListener adListener = new AdListener() {

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						System.out.println("DebugLog:横幅广告关闭");
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						System.out.println("DebugLog:横幅广告初始化失败");
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
						System.out.println("DebugLog:横幅广告离开应用");
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
						System.out.println("DebugLog:横幅广告打开");
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						// Only a loaded banner is reported to the game; the other listener events
						// are just logged.
						ADSEventBack("ReceiveAdmobBanner");
						System.out.println("DebugLog:横幅广告初始化完成");
					}
				};
				bannerAd.setAdListener(adListener);

				// 加载广告
				AdRequest adRequest = new AdRequest.Builder().build();
				bannerAd.loadAd(adRequest);

				// 设置Banner从底部出现
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.LEFT | Gravity.BOTTOM;
				// Each call adds a new AdView and replaces the bannerAd reference, so show and
				// hide act on the latest view only; a freshly added banner is visible until
				// ADSAdmobHideBanner runs.
				activity.addContentView(bannerAd, params);
			}
		});
	}

	public void ADSAdmobShowBanner() {
		System.out.println("DebugLog:显示横幅广告");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Show and hide just toggle visibility, and they only log when ADSInitAdmobBanner
				// has not yet created the view.
				if (bannerAd != null)
				{
					System.out.println("DebugLog:Admob_BannerView不为空");
					bannerAd.setVisibility(View.VISIBLE);

				} else {System.out.println("DebugLog:Admob_BannerView为空");}
			}
		});
	}

	public void ADSAdmobHideBanner() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bannerAd != null) {bannerAd.setVisibility(View.GONE);}
				else {System.out.println("Admob_BannerView为空");}
			}
		});
	}

	// Interstitial
	private int interstitialRetryCount = 0;
	/**
	 * Set in onAdLoaded and cleared in onAdClosed; ADSIsAdmobInterstitialReady returns it without
	 * asking the ad object.
	 */
	public boolean interstitialLoaded = false;
	/**
	 * True while a retry timer is pending, so a burst of load failures schedules one retry at a
	 * time.
	 */
	public boolean interstitialRetryScheduled = false;
	public void ADSInitAdmobInterstitial() {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// 创建Interstitial广告
				interstitialAd = new InterstitialAd(activity);
				interstitialAd.setAdUnitId(getString(R.string.admob_image_ad_unit_id));

				// 加载广告
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("A818A26940133A87CD89788A5A7AF545").build();
				interstitialAd.loadAd(adRequest);

				// Interstitial监听器
				AdListener adListener = new AdListener() {

					//Interstitial加载完成，可以显示
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						interstitialLoaded = true;
						ADSEventBack("ReceiveAdmobInterstitial");
					}

					// Interstitial关闭，重新加载
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						// Closing a shown interstitial clears the ready flag and starts loading
						// the next ad at once, then tells the game; onAdLoaded later reports the
						// new ad as ready.
						interstitialLoaded = false;
						AdRequest adRequest = new AdRequest.Builder().addTestDevice("A818A26940133A87CD89788A5A7AF545").build();
						interstitialAd.loadAd(adRequest);
						ADSEventBack("CloseAdmobInterstitial");
					}

					// 初始化Interstitial失败，重新加载
					@Override
					public void onAdFailedToLoad(int errorCode) {
						System.out.println("初始化全屏广告失败");
						// A failure while a retry is pending only logs; otherwise a one-shot Timer
						// runs ADSInitAdmobInterstitial again after 5 * 1000 = 5000 ms.
						if(!interstitialRetryScheduled){
							interstitialRetryScheduled = true;
							final Timer timer = new Timer();
							TimerTask task = new TimerTask() {
								@Override
								public void run() {
									// The timer's thread ends once this one task has run.
									timer.cancel();
									interstitialRetryScheduled = false;
									// The count only grows and is printed; it sets no limit, so
									// loading is retried every five seconds for as long as it
									// keeps failing.
									interstitialRetryCount++;
									System.out.println("再次初始化全屏广告:"+interstitialRetryCount);
									// The retry starts on the timer thread, but
									// ADSInitAdmobInterstitial posts its work to the UI thread and
									// builds a new InterstitialAd and listener instead of
									// reloading the old object.
									ADSInitAdmobInterstitial();
								}
							};
							//指定时间后调用
							timer.schedule(task, 5 * 1000);
						}else{
							System.out.println("已经在倒计时初始化全屏广告了"+interstitialRetryCount);
						}
					}
				};
				interstitialAd.setAdListener(adListener);
			}
		});
	}

	public boolean ADSIsAdmobInterstitialReady() {
		return interstitialLoaded;
	}

	public void ADSAdmobShowInterstitial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd != null) {
					// Showing is skipped with no event when no ad is loaded, so the game checks
					// ADSIsAdmobInterstitialReady before asking.
					if (interstitialAd.isLoaded()) {interstitialAd.show();}
				}
			}
		});
	}

	// Video
	public void ADSInitAdmobVideo() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// MobileAds hands out one rewarded video object per context; the listener is set
				// before the first load so the loaded event has a receiver.
				rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
				rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
					// Set by onRewarded; only a video watched to its reward completes on close.
					private boolean rewarded = false;

					@Override
					public void onRewardedVideoAdLoaded() {
						// Marks the video ready and tells the game; loadRewardedVideo clears this
						// flag before each request it makes.
						rewardedVideoLoaded = true;
						ADSEventBack("ReceiveAdmobVedio");
					}

					@Override
					public void onRewardedVideoAdOpened() {}

					@Override
					public void onRewardedVideoStarted() {}

					@Override
					public void onRewardedVideoAdClosed() {
						//重新获取
						loadRewardedVideo();
						// The reload above has already set rewardedVideoLoaded to false, so when
						// the game handles CompletedAdmobVedio, ADSIsAdmobVideoReady returns false
						// until the next video loads.
						if (rewarded) {
							rewarded = false;
							ADSEventBack("CompletedAdmobVedio");
						}
					}

					@Override
					public void onRewarded(RewardItem reward) {rewarded = true;}

					@Override
					public void onRewardedVideoAdLeftApplication() {}

					@Override
					public void onRewardedVideoAdFailedToLoad(int errorCode) {
						//等几秒时间重新获取
						final Timer timer = new Timer();
						// Unlike the interstitial there is no pending-retry guard: each failure
						// schedules its own timer, which reloads after 5000 ms.
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								// The timer's thread ends once this one task has run.
								timer.cancel();
								loadRewardedVideo();
							}
						};
						//指定时间后调用
						timer.schedule(task, 5 * 1000);
					}
				});
				loadRewardedVideo();
			}
		});
	}

	/**
	 * Clears rewardedVideoLoaded on the calling thread before the request is posted, so the ready
	 * check turns false at once even when called from a timer thread.
	 */
	private void loadRewardedVideo() {
		//重新获取
		rewardedVideoLoaded = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle extras = new Bundle();
				// The _noRefresh extra goes to the AdMob adapter through addNetworkExtrasBundle,
				// keyed by the adapter class.
				extras.putBoolean("_noRefresh", true);
				AdRequest adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.addTestDevice("A818A26940133A87CD89788A5A7AF545")
						.build();
				// rewardedVideoAd has to be set by ADSInitAdmobVideo before this runs.
				rewardedVideoAd.loadAd(getString(R.string.admob_vedio_ad_unit_id), adRequest);
			}
		});
	}

	/**
	 * Declared after the listener that writes it, but field initializers run before any method, so
	 * its position has no effect.
	 */
	public boolean rewardedVideoLoaded = false;

	public boolean ADSIsAdmobVideoReady() {
		return rewardedVideoLoaded;
	}

	public void ADSAdmobPlayVideo() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rewardedVideoAd != null) {
					// Checks the ad object's own isLoaded rather than rewardedVideoLoaded; nothing
					// plays and no event is sent when no video is loaded.
					if (rewardedVideoAd.isLoaded()) {
						rewardedVideoAd.show();
					}
				}
			}
		});
	}

	// ----------------- VUNGLE ----------------------

	final VunglePub vunglePub = VunglePub.getInstance();

	/**
	 * Only two Vungle events reach the game: a fully watched video sends CompletedVungleVedio and
	 * a change to playable sends ReadyVungleVedio; the others are ignored.
	 */
	private final EventListener vungleEventListener = new EventListener() {

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
			// watchedMillis and videoDurationMillis are not used; completion rests on
			// isCompletedView alone.
			if (isCompletedView) {
				ADSEventBack("CompletedVungleVedio");
			}
		}

		@Override
		public void onAdStart() {}

		@Override
		public void onAdEnd(boolean wasSuccessfulView) {}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {if (isAdPlayable) {ADSEventBack("ReadyVungleVedio");}}

		@Override
		public void onAdUnavailable(String reason) {}
	};

	public void ADSInitVungle() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String appId = getString(R.string.vungle_vedio_ad_unit_id);
				vunglePub.init(activity, appId);
				// The listener is attached after init; onDestroy removes it with
				// clearEventListeners.
				vunglePub.setEventListeners(vungleEventListener);
			}
		});
	}

	/**
	 * Asks vunglePub directly instead of reading a cached flag as the AdMob checks do.
	 */
	public boolean ADSIsVunleVedioReady() {
		return vunglePub.isAdPlayable();
	}

	public void ADSVunglePlayVedio() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vunglePub.playAd();
			}
		});
	}

	// ------------------------------网络环境------------------------
	/**
	 * 测试设备的网络环境是否可用
	 * 
	 * @return true 表示网络环境可用，false 表示网络无法使用。
	 */
	public boolean isNetworkAvailable() {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (null != cm) {
			// 获取网络连接信息
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (null != info && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					// Returns true as soon as one network reports CONNECTED; a null manager, a
					// null array and an empty array all fall through to false.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {return true;}
				}
			}
		}

		return false;
	}

	// ------------------------谷歌内购-------------------

	// 初始化谷歌内购
	public void PurchaseInit() {
		// The helper made in onCreate is reused, and a new one is built only when the field is
		// null, as after onDestroy; startSetup is called in both cases.
		if (billingHelper == null) {
			billingHelper = new BillingHelper(this, getString(R.string.google_purchase_key));
		}
		billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {

			@Override
			public void onSetupFinished(BillingResult result) {
				if (!result.isSuccess()) {
					Log.d("TinyColoroad", "Problem setting up In-app Billing: " + result);
				} else {
					System.out.println("Google_Purchase初始化完成");
				}
			}
		});
	}

	// 购买商品
	public void PurchaseBuy(final String sku) {
		// Every billing entry point uses this gate: without a finished setup the user is told,
		// setup is started again and nothing is bought; while another operation runs the user is
		// told billing is busy; in both cases the game must try again later.
		if (!billingHelper.isSetupDone()) {
			tipGoogleServerNotReady();
			PurchaseInit();
		} else if (billingHelper.isAsyncInProgress()) {
			tipGooglePlayIsBusy();
		} else {
			System.out.println("启动购买流程");
			try {
				// 10001 is the request code for this flow; the result comes back through
				// onActivityResult, which hands it to handleActivityResult.
				billingHelper.launchPurchaseFlow(this, sku, 10001, new BillingHelper.PurchaseFinishedListener() {

					@Override
					public void onPurchaseFinished(BillingResult result, Purchase purchase) {
						System.out.println("购买流程完成");
						if (result.isSuccess()) {
							System.out.println("购买成功");
							// A consumable SKU is consumed before the game is told, and
							// PurchaseConsume reports the outcome; any other SKU is reported at
							// once with isRestore false.
							if (QueryGoodsConsumable(purchase.getSku())) {
								PurchaseConsume(purchase, false);
							} else {
								PurchaseResult(true, false, sku);
							}
						} else {
							System.out.println("购买失败" + result);
							String title = isChineseLocale ? "提示" : "Tip";
							String message = (isChineseLocale ? "交易失败!" : "Transaction is failed!")
									+ "\n[" + result + "]";
							// On failure the game receives no PurchaseResult; the user sees a
							// dialog holding the result text.
							showMessage(title, message);
						}
					}
				});
			} catch (BillingHelper.BillingException e) {
				e.printStackTrace();
				tipGooglePlayError();
			}
		}
	}

	// 恢复已购买的商品
	public void PurchaseRestore() {
		if (!billingHelper.isSetupDone()) {
			tipGoogleServerNotReady();
			PurchaseInit();
		} else if (billingHelper.isAsyncInProgress()) {
			tipGooglePlayIsBusy();
		} else {
			// SKU lists come from three string-array resources; their union is queried, and the
			// list an owned SKU belongs to decides how it is handled.
			String[] consumeArray = getResources().getStringArray(R.array.Consume);
			final List<String> consumeList = new ArrayList<>();
			for (int i = 0; i < consumeArray.length; i++) {
				consumeList.add(consumeArray[i]);
			}
			String[] permanentArray = getResources().getStringArray(R.array.Permanent);
			final List<String> permanentList = new ArrayList<>();
			for (int i = 0; i < permanentArray.length; i++) {
				permanentList.add(permanentArray[i]);
			}
			String[] subscribeArray = getResources().getStringArray(R.array.Subscribe);
			final List<String> subscribeList = new ArrayList<>();
			for (int i = 0; i < subscribeArray.length; i++) {
				subscribeList.add(subscribeArray[i]);
			}
			final List<String> allSkus = new ArrayList<>();
			allSkus.addAll(consumeList);
			allSkus.addAll(permanentList);
			allSkus.addAll(subscribeList);
			// The SKU lists are built on the calling thread and captured as final by the runnable
			// and listener; only the query itself runs on the UI thread.
			AppActivity.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// The first argument is false here, while PurchaseQueryPrice passes true
						// and then reads SKU details from the inventory.
						billingHelper.queryInventoryAsync(false, allSkus, null, new BillingHelper.QueryInventoryFinishedListener() {

							@Override
							public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
								// A failed query is only logged, so the game receives no restore
								// result at all.
								if (result.isFailure()) {
									System.out.println("查询请求失败了咯");
								} else {
									System.out.println("查询请求成功");
									if (inventory == null) {
										System.out.println("查询成功，然而并没有什么商品咯");
									} else {
										// Each owned permanent or subscription SKU is reported
										// with success true and isRestore true, once per SKU
										// found.
										for (int i = 0; i < permanentList.size(); i++) {
											if (inventory.hasPurchase(permanentList.get(i))) {
												System.out.println("恢复商品" + permanentList.get(i));
												PurchaseResult(true, true, permanentList.get(i));
											}
										}
										for (int i = 0; i < subscribeList.size(); i++) {
											if (inventory.hasPurchase(subscribeList.get(i))) {
												System.out.println("恢复商品" + subscribeList.get(i));
												PurchaseResult(true, true, subscribeList.get(i));
											}
										}
										// 未消耗成功的消耗类商品再次消耗
										restoreConsumes.clear();
										for (int i = 0; i < consumeList.size(); i++) {
											if (inventory.hasPurchase(consumeList.get(i))) {
												System.out.println("尝试消耗异常的消耗类商品" + consumeList.get(i));
												// Consumes run one at a time: the rest wait in
												// restoreConsumes until the one before finishes.
												restoreConsumes.add(inventory.getPurchase(consumeList.get(i)));
											}
										}
										// With three stuck consumables A, B and C, this starts A;
										// the end of A's consume starts B, and B's starts C, each
										// reported with isRestore true.
										if (!restoreConsumes.isEmpty()) {
											PurchaseConsume(restoreConsumes.remove(0), true);
										}
									}
								}
							}
						});
					} catch (BillingHelper.BillingException e) {
						e.printStackTrace();
						tipGooglePlayError();
					}
				}
			});
		}
	}

	// 恢复时等待消耗的商品
	private final List<Purchase> restoreConsumes = new ArrayList<>();

	// 消耗商品
	public void PurchaseConsume(final Purchase purchase, final boolean isRestore) {
		// Besides the call after a purchase, this is called again from its own listener during a
		// restore; if that call hits the gate, the queued purchases stay in restoreConsumes until
		// the next restore clears the list.
		if (!billingHelper.isSetupDone()) {
			tipGoogleServerNotReady();
			PurchaseInit();
		} else if (billingHelper.isAsyncInProgress()) {
			tipGooglePlayIsBusy();
		} else {
			AppActivity.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						billingHelper.consumeAsync(purchase, new BillingHelper.ConsumeFinishedListener() {

							@Override
							public void onConsumeFinished(Purchase consumed, BillingResult result) {
								if (result.isSuccess()) {
									System.out.println("消耗" + consumed.getSku() + "成功了");
									// Success and failure both report the consumed SKU to the game
									// together with the isRestore flag given to this call.
									PurchaseResult(true, isRestore, consumed.getSku());
								} else {
									System.out.println("消耗" + consumed.getSku() + "失败了，卧槽");
									PurchaseResult(false, isRestore, consumed.getSku());
								}
								// Only a consume driven by a restore takes the next queued
								// purchase; a consume started by PurchaseBuy leaves the queue
								// alone.
								if (isRestore && !restoreConsumes.isEmpty()) {
									PurchaseConsume(restoreConsumes.remove(0), true);
								}
							}
						});
					} catch (BillingHelper.BillingException e) {
						e.printStackTrace();
						tipGooglePlayError();
					}
				}
			});
		}
	}

	// 查询商品是否为消耗类商品
	public boolean QueryGoodsConsumable(String sku) {
		// Linear search over the Consume resource, which is read again on each call; a null sku
		// throws NullPointerException at equals.
		boolean consumable = false;
		String[] consumeArray = getResources().getStringArray(R.array.Consume);
		System.out.println("商品数量:" + consumeArray.length);
		for (int i = 0; i < consumeArray.length; i++) {
			if (sku.equals(consumeArray[i])) {
				consumable = true;
				break;
			}
		}
		return consumable;
	}

	// 查询商品价格
	public void PurchaseQueryPrice(final String request) {
		if (!billingHelper.isSetupDone()) {
			tipGoogleServerNotReady();
			PurchaseInit();
		} else if (billingHelper.isAsyncInProgress()) {
			tipGooglePlayIsBusy();
		} else {
			try {
				System.out.println("查询商品:" + request);
				final List<String> skuList = new ArrayList<>();
				// request must be a JSON object whose Items key holds an array of SKU strings,
				// such as an Items array of a and b; anything else lands in the catch below, which
				// sends an empty string.
				final JSONArray items = new JSONObject(request).getJSONArray("Items");
				for (int i = 0; i < items.length(); i++) {
					skuList.add(items.getString(i));
				}
				AppActivity.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Busy state is checked again on the UI thread because another operation
						// may have started between the check above and this runnable; in that case
						// the game gets an empty string.
						if (!billingHelper.isAsyncInProgress()) {
							try {
								billingHelper.queryInventoryAsync(true, skuList, null, new BillingHelper.QueryInventoryFinishedListener() {

									@Override
									public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
										if (result.isSuccess()) {
											JSONObject object = new JSONObject();
											JSONArray array = new JSONArray();
											try {
												object.put("ProductInfo", array);
												for (int i = 0; i < items.length(); i++) {
													// Items are walked in request order, and SKUs
													// without details are left out, so the array can be
													// shorter than the request.
													if (inventory.hasDetails(items.getString(i))) {
														SkuDetails details = inventory.getSkuDetails(items.getString(i));
														JSONObject product = new JSONObject();
														product.put("ID", details.getSku());
														// Micros are divided by one million, so 1990000
														// micros becomes 1.99 in Price, while PriceString
														// keeps the store's formatted text.
														product.put("Price", details.getPriceAmountMicros() / 1E06);
														product.put("PriceString", details.getPrice());
														array.put(product);
													}
												}
												System.out.println("查询成功:" + object.toString());
												// The reply is an object with a ProductInfo array of
												// ID, Price and PriceString entries; the JSON-error,
												// failed-query, busy and bad-request paths send an
												// empty string instead.
												PurchaseQueryCallback(object.toString());
											} catch (JSONException e) {
												e.printStackTrace();
												System.out.println("查询请求回调");
												PurchaseQueryCallback("");
											}
										} else {
											System.out.println("查询商品列表失败:" + request);
											PurchaseQueryCallback("");
										}
									}
								});
							} catch (BillingHelper.BillingException e) {
								e.printStackTrace();
								tipGooglePlayError();
							}
						} else {
							System.out.println("查询请求正在进行");
							PurchaseQueryCallback("");
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("查询请求参数错误");
				PurchaseQueryCallback("");
			}
		}
	}

	// ------------------------支付-------------------

	public void CAPurchaseBuy(final int callbackId, final String productId) {
		System.out.println("购买商品:" + productId);
		AppActivity.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The store payment library reports its own success flag and result string under
				// the caller's callbackId; this path is separate from the Google Play billing
				// methods above.
				payManager.purchase(activity, productId, new DorderexPay.OnResultListener() {

					@Override
					public void onResult(boolean success, String result) {
						CAPurchaseBuyCallback(callbackId, success, result);
					}
				});
			}
		});
	}

	public void CAPurchaseQuery(final int callbackId, final String productId) {
		System.out.println("查询商品:" + productId);
		AppActivity.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener comes before the product id here, the reverse of the purchase call.
				payManager.queryInventory(new DorderexPay.OnResultListener() {

					@Override
					public void onResult(boolean success, String result) {
						CAPurchaseQueryCallback(callbackId, success, result);
					}
				}, productId);
			}
		});
	}

	public void CAPurchaseBatchQuery(final int callbackId, String request) {
		System.out.println("查询商品列表:" + request);
		try {
			List<String> list = new ArrayList<>();
			JSONArray jsonArray = new JSONObject(request).getJSONArray("Items");
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.getString(i));
			}
			// The Items array becomes a String array for queryInventory's product ids; a parse
			// error reports false with an empty result on the calling thread, before any UI work.
			final String[] productIds = list.toArray(new String[list.size()]);
			AppActivity.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					payManager.queryInventory(new DorderexPay.OnResultListener() {

						@Override
						public void onResult(boolean success, String result) {
							CAPurchaseBatchQueryCallback(callbackId, success, result);
						}
					}, productIds);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("查询请求参数错误");
			CAPurchaseBatchQueryCallback(callbackId, false, "");
		}
	}

	// ---------------------------退出程序----------------------------

	// 用于退出程序
	public void exitGame() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String appName = getString(R.string.app_name);
				String title = "Tips";
				String message = "Exit the " + appName + "?";
				String yes = "Yes";
				String no = "No";

				// The texts stay English unless the device language held zh when onCreate ran.
				if (isChineseLocale) {
					title = "提示";
					message = "确定要离开" + appName + "吗？";
					yes = "是";
					no = "否";
				}

				// AppActivity.this gives the dialog its context; the no button only dismisses the
				// dialog.
				new AlertDialog.Builder(AppActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(title).setMessage(message)
						.setIcon(R.drawable.icon)
						.setPositiveButton(yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 统计。
								AppLogger.onExit();//退出
								// Yes logs the exit, finishes the activity and then ends the
								// process with System.exit(0), so lifecycle callbacks such as
								// onDestroy may not get to run.
								activity.finish();
								System.exit(0);
							}
						}).setNegativeButton(no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {}
						}).create().show();
			}
		});

	}

	// ---------------------------提示----------------------------

	public void tipGoogleServerNotReady() {
		showMessage(isChineseLocale ? "提示" : "Tip",
				isChineseLocale ? "Google Play Services 未找到！请稍后再试。"
				: "Google Play Services is missing! Please try again later.");
	}

	public void tipGooglePlayIsBusy() {
		showMessage(isChineseLocale ? "提示" : "Tip",
				isChineseLocale ? "Google Play Services 正忙！请稍后再试。"
				: "Google Play Services is busy! Please try again later.");
	}

	public void tipGooglePlayError() {
		showMessage(isChineseLocale ? "提示" : "Tip",
				isChineseLocale ? "Google Play Services 错误！请稍后再试。"
				: "Google Play Services encountered an error! Please try again later.");
	}

	/**
	 * Posts to the UI thread so that billing callbacks and calls from other threads can both show
	 * dialogs; the OK button has a null listener and just dismisses.
	 */
	public void showMessage(final String title, final String message) {
		AppActivity.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String ok = isChineseLocale ? "确定" : "OK";
				new AlertDialog.Builder(AppActivity.activity, AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(message).setPositiveButton(ok, null).show();
			}
		});
	}

	/**
	 * One Toast is kept and reused, so a new message replaces the one on screen instead of
	 * queueing behind it.
	 */
	private Toast toast;

	public void showMsgToast(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					// Built from the application context on first use and centered; later calls
					// change only its text.
					toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
				} else {
					toast.setText(text);
				}
				toast.show();
			}
		});
	}

	// ---------------------------原生回调----------------------------

	public static native void ADSEventBack(String eventName);

	/**
	 * Native callback paired with CAAsyncAcceptChallenge; when success is false the result holds
	 * the SDK's error message, as it does for the other JSON callbacks here.
	 */
	public static native void CAAsyncAcceptChallengeCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncConsumeCreditCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncDrawRankRewardCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncGetADCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncGetChallengeRecordCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncGetChallengeRecordListCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncGetRankingAwardCallback(int callbackId, boolean success, String result);

	/**
	 * flag is false whenever success is false, because the error path has no flag from the SDK.
	 */
	public static native void CAAsyncGetRankingBetterAwardCallback(int callbackId, boolean success, boolean flag, String result);

	public static native void CAAsyncGetRecommendGameListCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncGetRecommendedTargetsCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncGetRemoteTimeCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncGetUserKVCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncIntiveChallengeCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncIsUsedFreeReviveCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncLoadURLImageCallback(int callbackId, boolean success, String uri, String path);

	public static native void CAAsyncMarkFreeReviveUsedCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncOtherUserInfoCallBack(int callbackId, boolean success, String result);

	/**
	 * Same rule as the better-award callback: flag is false whenever success is false.
	 */
	public static native void CAAsyncRankListCallback(int callbackId, boolean success, boolean flag, String result);

	public static native void CAAsyncRefreshUserBriefCallback(int callbackId, boolean success, String result);

	public static native void CAAsyncSetUserKVCallback(int callbackId, boolean success, String result);

	/**
	 * code is 0 on the error path and the SDK's code otherwise; success is true for any code.
	 */
	public static native void CAAsyncSubmitScoreCallback(int callbackId, boolean success, String result, int code);

	public static native void CAAsyncTakeAwardsAndGetRankingListCallback(int callbackId, boolean success, String result);

	public static native void CAEventAcceptMission();

	public static native void CAEventCloseLBSByChallenge(int challengeTag);

	public static native void CAEventCloseUserCenter();

	public static native void CAEventCreditChanged(int curCredit);

	public static native void CAEventDefaultPageAcceptedChallenge(String message);

	public static native void CAEventDefaultPageInvitedChallenge(String challenges);

	public static native void CAEventLoginStateChanged(int loginState);

	/**
	 * data is an empty string for top, the challengeId for challenge and the raw push JSON for
	 * tag.
	 */
	public static native void CAEventReceivePush(String type, String data);

	public static native void CAEventShakeFindUser(String resource);

	public static native void CAPurchaseBatchQueryCallback(int callbackId, boolean success, String result);

	public static native void CAPurchaseBuyCallback(int callbackId, boolean success, String result);

	public static native void CAPurchaseQueryCallback(int callbackId, boolean success, String result);

	/**
	 * false covers both a failed and a cancelled share, here and in the two share callbacks below.
	 */
	public static native void CASharePictureCallback(int callbackId, boolean success);

	public static native void CAShareToOneSocialCallback(int callbackId, boolean success);

	public static native void CAShareToSocialResult(int callbackId, boolean success);

	/**
	 * json is an empty string on failure, or an object holding a ProductInfo array.
	 */
	public static native void PurchaseQueryCallback(String json);

	/**
	 * isRestore is true for items found by PurchaseRestore and false for purchases made through
	 * PurchaseBuy.
	 */
	public static native void PurchaseResult(boolean success, boolean isRestore, String sku);
}

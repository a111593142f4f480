/*
 * Runs one rewarded video ad from request to reward. load() gathers device data on a background
 * task, posts it, and turns the JSON reply into an AdInfo, which marks the instance requested.
 * show() then builds a non-cancellable dialog with a player layer stacked over a landing WebView,
 * downloads the video through VideoDownloadTask, and plays it once the file is prepared. The
 * status, the closed, cancelled and resumed flags, and the player are fields shared with countdown
 * threads, AutoHideTask and the download thread. The reward report goes out once, after both video
 * completion and full landing-page progress, in either order; listener events are forwarded to the
 * caller and most of them also send an AdSender report.
 */
package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.android.sdk.zplayad.AdSender;
import com.galrovel.android.sdk.zplayad.callback.InitCallback;
import com.galrovel.android.sdk.zplayad.media.AdUtils;
import com.galrovel.android.sdk.zplayad.media.common.ResourceUtils;
import com.galrovel.android.sdk.zplayad.media.config.RequestConfig;
import com.galrovel.android.sdk.zplayad.media.model.AdInfo;
import com.galrovel.android.sdk.zplayad.media.model.AdRequest;
import com.galrovel.android.sdk.zplayad.media.support.Logger;
import com.galrovel.android.sdk.zplayad.media.support.click.ClickHandler;
import com.galrovel.android.sdk.zplayad.media.support.location.GeoPoint;
import com.galrovel.android.sdk.zplayad.media.support.net.RequestParams;
import com.galrovel.android.sdk.zplayad.media.support.net.ResponseCallback;
import com.galrovel.android.sdk.zplayad.media.support.prefs.Prefs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AD接口
 * 
 */
public final class MediaAD implements MediaAdListener
{
	/**
	 * Receives download progress from VideoDownloadTask, which delivers both callbacks on the UI
	 * thread through the activity.
	 */
	public interface ProgressListener
	{
		public void onProgress(int percent);

		public void onDownloaded(String path);
	}

	/**
	 * Black cover holding the spinner, the percentage and a close button; it lies over the player
	 * until onPrepared removes it, and each createPlayerView rebuilds it.
	 */
	private FrameLayout				endLayout;
	/**
	 * Points at the percentage label of the most recently built player view, so progress always
	 * goes to the current cover.
	 */
	private TextView				progressText;
	/**
	 * Mute toggle; it is package-visible because AutoHideTask hides it from its own thread.
	 */
	ImageView						voiceButton;
	/**
	 * Remaining-seconds label, rewritten once per second by the countdown threads through
	 * runOnUiThread.
	 */
	TextView						countdownText;
	private WebView					webView;
	/**
	 * Reset to MODE_VOICE whenever a player view is built, which matches the full volume of the
	 * fresh player.
	 */
	private VoiceMode				voiceMode;
	private boolean					videoEnded;									// 视频播放完成
	private boolean					pageFinished;								// 落地页加载完成
	private boolean					rewardSent;									// 是否已发送奖励信息
	/**
	 * Created on the constructing thread, so page timeouts and progress rechecks run on that
	 * thread's looper.
	 */
	private Handler					handler;
	/**
	 * Written by each AutoHideTask when it starts; a task hides the button only if it is still the
	 * latest writer.
	 */
	long							lastCheckTime;
	/**
	 * Set only when pause() actually paused a playing player, so resume() restarts only what it
	 * paused.
	 */
	private boolean					paused;

	/** 当前请求实例状态 */
	Status							status;
	Activity						activity;
	AdInfo							adInfo;
	String							adLocationId;
	/** MediaAD事件监听 */
	MediaAdListener					listener;
	/** 显示窗口 */
	FrameLayout						rootLayout;
	FrameLayout						playerLayout;
	Dialog							dialog;
	/**
	 * Replaced by every createPlayerView, which releases the previous player first; the first show
	 * and each replay get a new instance.
	 */
	MediaPlayer						mediaPlayer;
	/**
	 * Limits the completion report to one per load, even across replays.
	 */
	private boolean					playCompleted;
	/**
	 * Set by the close button on the loading cover; the download loop checks it, stops, and
	 * deletes the partial file.
	 */
	boolean							cancelled;
	/**
	 * When true, running countdown threads exit. The landing-page close button sets it; playback
	 * start, replay and completion clear it.
	 */
	boolean							closed;
	/** 请求是否已销毁 */
	boolean							destroyed;
	/**
	 * False between pause() and resume(); while false, countdowns hold their value and completion
	 * handling is skipped.
	 */
	boolean							resumed;

	/**
	 * Ensures the shown report is sent at most once per load.
	 */
	private boolean					reported;
	private RewardReceiver			rewardReceiver;
	/**
	 * Lets destroy() skip unregistering a receiver that is no longer registered.
	 */
	private boolean					receiverRegistered;

	/**
	 * Registers the reward broadcast receiver on the activity, which stays registered until
	 * destroy() unregisters it. When no uuid is stored yet, it starts SDK initialisation with the
	 * stored app key; a failed init is only logged.
	 */
	public MediaAD(Activity activity, String adLocationId, MediaAdListener listener)
	{
		this.activity = activity;
		this.adLocationId = adLocationId;
		this.listener = listener;
		destroyed = false;
		resumed = true;
		handler = new Handler();

		Logger.debug("MediaAD", "视频Create");
		rewardReceiver = new RewardReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galrovel.android.action.REWARD");
		// From API 33 the not-exported flag stops other apps from delivering this broadcast to the
		// receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			activity.registerReceiver(rewardReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			// 低版本无RECEIVER_NOT_EXPORTED：只接收持有本应用签名级权限的发送方
			activity.registerReceiver(rewardReceiver, filter,
					activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		receiverRegistered = true;
		String uuid = Prefs.getString(activity, "media_uuid");
		// A null or empty stored uuid triggers initialisation, but later loads do not wait for it
		// to finish.
		if (uuid == null || "".equals(uuid))
		{
			AdUtils.init(activity, Prefs.getString(activity, "media_appKey"), new InitCallback()
			{
				@Override
				public final void onInit(boolean flag)
				{
					if (!flag)
					{
						Logger.debug("MediaAD", "AD init unsuccess. please check appKey or network");
					}
				}
			});
		}
	}

	/**
	 * Starts an asynchronous ad request, and results arrive only through the listener. onError2 is
	 * called for the sleep window, a parameter failure, no connection, no fill or bad JSON. On
	 * success onShowError is called with the server's initBackData, and isReady() turns true. Does
	 * nothing once destroyed.
	 */
	public final void load()
	{
		if (!destroyed)
		{
			// 休眠期内不发起请求
			long millis = System.currentTimeMillis();
			// mediawaketime is set when the server reports its request limit; until that time
			// every load fails at once without any network call.
			long waketime = Prefs.getLong(activity, "mediawaketime");
			if (millis < waketime)
			{
				onError2("睡眠");
				return;
			}

			// Clears the per-load flags so a reused instance can again report shown, completion,
			// click and reward.
			status = Status.STATUS_NULL;
			playCompleted = false;
			cancelled = false;
			videoEnded = false;
			pageFinished = false;
			rewardSent = false;
			reported = false;

			if (destroyed)
			{
				return;
			}

			// Without an activity no parameters can be read, so an error with an empty message is
			// reported.
			if (activity == null)
			{
				onError2("");
				return;
			}

			// Parameters are filled off the main thread because they query the Wi-Fi, telephony,
			// package and location services; the send happens in onPostExecute on the UI thread.
			final RequestParams rp = new RequestParams(RequestConfig.getRequestUrl(), activity);
			new AsyncTask()
			{
				protected final Object doInBackground(Object... params)
				{
					return buildParams();
				}

				/**
				 * 构造请求参数
				 */
				private Boolean buildParams()
				{
					try
					{
						rp.put("appKey", Prefs.getString(activity, "media_appKey"));
						rp.put("uuid", Prefs.getString(activity, "media_uuid"));
						rp.put("adWidth", "0");
						rp.put("adHeight", "0");
						Configuration config = activity.getResources().getConfiguration();
						boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
						// Landscape is sent as 0; portrait or any other orientation is sent as 1.
						rp.put("screenMode", landscape ? 0 : 1);
						rp.put("initBackData", Prefs.getString(activity, "media_initBackData"));
						rp.put("Iswifi", RequestParams.isWifi(activity) ? 1 : 0);
						rp.put("adLocationID", adLocationId);
						rp.put("plmn", ResourceUtils.getPlmn(activity));
						// The version string is the fixed prefix joined to 1.0.0, giving
						// androidmedia1.0.0.
						rp.put("sdkVersion", "androidmedia" + "1.0.0");
						rp.put("osVersion", Build.VERSION.SDK_INT);
						rp.put("netEnv", ResourceUtils.getNetEnv(activity));
						// Wi-Fi热点名称列表
						WifiManager wifimanager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
						// Collects the SSID of every last-scan result, duplicates included, in
						// scan order.
						List<ScanResult> scanResults = wifimanager.getScanResults();
						int size = scanResults.size();
						List<String> wifilist = new ArrayList<String>();
						for (int i = 0; i < size; i++)
						{
							String wifiname = scanResults.get(i).SSID;
							wifilist.add(wifiname);
						}
						rp.put("wifiList", wifilist);

						// 读取基站信息
						TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
						CellLocation location = tm.getCellLocation();
						// cellInfo stays 0 when there is no cell location or it is neither GSM nor
						// CDMA. It holds the cell id for GSM and the base station id for CDMA.
						int cellId = 0;
						if (location != null && location instanceof GsmCellLocation)
						{
							Logger.debug("MediaAD", "GSM");
							cellId = ((GsmCellLocation) location).getCid();
						}
						if (location != null && location instanceof CdmaCellLocation)
						{
							cellId = ((CdmaCellLocation) location).getBaseStationId();
							Logger.debug("MediaAD", "CDMA");
						}
						rp.put("cellInfo", cellId);

						// 检查权限并获取位置信息
						// 应用具有定位权限时提交定位数据
						Context context = activity;
						String packageName = context.getPackageName();
						rp.put("packageName", packageName);

						PackageManager pm = null;
						if (context != null)
						{
							pm = context.getPackageManager();
						}

						PackageInfo packageInfo = null;
						try
						{
							packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// The check looks at permissions requested in the manifest, not at granted
						// ones. If coarse or fine location is requested, the location is sent;
						// otherwise Lat and Lng are sent as empty strings.
						String[] permissions = packageInfo.requestedPermissions;
						boolean coarse = false;
						boolean fine = false;
						for (String permission : permissions)
						{
							// 如果有 粗定位权限
							if (android.Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission))
							{
								coarse = true;
							}
							// 如果有 精定位权限
							if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))
							{
								fine = true;
							}
						}
						if (fine || coarse)
						{
							Logger.debug("MediaAD", "提交位置");
							GeoPoint geoPoint = ResourceUtils.getLocation(activity);
							rp.put("Lat", geoPoint.latitude);
							rp.put("Lng", geoPoint.longitude);
						}
						else
						{
							Logger.debug("MediaAD", "不提交位置");
							rp.put("Lat", "");
							rp.put("Lng", "");
						}
						// Any exception while gathering makes the task return false, and the
						// request is then not sent.
						return true;
					}
					catch (Exception e)
					{
						Logger.error("MediaAD", "参数获取错误", e);
					}
					return false;
				}

				protected final void onPostExecute(Object o)
				{
					// Runs on the UI thread; a false result reports a parameter error instead of
					// sending.
					if ((Boolean) o)
					{
						rp.send(new ResponseCallback()
						{

							@Override
							public final void onResponse(String responseInfo, String initBackData)
							{
								// A null body means the server could not be reached, and this
								// error is reported even after destroy, unlike the later branches.
								if (responseInfo == null)
								{
									onError2("");
									Logger.debug("MediaAD", "无法连接到服务器");
									return;
								}

								if (destroyed)
								{
									return;
								}

								try
								{
									JSONObject responseObject = new JSONObject(responseInfo);

									String dataString = responseObject.getString("data");
									// An absent, empty or literal "null" data value means there is
									// no ad. Code 1007, the request limit, then opens a sleep
									// window; any other code is reported as no fill.
									if (dataString == null || "".equals(dataString) || "null".equals(dataString))
									{
										// 睡眠时间单位为秒
										int code = responseObject.getInt("code");

										if (code == 1007)
										{
											// 达到上限
											long sleep = Prefs.getInt(activity, "mediasleep", 1800);
											Logger.debug("MediaAD", "睡眠时间:" + sleep + "秒");
											// 变为毫秒
											sleep *= 1000;
											long millis = System.currentTimeMillis();
											long waketime = millis + sleep;
											Prefs.putLong(activity, "mediawaketime", waketime);
											// The wake time is formatted only for the log and for
											// the error text passed to the listener.
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											Date date = new Date(waketime);
											String time = sdf.format(date);
											Logger.info("MediaAD", "达到请求上限,下次请求:" + time);
											onError2("达到请求上限,下次请求:" + time);
										}
										else
										{
											Logger.info("MediaAD", "激励视频无广告");
											onError2("无填充");
										}
										return;
									}

									// Every field read here with getString or getInt is required;
									// a missing one throws JSONException and fails the load. Only
									// preload and sleepTime are optional.
									JSONObject dataObject = responseObject.getJSONObject("data");
									String appKey = Prefs.getString(activity, "media_appKey");
									String uuid = Prefs.getString(activity, "media_uuid");
									String initData = Prefs.getString(activity, "media_initBackData");
									String requestId = dataObject.getString("requestId");
									String requestBackData = dataObject.getString("requestBackData");
									String adId = dataObject.getString("adId");
									int adWidth = dataObject.getInt("adWidth");
									int adHeight = dataObject.getInt("adHeight");
									String html = dataObject.getString("html");
									String resUrl = dataObject.getString("resUrl");
									String evUrl = dataObject.getString("evUrl");
									int evDispTime = dataObject.getInt("evDispTime");
									String displayTrackerUrl = dataObject.getString("displayTrackerUrl");
									String displayOverTrackerUrl = dataObject.getString("displayOverTrackerUrl");
									String targetPageShowUrl = dataObject.getString("targetPageShowUrl");
									String clickTrackerUrl = dataObject.getString("clickTrackerUrl");
									int clickType = dataObject.getInt("clickType");
									String downloadFileName = dataObject.getString("downloadFileName");
									String downloadPackageName = dataObject.getString("downloadPackageName");
									int downloadVersion = dataObject.getInt("downloadVersion");
									int isServerSupport = dataObject.getInt("isServerSupport");
									// preload defaults to 1 when the reply omits it.
									int preload = 1;
									try
									{
										preload = dataObject.getInt("preload");
									}
									catch (JSONException e)
									{
									}
									String appStoreId = dataObject.getString("appStoreId");
									String orderId = dataObject.getString("orderId");
									// sleepTime falls back to the stored value, or 1800 if none is
									// stored, and is written back, so the next request-limit sleep
									// uses the latest server value.
									int sleepDefault = Prefs.getInt(activity, "mediasleep", 1800);
									int sleepTime = sleepDefault;
									try
									{
										sleepTime = dataObject.getInt("sleepTime");
									}
									catch (Exception e)
									{
									}
									Prefs.putInt(activity, "mediasleep", sleepTime);

									// adInfo must be assigned before status becomes
									// STATUS_REQUESTED, because show() and every report read it.
									adInfo = new AdInfo(appKey, uuid, initData, requestId, requestBackData, adId, adWidth,
											adHeight, 9, html, "", resUrl, evUrl, "", evDispTime,
											displayTrackerUrl, displayOverTrackerUrl, targetPageShowUrl, clickTrackerUrl,
											clickType, 1, downloadFileName, downloadPackageName,
											downloadVersion, isServerSupport, preload, appStoreId, orderId, sleepTime);
									status = Status.STATUS_REQUESTED;
									// The success notice goes through onShowError, carrying the
									// initBackData passed to the response callback.
									onShowError(initBackData);
								}
								catch (JSONException e)
								{
									onError2("视频请求失败");
									Logger.error("MediaAD", "视频请求失败", e);
									e.printStackTrace();
								}
							}

						});
					}
					else
					{
						onError2("参数获取错误");
					}

					super.onPostExecute(o);
				}
			}.execute();
		}
	}

	/**
	 * True from a successful load until show() advances the status; false after destroy.
	 */
	public final boolean isReady()
	{
		return !destroyed && status == Status.STATUS_REQUESTED;
	}

	/**
	 * Requires a prior successful load; otherwise it only logs. It builds the dialog, stacks the
	 * player view over the landing page, starts the download, and sets STATUS_DOWNLOADING, so a
	 * second call is ignored.
	 */
	public final void show()
	{
		if (!destroyed)
		{
			if (status != Status.STATUS_REQUESTED)
			{
				Logger.debug("MediaAD", "无请求");
				return;
			}

			// The translucent theme follows the host window: it is fullscreen only when the
			// activity window has FLAG_FULLSCREEN set.
			int theme = android.R.style.Theme_Translucent_NoTitleBar;
			if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
			{
				theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
			}
			dialog = new Dialog(activity, theme);
			dialog.setCanceledOnTouchOutside(false);
			// Back and outside touches are ignored; the dialog closes only through the close
			// buttons, which call cancel().
			dialog.setCancelable(false);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			rootLayout = new FrameLayout(activity);

			// WebView落地页
			FrameLayout webLayout = new FrameLayout(activity);

			// WebView
			webView = new WebView(activity);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setUseWideViewPort(false);
			webView.setHorizontalScrollbarOverlay(false);
			webView.setHorizontalScrollBarEnabled(false);

			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			// Later settings override earlier ones. Built-in zoom ends up enabled with the
			// on-screen controls hidden from API 11, and wide viewport is on with overview mode.
			webSettings.setBuiltInZoomControls(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				webSettings.setDisplayZoomControls(false);
			}

			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);

			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			webLayout.addView(webView, layoutParams);
			webLayout.setBackgroundColor(Color.BLACK);

			// PageClient tracks load progress for the reward condition and turns link taps into ad
			// click actions.
			webView.setWebViewClient(new PageClient());

			ImageView closeButton = new ImageView(activity);
			Drawable closeDrawable = ResourceUtils.getDrawable("zplayad_media_close", activity);
			closeButton.setBackgroundDrawable(closeDrawable);
			closeButton.setOnClickListener(new View.OnClickListener()
			{
				// The landing-page close button notifies the listener and sends a report with code
				// 3. It then dismisses the dialog, deletes the downloaded video and sets closed,
				// so any running countdown exits.
				public final void onClick(View v)
				{
					if (listener != null)
					{
						listener.onClosed();
					}

					// 发送关闭上报
					if (activity != null)
					{
						AdRequest request = new AdRequest(Prefs.getString(activity, "media_appKey"), Prefs.getString(activity,
								"media_uuid"), adInfo.getRequestId(), adInfo.getAdType(), adInfo.getAdId(), 3, 1,
								9999, 1, Prefs.getString(activity, "media_initBackData"), adInfo.getRequestBackData(),
								adInfo.getDisplayTrackerUrl(), adInfo.getDisplayOverTrackerUrl(), adInfo.getAppStoreId(),
								adInfo.getOrderId());
						AdSender.report(activity, request);
					}
					// cancel() also dismisses the dialog; removing the views detaches the WebView
					// and the player surface.
					dialog.cancel();
					rootLayout.removeAllViews();
					// 删除文件
					if (adInfo != null)
					{
						String path = adInfo.getLocalPath();
						File imageFile = new File(path);
						if (imageFile.exists())
						{
							imageFile.delete();
						}
					}
					closed = true;
				}
			});
			layoutParams = new LayoutParams(AdUtils.dpToPx(activity, 35), AdUtils.dpToPx(activity, 35));
			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			layoutParams.rightMargin = AdUtils.dpToPx(activity, 6);
			layoutParams.topMargin = AdUtils.dpToPx(activity, 6);
			webLayout.addView(closeButton, layoutParams);

			ImageView replayButton = new ImageView(activity);
			Drawable replayDrawable = ResourceUtils.getDrawable("zplayad_media_replay", activity);
			replayButton.setBackgroundDrawable(replayDrawable);
			replayButton.setOnClickListener(new View.OnClickListener()
			{
				// Replay builds a fresh player view, releasing the old player, over the landing
				// page, and restarts the countdown from the stored duration. It then reopens the
				// downloaded file and sends a report with code 2. The new loading cover stays
				// until the prepared listener starts playback.
				public final void onClick(View v)
				{
					playerLayout = createPlayerView();
					LayoutParams frameParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					rootLayout.addView(playerLayout, frameParams);

					closed = false;
					// getDuration holds the whole seconds stored by the prepared listener during
					// the previous play.
					final int seconds = adInfo.getDuration();
					countdownText.setText(String.valueOf(seconds) + "s");
					// Countdown thread: it sleeps one second, decrements only while resumed, and
					// exits at zero or as soon as closed is set.
					new Thread(new Runnable()
					{
						int	secondsLeft;

						public final void run()
						{
							secondsLeft = seconds;
							while (secondsLeft > 0)
							{
								if (closed)
								{
									return;
								}
								try
								{
									Thread.sleep(1000);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}

								// While paused, the loop keeps waking each second but the count
								// holds.
								if (resumed)
								{
									secondsLeft--;

									if (activity != null)
									{
										activity.runOnUiThread(new Runnable()
										{
											public final void run()
											{
												if (countdownText != null)
												{
													countdownText.setText(String.valueOf(secondsLeft) + "s");
												}
											}
										});
									}
								}
							}
						}
					}).start();

					try
					{
						// The data source is set on the player just created by createPlayerView;
						// exceptions are only logged, which leaves the cover showing.
						mediaPlayer.setDataSource(adInfo.getLocalPath());
						mediaPlayer.prepareAsync();
						if (activity != null)
						{
							// 发送重播上报
							AdRequest request = new AdRequest(Prefs.getString(activity, "media_appKey"), Prefs.getString(activity,
									"media_uuid"), adInfo.getRequestId(), adInfo.getAdType(), adInfo.getAdId(), 2,
									1, 9999, 1, Prefs.getString(activity, "media_initBackData"),
									adInfo.getRequestBackData(), adInfo.getDisplayTrackerUrl(),
									adInfo.getDisplayOverTrackerUrl(), adInfo.getAppStoreId(), adInfo.getOrderId());
							AdSender.report(activity, request);
						}
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			});
			layoutParams = new LayoutParams(AdUtils.dpToPx(activity, 35), AdUtils.dpToPx(activity, 35));
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.leftMargin = AdUtils.dpToPx(activity, 6);
			layoutParams.topMargin = AdUtils.dpToPx(activity, 6);
			webLayout.addView(replayButton, layoutParams);

			// The player layout is added after the web layout, so it sits on top and hides the
			// landing page until completion removes it.
			playerLayout = createPlayerView();
			LayoutParams frameParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rootLayout.addView(webLayout, frameParams);
			frameParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rootLayout.addView(playerLayout, frameParams);

			dialog.setContentView(rootLayout);
			dialog.show();

			String urlString = adInfo.getResUrl();
			// Progress updates the cover's percentage. When the download completes, the local path
			// is stored, the ad's HTML is loaded into the landing WebView behind the player, and
			// the player prepares the file asynchronously.
			ProgressListener listener = new ProgressListener()
			{
				public final void onProgress(int percent)
				{
					progressText.setText(String.valueOf(percent) + "%");
				}

				@Override
				public final void onDownloaded(String path)
				{
					adInfo.setLocalPath(path);

					if (webView != null && adInfo != null)
					{
						// The HTML is loaded as UTF-8 text with a null base URL.
						webView.loadDataWithBaseURL(null, adInfo.getHtml(), "text/html", "UTF-8", null);
					}

					try
					{
						mediaPlayer.setDataSource(path);
						mediaPlayer.prepareAsync();
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			};
			// The download runs on its own thread and checks cancelled to stop early.
			new Thread(new VideoDownloadTask(this, urlString, listener)).start();

			// onStart fires before the file has finished downloading; playback begins only in
			// onPrepared.
			onStart();
			status = Status.STATUS_DOWNLOADING;
		}
	}

	/**
	 * Builds a black, clickable layer holding a centred video surface, a countdown label, a mute
	 * toggle and a loading cover, and replaces mediaPlayer with a new player wired to it. Returns
	 * null once destroyed or without an activity. Before playback, the cover's close button is the
	 * only way to leave.
	 */
	final FrameLayout createPlayerView()
	{
		if (destroyed || activity == null)
		{
			return null;
		}

		FrameLayout playerLayout = null;

		// SurfaceView视频播放窗口
		final SurfaceView surfaceView = new SurfaceView(activity);
		@SuppressWarnings("deprecation")
		final Display display = activity.getWindowManager().getDefaultDisplay();
		SurfaceHolder holder = surfaceView.getHolder();
		// 释放被替换的播放器
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// 视频播放空间
		playerLayout = new FrameLayout(activity);
		playerLayout.setBackgroundColor(Color.BLACK);
		// Clickable so that touches do not pass through to the landing WebView underneath.
		playerLayout.setClickable(true);

		// 视频播放控件
		FrameLayout playLayout = new FrameLayout(activity);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		playerLayout.addView(playLayout, layoutParams);
		// Taps on the video toggle whether the mute button is shown.
		playLayout.setOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				onVideoClick();
			}
		});

		playLayout.addView(surfaceView);

		countdownText = new TextView(activity);
		countdownText.setTextSize(14);
		countdownText.setTextColor(Color.WHITE);
		Drawable bgDrawable = ResourceUtils.getDrawable("zplayad_media_countdownbg", activity);
		countdownText.setBackgroundDrawable(bgDrawable);
		countdownText.setGravity(Gravity.CENTER);
		layoutParams = new LayoutParams(AdUtils.dpToPx(activity, 35), AdUtils.dpToPx(activity, 35));
		layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		layoutParams.bottomMargin = AdUtils.dpToPx(activity, 4);
		layoutParams.leftMargin = AdUtils.dpToPx(activity, 4);
		playLayout.addView(countdownText, layoutParams);

		voiceButton = new ImageView(activity);
		voiceMode = VoiceMode.MODE_VOICE;
		Drawable voiceDrawable = ResourceUtils.getDrawable("zplayad_media_voice", activity);
		voiceButton.setBackgroundDrawable(voiceDrawable);
		voiceButton.setOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				// Switches between mute (volume 0) and full volume (1) on the current player and
				// swaps the icon to match.
				if (voiceMode == VoiceMode.MODE_VOICE)
				{
					mediaPlayer.setVolume(0, 0);
					Drawable novoiceDrawable = ResourceUtils.getDrawable("zplayad_media_novoice", activity);
					voiceButton.setBackgroundDrawable(novoiceDrawable);
					voiceMode = VoiceMode.MODE_NOVOICE;
				}
				else
				{
					if (activity != null)
					{
						mediaPlayer.setVolume(1, 1);
						Drawable voiceDrawable = ResourceUtils.getDrawable("zplayad_media_voice", activity);
						voiceButton.setBackgroundDrawable(voiceDrawable);
						voiceMode = VoiceMode.MODE_VOICE;
					}
				}
			}
		});
		layoutParams = new LayoutParams(AdUtils.dpToPx(activity, 35), AdUtils.dpToPx(activity, 35));
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		layoutParams.bottomMargin = AdUtils.dpToPx(activity, 4);
		layoutParams.rightMargin = AdUtils.dpToPx(activity, 4);
		playLayout.addView(voiceButton, layoutParams);

		endLayout = new FrameLayout(activity);
		endLayout.setBackgroundColor(Color.BLACK);
		endLayout.setClickable(true);
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		playerLayout.addView(endLayout, layoutParams);

		LinearLayout ll_dialog = new LinearLayout(activity);
		ll_dialog.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		endLayout.addView(ll_dialog, layoutParams);

		ImageView imageView = null;
		if (activity != null)
		{
			imageView = new ImageView(activity);
			Drawable loadingDrawable = ResourceUtils.getDrawable("zplayad_media_loading", activity);
			imageView.setImageDrawable(loadingDrawable);
			// Spins the loading icon about its centre, one full turn every 1.5 seconds, without
			// end.
			Animation rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1500);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setInterpolator(activity, android.R.anim.linear_interpolator);
			imageView.startAnimation(rotateAnimation);
		}
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(AdUtils.dpToPx(activity, 60), AdUtils.dpToPx(activity, 60));
		linearLayoutParams.gravity = Gravity.CENTER;
		ll_dialog.addView(imageView, linearLayoutParams);

		progressText = new TextView(activity);
		progressText.setTextSize(18);
		progressText.setTextColor(Color.WHITE);
		progressText.setText("0%");
		linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayoutParams.gravity = Gravity.CENTER;
		ll_dialog.addView(progressText, linearLayoutParams);

		ImageView closeButton = new ImageView(activity);
		Drawable closeDrawable = ResourceUtils.getDrawable("zplayad_media_close", activity);
		closeButton.setBackgroundDrawable(closeDrawable);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				// 播放过程中不能关闭按钮
				if (mediaPlayer == null || !mediaPlayer.isPlaying())
				{
					// Sets cancelled so the download thread stops and deletes its partial file. It
					// then sends a report with code 9 and dismisses the dialog.
					cancelled = true;

					if (listener != null)
					{
						listener.onClosed();
					}

					// 发送关闭上报
					if (activity != null)
					{
						AdRequest request = new AdRequest(Prefs.getString(activity, "media_appKey"),
								Prefs.getString(activity, "media_uuid"), adInfo.getRequestId(), adInfo.getAdType(),
								adInfo.getAdId(), 9, 1, 9999, 1, Prefs.getString(activity, "media_initBackData"),
								adInfo.getRequestBackData(), adInfo.getDisplayTrackerUrl(),
								adInfo.getDisplayOverTrackerUrl(), adInfo.getAppStoreId(), adInfo.getOrderId());
						AdSender.report(activity, request);
					}

					dialog.cancel();
					rootLayout.removeAllViews();
				}
			}
		});
		layoutParams = new LayoutParams(AdUtils.dpToPx(activity, 35), AdUtils.dpToPx(activity, 35));
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		layoutParams.rightMargin = AdUtils.dpToPx(activity, 6);
		layoutParams.topMargin = AdUtils.dpToPx(activity, 6);
		endLayout.addView(closeButton, layoutParams);

		holder.addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				Logger.debug("MediaAD", "surfaceDestroyed Surface销毁");
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				// The player can draw only once the surface exists, so the display is attached
				// here and not at construction.
				mediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
			}
		});
		// The push-buffer type is required for MediaPlayer output on old Android versions; newer
		// versions ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			// Runs only while resumed; a completion during a pause is ignored. It sends the
			// completion report once per load, removes the player layer to uncover the landing
			// page, marks the video ended, and sends the reward report if the page has already
			// loaded fully.
			public final void onCompletion(MediaPlayer mp)
			{
				if (resumed)
				{
					Logger.debug("MediaAD", "播放完成");

					if (!playCompleted)
					{
						// 只发送一次播放完成
						if (activity != null)
						{
							// 发送播放完成上报
							AdRequest request = new AdRequest(Prefs.getString(activity, "media_appKey"),
									Prefs.getString(activity, "media_uuid"), adInfo.getRequestId(), adInfo.getAdType(),
									adInfo.getAdId(), 1, 1, 9999, 1, Prefs.getString(activity, "media_initBackData"),
									adInfo.getRequestBackData(), adInfo.getDisplayTrackerUrl(),
									adInfo.getDisplayOverTrackerUrl(), adInfo.getAppStoreId(), adInfo.getOrderId());
							AdSender.report(activity, request);
						}
					}
					playCompleted = true;

					rootLayout.removeView(MediaAD.this.playerLayout);
					videoEnded = true;

					// The reward condition is checked here and in onPageFinished, so whichever
					// finishes second sends it; rewardSent limits it to one report.
					if (activity != null && videoEnded && pageFinished && !rewardSent)
					{
						rewardSent = true;
						// 发送奖励请求
						AdRequest request = new AdRequest(Prefs.getString(activity, "media_appKey"),
								Prefs.getString(activity, "media_uuid"), adInfo.getRequestId(), adInfo.getAdType(),
								adInfo.getAdId(), 4, 1, 9999, 1, Prefs.getString(activity, "media_initBackData"),
								adInfo.getRequestBackData(), adInfo.getDisplayTrackerUrl(),
								adInfo.getDisplayOverTrackerUrl(), adInfo.getAppStoreId(), adInfo.getOrderId());
						AdSender.report(activity, request);
					}

					closed = false;
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			public final boolean onError(MediaPlayer mp, int what, int extra)
			{
				Logger.debug("MediaAD", "Play Error:::onError called");
				switch (what)
				{
					case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
						Logger.debug("MediaAD", "Play Error:::MEDIA_ERROR_SERVER_DIED");
						break;
					case MediaPlayer.MEDIA_ERROR_UNKNOWN:
						Logger.debug("MediaAD", "Play Error:::MEDIA_ERROR_UNKNOWN");
						break;
					default:
						break;
				}
				// Errors are only logged; returning false makes MediaPlayer call the completion
				// listener as well.
				return false;
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
		{
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra)
			{
				return false;
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			// Stores the duration in whole seconds, sizes the surface to fit the screen while
			// keeping the aspect ratio, and starts playback. It then reports shown, shows the mute
			// button, removes the loading cover and starts the countdown.
			public final void onPrepared(MediaPlayer mp)
			{
				int duration = mediaPlayer.getDuration();
				Logger.info("MediaAD", "duration=" + duration);
				// getDuration returns -1 when no duration is available; otherwise 12500 ms, for
				// example, is stored as 12 seconds.
				if (duration != -1 && adInfo != null)
				{
					adInfo.setDuration(duration / 1000);
				}

				int vWidth = mediaPlayer.getVideoWidth();
				int vHeight = mediaPlayer.getVideoHeight();

				// Scaling by the larger ratio makes both sides fit. For example, a 1280x720 video
				// on a 1080x1920 display gives rate max(1.185, 0.375) = 1.185, so the surface is
				// about 1080x608.
				float rate = Math.max(vWidth / (float) display.getWidth(), vHeight / (float) display.getHeight());
				int w = (int) Math.ceil(vWidth / rate);
				int h = (int) Math.ceil(vHeight / rate);
				LayoutParams surfaceParams = new LayoutParams(w, h);
				surfaceParams.gravity = Gravity.CENTER;
				surfaceView.setLayoutParams(surfaceParams);

				mediaPlayer.start();
				// The shown report fires here, once the file is playable, rather than when the
				// dialog opens.
				onShown();
				status = Status.STATUS_PLAYING;

				showControls();

				// Removing the cover uncovers the video and its controls; closed is cleared so the
				// new countdown can run.
				MediaAD.this.playerLayout.removeView(endLayout);
				closed = false;
				final int seconds = adInfo.getDuration();
				countdownText.setText(String.valueOf(seconds) + "s");
				new Thread(new Runnable()
				{
					int	secondsLeft;

					public final void run()
					{
						secondsLeft = seconds;
						while (secondsLeft > 0)
						{
							if (closed)
							{
								return;
							}
							try
							{
								Thread.sleep(1000);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}

							if (resumed)
							{
								secondsLeft--;

								if (activity != null)
								{
									activity.runOnUiThread(new Runnable()
									{
										public final void run()
										{
											if (countdownText != null)
											{
												countdownText.setText(String.valueOf(secondsLeft) + "s");
											}
										}
									});
								}
							}
						}
					}
				}).start();
			}
		});
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
		{
			public final void onSeekComplete(MediaPlayer mp)
			{
				Logger.debug("MediaAD", "Seek Completion onSeekComplete called");
			}
		});
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener()
		{
			public final void onVideoSizeChanged(MediaPlayer mp, int width, int height)
			{
				Logger.debug("MediaAD", "Video Size Change onVideoSizeChanged called");
			}
		});

		return playerLayout;
	}

	/**
	 * Hides the mute button if it is visible; otherwise shows it and starts a fresh auto-hide
	 * timer.
	 */
	final void onVideoClick()
	{
		if (voiceButton.getVisibility() == View.VISIBLE)
		{
			voiceButton.setVisibility(View.GONE);
		}
		else
		{
			showControls();
		}
	}

	/**
	 * 显示静音按钮
	 */
	final void showControls()
	{
		// Each call starts a new AutoHideTask, and only the newest one hides the button three
		// seconds later.
		voiceButton.setVisibility(View.VISIBLE);
		new Thread(new AutoHideTask(this)).start();
	}

	/**
	 * 落地页页面客户端实现类
	 * 
	 */
	final class PageClient extends WebViewClient
	{
		/**
		 * pageLoaded marks that the current page reached full progress; timedOut stops further
		 * progress checks once the ten-second limit passes first.
		 */
		private boolean	pageLoaded;
		private boolean	timedOut;

		/**
		 * Runs ten seconds after a page starts, and stops loading if the page has not reached full
		 * progress by then.
		 */
		public final void onTimeout(final WebView view)
		{
			if (!pageLoaded)
			{
				timedOut = true;
				view.stopLoading();
				Logger.debug("MediaAD", "插屏加载超时");
			}
		}

		@Override
		public final void onPageStarted(final WebView view, String url, Bitmap favicon)
		{
			// Each page start resets both flags and schedules a ten-second timeout on the handler.
			pageLoaded = false;
			timedOut = false;
			handler.postDelayed(new Runnable()
			{
				public final void run()
				{
					onTimeout(view);
				}
			}, 10000L);
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * 页面加载完成触发,进度未满时每秒重新检测
		 */
		@Override
		public final void onPageFinished(final WebView view, final String url)
		{
			if (timedOut)
			{
				return;
			}

			// Progress below 100 schedules a recheck one second later, and this repeats until full
			// progress or the timeout.
			int progress = view.getProgress();
			Logger.debug("MediaAD", "视频落地页进度=" + progress + "%");
			// Full progress counts once per page and sets pageFinished, the second half of the
			// reward condition.
			if (progress >= 100 && !pageLoaded)
			{
				pageLoaded = true;
				pageFinished = true;
				if (activity != null && videoEnded && pageFinished && !rewardSent)
				{
					rewardSent = true;
					// 发送奖励请求
					AdRequest request = new AdRequest(Prefs.getString(activity, "media_appKey"),
							Prefs.getString(activity, "media_uuid"), adInfo.getRequestId(), adInfo.getAdType(),
							adInfo.getAdId(), 4, 1, 9999, 1, Prefs.getString(activity, "media_initBackData"),
							adInfo.getRequestBackData(), adInfo.getDisplayTrackerUrl(),
							adInfo.getDisplayOverTrackerUrl(), adInfo.getAppStoreId(), adInfo.getOrderId());
					AdSender.report(activity, request);
				}
			}
			else if (!pageLoaded)
			{
				handler.postDelayed(new Runnable()
				{
					public final void run()
					{
						Logger.debug("MediaAD", "过1秒后再次检测进度");
						onPageFinished(view, url);
					}
				}, 1000);
			}
		}

		/**
		 * Every link navigation is consumed (returns true) and turned into a click. onFinish sends
		 * the click report, then clickType decides the action: 1 downloads, at once on Wi-Fi or
		 * after confirmation otherwise; 2 opens the in-app browser; 3 opens an external viewer,
		 * falling back to the in-app browser. Other types only send the report.
		 */
		public final boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if (destroyed || adInfo == null || activity == null)
			{
				return true;
			}

			// 点击发送上报请求
			onFinish();

			// 按点击类型处理
			int actionType = adInfo.getClickType();
			switch (actionType)
			{
				case 1:
				{
					// On Wi-Fi the download starts at once; otherwise the user is asked first, and
					// a refusal does nothing.
					if (RequestParams.isWifi(activity))
					{
						Logger.debug("MediaAD", "点击下载");
						AdSender.download(activity, adInfo);
					}
					else
					{
						ClickHandler.showDownloadConfirm(activity, new ClickHandler.ConfirmCallback()
						{
							public final void onConfirm(boolean flag)
							{
								if (flag)
								{
									Logger.debug("MediaAD", "点击下载");
									AdSender.download(activity, adInfo);
								}
							}
						});
					}
					break;
				}
				case 2:
				{
					ClickHandler.openInAppBrowser(activity, adInfo, null);
					break;
				}
				case 3:
				{
					Uri uri = Uri.parse(adInfo.getActionUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// The query only feeds the logged count; startActivity decides what actually
					// opens.
					List<ResolveInfo> rlist = activity.getPackageManager().queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
					Logger.debug("MediaAD", "总共有" + rlist.size() + "个打浏览器可以打开 ");
					try
					{
						// Any failure to start the activity, such as no matching handler, falls
						// back to the in-app browser.
						activity.startActivity(intent);
					}
					catch (Exception e)
					{
						Logger.debug("MediaAD", "无法找到系统浏览器，使用内置浏览器");
						ClickHandler.openInAppBrowser(activity, adInfo, null);
					}
					break;
				}
			}
			return true;
		}
	}

	/**
	 * 广告状态
	 * 
	 */
	enum Status
	{
		/**
		 * Assigned in this order: NULL at load start, REQUESTED after a parsed reply, DOWNLOADING
		 * after show(), PLAYING once prepared.
		 */
		STATUS_NULL, STATUS_REQUESTED, STATUS_DOWNLOADING, STATUS_PLAYING, STATUS_PLAYCOMPLETE;
	}

	/**
	 * 声音模式
	 * 
	 */
	enum VoiceMode
	{
		MODE_VOICE, MODE_NOVOICE;
	}

	/**
	 * Sets resumed so countdowns and completion handling continue, and restarts the player only if
	 * pause() had paused it.
	 */
	public final void resume()
	{
		resumed = true;
		if (mediaPlayer != null && paused)
		{
			paused = false;
			mediaPlayer.start();
		}
	}

	/**
	 * Freezes countdowns, and pauses the player only if it is playing at that moment.
	 */
	public final void pause()
	{
		resumed = false;
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
			paused = true;
		}
	}

	/**
	 * Marks the instance destroyed, so load, show and isReady stop acting. It unregisters the
	 * reward receiver, logging any error, and releases the current player.
	 */
	public final void destroy()
	{
		destroyed = true;
		Logger.debug("MediaAD", "视频Destroy");
		if (activity != null && receiverRegistered)
		{
			try
			{
				activity.unregisterReceiver(rewardReceiver);
				receiverRegistered = false;
			}
			catch (Exception e)
			{
				Logger.error("MediaAD", e.getMessage(), e);
			}
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
	}

	/**
	 * Forwards to the caller's listener; MediaAD implements MediaAdListener, so its own events and
	 * the caller's share one path.
	 */
	@Override
	public final void onShowError(String errorMsg)
	{
		if (listener != null)
		{
			listener.onShowError(errorMsg);
		}
	}

	/**
	 * Left empty, because the close buttons call the caller's listener directly.
	 */
	@Override
	public final void onClosed()
	{
	}

	@Override
	public final void onError2(String errorMsg)
	{
		if (listener != null)
		{
			listener.onError2(errorMsg);
		}
	}

	/**
	 * Forwards the shown event, and sends the shown report with code 0 at most once per load.
	 */
	@Override
	public final void onShown()
	{
		if (listener != null)
		{
			listener.onShown();
		}
		if (activity != null && !reported)
		{
			reported = true;
			AdRequest request = new AdRequest(Prefs.getString(activity, "media_appKey"),
					Prefs.getString(activity, "media_uuid"), adInfo.getRequestId(), adInfo.getAdType(),
					adInfo.getAdId(), 0, 1, 9999, 1, Prefs.getString(activity, "media_initBackData"),
					adInfo.getRequestBackData(), adInfo.getDisplayTrackerUrl(), adInfo.getDisplayOverTrackerUrl(),
					adInfo.getAppStoreId(), adInfo.getOrderId());
			AdSender.report(activity, request);
		}
	}

	/**
	 * Called on each landing-page click. It forwards the event and sends a click report with code
	 * 5 every time, unlike the once-only shown report.
	 */
	@Override
	public final void onFinish()
	{
		if (listener != null)
		{
			listener.onFinish();
		}
		if (activity != null)
		{
			// 点击上报
			AdRequest request = new AdRequest(Prefs.getString(activity, "media_appKey"),
					Prefs.getString(activity, "media_uuid"), adInfo.getRequestId(), adInfo.getAdType(),
					adInfo.getAdId(), 5, 1, 9999, 1, Prefs.getString(activity, "media_initBackData"),
					adInfo.getRequestBackData(), adInfo.getDisplayTrackerUrl(), adInfo.getDisplayOverTrackerUrl(),
					adInfo.getAppStoreId(), adInfo.getOrderId());
			AdSender.report(activity, request);
		}
	}

	@Override
	public final void onStart()
	{
		if (listener != null)
		{
			listener.onStart();
		}
	}

	/**
	 * Logs the values from the reward broadcast and forwards them to the caller unchanged.
	 */
	@Override
	public final void onReward(String doderId, String rewardCt, String rewardName)
	{
		Logger.warn("MediaAD", "[奖励]:" + "doderId=" + doderId + " rewardCt=" + rewardCt + " rewardName=" + rewardName);
		if (listener != null)
		{
			listener.onReward(doderId, rewardCt, rewardName);
		}
	}

	/**
	 * 奖励接收
	 * 
	 */
	class RewardReceiver extends BroadcastReceiver
	{
		/**
		 * Reads the three string extras, each of which is null if absent, and passes them to
		 * onReward.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 订单号
			String orderId = intent.getStringExtra("orderId");
			// 奖励数
			String rewardCt = intent.getStringExtra("rewardCt");
			// 奖励名称
			String rewardName = intent.getStringExtra("rewardName");
			onReward(orderId, rewardCt, rewardName);
		}
	}
}

/*
 * Sets up and configures the SDK on top of SdkBase. Construction loads the sound player and resets
 * the stored challenge. It then logs the user out if the stored database version is below 3, or if
 * the saved host and port differ from the current settings, and finally records the current
 * endpoint. Each setter writes one value into the shared settings and returns the executor so
 * calls can be chained. getController builds one facade from this executor on first use, and
 * setDebug also switches logging in bundled libraries.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.DordeRexController;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.net.NetworkConfig;
import com.dorderex.sdk.android.code.util.DebugHelper;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.nostra13.universalimageloader.utils.L;

class DordeRexExecutor extends SdkBase{	
	private DordeRexController controller;
	
	public DordeRexExecutor(Context context) {
		super(context);
		initialize(context);
		// Both checks may log the user out, so a session survives only if the database version is
		// current and the endpoint is unchanged.
		checkDatabaseVersion();
		checkIpChange();
	}
	
	private void initialize(Context context) {
		SoundPlayer.getInstance(context);
		getStorage().resetChallenge();
	}
	
	private void checkIpChange(){
		String new_host = getSettings().getHost();
		int new_port = getSettings().getPort();
		boolean is_ip_change = NetworkConfig.isEndpointChanged(context, new_host, new_port);
		if(is_ip_change){
			Logger.log("ip地址有变化，清除用户信息");
			getUserSession().logout(null);//清除记录的用户状态
		}
		// The endpoint is saved whether or not it changed, so the next start compares against this
		// run's host and port, and one change causes only one logout.
		NetworkConfig.saveEndpoint(context, new_host, new_port);
	}

	/**
	 * 当数据库升级时，重置用户，重新获得用户信息，用于重新更新用户信息
	 */
	private void checkDatabaseVersion(){
		int version = getMailBox().getDatabaseVersion();
		Logger.log("current database version = " + version);
		// Versions 0 to 2 force a logout; version 3 and above keep the session.
		if(version < 3) {
			getUserSession().logout(null);
		}
	}
	
	/**
	 * The facade is built on first use, once Config.build has applied the settings, so its
	 * app-start request carries the game's number and channel.
	 */
	public DordeRexController getController() {
		// Later calls return the same facade, so settings changed afterwards are not re-read by
		// this constructor.
		if (controller == null)
			controller = new SdkFacade(this);
		return controller;
	}

	public DordeRexExecutor setFormalUri(boolean formalUri) {
		getSettings().setFormalUri(formalUri);
		return this;
	}

	public DordeRexExecutor setChannelId(String channelId) {
		getSettings().setChannelId(channelId);
		return this;
	}

	public DordeRexExecutor setGameId(int gameId) {
		getSettings().setGameId(gameId);
		return this;
	}

	public DordeRexExecutor setAppSecret(String secret) {
		getSettings().setAppSecret(secret);
		return this;
	}

	public DordeRexExecutor setOrientation(int orientation) {
		getSettings().setOrientation(orientation);
		return this;
	}

	public DordeRexExecutor setShowProgress(boolean showProgress) {
		getSettings().setShowProgress(showProgress);
		return this;
	}

	public DordeRexExecutor setShowToast(boolean showToast) {
		getSettings().setShowToast(showToast);
		return this;
	}

	public DordeRexExecutor setDebug(boolean debugOutput) {
		getSettings().setDebug(debugOutput);
		// Unlike the other setters, this one takes effect at once instead of only storing the
		// flag.
		applyDebugOutput(debugOutput);
		return this;
	}
	
	private void applyDebugOutput(boolean debugOutput) {
		// Off lowers Logger to level 5; on initialises DebugHelper with this context instead.
		if(debugOutput == false) {
			Logger.setLevel(5);
		} else {
			DebugHelper.getInstance().init(context);
		}
		PushManager.getInstance(this).setDebugMode(debugOutput);
		com.umeng.a.a.a_2.a = debugOutput;
		com.umeng.socialize.utils.f.b = debugOutput;//友盟socail设置
		// Universal Image Loader logging stays off whatever debugOutput is.
		L.writeLogs(false);//universal 日志
	}

	public DordeRexExecutor setUseDefaultPage(boolean useDefaultPage) {
		getSettings().setUseDefaultPage(useDefaultPage);
		return this;
	}

	public DordeRexExecutor setSupportChallenge(boolean supportChallenge) {
		getSettings().setSupportChallenge(supportChallenge);
		return this;
	}

	public DordeRexExecutor setDefaultStake(int stake) {
		getSettings().setDefaultStake(stake);
		return this;
	}

	public DordeRexExecutor setUseStake(boolean useStake){
		getSettings().setUseStake(useStake);
		return this;
	}
	
	public String getChannelId() {
		return getSettings().getChannelId();
	}
	
	public String getAppUrl() {
		return UrlBuilder.buildDownloadUrl(context, getSettings().getGameId());
	}
	
	public void setDebugMode(boolean debugMode) {
		// The static flag changes only after setDebug(true) has been stored; otherwise an error is
		// logged and debugMode keeps its current value.
		if(!getSettings().isDebug()){
			Logger.e("无效的设置");
			return;
		}
		DordeRexExecutor.debugMode = debugMode;
	}
	
	public void finishAllPages() {
		PageManager.getInstance().finishAllPages();
	}
	
	/**
	 * Static, so one value is shared by every executor in the process.
	 */
	protected static boolean debugMode = false;
}

/*
 * Bound service that gives clients login state, account name, version code, access token and uid
 * through an IRemoteService binder. The binder is created on the first bind and reused after that.
 * Its methods ask UserManager or reload UserInfo through SessionUtils on every call.
 */
package com.dorderex.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorderex.sdk.model.UserInfo;

public class DorderexService extends Service {
	private UserInfo userInfo;
	private DorderexBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		// Loaded once at creation; the binder methods reload user info instead of reading this
		// field.
		userInfo = SessionUtils.loadUserInfo(this);
	}
	
	
	@android.support.a.z
	@Override
	public IBinder onBind(Intent intent) {
		if(binder == null) {
			binder = new DorderexBinder();
		}
		return binder;
	}
	
	private class DorderexBinder extends IRemoteService.RemoteStub {

		@Override
		public int getLoginState() throws RemoteException {
			return UserManager.getInstance().getLoginState();
		}


		@Override
		public String getAccountName() throws RemoteException {
			return UserManager.getInstance().getAccountName();
		}


		@Override
		public int getVersionCode() throws RemoteException {
			return SessionUtils.getVersionCode(DorderexService.this);
		}


		@Override
		public String getAccessToken() throws RemoteException {
			return SessionUtils.loadUserInfo(DorderexService.this).accessToken;
		}


		@Override
		public int getUid() throws RemoteException {
			return SessionUtils.loadUserInfo(DorderexService.this).uid;
		}
		
	};

}

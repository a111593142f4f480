/*
 * A bound service that lets other processes read the game id, channel, language, access token and
 * a user value through an IRemoteService binder. onCreate loads the stored user info once. The
 * binder methods read SdkSettings and UserInfoStore each time they are called, except
 * getPayStatus, which reads the copy loaded in onCreate.
 */
package com.dorderex.sdk.android.code;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorderex.android.IRemoteService;
import com.dorderex.sdk.android.code.model.UserInfo;

public class DorderexService extends Service
{
	private SessionBinder binder;
    private UserInfo userInfo;
    
	@Override
    public void onCreate()
    {
        super.onCreate();
        userInfo = UserInfoStore.loadUserInfo(this);
    }
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// One binder is created lazily and returned for every bind.
		if(binder == null)
			binder = new SessionBinder();
		return binder;
	}
	
	private class SessionBinder extends IRemoteService.Stub
	{

		@Override
		public int getGameId() throws RemoteException
		{
			return SdkSettings.getInstance().getGameNumber();
		}

		@Override
		public String getChannel() throws RemoteException
		{
			return SdkSettings.getInstance().getChannelId();
		}

		@Override
		public int getLanguageCode() throws RemoteException
		{
			return UserInfoStore.getLanguageIndex(DorderexService.this);
		}
		
		@Override
        public String getAccessToken() throws RemoteException
        {
            // Loads the stored user info again on each call, so the token reflects the latest save
            // rather than the copy from onCreate.
            return UserInfoStore.loadUserInfo(DorderexService.this).accessToken;
        }

        @Override
        public int getPayStatus() throws RemoteException
        {
            return userInfo.uid;
        }
	}
}

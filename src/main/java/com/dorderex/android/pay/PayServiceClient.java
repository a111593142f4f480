/*
 * Wraps a binding to a remote service found through the action
 * "com.dorderex.android.action.service", limited to this app or a given package, and exposes its
 * getters with fallback values. bind resolves an explicit intent with CommonUtils.getServiceIntent
 * and binds with auto-create. The connection callbacks set the connected flag and the remote
 * interface and report success to the current bind listener. There is one listener slot, so a
 * caller that needs to chain must read it with getBindListener before replacing it.
 */
package com.dorderex.android.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorderex.android.IRemoteService;
import com.dorderex.android.common.CommonUtils;
import com.dorderex.android.common.Logger;

class PayServiceClient {
    private static final String LOG_TAG = "CAPay";

    private Context context;
    private String servicePackage;

    /**
     * Null until connected, and null again after a disconnect.
     */
    private IRemoteService remoteService;

    /**
     * Set only in the connection callbacks: true between onServiceConnected and
     * onServiceDisconnected.
     */
    private boolean connected = false;
    /**
     * Called with true from onServiceConnected, and with false from bind when binding is refused
     * or throws; a disconnect does not notify it.
     */
    private ServiceBindListener bindListener;
    private ServiceConnection serviceConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.log(LOG_TAG, "onServiceConnected");
            connected = true;
            remoteService = IRemoteService.Stub.asInterface(service);
            if (bindListener != null) {
                bindListener.onBound(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
            remoteService = null;
        }
    };

    public PayServiceClient(Context context, String servicePackage) {
        this.context = context;
        this.servicePackage = servicePackage;
    }

    public void bind() {
        try {
            Logger.log(LOG_TAG, "bind service start");
            Intent implicitIntent = new Intent();
            implicitIntent.setAction("com.dorderex.android.action.service");
            // When no service matches, getServiceIntent returns null and wrapping null in new
            // Intent throws, which the catch below turns into onBound(false).
            Intent service = new Intent(CommonUtils.getServiceIntent(context, implicitIntent, servicePackage));
            // A true result only means the request was accepted; success reaches the listener
            // later through onServiceConnected.
            boolean state = context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
            Logger.log(LOG_TAG, "bind service is " + state);
            if (!state && bindListener != null) {
                bindListener.onBound(false);
            }
        } catch (Exception e) {
            Logger.log(LOG_TAG, "bind service error:" + e.toString());
            if (bindListener != null) {
                bindListener.onBound(false);
            }
        }
    }

    public void unbind() {
        try {
            // Unbinding a connection that is not bound throws IllegalArgumentException, which is
            // logged and ignored.
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            Logger.log(LOG_TAG, "unbind service error:" + e.toString());
        }
    }

    public int getGameId() {
        // Each getter returns its default (game id 0, channel "000000", language 1, empty token,
        // pay status 0) when checkConnected throws or the remote call fails.
        int result = 0;
        try {
            checkConnected();
            result = remoteService.getGameId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getChannel() {
        String result = "000000";
        try {
            checkConnected();
            result = remoteService.getChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getLanguageCode() {
        int result = 1;
        try {
            checkConnected();
            result = remoteService.getLanguageCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getAccessToken() {
        String result = "";
        try {
            checkConnected();
            result = remoteService.getAccessToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getPayStatus() {
        int result = 0;
        try {

            checkConnected();

            result = remoteService.getPayStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setBindListener(ServiceBindListener listener) {
        this.bindListener = listener;
    }

    public ServiceBindListener getBindListener() {
        return bindListener;
    }

    private void checkConnected() {
        // Every getter in this class catches this exception, so callers see the default value
        // rather than an exception.
        if (!connected)
            throw new IllegalArgumentException("the method must be bind before using");
    }

    public interface ServiceBindListener {
        void onBound(boolean success);
    }
}

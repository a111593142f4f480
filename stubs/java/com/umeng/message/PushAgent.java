// Stand-in for Umeng push (not served by any registry): local notifications kept in memory, a registration id made on this device, aliases recorded;
// deliver() and tap() hand a push message to the registered message and click handlers, as the push service and the device would.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;
import com.umeng.message.local.b;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;
    private final Map<String, b> localNotifications = new LinkedHashMap<>();
    private final Set<String> aliases = new HashSet<>();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    // How notifications look: nothing is shown by this stand-in, so these settings are not kept.
    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setLocalNotificationIntervalLimit(boolean limit) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * The push service's part: a push message arrives and goes to the message handler.
     */
    public void deliver(UMessage message) {
        if (messageHandler != null) {
            messageHandler.dealWithNotificationMessage(context, message);
        }
    }

    /**
     * The device's part: the user taps a push's notification, and the click handler gets it.
     */
    public void tap(com.umeng.message.a.a_2 message) {
        if (clickHandler != null) {
            clickHandler.launchApp(context, message);
        }
    }

    public void setDebugMode(boolean debug) {
    }

    public void onAppStart() {
    }

    /**
     * Registers this device: the callback gets its registration id on the main thread.
     */
    public void enable(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(UmengRegistrar.getRegistrationId(context));
            }
        });
    }

    public synchronized void setAlias(String alias, String type) {
        aliases.add(type + ":" + alias);
        Log.i(TAG, "alias set: " + type + ":" + alias);
    }

    public synchronized void deleteAlias(String alias, String type) {
        aliases.remove(type + ":" + alias);
        Log.i(TAG, "alias deleted: " + type + ":" + alias);
    }

    /**
     * Keeps the notification under its id; refused (false) when it has no fire time left.
     */
    public synchronized boolean addLocalNotification(b notification) {
        if (notification == null || notification.h() == 0) {
            return false;
        }
        localNotifications.put(notification.a(), notification);
        return true;
    }

    public synchronized b findLocalNotification(String id) {
        return localNotifications.get(id);
    }

    public synchronized List<b> findAllLocalNotifications() {
        return new ArrayList<>(localNotifications.values());
    }

    public synchronized boolean deleteLocalNotification(String id) {
        return localNotifications.remove(id) != null;
    }

    public synchronized void clearLocalNotifications() {
        localNotifications.clear();
    }
}

/*
 * Wraps the Umeng PushAgent as a lazily created singleton. The constructor configures notification
 * behaviour, routes notification clicks to handleNotification, and binds the user alias once the
 * device registers. handleNotification maps a clicked message to a page type, saves it in SDK
 * storage and rebroadcasts it through ActionReceiver. Local notifications are scheduled by tag:
 * buildNotification first removes any notification stored under that tag, NotificationStore keeps
 * the tag-to-id mapping, and syncAlarm sets or cancels an AlarmManager alarm per id. The push
 * switch is a static flag on PushMessageHandler, and both scheduling methods check it first.
 */
package com.dorderex.sdk.android.code;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/*package*/ class PushManager {

    /**
     * Joins two values with an underscore; used for both the alias and the alias type.
     */
    private static final String ALIAS_FORMAT = "%s_%s";
    private static final String PUSH_MESSAGE_KEY = "push_message";

    /**
     * Set by the first getInstance call and never replaced afterwards.
     */
    private static PushManager instance;
    private SdkContext appContext;
    private Context context;
    private PushAgent pushAgent;
    /**
     * Starts as "" and is reset to "" by resetAlias, so the first id seen afterwards counts as
     * changed.
     */
    private String lastMessageId = "";
    /**
     * Maps each caller tag to the id of its scheduled local notification, so a tag can be
     * rescheduled or removed later.
     */
    private NotificationStore tagStore;

    private PushManager(SdkContext appContext) {
        this.appContext = appContext;
        this.context = appContext.getAppContext();
        this.tagStore = new NotificationStore(context);
        pushAgent = PushAgent.getInstance(context);

        //声音
        pushAgent.setNotificationPlaySound(1);
        //闪灯，关闭
        pushAgent.setNotificationPlayLights(0);
        pushAgent.setNotificationPlayVibrate(1);
        pushAgent.onAppStart();
        pushAgent.setLocalNotificationIntervalLimit(false);
        //设置通知栏只显示一条最新通知
        pushAgent.setDisplayNotificationNumber(1);
        pushAgent.setNotificaitonOnForeground(false);

        pushAgent.setMessageHandler(new PushMessageHandler(appContext));
        pushAgent.setDebugMode(false);
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, com.umeng.message.a.a_2 message) {
                super.launchApp(context, message);
                // The default launch runs first, then the message is turned into an in-app
                // broadcast.
                handleNotification(message);
            }
        });
        pushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String s) {
                Logger.debug("device_token===" + s);
                // A uid of 0 skips alias binding; any other uid is bound as soon as registration
                // succeeds.
                if (PushManager.this.appContext.getCurrentUser().uid != 0) {
                    setAlias(PushManager.this.appContext.getCurrentUser().uid);
                }
            }
        });
    }

    /**
     * Lazily creates the single instance. Later calls ignore their argument and return the first
     * instance.
     */
    public static PushManager getInstance(SdkContext appContext) {
        if (instance == null) {
            instance = new PushManager(appContext);
        }
        return instance;
    }


    public void startPush() {
        // The constructor already calls onAppStart once; this repeats the call on demand.
        pushAgent.onAppStart();
    }

    public void handleNotification(com.umeng.message.a.a_2 message) {
        // Messages without a key1 value are ignored entirely.
        if (message.B != null && message.B.size() != 0 && message.B.get("key1") != null) {
            String pageStr = message.B.get("key1");
            // A key1 of "1" returns before anything is saved or broadcast.
            if (pageStr.equals("1")) {
                return;
            }
            // Stored under one storage key, so each handled message replaces the previous one;
            // loadMessage reads it back.
            saveMessage(JsonUtils.toJson(message));
            String page = "";
            String param = "";
            // key1 "1000" or "1001" maps to "top", and "1100" or "1101" to "challenge". Any other
            // value is still broadcast, with an empty type.
            if (pageStr.equals("1000") || pageStr.equals("1001")) {
                page = "top";
            }
            if (pageStr.equals("1100") || pageStr.equals("1101")) {
                page = "challenge";
            }
            // param stays "" when key2 is absent.
            if (message.B.get("key2") != null) {
                param = message.B.get("key2");
            }
            ActionReceiver.BroadcastMessage msg = new ActionReceiver.BroadcastMessage();
            Map<String, Object> args = new HashMap<>();
            args.put("id", message.h);
            args.put("type", page);
            args.put("param", param);
            msg.action = "com.dorderex.sdk.android.code.action.receive.push";
            msg.extras = args;
            ActionReceiver.sendMessage(context, msg);
            Logger.debug("param:page==" + pageStr + ",challengeId==" + param);
        }

    }

    public void saveMessage(String value) {
        appContext.getStorage().putValue(PUSH_MESSAGE_KEY, value);
    }

    public String loadMessage() {
        // Returns "" when no message has been saved.
        return appContext.getStorage().getValueOrDefault(PUSH_MESSAGE_KEY, "");
    }

    public void setForegroundNotify(boolean enabled) {
        pushAgent.setNotificaitonOnForeground(enabled);
    }

    /**
     * The alias is "uid_languageIndex", e.g. uid 42 with language index 1 gives "42_1". The alias
     * type comes from buildAlias().
     */
    public void setAlias(int uid) {
        pushAgent.setAlias(String.format(ALIAS_FORMAT, uid, appContext.getUserSession().getLanguageIndex()), buildAlias());
    }

    public void removeAlias(int uid) {
        try {
            // Both language index variants are deleted, because the index at the time setAlias ran
            // is not kept.
            pushAgent.deleteAlias(String.format(ALIAS_FORMAT, uid, 1), buildAlias());
            pushAgent.deleteAlias(String.format(ALIAS_FORMAT, uid, 0), buildAlias());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the env code is 0 the type is just the game id, otherwise "gameId_envCode", e.g. 3 and 1
     * give "3_1".
     */
    private String buildAlias() {
        if (appContext.getSettings().getEnvCode() == 0) {
            return appContext.getSettings().getGameId() + "";
        }
        return String.format(ALIAS_FORMAT, appContext.getSettings().getGameId(), appContext.getSettings().getEnvCode());
    }


    public String getDeviceToken(Context context) {
        Logger.debug("device_token===" + UmengRegistrar.getRegistrationId(context));
        return UmengRegistrar.getRegistrationId(context);
    }

    /**
     * Returns true only when the message id differs from the last one seen. It is compared against ""
     * after resetAlias, and a null argument throws.
     */
    public boolean updateLastMessageId(String messageId) {
        boolean isChanged = false;
        if (!messageId.equals(lastMessageId)) {
            lastMessageId = messageId;
            isChanged = true;
        }
        return isChanged;
    }

    public void resetAlias() {
        // Deletes both alias variants for the current uid, then clears the last id so a repeat of
        // the previous message is treated as new.
        removeAlias(appContext.getCurrentUser().uid);
        lastMessageId = "";
    }

    /**
     * 设置推送服务开启和关闭
     */
    public void setPushEnabled(boolean enabled) {
        // Static, so it is shared with PushMessageHandler and all callers. scheduleNotification
        // and scheduleRepeating only log an error while it is false.
        PushMessageHandler.pushEnabled = enabled;
    }

    /**
     * 获取推送服务状态
     */
    public boolean isPushEnabled() {
        return PushMessageHandler.pushEnabled;
    }

    /**
     * 设置调试模式
     */
    public void setDebugMode(boolean debugOn) {
        pushAgent.setDebugMode(debugOn);
    }

    /**
     * date is passed to the notification unchanged. After a successful add, syncAlarm sets or
     * cancels the alarm for it.
     */
    public void scheduleNotification(String tag, String content, String date) {
        if (!PushMessageHandler.pushEnabled) {
            Logger.error("推送开关已关闭，设置无效，请开启后重新设置");
        } else {
            // An empty tag throws IllegalArgumentException here, before anything is stored.
            com.umeng.message.local.b localNotification = buildNotification(tag, content);
            localNotification.d(date);
            boolean added = pushAgent.addLocalNotification(localNotification);
            if (added) {
                syncAlarm(localNotification.a());
            }
        }
    }

    public void scheduleRepeating(String tag, String content, int dayOfMonth, int week, boolean day, String time) {
        if (!PushMessageHandler.pushEnabled) {
            Logger.error("推送开关已关闭，设置无效，请开启后重新设置");
        } else {
            com.umeng.message.local.b localNotification = buildNotification(tag, content);
            Calendar calendar = null;
            // The modes are checked in order: a dayOfMonth of 1 to 31 wins over week, and a week
            // of 1 to 7 wins over the daily flag. If none applies, calendar stays null and
            // formatDate throws.
            if (dayOfMonth >= 1 && dayOfMonth <= 31) {
                localNotification.g(999);
                localNotification.h(2);//按月
                calendar = nextMonthDate(dayOfMonth, time);
                Logger.debug("按月循环");
            } else if (week >= 1 && week <= 7) {
                localNotification.g(999);
                localNotification.h(3);//按周
                localNotification.i(7);
                calendar = nextWeekDate(week, time);
                Logger.debug("按周循环");
            } else if (day) {
                localNotification.g(999);
                localNotification.h(3);
                calendar = nextDailyDate(time);
                Logger.debug("按日循环");
            }
            // The chosen day is written as yyyy-MM-dd with time appended after one space, the same
            // shape nextDailyDate builds for today.
            String date = String.format("%s %s", formatDate(calendar), time);
            localNotification.d(date);
            Logger.debug("push time==" + date);
            boolean added = pushAgent.addLocalNotification(localNotification);
            if (added) {
                syncAlarm(localNotification.a());
            }
        }
    }

    /**
     * Clears any notification already stored under the tag. It then records the tag against the
     * new notification's a() value before the add, which is what getNotificationId and
     * buildPendingIntent later look up.
     */
    private com.umeng.message.local.b buildNotification(String tag, String content) {
        removeExisting(tag);
        com.umeng.message.local.b localNotification = new com.umeng.message.local.b();
        localNotification.a(CommonUtils.getAppName(context));//标题
        localNotification.b(content);//描述
        localNotification.c(content);//描述
        tagStore.save(tag, localNotification.a());
        return localNotification;
    }

    private void removeExisting(final String tag) {
        // A null or empty tag is rejected, so every scheduled notification can be found by its
        // tag.
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("the push id must not be null or empty.");
        }
        // Each tag holds at most one notification: an existing one is deleted together with its
        // alarm and mapping.
        if (!TextUtils.isEmpty(getNotificationId(tag))) {
            removeNotification(tag);
        }
    }

    private String getNotificationId(final String tag) {
        return tagStore.load(tag);
    }

    private Calendar nextMonthDate(int date, String time) {
        // Counts from today, or from tomorrow once the time of day has passed today.
        Calendar calendar = nextDailyDate(time);
        int currentDate = calendar.get(Calendar.DATE);
        // If the day has already passed this month, it moves to next month (add carries over
        // December). A day beyond the month's length falls on the month's last day.
        if (currentDate > date) {
            calendar.add(Calendar.MONTH, 1);
        }
        // E.g. day 31 requested in a 30-day month gives day 30. With base day 25 and day 10
        // requested, the month advances first and day 10 is then set.
        calendar.set(Calendar.DATE, Math.min(date, calendar.getActualMaximum(Calendar.DATE)));
        return calendar;
    }

    private Calendar nextWeekDate(int week, String time) {
        // Counts from today, or from tomorrow once the time of day has passed today.
        Calendar calendar = nextDailyDate(time);
        int c_week = calendar.get(Calendar.DAY_OF_WEEK);
        // Converts Calendar's Sunday=1…Saturday=7 to Monday=1…Sunday=7. Sunday 1 gives (6%7)+1=7,
        // and Monday 2 gives (7%7)+1=1.
        int target_week = ((c_week + 5) % 7 + 1);
        int dateOfMonth = calendar.get(Calendar.DATE);
        int target_date = 1;
        // That day counts as the target when the weekday matches; otherwise it uses the next one,
        // e.g. target 1 on a Wednesday (3) gives that day+5.
        if (week >= target_week) {
            target_date = dateOfMonth + (week - target_week);
        } else {
            target_date = dateOfMonth + 7 - (target_week - week);
        }
        // Calendar is lenient by default, so a day past the month's end rolls over, e.g. day 28+6
        // in a 30-day month becomes day 4 of the next month.
        calendar.set(Calendar.DATE, target_date);
        return calendar;
    }

    private Calendar nextDailyDate(String time) {
        Calendar calendar = Calendar.getInstance();
        // Builds today's date followed by the requested time, in the same string shape used for
        // notification dates.
        String now_date = String.format("%s %s", formatTime(System.currentTimeMillis()), time);
        int dateOfMonth = calendar.get(Calendar.DATE);
        int target_date = 1;
        long now_time = 0;
        try {
            // If this call throws, now_time stays 0, so the current time is always greater and the
            // target becomes tomorrow.
            now_time = com.umeng.message.local.c.a(now_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once the current time has passed today's value for the given time, the target is
        // tomorrow; otherwise it is today.
        if (System.currentTimeMillis() > now_time) {
            target_date = dateOfMonth + 1;
        } else {
            target_date = dateOfMonth;
        }
        // Only the date changes, and the time of day stays at now. Day 31 + 1 rolls over to the
        // 1st of the next month through the lenient Calendar.
        calendar.set(Calendar.DATE, target_date);
        return calendar;
    }

    private String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return formatDate(calendar);
    }

    private String formatDate(Calendar calendar) {
        // Formats with the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }

    /**
     * Looks up the notification by id. When it is missing or its h() value is 0, the alarm is
     * cancelled; otherwise an alarm is set for the time computed from its p() value. Any exception
     * ends the call silently.
     */
    public void syncAlarm(String id) {
        try {
            com.umeng.message.local.b localNotification = this.pushAgent.findLocalNotification(id);
            if (localNotification == null || 0 == localNotification.h()) {
                cancelAlarm(id);
            } else {
                long time = com.umeng.message.local.c.a(localNotification.p());
                Logger.debug("date==" + localNotification.p() + ",time==" + time);
                setAlarm(id, time);
            }
        } catch (Exception exc) {
        }
    }

    private void setAlarm(String id, long triggerAtMillis) {
        // An empty id is logged and ignored, both here and in cancelAlarm.
        if (TextUtils.isEmpty(id)) {
            Logger.debug("id is empty");
            return;
        }
        Logger.debug("set alarm, id==" + id);
        PendingIntent pendingIntent = buildPendingIntent(id);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device. Setting an alarm again with a
        // matching PendingIntent replaces the earlier one.
        alarm.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }


    private void cancelAlarm(String id) {
        if (TextUtils.isEmpty(id)) {
            Logger.debug("id is empty");
            return;
        }
        Logger.debug("cancel alarm, id==" + id);
        PendingIntent pendingIntent = buildPendingIntent(id);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }

    private PendingIntent buildPendingIntent(String id) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        // The tag is found by reverse lookup of the id, so this must run while the tag mapping
        // still exists.
        args.put("tag", tagStore.findKeyByValue(id));
        ActionReceiver.BroadcastMessage msg = new ActionReceiver.BroadcastMessage();
        msg.action = "com.dorderex.sdk.android.code.action.local.message";
        msg.extras = args;

        // The same id always gives the same request code, which lets cancelAlarm match the
        // PendingIntent built for setAlarm. FLAG_UPDATE_CURRENT refreshes the extras of a matching
        // one.
        int requestCode = id.hashCode();
        Intent intent = ActionReceiver.buildIntent(msg);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void clearAll() {
        // Alarms are cancelled first, while the notifications can still be listed; after
        // clearLocalNotifications their ids are no longer available.
        if (pushAgent.findAllLocalNotifications() != null) {
            for (com.umeng.message.local.b notification : pushAgent.findAllLocalNotifications()) {
                cancelAlarm(notification.a());
            }
        }
        pushAgent.clearLocalNotifications();
        tagStore.clearAll();
    }

    public void removeNotification(String tag) {
        // Both lookups run before tagStore.remove, because afterwards the tag no longer resolves
        // to an id and buildPendingIntent could not find the tag.
        boolean result = pushAgent.deleteLocalNotification(getNotificationId(tag));
        cancelAlarm(getNotificationId(tag));
        tagStore.remove(tag);
        Logger.debug("delete push tag==" + tag + "," + result);
    }

}

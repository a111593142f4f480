/*
 * Routes in-app broadcasts between SDK parts and the callbacks a game registers. Senders fill a
 * BroadcastMessage and call sendMessage or sendAction, which turn it into an intent stamped with
 * the game number and limited to the app's own package. onReceive then filters on that game number
 * and branches on the action string. Listener slots are read at delivery time, so setters must run
 * before the broadcasts they should catch. getActions lists every action string the receiver
 * understands.
 */
package com.dorderex.sdk.android.code;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.SdkContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Dispatches SDK broadcasts by action to whichever listener is set; a null listener means that
 * action is silently dropped, except for user info refresh, push message handling and game over
 * bookkeeping, which run regardless.
 */
class ActionReceiver extends BroadcastReceiver {
    /**
     * Every action string here has the same prefix ending in "action.", which sendMessage strips
     * when logging. Each one has a branch in onReceive and an entry in getActions.
     */
    static final String ACTION_CLICK_CHALLENGE = "com.dorderex.sdk.android.code.action.click.challenge";
    static final String ACTION_HOME_CLOSE = "com.dorderex.sdk.android.code.action.home.close";
    static final String ACTION_FIND_USER = "com.dorderex.sdk.android.code.action.find.user";
    static final String ACTION_INVITE_CHALLENGE = "com.dorderex.sdk.android.code.action.invite.challenge";
    static final String ACTION_ACCEPT_CHALLENGE = "com.dorderex.sdk.android.code.action.accept.challenge";
    static final String ACTION_LOGIN_STATE_CHANGE = "com.dorderex.sdk.android.code.action.login.state.change";
    static final String ACTION_UPDATE_CREDIT = "com.dorderex.sdk.android.code.action.update.credit";
    static final String ACTION_RECEIVE_PUSH = "com.dorderex.sdk.android.code.action.receive.push";
    static final String ACTION_LOCAL_MESSAGE = "com.dorderex.sdk.android.code.action.local.message";
    static final String ACTION_UPDATE_USER_INFO = "com.dorderex.sdk.android.code.action.update.user.info";
    static final String ACTION_ACCEPT_MONSTER_MISSION = "com.dorderex.sdk.android.code.action.accept.monster.mission";
    static final String ACTION_GAME_OVER = "com.dorderex.sdk.android.code.action.game.over";
    /**
     * Supplies the game id used to filter incoming intents and the mission manager used on game
     * over. It is also handed to ServerApi and PushManager.
     */
    private SdkContext sdk;

    /**
     * Each slot holds at most one listener. A setter call replaces the previous one, and setting
     * null turns that action's callback off.
     */
    private DordeRexSDK.CAInvitedChallengeListener inviteChallengeListener;
    private DordeRexSDK.CAShakeSuccessListener shakeSuccessListener;
    private DordeRexSDK.CASDKCloseListener sdkCloseListener;
    private DordeRexSDK.CAInvitedChallengeWithUIListener inviteChallengeWithUiListener;
    private DordeRexSDK.CAAcceptChallengeWithUIListener acceptChallengeWithUiListener;
    private DordeRexSDK.CALoginStateChangedListener loginStateListener;
    private DordeRexSDK.CACoinChangeListener coinChangeListener;
    private DordeRexSDK.CAReceivePushListener receivePushListener;
    private DordeRexSDK.CAAcceptMissionListener acceptMissionListener;
    private GameOverListener gameOverListener;

    public ActionReceiver(SdkContext sdkContext) {
        this.sdk = sdkContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("message gameId ==" + intent.getIntExtra("game", 0));
        // A missing "game" extra reads as 0, so it only passes when getGameId() is also 0; every
        // intent from buildIntent carries the sender's game number, and a mismatch is ignored.
        if (intent.getIntExtra("game", 0) != sdk.getSettings().getGameId()) {
            //如果不是这个游戏的消息不理
            return;
        }
        // getAction() is dereferenced in each branch test, so an intent reaching this point needs
        // a non-null action. The branches are exclusive, so at most one of them runs per intent.
        if (intent.getAction().equals(ACTION_UPDATE_USER_INFO)) {
            boolean isShow = intent.getBooleanExtra("show", false);
            ServerApi.refreshSimpleUserInfo(sdk, isShow, null);
        } else if (intent.getAction().equals(ACTION_CLICK_CHALLENGE)) {
            // A missing "uid" extra reaches the listener as 0.
            int inviteId = intent.getIntExtra("uid", 0);
            if (inviteChallengeListener != null) {
                inviteChallengeListener.onInvited(inviteId);
            }

        } else if (intent.getAction().equals(ACTION_HOME_CLOSE)) {
            if (sdkCloseListener != null) {
                sdkCloseListener.onClose();
            }

        } else if (intent.getAction().equals(ACTION_FIND_USER)) {
            if (shakeSuccessListener != null) {
                // A missing "res" extra reaches the listener as null.
                String userId = intent.getStringExtra("res");
                shakeSuccessListener.onFind(userId);
            }
        } else if (intent.getAction().equals(ACTION_INVITE_CHALLENGE)) {
            if (inviteChallengeWithUiListener != null) {
                String challengeObj = intent.getStringExtra("json");
                inviteChallengeWithUiListener.onInvited(challengeObj);
            }
        } else if (intent.getAction().equals(ACTION_ACCEPT_CHALLENGE)) {
            if (acceptChallengeWithUiListener != null) {
                String challengeObj = intent.getStringExtra("json");
                acceptChallengeWithUiListener.onAccepted(challengeObj);
            }
        } else if (intent.getAction().equals(ACTION_LOGIN_STATE_CHANGE)) {
            if (loginStateListener != null) {
                // Defaults to 1, not 0, when the sender omitted "state".
                int currentState = intent.getIntExtra("state", 1);
                loginStateListener.onChanged(currentState);
            }
        } else if (intent.getAction().equals(ACTION_UPDATE_CREDIT)) {
            if (coinChangeListener != null) {
                // A missing "credit" extra is reported as 0, which looks the same as a real zero.
                int coin = intent.getIntExtra("credit", 0);
                coinChangeListener.onChanged(coin);
            }
        } else if (intent.getAction().equals(ACTION_RECEIVE_PUSH)) {
            String messageId = intent.getStringExtra("id");
            // updateLastMessageId decides whether this push id is handled; when it returns false the
            // listener is not called and the cached message is left in place.
            if (!PushManager.getInstance(sdk).updateLastMessageId(messageId)) {
                //说明该消息已经被发送了.
                Logger.debug("push message was sent.");
            } else {
                //清除最后一次推送缓存
                PushManager.getInstance(sdk).saveMessage("");
                Logger.debug("clean push message...");
                if (receivePushListener != null) {
                    String type = intent.getStringExtra("type");
                    String param = intent.getStringExtra("param");
                    // The param is inserted unquoted, so "42" becomes {"challengeId":42}. A null
                    // or empty param is passed on unchanged, without wrapping.
                    if (!TextUtils.isEmpty(param)) {
                        //挑战消息，包装成json
                        param = String.format("{\"challengeId\":%s}", param);
                    }
                    receivePushListener.onReceive(type, param);
                }
            }
        } else if (intent.getAction().equals(ACTION_LOCAL_MESSAGE)) {
            String messageId = intent.getStringExtra("id");
            String tag = intent.getStringExtra("tag");
            // The alarm is synced before the id check, so it runs even when updateLastMessageId
            // later rejects this id.
            PushManager.getInstance(sdk).syncAlarm(messageId);
            Logger.debug("local message, tag==" + tag);
            if (PushManager.getInstance(sdk).updateLastMessageId(messageId)) {
                if (receivePushListener != null) {
                    if (!TextUtils.isEmpty(tag)) {
                        // A tag "daily" becomes {"tag":"daily"}. The tag text is not escaped, and
                        // a null or empty tag is passed on unchanged.
                        tag = String.format("{\"tag\":\"%s\"}", tag);
                    }
                    // Local messages always report the type "tag", unlike pushes, whose type comes
                    // from the intent's "type" extra.
                    receivePushListener.onReceive("tag", tag);
                }
            }

        } else if (intent.getAction().equals(ACTION_ACCEPT_MONSTER_MISSION)) {
            Logger.debug("receive accept monster mission.....");
            if (acceptMissionListener != null) {
                acceptMissionListener.onAccepted();
            }
        } else if (intent.getAction().equals(ACTION_GAME_OVER)) {
            //游戏结束, 判断是否进行任务提醒
            sdk.getMissionManager().countFinishedTask();
            // countFinishedTask runs first and unconditionally, so this check reads the mission
            // manager after it has been updated. With no listener set, && short-circuits and
            // allTasksFinished is not called.
            if (this.gameOverListener != null && sdk.getMissionManager().allTasksFinished()) {
                this.gameOverListener.onGameOver();
            }
        }
    }

    /**
     * Builds a fresh list on each call, holding the twelve action constants in declaration order,
     * one per branch in onReceive.
     */
    public List<String> getActions() {
        List<String> actions = new ArrayList<String>();
        actions.add(ACTION_CLICK_CHALLENGE);
        actions.add(ACTION_HOME_CLOSE);
        actions.add(ACTION_FIND_USER);
        actions.add(ACTION_INVITE_CHALLENGE);
        actions.add(ACTION_ACCEPT_CHALLENGE);
        actions.add(ACTION_LOGIN_STATE_CHANGE);
        actions.add(ACTION_UPDATE_CREDIT);
        actions.add(ACTION_RECEIVE_PUSH);
        actions.add(ACTION_LOCAL_MESSAGE);
        actions.add(ACTION_UPDATE_USER_INFO);
        actions.add(ACTION_ACCEPT_MONSTER_MISSION);
        actions.add(ACTION_GAME_OVER);
        return actions;
    }

    public void setInviteChallengeListener(DordeRexSDK.CAInvitedChallengeListener inviteChallengeListener) {
        this.inviteChallengeListener = inviteChallengeListener;
    }

    public void setShakeSuccessListener(DordeRexSDK.CAShakeSuccessListener shakeSuccessListener) {
        this.shakeSuccessListener = shakeSuccessListener;
    }

    public void setSdkCloseListener(DordeRexSDK.CASDKCloseListener sdkCloseListener) {
        this.sdkCloseListener = sdkCloseListener;
    }

    public void setInviteChallengeWithUiListener(DordeRexSDK.CAInvitedChallengeWithUIListener inviteChallengeWithUiListener) {
        this.inviteChallengeWithUiListener = inviteChallengeWithUiListener;
    }

    public void setAcceptChallengeWithUiListener(DordeRexSDK.CAAcceptChallengeWithUIListener acceptChallengeWithUiListener) {
        this.acceptChallengeWithUiListener = acceptChallengeWithUiListener;
    }

    public void setLoginStateListener(DordeRexSDK.CALoginStateChangedListener loginStateListener) {
        this.loginStateListener = loginStateListener;
    }

    public void setCoinChangeListener(DordeRexSDK.CACoinChangeListener coinChangeListener) {
        this.coinChangeListener = coinChangeListener;
    }

    public void setReceivePushListener(DordeRexSDK.CAReceivePushListener receivePushListener) {
        this.receivePushListener = receivePushListener;
    }

    public void setAcceptMissionListener(DordeRexSDK.CAAcceptMissionListener acceptMissionListener) {
        this.acceptMissionListener = acceptMissionListener;
    }

    public void setGameOverListener(GameOverListener gameOverListener) {
        this.gameOverListener = gameOverListener;
    }

    /**
     * The message carries no extras, so the resulting intent holds only the action and the game
     * number.
     */
    public static void sendAction(Context context, String action) {
        BroadcastMessage message = new ActionReceiver.BroadcastMessage();
        message.action = action;
        sendMessage(context, message);
    }

    public static void sendMessage(Context context, BroadcastMessage msg) {
        // A null message is only logged and nothing is sent. A non-null message needs a non-null
        // action, because the log line below calls substring on it.
        if (msg == null) {
            Logger.error("message is null");
        } else {
            // Logs only the part after "action.". For ACTION_HOME_CLOSE, indexOf finds "action" at
            // 30; adding 6 and then 1 gives 37, leaving "home.close". If an action lacks "action",
            // indexOf returns -1 and the substring starts at index 6.
            Logger.debug("send broadcast action = " + msg.action.substring(msg.action.indexOf("action") + "action".length() + 1));
            Intent intent = buildIntent(msg);
            // setPackage keeps the broadcast within this app's own package, so receivers in other
            // apps do not get it.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static Intent buildIntent(BroadcastMessage msg) {
        Intent intent = new Intent();
        intent.setAction(msg.action);
        // Every intent gets this extra, even one built from a message without extras.
        intent.putExtra("game", SdkSettings.getInstance().getGameNumber());

        if (msg.extras != null && msg.extras.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = msg.extras.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object val = entry.getValue();
                // Only String and Integer values are copied, and values of any other type,
                // including null, are dropped without a log. Integers go through parseInt of their
                // own text, which yields the same int.
                if (val instanceof String) {
                    intent.putExtra(key, (String) val);
                } else if (val instanceof Integer) {
                    intent.putExtra(key, Integer.parseInt(String.valueOf(val)));
                }
            }
        }
        return intent;
    }

    /**
     * Implemented by the caller to hear when a game-over broadcast arrives and the mission manager
     * reports all tasks finished.
     */
    public interface GameOverListener {
        void onGameOver();
    }

    /**
     * Plain holder filled by same-package code. sendMessage requires action, while extras may be
     * null or empty, in which case only the game extra is added.
     */
    public static class BroadcastMessage {
        String action;
        Map<String, Object> extras;
    }
}

/*
 * Handles Umeng push notifications for the SDK. While push is on, a notification received in the
 * background gets the library's default handling; in the foreground it is shown as an in-app toast
 * and recorded as a click. Afterwards, even when push is off, the message's extra map is read:
 * user-info types broadcast a refresh action, and reward types set the has_rank_reward flag in the
 * user session.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;
import android.widget.Toast;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ToastUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class PushMessageHandler extends UmengMessageHandler {
    /**
     * Key looked up in the extra map; its value picks the actions at the end of
     * dealWithNotificationMessage.
     */
    static final String TYPE_KEY = "key1";
    static final String SECONDARY_TYPE_KEY = "key2";

    //推送类型
    static final String TYPE_GENERAL = "1";
    static final String TYPE_RANK_REWARD = "1000";
    static final String TYPE_CHALLENGE_REWARD = "1001";
    static final String TYPE_USER_INFO = "1100";
    static final String TYPE_USER_INFO_REFRESH = "1101";

    private SdkContext sdkContext;
    /**
     * Static and public, so one switch covers every handler instance; it only controls display,
     * not the extra-map processing.
     */
    public static boolean pushEnabled = true;

    public PushMessageHandler(SdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Logger.info("----- handler push message -----");
        if (pushEnabled) {
            if (!CommonUtils.isAppInForeground(context)) {
                super.dealWithNotificationMessage(context, msg);
            } else {
                showNotification(context, msg);
            }
        } else {
            Logger.info("推送已关闭");
        }

        // A missing or empty extra map ends handling after display.
        if (msg.extra == null || msg.extra.size() == 0) {
            return;
        }

        if (msg.extra.get(TYPE_KEY) != null) {
            String value = msg.extra.get(TYPE_KEY);
            // 刷新用户信息
            if (value.equals(TYPE_USER_INFO_REFRESH) ||
                    value.equals(TYPE_USER_INFO)) {
                ActionReceiver.sendAction(context, "com.dorderex.sdk.android.code.action.update.user.info");
            }

            if (value.equals(TYPE_RANK_REWARD) || value.equals(TYPE_CHALLENGE_REWARD)) {
                sdkContext.getUserSession().setValue("has_rank_reward", true);
            }
        }

    }

    private void showNotification(Context context, UMessage msg) {
        ToastUtils.showPushMessage(context, msg.text, Toast.LENGTH_LONG);
        // The foreground path records a click as soon as the toast is shown.
        UTrack.getInstance(context).trackMsgClick(msg);

    }
}

// Stand-in for Umeng push (not served by any registry): receives push messages (PushAgent.deliver hands them on).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage message) {
        Log.i("UmengMessageHandler", "notification: " + message.text);
    }
}

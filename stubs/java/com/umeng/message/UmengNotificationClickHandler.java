// Stand-in for Umeng push (not served by any registry): a tapped notification opens the app.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, com.umeng.message.a.a_2 message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

// Stand-in for Umeng share and sign-in (not served by any registry): no platform's sign-in is reached, so each request answers with an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.c.c;

public class UMShareAPI {
    static final int ACTION_AUTH = 0;
    static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, c platform, UMAuthListener listener) {
        listener.onError(platform, ACTION_AUTH, new IllegalStateException("no sign-in service for " + platform));
    }

    public void getPlatformInfo(Activity activity, c platform, UMAuthListener listener) {
        listener.onError(platform, ACTION_GET_INFO, new IllegalStateException("no sign-in service for " + platform));
    }

    /**
     * No platform's screen is ever started, so no result comes back for this stand-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

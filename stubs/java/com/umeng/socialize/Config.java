// Stand-in for Umeng share and sign-in (not served by any registry): its global settings.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static String REDIRECT_URL;
    public static Dialog dialog;
}

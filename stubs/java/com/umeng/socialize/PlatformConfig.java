// Stand-in for Umeng share and sign-in (not served by any registry): the platforms' app keys; no platform is reached from here, so they are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setSinaWeibo(String key, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }

    public static void setTwitter(String key, String secret) {
    }
}

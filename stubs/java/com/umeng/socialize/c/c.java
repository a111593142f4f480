// Stand-in for Umeng share's platform type (obfuscated SHARE_MEDIA): the constants the SDK uses.
package com.umeng.socialize.c;

public enum c {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, TWITTER, FACEBOOK
}

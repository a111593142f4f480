// Stand-in for Umeng share and sign-in (not served by any registry): the share platforms, under the name the callers use.
package com.umeng.socialize.c;

public enum c {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, TWITTER, FACEBOOK
}

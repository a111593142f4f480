// Stand-in for Umeng share and sign-in (not served by any registry): what one platform shares.
package com.umeng.socialize;

import com.umeng.socialize.media.k;

public class ShareContent {
    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public k mMedia;
}

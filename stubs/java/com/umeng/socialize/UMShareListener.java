// Stand-in for Umeng share and sign-in (not served by any registry): answers a share.
package com.umeng.socialize;

import com.umeng.socialize.c.c;

public interface UMShareListener {
    void onResult(c platform);

    void onError(c platform, Throwable t);

    void onCancel(c platform);
}

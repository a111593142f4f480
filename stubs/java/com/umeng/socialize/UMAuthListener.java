// Stand-in for Umeng share and sign-in (not served by any registry): answers a sign-in or a profile request.
package com.umeng.socialize;

import com.umeng.socialize.c.c;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(c platform, int action, Map<String, String> data);

    void onError(c platform, int action, Throwable t);

    void onCancel(c platform, int action);
}

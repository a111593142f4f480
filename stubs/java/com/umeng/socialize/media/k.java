// Stand-in for Umeng share and sign-in (not served by any registry): an image to share, under the name the callers use.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class k {
    public final String url;
    public final Bitmap bitmap;

    public k(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public k(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }
}

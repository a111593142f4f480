// Stand-in for Umeng push (not served by any registry): a push message as the click handler gets it, under the name the callers use.
package com.umeng.message.a;

import java.util.Map;

public class a_2 {
    /** The message id. */
    public String h;
    /** The extras. */
    public Map<String, String> B;
}

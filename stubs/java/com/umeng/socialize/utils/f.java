// Stand-in for Umeng share and sign-in (not served by any registry): its log switch, under the name the callers use.
package com.umeng.socialize.utils;

public class f {
    public static boolean b;
}

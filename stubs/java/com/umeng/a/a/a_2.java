// Stand-in for Umeng share and sign-in (not served by any registry): its debug-log switch, under the name the callers use.
package com.umeng.a.a;

public class a_2 {
    public static boolean a;
}

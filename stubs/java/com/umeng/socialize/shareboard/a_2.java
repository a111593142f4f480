// Stand-in for Umeng share and sign-in (not served by any registry): a platform's entry on the share board, under the name the callers use.
package com.umeng.socialize.shareboard;

public class a_2 {
}

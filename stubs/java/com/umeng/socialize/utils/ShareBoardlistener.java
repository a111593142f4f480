// Stand-in for Umeng share and sign-in (not served by any registry): told which platform was chosen on the share board.
package com.umeng.socialize.utils;

import com.umeng.socialize.c.c;

public interface ShareBoardlistener {
    void a(com.umeng.socialize.shareboard.a_2 boardEntry, c platform);
}

package com.dorderex.sdk.android.code.base;

import agentd.nano.Agentd;

import java.util.List;

/**
 * Local cache of mail briefs; the unread and total counts are set separately from the list.
 */
public interface MailBox {

    void setMails(List<Agentd.ACMailBrief> mails);

    /**
     * time is a long, used as a filter or cursor for the returned briefs.
     */
    List<Agentd.ACMailBrief> getMails(long time);

    void setTotalCount(int count);

    void markAllRead();

    void setUnreadCount(int count);

    int getUnreadCount();

    void clearMails();

    void setReferredGames(List<Agentd.ACGameRefer> games);
}

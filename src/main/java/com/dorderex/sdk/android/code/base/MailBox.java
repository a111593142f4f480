package com.dorderex.sdk.android.code.base;

import agentd.nano.Agentd;

import java.util.List;

/**
 * Local cache of mail briefs and referred games; a mail is marked read or removed by its id.
 */
public interface MailBox {

    void setMails(List<Agentd.ACMailBrief> mails);

    /**
     * time is a long, used as a filter or cursor for the returned briefs.
     */
    List<Agentd.ACMailBrief> getMails(long time);

    void removeMail(int mailId);

    void clearReferredGames();

    void markRead(int mailId);

    int getDatabaseVersion();

    void clearMails();

    void setReferredGames(List<Agentd.ACGameRefer> games);
}

/*
 * Implements the mailbox contract by passing each call straight to the static methods of
 * MailGameDao, using the app context and current user of the session that a subclass returns from
 * getSession(). Mail calls read and write the SQLite message table. setReferredGames only updates
 * the session's ranked flag and stores no rows.
 */
package com.dorderex.sdk.android.code.store;

import agentd.nano.Agentd;

import com.dorderex.sdk.android.code.base.MailBox;
import com.dorderex.sdk.android.code.base.SdkContext;

import java.util.List;

public abstract class DataAccess implements MailBox {
    /**
     * Called again on every operation, so it must always return a session with an app context,
     * settings and a current user.
     */
    protected abstract SdkContext getSession();

    @Override
    public List<Agentd.ACMailBrief> getMails(long timestamp) {
        return MailGameDao.queryMails(getSession(), timestamp);
    }

    @Override
    public void setMails(List<Agentd.ACMailBrief> mails) {
        MailGameDao.insertMails( getSession(), mails);
    }

    @Override
    public void markRead(int mailId) {
        MailGameDao.markMailRead(getSession().getAppContext(), mailId);
    }

    @Override
    public void clearMails() {
        MailGameDao.deleteAllMails(getSession().getAppContext());
    }

    @Override
    public void removeMail(int mailId) {
        MailGameDao.deleteMail(getSession().getAppContext(), mailId);
    }

    @Override
    public void setReferredGames(List<Agentd.ACGameRefer> games) {
        MailGameDao.applyGameRank( getSession(), games);
    }

    @Override
    public void clearReferredGames() {
        MailGameDao.deleteGames( getSession().getAppContext(), getSession().getCurrentUser().uid);
    }

    @Override
    public int getDatabaseVersion () {
    	return MailGameDao.getDbVersion(getSession().getAppContext());
    }
}

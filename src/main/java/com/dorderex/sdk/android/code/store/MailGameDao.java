/*
 * Reads and writes the game and message tables for the signed-in user and keeps a few session
 * values in step with that data. Each method builds its own DbHelper, opens the database, runs its
 * query, insert, update or delete and closes it, so no handle or cursor is shared between calls.
 * Mail expiry is stored as a deadline on insert and enforced on read, where queryMails deletes
 * rows whose deadline has passed. Booleans are stored as integers and read back as true only when
 * equal to 1.
 */
package com.dorderex.sdk.android.code.store;

import agentd.nano.Agentd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.store.DbColumns.GameColumns;
import com.dorderex.sdk.android.code.store.DbColumns.MessageColumns;

import java.util.ArrayList;
import java.util.List;

class MailGameDao {

    public static List<Agentd.ACGameRefer> queryGames(SdkContext sdk)
    {
        DbHelper instance = new DbHelper(sdk.getAppContext());
        SQLiteDatabase db = instance.getReadableDatabase();
        String tablename = GameColumns.TABLE;
        List<Agentd.ACGameRefer> list = new ArrayList<Agentd.ACGameRefer>();
        String[] columns = {GameColumns.GAME_ID, GameColumns.ICON, GameColumns.PLAYED, GameColumns.RANKED, GameColumns.NAME};
        // The bare played term holds only for nonzero values, so games stored with played false or
        // null are left out of the result.
        String where = "uid=?" + " and " + GameColumns.PLAYED;
        String[] whereArgs = {String.valueOf(sdk.getCurrentUser().uid)};
        Cursor cursor = db.query(tablename, columns, where, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            Agentd.ACGameRefer game = new Agentd.ACGameRefer();
            game.gameId = cursor.getInt(cursor.getColumnIndexOrThrow(GameColumns.GAME_ID));
            game.name = cursor.getString(cursor.getColumnIndexOrThrow(GameColumns.NAME));
            game.icon = cursor.getString(cursor.getColumnIndexOrThrow(GameColumns.ICON));
            game.played = cursor.getInt(cursor.getColumnIndexOrThrow(GameColumns.PLAYED)) == 1;
            game.ranked = cursor.getInt(cursor.getColumnIndexOrThrow(GameColumns.RANKED)) == 1;
            list.add(game);
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * Inserts one row per game for the given uid; only _ID is unique, so calling it again with the
     * same games adds them again.
     */
    public static void insertGames(SdkContext sdk, List<Agentd.ACGameRefer> list, int uid)
    {
        DbHelper instance = new DbHelper(sdk.getAppContext());
        SQLiteDatabase db = instance.getWritableDatabase();
        String tablename = GameColumns.TABLE;
        for (Agentd.ACGameRefer game : list) {
            ContentValues head = new ContentValues();
            head.put(GameColumns.GAME_ID, game.gameId);
            head.put(GameColumns.NAME, game.name);
            head.put(GameColumns.ICON, game.icon);
            head.put(GameColumns.PLAYED, game.played);
            head.put(GameColumns.UID, uid);
            head.put(GameColumns.RANKED, game.ranked);
            // Every matching game sets the session's ranked flag, so if the list holds the
            // configured game twice the last one wins.
            if (game.gameId == sdk.getSettings().getGameId())
            {
                Logger.log("gameId=="+game.gameId+"，ranked=="+game.ranked);
                sdk.getUserSession().setRanked(game.ranked);
            }
            db.insert(tablename, "", head);
        }
        db.close();
    }


    /**
     * Only updates the session's ranked flag from the first game whose id equals the configured
     * game id; nothing is written to the database, and a list without that id leaves the flag
     * unchanged.
     */
    public static void applyGameRank(SdkContext sdk, List<Agentd.ACGameRefer> gamelist)
    {
        for (Agentd.ACGameRefer game : gamelist) {
            if (game.gameId == sdk.getSettings().getGameId())
            {
                Logger.log("gameId=="+game.gameId+"，ranked=="+game.ranked);
                sdk.getUserSession().setRanked(game.ranked);
                break;
                }
        }
    }


    /**
     * Removes every game row of the given uid; other users' rows stay.
     */
    public static void deleteGames(Context context, int uid)
    {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName = GameColumns.TABLE;
        String where = GameColumns.UID + "=?";
        String[] whereValue = {String.valueOf(uid)};
        database.delete(tableName, where, whereValue);
        database.close();
    }


    /**
     * Each row is checked against timestamp before a mail is built, so the returned list holds
     * only the current user's mails still valid at that moment.
     */
    public static List<Agentd.ACMailBrief> queryMails(SdkContext sdk, long timestamp)
    {
        DbHelper instance = new DbHelper(sdk.getAppContext());
        SQLiteDatabase db = instance.getReadableDatabase();
        String tablename = MessageColumns.TABLE;
        List<Agentd.ACMailBrief> list = new ArrayList<Agentd.ACMailBrief>();
        String[] columns = {MessageColumns.MAIL_ID, MessageColumns.MAIL_TYPE, MessageColumns.TITLE,
                MessageColumns.CONTENT, MessageColumns.TIME, MessageColumns.ICON, MessageColumns.ATTACHMENT, MessageColumns.READED
                , MessageColumns.TIMESTAMP};
        String where = MessageColumns.UID + "=?";
        String[] whereValue = {String.valueOf(sdk.getCurrentUser().uid)};
        Cursor cursor = db.query(tablename, columns, where, whereValue, null, null, null);
        while (cursor.moveToNext()) {
            long db_timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(MessageColumns.TIMESTAMP));
            // A stored timestamp of 0 means the mail had no deadline when inserted, so it is never
            // expired here.
            int mailId = cursor.getInt(cursor.getColumnIndexOrThrow(MessageColumns.MAIL_ID));
            // expired mails are removed instead of returned
            if (db_timestamp != 0 && timestamp > 0 && db_timestamp <=timestamp)
            {
                // With a stored deadline of 1000, a call with 1200 reaches here and deletes the
                // row, 900 keeps it, and a timestamp of 0 or below expires nothing.
                deleteMail(sdk.getAppContext(), mailId);
                continue;
            }
            Agentd.ACMailBrief mail = new Agentd.ACMailBrief();
            mail.mailId = mailId;
            mail.mailType = cursor.getInt(cursor.getColumnIndexOrThrow(MessageColumns.MAIL_TYPE));
            mail.title = cursor.getString(cursor.getColumnIndexOrThrow(MessageColumns.TITLE));
            mail.content = cursor.getString(cursor.getColumnIndexOrThrow(MessageColumns.CONTENT));
            mail.time = cursor.getLong(cursor.getColumnIndexOrThrow(MessageColumns.TIME));
            mail.icon = cursor.getString(cursor.getColumnIndexOrThrow(MessageColumns.ICON));
            mail.attachment = cursor.getInt(cursor.getColumnIndexOrThrow(MessageColumns.ATTACHMENT)) == 1;
            mail.readed = cursor.getInt(cursor.getColumnIndexOrThrow(MessageColumns.READED)) == 1;
            list.add(mail);
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * Does nothing for a null or empty list; otherwise stores each mail under the current user and
     * tracks the highest mail id, starting from the session's saved value.
     */
    public static void insertMails(SdkContext sdk, List<Agentd.ACMailBrief> list)
    {
        if (list != null && list.size() > 0)
        {
            DbHelper instance = new DbHelper(sdk.getAppContext());
            SQLiteDatabase db = instance.getWritableDatabase();
            String tablename = MessageColumns.TABLE;
            // Example: the session holds 40 and the list has ids 38 and 45, so 45 is saved; a list
            // with only 38 leaves 40.
            int maxMailId = sdk.getUserSession().getMaxMailId();
            for (Agentd.ACMailBrief mail : list) {
                ContentValues head = new ContentValues();
                if (mail.mailId > maxMailId)
                    maxMailId = mail.mailId;
                head.put(MessageColumns.MAIL_ID, mail.mailId);
                head.put(MessageColumns.MAIL_TYPE, mail.mailType);
                head.put(MessageColumns.TITLE, mail.title);
                head.put(MessageColumns.CONTENT, mail.content);
                head.put(MessageColumns.TIME, mail.time);
                head.put(MessageColumns.ICON, mail.icon);
                head.put(MessageColumns.ATTACHMENT, mail.attachment);
                head.put(MessageColumns.READED, mail.readed);
                head.put(MessageColumns.UID, sdk.getCurrentUser().uid);
                // Only mails with a positive remainTime keep their deadline; the rest get 0, which
                // queryMails treats as never expiring.
                long timestamp = 0;
                if (mail.remainTime > 0)
                {
                    timestamp = mail.deadline;
                    Logger.log("remainTime=="+mail.remainTime+" timestamp=="+timestamp);
                }
                head.put(MessageColumns.TIMESTAMP, timestamp);
                // mailId is the primary key, so a mail already stored is not inserted again and
                // its existing row, read flag included, stays as it was.
                try {
                    db.insert(tablename, "", head);
                } catch (SQLiteConstraintException e) {
                    continue;
                }
            }
            // The max id comes from the list, not from the rows written, so it counts mails that
            // were skipped as already stored.
            sdk.getUserSession().setMaxMailId(maxMailId);
            db.close();
        }
    }


    /**
     * Matches on mailId alone, without a uid condition; an unknown id updates nothing.
     */
    public static void markMailRead(Context context, int mailId)
    {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MessageColumns.READED, true);
        String tableName = MessageColumns.TABLE;
        String where = MessageColumns.MAIL_ID + "=?";
        String[] whereValue = {String.valueOf(mailId)};
        sqLiteDatabase.update(tableName, values, where, whereValue);
        sqLiteDatabase.close();
    }


    /**
     * Empties the message table for every user, not just the current one.
     */
    public static void deleteAllMails(Context context)
    {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String tableName = MessageColumns.TABLE;
        sqLiteDatabase.delete(tableName, null, null);
        sqLiteDatabase.close();
    }



    /**
     * Deletes the row with this mailId whatever its uid; queryMails also calls it for expired
     * mails.
     */
    public static void deleteMail(Context context, int mailId)
    {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String tableName = MessageColumns.TABLE;
        String where = MessageColumns.MAIL_ID + "=?";
        String[] whereValue = {String.valueOf(mailId)};
        sqLiteDatabase.delete(tableName, where, whereValue);
        sqLiteDatabase.close();
    }

    /**
     * Opens the file read-only without DbHelper, so no create or upgrade runs; returns 0 when the
     * file is missing or cannot be opened.
     */
    public static int getDbVersion(Context context) {
        int version = 0;

        try {
            String path = context.getDatabasePath(DbHelper.DATABASE_NAME).getPath();
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY, null);
            version = sqLiteDatabase.getVersion();
            sqLiteDatabase.close();
        } catch (Exception e) {
        }
        return version;
    }
}

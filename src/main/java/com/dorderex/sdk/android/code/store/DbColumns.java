/*
 * Holds the table and column names shared by DbHelper's create statements and MailGameDao's
 * queries, so a column name changes in one place.
 */
package com.dorderex.sdk.android.code.store;

import android.provider.BaseColumns;

class DbColumns {

    /**
     * BaseColumns adds _ID, which the game table uses as its autoincrement key.
     */
    public class GameColumns implements BaseColumns {
        public static final String TABLE = "game";
        public static final String GAME_ID = "gameId";
        public static final String NAME = "name";
        public static final String ICON = "icon";
        public static final String PLAYED = "played";
        public static final String UID = "uid";
        public static final String RANKED = "ranked";
    }

    /**
     * The message table declares no _ID column; mailId is its primary key instead.
     */
    public class MessageColumns implements BaseColumns {
        public static final String TABLE = "message";
        public static final String MAIL_ID = "mailId";
        public static final String MAIL_TYPE = "mailType";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String TIME = "time";
        public static final String ICON = "icon";
        public static final String ATTACHMENT = "attachment";
        public static final String READED = "readed";
        public static final String UID = "uid";
        public static final String TIMESTAMP = "timestamp";
    }
}

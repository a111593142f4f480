/*
 * Creates and versions the SQLite file behind every MailGameDao call, holding a game table and a
 * message table. A fresh install builds both tables in their current shape, timestamp column
 * included, in onCreate. An existing file at a lower version goes through onUpgrade the first time
 * it is opened.
 */
package com.dorderex.sdk.android.code.store;

import com.dorderex.android.common.Logger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "DordeRex.db";// 数据库名称
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade acts
	 * only when the new version is 3.
	 */
	private static final int DATABASE_VERSION = 3;

	private static final String CREATE_GAME_TABLE = "create table " + DbColumns.GameColumns.TABLE
			+ "(" + DbColumns.GameColumns._ID + " integer primary key autoincrement," + DbColumns.GameColumns.GAME_ID + " integer null,"
			+ DbColumns.GameColumns.NAME + " varchar null," + DbColumns.GameColumns.ICON + " varchar not null,"
			+ DbColumns.GameColumns.PLAYED + " boolean,"
			+ DbColumns.GameColumns.RANKED + " boolean,"
			+ DbColumns.GameColumns.UID + " integer not null" + ")";
	private static final String CREATE_MESSAGE_TABLE = "create table " + DbColumns.MessageColumns.TABLE
			+ "(" + DbColumns.MessageColumns.MAIL_ID + " integer primary key," + DbColumns.MessageColumns.MAIL_TYPE + " integer not null,"
			+ DbColumns.MessageColumns.TITLE + " varchar null," + DbColumns.MessageColumns.CONTENT + " varchar null,"
			+ DbColumns.MessageColumns.TIME + " integer null,"
			+ DbColumns.MessageColumns.ICON + " varchar null,"
			+ DbColumns.MessageColumns.ATTACHMENT + " boolean,"
			+DbColumns.MessageColumns.UID + " integer not null," 
			+DbColumns.MessageColumns.TIMESTAMP + " integer,"
			+DbColumns.MessageColumns.READED + " boolean" + ")";
			
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables are created in one transaction, so either both are committed or neither is.
		db.beginTransaction();
		try {
			db.execSQL(CREATE_GAME_TABLE);
			db.execSQL(CREATE_MESSAGE_TABLE);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("Upgrade Database, oldVersion = " + oldVersion + ", newVersion = " + newVersion);
		// For example, a file at version 2 opened now gets onUpgrade(2, 3): it gains the timestamp
		// column and all stored mails are deleted, while game rows stay.
		if (newVersion == 3) {
			db.execSQL("alter table message add timestamp integer");
			Logger.log("delete mailList");
			db.delete("message", null, null);
		}
	}
}

/*
 * Opens and owns the app's single SQLite database file, creating the "user" table on first open.
 * One shared instance comes from getInstance, and each insert, update, delete, query or execute
 * call opens the connection lazily on first use and reuses it afterwards. close() shuts that
 * connection and drops the shared instance, so the next getInstance call builds a fresh helper.
 * The data methods are synchronized, so calls on one instance run one at a time.
 */
package com.sv.travel.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sv.travel.MyApplication;

public class SQLiteDBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "GoodLineTravelApp.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared instance handed out by getInstance; cleared by close().
	 */
	private static SQLiteDBHelper mInstance = null;
	/**
	 * Lazily opened connection shared by the data methods below; null until first use and again
	 * after close().
	 */
	SQLiteDatabase db;

	public SQLiteDBHelper() {
		super(MyApplication.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized SQLiteDBHelper getInstance() {
		if (null == mInstance) {
			mInstance = new SQLiteDBHelper();
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created at version 1.
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public synchronized void close() {
		if (null != db) {
			db.close();
			db = null;
		}
		if (null != mInstance) {
			// Clearing the singleton means later getInstance calls get a new helper instead of
			// this closed one.
			mInstance = null;
		}
	}
	
	public synchronized int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		if (null == db) {
			db = getWritableDatabase();
		}
		int count = db.update(table, values, whereClause, whereArgs);
		return count;
	}

	public synchronized long insert(String table, String nullColumnHack,
			ContentValues values) {
		if (null == db) {
			db = getWritableDatabase();
		}
		long id = db.insert(table, nullColumnHack, values);
		return id;
	}

	public synchronized int delete(String table, String whereClause,
			String[] whereArgs) {
		if (null == db) {
			db = getWritableDatabase();
		}
		int count = db.delete(table, whereClause, whereArgs);
		return count;
	}

	/**
	 * Returns an open cursor; the caller must close it.
	 */
	public synchronized Cursor queryTheCursor(String strSQL) {
		if (null == db) {
			db = getWritableDatabase();
		}
		Cursor c = db.rawQuery(strSQL, null);
		return c;
	}

	public synchronized Cursor queryTheCursor(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		if (null == db) {
			db = getWritableDatabase();
		}
		Cursor c = db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
		return c;
	}

	public synchronized boolean excuteSQL(String strSQL) {
		if (null == db) {
			db = getReadableDatabase();
		}
		// status becomes true only if execSQL returns; if it throws, endTransaction rolls back and
		// the exception propagates, so false is never returned.
		boolean status = false;
		try {
			db.beginTransaction();
			db.execSQL(strSQL);
			db.setTransactionSuccessful();
			status = true;
		} finally {
			db.endTransaction();
		}
		return status;
	}

	public boolean deleteDatabase() {
		boolean status = MyApplication.getContext().deleteDatabase(DATABASE_NAME);
		// The file is removed first, then the cached connection and singleton are dropped so the
		// next use reopens and recreates the table.
		close();
		return status;
	}

	public void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS user(id INTEGER,userName TEXT,userAccount TEXT,phone_number TEXT,email TEXT,userCode TEXT,userRoleId INTEGER,lastupdatetime LONG,createtime LONG,deleteflag INTEGER)");
	}
}

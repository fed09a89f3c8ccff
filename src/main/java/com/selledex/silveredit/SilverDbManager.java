/*
 * Keeps the recent-files list in one SQLite table, reached through an anonymous SQLiteOpenHelper.
 * open() must run before any other call and close() after the last; every insert, update and query
 * goes through the one writable handle it stores.
 */
package com.selledex.silveredit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recent files: one row per file path with its name and the time it was last closed.
 */
public class SilverDbManager {
	/**
	 * Named _id because the cursor adapter of the recents screen needs a column of that name.
	 */
	static final String KEY_ROWID = "_id";
	static final String KEY_NAME = "name";
	static final String KEY_FILE = "file";
	static final String KEY_TIME = "time";
	private static final String TABLE = "recents";

	private final Context mContext;
	private SQLiteDatabase mDb;

	public SilverDbManager(Context context) {
		mContext = context;
	}

	public SilverDbManager open() {
		// getWritableDatabase creates the file and runs onCreate only on first use; later opens at
		// version 1 find the table already there.
		mDb = new SQLiteOpenHelper(mContext, "silveredit.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ROWID
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_NAME + " TEXT NOT NULL, "
						+ KEY_FILE + " TEXT NOT NULL, " + KEY_TIME + " INTEGER NOT NULL)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return this;
	}

	public void close() {
		mDb.close();
	}

	private ContentValues values(String name, String file, long time) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_FILE, file);
		values.put(KEY_TIME, time);
		return values;
	}

	public long createRecent(String name, String file, long time) {
		// Returns the new row id, or -1 when the insert fails.
		return mDb.insert(TABLE, null, values(name, file, time));
	}

	public boolean updateRecent(long rowId, String name, String file, long time) {
		// True only when a row with that id existed and was rewritten.
		return mDb.update(TABLE, values(name, file, time), KEY_ROWID + " = ?",
				new String[] { String.valueOf(rowId) }) > 0;
	}

	// The rows of one file path.
	public Cursor fetchExisting(String file) {
		// The caller owns the returned cursor and must close it.
		return mDb.query(TABLE, null, KEY_FILE + " = ?", new String[] { file }, null, null, null);
	}

	// Every row, newest first.
	public Cursor fetchAllRecents() {
		return mDb.query(TABLE, null, null, null, null, null, KEY_TIME + " DESC");
	}
}

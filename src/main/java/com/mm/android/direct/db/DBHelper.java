package com.mm.android.direct.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's SQLite database of saved devices.
 */
public class DBHelper {
	private static final String DB_NAME = "devices.db";
	private static final String CREATE_DEVICES = "CREATE TABLE IF NOT EXISTS devices ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, ip TEXT NOT NULL, "
			+ "port INTEGER NOT NULL, username TEXT NOT NULL, password TEXT NOT NULL)";
	private SQLiteDatabase mDatabase;

	/**
	 * Opens the database, creating its table on first use. Returns false when it can't be opened.
	 */
	public boolean open(Context context) {
		try {
			mDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			mDatabase.execSQL(CREATE_DEVICES);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Saves a device and returns its id, or -1 when it could not be saved.
	 */
	public int addDevice(String name, String ip, int port, String userName, String passWord) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("ip", ip);
		values.put("port", port);
		values.put("username", userName);
		values.put("password", passWord);
		return (int) mDatabase.insert("devices", null, values);
	}

	/**
	 * The saved device with this id, or null when there is none.
	 */
	public Device getDeviceById(int id) {
		Cursor cursor = mDatabase.rawQuery("SELECT name, ip, port, username, password FROM devices WHERE id = ?",
				new String[] {String.valueOf(id)});
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new Device(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3),
					cursor.getString(4));
		} finally {
			cursor.close();
		}
	}

	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}
}

/*
 * Keeps one shared SQLite helper for the database "game_download" and, on first open, creates a
 * download table and a search-history table whose names and columns come from DBUtil's nested
 * classes. Right after each table is built, every one of its columns gets its own index. All
 * create and index statements go through exec, which logs an SQLException instead of throwing it,
 * so a failed statement does not stop onCreate. onUpgrade only logs the two versions, so raising
 * DB_VERSION leaves existing tables as they are.
 */
package com.jalravex.utils.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalravex.utils.GMLog;

import java.util.Locale;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Shared instance kept in a static field; getInstance creates it on the first call and every
	 * later call reuses it.
	 */
	private static DBHelper mDBHelper;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for databases created with a lower value.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "game_download";
	private static String TAG = DBHelper.class.toString();

	/**
	 * The context is used only on the first call; later calls ignore it and return the existing
	 * helper.
	 */
	public static DBHelper getInstance(Context context) {
		if (mDBHelper == null) {
			mDBHelper = new DBHelper(context);
		}
		return mDBHelper;
	}

	/**
	 * Opens, or reuses, the writable database, and onCreate runs first if the file does not exist
	 * yet.
	 */
	public SQLiteDatabase getDataBase() {
		return mDBHelper.getWritableDatabase();
	}

	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		GMLog.d(TAG, "new DBHelper...");
	}

	/**
	 * SQLiteOpenHelper calls this once, when the database file is first created, so both tables
	 * are built together.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		GMLog.d(TAG, "DBHelper onCreate...");
		createGameDownloadTable(db);
		createSearchHistoryTable(db);
	}

	/**
	 * The switch has only an empty default, so no version change alters the schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		GMLog.d(TAG, "onUpgrade.....oldVersion_:" + oldVersion + "   newVersion___:" + newVersion);
		switch (oldVersion) {
		default:
		}
	}

	/**
	 * Ten columns: totalSize and gameStatues are integers, and downloadStatues is text because
	 * statuses are stored as labels such as "ing" or "pause".
	 */
	private void createGameDownloadTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(DBUtil.Games.TABEL_NAME).append("(").append(DBUtil.Games.URL).append(" text,").append(DBUtil.Games.GAME_ID)
				.append(" text,").append(DBUtil.Games.GAME_NAME).append(" text,").append(DBUtil.Games.GAME_ICON).append(" text,").append(DBUtil.Games.GAME_PACKAGE_NAME).append(" text,")
				.append(DBUtil.Games.TOTAL_SIZE).append(" integer,")
				.append(DBUtil.Games.FILE_PATH).append(" text,").append(DBUtil.Games.FILE_NAME).append(" text,")
				.append(DBUtil.Games.DOWNLOAD_STATUES).append(" text,").append(DBUtil.Games.GAME_STATUES).append(" integer)");
		String createSql = sb.toString();
		DBHelper.exec(createSql, db);
		// create index
		String[] indexs = new String[] {DBUtil.Games.URL, DBUtil.Games.GAME_ID, DBUtil.Games.GAME_NAME, DBUtil.Games.GAME_PACKAGE_NAME, DBUtil.Games.GAME_ICON,
				DBUtil.Games.TOTAL_SIZE, DBUtil.Games.FILE_PATH, DBUtil.Games.FILE_NAME,  DBUtil.Games.DOWNLOAD_STATUES,
				DBUtil.Games.GAME_STATUES };
		// Produces one index per column, for example games_url on games (url).
		createIndex(db, indexs, DBUtil.Games.TABEL_NAME);
	}
	
	/**
	 * searchId is an autoincrement primary key, so rows inserted without an id get a new one.
	 */
	private void createSearchHistoryTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(DBUtil.SearchHistory.TABEL_NAME).append("(").append(DBUtil.SearchHistory.SEARCH_ID)
				.append(" integer PRIMARY KEY autoincrement,").append(DBUtil.SearchHistory.CONTENT).append(" text,")
				.append(DBUtil.SearchHistory.TIME).append(" integer)");
		String createSql = sb.toString();
		DBHelper.exec(createSql, db);
		// create index
		String[] indexs = new String[] {DBUtil.SearchHistory.SEARCH_ID, DBUtil.SearchHistory.CONTENT, DBUtil.SearchHistory.TIME};
		createIndex(db, indexs, DBUtil.SearchHistory.TABEL_NAME);
	}

	/**
	 * One CREATE INDEX per column; a failure on one column is logged by exec and the loop goes on
	 * to the next.
	 */
	private static void createIndex(SQLiteDatabase db, String[] indexs, String tableName) {
		for (int i = 0; i < indexs.length; i++) {
			String indexSql = createIndex(tableName, indexs[i]);
			exec(indexSql, db);
		}
	}

	/**
	 * Example: ("searchHistory", "searchId") gives "create index searchhistory_searchId on
	 * searchHistory (searchId);". Locale.US keeps the lowercasing the same on every device locale.
	 */
	private static String createIndex(String tableName, String column) {
		return "create index " + tableName.toLowerCase(Locale.US) + "_" + column + " on " + tableName + " (" + column + ");";
	}

	/**
	 * Errors are logged, not rethrown, so callers cannot tell whether the statement ran.
	 */
	public static void exec(String str, SQLiteDatabase db) {
		try {
			db.execSQL(str);
		} catch (SQLException e) {
			GMLog.e(TAG, "exec sql error   sql= " + str, e);
		}
	}
}

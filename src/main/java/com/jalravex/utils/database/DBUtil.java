/*
 * Reads and writes the two tables built by DBHelper: Games turns rows of the download table into
 * DownloadInfo objects and back, and SearchHistory keeps a short list of search strings carried by
 * BnSearch. Every method fetches the shared DBHelper through getInstance, works on its writable
 * database and closes its own cursors. Download status is stored as a text label written by
 * getStrFromDownloadStatues and read back by getDwonloadStatuesFromStr, while the downloaded size
 * is not stored at all but taken from the file path each time a row is loaded. Query methods
 * return null, not an empty collection, when no row matches.
 */
package com.jalravex.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalravex.utils.GMLog;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadStatus;
import com.jalravex.utils.download.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtil {

	public static class Games {
		public static final String TABEL_NAME = "games";
		public static final String URL = "url";
		public static final String GAME_ID = "gameid";
		public static final String GAME_NAME = "gameName";
		public static final String GAME_ICON = "gameIcon";
		public static final String GAME_PACKAGE_NAME = "packageName";
		public static final String TOTAL_SIZE = "totalSize";
		public static final String FILE_PATH = "filePath";
		public static final String FILE_NAME = "fileName";
		public static final String DOWNLOAD_STATUES = "downloadStatues";
		public static final String GAME_STATUES = "gameStatues";
		public static final String VERSION_CODE = "versionCode";
		public static final String VERSION_NAME = "versionName";

		private static final String TAG = Games.class.toString();
		
		/**
		 * Returns a map keyed by game id, or null when the table is empty. If keyList is given,
		 * each id is appended to it in cursor order without clearing it first. With duplicate ids,
		 * the later row replaces the earlier one in the map, but keyList gets the id twice.
		 */
		public static Map<String, DownloadInfo> getGamesMap(Context context, List<String> keyList) {
			Map<String, DownloadInfo> gameList = null;
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase dataBase = instance.getDataBase();
			String selelctSql = "select * from " + Games.TABEL_NAME ;
			Cursor cursor = dataBase.rawQuery(selelctSql, null);
			if (cursor.getCount() > 0) {
				gameList = new HashMap<String, DownloadInfo>();
				// Puts the cursor before the first row, so the moveToNext loop visits every row
				// starting with the first.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					DownloadInfo readInfo = readInfo(cursor);
					gameList.put(readInfo.getGameId(), readInfo);
					if (keyList != null) {
						keyList.add(readInfo.getGameId());
					}
				}
			} else {
				GMLog.d(TAG, "game list is is empty...");
			}
			cursor.close();
			return gameList;
		}
		
		/**
		 * Every row stored as "ing" is rewritten as paused through updateGame. All matching rows
		 * are read and the cursor is closed before any update runs.
		 */
		public static void updateDownloadingToPause(Context context) {
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase dataBase = instance.getDataBase();
			// The label comes from getStrFromDownloadStatues, so this matches rows saved as
			// DOWNLOAD_ING, DOWNLOAD_START or DOWNLOAD_FIRSTTIME, because all three are stored as
			// "ing".
			String selelctSql = "select * from " + Games.TABEL_NAME + " where downloadStatues ='" + getStrFromDownloadStatues(DownloadStatus.DOWNLOAD_ING) + "'";
			Cursor cursor = dataBase.rawQuery(selelctSql, null);
			List<DownloadInfo> gameList = null;
			if (cursor.getCount() > 0) {
				gameList = new ArrayList<DownloadInfo>();
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					DownloadInfo readInfo = readInfo(cursor);
					readInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_PUSE);
					gameList.add(readInfo);
				}
			}
			cursor.close();
			if(gameList != null && gameList.size() > 0){
				for(DownloadInfo tmp : gameList){
					updateGame(context, tmp);
				}
			}
		}
		
		/**
		 * just get the game list information...
		 * 
		 * @param context
		 * @return
		 */
		public static List<DownloadInfo> getGmaeList(Context context) {
			// Returns every row as a DownloadInfo in the order the query yields them, or null when
			// there are none.
			List<DownloadInfo> gameList = null;
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase dataBase = instance.getDataBase();
			String selelctSql = "select * from " + Games.TABEL_NAME ;
			Cursor cursor = dataBase.rawQuery(selelctSql, null);
			if (cursor.getCount() > 0) {
				gameList = new ArrayList<DownloadInfo>();
				GMLog.d(TAG, "game list size:" + cursor.getCount());
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					DownloadInfo readInfo = readInfo(cursor);
					gameList.add(readInfo);
				}
			} else {
				GMLog.d(TAG, "game list is is empty...");
			}
			cursor.close();
			return gameList;
		}
		
		/**
		 * Logs id, URL, name and icon URL for each entry, followed by a separator line.
		 */
		private static void printeList(List<DownloadInfo> list) {
			for(DownloadInfo tmp : list) {
				GMLog.d(TAG, "gameId:" + tmp.getGameId());
				GMLog.d(TAG, "url:" + tmp.getUrl());
				GMLog.d(TAG, "name:" + tmp.getGameName());
				GMLog.d(TAG, "icon url:" + tmp.getGameIconUrl());
				GMLog.d(TAG, "------------------------------------");
			}
		}

		/**
		 * Plain insert with no uniqueness on gameid, so adding the same id twice leaves two rows.
		 * currentSize is not stored because readInfo takes it from the file.
		 */
		public static void addGame(Context context, DownloadInfo downloadInfo) {
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase dataBase = instance.getDataBase();
			ContentValues value = new ContentValues();
			value.put(Games.URL, downloadInfo.getUrl());
			value.put(Games.GAME_ID, downloadInfo.getGameId());
			value.put(Games.GAME_NAME, downloadInfo.getGameName());
			value.put(Games.GAME_ICON, downloadInfo.getGameIconUrl());
			value.put(Games.GAME_PACKAGE_NAME, downloadInfo.getGamePackagename());
			value.put(Games.TOTAL_SIZE, downloadInfo.getTotalSize());
			value.put(Games.FILE_PATH, downloadInfo.getFilePath());
			value.put(Games.FILE_NAME, downloadInfo.getFileName());
			value.put(Games.DOWNLOAD_STATUES, getStrFromDownloadStatues(downloadInfo.getDownloadStatus()));
			value.put(Games.GAME_STATUES, downloadInfo.getGameStatus());
			dataBase.insert(Games.TABEL_NAME, null, value);
		}

		/**
		 * The id is bound as a query argument, and String.valueOf turns a null id into the text
		 * "null". Only the first matching row is read.
		 */
		public static DownloadInfo getGameByGameId(Context context, String gameid) {
			DownloadInfo ret = null;
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase dataBase = instance.getDataBase();
			String selelctSql = "select * from " + Games.TABEL_NAME + " where " + Games.GAME_ID + "=?";
			Cursor cursor = dataBase.rawQuery(selelctSql, new String[] { String.valueOf(gameid) });
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(-1);
				cursor.moveToNext();
				ret = readInfo(cursor);
			} else {
				GMLog.d(TAG, "there is no such gameid at db:" + gameid);
			}
			cursor.close();
			return ret;
		}
		
		/**
		 * Same lookup as getGameByGameId, matched on the packageName column.
		 */
		public static DownloadInfo getGameByPackagename(Context context, String packagename) {
			DownloadInfo ret = null;
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase dataBase = instance.getDataBase();
			String selelctSql = "select * from " + Games.TABEL_NAME + " where " + Games.GAME_PACKAGE_NAME + "=?";
			Cursor cursor = dataBase.rawQuery(selelctSql, new String[] { String.valueOf(packagename) });
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(-1);
				cursor.moveToNext();
				ret = readInfo(cursor);
			} else {
				GMLog.d(TAG, "there is no such gameid at db:" + packagename);
			}
			cursor.close();
			return ret;
		}

		/**
		 * Rewrites every column except gameid for all rows with this game id. If no row matches,
		 * nothing changes and nothing is inserted.
		 */
		public static void updateGame(Context context, DownloadInfo downloadInfo) {
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase dataBase = instance.getDataBase();
			ContentValues value = new ContentValues();
			value.put(Games.URL, downloadInfo.getUrl());
			value.put(Games.GAME_NAME, downloadInfo.getGameName());
			value.put(Games.GAME_ICON, downloadInfo.getGameIconUrl());
			value.put(Games.GAME_PACKAGE_NAME, downloadInfo.getGamePackagename());
			value.put(Games.TOTAL_SIZE, downloadInfo.getTotalSize());
			value.put(Games.FILE_PATH, downloadInfo.getFilePath());
			value.put(Games.FILE_NAME, downloadInfo.getFileName());
			value.put(Games.GAME_STATUES, downloadInfo.getGameStatus());
			value.put(Games.DOWNLOAD_STATUES, getStrFromDownloadStatues(downloadInfo.getDownloadStatus()));
			String whereClause = "gameid=?";
			String[] selectionArgs = new String[] { String.valueOf(downloadInfo.getGameId()) };
			dataBase.update(Games.TABEL_NAME, value, whereClause, selectionArgs);
		}

		/**
		 * Deletes the row first and then the file at the stored path, ignoring the result of the
		 * file delete.
		 */
		public static void removeGame(Context context, DownloadInfo info) {
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase dataBase = instance.getDataBase();
			String removeSql = "delete from " + Games.TABEL_NAME + " where " + Games.GAME_ID + "=?";
			dataBase.execSQL(removeSql, new Object[] { String.valueOf(info.getGameId()) });

			File file = new File(info.getFilePath());
			if (file.exists()) {
				file.delete();
			}
		}

		/**
		 * Removes all rows but leaves the downloaded files on disk.
		 */
		public static void clearGame(Context context) {
			DBHelper instance = DBHelper.getInstance(context);
			instance.getWritableDatabase().execSQL("delete from " + Games.TABEL_NAME);
		}

		/**
		 * 转换成对象
		 * 
		 * @param cursor
		 * @return
		 */
		private static DownloadInfo readInfo(Cursor cursor) {
			// Reads the current cursor row by column name, so the caller must have moved the
			// cursor onto a row first.
			DownloadInfo info = new DownloadInfo();
			info.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
			info.setGameId(cursor.getString(cursor.getColumnIndex(GAME_ID)));
			info.setGameName(cursor.getString(cursor.getColumnIndex(GAME_NAME)));
			info.setGameIconUrl(cursor.getString(cursor.getColumnIndex(GAME_ICON)));
			info.setGamePackagename(cursor.getString(cursor.getColumnIndex(GAME_PACKAGE_NAME)));
			info.setTotalSize(cursor.getLong(cursor.getColumnIndex(TOTAL_SIZE)));
			info.setFilePath(cursor.getString(cursor.getColumnIndex(FILE_PATH)));
			info.setFileName(cursor.getString(cursor.getColumnIndex(FILE_NAME)));
			info.setGameStatus(cursor.getInt(cursor.getColumnIndex(GAME_STATUES)));
			// Current size comes from DownloadUtil.getFileSize for the stored path, not from a
			// column.
			info.setCurrentSize(DownloadUtil.getFileSize(info.getFilePath()));
			info.setDownloadStatus(getDwonloadStatuesFromStr(cursor.getString(cursor.getColumnIndex(DOWNLOAD_STATUES))));
			return info;
		}

		/**
		 * 下载状态转换成 String
		 * 
		 * @param dStatus
		 * @return
		 */
		private static String getStrFromDownloadStatues(DownloadStatus dStatus) {
			// null maps to "", and DOWNLOAD_ING, DOWNLOAD_START and DOWNLOAD_FIRSTTIME all map to
			// "ing". After a round trip DOWNLOAD_START therefore reads back as DOWNLOAD_ING.
			if (dStatus == null) {
				return "";
			}
			String ret = "";
			switch (dStatus) {
			case DOWNLOAD_ING:
			case DOWNLOAD_START:
			case DOWNLOAD_FIRSTTIME:
				ret = "ing";
				break;
			case DOWNLOAD_BEFORE:
				ret = "before";
				break;
			case DOWNLOAD_FAILED:
				ret = "failed";
				break;
			case DOWNLOAD_PUSE:
				ret = "pause";
				break;
			case DOWNLOAD_COMPLETE:
				ret = "complete";
				break;
			}
			return ret;
		}

		/**
		 * 下载状态从String转换成枚举
		 * 
		 * @param str
		 * @return
		 */
		private static DownloadStatus getDwonloadStatuesFromStr(String str) {
			// Anything unmatched, including "", reads back as DOWNLOAD_ING. A NULL column value
			// reaches str.equals and throws NullPointerException.
			if (str.equals("ing")) {
				return DownloadStatus.DOWNLOAD_ING;
			} else if (str.equals("complete")) {
				return DownloadStatus.DOWNLOAD_COMPLETE;
			} else if (str.equals("pause")) {
				return DownloadStatus.DOWNLOAD_PUSE;
			} else if (str.equals("failed")) {
				return DownloadStatus.DOWNLOAD_FAILED;
			} else if (str.equals("before")) {
				return DownloadStatus.DOWNLOAD_BEFORE;
			}
			return DownloadStatus.DOWNLOAD_ING;
		}
	}
	
	/**
	 * One search-history row: its id, its text and a time.
	 */
	public static class BnSearch {
		private String searchTxt;
		private long time;
		private int id;
		
		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}
		
		public String getSearchTxt() {
			return searchTxt;
		}

		public void setSearchTxt(String searchTxt) {
			this.searchTxt = searchTxt;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
		
	}

	/**
	 * the search history table entity class...
	 * 
	 *
	 */
	public static class SearchHistory {
		public static final String TABEL_NAME = "searchHistory";
		public static final String SEARCH_ID = "searchId";
		/**
		 * The column itself is named "context", and that name is what queries use.
		 */
		public static final String CONTENT = "context";
		public static final String TIME = "time";
		
		private static final String TAG = SearchHistory.class.toString();
		
		/**
		 * addSearch drops the oldest row once this many rows are stored.
		 */
		private static final int COUNT_SAVE = 10;
		/**
		 * getSearchList returns at most this many entries.
		 */
		private static final int COUNT_SHOW = 5;
		
		/**
		 * get the search list
		 * 
		 * @param context
		 * @return
		 */
		public static List<BnSearch> getSearchList(Context context) {
			// Rows are ordered newest time first. Rows inserted by addSearch have a NULL time
			// until updateSearch sets one, and SQLite sorts NULL last in descending order.
			List<BnSearch> searchList = null;
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase dataBase = instance.getDataBase();
			String selelctSql = "select * from " + SearchHistory.TABEL_NAME + " order by " + SearchHistory.TIME + " desc";
			Cursor cursor = dataBase.rawQuery(selelctSql, null);
			if (cursor.getCount() > 0) {
				GMLog.d(TAG, "search list size:" + cursor.getCount());
				searchList = new ArrayList<BnSearch>();
				cursor.moveToPosition(-1);
 				int i = 0;
				while (cursor.moveToNext()) {
					BnSearch search = new BnSearch();
					search.setId(cursor.getInt(cursor.getColumnIndex(SearchHistory.SEARCH_ID)));
					search.setSearchTxt(cursor.getString(cursor.getColumnIndex(SearchHistory.CONTENT)));
					// The check comes after the row is read, so the sixth row is read and then
					// discarded, leaving at most five entries.
					if (i >= COUNT_SHOW) {
						break;
					}
					searchList.add(search);
					i++;
				}
			} else {
				GMLog.d(TAG, "search list is is empty...");
			}
			cursor.close();
			return searchList;
		}
		
		/**
		 * With 10 or more rows, the first row by ascending time is deleted before the insert, so
		 * 10 rows stay at 10. Only one row is removed per call.
		 */
		public static void addSearch(Context context, String searchTxt){
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase db = instance.getDataBase();
			//this section is to make sure, there's no too much search history...
			Cursor query = db.rawQuery("select * from " + SearchHistory.TABEL_NAME + " order by " + SearchHistory.TIME +" asc", null);
			if(query.getCount() >= COUNT_SAVE){
				query.moveToPosition(-1);
				query.moveToNext();
				BnSearch bnSearch = new BnSearch();
				bnSearch.setId(query.getInt(query.getColumnIndex(SearchHistory.SEARCH_ID)));
				bnSearch.setTime(System.currentTimeMillis());
				removeSearch(context, bnSearch);
			}
			query.close();
			//add the new item
			ContentValues value = new ContentValues();
			// Only the text is written: searchId comes from autoincrement and time stays NULL.
			value.put(SearchHistory.CONTENT, searchTxt);
			db.insert(SearchHistory.TABEL_NAME, null, value);
		}
		
		/**
		 * Stamps the current time and rewrites the text for the row with this id, so the row sorts
		 * as newest in getSearchList.
		 */
		public static void updateSearch(Context context, BnSearch search){
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase db = instance.getDataBase();
			ContentValues value = new ContentValues();
			value.put(SearchHistory.CONTENT, search.getSearchTxt());
			value.put(SearchHistory.TIME, System.currentTimeMillis());
			String whereClause = "searchId=?";
			String[] selectionArgs = new String[] { String.valueOf(search.getId()) };
			db.update(SearchHistory.TABEL_NAME, value, whereClause, selectionArgs);
		}
		
		/**
		 * The id is an int, so it is concatenated straight into the statement.
		 */
		public static void removeSearch(Context context, BnSearch search){
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase db = instance.getDataBase();
			db.execSQL("delete from " + SearchHistory.TABEL_NAME + " where " + SearchHistory.SEARCH_ID + "=" + search.getId());
		}
		
		/**
		 * Deletes every row. AUTOINCREMENT keeps counting from the highest id ever used, so new
		 * ids do not start over.
		 */
		public static void clearSearch(Context context){
			DBHelper instance = DBHelper.getInstance(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			db.execSQL("delete from " + SearchHistory.TABEL_NAME);
		}
	}
}

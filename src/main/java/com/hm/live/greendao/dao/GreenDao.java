package com.hm.live.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.config2.PrefKey;
import app.util3.PrefsStore;

/**
 * Opens the app's two greenDAO databases: "xlive", shared by every account, and one per logged-in
 * user, named after the user id that the login saved (PrefKey.userName). Each is opened once and
 * its session kept; closeUserDB closes the user's one, so that the next call opens the database
 * of whoever is logged in then.
 */
public class GreenDao {

	private static final String XLIVE_DB = "xlive.db";

	private static DaoSession xliveSession;

	private static DaoMaster.DevOpenHelper userHelper;
	private static DaoSession userSession;

	public static synchronized DaoSession getXliveDaoSession(Context context) {
		if (xliveSession == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), XLIVE_DB, null);
			SQLiteDatabase db = helper.getWritableDatabase();
			xliveSession = new DaoMaster(db).newSession();
		}
		return xliveSession;
	}

	public static synchronized DaoSession getUserDaoSession(Context context) {
		if (userSession == null) {
			String userId = PrefsStore.getPreferences().getString(PrefKey.userName.getKey(), null);
			String name = "xlive_" + (userId == null || userId.isEmpty() ? "guest" : userId) + ".db";
			userHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), name, null);
			userSession = new DaoMaster(userHelper.getWritableDatabase()).newSession();
		}
		return userSession;
	}

	public static synchronized void closeUserDB() {
		if (userSession != null) {
			userSession.clear();
			userSession = null;
		}
		if (userHelper != null) {
			userHelper.close();
			userHelper = null;
		}
	}
}

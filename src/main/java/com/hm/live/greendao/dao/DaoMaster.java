/*
 * Creates and upgrades the app's SQLite schema through greenDAO and registers every DAO class for
 * sessions. On a new database, Android calls onCreate, which builds each table and then starts two
 * background jobs: one seeds an ad cache and the other unpacks default images. On an existing
 * database, DevOpenHelper.onUpgrade applies versioned steps. The table lists in createAllTables,
 * dropAllTables and the constructor run in parallel, so a new table needs an entry in all three.
 */
package com.hm.live.greendao.dao;

import app.media.BitmapUtil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.hm.live.R;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import app.audio.type.InputType;
import app.audio.type.SourceType;

import java.io.File;
import java.util.ArrayList;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.util2.FileUtils2;

import account.MediaResource;

import app.util3.PrefsStore;
import app.util3.ZipUtils;

/**有关数据库的基本类 用于创建各表
 * */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to SQLiteOpenHelper, so raising it makes Android call onUpgrade on the next open,
	 * with the stored version as oldVersion.
	 */
	public static final int SCHEMA_VERSION = 22;

	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		// One try covers all the calls. An exception from any table is only printed, and the
		// tables listed after it are not created in this call.
		try
		{
			ImgInfoDao.createTable(db, ifNotExists);
			FiledownlogDao.createTable(db, ifNotExists);
			LogoInfoDao.createTable(db, ifNotExists);
			ThirdStreamDao.createTable(db, ifNotExists);
			SourceInfoDao.createTable(db, ifNotExists);
			PushStreamDao.createTable(db, ifNotExists);
			FontInfoDao.createTable(db, ifNotExists);
			PicLayerInfoDao.createTable(db, ifNotExists);
			TextKeyDao.createTable(db, ifNotExists);
			TextGroupDao.createTable(db, ifNotExists);
			MessageInfoDao.createTable(db, ifNotExists);
			SoundEffectInfoDao.createTable(db, ifNotExists);
			VideoLogoInfoDao.createTable(db, ifNotExists);
			PngsInfoDao.createTable(db, ifNotExists);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		// Has no exception handling of its own. onUpgrade wraps its call, so a failure is printed
		// and the upgrade goes on.
		ImgInfoDao.dropTable(db, ifExists);
		FiledownlogDao.dropTable(db, ifExists);
		LogoInfoDao.dropTable(db, ifExists);
		ThirdStreamDao.dropTable(db, ifExists);
		SourceInfoDao.dropTable(db, ifExists);
		PushStreamDao.dropTable(db, ifExists);
		FontInfoDao.dropTable(db, ifExists);
		PicLayerInfoDao.dropTable(db, ifExists);
		TextKeyDao.dropTable(db, ifExists);
		TextGroupDao.dropTable(db, ifExists);
		MessageInfoDao.dropTable(db, ifExists);

		SoundEffectInfoDao.dropTable(db, ifExists);
		VideoLogoInfoDao.dropTable(db, ifExists);
		PngsInfoDao.dropTable(db, ifExists);
	}
	
	public static abstract class OpenHelper extends SQLiteOpenHelper {
		/**
		 * Static, so it holds the context of the most recently constructed helper, and onCreate
		 * reads it from here.
		 */
		private static Context mContext;

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
			mContext = context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db, true);
			// Both calls start their own thread and return at once, so onCreate finishes before
			// the ad cache or the images exist.
			initAD(mContext);
			initDefaultImage(mContext);
		}
	}

	/**创建首次安装广告缓存图片
	 * */
	public static void initAD(final Context context) {
		if (AppConfig.adEnabled && !AppConfig.isAdCached()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					File f = new File(context.getCacheDir(), "ad");
					f.mkdirs();
					// The raw resource is copied to cacheDir/ad/ad_1.cache. That path goes into a
					// one-item list, which is saved as JSON under the adInfo preference.
					String path = new File(f, "ad_1.cache").getPath();
					BitmapUtil.copyRawResource(context, R.raw.r4, path);
					ArrayList<MediaResource> list = new ArrayList<MediaResource>();
					MediaResource res = new MediaResource();
					String url = "http://media.example:8080/url/sc-resource/ad/ad-31.jpg";

					res.setUrl(url);
					res.setPath(path);
					res.setLink("https://h5.m.taobao.com/awp/core/detail.htm?ft=t&id=100000000000");
					list.add(res);
					PrefsStore.saveString(PrefKey.adInfo.getKey(), MediaResource.toJsonArray(list));
				}
			}).start();
		}
	}

	/**解压默认图片 bg.zip
	 * */
	public static void initDefaultImage(final Context context) {
		// Does no work when neither landscape nor portrait images are enabled.
		if (!AppConfig.isLandscapeImageEnabled()&&!AppConfig.isPortraitImageEnabled()) {
			return;
		}
		new Thread(new Runnable() {
			@SuppressWarnings("ResultOfMethodCallIgnored")
			@Override
			public void run() {
				try {
					File d = new File(FileUtils2.getAppRootDir(context), "Image");
					File[] files = null;
					if (d.exists() && d.isDirectory()) {
						files = d.listFiles();
					}
					// Media records are deleted file by file before the folder is removed, while
					// the files can still be listed.
					if (files != null && files.length > 0) {
						for (File file : files) {
							FileUtils2.deleteMediaRecord(context, file);
						}
						try {
							FileUtils2.deleteRecursively(context, d.getPath());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// bg.zip is copied out of the assets into the files dir, because unzip takes a
					// File. It is unzipped into the Image folder, each result is passed to
					// scanMediaFile, and the copy is deleted last. An exception at any step skips
					// the rest and is only printed.
					String zip = context.getFilesDir().getPath() + File.separator + "bg.zip";
					app.media.FileUtils2.copyAsset(context, "bg.zip", zip);
					ZipUtils.unzip(new File(zip), d.getPath());

					File[] files2 = d.listFiles();
					if (files2 != null && files2.length > 0) {
						for (File file : files2) {
							FileUtils2.scanMediaFile(context, file);
						}
					}

					app.media.FileUtils2.deleteRecursively(context, zip);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**创建DATABASE
	 * */
	public static class DevOpenHelper extends OpenHelper {
		private Context mContext;

		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
			mContext = context;
		}

		/** db在数据库schema改变时调用
		 *  oldVersion 小于17 删除并重建所有表
		 *  oldVersion 小于19 更新 USB Camera 源名称
		 *  oldVersion 小于21 增加视频水印表 VideoLogoInfoDao
		 * 	oldVersion 小于22 排序清空
		 * @param db 数据库对象
		 * @param oldVersion 旧版本
		 * @param newVersion 新版本
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The steps are cumulative checks, not a switch. From version 18 the 19, 21 and 22
			// steps run, and from 20 only the 21 and 22 steps run. Tables are dropped only below
			// 17.
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			if (oldVersion < 17) {
				try {
					dropAllTables(db, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					createAllTables(db, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (oldVersion < 19) {
				try {
					// Renames every SOURCE_INFO row whose video type is the USB camera input to
					// the current localized string resource.
					db.execSQL("update SOURCE_INFO set " + SourceInfoDao.Properties.Name.columnName + "='" + mContext.getString(SourceType.UsbCamera.getDevType()) + "" + "' where "
							+ SourceInfoDao.Properties.VideoType.columnName + "=" + InputType.USB_Camera.getValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Below 17 the table was already rebuilt by createAllTables, so with ifNotExists true
			// this call is then a no-op.
			if (oldVersion < 21) {
				try {
					VideoLogoInfoDao.createTable(db, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				// Also needs the config flag. When both hold, the two saved sort orders are
				// removed from preferences.
				if (oldVersion < 22 && AppConfig.isSortResetNeeded()) {
					PrefsStore.removeValue(PrefKey.modeSort);
					PrefsStore.removeValue(PrefKey.vertical_modeSort);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		// Each class registered here gets an entry in daoConfigMap, which DaoSession's constructor
		// looks up by class. If a class is missing here, that lookup returns null and the clone
		// call throws.
		registerDaoClass(ImgInfoDao.class);
		registerDaoClass(FiledownlogDao.class);
		registerDaoClass(LogoInfoDao.class);
		registerDaoClass(ThirdStreamDao.class);
		registerDaoClass(SourceInfoDao.class);
		registerDaoClass(PushStreamDao.class);
		registerDaoClass(FontInfoDao.class);
		registerDaoClass(PicLayerInfoDao.class);
		registerDaoClass(TextKeyDao.class);
		registerDaoClass(TextGroupDao.class);
		registerDaoClass(MessageInfoDao.class);


		registerDaoClass(SoundEffectInfoDao.class);
		registerDaoClass(VideoLogoInfoDao.class);
		registerDaoClass(PngsInfoDao.class);
	}

	@Override
	public DaoSession newSession() {
		// Uses session-level identity scope, so an entity loaded twice by key in one session comes
		// back as the same object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}

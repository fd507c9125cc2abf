package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the device database ("device.db", table DEVICE_RECORD) once and keeps its provider.
 */
public class DaoManager {
    private static final String DB_NAME = "device.db";
    private static DaoProvider provider;

    /** The provider, or null when the database can't be opened. */
    public static synchronized DaoProvider getProvider(Context context) {
        if (provider == null && context != null) {
            try {
                SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        DeviceRecordDao.createTable(db, false);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
                provider = new DaoProvider(helper.getWritableDatabase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return provider;
    }
}

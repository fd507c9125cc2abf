package app.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Hands out the DAO of the device database (DaoManager opens it).
 */
public class DaoProvider {
    private final DeviceRecordDao dao;

    DaoProvider(SQLiteDatabase db) {
        DaoConfig config = new DaoConfig(db, DeviceRecordDao.class);
        config.initIdentityScope(IdentityScopeType.None);
        dao = new DeviceRecordDao(config);
    }

    public AbstractDao<?, ?> getDao() {
        return dao;
    }
}

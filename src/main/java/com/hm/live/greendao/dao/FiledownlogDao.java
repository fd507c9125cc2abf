package com.hm.live.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hm.live.greendao.Filedownlog;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FILEDOWNLOG": its schema (created by DaoMaster), and the mapping of its columns to
 * the fields of Filedownlog.
 */
public class FiledownlogDao extends AbstractDao<Filedownlog, Long> {

    public static final String TABLENAME = "FILEDOWNLOG";

    /**
     * Properties of entity Filedownlog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Downpath = new Property(1, String.class, "downpath", false, "DOWNPATH");
        public final static Property Savepath = new Property(2, String.class, "savepath", false, "SAVEPATH");
        public final static Property Threadid = new Property(3, Integer.class, "threadid", false, "THREADID");
        public final static Property Downlength = new Property(4, Integer.class, "downlength", false, "DOWNLENGTH");
    }

    private DaoSession daoSession;

    public FiledownlogDao(DaoConfig config) {
        super(config);
    }

    public FiledownlogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILEDOWNLOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DOWNPATH\" TEXT ," +
                "\"SAVEPATH\" TEXT ," +
                "\"THREADID\" INTEGER ," +
                "\"DOWNLENGTH\" INTEGER );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILEDOWNLOG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Filedownlog entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String downpath = entity.getDownpath();
        if (downpath != null) {
            stmt.bindString(2, downpath);
        }

        String savepath = entity.getSavepath();
        if (savepath != null) {
            stmt.bindString(3, savepath);
        }

        Integer threadid = entity.getThreadid();
        if (threadid != null) {
            stmt.bindLong(4, threadid);
        }

        Integer downlength = entity.getDownlength();
        if (downlength != null) {
            stmt.bindLong(5, downlength);
        }
    }

    @Override
    protected void attachEntity(Filedownlog entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Filedownlog readEntity(Cursor cursor, int offset) {
        Filedownlog entity = new Filedownlog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Filedownlog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownpath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSavepath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThreadid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDownlength(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Filedownlog entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Filedownlog entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}

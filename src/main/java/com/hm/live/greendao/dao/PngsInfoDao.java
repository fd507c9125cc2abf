package com.hm.live.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hm.live.greendao.PngsInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PNGS_INFO": its schema (created by DaoMaster), and the mapping of its columns to
 * the fields of PngsInfo.
 */
public class PngsInfoDao extends AbstractDao<PngsInfo, Long> {

    public static final String TABLENAME = "PNGS_INFO";

    /**
     * Properties of entity PngsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AId = new Property(1, String.class, "aId", false, "A_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property ImgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Size = new Property(6, Long.class, "size", false, "SIZE");
        public final static Property DownloadCnt = new Property(7, Integer.class, "downloadCnt", false, "DOWNLOAD_CNT");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LocalPath = new Property(9, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property IsDownload = new Property(10, Boolean.class, "isDownload", false, "IS_DOWNLOAD");
    }

    private DaoSession daoSession;

    public PngsInfoDao(DaoConfig config) {
        super(config);
    }

    public PngsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PNGS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"A_ID\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"TYPE\" INTEGER ," +
                "\"IMG_URL\" TEXT ," +
                "\"URL\" TEXT ," +
                "\"SIZE\" INTEGER ," +
                "\"DOWNLOAD_CNT\" INTEGER ," +
                "\"CREATE_TIME\" INTEGER ," +
                "\"LOCAL_PATH\" TEXT ," +
                "\"IS_DOWNLOAD\" INTEGER );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PNGS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PngsInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(2, aId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(7, size);
        }

        Integer downloadCnt = entity.getDownloadCnt();
        if (downloadCnt != null) {
            stmt.bindLong(8, downloadCnt);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }

        Boolean isDownload = entity.getIsDownload();
        if (isDownload != null) {
            stmt.bindLong(11, isDownload ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(PngsInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PngsInfo readEntity(Cursor cursor, int offset) {
        PngsInfo entity = new PngsInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PngsInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDownloadCnt(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDownload(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(PngsInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PngsInfo entity) {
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

package com.hm.live.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hm.live.greendao.PicLayerInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PIC_LAYER_INFO": its schema (created by DaoMaster), and the mapping of its columns to
 * the fields of PicLayerInfo.
 */
public class PicLayerInfoDao extends AbstractDao<PicLayerInfo, Long> {

    public static final String TABLENAME = "PIC_LAYER_INFO";

    /**
     * Properties of entity PicLayerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Templateid = new Property(1, String.class, "templateid", false, "TEMPLATEID");
        public final static Property Theme = new Property(2, String.class, "theme", false, "THEME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Subtype = new Property(4, String.class, "subtype", false, "SUBTYPE");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property ImgUrl = new Property(6, String.class, "imgUrl", false, "IMG_URL");
        public final static Property DownloadCnt = new Property(7, Integer.class, "downloadCnt", false, "DOWNLOAD_CNT");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property ImgLocPath = new Property(9, String.class, "imgLocPath", false, "IMG_LOC_PATH");
        public final static Property JsonData = new Property(10, String.class, "jsonData", false, "JSON_DATA");
        public final static Property IsDownload = new Property(11, Boolean.class, "isDownload", false, "IS_DOWNLOAD");
    }

    private DaoSession daoSession;

    public PicLayerInfoDao(DaoConfig config) {
        super(config);
    }

    public PicLayerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_LAYER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TEMPLATEID\" TEXT ," +
                "\"THEME\" TEXT ," +
                "\"TYPE\" TEXT ," +
                "\"SUBTYPE\" TEXT ," +
                "\"URL\" TEXT ," +
                "\"IMG_URL\" TEXT ," +
                "\"DOWNLOAD_CNT\" INTEGER ," +
                "\"CREATE_TIME\" INTEGER ," +
                "\"IMG_LOC_PATH\" TEXT ," +
                "\"JSON_DATA\" TEXT ," +
                "\"IS_DOWNLOAD\" INTEGER );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_LAYER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PicLayerInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String templateid = entity.getTemplateid();
        if (templateid != null) {
            stmt.bindString(2, templateid);
        }

        String theme = entity.getTheme();
        if (theme != null) {
            stmt.bindString(3, theme);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(5, subtype);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(7, imgUrl);
        }

        Integer downloadCnt = entity.getDownloadCnt();
        if (downloadCnt != null) {
            stmt.bindLong(8, downloadCnt);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }

        String imgLocPath = entity.getImgLocPath();
        if (imgLocPath != null) {
            stmt.bindString(10, imgLocPath);
        }

        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(11, jsonData);
        }

        Boolean isDownload = entity.getIsDownload();
        if (isDownload != null) {
            stmt.bindLong(12, isDownload ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(PicLayerInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PicLayerInfo readEntity(Cursor cursor, int offset) {
        PicLayerInfo entity = new PicLayerInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PicLayerInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTheme(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadCnt(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setImgLocPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJsonData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsDownload(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(PicLayerInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PicLayerInfo entity) {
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

package com.hm.live.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hm.live.greendao.SourceInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SOURCE_INFO": its schema (created by DaoMaster), and the mapping of its columns to
 * the fields of SourceInfo.
 */
public class SourceInfoDao extends AbstractDao<SourceInfo, Long> {

    public static final String TABLENAME = "SOURCE_INFO";

    /**
     * Properties of entity SourceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property VideoType = new Property(2, int.class, "videoType", false, "VIDEO_TYPE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
        public final static Property FilePathList = new Property(5, String.class, "filePathList", false, "FILE_PATH_LIST");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property Pwd = new Property(7, String.class, "pwd", false, "PWD");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Proxyip = new Property(9, String.class, "proxyip", false, "PROXYIP");
        public final static Property Port = new Property(10, Integer.class, "port", false, "PORT");
        public final static Property DevType = new Property(11, Integer.class, "devType", false, "DEV_TYPE");
        public final static Property CreateTime = new Property(12, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Config = new Property(13, String.class, "config", false, "CONFIG");
        public final static Property IsStretching = new Property(14, Boolean.class, "isStretching", false, "IS_STRETCHING");
        public final static Property AspectRatioType = new Property(15, Integer.class, "aspectRatioType", false, "ASPECT_RATIO_TYPE");
        public final static Property Width = new Property(16, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(17, Integer.class, "height", false, "HEIGHT");
    }

    private DaoSession daoSession;

    public SourceInfoDao(DaoConfig config) {
        super(config);
    }

    public SourceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SOURCE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TAG\" TEXT ," +
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," +
                "\"URL\" TEXT ," +
                "\"FILE_PATH\" TEXT ," +
                "\"FILE_PATH_LIST\" TEXT ," +
                "\"USER_NAME\" TEXT ," +
                "\"PWD\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"PROXYIP\" TEXT ," +
                "\"PORT\" INTEGER ," +
                "\"DEV_TYPE\" INTEGER ," +
                "\"CREATE_TIME\" INTEGER ," +
                "\"CONFIG\" TEXT ," +
                "\"IS_STRETCHING\" INTEGER ," +
                "\"ASPECT_RATIO_TYPE\" INTEGER ," +
                "\"WIDTH\" INTEGER ," +
                "\"HEIGHT\" INTEGER );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOURCE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SourceInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
        stmt.bindLong(3, entity.getVideoType());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }

        String filePathList = entity.getFilePathList();
        if (filePathList != null) {
            stmt.bindString(6, filePathList);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(8, pwd);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String proxyip = entity.getProxyip();
        if (proxyip != null) {
            stmt.bindString(10, proxyip);
        }

        Integer port = entity.getPort();
        if (port != null) {
            stmt.bindLong(11, port);
        }

        Integer devType = entity.getDevType();
        if (devType != null) {
            stmt.bindLong(12, devType);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }

        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(14, config);
        }

        Boolean isStretching = entity.getIsStretching();
        if (isStretching != null) {
            stmt.bindLong(15, isStretching ? 1L: 0L);
        }

        Integer aspectRatioType = entity.getAspectRatioType();
        if (aspectRatioType != null) {
            stmt.bindLong(16, aspectRatioType);
        }

        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(17, width);
        }

        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(18, height);
        }
    }

    @Override
    protected void attachEntity(SourceInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SourceInfo readEntity(Cursor cursor, int offset) {
        SourceInfo entity = new SourceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0,
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SourceInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoType(cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePathList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPwd(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProxyip(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPort(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDevType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setConfig(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsStretching(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setAspectRatioType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setWidth(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setHeight(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(SourceInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SourceInfo entity) {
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

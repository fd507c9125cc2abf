package com.hm.live.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hm.live.greendao.VideoLogoInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_LOGO_INFO": its schema (created by DaoMaster), and the mapping of its columns to
 * the fields of VideoLogoInfo.
 */
public class VideoLogoInfoDao extends AbstractDao<VideoLogoInfo, Long> {

    public static final String TABLENAME = "VIDEO_LOGO_INFO";

    /**
     * Properties of entity VideoLogoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoTag = new Property(1, String.class, "videoTag", false, "VIDEO_TAG");
        public final static Property SrcTopPer = new Property(2, Float.class, "srcTopPer", false, "SRC_TOP_PER");
        public final static Property SrcLeftPer = new Property(3, Float.class, "srcLeftPer", false, "SRC_LEFT_PER");
        public final static Property SrcWidthPer = new Property(4, Float.class, "srcWidthPer", false, "SRC_WIDTH_PER");
        public final static Property SrcHeightPer = new Property(5, Float.class, "srcHeightPer", false, "SRC_HEIGHT_PER");
        public final static Property DstTopPer = new Property(6, Float.class, "dstTopPer", false, "DST_TOP_PER");
        public final static Property DstLeftPer = new Property(7, Float.class, "dstLeftPer", false, "DST_LEFT_PER");
        public final static Property DstWidthPer = new Property(8, Float.class, "dstWidthPer", false, "DST_WIDTH_PER");
        public final static Property DstHeightPer = new Property(9, Float.class, "dstHeightPer", false, "DST_HEIGHT_PER");
        public final static Property FilePath = new Property(10, String.class, "filePath", false, "FILE_PATH");
        public final static Property AspectRatioType = new Property(11, Integer.class, "aspectRatioType", false, "ASPECT_RATIO_TYPE");
        public final static Property IsEnable = new Property(12, Boolean.class, "isEnable", false, "IS_ENABLE");
        public final static Property IsEnableAudio = new Property(13, Boolean.class, "isEnableAudio", false, "IS_ENABLE_AUDIO");
        public final static Property IsHorizontal = new Property(14, Boolean.class, "isHorizontal", false, "IS_HORIZONTAL");
        public final static Property Content = new Property(15, String.class, "content", false, "CONTENT");
    }

    private DaoSession daoSession;

    public VideoLogoInfoDao(DaoConfig config) {
        super(config);
    }

    public VideoLogoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_LOGO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"VIDEO_TAG\" TEXT ," +
                "\"SRC_TOP_PER\" REAL ," +
                "\"SRC_LEFT_PER\" REAL ," +
                "\"SRC_WIDTH_PER\" REAL ," +
                "\"SRC_HEIGHT_PER\" REAL ," +
                "\"DST_TOP_PER\" REAL ," +
                "\"DST_LEFT_PER\" REAL ," +
                "\"DST_WIDTH_PER\" REAL ," +
                "\"DST_HEIGHT_PER\" REAL ," +
                "\"FILE_PATH\" TEXT ," +
                "\"ASPECT_RATIO_TYPE\" INTEGER ," +
                "\"IS_ENABLE\" INTEGER ," +
                "\"IS_ENABLE_AUDIO\" INTEGER ," +
                "\"IS_HORIZONTAL\" INTEGER ," +
                "\"CONTENT\" TEXT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_LOGO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VideoLogoInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoTag = entity.getVideoTag();
        if (videoTag != null) {
            stmt.bindString(2, videoTag);
        }

        Float srcTopPer = entity.getSrcTopPer();
        if (srcTopPer != null) {
            stmt.bindDouble(3, srcTopPer);
        }

        Float srcLeftPer = entity.getSrcLeftPer();
        if (srcLeftPer != null) {
            stmt.bindDouble(4, srcLeftPer);
        }

        Float srcWidthPer = entity.getSrcWidthPer();
        if (srcWidthPer != null) {
            stmt.bindDouble(5, srcWidthPer);
        }

        Float srcHeightPer = entity.getSrcHeightPer();
        if (srcHeightPer != null) {
            stmt.bindDouble(6, srcHeightPer);
        }

        Float dstTopPer = entity.getDstTopPer();
        if (dstTopPer != null) {
            stmt.bindDouble(7, dstTopPer);
        }

        Float dstLeftPer = entity.getDstLeftPer();
        if (dstLeftPer != null) {
            stmt.bindDouble(8, dstLeftPer);
        }

        Float dstWidthPer = entity.getDstWidthPer();
        if (dstWidthPer != null) {
            stmt.bindDouble(9, dstWidthPer);
        }

        Float dstHeightPer = entity.getDstHeightPer();
        if (dstHeightPer != null) {
            stmt.bindDouble(10, dstHeightPer);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(11, filePath);
        }

        Integer aspectRatioType = entity.getAspectRatioType();
        if (aspectRatioType != null) {
            stmt.bindLong(12, aspectRatioType);
        }

        Boolean isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindLong(13, isEnable ? 1L: 0L);
        }

        Boolean isEnableAudio = entity.getIsEnableAudio();
        if (isEnableAudio != null) {
            stmt.bindLong(14, isEnableAudio ? 1L: 0L);
        }

        Boolean isHorizontal = entity.getIsHorizontal();
        if (isHorizontal != null) {
            stmt.bindLong(15, isHorizontal ? 1L: 0L);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(16, content);
        }
    }

    @Override
    protected void attachEntity(VideoLogoInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoLogoInfo readEntity(Cursor cursor, int offset) {
        VideoLogoInfo entity = new VideoLogoInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0,
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0,
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0,
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoLogoInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSrcTopPer(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setSrcLeftPer(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setSrcWidthPer(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setSrcHeightPer(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setDstTopPer(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setDstLeftPer(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setDstWidthPer(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setDstHeightPer(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setFilePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAspectRatioType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsEnable(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsEnableAudio(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsHorizontal(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setContent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(VideoLogoInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoLogoInfo entity) {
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

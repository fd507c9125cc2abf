/*
 * Holds one stored video watermark row: the source and destination rectangles as percentages, plus
 * file, aspect-ratio, enable and orientation values, and an attached DAO so the entity can save
 * itself. getVideoLogoRecord copies the fields into a new ClipItem, and parseVideoLogoRecrod
 * copies a ClipItem back into this object, so the two form a round trip the rest of the program
 * can edit between. __setDaoSession must run before delete, update or refresh. Until then, or
 * after deserialization clears the transient DAO fields, those calls throw DaoException.
 */
package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.VideoLogoInfoDao;

import app.audio.type.AspectRatioMode;
import app.stream.ClipItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;

//视频水印
public class VideoLogoInfo implements Serializable {

	private Long id;
	/**
	 * Becomes the ClipItem id in getVideoLogoRecord and is read back from it, so it links this row
	 * to the clip it describes.
	 */
	private String videoTag;
	private Float srcTopPer;/** 原图top%*/
	private Float srcLeftPer;/** 原图left%*/
	private Float srcWidthPer;/** 原图width%*/
	private Float srcHeightPer;/** 原图height%*/
	private Float dstTopPer;/** 目标图top%*/
	private Float dstLeftPer;/** 目标图left%*/
	private Float dstWidthPer;/** 目标图width%*/
	private Float dstHeightPer;/** 目标图height%*/
	private String filePath;
	/**
	 * Stored as a plain Integer for the database. getVideoLogoRecord turns it into an
	 * AspectRatioMode with fromValue, and parseVideoLogoRecrod stores the mode's getIndex back
	 * here.
	 */
	private Integer aspectRatioType;
	private Boolean isEnable;/** 是否启用*/
	private Boolean isEnableAudio;
	private Boolean isHorizontal;
	private String content;

	public VideoLogoInfo() {
	}

	/**
	 * Sets only the key. Every other column stays null until a setter or parseVideoLogoRecrod
	 * fills it.
	 */
	public VideoLogoInfo(Long id) {
		this.id = id;
	}

	/**
	 * Takes the columns in the order the fields are declared, with id first and content last.
	 */
	public VideoLogoInfo(Long id, String videoTag, Float srcTopPer, Float srcLeftPer, Float srcWidthPer, Float srcHeightPer, Float dstTopPer, Float dstLeftPer, Float dstWidthPer, Float dstHeightPer, String filePath, Integer aspectRatioType, Boolean isEnable, Boolean isEnableAudio, Boolean isHorizontal,
			String content) {
		this.id = id;
		this.videoTag = videoTag;
		this.srcTopPer = srcTopPer;
		this.srcLeftPer = srcLeftPer;
		this.srcWidthPer = srcWidthPer;
		this.srcHeightPer = srcHeightPer;
		this.dstTopPer = dstTopPer;
		this.dstLeftPer = dstLeftPer;
		this.dstWidthPer = dstWidthPer;
		this.dstHeightPer = dstHeightPer;
		this.filePath = filePath;
		this.aspectRatioType = aspectRatioType;
		this.isEnable = isEnable;
		this.isEnableAudio = isEnableAudio;
		this.isHorizontal = isHorizontal;
		this.content = content;
	}

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getVideoLogoInfoDao() : null;
    }

	public Integer getAspectRatioType() {
		return aspectRatioType;
	}

	public String getContent() {
		return content;
	}

	public Float getDstHeightPer() {
		return dstHeightPer;
	}

	public Float getDstLeftPer() {
		return dstLeftPer;
	}

	public Float getDstTopPer() {
		return dstTopPer;
	}

	public Float getDstWidthPer() {
		return dstWidthPer;
	}

	public String getFilePath() {
		return filePath;
	}

	public Long getId() {
		return id;
	}

	public Boolean getIsEnable() {
		return isEnable;
	}

	public Boolean getIsEnableAudio() {
		return isEnableAudio;
	}

	public Boolean getIsHorizontal() {
		return isHorizontal;
	}

	public Float getSrcHeightPer() {
		return srcHeightPer;
	}

	public Float getSrcLeftPer() {
		return srcLeftPer;
	}

	public Float getSrcTopPer() {
		return srcTopPer;
	}

	public Float getSrcWidthPer() {
		return srcWidthPer;
	}

	/**
	 * Builds a fresh ClipItem on each call, so changes to the returned item reach this row only
	 * through parseVideoLogoRecrod. The pairing is not by name: filePath goes to name, isEnable to
	 * enabled, isEnableAudio to locked, isHorizontal to selected and content to path.
	 * parseVideoLogoRecrod reads the same pairs back, so both methods must change together.
	 */
	public ClipItem getVideoLogoRecord() {
		ClipItem record=new ClipItem();

		record.setId(videoTag);
		record.setMode(AspectRatioMode.fromValue(aspectRatioType));
		record.setSrcTopPer(srcTopPer);
		record.setSrcLeftPer(srcLeftPer);
		record.setSrcWidthPer(srcWidthPer);
		record.setSrcHeightPer(srcHeightPer);

		record.setDstTopPer(dstTopPer);
		record.setDstLeftPer(dstLeftPer);
		record.setDstWidthPer(dstWidthPer);
		record.setDstHeightPer(dstHeightPer);

		record.setName(filePath);
		record.setEnabled(isEnable);
		record.setLocked(isEnableAudio);
		record.setSelected(isHorizontal);
		record.setPath(content);

		return record;
	}

	public String getVideoTag() {
		return videoTag;
	}

	/**
	 * Overwrites every column except id with the record's values and returns this. An attached row
	 * therefore keeps its key and can be saved at once, as in parseVideoLogoRecrod(item).update().
	 */
	public VideoLogoInfo parseVideoLogoRecrod(ClipItem record) {

        videoTag=record.getId();
        filePath=record.getName();

        // If getMode() returns null, this throws NullPointerException before the later fields are
        // copied, and videoTag and filePath have already been overwritten by then.
        aspectRatioType= record.getMode().getIndex();

        srcTopPer=record.getSrcTopPer();
		srcLeftPer=record.getSrcLeftPer();
		srcWidthPer=record.getSrcWidthPer();
		srcHeightPer=record.getSrcHeightPer();

        dstTopPer=record.getDstTopPer();
		dstLeftPer=record.getDstLeftPer();
		dstWidthPer=record.getDstWidthPer();
		dstHeightPer=record.getDstHeightPer();

        isEnable=record.isEnabled();
        isEnableAudio=record.isLocked();
        isHorizontal=record.isSelected();
        content=record.getPath();

		return this;
	}

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so this check turns a call on a detached entity
        // into a DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

	public void setAspectRatioType(Integer aspectRatioType) {
		this.aspectRatioType = aspectRatioType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDstHeightPer(Float dstHeightPer) {
		this.dstHeightPer = dstHeightPer;
	}

	public void setDstLeftPer(Float dstLeftPer) {
		this.dstLeftPer = dstLeftPer;
	}

	public void setDstTopPer(Float dstTopPer) {
		this.dstTopPer = dstTopPer;
	}

	public void setDstWidthPer(Float dstWidthPer) {
		this.dstWidthPer = dstWidthPer;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsEnable(Boolean isEnable) {
		this.isEnable = isEnable;
	}

	public void setIsEnableAudio(Boolean isEnableAudio) {
		this.isEnableAudio = isEnableAudio;
	}

	public void setIsHorizontal(Boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}

	public void setSrcHeightPer(Float srcHeightPer) {
		this.srcHeightPer = srcHeightPer;
	}

	public void setSrcLeftPer(Float srcLeftPer) {
		this.srcLeftPer = srcLeftPer;
	}

	public void setSrcTopPer(Float srcTopPer) {
		this.srcTopPer = srcTopPer;
	}

	public void setSrcWidthPer(Float srcWidthPer) {
		this.srcWidthPer = srcWidthPer;
	}

	public void setVideoTag(String videoTag) {
		this.videoTag = videoTag;
	}

	/** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VideoLogoInfoDao myDao;
}

/*
 * Builds one working session over the database. For each table it clones the master's shared DAO
 * configuration, gives the copy an identity scope of the requested type, creates the DAO on that
 * copy and registers it under its entity class. The getters hand those DAOs out, and
 * VideoLogoInfo.__setDaoSession fetches its DAO through one of them. clear empties every identity
 * scope at once. The same table list appears in the fields, the constructor, clear and the
 * getters, so a new table needs an entry in each.
 */
package com.hm.live.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

import com.hm.live.greendao.Filedownlog;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.ImgInfo;
import com.hm.live.greendao.LogoInfo;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.PushStream;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.SourceInfo;
import com.hm.live.greendao.TextGroup;
import com.hm.live.greendao.TextKey;
import com.hm.live.greendao.ThirdStream;
import com.hm.live.greendao.VideoLogoInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**提供表操作接口
 * */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned configuration per table, owned by this session. Its identity scope is what clear
     * empties.
     */
    private final DaoConfig imgInfoDaoConfig;
    private final DaoConfig filedownlogDaoConfig;
    private final DaoConfig logoInfoDaoConfig;
    private final DaoConfig thirdStreamDaoConfig;
    private final DaoConfig sourceInfoDaoConfig;
    private final DaoConfig pushStreamDaoConfig;
    private final DaoConfig fontInfoDaoConfig;
    private final DaoConfig picLayerInfoDaoConfig;
    private final DaoConfig textKeyDaoConfig;
    private final DaoConfig textGroupDaoConfig;
    private final DaoConfig messageInfoDaoConfig;

    private final DaoConfig soundEffectInfoDaoConfig;
    private final DaoConfig videoLogoInfoDaoConfig;
    private final DaoConfig pngsInfoDaoConfig;

    /**
     * Each is built in the constructor from the matching configuration and this session and is
     * final, so one DAO per table serves the whole session.
     */
    private final ImgInfoDao imgInfoDao;
    private final FiledownlogDao filedownlogDao;
    private final LogoInfoDao logoInfoDao;
    private final ThirdStreamDao thirdStreamDao;
    private final SourceInfoDao sourceInfoDao;
    private final PushStreamDao pushStreamDao;
    private final FontInfoDao fontInfoDao;
    private final PicLayerInfoDao picLayerInfoDao;
    private final TextKeyDao textKeyDao;
    private final TextGroupDao textGroupDao;
    private final MessageInfoDao messageInfoDao;

    private final SoundEffectInfoDao soundEffectInfoDao;
    private final VideoLogoInfoDao videoLogoInfoDao;
    private final PngsInfoDao pngsInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // DaoMaster. get returns null for a class not registered there, and clone then throws
        // NullPointerException.
        imgInfoDaoConfig = daoConfigMap.get(ImgInfoDao.class).clone();
        // type comes from DaoMaster.newSession and is IdentityScopeType.Session when the caller
        // gives none.
        imgInfoDaoConfig.initIdentityScope(type);

        filedownlogDaoConfig = daoConfigMap.get(FiledownlogDao.class).clone();
        filedownlogDaoConfig.initIdentityScope(type);

        logoInfoDaoConfig = daoConfigMap.get(LogoInfoDao.class).clone();
        logoInfoDaoConfig.initIdentityScope(type);

        thirdStreamDaoConfig = daoConfigMap.get(ThirdStreamDao.class).clone();
        thirdStreamDaoConfig.initIdentityScope(type);

        sourceInfoDaoConfig = daoConfigMap.get(SourceInfoDao.class).clone();
        sourceInfoDaoConfig.initIdentityScope(type);

        pushStreamDaoConfig = daoConfigMap.get(PushStreamDao.class).clone();
        pushStreamDaoConfig.initIdentityScope(type);

        fontInfoDaoConfig = daoConfigMap.get(FontInfoDao.class).clone();
        fontInfoDaoConfig.initIdentityScope(type);

        picLayerInfoDaoConfig = daoConfigMap.get(PicLayerInfoDao.class).clone();
        picLayerInfoDaoConfig.initIdentityScope(type);


        textKeyDaoConfig = daoConfigMap.get(TextKeyDao.class).clone();
        textKeyDaoConfig.initIdentityScope(type);

        textGroupDaoConfig = daoConfigMap.get(TextGroupDao.class).clone();
        textGroupDaoConfig.initIdentityScope(type);

        messageInfoDaoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);

        soundEffectInfoDaoConfig = daoConfigMap.get(SoundEffectInfoDao.class).clone();
        soundEffectInfoDaoConfig.initIdentityScope(type);

        // The watermark table is set up the same way as every other table, and its config exists
        // only because DaoMaster's constructor registers VideoLogoInfoDao.
        videoLogoInfoDaoConfig = daoConfigMap.get(VideoLogoInfoDao.class).clone();
        videoLogoInfoDaoConfig.initIdentityScope(type);

        pngsInfoDaoConfig = daoConfigMap.get(PngsInfoDao.class).clone();
        pngsInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are set up. Each receives this session, so the
        // entities it loads can be attached to it.
        imgInfoDao = new ImgInfoDao(imgInfoDaoConfig, this);
        filedownlogDao = new FiledownlogDao(filedownlogDaoConfig, this);
        logoInfoDao = new LogoInfoDao(logoInfoDaoConfig, this);
        thirdStreamDao = new ThirdStreamDao(thirdStreamDaoConfig, this);
        sourceInfoDao = new SourceInfoDao(sourceInfoDaoConfig, this);
        pushStreamDao = new PushStreamDao(pushStreamDaoConfig, this);
        fontInfoDao = new FontInfoDao(fontInfoDaoConfig, this);
        picLayerInfoDao = new PicLayerInfoDao(picLayerInfoDaoConfig, this);
        textKeyDao = new TextKeyDao(textKeyDaoConfig, this);
        textGroupDao = new TextGroupDao(textGroupDaoConfig, this);
        messageInfoDao = new MessageInfoDao(messageInfoDaoConfig, this);
        soundEffectInfoDao = new SoundEffectInfoDao(soundEffectInfoDaoConfig, this);

        videoLogoInfoDao = new VideoLogoInfoDao(videoLogoInfoDaoConfig, this);
        pngsInfoDao = new PngsInfoDao(pngsInfoDaoConfig, this);

        // Maps each entity class to its DAO, so the generic insert, update and delete calls
        // inherited from AbstractDaoSession can find the DAO from the entity alone.
        registerDao(ImgInfo.class, imgInfoDao);
        registerDao(Filedownlog.class, filedownlogDao);
        registerDao(LogoInfo.class, logoInfoDao);
        registerDao(ThirdStream.class, thirdStreamDao);
        registerDao(SourceInfo.class, sourceInfoDao);
        registerDao(PushStream.class, pushStreamDao);
        registerDao(FontInfo.class, fontInfoDao);
        registerDao(PicLayerInfo.class, picLayerInfoDao);
        registerDao(TextKey.class, textKeyDao);
        registerDao(TextGroup.class, textGroupDao);
        registerDao(MessageInfo.class, messageInfoDao);

        registerDao(SoundEffectInfo.class, soundEffectInfoDao);
        registerDao(VideoLogoInfo.class, videoLogoInfoDao);
        registerDao(PngsInfo.class, pngsInfoDao);
    }

    /**
     * Empties the identity scope of every table, so later loads read rows from the database again
     * instead of returning objects already cached in this session. Entities that callers already
     * hold are not changed.
     */
    public void clear() {
        imgInfoDaoConfig.getIdentityScope().clear();
        filedownlogDaoConfig.getIdentityScope().clear();
        logoInfoDaoConfig.getIdentityScope().clear();
        thirdStreamDaoConfig.getIdentityScope().clear();
        sourceInfoDaoConfig.getIdentityScope().clear();
        pushStreamDaoConfig.getIdentityScope().clear();
        fontInfoDaoConfig.getIdentityScope().clear();
        picLayerInfoDaoConfig.getIdentityScope().clear();
        textKeyDaoConfig.getIdentityScope().clear();
        textGroupDaoConfig.getIdentityScope().clear();
        messageInfoDaoConfig.getIdentityScope().clear();

        soundEffectInfoDaoConfig.getIdentityScope().clear();
        videoLogoInfoDaoConfig.getIdentityScope().clear();
        pngsInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO built in the constructor. None is created lazily, so repeated
     * calls return the same object.
     */
    public FiledownlogDao getFiledownlogDao() {
        return filedownlogDao;
    }

    public FontInfoDao getFontInfoDao() {
        return fontInfoDao;
    }

    public ImgInfoDao getImgInfoDao() {
        return imgInfoDao;
    }

    public LogoInfoDao getLogoInfoDao() {
        return logoInfoDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public PicLayerInfoDao getPicLayerInfoDao() {
        return picLayerInfoDao;
    }

    public PngsInfoDao getPngsInfoDao() {
        return pngsInfoDao;
    }

    public PushStreamDao getPushStreamDao() {
        return pushStreamDao;
    }

    public SoundEffectInfoDao getSoundEffectInfoDao() {
        return soundEffectInfoDao;
    }

    public SourceInfoDao getSourceInfoDao() {
        return sourceInfoDao;
    }

    public TextGroupDao getTextGroupDao() {
        return textGroupDao;
    }

    public TextKeyDao getTextKeyDao() {
        return textKeyDao;
    }

    public ThirdStreamDao getThirdStreamDao() {
        return thirdStreamDao;
    }

    /**
     * Read by VideoLogoInfo.__setDaoSession to attach a watermark row for delete, update and
     * refresh.
     */
    public VideoLogoInfoDao getVideoLogoInfoDao() {
        return videoLogoInfoDao;
    }
}

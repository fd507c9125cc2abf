/*
 * Persistent key/value record managed by greenDAO, where type holds a number from the nested Type
 * enum that tells which kind of setting or history entry a row is. The enum maps each constant to
 * a fixed integer key. getValue reverses that mapping, and setType(Type) stores a constant's key.
 * Instances built with the no-arg or id constructor start with type set to logo_text_history's
 * key. delete, refresh and update work only after __setDaoSession attaches a DAO and throw
 * DaoException otherwise.
 */
package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.TextKeyDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class TextKey implements Serializable {
    /**
     * The integer keys are the values stored in type, so changing an existing constant's number
     * changes how stored rows are read back.
     */
    public enum Type {
        logo_text_history(1),
        encoder_ssid_password(2),
        box_video_stretching(3),
        custom_play_mode(4),
        hbdp_dev_name(5),
        conf_mode_local(6),
        conf_mode_main(7),
        scene_mode(8),
        virtual_guide_state(9),
        guide_type(10),
        sub_source_box(11),
        play_log(12),
        play_cycle_task(13),
        background_pic(14),
        push_log(15),
        push_addr(16);

        int key;

        Type(int key) {
            this.key = key;
        }

        /**
         * Linear scan over values(). An unknown key such as 99 falls back to logo_text_history
         * instead of returning null, so callers cannot tell an unknown key from key 1.
         */
        public static Type getValue(int key) {
            for (Type t : Type.values()) {
                if (t.key == key) {
                    return t;
                }
            }
            return logo_text_history;
        }

        public int getKey() {
            return key;
        }
    }

    private Long id;
    private String key;
    private String value;
    /**
     * Starts as logo_text_history's key (1). The full constructor overwrites it, possibly with
     * null.
     */
    private Integer type = Type.logo_text_history.getKey();
    /**
     * 最近一次使用时间
     */
    private Long timestamp;

    public TextKey() {
    }

    /**
     * A null enum is ignored and leaves type unchanged; otherwise its key goes through
     * setType(Integer).
     */
    public void setType(Type type) {
        if (type != null) {
            setType(type.getKey());
        }
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TextKeyDao myDao;

    public TextKey(Long id) {
        this.id = id;
    }

    public TextKey(Long id, String key, String value, Integer type, Long timestamp) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.type = type;
        this.timestamp = timestamp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session makes myDao null, so later delete, refresh and update calls throw.
        myDao = daoSession != null ? daoSession.getTextKeyDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Thrown for any instance that has no session attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Accepts any Integer without checking it against Type; Type.getValue maps numbers that match
     * no constant to logo_text_history.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}

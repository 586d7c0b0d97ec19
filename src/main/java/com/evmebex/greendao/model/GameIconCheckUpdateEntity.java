package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.green.dao.GameIconCheckUpdateEntityDao;

import app.db.session.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 功能描述：检查游戏icon更新
 *
 */
public class GameIconCheckUpdateEntity implements Parcelable {
    public Long _id;

    private String five_checkUpdate_hash;

    private List<GameIconEntity> five_checkUpdate_icon;

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFive_checkUpdate_hash() {
        return this.five_checkUpdate_hash;
    }

    public void setFive_checkUpdate_hash(String five_checkUpdate_hash) {
        this.five_checkUpdate_hash = five_checkUpdate_hash;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GameIconEntity> getFive_checkUpdate_icon() {
        // Loaded once by _id and cached until resetFive_checkUpdate_icon. Needs an attached
        // session, or it throws DaoException.
        if (five_checkUpdate_icon == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<GameIconEntity> five_checkUpdate_iconNew = daoSession.getGameIconEntityDao()
                    ._queryGameIconCheckUpdateEntity_Five_checkUpdate_icon(_id);
            // The query runs outside the lock; if two threads race, the first stored result wins.
            synchronized (this) {
                if (five_checkUpdate_icon == null) {
                    five_checkUpdate_icon = five_checkUpdate_iconNew;
                }
            }
        }
        return five_checkUpdate_icon;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetFive_checkUpdate_icon() {
        five_checkUpdate_icon = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // _id is not parceled, so an unparceled copy has a null _id and no session. If the icon
        // list was null when written, getFive_checkUpdate_icon then throws.
        dest.writeString(this.five_checkUpdate_hash);
        dest.writeTypedList(this.five_checkUpdate_icon);
    }

    public GameIconCheckUpdateEntity(Parcel in) {
        this.five_checkUpdate_hash = in.readString();
        this.five_checkUpdate_icon = in.createTypedArrayList(GameIconEntity.CREATOR);
    }

    public static final Parcelable.Creator<GameIconCheckUpdateEntity> CREATOR = new Parcelable.Creator<GameIconCheckUpdateEntity>() {
        @Override
        public GameIconCheckUpdateEntity createFromParcel(Parcel source) {
            return new GameIconCheckUpdateEntity(source);
        }

        @Override
        public GameIconCheckUpdateEntity[] newArray(int size) {
            return new GameIconCheckUpdateEntity[size];
        }
    };
    /**
     * Leaves the icon list null so the first getter call queries it.
     */
    public GameIconCheckUpdateEntity(Long _id, String five_checkUpdate_hash) {
        this._id = _id;
        this.five_checkUpdate_hash = five_checkUpdate_hash;
    }
    public GameIconCheckUpdateEntity() {
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity; delete, refresh and update then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGameIconCheckUpdateEntityDao() : null;
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient GameIconCheckUpdateEntityDao myDao;
}

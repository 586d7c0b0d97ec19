package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.green.dao.GameIconFriendListEntityDao;

import app.db.session.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 功能描述：好友列表游戏图标
 *
 */
public class GameIconFriendListEntity implements Parcelable {
    public Long _id;

    private String friend_list_hash;

    private List<GameIconEntity> friend_list_icon;

    public String getFriend_list_hash() {
        return this.friend_list_hash;
    }

    public void setFriend_list_hash(String friend_list_hash) {
        this.friend_list_hash = friend_list_hash;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // _id is not parceled, so an unparceled copy has a null _id and no session. If the icon
        // list was null when written, getFriend_list_icon then throws.
        dest.writeString(this.friend_list_hash);
        dest.writeTypedList(this.friend_list_icon);
    }

    public GameIconFriendListEntity(Parcel in) {
        this.friend_list_hash = in.readString();
        this.friend_list_icon = in.createTypedArrayList(GameIconEntity.CREATOR);
    }

    public static final Parcelable.Creator<GameIconFriendListEntity> CREATOR = new Parcelable.Creator<GameIconFriendListEntity>() {
        @Override
        public GameIconFriendListEntity createFromParcel(Parcel source) {
            return new GameIconFriendListEntity(source);
        }

        @Override
        public GameIconFriendListEntity[] newArray(int size) {
            return new GameIconFriendListEntity[size];
        }
    };

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GameIconEntity> getFriend_list_icon() {
        // Loaded once by _id and cached until resetFriend_list_icon. Needs an attached session, or
        // it throws DaoException.
        if (friend_list_icon == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<GameIconEntity> friend_list_iconNew = daoSession.getGameIconEntityDao()
                    ._queryGameIconFriendListEntity_Friend_list_icon(_id);
            // The query runs outside the lock; if two threads race, the first stored result wins
            // and the other is dropped.
            synchronized (this) {
                if (friend_list_icon == null) {
                    friend_list_icon = friend_list_iconNew;
                }
            }
        }
        return friend_list_icon;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetFriend_list_icon() {
        friend_list_icon = null;
    }
    /**
     * Leaves the icon list null so the first getter call queries it.
     */
    public GameIconFriendListEntity(Long _id, String friend_list_hash) {
        this._id = _id;
        this.friend_list_hash = friend_list_hash;
    }
    public GameIconFriendListEntity() {
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity; delete, refresh and update then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGameIconFriendListEntityDao() : null;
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
    private transient GameIconFriendListEntityDao myDao;
}

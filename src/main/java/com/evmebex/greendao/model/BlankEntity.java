/*
 * Holds one user entry as a greenDAO entity that can also be passed in a Parcel. Rows are keyed by
 * compositeKeys, which is user_id + "_" + parentId. setUser_id fills parentId from AppMaster, so
 * the same user_id under different parentIds gives different keys. game_ids is loaded lazily
 * through the DaoSession that __setDaoSession attaches, and delete, refresh and update also need
 * that session.
 */
package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.green.dao.BlankEntityDao;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.greendao.model.val.StringBlackUserGameIcon;

import app.db.session.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 功能描述：黑名单实体类
 *
 */
public class BlankEntity implements Parcelable {
    /**
     * This is also the key that getGame_ids uses to query StringBlackUserGameIcon rows.
     */
    public String compositeKeys;

    private String user_id;
    private String username;

    /**
     * Defaults to 1, the code that Gender maps to MEN, for entries built with the no-arg
     * constructor.
     */
    private int gender = 1;

    public String getCompositeKeys() {
        return compositeKeys;
    }

    public void setCompositeKeys(String compositeKeys) {
        this.compositeKeys = compositeKeys;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Setting user_id also overwrites parentId and compositeKeys: user "42" with getUserId_2()
     * returning "7" gives "42_7". A later setParentId does not rebuild compositeKeys, so the order
     * of calls matters.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
        this.parentId = AppMaster.getInstance().getUserId_2();
        this.compositeKeys = user_id + "_" + parentId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    private String avatar;
    private String gouhao;
    private List<StringBlackUserGameIcon> game_ids;
    private String parentId;
    private String update_time;

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGouhao() {
        return this.gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<StringBlackUserGameIcon> getGame_ids() {
        // The query runs outside the lock and only the first result is stored, so later callers
        // get the same list. A list that was set or read from a Parcel skips the query while it is
        // non-null.
        if (game_ids == null) {
            final DaoSession daoSession = this.daoSession;
            // A new or unparcelled entity has no session until __setDaoSession runs, so reading a
            // list that was never loaded throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<StringBlackUserGameIcon> game_idsNew = daoSession.getStringBlackUserGameIconDao()._queryBlankEntity_Game_ids(compositeKeys);
            synchronized (this) {
                if (game_ids == null) {
                    game_ids = game_idsNew;
                }
            }
        }
        return game_ids;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetGame_ids() {
        // Clears only the cached list and leaves stored rows untouched, so the next getGame_ids
        // queries again.
        game_ids = null;
    }


    /**
     * Replaces only the cached list and writes nothing; getGame_ids returns it without querying
     * while it is non-null.
     */
    public void setGame_ids(List<StringBlackUserGameIcon> game_ids) {
        this.game_ids = game_ids;
    }


    /** Used to resolve relations */
    private transient DaoSession daoSession;


    /** Used for active entity operations. */
    private transient BlankEntityDao myDao;


    /**
     * Takes compositeKeys as given instead of building it, and leaves game_ids unset so it loads
     * lazily.
     */
    public BlankEntity(String compositeKeys, String user_id, String username,
                       int gender, String avatar, String gouhao, String parentId,
                       String update_time) {
        this.compositeKeys = compositeKeys;
        this.user_id = user_id;
        this.username = username;
        this.gender = gender;
        this.avatar = avatar;
        this.gouhao = gouhao;
        this.parentId = parentId;
        this.update_time = update_time;
    }

    public BlankEntity() {
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so delete, refresh and update all throw until a
        // non-null session has been given.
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity from delete, refresh and
        // update.
        myDao = daoSession != null ? daoSession.getBlankEntityDao() : null;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. daoSession and myDao are not written,
        // so an unparcelled entity is detached.
        dest.writeString(this.compositeKeys);
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeInt(this.gender);
        dest.writeString(this.avatar);
        dest.writeString(this.gouhao);
        // A null game_ids is written as null and read back as null by createTypedArrayList, so the
        // lazy query can still run later.
        dest.writeTypedList(this.game_ids);
        dest.writeString(this.parentId);
        dest.writeString(this.update_time);
    }

    public BlankEntity(Parcel in) {
        this.compositeKeys = in.readString();
        this.user_id = in.readString();
        this.username = in.readString();
        this.gender = in.readInt();
        this.avatar = in.readString();
        this.gouhao = in.readString();
        this.game_ids = in.createTypedArrayList(StringBlackUserGameIcon.CREATOR);
        this.parentId = in.readString();
        this.update_time = in.readString();
    }

    public static final Parcelable.Creator<BlankEntity> CREATOR = new Parcelable.Creator<BlankEntity>() {
        @Override
        public BlankEntity createFromParcel(Parcel source) {
            return new BlankEntity(source);
        }

        @Override
        public BlankEntity[] newArray(int size) {
            return new BlankEntity[size];
        }
    };
}

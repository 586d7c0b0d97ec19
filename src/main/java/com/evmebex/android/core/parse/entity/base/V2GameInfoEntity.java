/*
 * Holds one locally bound game record (user, hero, server, display strings and flags) as a
 * greenDAO-backed entity that can also pass through an Android Parcel. A DaoSession given through
 * __setDaoSession enables delete, refresh and update on the entity's own DAO. It also lets
 * getBindRecord lazily load the BindRecord keyed by user_id. setGame_type rebuilds compositeId
 * from the app's current user id, so game_id or hero_id must already be set when it is called.
 * Parceling carries the plain fields and any cached BindRecord but not the session, so an
 * unparceled copy stays detached until a session is set again.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.green.dao.V2GameInfoEntityDao;
import com.evmebex.android.lib.app.AppMaster;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * 本地绑定的游戏信息
 */
@Deprecated
public class V2GameInfoEntity implements Parcelable {
    /**
     * Derived key that setGame_type builds as "<current user id>_<game_id or hero_id>"; the value
     * constructor and the Parcel form take it exactly as given.
     */
    private String compositeId;
    private String user_id;
    private String game_type;
    private String game_icon;
    private String hero_id;
    private String avatar;
    private String hero_name;
    private String server;
    private String right;
    private String right_top;
    private String faker;
    private String right_bottom;
    private String color;
    private String url;
    private String game_name;
    private int game_id;
    private String event;
    private int actived;
    private String guest_game_icon;
    /**
     * Cached to-one BindRecord, filled by getBindRecord, setBindRecord or the Parcel constructor;
     * both value constructors leave it null.
     */
    private BindRecord bindRecord;
    private int isNative;

    /**
     * Takes every stored column except the BindRecord, which stays null until it is loaded or set;
     * compositeId is stored as passed, not derived.
     */
    public V2GameInfoEntity(String compositeId, String user_id, String game_type, String game_icon, String hero_id, String avatar, String hero_name, String server,
                            String right, String right_top, String faker, String right_bottom, String color, String url, String game_name, int game_id, String event,
                            int actived, String guest_game_icon,int isNative) {
        this.compositeId = compositeId;
        this.user_id = user_id;
        this.game_type = game_type;
        this.game_icon = game_icon;
        this.hero_id = hero_id;
        this.avatar = avatar;
        this.hero_name = hero_name;
        this.server = server;
        this.right = right;
        this.right_top = right_top;
        this.faker = faker;
        this.right_bottom = right_bottom;
        this.color = color;
        this.url = url;
        this.game_name = game_name;
        this.game_id = game_id;
        this.event = event;
        this.actived = actived;
        this.guest_game_icon = guest_game_icon;
        this.isNative = isNative;
    }

    /**
     * Set only by __setDaoSession. Null means detached, which makes delete, refresh and update
     * throw DaoException. It is transient and is not written to the Parcel.
     */
    private transient V2GameInfoEntityDao myDao;

    /**
     * The user_id value the cached bindRecord belongs to. It is null until the first load or
     * setBindRecord, and it is null again after unparceling.
     */
    private transient String bindRecord__resolvedKey;

    public V2GameInfoEntity() {
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public BindRecord getBindRecord() {
        // Takes the key once, so the load and the cache mark below use the same value even if
        // user_id changes in between.
        String __key = this.user_id;
        // The cached record is reused only while the remembered key is the same String instance as
        // user_id. Otherwise a load is needed, and a load requires an attached session.
        if (bindRecord__resolvedKey == null || bindRecord__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; a missing row gives null, which is cached like any
            // other result.
            BindRecord bindRecordNew = daoSession.getBindRecordDao().load(__key);
            // The record and its key are written together under the object's lock, so a reader
            // that synchronizes on the entity sees a matching pair.
            synchronized (this) {
                bindRecord = bindRecordNew;
                bindRecord__resolvedKey = __key;
            }
        }
        return bindRecord;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setBindRecord(BindRecord bindRecord) {
        this.bindRecord = bindRecord;
        // The key comes from the app's current user, not from the given record. Later
        // getBindRecord calls therefore return this record without a load while user_id stays that
        // same instance.
        this.user_id = AppMaster.getInstance().getUserId_2();
        bindRecord__resolvedKey = this.user_id;
    }

    public int getActived() {
        return this.actived;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the cached field without loading. It needs no session and gives null when nothing
     * has been loaded, set or unparceled.
     */
    public BindRecord getBindRecords() {
        return bindRecord;
    }

    public String getColor() {
        return color;
    }

    public String getCompositeId() {
        return compositeId;
    }

    public String getEvent() {
        return event;
    }

    public String getFaker() {
        return faker;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getGuest_game_icon() {
        return guest_game_icon;
    }

    public String getHero_id() {
        return hero_id;
    }

    public String getHero_name() {
        return hero_name;
    }

    public int getIsNative() {
        return isNative;
    }

    public String getRight() {
        return right;
    }

    public String getRight_bottom() {
        return right_bottom;
    }

    public String getRight_top() {
        return right_top;
    }

    public String getServer() {
        return server;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setActived(int actived) {
        this.actived = actived;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFaker(String faker) {
        this.faker = faker;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_type(String game_type) {
        // "2".equals is null-safe, so a null game_type takes the else branch.
        this.game_type = game_type;
        if("2".equals(game_type)){
            // For example, user "u1" with game_id 7 gives "u1_7"; game_id is read here, so it must
            // be set first.
            this.compositeId = AppMaster.getInstance().getUserId_2() + "_" + getGame_id();
        }else{
            // Uses hero_id as it stands now, for example "u1_h9"; if hero_id is still null the
            // result is "u1_null", so set hero_id before game_type.
            this.compositeId = AppMaster.getInstance().getUserId_2() + "_" + hero_id;
        }
    }

    public void setGuest_game_icon(String guest_game_icon) {
        this.guest_game_icon = guest_game_icon;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public void setIsNative(int isNative) {
        this.isNative = isNative;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setRight_bottom(String right_bottom) {
        this.right_bottom = right_bottom;
    }

    public void setRight_top(String right_top) {
        this.right_top = right_top;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Transient and not parceled; getBindRecord needs it whenever a load is required.
     */
    private transient DaoSession daoSession;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity for delete, refresh and
        // update.
        myDao = daoSession != null ? daoSession.getV2GameInfoEntityDao() : null;
    }


    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor field for field. Adding
        // or reordering a field means changing both together.
        dest.writeString(this.compositeId);
        dest.writeString(this.user_id);
        dest.writeString(this.game_type);
        dest.writeString(this.game_icon);
        dest.writeString(this.hero_id);
        dest.writeString(this.avatar);
        dest.writeString(this.hero_name);
        dest.writeString(this.server);
        dest.writeString(this.right);
        dest.writeString(this.right_top);
        dest.writeString(this.faker);
        dest.writeString(this.right_bottom);
        dest.writeString(this.color);
        dest.writeString(this.url);
        dest.writeString(this.game_name);
        dest.writeInt(this.game_id);
        dest.writeString(this.event);
        dest.writeInt(this.actived);
        dest.writeString(this.guest_game_icon);
        // Writes the class name and then the record, or a null marker when nothing is cached; flag
        // 0 is used instead of the caller's flags.
        dest.writeParcelable(this.bindRecord, 0);
        dest.writeInt(this.isNative);
    }

    /**
     * Rebuilds a detached copy: myDao, daoSession and the resolved key stay null. Delete, refresh
     * and update throw, and getBindRecord throws too, until __setDaoSession supplies a session.
     */
    public V2GameInfoEntity(Parcel in) {
        this.compositeId = in.readString();
        this.user_id = in.readString();
        this.game_type = in.readString();
        this.game_icon = in.readString();
        this.hero_id = in.readString();
        this.avatar = in.readString();
        this.hero_name = in.readString();
        this.server = in.readString();
        this.right = in.readString();
        this.right_top = in.readString();
        this.faker = in.readString();
        this.right_bottom = in.readString();
        this.color = in.readString();
        this.url = in.readString();
        this.game_name = in.readString();
        this.game_id = in.readInt();
        this.event = in.readString();
        this.actived = in.readInt();
        this.guest_game_icon = in.readString();
        // BindRecord's class loader lets readParcelable resolve the nested class named in the
        // stream.
        this.bindRecord = in.readParcelable(BindRecord.class.getClassLoader());
        this.isNative = in.readInt();
    }

    /**
     * The platform uses this to rebuild instances; createFromParcel defers to the Parcel
     * constructor.
     */
    public static final Creator<V2GameInfoEntity> CREATOR = new Creator<V2GameInfoEntity>() {
        @Override
        public V2GameInfoEntity createFromParcel(Parcel source) {
            return new V2GameInfoEntity(source);
        }

        @Override
        public V2GameInfoEntity[] newArray(int size) {
            return new V2GameInfoEntity[size];
        }
    };
}

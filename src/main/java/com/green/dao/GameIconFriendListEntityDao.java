/*
 * Maps GameIconFriendListEntity objects to the two-column GAME_ICON_FRIEND_LIST_ENTITY table
 * through greenDAO's AbstractDao: bindValues writes _id and friend_list_hash to parameters 1 and
 * 2, and readEntity reads them from columns offset+0 and offset+1. Unlike HistoryDao and
 * JsonStrDao, it keeps the DaoSession it was built with and sets it on each entity that
 * AbstractDao attaches. New row ids are copied back into the entity's _id after insert.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.greendao.model.GameIconFriendListEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_ICON_FRIEND_LIST_ENTITY".
 */
public class GameIconFriendListEntityDao extends AbstractDao<GameIconFriendListEntity, Long> {

    public static final String TABLENAME = "GAME_ICON_FRIEND_LIST_ENTITY";

    /**
     * Properties of entity GameIconFriendListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Friend_list_hash = new Property(1, String.class, "friend_list_hash", false, "FRIEND_LIST_HASH");
    }

    /**
     * Stored so attachEntity can hand it to entities; the base class receives the same session
     * through super.
     */
    private DaoSession daoSession;

    public GameIconFriendListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FRIEND_LIST_HASH has no UNIQUE or NOT NULL constraint, so the same hash, or none, can
        // appear in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_ICON_FRIEND_LIST_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"FRIEND_LIST_HASH\" TEXT);"); // 1: friend_list_hash
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_ICON_FRIEND_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameIconFriendListEntity entity) {
        // Cleared first so values bound for a previous entity cannot carry over; a null field
        // stays unbound and is written as NULL, and a null _id lets SQLite choose the id on
        // insert.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String friend_list_hash = entity.getFriend_list_hash();
        if (friend_list_hash != null) {
            stmt.bindString(2, friend_list_hash);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameIconFriendListEntity entity) {
        // Mirror of the DatabaseStatement overload for the raw Android statement type; keep both
        // in step.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String friend_list_hash = entity.getFriend_list_hash();
        if (friend_list_hash != null) {
            stmt.bindString(2, friend_list_hash);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GameIconFriendListEntity readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the row; isNull is checked first so
        // NULL columns become null.
        GameIconFriendListEntity entity = new GameIconFriendListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // friend_list_hash
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameIconFriendListEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFriend_list_hash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(GameIconFriendListEntity entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY and so equals the SQLite rowid returned by the insert.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameIconFriendListEntity entity) {
        // A null entity gives a null key; hasKey below expects a non-null entity.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameIconFriendListEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final void attachEntity(GameIconFriendListEntity entity) {
        // Called when AbstractDao attaches an entity after loading or inserting it; the base hook
        // runs first, then the stored session is set on the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

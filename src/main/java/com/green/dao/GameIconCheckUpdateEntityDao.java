/*
 * Maps GameIconCheckUpdateEntity objects, a Long id plus one hash string, to rows of
 * GAME_ICON_CHECK_UPDATE_ENTITY for greenDAO's AbstractDao. Unlike the text-keyed tables, the key
 * here is SQLite's row id. An entity inserted with a null _id gets an id assigned by the database,
 * which is then written back through updateKeyAfterInsert. Entities that greenDAO attaches also
 * receive this DAO's DaoSession.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.greendao.model.GameIconCheckUpdateEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_ICON_CHECK_UPDATE_ENTITY".
 */
public class GameIconCheckUpdateEntityDao extends AbstractDao<GameIconCheckUpdateEntity, Long> {

    public static final String TABLENAME = "GAME_ICON_CHECK_UPDATE_ENTITY";

    /**
     * Properties of entity GameIconCheckUpdateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key on the _id column, declared INTEGER PRIMARY KEY, which makes it SQLite's row
         * id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Five_checkUpdate_hash = new Property(1, String.class, "five_checkUpdate_hash", false, "FIVE_CHECK_UPDATE_HASH");
    }

    /**
     * Handed to entities in attachEntity.
     */
    private DaoSession daoSession;

    public GameIconCheckUpdateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, and a NULL _id on insert
        // gets the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_ICON_CHECK_UPDATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"FIVE_CHECK_UPDATE_HASH\" TEXT);"); // 1: five_checkUpdate_hash
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_ICON_CHECK_UPDATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameIconCheckUpdateEntity entity) {
        stmt.clearBindings();

        // A null _id is left unbound so SQLite picks the id; a set _id is bound and used as given.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String five_checkUpdate_hash = entity.getFive_checkUpdate_hash();
        if (five_checkUpdate_hash != null) {
            stmt.bindString(2, five_checkUpdate_hash);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameIconCheckUpdateEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String five_checkUpdate_hash = entity.getFive_checkUpdate_hash();
        if (five_checkUpdate_hash != null) {
            stmt.bindString(2, five_checkUpdate_hash);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key from column 0, mapping NULL to null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GameIconCheckUpdateEntity readEntity(Cursor cursor, int offset) {
        GameIconCheckUpdateEntity entity = new GameIconCheckUpdateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // five_checkUpdate_hash
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameIconCheckUpdateEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFive_checkUpdate_hash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(GameIconCheckUpdateEntity entity, long rowId) {
        // Writes the assigned id back: inserting an entity with a null _id into an empty table
        // yields rowId 1, so get_id() then returns 1 and hasKey becomes true.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameIconCheckUpdateEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameIconCheckUpdateEntity entity) {
        // False for a new entity whose _id was never set, which greenDAO checks when, for example,
        // save chooses between insert and update.
        return entity.get_id() != null;
    }

    @Override
    protected final void attachEntity(GameIconCheckUpdateEntity entity) {
        super.attachEntity(entity);
        // Set after super so the base class has handled the entity before it receives the session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

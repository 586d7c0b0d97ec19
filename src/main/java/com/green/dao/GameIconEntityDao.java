/*
 * Maps GameIconEntity objects to rows of the GAME_ICON_ENTITY table through greenDAO's
 * AbstractDao, which calls the bind and read methods here when it inserts, updates or loads rows.
 * Writes go from entity getters to statement parameters 1 to 4, and reads go from cursor columns
 * offset+0 to offset+3 into the constructor or setters. The Properties ordinals, the CREATE TABLE
 * column order and these indices must stay in step. After an insert the new row id is written back
 * as the entity's _id, and two lazily built, cached queries select the rows whose GAME_TYPE equals
 * a given owner id.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.greendao.model.GameIconEntity;

import app.db.session.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_ICON_ENTITY".
 * game_type holds the _id of the owning GameIconCheckUpdateEntity or GameIconFriendListEntity row.
 */
public class GameIconEntityDao extends AbstractDao<GameIconEntity, Long> {

    public static final String TABLENAME = "GAME_ICON_ENTITY";

    /**
     * Properties of entity GameIconEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column position used by bindValues and readEntity;
         * only _id is flagged as the primary key and keeps the column name "_id".
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Game_type = new Property(1, Long.class, "game_type", false, "GAME_TYPE");
        public final static Property Game_id = new Property(2, String.class, "game_id", false, "GAME_ID");
        public final static Property Game_icon = new Property(3, String.class, "game_icon", false, "GAME_ICON");
    }

    public GameIconEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS and leaves an existing
        // table untouched; with false an existing table makes execSQL fail. AUTOINCREMENT keeps
        // SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_ICON_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"GAME_TYPE\" INTEGER ," + // 1: game_type
                "\"GAME_ID\" TEXT ," + // 2: game_id
                "\"GAME_ICON\" TEXT);"); // 3: game_icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_ICON_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameIconEntity entity) {
        // A statement can be reused for several entities, so earlier bindings are cleared first; a
        // null field is then left unbound and stored as SQL NULL. Parameter numbers are 1-based,
        // one above the Property ordinals: game_type, ordinal 1, binds to parameter 2.
        stmt.clearBindings();

        // A null _id leaves parameter 1 unbound, so SQLite assigns the next id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Long game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindLong(2, game_type);
        }

        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(3, game_id);
        }

        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(4, game_icon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameIconEntity entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement; the
        // two must change together.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Long game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindLong(2, game_type);
        }

        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(3, game_id);
        }

        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(4, game_icon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: 0 for a plain load,
        // higher when its columns follow others in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GameIconEntity readEntity(Cursor cursor, int offset) {
        // getLong and getString cannot report NULL themselves, so each column is checked with
        // isNull first and mapped to null.
        GameIconEntity entity = new GameIconEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // game_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // game_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // game_icon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameIconEntity entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor
        // overload above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGame_type(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGame_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGame_icon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GameIconEntity entity, long rowId) {
        // rowId is the SQLite row id of the new row; because _id is declared INTEGER PRIMARY KEY
        // it is the same value, so it becomes the entity's key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameIconEntity entity) {
        // A null entity yields a null key here, while hasKey below expects a non-null entity.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameIconEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each field caches one built query, created on the first call and then reused; the
     * synchronized blocks keep two threads from building it at the same time.
     */
    private Query<GameIconEntity> gameIconCheckUpdateEntity_Five_checkUpdate_iconQuery;
    private Query<GameIconEntity> gameIconFriendListEntity_Friend_list_iconQuery;

    /** Internal query to resolve the "five_checkUpdate_icon" to-many relationship of GameIconCheckUpdateEntity. */
    public List<GameIconEntity> _queryGameIconCheckUpdateEntity_Five_checkUpdate_icon(Long game_type) {
        synchronized (this) {
            if (gameIconCheckUpdateEntity_Five_checkUpdate_iconQuery == null) {
                QueryBuilder<GameIconEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real owner id is set
                // on each call.
                queryBuilder.where(Properties.Game_type.eq(null));
                gameIconCheckUpdateEntity_Five_checkUpdate_iconQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting parameter 0 does
        // not disturb another thread's call. Example: game_type 7 returns every row whose
        // GAME_TYPE is 7.
        Query<GameIconEntity> query = gameIconCheckUpdateEntity_Five_checkUpdate_iconQuery.forCurrentThread();
        query.setParameter(0, game_type);
        return query.list();
    }

    /** Internal query to resolve the "friend_list_icon" to-many relationship of GameIconFriendListEntity. */
    public List<GameIconEntity> _queryGameIconFriendListEntity_Friend_list_icon(Long game_type) {
        synchronized (this) {
            if (gameIconFriendListEntity_Friend_list_iconQuery == null) {
                QueryBuilder<GameIconEntity> queryBuilder = queryBuilder();
                // Same pattern as the query above, cached in its own field; both filter on
                // GAME_TYPE and differ only in which owner table's id the caller passes.
                queryBuilder.where(Properties.Game_type.eq(null));
                gameIconFriendListEntity_Friend_list_iconQuery = queryBuilder.build();
            }
        }
        Query<GameIconEntity> query = gameIconFriendListEntity_Friend_list_iconQuery.forCurrentThread();
        query.setParameter(0, game_type);
        return query.list();
    }

}

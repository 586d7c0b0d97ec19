/*
 * Maps BindRecord objects to rows of the BIND_RECORD table for greenDAO's AbstractDao, which calls
 * these hooks for insert, update, load and key lookup. Writes go through bindValues, which fills a
 * reused prepared statement from the entity's getters. Reads go through readEntity and readKey,
 * which pull the same eleven text columns from a cursor. USER_ID, not ID, is the primary key, so
 * there is at most one row per user id and the key never comes from SQLite's row id. Column order
 * is shared by createTable, Properties, the bind slots and the cursor offsets, and must change in
 * all of them together.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.core.parse.entity.base.BindRecord;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BIND_RECORD".
 * The game account a user has bound (loaded by user id for V2GameInfoEntity.getBindRecord).
 */
public class BindRecordDao extends AbstractDao<BindRecord, String> {

    /**
     * Must match the quoted table name used in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "BIND_RECORD";

    /**
     * Properties of entity BindRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor column offset + 0 and statement slot 1; ID is a plain column
         * here, not the key.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        /**
         * The only property flagged as primary key (true), so key-based loads and deletes match on
         * USER_ID.
         */
        public final static Property User_id = new Property(1, String.class, "user_id", true, "USER_ID");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property GameId = new Property(4, String.class, "gameId", false, "GAME_ID");
        public final static Property HeroId = new Property(5, String.class, "heroId", false, "HERO_ID");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property RealmId = new Property(8, String.class, "realmId", false, "REALM_ID");
        public final static Property RegionId = new Property(9, String.class, "regionId", false, "REGION_ID");
        public final static Property UserBindId = new Property(10, String.class, "userBindId", false, "USER_BIND_ID");
    }

    /**
     * The session is only handed to AbstractDao; with no attachEntity override, loaded BindRecord
     * objects are not given a session.
     */
    public BindRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing on an existing table, so repeated schema
        // setup does not throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is TEXT PRIMARY KEY NOT NULL: a plain insert of a second row with the same user
        // id fails on the unique key, and a row with no user id is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"BIND_RECORD\" (" + //
                "\"ID\" TEXT ," + // 0: id
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: user_id
                "\"AVATAR\" TEXT ," + // 2: avatar
                "\"DESCRIPTION\" TEXT ," + // 3: description
                "\"GAME_ID\" TEXT ," + // 4: gameId
                "\"HERO_ID\" TEXT ," + // 5: heroId
                "\"TYPE\" TEXT ," + // 6: type
                "\"NAME\" TEXT ," + // 7: name
                "\"REALM_ID\" TEXT ," + // 8: realmId
                "\"REGION_ID\" TEXT ," + // 9: regionId
                "\"USER_BIND_ID\" TEXT);"); // 10: userBindId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIND_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BindRecord entity) {
        // Needed because greenDAO reuses the prepared statement: a null field skips its bind and
        // must be left as NULL, not the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Statement slots are 1-based, so column 0 (ID) binds at slot 1 and every later field
            // at its column index + 1.
            stmt.bindString(1, id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            // If user_id is null this slot stays NULL, and the NOT NULL primary key makes the
            // insert fail.
            stmt.bindString(2, user_id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(5, gameId);
        }

        String heroId = entity.getHeroId();
        if (heroId != null) {
            stmt.bindString(6, heroId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String realmId = entity.getRealmId();
        if (realmId != null) {
            stmt.bindString(9, realmId);
        }

        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(10, regionId);
        }

        String userBindId = entity.getUserBindId();
        if (userBindId != null) {
            // Slot 11 holds column 10, the last of the eleven columns.
            stmt.bindString(11, userBindId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BindRecord entity) {
        // Same mapping as the DatabaseStatement overload above, for a raw Android SQLiteStatement;
        // a column change must be made in both.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(5, gameId);
        }

        String heroId = entity.getHeroId();
        if (heroId != null) {
            stmt.bindString(6, heroId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String realmId = entity.getRealmId();
        if (realmId != null) {
            stmt.bindString(9, realmId);
        }

        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(10, regionId);
        }

        String userBindId = entity.getUserBindId();
        if (userBindId != null) {
            stmt.bindString(11, userBindId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads offset + 1 because USER_ID is the second column; offset + 0 would return the
        // non-key ID.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public BindRecord readEntity(Cursor cursor, int offset) {
        // Columns are read in table order from offset, so this works when the row's columns do not
        // start at cursor index 0; SQL NULL becomes Java null for every field.
        BindRecord entity = new BindRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gameId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // heroId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // realmId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // regionId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // userBindId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BindRecord entity, int offset) {
        // Refills an existing object in place instead of building a new one; greenDAO uses this
        // for refresh, which isEntityUpdateable allows.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGameId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeroId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRealmId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRegionId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserBindId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(BindRecord entity, long rowId) {
        // The key is the caller-supplied user id, so the SQLite rowId of the insert is ignored and
        // the entity is left unchanged.
        return entity.getUser_id();
    }

    @Override
    public String getKey(BindRecord entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BindRecord entity) {
        // Unlike getKey there is no null guard, so a null entity throws NullPointerException here.
        return entity.getUser_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh existing BindRecord objects through the
        // three-argument readEntity.
        return true;
    }
}

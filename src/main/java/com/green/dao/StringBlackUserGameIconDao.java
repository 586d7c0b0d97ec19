/*
 * Maps StringBlackUserGameIcon objects to rows of a three-column table through the greenDAO
 * AbstractDao contract. createTable and dropTable manage the schema, the two bindValues overloads
 * write an entity into a statement, and readKey and the readEntity methods rebuild it from a
 * cursor. updateKeyAfterInsert copies the autoincrement id back into the entity after an insert.
 * _queryBlankEntity_Game_ids lists the rows whose VALID column equals a given string, reusing one
 * cached query.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.greendao.model.val.StringBlackUserGameIcon;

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
 * DAO for table "STRING_BLACK_USER_GAME_ICON".
 * valid holds the compositeKeys of the owning BlankEntity row.
 */
public class StringBlackUserGameIconDao extends AbstractDao<StringBlackUserGameIcon, Long> {

    public static final String TABLENAME = "STRING_BLACK_USER_GAME_ICON";

    /**
     * Properties of entity StringBlackUserGameIcon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are cursor positions relative to offset; bind indexes are one higher, so
         * Val at ordinal 2 binds at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(1, String.class, "valid", false, "VALID");
        public final static Property Val = new Property(2, String.class, "val", false, "VAL");
    }

    public StringBlackUserGameIconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STRING_BLACK_USER_GAME_ICON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VALID\" TEXT ," + // 1: valid
                "\"VAL\" TEXT);"); // 2: val
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRING_BLACK_USER_GAME_ICON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StringBlackUserGameIcon entity) {
        // Clearing first means a null field leaves its slot unbound, which SQLite stores as NULL;
        // without it, a value left from the previous entity bound through the same statement would
        // be written instead.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so the AUTOINCREMENT column takes a new value from
            // SQLite on insert.
            stmt.bindLong(1, id);
        }

        String valid = entity.getValid();
        if (valid != null) {
            stmt.bindString(2, valid);
        }

        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(3, val);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for a raw Android SQLiteStatement; both have
     * to keep the same indexes if a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StringBlackUserGameIcon entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String valid = entity.getValid();
        if (valid != null) {
            stmt.bindString(2, valid);
        }

        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(3, val);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this work when the entity's columns start partway along a row: at offset 4,
        // the key is column 4 and val is column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StringBlackUserGameIcon readEntity(Cursor cursor, int offset) {
        StringBlackUserGameIcon entity = new StringBlackUserGameIcon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // valid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // val
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StringBlackUserGameIcon entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(StringBlackUserGameIcon entity, long rowId) {
        // After an entity with a null id is inserted and SQLite assigns, say, row 7, the entity
        // holds 7, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StringBlackUserGameIcon entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StringBlackUserGameIcon entity) {
        // An entity that has not been inserted yet has a null id, so this reports false until
        // updateKeyAfterInsert fills it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Built on first use and then shared by every call; each thread works on its own copy obtained
     * through forCurrentThread.
     */
    private Query<StringBlackUserGameIcon> blankEntity_Game_idsQuery;

    /** Internal query to resolve the "game_ids" to-many relationship of BlankEntity. */
    public List<StringBlackUserGameIcon> _queryBlankEntity_Game_ids(String valid) {
        // The lock lets only one thread build the query when several callers arrive at once.
        synchronized (this) {
            if (blankEntity_Game_idsQuery == null) {
                QueryBuilder<StringBlackUserGameIcon> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real value is set on every call below.
                queryBuilder.where(Properties.Valid.eq(null));
                blankEntity_Game_idsQuery = queryBuilder.build();
            }
        }
        // A per-thread instance means setting parameter 0 to valid does not clash with another
        // thread running the same query.
        Query<StringBlackUserGameIcon> query = blankEntity_Game_idsQuery.forCurrentThread();
        query.setParameter(0, valid);
        return query.list();
    }

}

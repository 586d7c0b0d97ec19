/*
 * Maps JsonStr entities to the JSON_STR table through greenDAO's AbstractDao; each row holds a
 * user id, a JSON text and an int type under an auto-assigned key. bindValues fills parameters 1
 * to 4 and readEntity reads columns offset+0 to offset+3 in the same order as the Properties
 * ordinals. The key property is named id in Java but stored in the _id column, and after an insert
 * the new row id is written back through setId.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.commondb.JsonStr;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "JSON_STR".
 */
public class JsonStrDao extends AbstractDao<JsonStr, Long> {

    public static final String TABLENAME = "JSON_STR";

    /**
     * Properties of entity JsonStr.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Java name id, column name _id: conditions built on Properties.Id filter the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property JsonStr = new Property(2, String.class, "JsonStr", false, "JSON_STR");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public JsonStrDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE is the only NOT NULL column, matching the entity's primitive int type, which cannot
        // hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"JSON_STR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"JSON_STR\" TEXT ," + // 2: JsonStr
                "\"TYPE\" INTEGER NOT NULL);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JSON_STR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JsonStr entity) {
        // Clearing first keeps a reused statement from carrying an earlier entity's values; null
        // id, userId or JsonStr are then left unbound and stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String JsonStr = entity.getJsonStr();
        if (JsonStr != null) {
            stmt.bindString(3, JsonStr);
        }
        // type is a primitive int, so it is bound on every call and parameter 4 is never left
        // NULL, which the NOT NULL column would reject.
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JsonStr entity) {
        // Mirror of the DatabaseStatement overload, including the unconditional bind of type; keep
        // both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String JsonStr = entity.getJsonStr();
        if (JsonStr != null) {
            stmt.bindString(3, JsonStr);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JsonStr readEntity(Cursor cursor, int offset) {
        // Columns 0 to 2 are checked with isNull and become null when empty; TYPE is read with
        // getInt directly because it is declared NOT NULL and fills an int.
        JsonStr entity = new JsonStr( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // JsonStr
            cursor.getInt(offset + 3) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JsonStr entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJsonStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Same column order as the constructor overload; type again has no null check.
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(JsonStr entity, long rowId) {
        // The returned rowId equals the _id column because it is declared INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JsonStr entity) {
        // A null entity gives a null key; hasKey below expects a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JsonStr entity) {
        // A JsonStr whose id is still null has not been given a row id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

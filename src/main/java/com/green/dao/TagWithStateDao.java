/*
 * Maps TagWithState objects to the TAG_WITH_STATE table, whose primary key is the caller-supplied
 * text userIdAndTagId rather than a generated row id. The bindValues overloads write the five
 * fields into a statement, and readKey and readEntity rebuild them from a cursor. attachEntity
 * hands each entity the DaoSession kept by the constructor. sign and dateTime are primitives
 * stored in NOT NULL columns, so they are always bound and read without a null check.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.core.parse.entity.base.TagWithState;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TAG_WITH_STATE".
 * A conversation tag of the signed-in user (parentId) with its state; the tag itself is in TAGS (userIdTGId).
 */
public class TagWithStateDao extends AbstractDao<TagWithState, String> {

    public static final String TABLENAME = "TAG_WITH_STATE";

    /**
     * Properties of entity TagWithState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is TEXT PRIMARY KEY NOT NULL, so each row needs a distinct, non-null
         * userIdAndTagId; inserting a second row with the same value violates the key.
         */
        public final static Property UserIdAndTagId = new Property(0, String.class, "userIdAndTagId", true, "USER_ID_AND_TAG_ID");
        public final static Property Sign = new Property(1, int.class, "sign", false, "SIGN");
        public final static Property UserIdTGId = new Property(2, String.class, "userIdTGId", false, "USER_ID_TGID");
        public final static Property ParentId = new Property(3, String.class, "parentId", false, "PARENT_ID");
        public final static Property DateTime = new Property(4, long.class, "dateTime", false, "DATE_TIME");
    }

    /**
     * Kept so attachEntity can pass the same session to every entity.
     */
    private DaoSession daoSession;

    public TagWithStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_WITH_STATE\" (" + //
                "\"USER_ID_AND_TAG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userIdAndTagId
                "\"SIGN\" INTEGER NOT NULL ," + // 1: sign
                "\"USER_ID_TGID\" TEXT ," + // 2: userIdTGId
                "\"PARENT_ID\" TEXT ," + // 3: parentId
                "\"DATE_TIME\" INTEGER NOT NULL);"); // 4: dateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_WITH_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagWithState entity) {
        stmt.clearBindings();

        String userIdAndTagId = entity.getUserIdAndTagId();
        // A null key leaves parameter 1 unbound, that is NULL, which the NOT NULL primary key
        // rejects on insert.
        if (userIdAndTagId != null) {
            stmt.bindString(1, userIdAndTagId);
        }
        // int and long fields have no null state, so sign (index 2) and dateTime (index 5) are
        // bound unconditionally.
        stmt.bindLong(2, entity.getSign());

        String userIdTGId = entity.getUserIdTGId();
        if (userIdTGId != null) {
            stmt.bindString(3, userIdTGId);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }
        stmt.bindLong(5, entity.getDateTime());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must keep
     * identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TagWithState entity) {
        stmt.clearBindings();

        String userIdAndTagId = entity.getUserIdAndTagId();
        if (userIdAndTagId != null) {
            stmt.bindString(1, userIdAndTagId);
        }
        stmt.bindLong(2, entity.getSign());

        String userIdTGId = entity.getUserIdTGId();
        if (userIdTGId != null) {
            stmt.bindString(3, userIdTGId);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }
        stmt.bindLong(5, entity.getDateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, so a row can be identified without building the
        // whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TagWithState readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 3, sign is read from column 4 and dateTime
        // from column 7, and the NOT NULL integer columns need no isNull check.
        TagWithState entity = new TagWithState( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userIdAndTagId
            cursor.getInt(offset + 1), // sign
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userIdTGId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentId
            cursor.getLong(offset + 4) // dateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TagWithState entity, int offset) {
        // Overwrites every field of an existing object in place, key included, so a reused entity
        // ends up with exactly the row's values.
        entity.setUserIdAndTagId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSign(cursor.getInt(offset + 1));
        entity.setUserIdTGId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(TagWithState entity, long rowId) {
        // The SQLite rowId is ignored because the key is the string the caller set before insert,
        // and that string is returned unchanged.
        return entity.getUserIdAndTagId();
    }

    @Override
    public String getKey(TagWithState entity) {
        if (entity != null) {
            return entity.getUserIdAndTagId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TagWithState entity) {
        // This is true as soon as the key string is set, even before the first insert, because the
        // database does not generate the key.
        return entity.getUserIdAndTagId() != null;
    }

    @Override
    protected final void attachEntity(TagWithState entity) {
        super.attachEntity(entity);
        // Runs after the base class's own attach step, giving the entity the session stored in the
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO's update calls rewrite existing rows found by key.
        return true;
    }
}

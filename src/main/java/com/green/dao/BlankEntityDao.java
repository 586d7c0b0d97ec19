/*
 * Maps BlankEntity objects to BLANK_ENTITY rows for greenDAO's AbstractDao, keyed by the text
 * COMPOSITE_KEYS column at position 0. Writes bind the entity's getters into a reused statement,
 * and reads rebuild entities from cursor columns in the same order. Entities that greenDAO
 * attaches are handed the DaoSession this DAO was built with. GENDER is the only non-text column
 * and the only one written unconditionally, since it is a primitive int backed by a NOT NULL
 * column.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.greendao.model.BlankEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BLANK_ENTITY".
 * One row per blocked user and signed-in user (compositeKeys = user_id + "_" + parentId).
 */
public class BlankEntityDao extends AbstractDao<BlankEntity, String> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "BLANK_ENTITY";

    /**
     * Properties of entity BlankEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key (flag true) at ordinal 0, so it is cursor column offset + 0 and statement
         * slot 1.
         */
        public final static Property CompositeKeys = new Property(0, String.class, "compositeKeys", true, "COMPOSITE_KEYS");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        /**
         * Typed int.class rather than Integer, so the entity field cannot be null and reads use
         * getInt with no null check.
         */
        public final static Property Gender = new Property(3, int.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Gouhao = new Property(5, String.class, "gouhao", false, "GOUHAO");
        public final static Property ParentId = new Property(6, String.class, "parentId", false, "PARENT_ID");
        public final static Property Update_time = new Property(7, String.class, "update_time", false, "UPDATE_TIME");
    }

    /**
     * Kept so attachEntity can give it to each attached entity.
     */
    private DaoSession daoSession;

    public BlankEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GENDER INTEGER NOT NULL agrees with the primitive field; because bindValues always binds
        // it, every insert satisfies the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"BLANK_ENTITY\" (" + //
                "\"COMPOSITE_KEYS\" TEXT PRIMARY KEY NOT NULL ," + // 0: compositeKeys
                "\"USER_ID\" TEXT ," + // 1: user_id
                "\"USERNAME\" TEXT ," + // 2: username
                "\"GENDER\" INTEGER NOT NULL ," + // 3: gender
                "\"AVATAR\" TEXT ," + // 4: avatar
                "\"GOUHAO\" TEXT ," + // 5: gouhao
                "\"PARENT_ID\" TEXT ," + // 6: parentId
                "\"UPDATE_TIME\" TEXT);"); // 7: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLANK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlankEntity entity) {
        // Reset because the statement is reused; skipped null fields must go in as NULL rather
        // than keep an earlier entity's value.
        stmt.clearBindings();

        String compositeKeys = entity.getCompositeKeys();
        if (compositeKeys != null) {
            // A null compositeKeys leaves slot 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, compositeKeys);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        // No null check is needed because gender is primitive: it is always bound, 0 included, and
        // bindLong widens the int.
        stmt.bindLong(4, entity.getGender());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(6, gouhao);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(7, parentId);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(8, update_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlankEntity entity) {
        // Same slots as the DatabaseStatement overload; keep both in step when columns change.
        stmt.clearBindings();

        String compositeKeys = entity.getCompositeKeys();
        if (compositeKeys != null) {
            stmt.bindString(1, compositeKeys);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        stmt.bindLong(4, entity.getGender());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(6, gouhao);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(7, parentId);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(8, update_time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 here, so readKey and the first argument of readEntity read the same
        // value.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BlankEntity readEntity(Cursor cursor, int offset) {
        // getInt for gender has no isNull guard and relies on the NOT NULL column never holding
        // NULL.
        BlankEntity entity = new BlankEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // compositeKeys
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.getInt(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gouhao
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // parentId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // update_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlankEntity entity, int offset) {
        // Overwrites every field of an existing entity; greenDAO uses this for refresh because
        // isEntityUpdateable is true.
        entity.setCompositeKeys(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.getInt(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGouhao(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdate_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(BlankEntity entity, long rowId) {
        // The key is the text compositeKeys the caller set before insert; rowId is ignored and
        // nothing on the entity changes.
        return entity.getCompositeKeys();
    }

    @Override
    public String getKey(BlankEntity entity) {
        // A null entity gives a null key; hasKey below has no such guard and would throw.
        if (entity != null) {
            return entity.getCompositeKeys();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BlankEntity entity) {
        return entity.getCompositeKeys() != null;
    }

    @Override
    protected final void attachEntity(BlankEntity entity) {
        // super runs first so AbstractDao handles the entity before the session is set, leaving
        // the entity holding the same DaoSession as this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps MessageGagEntity objects to the MessageGagEntity table, whose key is a caller-supplied
 * string in the GagUserIdOrGroup column rather than a generated row id. Both columns are nullable
 * strings in the entity, so binding and reading guard each one with a null check. The Properties
 * ordinals, bind indices and cursor offsets share one column order.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.greendao.model.MessageGagEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MessageGagEntity".
*/
public class MessageGagEntityDao extends AbstractDao<MessageGagEntity, String> {

    public static final String TABLENAME = "MessageGagEntity";

    /**
     * Properties of entity MessageGagEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The entity field mGagUserIdOrGroup maps to the column GagUserIdOrGroup, so queries built
         * from this Property use the column name, not the field name.
         */
        public final static Property MGagUserIdOrGroup = new Property(0, String.class, "mGagUserIdOrGroup", true, "GagUserIdOrGroup");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "parentId");
    };


    public MessageGagEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY NOT NULL means each row needs a distinct, non-null key; inserting a
        // second row with the same key fails unless a replacing insert is used.
        db.execSQL("CREATE TABLE " + constraint + "\"MessageGagEntity\" (" +
                "\"GagUserIdOrGroup\" TEXT PRIMARY KEY NOT NULL ," + // 0: mGagUserIdOrGroup
                "\"parentId\" TEXT);"); // 1: parentId
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MessageGagEntity entity) {
        // The statement is reused, so bindings are cleared first; a null field skipped below then
        // binds as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        String mGagUserIdOrGroup = entity.getMGagUserIdOrGroup();
        // A null key is left unbound, and the NOT NULL column then rejects the row, so the key
        // must be set before insert.
        if (mGagUserIdOrGroup != null) {
            stmt.bindString(1, mGagUserIdOrGroup);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MessageGagEntity entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement.
        stmt.clearBindings();
 
        String mGagUserIdOrGroup = entity.getMGagUserIdOrGroup();
        if (mGagUserIdOrGroup != null) {
            stmt.bindString(1, mGagUserIdOrGroup);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the string key from the entity's first column, returning null for a NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MessageGagEntity readEntity(Cursor cursor, int offset) {
        MessageGagEntity entity = new MessageGagEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mGagUserIdOrGroup
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // parentId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageGagEntity entity, int offset) {
        // Refills an existing instance in place with the same offsets and null handling as the
        // constructor-based readEntity.
        entity.setMGagUserIdOrGroup(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    public final String updateKeyAfterInsert(MessageGagEntity entity, long rowId) {
        // The SQLite row id is ignored because the key is the string the entity already holds; the
        // entity is left unchanged.
        return entity.getMGagUserIdOrGroup();
    }
    
    @Override
    public String getKey(MessageGagEntity entity) {
        if(entity != null) {
            // A null entity yields a null key rather than an exception.
            return entity.getMGagUserIdOrGroup();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(MessageGagEntity entity) {
        // Unlike an autoincrement key, a null key here is not filled in on insert, so false means
        // the entity cannot be stored yet.
        return entity.getMGagUserIdOrGroup() != null;
    }

}

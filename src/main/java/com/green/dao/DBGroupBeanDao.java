/*
 * Maps DBGroupBean entities to and from rows of the SQLite table group_table for greenDAO, keyed
 * by the text column groupIdAndUserId. The Properties ordinals fix each column's place in three
 * spots that must change together: the createTable column list, the bindValues slot at ordinal
 * plus one, and the readEntity cursor column at offset plus ordinal. The admins list passes
 * through adminsConverter as a single text column, on write and on read. The table must exist, via
 * createTable, before any of the DAO's statements run against it.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;

import app.db.session.DaoSession;
import app.core.common.database.converter.list.StringListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "group_table".
*/
public class DBGroupBeanDao extends AbstractDao<DBGroupBean, String> {

    public static final String TABLENAME = "group_table";

    /**
     * Properties of entity DBGroupBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key (fourth argument true); readKey
         * and getKey both rely on it sitting at position 0 of the entity's columns.
         */
        public final static Property GroupIdAndUserId = new Property(0, String.class, "groupIdAndUserId", true, "groupIdAndUserId");
        public final static Property Group_id = new Property(1, String.class, "group_id", false, "group_id");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "user_id");
        public final static Property Gouhao = new Property(3, String.class, "gouhao", false, "gouhao");
        public final static Property Title = new Property(4, String.class, "title", false, "title");
        public final static Property Member_num = new Property(5, int.class, "member_num", false, "member_num");
        /**
         * The column name is ADMINS in upper case, unlike its neighbours, and createTable uses the
         * same spelling, so the two must stay in step. The property type is String.class because
         * the column holds the converter's text, not the list itself.
         */
        public final static Property Admins = new Property(6, String.class, "admins", false, "ADMINS");
        public final static Property Game_id = new Property(7, String.class, "game_id", false, "game_id");
        public final static Property Game_name = new Property(8, String.class, "game_name", false, "game_name");
        public final static Property Role = new Property(9, int.class, "role", false, "role");
        public final static Property Alias = new Property(10, String.class, "alias", false, "alias");
        public final static Property Mute = new Property(11, int.class, "mute", false, "mute");
        public final static Property Desc = new Property(12, String.class, "desc", false, "desc");
        public final static Property Update_time = new Property(13, String.class, "update_time", false, "update_time");
        public final static Property Url = new Property(14, String.class, "url", false, "url");
    }

    /**
     * Turns the admins List<String> into one text value for binding and back again when reading;
     * this single instance serves both bindValues overloads and both readEntity methods.
     */
    public final StringListConverter adminsConverter = new StringListConverter();

    public DBGroupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order. Apart from the key, the NOT NULL columns
        // are exactly the ones bindValues binds without a null check: group_id, gouhao, title,
        // member_num, role and mute.
        db.execSQL("CREATE TABLE " + constraint + "\"group_table\" (" + //
                "\"groupIdAndUserId\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: groupIdAndUserId
                "\"group_id\" TEXT NOT NULL ," + // 1: group_id
                "\"user_id\" TEXT," + // 2: user_id
                "\"gouhao\" TEXT NOT NULL ," + // 3: gouhao
                "\"title\" TEXT NOT NULL ," + // 4: title
                "\"member_num\" INTEGER NOT NULL ," + // 5: member_num
                "\"ADMINS\" TEXT," + // 6: admins
                "\"game_id\" TEXT," + // 7: game_id
                "\"game_name\" TEXT," + // 8: game_name
                "\"role\" INTEGER NOT NULL ," + // 9: role
                "\"alias\" TEXT," + // 10: alias
                "\"mute\" INTEGER NOT NULL ," + // 11: mute
                "\"desc\" TEXT," + // 12: desc
                "\"update_time\" TEXT," + // 13: update_time
                "\"url\" TEXT);"); // 14: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table becomes a no-op instead of an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_table\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DBGroupBean entity) {
        // Clearing first makes every skipped optional slot NULL instead of keeping a value left
        // from an earlier binding of the same statement.
        stmt.clearBindings();
 
        String groupIdAndUserId = entity.getGroupIdAndUserId();
        if (groupIdAndUserId != null) {
            // Bind slots are 1-based, so each slot is the property ordinal plus one: the key at
            // ordinal 0 goes to slot 1, title at ordinal 4 to slot 5.
            stmt.bindString(1, groupIdAndUserId);
        }
        // group_id, gouhao and title are bound with no null check, matching their NOT NULL
        // columns; the entity must carry values for them before it is written.
        stmt.bindString(2, entity.getGroup_id());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
        stmt.bindString(4, entity.getGouhao());
        stmt.bindString(5, entity.getTitle());
        // The int fields member_num, role and mute are bound as long and always present, so these
        // columns are never NULL.
        stmt.bindLong(6, entity.getMember_num());
 
        List<String> admins = entity.getAdmins();
        if (admins != null) {
            // A null list leaves slot 7 NULL; a non-null list is stored as whatever text the
            // converter produces for it.
            stmt.bindString(7, adminsConverter.convertToDatabaseValue(admins));
        }
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(8, game_id);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(9, game_name);
        }
        stmt.bindLong(10, entity.getRole());
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(11, alias);
        }
        stmt.bindLong(12, entity.getMute());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(13, desc);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(14, update_time);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DBGroupBean entity) {
        // Same slot mapping as the DatabaseStatement overload above, here for a raw Android
        // SQLiteStatement; any column change has to be made in both overloads.
        stmt.clearBindings();
 
        String groupIdAndUserId = entity.getGroupIdAndUserId();
        if (groupIdAndUserId != null) {
            stmt.bindString(1, groupIdAndUserId);
        }
        stmt.bindString(2, entity.getGroup_id());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
        stmt.bindString(4, entity.getGouhao());
        stmt.bindString(5, entity.getTitle());
        stmt.bindLong(6, entity.getMember_num());
 
        List<String> admins = entity.getAdmins();
        if (admins != null) {
            stmt.bindString(7, adminsConverter.convertToDatabaseValue(admins));
        }
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(8, game_id);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(9, game_name);
        }
        stmt.bindLong(10, entity.getRole());
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(11, alias);
        }
        stmt.bindLong(12, entity.getMute());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(13, desc);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(14, update_time);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is property ordinal 0, so it is the first column of this entity's block at
        // offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBGroupBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the block of columns starting at offset; with offset 3, title
        // is read from column 7 and url from column 17. Nullable columns are checked with isNull
        // first, while NOT NULL columns are read directly.
        DBGroupBean entity = new DBGroupBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupIdAndUserId
            cursor.getString(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.getString(offset + 3), // gouhao
            cursor.getString(offset + 4), // title
            cursor.getInt(offset + 5), // member_num
            cursor.isNull(offset + 6) ? null : adminsConverter.convertToEntityProperty(cursor.getString(offset + 6)), // admins
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // game_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // game_name
            cursor.getInt(offset + 9), // role
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // alias
            cursor.getInt(offset + 11), // mute
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // desc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // update_time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBGroupBean entity, int offset) {
        // Refills an existing entity using the same column layout as the constructor path and sets
        // every field, so nothing from its previous state survives.
        entity.setGroupIdAndUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroup_id(cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGouhao(cursor.getString(offset + 3));
        entity.setTitle(cursor.getString(offset + 4));
        entity.setMember_num(cursor.getInt(offset + 5));
        // NULL gives a null list; otherwise the stored text goes back through the same converter
        // that bindValues used to write it.
        entity.setAdmins(cursor.isNull(offset + 6) ? null : adminsConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setGame_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGame_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRole(cursor.getInt(offset + 9));
        entity.setAlias(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMute(cursor.getInt(offset + 11));
        entity.setDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdate_time(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(DBGroupBean entity, long rowId) {
        // The key is the entity's own text value, not the SQLite rowId, so rowId is ignored and
        // the key already set on the entity is returned unchanged.
        return entity.getGroupIdAndUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DBGroupBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getGroupIdAndUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DBGroupBean entity) {
        // True only when the key field is set; without it bindValues would leave slot 1 NULL.
        return entity.getGroupIdAndUserId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods write changes to existing rows of this
        // table.
        return true;
    }
    
}

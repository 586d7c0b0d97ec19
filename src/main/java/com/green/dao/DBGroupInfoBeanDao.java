/*
 * Maps DBGroupInfoBean entities to and from rows of the SQLite table group_info for greenDAO,
 * keyed by the text column group_id. Each of the 19 Properties ordinals fixes one column's place
 * in three spots that must move together: the createTable column list, the bindValues slot at
 * ordinal plus one, and the readEntity cursor column at offset plus ordinal. The two list fields,
 * admins and few_members, are each flattened to one text column by their own StringListConverter
 * and rebuilt on read. The table must exist, via createTable, before the DAO's statements run
 * against it.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;

import app.db.session.DaoSession;
import app.core.common.database.converter.list.StringListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "group_info".
*/
public class DBGroupInfoBeanDao extends AbstractDao<DBGroupInfoBean, String> {

    public static final String TABLENAME = "group_info";

    /**
     * Properties of entity DBGroupInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property; readKey, getKey and hasKey all read this
         * field or its column.
         */
        public final static Property Group_id = new Property(0, String.class, "group_id", true, "group_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "user_id");
        public final static Property Gouhao = new Property(2, String.class, "gouhao", false, "gouhao");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        /**
         * update_time is ordinal 4 here but 13 in group_table; the two DAOs share column names,
         * not positions, so slot and cursor indexes cannot be copied between them.
         */
        public final static Property Update_time = new Property(4, String.class, "update_time", false, "update_time");
        public final static Property Member_num = new Property(5, int.class, "member_num", false, "member_num");
        public final static Property Game_id = new Property(6, String.class, "game_id", false, "game_id");
        public final static Property Game_name = new Property(7, String.class, "game_name", false, "game_name");
        public final static Property Role = new Property(8, int.class, "role", false, "role");
        public final static Property Alias = new Property(9, String.class, "alias", false, "alias");
        public final static Property Mute = new Property(10, int.class, "mute", false, "mute");
        /**
         * ADMINS and FEW_MEMBERS are the only upper-case column names, and createTable spells them
         * the same way. Both properties are declared String.class because the column holds the
         * converter's text, not the list.
         */
        public final static Property Admins = new Property(11, String.class, "admins", false, "ADMINS");
        public final static Property Few_members = new Property(12, String.class, "few_members", false, "FEW_MEMBERS");
        public final static Property Avg_age = new Property(13, String.class, "avg_age", false, "avg_age");
        public final static Property Girls = new Property(14, String.class, "girls", false, "girls");
        public final static Property Desc = new Property(15, String.class, "desc", false, "desc");
        public final static Property Notice = new Property(16, String.class, "notice", false, "notice");
        public final static Property Share_url = new Property(17, String.class, "share_url", false, "share_url");
        /**
         * verify is the last ordinal, 18, so it is bound at slot 19, the final placeholder, and
         * read at offset + 18.
         */
        public final static Property Verify = new Property(18, int.class, "verify", false, "verify");
    }

    /**
     * Each list field gets its own converter instance: adminsConverter handles ordinal 11 and
     * fewMembersConverter ordinal 12, on write and on read.
     */
    public final StringListConverter adminsConverter = new StringListConverter();
    public final StringListConverter fewMembersConverter = new StringListConverter();

    public DBGroupInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table exists; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike group_table, only the key and the four int columns (member_num, role, mute,
        // verify) are NOT NULL; every other text column accepts NULL, which matches bindValues
        // guarding each of them with a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"group_info\" (" + //
                "\"group_id\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: group_id
                "\"user_id\" TEXT," + // 1: user_id
                "\"gouhao\" TEXT," + // 2: gouhao
                "\"title\" TEXT," + // 3: title
                "\"update_time\" TEXT," + // 4: update_time
                "\"member_num\" INTEGER NOT NULL ," + // 5: member_num
                "\"game_id\" TEXT," + // 6: game_id
                "\"game_name\" TEXT," + // 7: game_name
                "\"role\" INTEGER NOT NULL ," + // 8: role
                "\"alias\" TEXT," + // 9: alias
                "\"mute\" INTEGER NOT NULL ," + // 10: mute
                "\"ADMINS\" TEXT," + // 11: admins
                "\"FEW_MEMBERS\" TEXT," + // 12: few_members
                "\"avg_age\" TEXT," + // 13: avg_age
                "\"girls\" TEXT," + // 14: girls
                "\"desc\" TEXT," + // 15: desc
                "\"notice\" TEXT," + // 16: notice
                "\"share_url\" TEXT," + // 17: share_url
                "\"verify\" INTEGER NOT NULL );"); // 18: verify
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table becomes a no-op instead of an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_info\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DBGroupInfoBean entity) {
        // Clearing first makes every skipped optional slot NULL instead of keeping a value from an
        // earlier binding of the same statement.
        stmt.clearBindings();
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            // Slot numbers are the ordinal plus one. A null group_id leaves slot 1 NULL, which the
            // NOT NULL key column will not accept on insert.
            stmt.bindString(1, group_id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(3, gouhao);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(5, update_time);
        }
        // The int fields are bound unconditionally: member_num at slot 6, role at 9, mute at 11
        // and verify at 19. They are therefore never NULL and are read back with getInt without an
        // isNull check.
        stmt.bindLong(6, entity.getMember_num());
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(7, game_id);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(8, game_name);
        }
        stmt.bindLong(9, entity.getRole());
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(10, alias);
        }
        stmt.bindLong(11, entity.getMute());
 
        List<String> admins = entity.getAdmins();
        if (admins != null) {
            // A null admins list leaves slot 12 NULL; otherwise the converter's text is stored in
            // the ADMINS column.
            stmt.bindString(12, adminsConverter.convertToDatabaseValue(admins));
        }
 
        List<String> few_members = entity.getFew_members();
        if (few_members != null) {
            // few_members goes through its own converter into slot 13, the FEW_MEMBERS column; a
            // null list leaves the slot NULL.
            stmt.bindString(13, fewMembersConverter.convertToDatabaseValue(few_members));
        }
 
        String avg_age = entity.getAvg_age();
        if (avg_age != null) {
            stmt.bindString(14, avg_age);
        }
 
        String girls = entity.getGirls();
        if (girls != null) {
            stmt.bindString(15, girls);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(16, desc);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(17, notice);
        }
 
        String share_url = entity.getShare_url();
        if (share_url != null) {
            stmt.bindString(18, share_url);
        }
        stmt.bindLong(19, entity.getVerify());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DBGroupInfoBean entity) {
        // Same slot mapping as the DatabaseStatement overload above, here for Android's
        // SQLiteStatement; both overloads must be edited together.
        stmt.clearBindings();
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(1, group_id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(3, gouhao);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(5, update_time);
        }
        stmt.bindLong(6, entity.getMember_num());
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(7, game_id);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(8, game_name);
        }
        stmt.bindLong(9, entity.getRole());
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(10, alias);
        }
        stmt.bindLong(11, entity.getMute());
 
        List<String> admins = entity.getAdmins();
        if (admins != null) {
            stmt.bindString(12, adminsConverter.convertToDatabaseValue(admins));
        }
 
        List<String> few_members = entity.getFew_members();
        if (few_members != null) {
            stmt.bindString(13, fewMembersConverter.convertToDatabaseValue(few_members));
        }
 
        String avg_age = entity.getAvg_age();
        if (avg_age != null) {
            stmt.bindString(14, avg_age);
        }
 
        String girls = entity.getGirls();
        if (girls != null) {
            stmt.bindString(15, girls);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(16, desc);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(17, notice);
        }
 
        String share_url = entity.getShare_url();
        if (share_url != null) {
            stmt.bindString(18, share_url);
        }
        stmt.bindLong(19, entity.getVerify());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is ordinal 0, so it is read from offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBGroupInfoBean readEntity(Cursor cursor, int offset) {
        // Every text column is read through an isNull check because all of them are nullable, the
        // key included. With offset 2, for example, share_url comes from column 19 and verify from
        // column 20.
        DBGroupInfoBean entity = new DBGroupInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // group_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gouhao
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // update_time
            cursor.getInt(offset + 5), // member_num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // game_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // game_name
            cursor.getInt(offset + 8), // role
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // alias
            cursor.getInt(offset + 10), // mute
            cursor.isNull(offset + 11) ? null : adminsConverter.convertToEntityProperty(cursor.getString(offset + 11)), // admins
            cursor.isNull(offset + 12) ? null : fewMembersConverter.convertToEntityProperty(cursor.getString(offset + 12)), // few_members
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // avg_age
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // girls
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // desc
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // notice
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // share_url
            cursor.getInt(offset + 18) // verify
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBGroupInfoBean entity, int offset) {
        // Refills an existing entity using the same column layout as the constructor path and sets
        // all 19 fields, so nothing from its previous state survives.
        entity.setGroup_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGouhao(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMember_num(cursor.getInt(offset + 5));
        entity.setGame_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGame_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRole(cursor.getInt(offset + 8));
        entity.setAlias(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMute(cursor.getInt(offset + 10));
        // NULL in either list column gives a null list; any other value goes back through the same
        // converter instance that bindValues used to write it.
        entity.setAdmins(cursor.isNull(offset + 11) ? null : adminsConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setFew_members(cursor.isNull(offset + 12) ? null : fewMembersConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setAvg_age(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGirls(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNotice(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setShare_url(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVerify(cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(DBGroupInfoBean entity, long rowId) {
        // The key is the entity's own group_id, not the SQLite rowId, so rowId is ignored and the
        // key already on the entity is returned.
        return entity.getGroup_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DBGroupInfoBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getGroup_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DBGroupInfoBean entity) {
        // True only when group_id is set; without it bindValues would leave the key slot NULL.
        return entity.getGroup_id() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods write changes to existing rows of this
        // table.
        return true;
    }
    
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "ROLE_DETAIL_ENTITY": creates and drops the table for LygOpenHelper's upgrade steps.
 */
public class RoleDetailEntityDao {

    public static final String TABLENAME = "ROLE_DETAIL_ENTITY";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE_DETAIL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"ROLE_ID\" TEXT ," + // 1
                "\"JSON\" TEXT);"); // 2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLE_DETAIL_ENTITY\"";
        db.execSQL(sql);
    }
}

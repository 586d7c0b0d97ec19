package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "ROLE_INFO_MODEL": creates the table for LygOpenHelper's upgrade steps.
 */
public class RoleInfoModelDao {

    public static final String TABLENAME = "ROLE_INFO_MODEL";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE_INFO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"ROLE_ID\" TEXT ," + // 1
                "\"JSON\" TEXT);"); // 2
    }
}

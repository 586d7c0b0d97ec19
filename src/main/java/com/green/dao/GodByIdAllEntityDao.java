package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "GOD_BY_ID_ALL_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class GodByIdAllEntityDao {

    public static final String TABLENAME = "GOD_BY_ID_ALL_ENTITY";

    /** Creates the underlying database table. */
    public static void createGodByIdAllTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOD_BY_ID_ALL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"JSON\" TEXT);"); // 2
    }
}

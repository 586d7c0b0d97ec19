package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "QUICK_MSG_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class QuickMsgEntityDao {

    public static final String TABLENAME = "QUICK_MSG_ENTITY";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUICK_MSG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"CONTENT\" TEXT);"); // 1
    }
}

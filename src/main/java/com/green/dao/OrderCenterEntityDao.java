package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "ORDER_CENTER_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class OrderCenterEntityDao {

    public static final String TABLENAME = "ORDER_CENTER_ENTITY";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_CENTER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"ORDER_ID\" TEXT ," + // 1
                "\"STATUS\" INTEGER);"); // 2
    }
}

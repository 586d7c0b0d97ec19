package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "myfocusonyard_table": creates the table for LygOpenHelper's upgrade steps.
 */
public class MyFocusonYardBeanDao {

    public static final String TABLENAME = "myfocusonyard_table";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"myfocusonyard_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"YARD_ID\" TEXT);"); // 2
    }
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "DB_COLLECT_BEAN": creates the table for LygOpenHelper's upgrade steps.
 */
public class DbCollectBeanDao {

    public static final String TABLENAME = "DB_COLLECT_BEAN";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_COLLECT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"COLLECT_ID\" TEXT ," + // 2
                "\"TYPE\" INTEGER);"); // 3
    }
}

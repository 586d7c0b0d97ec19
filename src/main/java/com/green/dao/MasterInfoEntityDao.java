package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "master_info_table": creates the table for LygOpenHelper's upgrade steps.
 */
public class MasterInfoEntityDao {

    public static final String TABLENAME = "master_info_table";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"master_info_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"last_update\" INTEGER ," + // 2
                "\"highest_level_desc\" TEXT);"); // 3
    }
}

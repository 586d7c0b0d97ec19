package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "re_myfocusonyard_table": creates the table for LygOpenHelper's upgrade steps.
 */
public class YardFeedRecBeanDao {

    public static final String TABLENAME = "re_myfocusonyard_table";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"re_myfocusonyard_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"YARD_ID\" TEXT ," + // 2
                "\"p_game_id\" TEXT);"); // 3
    }
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "GAM_DATE_TYPE": creates the table for LygOpenHelper's upgrade steps.
 */
public class GamDateTypeDao {

    public static final String TABLENAME = "GAM_DATE_TYPE";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAM_DATE_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"GAME_ID\" INTEGER ," + // 1
                "\"DATA_TYPE\" INTEGER);"); // 2
    }
}

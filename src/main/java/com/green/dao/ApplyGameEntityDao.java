package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "APPLY_GAME_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class ApplyGameEntityDao {

    public static final String TABLENAME = "APPLY_GAME_ENTITY";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLY_GAME_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"GAME_ID\" TEXT ," + // 1
                "\"STATUS\" INTEGER);"); // 2
    }
}

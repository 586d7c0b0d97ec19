package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "play_gods_table": creates the table for LygOpenHelper's upgrade steps.
 */
public class PlayGodsEntityDao {

    public static final String TABLENAME = "play_gods_table";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"play_gods_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"GAME_ID\" TEXT ," + // 2
                "\"aac\" TEXT);"); // 3
    }
}

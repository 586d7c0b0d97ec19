package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "group_game_name": creates the table for LygOpenHelper's upgrade steps.
 */
public class GroupNameEntityDao {

    public static final String TABLENAME = "group_game_name";

    /** Creates the underlying database table. */
    public static void createGroupNameTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"group_game_name\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"GAME_ID\" TEXT ," + // 1
                "\"GAME_NAME\" TEXT ," + // 2
                "\"area_game_type\" TEXT ," + // 3
                "\"game_icon\" TEXT);"); // 4
    }
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "game_area_chatroom": creates the table for LygOpenHelper's upgrade steps.
 */
public class GameChatroomEntityDao {

    public static final String TABLENAME = "game_area_chatroom";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_area_chatroom\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"CUR_USER_ID\" TEXT ," + // 1
                "\"CUR_GAME_ID\" TEXT ," + // 2
                "\"ROOM_ID\" TEXT ," + // 3
                "\"template\" INTEGER);"); // 4
    }
}

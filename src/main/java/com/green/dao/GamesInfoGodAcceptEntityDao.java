package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "GAMES_INFO_GOD_ACCEPT_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class GamesInfoGodAcceptEntityDao {

    public static final String TABLENAME = "GAMES_INFO_GOD_ACCEPT_ENTITY";

    /** Creates the underlying database table. */
    public static void createGamesInfoGodAcceptTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAMES_INFO_GOD_ACCEPT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"GAME_ID\" TEXT ," + // 1
                "\"ACCEPT\" INTEGER);"); // 2
    }
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "GAME_YARD_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class GameYardEntityDao {

    public static final String TABLENAME = "GAME_YARD_ENTITY";

    /** Creates the underlying database table. */
    public static void createGameYardTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_YARD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"YARD_ID\" TEXT ," + // 1
                "\"NAME\" TEXT ," + // 2
                "\"ICON\" TEXT);"); // 3
    }
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "play_price_entity": creates the table for LygOpenHelper's upgrade steps.
 */
public class PlayPriceEntityDao {

    public static final String TABLENAME = "play_price_entity";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"play_price_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"GAME_ID\" TEXT ," + // 1
                "\"PRICE\" TEXT ," + // 2
                "\"god_accept_level\" TEXT);"); // 3
    }
}

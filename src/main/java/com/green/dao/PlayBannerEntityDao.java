package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "PLAY_BANNER_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class PlayBannerEntityDao {

    public static final String TABLENAME = "PLAY_BANNER_ENTITY";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_BANNER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"IMG\" TEXT ," + // 1
                "\"JUMP\" TEXT);"); // 2
    }
}

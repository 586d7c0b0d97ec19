/*
 * Creates the EGRET_GAME_ENTITY table through raw SQL, with no drop method and no entity mapping.
 */
package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "EGRET_GAME_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class EgretGameEntityDao {

    public static final String TABLENAME = "EGRET_GAME_ENTITY";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running setup again on an existing table does not throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GAME_ID is a TEXT primary key, so there is one row per game id and a plain duplicate
        // insert fails; the version and time columns are INTEGER, DOWNLOAD_RATIO is REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"EGRET_GAME_ENTITY\" (" + //
                "\"GAME_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0
                "\"COMMENT\" TEXT ," + // 1
                "\"NAME\" TEXT ," + // 2
                "\"VERSION\" INTEGER ," + // 3
                "\"STATUS\" INTEGER ," + // 4
                "\"LINK\" TEXT ," + // 5
                "\"IMAGE_URL\" TEXT ," + // 6
                "\"EXPECT_ICON\" TEXT ," + // 7
                "\"LOCAL_VERSION\" INTEGER ," + // 8
                "\"CACHE_URL\" TEXT ," + // 9
                "\"PRELOAD_PATH\" TEXT ," + // 10
                "\"UPDATE_TIME\" INTEGER ," + // 11
                "\"LAST_START_TIME\" INTEGER ," + // 12
                "\"DOWNLOAD_RATIO\" REAL);"); // 13
    }
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "V2GameInfo_table": creates and drops the table for LygOpenHelper's upgrade steps.
 */
public class V2GameInfoEntityDao {

    public static final String TABLENAME = "V2GameInfo_table";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"V2GameInfo_table\" (" + //
                "\"COMPOSITE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"GAME_TYPE\" TEXT ," + // 2
                "\"GAME_ICON\" TEXT ," + // 3
                "\"HERO_ID\" TEXT ," + // 4
                "\"AVATAR\" TEXT ," + // 5
                "\"HERO_NAME\" TEXT ," + // 6
                "\"SERVER\" TEXT ," + // 7
                "\"RIGHT\" TEXT ," + // 8
                "\"RIGHT_TOP\" TEXT ," + // 9
                "\"FAKER\" TEXT ," + // 10
                "\"RIGHT_BOTTOM\" TEXT ," + // 11
                "\"COLOR\" TEXT ," + // 12
                "\"URL\" TEXT ," + // 13
                "\"GAME_NAME\" TEXT ," + // 14
                "\"GAME_ID\" INTEGER ," + // 15
                "\"EVENT\" TEXT ," + // 16
                "\"ACTIVED\" INTEGER ," + // 17
                "\"GUEST_GAME_ICON\" TEXT ," + // 18
                "\"isNative\" INTEGER);"); // 19
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"V2GameInfo_table\"";
        db.execSQL(sql);
    }
}

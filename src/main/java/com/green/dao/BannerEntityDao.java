package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "game_area_banner_table": creates and drops the table for LygOpenHelper's upgrade steps.
 */
public class BannerEntityDao {

    public static final String TABLENAME = "game_area_banner_table";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_area_banner_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"CUR_USER_ID\" TEXT ," + // 1
                "\"CUR_GAME_ID\" TEXT ," + // 2
                "\"CUR_TAG_ID\" TEXT ," + // 3
                "\"CHILD_TAG_ID\" TEXT ," + // 4
                "\"MIXED_ITEM_TYPE\" INTEGER ," + // 5
                "\"MIXED_ID\" INTEGER);"); // 6
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_area_banner_table\"";
        db.execSQL(sql);
    }
}

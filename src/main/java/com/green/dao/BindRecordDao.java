package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "BIND_RECORD": creates and drops the table for LygOpenHelper's upgrade steps.
 */
public class BindRecordDao {

    public static final String TABLENAME = "BIND_RECORD";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BIND_RECORD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0
                "\"AVATAR\" TEXT ," + // 1
                "\"DESCRIPTION\" TEXT ," + // 2
                "\"GAME_ID\" TEXT ," + // 3
                "\"HERO_ID\" TEXT ," + // 4
                "\"NAME\" TEXT ," + // 5
                "\"REALM_ID\" TEXT ," + // 6
                "\"REGION_ID\" TEXT ," + // 7
                "\"TYPE\" TEXT ," + // 8
                "\"USER_BIND_ID\" TEXT ," + // 9
                "\"USER_ID\" TEXT);"); // 10
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIND_RECORD\"";
        db.execSQL(sql);
    }
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "group_notice": creates and drops the table for LygOpenHelper's upgrade steps.
 */
public class DBGroupNoticeBeanDao {

    public static final String TABLENAME = "group_notice";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"group_notice\" (" + //
                "\"GROUP_ID_PARENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0
                "\"CONTENT\" TEXT ," + // 1
                "\"DATE\" TEXT ," + // 2
                "\"USER_ID\" TEXT ," + // 3
                "\"USERNAME\" TEXT ," + // 4
                "\"GROUP_CARD\" TEXT ," + // 5
                "\"STATUS\" INTEGER);"); // 6
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_notice\"";
        db.execSQL(sql);
    }
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "CURRENT_VIDEO_POSITION_BEAN": creates the table for LygOpenHelper's upgrade steps.
 */
public class CurrentVideoPositionBeanDao {

    public static final String TABLENAME = "CURRENT_VIDEO_POSITION_BEAN";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENT_VIDEO_POSITION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"URL\" TEXT ," + // 1
                "\"POSITION\" INTEGER);"); // 2
    }
}

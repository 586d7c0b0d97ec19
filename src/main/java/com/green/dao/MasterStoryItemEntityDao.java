package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "MASTER_STORY_ITEM_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class MasterStoryItemEntityDao {

    public static final String TABLENAME = "MASTER_STORY_ITEM_ENTITY";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MASTER_STORY_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"CONTENT\" TEXT);"); // 2
    }
}

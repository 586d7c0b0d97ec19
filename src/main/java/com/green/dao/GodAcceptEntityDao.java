package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "GOD_ACCEPT_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class GodAcceptEntityDao {

    public static final String TABLENAME = "GOD_ACCEPT_ENTITY";

    /** Creates the underlying database table. */
    public static void createGodAcceptTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOD_ACCEPT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"ACCEPT\" INTEGER);"); // 2
    }
}

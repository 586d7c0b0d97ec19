package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "NOBILITY_PRIVILEGE_BEAN": creates the table for LygOpenHelper's upgrade steps.
 */
public class NobilityPrivilegeBeanDao {

    public static final String TABLENAME = "NOBILITY_PRIVILEGE_BEAN";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOBILITY_PRIVILEGE_BEAN\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"NAME\" TEXT ," + // 1
                "\"DESC\" TEXT ," + // 2
                "\"ICON\" TEXT);"); // 3
    }
}

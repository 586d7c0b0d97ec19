package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "OK_AMI_INFO_ENTITY": creates the table for LygOpenHelper's upgrade steps.
 */
public class OkAmiInfoEntityDao {

    public static final String TABLENAME = "OK_AMI_INFO_ENTITY";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OK_AMI_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"JSON\" TEXT);"); // 2
    }
}

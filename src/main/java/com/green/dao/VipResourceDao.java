/*
 * Builds the VipResource table with a single CREATE TABLE statement. The table has an
 * autoincrement integer ID key and sixteen more columns, which are TEXT except STATUS, DOWNLOAD
 * and SCOPE, which are INTEGER. The class keeps no state, and createTable only issues that
 * statement on the database it is given.
 */
package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "VipResource": creates the table for LygOpenHelper's upgrade steps.
 */
public class VipResourceDao {

    /**
     * Matches the quoted table name written into the CREATE TABLE statement below.
     */
    public static final String TABLENAME = "VipResource";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing; when it is false, an
        // existing table makes the statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VipResource\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"P_ID\" TEXT ," + // 1
                "\"LV_ID\" TEXT ," + // 2
                "\"TITLE\" TEXT ," + // 3
                "\"GOT_CHANNEL\" TEXT ," + // 4
                "\"DESC\" TEXT ," + // 5
                "\"CONTENT\" TEXT ," + // 6
                "\"SAMPLE\" TEXT ," + // 7
                "\"STATUS\" INTEGER ," + // 8
                "\"DOWNLOAD_LIST_JSON\" TEXT ," + // 9
                "\"DOWNLOAD\" INTEGER ," + // 10
                "\"VERSION\" TEXT ," + // 11
                "\"SCOPE\" INTEGER ," + // 12
                "\"ALIAS\" TEXT ," + // 13
                "\"address\" TEXT ," + // 14
                "\"newbar\" TEXT ," + // 15
                "\"newbar2\" TEXT);"); // 16
    }
}

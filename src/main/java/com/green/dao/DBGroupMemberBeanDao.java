/*
 * Creates and drops the group_member table through raw SQL for schema upgrade steps; no entity
 * mapping, binding or reading of rows is done here.
 */
package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "group_member": creates and drops the table for LygOpenHelper's upgrade steps.
 */
public class DBGroupMemberBeanDao {

    public static final String TABLENAME = "group_member";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the AUTOINCREMENT _id is unique, so rows with identical USER_ID and GROUP_ID can
        // coexist; GENDER and ROLE are nullable INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"group_member\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"USER_ID\" TEXT ," + // 1
                "\"CUR_USER_ID\" TEXT ," + // 2
                "\"GROUP_ID\" TEXT ," + // 3
                "\"GOUHAO\" TEXT ," + // 4
                "\"USERNAME\" TEXT ," + // 5
                "\"GAME_IDS\" TEXT ," + // 6
                "\"UPDATE_TIME\" TEXT ," + // 7
                "\"GENDER\" INTEGER ," + // 8
                "\"ROLE\" INTEGER ," + // 9
                "\"ALIAS\" TEXT ," + // 10
                "\"JOIN_DATE\" TEXT ," + // 11
                "\"NAME_CN\" TEXT);"); // 12
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_member\"";
        db.execSQL(sql);
    }
}

package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "group_members_rel": creates and drops the table for LygOpenHelper's upgrade steps.
 */
public class DBGroupMembersRelBeanDao {

    public static final String TABLENAME = "group_members_rel";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"group_members_rel\" (" + //
                "\"V\" TEXT PRIMARY KEY NOT NULL ," + // 0
                "\"GROUP_ID\" TEXT);"); // 1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_members_rel\"";
        db.execSQL(sql);
    }
}

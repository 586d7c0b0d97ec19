package com.green.dao;

import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "play_im_order_entity": creates the table for LygOpenHelper's upgrade steps.
 */
public class PlayImOrderInfoEntityDao {

    public static final String TABLENAME = "play_im_order_entity";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"play_im_order_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"ORDER_ID\" TEXT ," + // 1
                "\"order_name\" TEXT);"); // 2
    }
}

/*
 * Maps ReBillingDetaiEntity objects to and from rows of the SQLite table
 * rebillingdetaientity_table for the greenDAO AbstractDao base class, which calls the overrides
 * here on inserts, updates, loads and key lookups. The row has twelve columns: an autoincrement
 * _id key and eleven TEXT columns, each backed by a nullable String field. bindValues writes
 * parameters 1 to 12 in column order, and readKey and both readEntity methods read cursor columns
 * offset+0 to offset+11 in the same order. The Properties ordinals, createTable's column order,
 * bind positions and cursor offsets must all agree.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.pay.bean.ReBillingDetaiEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "rebillingdetaientity_table".
*/
/**类似于SQLiteOpenHelper操作数据库的类，设计模式是DAO
* 对数据库的相关操作，增删改查
 * 提供一些对数据库存取操作的常用方法
*
*/
public class ReBillingDetaiEntityDao extends AbstractDao<ReBillingDetaiEntity, Long> {

    /**
     * Must match the quoted table name used inside createTable.
     */
    public static final String TABLENAME = "rebillingdetaientity_table";

    /**
     * Properties of entity ReBillingDetaiEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Java property is id but the column is _id; the remaining columns use upper-case
         * names such as USER_ID, which raw SQL has to use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every non-key property is a String, so each can be null and is stored as TEXT.
         */
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Trade_no = new Property(2, String.class, "trade_no", false, "TRADE_NO");
        public final static Property Biz_type = new Property(3, String.class, "biz_type", false, "BIZ_TYPE");
        public final static Property Biz_id = new Property(4, String.class, "biz_id", false, "BIZ_ID");
        public final static Property Biz_desc = new Property(5, String.class, "biz_desc", false, "BIZ_DESC");
        public final static Property Trade_fee = new Property(6, String.class, "trade_fee", false, "TRADE_FEE");
        public final static Property Trade_fee_str = new Property(7, String.class, "trade_fee_str", false, "TRADE_FEE_STR");
        public final static Property Trade_time = new Property(8, String.class, "trade_time", false, "TRADE_TIME");
        public final static Property In_account = new Property(9, String.class, "in_account", false, "IN_ACCOUNT");
        public final static Property Out_account = new Property(10, String.class, "out_account", false, "OUT_ACCOUNT");
        public final static Property Type = new Property(11, String.class, "type", false, "TYPE");
    }


    /**
     * Only passes both arguments to AbstractDao; call createTable before the DAO touches the
     * table.
     */
    public ReBillingDetaiEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    /**创建表
     * @param ifNotExists
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement becomes "CREATE TABLE IF NOT EXISTS
        // \"rebillingdetaientity_table\" (...)", with false plain CREATE TABLE, which fails if the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        //_id设置自增属性
        db.execSQL("CREATE TABLE " + constraint + "\"rebillingdetaientity_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"TRADE_NO\" TEXT," + // 2: trade_no
                "\"BIZ_TYPE\" TEXT," + // 3: biz_type
                "\"BIZ_ID\" TEXT," + // 4: biz_id
                "\"BIZ_DESC\" TEXT," + // 5: biz_desc
                "\"TRADE_FEE\" TEXT," + // 6: trade_fee
                "\"TRADE_FEE_STR\" TEXT," + // 7: trade_fee_str
                "\"TRADE_TIME\" TEXT," + // 8: trade_time
                "\"IN_ACCOUNT\" TEXT," + // 9: in_account
                "\"OUT_ACCOUNT\" TEXT," + // 10: out_account
                "\"TYPE\" TEXT);"); // 11: type
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, ReBillingDetaiEntity entity) {
        // Null fields are skipped below, so clearing first is what turns a skipped position into
        // NULL instead of a value left from the previous row.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL and SQLite picks the key on insert;
        // updateKeyAfterInsert then writes it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Column index plus one gives the position: user_id is column 1 and binds at 2.
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String trade_no = entity.getTrade_no();
        if (trade_no != null) {
            stmt.bindString(3, trade_no);
        }
 
        String biz_type = entity.getBiz_type();
        if (biz_type != null) {
            stmt.bindString(4, biz_type);
        }
 
        String biz_id = entity.getBiz_id();
        if (biz_id != null) {
            stmt.bindString(5, biz_id);
        }
 
        String biz_desc = entity.getBiz_desc();
        if (biz_desc != null) {
            stmt.bindString(6, biz_desc);
        }
 
        String trade_fee = entity.getTrade_fee();
        if (trade_fee != null) {
            stmt.bindString(7, trade_fee);
        }
 
        String trade_fee_str = entity.getTrade_fee_str();
        if (trade_fee_str != null) {
            stmt.bindString(8, trade_fee_str);
        }
 
        String trade_time = entity.getTrade_time();
        if (trade_time != null) {
            stmt.bindString(9, trade_time);
        }
 
        String in_account = entity.getIn_account();
        if (in_account != null) {
            stmt.bindString(10, in_account);
        }
 
        String out_account = entity.getOut_account();
        if (out_account != null) {
            stmt.bindString(11, out_account);
        }
 
        // type is column 11 and the last parameter, 12; a new column would be appended after it
        // here and in the other overload.
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, ReBillingDetaiEntity entity) {
        // Same binding for the platform SQLiteStatement; keep it identical to the
        // DatabaseStatement version so both write paths store the same row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String trade_no = entity.getTrade_no();
        if (trade_no != null) {
            stmt.bindString(3, trade_no);
        }
 
        String biz_type = entity.getBiz_type();
        if (biz_type != null) {
            stmt.bindString(4, biz_type);
        }
 
        String biz_id = entity.getBiz_id();
        if (biz_id != null) {
            stmt.bindString(5, biz_id);
        }
 
        String biz_desc = entity.getBiz_desc();
        if (biz_desc != null) {
            stmt.bindString(6, biz_desc);
        }
 
        String trade_fee = entity.getTrade_fee();
        if (trade_fee != null) {
            stmt.bindString(7, trade_fee);
        }
 
        String trade_fee_str = entity.getTrade_fee_str();
        if (trade_fee_str != null) {
            stmt.bindString(8, trade_fee_str);
        }
 
        String trade_time = entity.getTrade_time();
        if (trade_time != null) {
            stmt.bindString(9, trade_time);
        }
 
        String in_account = entity.getIn_account();
        if (in_account != null) {
            stmt.bindString(10, in_account);
        }
 
        String out_account = entity.getOut_account();
        if (out_account != null) {
            stmt.bindString(11, out_account);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
    }

    //插入后的回调，Long类型的回调

    /**
     * 函数返回后，指示要写入的行
     * 这可以是一个临时ID
     * 为了确保正确的值和相匹配的数据库行身份证,
     * 调用该方法进行更新和更新实体
     * 钥匙。
     * @return
     */
    @Override
    public final Long updateKeyAfterInsert(ReBillingDetaiEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so later updates and deletes target
        // that row, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override//获取key
    public Long getKey(ReBillingDetaiEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReBillingDetaiEntity entity) {
        // Requires a non-null entity; true once id has been set by an insert or a load.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows the base class to update rows of this entity type.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id; the offset is where this entity's columns begin in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReBillingDetaiEntity readEntity(Cursor cursor, int offset) {
        // Twelve constructor arguments in column order; with offset 3, for example, trade_no is
        // read from cursor column 5.
        ReBillingDetaiEntity entity = new ReBillingDetaiEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // trade_no
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // biz_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // biz_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // biz_desc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // trade_fee
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // trade_fee_str
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // trade_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // in_account
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // out_account
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReBillingDetaiEntity entity, int offset) {
        // Refills an existing instance field by field, replacing old values with null wherever the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrade_no(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBiz_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBiz_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBiz_desc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTrade_fee(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTrade_fee_str(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTrade_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIn_account(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOut_account(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    
}

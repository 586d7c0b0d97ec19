/*
 * Maps GiftEntity objects to rows of the SQLite table GiftEntities through greenDAO's AbstractDao,
 * keyed by the primitive long gid stored in the _id column. The Properties indices, the column
 * list in createTable, the 1-based bind positions in both bindValues overloads and the cursor
 * offsets in both readEntity overloads all follow one order of 52 columns: the column with index i
 * is bound at position i+1 and read at offset+i. AbstractDao calls bindValues to fill insert and
 * update statements, readEntity and readKey to turn query rows back into objects, and
 * updateKeyAfterInsert once a row id is known. Nullable String fields become SQL NULL by being
 * left unbound, while primitive fields are always bound and their columns are declared NOT NULL.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.gift.GiftEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Uses Long as the key type although gid is a primitive long, so getKey boxes the value and hasKey
 * cannot report an unset key.
 */
public class GiftEntityDao extends AbstractDao<GiftEntity, Long> {

    /**
     * createTable and dropTable write the same quoted table name as a literal instead of reading
     * this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "GiftEntities";

    /**
     * Properties of entity GiftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name, and the ordinal must equal the column's position in createTable and its cursor
         * offset; for example Play_time is ordinal 28, read at offset+28 and bound at position 29.
         * Only Gid is flagged as the primary key, and its column is _id rather than GID.
         */
        public final static Property Gid = new Property(0, long.class, "gid", true, "_id");
        public final static Property Mid = new Property(1, long.class, "mid", false, "MID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Src = new Property(3, String.class, "src", false, "SRC");
        public final static Property Weights = new Property(4, int.class, "weights", false, "WEIGHTS");
        public final static Property Priority = new Property(5, int.class, "priority", false, "PRIORITY");
        public final static Property Apng = new Property(6, String.class, "apng", false, "APNG");
        /**
         * Each *_https property is its own nullable TEXT column beside its plain counterpart, so
         * the two values are stored and read independently and either can be null while the other
         * is set.
         */
        public final static Property Apng_https = new Property(7, String.class, "apng_https", false, "APNG_HTTPS");
        public final static Property Tbl = new Property(8, String.class, "tbl", false, "TBL");
        public final static Property Tbl_https = new Property(9, String.class, "tbl_https", false, "TBL_HTTPS");
        public final static Property Pre = new Property(10, String.class, "pre", false, "PRE");
        public final static Property Pre_https = new Property(11, String.class, "pre_https", false, "PRE_HTTPS");
        public final static Property Wear = new Property(12, String.class, "wear", false, "WEAR");
        public final static Property Wear_https = new Property(13, String.class, "wear_https", false, "WEAR_HTTPS");
        public final static Property Sl = new Property(14, String.class, "sl", false, "SL");
        public final static Property Sl_https = new Property(15, String.class, "sl_https", false, "SL_HTTPS");
        public final static Property Mp4 = new Property(16, String.class, "mp4", false, "MP4");
        public final static Property Mp4_https = new Property(17, String.class, "mp4_https", false, "MP4_HTTPS");
        public final static Property Zip_v2 = new Property(18, String.class, "zip_v2", false, "ZIP_V2");
        public final static Property Zip_v2_hash = new Property(19, String.class, "zip_v2_hash", false, "ZIP_V2_HASH");
        public final static Property Marquee = new Property(20, String.class, "marquee", false, "MARQUEE");
        public final static Property Audio = new Property(21, String.class, "audio", false, "AUDIO");
        public final static Property Audio_https = new Property(22, String.class, "audio_https", false, "AUDIO_HTTPS");
        public final static Property Oss = new Property(23, String.class, "oss", false, "OSS");
        public final static Property Gou_liang = new Property(24, long.class, "gou_liang", false, "GOU_LIANG");
        public final static Property Price_type = new Property(25, long.class, "price_type", false, "PRICE_TYPE");
        public final static Property Gl_text = new Property(26, String.class, "gl_text", false, "GL_TEXT");
        public final static Property Gl_text_2 = new Property(27, String.class, "gl_text_2", false, "GL_TEXT_2");
        /**
         * Play_time is the only float property; its column is REAL, bindValues widens it to double
         * and readEntity narrows it back with getFloat, so stored values keep float precision.
         */
        public final static Property Play_time = new Property(28, float.class, "play_time", false, "PLAY_TIME");
        public final static Property Type = new Property(29, int.class, "type", false, "TYPE");
        public final static Property GiftType = new Property(30, int.class, "giftType", false, "GIFT_TYPE");
        public final static Property Format = new Property(31, int.class, "format", false, "FORMAT");
        public final static Property Update_time = new Property(32, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Version = new Property(33, String.class, "version", false, "VERSION");
        public final static Property Old_version = new Property(34, String.class, "old_version", false, "OLD_VERSION");
        public final static Property Old_zip_v2_hash = new Property(35, String.class, "old_zip_v2_hash", false, "OLD_ZIP_V2_HASH");
        /**
         * FileSize is a long backed by an INTEGER NOT NULL column, so values beyond the int range
         * are kept, unlike the int-typed numeric fields around it.
         */
        public final static Property FileSize = new Property(36, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Gift_status = new Property(37, int.class, "gift_status", false, "GIFT_STATUS");
        public final static Property Status = new Property(38, int.class, "status", false, "STATUS");
        /**
         * DbScope, DbActions and DbExtList use the lowercase column names db_scope, db_actions and
         * db_ext rather than the upper-case form of the field name, and DbExtList's column drops
         * the List suffix, so hand-written SQL must use the column names given here.
         */
        public final static Property DbScope = new Property(39, String.class, "dbScope", false, "db_scope");
        public final static Property DbActions = new Property(40, String.class, "dbActions", false, "db_actions");
        public final static Property Pg_use_type = new Property(41, String.class, "pg_use_type", false, "PG_USE_TYPE");
        public final static Property Pg_use_time = new Property(42, String.class, "pg_use_time", false, "PG_USE_TIME");
        public final static Property Pg_use_large = new Property(43, String.class, "pg_use_large", false, "PG_USE_LARGE");
        public final static Property Pg_use_view = new Property(44, String.class, "pg_use_view", false, "PG_USE_VIEW");
        public final static Property Pg_use_num = new Property(45, int.class, "pg_use_num", false, "PG_USE_NUM");
        public final static Property Pg_use_num_txt = new Property(46, String.class, "pg_use_num_txt", false, "PG_USE_NUM_TXT");
        public final static Property Pg_user_link_id = new Property(47, String.class, "pg_user_link_id", false, "PG_USER_LINK_ID");
        /**
         * DESC is an SQL keyword; createTable double-quotes every identifier, which is what lets
         * it serve as a column name, and any hand-written SQL touching this column must quote it
         * the same way.
         */
        public final static Property Desc = new Property(48, String.class, "desc", false, "DESC");
        public final static Property DbExtList = new Property(49, String.class, "dbExtList", false, "db_ext");
        public final static Property Super_img = new Property(50, String.class, "super_img", false, "SUPER_IMG");
        /**
         * Last property, index 51, which bindValues binds at position 52 and readEntity reads at
         * offset+51.
         */
        public final static Property Super_img_https = new Property(51, String.class, "super_img_https", false, "SUPER_IMG_HTTPS");
    }

    /**
     * Passes the table configuration and the owning session straight to AbstractDao; this class
     * keeps no fields of its own, so every method below works only from its arguments.
     */
    public GiftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite refuses to create a table that exists and execSQL fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the table's rowid. The NOT
        // NULL columns are exactly those backed by primitive fields, which bindValues always binds
        // and readEntity reads without a null check, while every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GiftEntities\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: gid
                "\"MID\" INTEGER NOT NULL ," + // 1: mid
                "\"NAME\" TEXT," + // 2: name
                "\"SRC\" TEXT," + // 3: src
                "\"WEIGHTS\" INTEGER NOT NULL ," + // 4: weights
                "\"PRIORITY\" INTEGER NOT NULL ," + // 5: priority
                "\"APNG\" TEXT," + // 6: apng
                "\"APNG_HTTPS\" TEXT," + // 7: apng_https
                "\"TBL\" TEXT," + // 8: tbl
                "\"TBL_HTTPS\" TEXT," + // 9: tbl_https
                "\"PRE\" TEXT," + // 10: pre
                "\"PRE_HTTPS\" TEXT," + // 11: pre_https
                "\"WEAR\" TEXT," + // 12: wear
                "\"WEAR_HTTPS\" TEXT," + // 13: wear_https
                "\"SL\" TEXT," + // 14: sl
                "\"SL_HTTPS\" TEXT," + // 15: sl_https
                "\"MP4\" TEXT," + // 16: mp4
                "\"MP4_HTTPS\" TEXT," + // 17: mp4_https
                "\"ZIP_V2\" TEXT," + // 18: zip_v2
                "\"ZIP_V2_HASH\" TEXT," + // 19: zip_v2_hash
                "\"MARQUEE\" TEXT," + // 20: marquee
                "\"AUDIO\" TEXT," + // 21: audio
                "\"AUDIO_HTTPS\" TEXT," + // 22: audio_https
                "\"OSS\" TEXT," + // 23: oss
                "\"GOU_LIANG\" INTEGER NOT NULL ," + // 24: gou_liang
                "\"PRICE_TYPE\" INTEGER NOT NULL ," + // 25: price_type
                "\"GL_TEXT\" TEXT," + // 26: gl_text
                "\"GL_TEXT_2\" TEXT," + // 27: gl_text_2
                "\"PLAY_TIME\" REAL NOT NULL ," + // 28: play_time
                "\"TYPE\" INTEGER NOT NULL ," + // 29: type
                "\"GIFT_TYPE\" INTEGER NOT NULL ," + // 30: giftType
                "\"FORMAT\" INTEGER NOT NULL ," + // 31: format
                "\"UPDATE_TIME\" TEXT," + // 32: update_time
                "\"VERSION\" TEXT," + // 33: version
                "\"OLD_VERSION\" TEXT," + // 34: old_version
                "\"OLD_ZIP_V2_HASH\" TEXT," + // 35: old_zip_v2_hash
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 36: fileSize
                "\"GIFT_STATUS\" INTEGER NOT NULL ," + // 37: gift_status
                "\"STATUS\" INTEGER NOT NULL ," + // 38: status
                "\"db_scope\" TEXT," + // 39: dbScope
                "\"db_actions\" TEXT," + // 40: dbActions
                "\"PG_USE_TYPE\" TEXT," + // 41: pg_use_type
                "\"PG_USE_TIME\" TEXT," + // 42: pg_use_time
                "\"PG_USE_LARGE\" TEXT," + // 43: pg_use_large
                "\"PG_USE_VIEW\" TEXT," + // 44: pg_use_view
                "\"PG_USE_NUM\" INTEGER NOT NULL ," + // 45: pg_use_num
                "\"PG_USE_NUM_TXT\" TEXT," + // 46: pg_use_num_txt
                "\"PG_USER_LINK_ID\" TEXT," + // 47: pg_user_link_id
                "\"DESC\" TEXT," + // 48: desc
                "\"db_ext\" TEXT," + // 49: dbExtList
                "\"SUPER_IMG\" TEXT," + // 50: super_img
                "\"SUPER_IMG_HTTPS\" TEXT);"); // 51: super_img_https
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is a no-op; with false execSQL fails when the table
        // is absent. Dropping discards every stored gift row together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GiftEntities\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement for insert or update. Parameter positions are 1-based, so
     * the field with Properties index i goes to position i+1, e.g. name (index 2) at 3 and
     * super_img_https (index 51) at 52.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, GiftEntity entity) {
        // Bindings persist on a reused statement, so clearing first makes every String skipped
        // below go in as NULL instead of whatever the previous entity bound at that position.
        stmt.clearBindings();

        // gid is always bound, so an insert writes the entity's own id into _id instead of letting
        // SQLite choose one, and two entities with the same gid meet on the same primary key.
        stmt.bindLong(1, entity.getGid());
        stmt.bindLong(2, entity.getMid());

        // Pattern used for every String field: null skips the bind and, after clearBindings,
        // leaves the column NULL, while an empty string is bound as an empty string, so empty and
        // null stay distinct in the table.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(4, src);
        }
        // int and long fields need no null check because their getters always return a value,
        // which matches the NOT NULL columns they fill.
        stmt.bindLong(5, entity.getWeights());
        stmt.bindLong(6, entity.getPriority());

        String apng = entity.getApng();
        if (apng != null) {
            stmt.bindString(7, apng);
        }

        String apng_https = entity.getApng_https();
        if (apng_https != null) {
            stmt.bindString(8, apng_https);
        }

        String tbl = entity.getTbl();
        if (tbl != null) {
            stmt.bindString(9, tbl);
        }

        String tbl_https = entity.getTbl_https();
        if (tbl_https != null) {
            stmt.bindString(10, tbl_https);
        }

        String pre = entity.getPre();
        if (pre != null) {
            stmt.bindString(11, pre);
        }

        String pre_https = entity.getPre_https();
        if (pre_https != null) {
            stmt.bindString(12, pre_https);
        }

        String wear = entity.getWear();
        if (wear != null) {
            stmt.bindString(13, wear);
        }

        String wear_https = entity.getWear_https();
        if (wear_https != null) {
            stmt.bindString(14, wear_https);
        }

        String sl = entity.getSl();
        if (sl != null) {
            stmt.bindString(15, sl);
        }

        String sl_https = entity.getSl_https();
        if (sl_https != null) {
            stmt.bindString(16, sl_https);
        }

        String mp4 = entity.getMp4();
        if (mp4 != null) {
            stmt.bindString(17, mp4);
        }

        String mp4_https = entity.getMp4_https();
        if (mp4_https != null) {
            stmt.bindString(18, mp4_https);
        }

        String zip_v2 = entity.getZip_v2();
        if (zip_v2 != null) {
            stmt.bindString(19, zip_v2);
        }

        String zip_v2_hash = entity.getZip_v2_hash();
        if (zip_v2_hash != null) {
            stmt.bindString(20, zip_v2_hash);
        }

        String marquee = entity.getMarquee();
        if (marquee != null) {
            stmt.bindString(21, marquee);
        }

        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(22, audio);
        }

        String audio_https = entity.getAudio_https();
        if (audio_https != null) {
            stmt.bindString(23, audio_https);
        }

        String oss = entity.getOss();
        if (oss != null) {
            stmt.bindString(24, oss);
        }
        // gou_liang and price_type are long fields bound with bindLong at positions 25 and 26, one
        // above their Properties indices 24 and 25.
        stmt.bindLong(25, entity.getGou_liang());
        stmt.bindLong(26, entity.getPrice_type());

        String gl_text = entity.getGl_text();
        if (gl_text != null) {
            stmt.bindString(27, gl_text);
        }

        String gl_text_2 = entity.getGl_text_2();
        if (gl_text_2 != null) {
            stmt.bindString(28, gl_text_2);
        }
        // play_time is a float widened to double for the REAL column; 2.5f binds as exactly 2.5,
        // whereas 0.1f binds as the float's binary value 0.10000000149011612, not 0.1.
        stmt.bindDouble(29, entity.getPlay_time());
        stmt.bindLong(30, entity.getType());
        stmt.bindLong(31, entity.getGiftType());
        stmt.bindLong(32, entity.getFormat());

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(33, update_time);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(34, version);
        }

        String old_version = entity.getOld_version();
        if (old_version != null) {
            stmt.bindString(35, old_version);
        }

        String old_zip_v2_hash = entity.getOld_zip_v2_hash();
        if (old_zip_v2_hash != null) {
            stmt.bindString(36, old_zip_v2_hash);
        }
        // fileSize is bound as a full long; gift_status and status are ints that also go through
        // bindLong.
        stmt.bindLong(37, entity.getFileSize());
        stmt.bindLong(38, entity.getGift_status());
        stmt.bindLong(39, entity.getStatus());

        String dbScope = entity.getDbScope();
        if (dbScope != null) {
            stmt.bindString(40, dbScope);
        }

        String dbActions = entity.getDbActions();
        if (dbActions != null) {
            stmt.bindString(41, dbActions);
        }

        String pg_use_type = entity.getPg_use_type();
        if (pg_use_type != null) {
            stmt.bindString(42, pg_use_type);
        }

        String pg_use_time = entity.getPg_use_time();
        if (pg_use_time != null) {
            stmt.bindString(43, pg_use_time);
        }

        String pg_use_large = entity.getPg_use_large();
        if (pg_use_large != null) {
            stmt.bindString(44, pg_use_large);
        }

        String pg_use_view = entity.getPg_use_view();
        if (pg_use_view != null) {
            stmt.bindString(45, pg_use_view);
        }
        // pg_use_num is the only numeric field in the pg_use group and is bound unconditionally,
        // while its neighbour pg_use_num_txt is nullable text.
        stmt.bindLong(46, entity.getPg_use_num());

        String pg_use_num_txt = entity.getPg_use_num_txt();
        if (pg_use_num_txt != null) {
            stmt.bindString(47, pg_use_num_txt);
        }

        String pg_user_link_id = entity.getPg_user_link_id();
        if (pg_user_link_id != null) {
            stmt.bindString(48, pg_user_link_id);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(49, desc);
        }

        // dbExtList fills the db_ext column; the position follows its index 49 regardless of the
        // differing column name.
        String dbExtList = entity.getDbExtList();
        if (dbExtList != null) {
            stmt.bindString(50, dbExtList);
        }

        String super_img = entity.getSuper_img();
        if (super_img != null) {
            stmt.bindString(51, super_img);
        }

        // Position 52 is the last of the 52 columns; a new field must be added in the same order
        // here, in the SQLiteStatement overload, in both readEntity methods, in Properties and in
        // createTable.
        String super_img_https = entity.getSuper_img_https();
        if (super_img_https != null) {
            stmt.bindString(52, super_img_https);
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload but on Android's
     * SQLiteStatement directly; the two must stay identical field by field, or rows written
     * through one path would differ from rows written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, GiftEntity entity) {
        // Cleared for the same reason as in the other overload: without it a null String would
        // keep the value bound for the previous entity.
        stmt.clearBindings();

        // gid and mid fill positions 1 and 2 unconditionally, as above.
        stmt.bindLong(1, entity.getGid());
        stmt.bindLong(2, entity.getMid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(4, src);
        }
        stmt.bindLong(5, entity.getWeights());
        stmt.bindLong(6, entity.getPriority());

        String apng = entity.getApng();
        if (apng != null) {
            stmt.bindString(7, apng);
        }

        String apng_https = entity.getApng_https();
        if (apng_https != null) {
            stmt.bindString(8, apng_https);
        }

        String tbl = entity.getTbl();
        if (tbl != null) {
            stmt.bindString(9, tbl);
        }

        String tbl_https = entity.getTbl_https();
        if (tbl_https != null) {
            stmt.bindString(10, tbl_https);
        }

        String pre = entity.getPre();
        if (pre != null) {
            stmt.bindString(11, pre);
        }

        String pre_https = entity.getPre_https();
        if (pre_https != null) {
            stmt.bindString(12, pre_https);
        }

        String wear = entity.getWear();
        if (wear != null) {
            stmt.bindString(13, wear);
        }

        String wear_https = entity.getWear_https();
        if (wear_https != null) {
            stmt.bindString(14, wear_https);
        }

        String sl = entity.getSl();
        if (sl != null) {
            stmt.bindString(15, sl);
        }

        String sl_https = entity.getSl_https();
        if (sl_https != null) {
            stmt.bindString(16, sl_https);
        }

        String mp4 = entity.getMp4();
        if (mp4 != null) {
            stmt.bindString(17, mp4);
        }

        String mp4_https = entity.getMp4_https();
        if (mp4_https != null) {
            stmt.bindString(18, mp4_https);
        }

        String zip_v2 = entity.getZip_v2();
        if (zip_v2 != null) {
            stmt.bindString(19, zip_v2);
        }

        String zip_v2_hash = entity.getZip_v2_hash();
        if (zip_v2_hash != null) {
            stmt.bindString(20, zip_v2_hash);
        }

        String marquee = entity.getMarquee();
        if (marquee != null) {
            stmt.bindString(21, marquee);
        }

        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(22, audio);
        }

        String audio_https = entity.getAudio_https();
        if (audio_https != null) {
            stmt.bindString(23, audio_https);
        }

        String oss = entity.getOss();
        if (oss != null) {
            stmt.bindString(24, oss);
        }
        stmt.bindLong(25, entity.getGou_liang());
        stmt.bindLong(26, entity.getPrice_type());

        String gl_text = entity.getGl_text();
        if (gl_text != null) {
            stmt.bindString(27, gl_text);
        }

        String gl_text_2 = entity.getGl_text_2();
        if (gl_text_2 != null) {
            stmt.bindString(28, gl_text_2);
        }
        // Same float-to-double widening of play_time as in the DatabaseStatement overload.
        stmt.bindDouble(29, entity.getPlay_time());
        stmt.bindLong(30, entity.getType());
        stmt.bindLong(31, entity.getGiftType());
        stmt.bindLong(32, entity.getFormat());

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(33, update_time);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(34, version);
        }

        String old_version = entity.getOld_version();
        if (old_version != null) {
            stmt.bindString(35, old_version);
        }

        String old_zip_v2_hash = entity.getOld_zip_v2_hash();
        if (old_zip_v2_hash != null) {
            stmt.bindString(36, old_zip_v2_hash);
        }
        stmt.bindLong(37, entity.getFileSize());
        stmt.bindLong(38, entity.getGift_status());
        stmt.bindLong(39, entity.getStatus());

        String dbScope = entity.getDbScope();
        if (dbScope != null) {
            stmt.bindString(40, dbScope);
        }

        String dbActions = entity.getDbActions();
        if (dbActions != null) {
            stmt.bindString(41, dbActions);
        }

        String pg_use_type = entity.getPg_use_type();
        if (pg_use_type != null) {
            stmt.bindString(42, pg_use_type);
        }

        String pg_use_time = entity.getPg_use_time();
        if (pg_use_time != null) {
            stmt.bindString(43, pg_use_time);
        }

        String pg_use_large = entity.getPg_use_large();
        if (pg_use_large != null) {
            stmt.bindString(44, pg_use_large);
        }

        String pg_use_view = entity.getPg_use_view();
        if (pg_use_view != null) {
            stmt.bindString(45, pg_use_view);
        }
        // pg_use_num at position 46 is bound even when it is 0, since the column is NOT NULL.
        stmt.bindLong(46, entity.getPg_use_num());

        String pg_use_num_txt = entity.getPg_use_num_txt();
        if (pg_use_num_txt != null) {
            stmt.bindString(47, pg_use_num_txt);
        }

        String pg_user_link_id = entity.getPg_user_link_id();
        if (pg_user_link_id != null) {
            stmt.bindString(48, pg_user_link_id);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(49, desc);
        }

        String dbExtList = entity.getDbExtList();
        if (dbExtList != null) {
            stmt.bindString(50, dbExtList);
        }

        String super_img = entity.getSuper_img();
        if (super_img != null) {
            stmt.bindString(51, super_img);
        }

        // Position 52 closes the list here too; both overloads must end on the same position.
        String super_img_https = entity.getSuper_img_https();
        if (super_img_https != null) {
            stmt.bindString(52, super_img_https);
        }
    }

    /**
     * Returns the boxed gid, so any non-null entity yields a key, including gid 0; only a null
     * entity gives null.
     */
    @Override
    public Long getKey(GiftEntity entity) {
        if (entity != null) {
            return entity.getGid();
        } else {
            return null;
        }
    }

    /**
     * Every call throws, since a primitive long gid has no unset state that could tell a new
     * entity from a stored one.
     */
    @Override
    public boolean hasKey(GiftEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Always true, the answer AbstractDao receives whenever it asks whether entities of this type
     * can be updated.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new GiftEntity from the row's columns starting at offset, so the same code can read
     * this table's columns when they follow other columns in a wider result; with offset 3, gid
     * comes from column 3 and super_img_https from column 54. Arguments follow the constructor's
     * parameter order, which must match the Properties order.
     */
    @Override
    public GiftEntity readEntity(Cursor cursor, int offset) {
        // String columns are checked with isNull first so SQL NULL becomes Java null; primitive
        // columns are read directly, relying on the NOT NULL schema to guarantee a value.
        GiftEntity entity = new GiftEntity( //
                cursor.getLong(offset + 0), // gid
                cursor.getLong(offset + 1), // mid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // src
                cursor.getInt(offset + 4), // weights
                cursor.getInt(offset + 5), // priority
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // apng
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // apng_https
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tbl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tbl_https
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pre
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pre_https
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // wear
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // wear_https
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sl
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sl_https
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mp4
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mp4_https
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // zip_v2
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // zip_v2_hash
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // marquee
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // audio
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // audio_https
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // oss
                cursor.getLong(offset + 24), // gou_liang
                cursor.getLong(offset + 25), // price_type
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // gl_text
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // gl_text_2
                cursor.getFloat(offset + 28), // play_time
                cursor.getInt(offset + 29), // type
                cursor.getInt(offset + 30), // giftType
                cursor.getInt(offset + 31), // format
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // update_time
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // version
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // old_version
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // old_zip_v2_hash
                cursor.getLong(offset + 36), // fileSize
                cursor.getInt(offset + 37), // gift_status
                cursor.getInt(offset + 38), // status
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // dbScope
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // dbActions
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // pg_use_type
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // pg_use_time
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // pg_use_large
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // pg_use_view
                cursor.getInt(offset + 45), // pg_use_num
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // pg_use_num_txt
                cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // pg_user_link_id
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // desc
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // dbExtList
                cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // super_img
                cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51) // super_img_https
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, in the same column
     * order as the constructor-based readEntity, so a caller can refresh an object in place
     * instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, GiftEntity entity, int offset) {
        // gid is overwritten as well, so refreshing from a different row changes which row the
        // entity is keyed to.
        entity.setGid(cursor.getLong(offset + 0));
        entity.setMid(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSrc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeights(cursor.getInt(offset + 4));
        entity.setPriority(cursor.getInt(offset + 5));
        entity.setApng(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApng_https(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTbl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTbl_https(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPre(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPre_https(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWear(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWear_https(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSl_https(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMp4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMp4_https(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setZip_v2(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setZip_v2_hash(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMarquee(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAudio(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAudio_https(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOss(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setGou_liang(cursor.getLong(offset + 24));
        entity.setPrice_type(cursor.getLong(offset + 25));
        entity.setGl_text(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGl_text_2(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // play_time is read with getFloat to match the float field, undoing the widening done in
        // bindValues.
        entity.setPlay_time(cursor.getFloat(offset + 28));
        entity.setType(cursor.getInt(offset + 29));
        entity.setGiftType(cursor.getInt(offset + 30));
        entity.setFormat(cursor.getInt(offset + 31));
        entity.setUpdate_time(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setVersion(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setOld_version(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setOld_zip_v2_hash(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFileSize(cursor.getLong(offset + 36));
        entity.setGift_status(cursor.getInt(offset + 37));
        entity.setStatus(cursor.getInt(offset + 38));
        entity.setDbScope(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setDbActions(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setPg_use_type(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setPg_use_time(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setPg_use_large(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setPg_use_view(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setPg_use_num(cursor.getInt(offset + 45));
        entity.setPg_use_num_txt(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setPg_user_link_id(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setDesc(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setDbExtList(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSuper_img(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        // Last column, offset+51; the 52 reads here must line up with the 52 binds and the
        // createTable column list.
        entity.setSuper_img_https(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
    }

    /**
     * Copies SQLite's row id into gid and returns it as the key. Because _id is INTEGER PRIMARY
     * KEY it is the rowid, and gid was bound explicitly, so inserting an entity with gid 42 yields
     * row id 42 and the setter leaves the value unchanged.
     */
    @Override
    public final Long updateKeyAfterInsert(GiftEntity entity, long rowId) {
        entity.setGid(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, the same offset+0 position readEntity uses for gid, so a key
        // can be obtained without building a whole entity.
        return cursor.getLong(offset + 0);
    }
}

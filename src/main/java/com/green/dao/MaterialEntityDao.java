/*
 * Maps MaterialEntity objects to and from rows of the SQLite table "MaterialEntities" for
 * greenDAO's AbstractDao, which calls these overrides when it inserts, loads and updates rows.
 * createTable builds the schema. Both bindValues methods turn an entity into statement parameters,
 * and the two readEntity methods turn a cursor row back into an entity. All of them, along with
 * the Properties ordinals, follow one fixed 29-column order, so adding or moving a column means
 * changing every one of them together. The long "_id" key is bound from the entity on write,
 * copied back from the row id after insert, and read from the row's first column.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.gift.MaterialEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MaterialEntities".
*/
public class MaterialEntityDao extends AbstractDao<MaterialEntity, Long> {

    /**
     * Must stay equal to the quoted table name in the CREATE statement in createTable, since the
     * DDL spells the name out instead of using this constant.
     */
    public static final String TABLENAME = "MaterialEntities";

    /**
     * Properties of entity MaterialEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, and that ordinal is also its column
         * position in createTable and its offset in readEntity. Its bind position is one higher:
         * Id is ordinal 0, is read at offset+0 and is bound at position 1. Id is the only property
         * whose primary-key flag is true, and it maps to the column "_id" rather than an
         * upper-cased name.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * Worked example of the ordinal rule: Apng is ordinal 1, lives in column "APNG" second in
         * the DDL, is read at offset+1 and is bound at position 2.
         */
        public final static Property Apng = new Property(1, String.class, "apng", false, "APNG");
        public final static Property Src = new Property(2, String.class, "src", false, "SRC");
        public final static Property Src_https = new Property(3, String.class, "src_https", false, "SRC_HTTPS");
        public final static Property Tbl = new Property(4, String.class, "tbl", false, "TBL");
        public final static Property Tbl_https = new Property(5, String.class, "tbl_https", false, "TBL_HTTPS");
        public final static Property Pre = new Property(6, String.class, "pre", false, "PRE");
        public final static Property Pre_https = new Property(7, String.class, "pre_https", false, "PRE_HTTPS");
        public final static Property Sl = new Property(8, String.class, "sl", false, "SL");
        public final static Property Sl_https = new Property(9, String.class, "sl_https", false, "SL_HTTPS");
        public final static Property Mp4 = new Property(10, String.class, "mp4", false, "MP4");
        public final static Property Mp4_https = new Property(11, String.class, "mp4_https", false, "MP4_HTTPS");
        public final static Property Zip_v2 = new Property(12, String.class, "zip_v2", false, "ZIP_V2");
        public final static Property Zip_v2_hash = new Property(13, String.class, "zip_v2_hash", false, "ZIP_V2_HASH");
        /**
         * The file size is declared as String, so it is stored as TEXT and read back as text, not
         * as a number.
         */
        public final static Property Zip_v2_filesize = new Property(14, String.class, "zip_v2_filesize", false, "ZIP_V2_FILESIZE");
        public final static Property Oss = new Property(15, String.class, "oss", false, "OSS");
        public final static Property Audio = new Property(16, String.class, "audio", false, "AUDIO");
        public final static Property Audio_https = new Property(17, String.class, "audio_https", false, "AUDIO_HTTPS");
        public final static Property Wear = new Property(18, String.class, "wear", false, "WEAR");
        public final static Property Wear_https = new Property(19, String.class, "wear_https", false, "WEAR_HTTPS");
        public final static Property Super_img = new Property(20, String.class, "super_img", false, "SUPER_IMG");
        public final static Property Super_img_https = new Property(21, String.class, "super_img_https", false, "SUPER_IMG_HTTPS");
        public final static Property Marquee = new Property(22, String.class, "marquee", false, "MARQUEE");
        public final static Property Marquee_https = new Property(23, String.class, "marquee_https", false, "MARQUEE_HTTPS");
        public final static Property Webp = new Property(24, String.class, "webp", false, "WEBP");
        public final static Property Version = new Property(25, String.class, "version", false, "VERSION");
        /**
         * Download_status and Preload are the only primitive non-key properties, which is why
         * their columns are NOT NULL and why the read methods skip the isNull check for them.
         */
        public final static Property Download_status = new Property(26, int.class, "download_status", false, "DOWNLOAD_STATUS");
        public final static Property Preload = new Property(27, boolean.class, "preload", false, "PRELOAD");
        /**
         * Ext is the last ordinal, 28, so it sits after the two primitive columns and binds at
         * position 29.
         */
        public final static Property Ext = new Property(28, String.class, "ext", false, "EXT");
    }

    /**
     * Passes the config and session straight to AbstractDao; this class keeps no instance state of
     * its own.
     */
    public MaterialEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the prefix "IF NOT EXISTS " is inserted, so SQLite skips creation
        // when the table already exists instead of failing. With false, a second call raises an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, so in SQLite it is the row id itself. Only "_id",
        // DOWNLOAD_STATUS and PRELOAD are NOT NULL. Every TEXT column accepts NULL, and NULL is
        // what those columns get when bindValues leaves a position unbound for a null string.
        db.execSQL("CREATE TABLE " + constraint + "\"MaterialEntities\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"APNG\" TEXT," + // 1: apng
                "\"SRC\" TEXT," + // 2: src
                "\"SRC_HTTPS\" TEXT," + // 3: src_https
                "\"TBL\" TEXT," + // 4: tbl
                "\"TBL_HTTPS\" TEXT," + // 5: tbl_https
                "\"PRE\" TEXT," + // 6: pre
                "\"PRE_HTTPS\" TEXT," + // 7: pre_https
                "\"SL\" TEXT," + // 8: sl
                "\"SL_HTTPS\" TEXT," + // 9: sl_https
                "\"MP4\" TEXT," + // 10: mp4
                "\"MP4_HTTPS\" TEXT," + // 11: mp4_https
                "\"ZIP_V2\" TEXT," + // 12: zip_v2
                "\"ZIP_V2_HASH\" TEXT," + // 13: zip_v2_hash
                "\"ZIP_V2_FILESIZE\" TEXT," + // 14: zip_v2_filesize
                "\"OSS\" TEXT," + // 15: oss
                "\"AUDIO\" TEXT," + // 16: audio
                "\"AUDIO_HTTPS\" TEXT," + // 17: audio_https
                "\"WEAR\" TEXT," + // 18: wear
                "\"WEAR_HTTPS\" TEXT," + // 19: wear_https
                "\"SUPER_IMG\" TEXT," + // 20: super_img
                "\"SUPER_IMG_HTTPS\" TEXT," + // 21: super_img_https
                "\"MARQUEE\" TEXT," + // 22: marquee
                "\"MARQUEE_HTTPS\" TEXT," + // 23: marquee_https
                "\"WEBP\" TEXT," + // 24: webp
                "\"VERSION\" TEXT," + // 25: version
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 26: download_status
                "\"PRELOAD\" INTEGER NOT NULL ," + // 27: preload
                "\"EXT\" TEXT);"); // 28: ext
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, MaterialEntity entity) {
        // Clearing first matters because null strings are skipped rather than bound. If the same
        // statement is reused for a second entity without clearing, a field that is null on that
        // entity would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // Statement parameters are 1-based, so column ordinal N binds at N+1 here.
        stmt.bindLong(1, entity.getId());
 
        String apng = entity.getApng();
        // A null string leaves its parameter unbound, which after clearBindings is written as SQL
        // NULL. A non-null value is bound as text.
        if (apng != null) {
            stmt.bindString(2, apng);
        }
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(3, src);
        }
 
        String src_https = entity.getSrc_https();
        if (src_https != null) {
            stmt.bindString(4, src_https);
        }
 
        String tbl = entity.getTbl();
        if (tbl != null) {
            stmt.bindString(5, tbl);
        }
 
        String tbl_https = entity.getTbl_https();
        if (tbl_https != null) {
            stmt.bindString(6, tbl_https);
        }
 
        String pre = entity.getPre();
        if (pre != null) {
            stmt.bindString(7, pre);
        }
 
        String pre_https = entity.getPre_https();
        if (pre_https != null) {
            stmt.bindString(8, pre_https);
        }
 
        String sl = entity.getSl();
        if (sl != null) {
            stmt.bindString(9, sl);
        }
 
        String sl_https = entity.getSl_https();
        if (sl_https != null) {
            stmt.bindString(10, sl_https);
        }
 
        String mp4 = entity.getMp4();
        if (mp4 != null) {
            stmt.bindString(11, mp4);
        }
 
        String mp4_https = entity.getMp4_https();
        if (mp4_https != null) {
            stmt.bindString(12, mp4_https);
        }
 
        String zip_v2 = entity.getZip_v2();
        if (zip_v2 != null) {
            stmt.bindString(13, zip_v2);
        }
 
        String zip_v2_hash = entity.getZip_v2_hash();
        if (zip_v2_hash != null) {
            stmt.bindString(14, zip_v2_hash);
        }
 
        String zip_v2_filesize = entity.getZip_v2_filesize();
        if (zip_v2_filesize != null) {
            stmt.bindString(15, zip_v2_filesize);
        }
 
        String oss = entity.getOss();
        if (oss != null) {
            stmt.bindString(16, oss);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(17, audio);
        }
 
        String audio_https = entity.getAudio_https();
        if (audio_https != null) {
            stmt.bindString(18, audio_https);
        }
 
        String wear = entity.getWear();
        if (wear != null) {
            stmt.bindString(19, wear);
        }
 
        String wear_https = entity.getWear_https();
        if (wear_https != null) {
            stmt.bindString(20, wear_https);
        }
 
        String super_img = entity.getSuper_img();
        if (super_img != null) {
            stmt.bindString(21, super_img);
        }
 
        String super_img_https = entity.getSuper_img_https();
        if (super_img_https != null) {
            stmt.bindString(22, super_img_https);
        }
 
        String marquee = entity.getMarquee();
        if (marquee != null) {
            stmt.bindString(23, marquee);
        }
 
        String marquee_https = entity.getMarquee_https();
        if (marquee_https != null) {
            stmt.bindString(24, marquee_https);
        }
 
        String webp = entity.getWebp();
        if (webp != null) {
            stmt.bindString(25, webp);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(26, version);
        }
        // download_status goes in as a long. preload is stored as 1 for true and 0 for false,
        // because SQLite has no boolean type and the column is a NOT NULL INTEGER.
        stmt.bindLong(27, entity.getDownload_status());
        stmt.bindLong(28, entity.getPreload() ? 1L: 0L);
 
        // ext is ordinal 28 and therefore binds at position 29, the last parameter filled by this
        // method.
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(29, ext);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, MaterialEntity entity) {
        // Same mapping as the DatabaseStatement overload but for Android's SQLiteStatement. The
        // two must bind identical positions, or rows written through one path would differ from
        // rows written through the other.
        stmt.clearBindings();
        // The id goes in at position 1 and the other columns follow at ordinal+1, as in the
        // overload above.
        stmt.bindLong(1, entity.getId());
 
        String apng = entity.getApng();
        if (apng != null) {
            stmt.bindString(2, apng);
        }
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(3, src);
        }
 
        String src_https = entity.getSrc_https();
        if (src_https != null) {
            stmt.bindString(4, src_https);
        }
 
        String tbl = entity.getTbl();
        if (tbl != null) {
            stmt.bindString(5, tbl);
        }
 
        String tbl_https = entity.getTbl_https();
        if (tbl_https != null) {
            stmt.bindString(6, tbl_https);
        }
 
        String pre = entity.getPre();
        if (pre != null) {
            stmt.bindString(7, pre);
        }
 
        String pre_https = entity.getPre_https();
        if (pre_https != null) {
            stmt.bindString(8, pre_https);
        }
 
        String sl = entity.getSl();
        if (sl != null) {
            stmt.bindString(9, sl);
        }
 
        String sl_https = entity.getSl_https();
        if (sl_https != null) {
            stmt.bindString(10, sl_https);
        }
 
        String mp4 = entity.getMp4();
        if (mp4 != null) {
            stmt.bindString(11, mp4);
        }
 
        String mp4_https = entity.getMp4_https();
        if (mp4_https != null) {
            stmt.bindString(12, mp4_https);
        }
 
        String zip_v2 = entity.getZip_v2();
        if (zip_v2 != null) {
            stmt.bindString(13, zip_v2);
        }
 
        String zip_v2_hash = entity.getZip_v2_hash();
        if (zip_v2_hash != null) {
            stmt.bindString(14, zip_v2_hash);
        }
 
        String zip_v2_filesize = entity.getZip_v2_filesize();
        if (zip_v2_filesize != null) {
            stmt.bindString(15, zip_v2_filesize);
        }
 
        String oss = entity.getOss();
        if (oss != null) {
            stmt.bindString(16, oss);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(17, audio);
        }
 
        String audio_https = entity.getAudio_https();
        if (audio_https != null) {
            stmt.bindString(18, audio_https);
        }
 
        String wear = entity.getWear();
        if (wear != null) {
            stmt.bindString(19, wear);
        }
 
        String wear_https = entity.getWear_https();
        if (wear_https != null) {
            stmt.bindString(20, wear_https);
        }
 
        String super_img = entity.getSuper_img();
        if (super_img != null) {
            stmt.bindString(21, super_img);
        }
 
        String super_img_https = entity.getSuper_img_https();
        if (super_img_https != null) {
            stmt.bindString(22, super_img_https);
        }
 
        String marquee = entity.getMarquee();
        if (marquee != null) {
            stmt.bindString(23, marquee);
        }
 
        String marquee_https = entity.getMarquee_https();
        if (marquee_https != null) {
            stmt.bindString(24, marquee_https);
        }
 
        String webp = entity.getWebp();
        if (webp != null) {
            stmt.bindString(25, webp);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(26, version);
        }
        // Same conversion as the other overload: the int status is bound as a long, and preload is
        // bound as 1 or 0.
        stmt.bindLong(27, entity.getDownload_status());
        stmt.bindLong(28, entity.getPreload() ? 1L: 0L);
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(29, ext);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so a row that carries
        // other columns first can still be read. The key is the long at offset+0, boxed into a
        // Long.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MaterialEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-arguments constructor, so the argument order here must
        // match that constructor's parameter order as well as the column order. Each TEXT column
        // is checked with isNull first so a NULL becomes Java null. preload is rebuilt by
        // comparing the stored short with zero: 1 gives true and 0 gives false.
        MaterialEntity entity = new MaterialEntity( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // apng
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // src
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // src_https
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tbl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tbl_https
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pre
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pre_https
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sl_https
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mp4
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mp4_https
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // zip_v2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // zip_v2_hash
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // zip_v2_filesize
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // oss
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // audio
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // audio_https
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // wear
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // wear_https
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // super_img
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // super_img_https
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // marquee
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // marquee_https
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // webp
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // version
            cursor.getInt(offset + 26), // download_status
            cursor.getShort(offset + 27) != 0, // preload
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // ext
        );
        // A fresh instance is returned each time, unlike the overload below, which writes into an
        // instance the caller supplies.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaterialEntity entity, int offset) {
        // Fills an existing instance in place instead of allocating one, using exactly the same
        // offsets and conversions as the constructor path above. Any column change must be
        // mirrored in both methods.
        entity.setId(cursor.getLong(offset + 0));
        entity.setApng(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSrc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSrc_https(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTbl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTbl_https(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPre(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPre_https(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSl_https(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMp4(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMp4_https(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setZip_v2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setZip_v2_hash(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setZip_v2_filesize(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOss(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAudio(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAudio_https(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWear(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWear_https(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSuper_img(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSuper_img_https(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMarquee(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMarquee_https(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWebp(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVersion(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // download_status is read with getInt, with no null check, because its column is NOT NULL.
        entity.setDownload_status(cursor.getInt(offset + 26));
        // The stored 0/1 is turned back into a boolean: 0 gives false and any non-zero value, for
        // example 1, gives true.
        entity.setPreload(cursor.getShort(offset + 27) != 0);
        // ext is the last column, at offset+28, matching its bind position 29 minus one.
        entity.setExt(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(MaterialEntity entity, long rowId) {
        // After an insert, the row id SQLite reports is written into the entity's id and also
        // returned as the key. Because "_id" is INTEGER PRIMARY KEY, that row id is the same value
        // stored in "_id".
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MaterialEntity entity) {
        // A null entity yields a null key instead of throwing. Otherwise the long id is boxed into
        // a Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MaterialEntity entity) {
        // This method never returns a value: every call throws UnsupportedOperationException with
        // this message, so any caller reaching it gets the exception rather than a true or false
        // answer.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Always true, which tells AbstractDao that rows of this entity may be updated after they
        // are inserted.
        return true;
    }

}

/*
 * Maps RankGamesEntity objects to and from rows of the SQLite table rank_games_entity for the
 * greenDAO AbstractDao base class, which calls the overrides here when it inserts, updates, loads
 * or looks up keys. Writes go through bindValues, which fills statement parameters 1 to 19 in
 * column order. Reads go through readKey and the two readEntity methods, which take cursor columns
 * offset+0 to offset+18 in that same order. The Properties ordinals, the CREATE TABLE column
 * order, the bind positions and the cursor offsets must all stay in step, and createTable must
 * have run before any row is read or written.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.replay.entity.RankGamesEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "rank_games_entity".
*/
public class RankGamesEntityDao extends AbstractDao<RankGamesEntity, Long> {

    /**
     * Same name as the quoted table name inside createTable and dropTable, so a rename has to
     * touch all three places.
     */
    public static final String TABLENAME = "rank_games_entity";

    /**
     * Properties of entity RankGamesEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * this one passes true, and each ordinal equals the cursor offset that readEntity uses for
         * that field.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * A primitive long, so the column is NOT NULL and bindValues binds it unconditionally,
         * while readEntity reads it without an isNull check.
         */
        public final static Property Game_id = new Property(1, long.class, "game_id", false, "game_id");
        public final static Property Game_name = new Property(2, String.class, "game_name", false, "game_name");
        public final static Property Game_icon = new Property(3, String.class, "game_icon", false, "game_icon");
        public final static Property V = new Property(4, String.class, "v", false, "v");
        public final static Property Screenshot_demo = new Property(5, String.class, "screenshot_demo", false, "screenshot_demo");
        /**
         * The property name playType differs from the column play_type; queries built from this
         * Property use the column name given last.
         */
        public final static Property PlayType = new Property(6, int.class, "playType", false, "play_type");
        public final static Property Level_select_start = new Property(7, String.class, "level_select_start", false, "level_select_start");
        public final static Property Level_select_end = new Property(8, String.class, "level_select_end", false, "level_select_end");
        public final static Property Pay_confirm_text = new Property(9, String.class, "pay_confirm_text", false, "pay_confirm_text");
        public final static Property Region_select_text = new Property(10, String.class, "region_select_text", false, "region_select_text");
        /**
         * From here the column names carry a play_ or dateplay_ prefix that the property names
         * lack, for example hightest is stored in play_hightest, so raw SQL must use the column
         * name.
         */
        public final static Property Hightest = new Property(11, String.class, "hightest", false, "play_hightest");
        public final static Property Platform = new Property(12, String.class, "platform", false, "play_platform");
        public final static Property Region = new Property(13, String.class, "region", false, "play_region");
        public final static Property Selectable = new Property(14, String.class, "selectable", false, "selectable");
        public final static Property Unit = new Property(15, String.class, "unit", false, "play_unit");
        /**
         * Like PlayType and Jsy, a primitive int, so it is always bound and its column is declared
         * NOT NULL.
         */
        public final static Property Game_class = new Property(16, int.class, "game_class", false, "game_class");
        public final static Property DateplayType = new Property(17, String.class, "dateplayType", false, "dateplay_type");
        public final static Property Jsy = new Property(18, int.class, "jsy", false, "dateplay_jsy");
    }


    /**
     * Only hands both arguments to AbstractDao; the table itself is not created here, so
     * createTable has to be called first.
     */
    public RankGamesEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid: with true the statement starts "CREATE TABLE IF
        // NOT EXISTS \"rank_games_entity\"", with false it starts "CREATE TABLE
        // \"rank_games_entity\"" and fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite choose the key when parameter 1 is left NULL; the four
        // NOT NULL columns are exactly the ones backed by primitive getters.
        db.execSQL("CREATE TABLE " + constraint + "\"rank_games_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"game_id\" INTEGER NOT NULL ," + // 1: game_id
                "\"game_name\" TEXT," + // 2: game_name
                "\"game_icon\" TEXT," + // 3: game_icon
                "\"v\" TEXT," + // 4: v
                "\"screenshot_demo\" TEXT," + // 5: screenshot_demo
                "\"play_type\" INTEGER NOT NULL ," + // 6: playType
                "\"level_select_start\" TEXT," + // 7: level_select_start
                "\"level_select_end\" TEXT," + // 8: level_select_end
                "\"pay_confirm_text\" TEXT," + // 9: pay_confirm_text
                "\"region_select_text\" TEXT," + // 10: region_select_text
                "\"play_hightest\" TEXT," + // 11: hightest
                "\"play_platform\" TEXT," + // 12: platform
                "\"play_region\" TEXT," + // 13: region
                "\"selectable\" TEXT," + // 14: selectable
                "\"play_unit\" TEXT," + // 15: unit
                "\"game_class\" INTEGER NOT NULL ," + // 16: game_class
                "\"dateplay_type\" TEXT," + // 17: dateplayType
                "\"dateplay_jsy\" INTEGER NOT NULL );"); // 18: jsy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the statement fail instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"rank_games_entity\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, RankGamesEntity entity) {
        // Statements are reused between rows and null fields are skipped below, so clearing first
        // is what makes a skipped position NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null _id leaves parameter 1 NULL, so an insert gets a key assigned by SQLite, which
        // updateKeyAfterInsert then stores back.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bind positions are column index plus one: game_id is column 1, so it binds at 2.
        stmt.bindLong(2, entity.getGame_id());
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(3, game_name);
        }
 
        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(4, game_icon);
        }
 
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(5, v);
        }
 
        String screenshot_demo = entity.getScreenshot_demo();
        if (screenshot_demo != null) {
            stmt.bindString(6, screenshot_demo);
        }
        // The int playType is widened to long because the statement only has bindLong for
        // integers.
        stmt.bindLong(7, entity.getPlayType());
 
        String level_select_start = entity.getLevel_select_start();
        if (level_select_start != null) {
            stmt.bindString(8, level_select_start);
        }
 
        String level_select_end = entity.getLevel_select_end();
        if (level_select_end != null) {
            stmt.bindString(9, level_select_end);
        }
 
        String pay_confirm_text = entity.getPay_confirm_text();
        if (pay_confirm_text != null) {
            stmt.bindString(10, pay_confirm_text);
        }
 
        String region_select_text = entity.getRegion_select_text();
        if (region_select_text != null) {
            stmt.bindString(11, region_select_text);
        }
 
        String hightest = entity.getHightest();
        if (hightest != null) {
            stmt.bindString(12, hightest);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(13, platform);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(14, region);
        }
 
        String selectable = entity.getSelectable();
        if (selectable != null) {
            stmt.bindString(15, selectable);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(16, unit);
        }
        stmt.bindLong(17, entity.getGame_class());
 
        String dateplayType = entity.getDateplayType();
        if (dateplayType != null) {
            stmt.bindString(18, dateplayType);
        }
        // Position 19 is the last column, dateplay_jsy; adding a column means appending a position
        // here, in the other overload and in createTable.
        stmt.bindLong(19, entity.getJsy());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, RankGamesEntity entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement;
        // both must change together or the two write paths store different rows.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getGame_id());
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(3, game_name);
        }
 
        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(4, game_icon);
        }
 
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(5, v);
        }
 
        String screenshot_demo = entity.getScreenshot_demo();
        if (screenshot_demo != null) {
            stmt.bindString(6, screenshot_demo);
        }
        stmt.bindLong(7, entity.getPlayType());
 
        String level_select_start = entity.getLevel_select_start();
        if (level_select_start != null) {
            stmt.bindString(8, level_select_start);
        }
 
        String level_select_end = entity.getLevel_select_end();
        if (level_select_end != null) {
            stmt.bindString(9, level_select_end);
        }
 
        String pay_confirm_text = entity.getPay_confirm_text();
        if (pay_confirm_text != null) {
            stmt.bindString(10, pay_confirm_text);
        }
 
        String region_select_text = entity.getRegion_select_text();
        if (region_select_text != null) {
            stmt.bindString(11, region_select_text);
        }
 
        String hightest = entity.getHightest();
        if (hightest != null) {
            stmt.bindString(12, hightest);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(13, platform);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(14, region);
        }
 
        String selectable = entity.getSelectable();
        if (selectable != null) {
            stmt.bindString(15, selectable);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(16, unit);
        }
        stmt.bindLong(17, entity.getGame_class());
 
        String dateplayType = entity.getDateplayType();
        if (dateplayType != null) {
            stmt.bindString(18, dateplayType);
        }
        stmt.bindLong(19, entity.getJsy());
    }

    /**
     * Returns null when the _id column is NULL, otherwise the key as a Long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a wider cursor row; with
        // offset 0 the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RankGamesEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the RankGamesEntity constructor in column order, 19 in all; with offset
        // 5, for example, game_name comes from cursor column 7.
        RankGamesEntity entity = new RankGamesEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // game_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // game_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // game_icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // v
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // screenshot_demo
            cursor.getInt(offset + 6), // playType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // level_select_start
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // level_select_end
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pay_confirm_text
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // region_select_text
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hightest
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // platform
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // region
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // selectable
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unit
            cursor.getInt(offset + 16), // game_class
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // dateplayType
            cursor.getInt(offset + 18) // jsy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RankGamesEntity entity, int offset) {
        // Overwrites every field of an existing instance, setting String fields to null where the
        // column is NULL instead of keeping old values.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGame_id(cursor.getLong(offset + 1));
        entity.setGame_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGame_icon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setV(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScreenshot_demo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlayType(cursor.getInt(offset + 6));
        entity.setLevel_select_start(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLevel_select_end(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPay_confirm_text(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegion_select_text(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHightest(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlatform(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRegion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSelectable(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnit(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGame_class(cursor.getInt(offset + 16));
        entity.setDateplayType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setJsy(cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(RankGamesEntity entity, long rowId) {
        // rowId is the row SQLite just inserted; storing it in _id lets later updates and deletes
        // find the same row, and it is also returned as the key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RankGamesEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RankGamesEntity entity) {
        // Needs a non-null entity; true once _id is set, for example after updateKeyAfterInsert or
        // after loading from the table.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations for this entity type.
        return true;
    }
    
}

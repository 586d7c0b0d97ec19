/*
 * Maps V2GameInfoEntity objects to the twenty-column V2GameInfo_table, keyed by the
 * caller-supplied text compositeId. The two bindValues overloads write the fields to bind indexes
 * 1 to 20, binding null strings as NULL and always binding the three int fields game_id, actived
 * and isNative. readEntity reads them back from cursor columns offset to offset + 19, either into
 * a new object or into an existing one. The DaoSession given to the constructor is stored and
 * handed to each entity in attachEntity. Because the key is not generated, updateKeyAfterInsert
 * ignores the SQLite row id, and hasKey is true as soon as compositeId is set.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "V2GameInfo_table".
 * A user's game card; its bound account is in BIND_RECORD (by user_id).
 */
public class V2GameInfoEntityDao extends AbstractDao<V2GameInfoEntity, String> {

    /**
     * Mixed-case table name; createTable and dropTable quote this exact spelling.
     */
    public static final String TABLENAME = "V2GameInfo_table";

    /**
     * Properties of entity V2GameInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * compositeId is the only key and, unlike the other text columns, is NOT NULL; a second
         * insert with the same value violates the primary key.
         */
        public final static Property CompositeId = new Property(0, String.class, "compositeId", true, "COMPOSITE_ID");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Game_type = new Property(2, String.class, "game_type", false, "GAME_TYPE");
        public final static Property Game_icon = new Property(3, String.class, "game_icon", false, "GAME_ICON");
        public final static Property Hero_id = new Property(4, String.class, "hero_id", false, "HERO_ID");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property Hero_name = new Property(6, String.class, "hero_name", false, "HERO_NAME");
        public final static Property Server = new Property(7, String.class, "server", false, "SERVER");
        /**
         * The column is named RIGHT; createTable double-quotes every name, so this SQL join
         * keyword is read as an identifier.
         */
        public final static Property Right = new Property(8, String.class, "right", false, "RIGHT");
        public final static Property Right_top = new Property(9, String.class, "right_top", false, "RIGHT_TOP");
        public final static Property Faker = new Property(10, String.class, "faker", false, "FAKER");
        public final static Property Right_bottom = new Property(11, String.class, "right_bottom", false, "RIGHT_BOTTOM");
        public final static Property Color = new Property(12, String.class, "color", false, "COLOR");
        public final static Property Url = new Property(13, String.class, "url", false, "URL");
        public final static Property Game_name = new Property(14, String.class, "game_name", false, "GAME_NAME");
        /**
         * game_id is an int field stored as INTEGER NOT NULL, so it is never bound or read as
         * NULL, unlike the text columns around it.
         */
        public final static Property Game_id = new Property(15, int.class, "game_id", false, "GAME_ID");
        public final static Property Event = new Property(16, String.class, "event", false, "EVENT");
        public final static Property Actived = new Property(17, int.class, "actived", false, "ACTIVED");
        public final static Property Guest_game_icon = new Property(18, String.class, "guest_game_icon", false, "GUEST_GAME_ICON");
        /**
         * This column name keeps the lowercase spelling isNative while all the others are
         * uppercase; it matches the quoted name in createTable.
         */
        public final static Property IsNative = new Property(19, int.class, "isNative", false, "isNative");
    }

    private DaoSession daoSession;

    public V2GameInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Stored so attachEntity can hand the same session to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A column's position here is its Properties ordinal; bindValues uses that ordinal plus
        // one and readEntity uses offset plus it, so adding or reordering a column means changing
        // all three.
        db.execSQL("CREATE TABLE " + constraint + "\"V2GameInfo_table\" (" + //
                "\"COMPOSITE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: compositeId
                "\"USER_ID\" TEXT ," + // 1: user_id
                "\"GAME_TYPE\" TEXT ," + // 2: game_type
                "\"GAME_ICON\" TEXT ," + // 3: game_icon
                "\"HERO_ID\" TEXT ," + // 4: hero_id
                "\"AVATAR\" TEXT ," + // 5: avatar
                "\"HERO_NAME\" TEXT ," + // 6: hero_name
                "\"SERVER\" TEXT ," + // 7: server
                "\"RIGHT\" TEXT ," + // 8: right
                "\"RIGHT_TOP\" TEXT ," + // 9: right_top
                "\"FAKER\" TEXT ," + // 10: faker
                "\"RIGHT_BOTTOM\" TEXT ," + // 11: right_bottom
                "\"COLOR\" TEXT ," + // 12: color
                "\"URL\" TEXT ," + // 13: url
                "\"GAME_NAME\" TEXT ," + // 14: game_name
                "\"GAME_ID\" INTEGER NOT NULL ," + // 15: game_id
                "\"EVENT\" TEXT ," + // 16: event
                "\"ACTIVED\" INTEGER NOT NULL ," + // 17: actived
                "\"GUEST_GAME_ICON\" TEXT ," + // 18: guest_game_icon
                "\"isNative\" INTEGER NOT NULL);"); // 19: isNative
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"V2GameInfo_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, V2GameInfoEntity entity) {
        // Clears values from the previously bound entity, so a null string field below is written
        // as NULL rather than a stale value.
        stmt.clearBindings();

        String compositeId = entity.getCompositeId();
        if (compositeId != null) {
            // A null compositeId leaves index 1 as NULL, which the NOT NULL key column rejects on
            // insert.
            stmt.bindString(1, compositeId);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindString(3, game_type);
        }

        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(4, game_icon);
        }

        String hero_id = entity.getHero_id();
        if (hero_id != null) {
            stmt.bindString(5, hero_id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String hero_name = entity.getHero_name();
        if (hero_name != null) {
            stmt.bindString(7, hero_name);
        }

        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(8, server);
        }

        String right = entity.getRight();
        if (right != null) {
            // right has ordinal 8, so it binds at index 9.
            stmt.bindString(9, right);
        }

        String right_top = entity.getRight_top();
        if (right_top != null) {
            stmt.bindString(10, right_top);
        }

        String faker = entity.getFaker();
        if (faker != null) {
            stmt.bindString(11, faker);
        }

        String right_bottom = entity.getRight_bottom();
        if (right_bottom != null) {
            stmt.bindString(12, right_bottom);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(13, color);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }

        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(15, game_name);
        }
        // game_id, ordinal 15, goes to index 16; as an int with no null state it is always bound.
        stmt.bindLong(16, entity.getGame_id());

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(17, event);
        }
        // actived, ordinal 17, goes to index 18 and is likewise always bound.
        stmt.bindLong(18, entity.getActived());

        String guest_game_icon = entity.getGuest_game_icon();
        if (guest_game_icon != null) {
            stmt.bindString(19, guest_game_icon);
        }
        // isNative fills the last slot, index 20, matching the twentieth column of the table.
        stmt.bindLong(20, entity.getIsNative());
    }

    /**
     * Same mapping for Android's SQLiteStatement; any change to the DatabaseStatement overload
     * above has to be copied here with the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, V2GameInfoEntity entity) {
        stmt.clearBindings();

        String compositeId = entity.getCompositeId();
        if (compositeId != null) {
            // As above, a null key is left as NULL and fails the NOT NULL constraint on insert.
            stmt.bindString(1, compositeId);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindString(3, game_type);
        }

        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(4, game_icon);
        }

        String hero_id = entity.getHero_id();
        if (hero_id != null) {
            stmt.bindString(5, hero_id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String hero_name = entity.getHero_name();
        if (hero_name != null) {
            stmt.bindString(7, hero_name);
        }

        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(8, server);
        }

        String right = entity.getRight();
        if (right != null) {
            stmt.bindString(9, right);
        }

        String right_top = entity.getRight_top();
        if (right_top != null) {
            stmt.bindString(10, right_top);
        }

        String faker = entity.getFaker();
        if (faker != null) {
            stmt.bindString(11, faker);
        }

        String right_bottom = entity.getRight_bottom();
        if (right_bottom != null) {
            stmt.bindString(12, right_bottom);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(13, color);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }

        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(15, game_name);
        }
        // Same index rule as above: ordinal 15 binds at 16, and 17 binds at 18 just below.
        stmt.bindLong(16, entity.getGame_id());

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(17, event);
        }
        stmt.bindLong(18, entity.getActived());

        String guest_game_icon = entity.getGuest_game_icon();
        if (guest_game_icon != null) {
            stmt.bindString(19, guest_game_icon);
        }
        // The last bind, at index 20 for ordinal 19.
        stmt.bindLong(20, entity.getIsNative());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key at offset + 0, letting the base class find a row's identity without
        // building the full entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public V2GameInfoEntity readEntity(Cursor cursor, int offset) {
        // For a row read at offset 0, compositeId comes from column 0 and isNative from column 19;
        // the int columns use getInt with no isNull check because they are declared NOT NULL.
        V2GameInfoEntity entity = new V2GameInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // compositeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // game_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // game_icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hero_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hero_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // server
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // right
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // right_top
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // faker
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // right_bottom
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // color
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // game_name
            cursor.getInt(offset + 15), // game_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // event
            cursor.getInt(offset + 17), // actived
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // guest_game_icon
            cursor.getInt(offset + 19) // isNative
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, V2GameInfoEntity entity, int offset) {
        // Refreshes an existing object in place with all twenty values, key included, so nothing
        // from an earlier row survives.
        entity.setCompositeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGame_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGame_icon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHero_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHero_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setServer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRight(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRight_top(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFaker(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRight_bottom(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGame_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The three int fields are set directly from getInt, without the null branch used for the
        // strings.
        entity.setGame_id(cursor.getInt(offset + 15));
        entity.setEvent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setActived(cursor.getInt(offset + 17));
        entity.setGuest_game_icon(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsNative(cursor.getInt(offset + 19));
    }

    @Override
    protected final String updateKeyAfterInsert(V2GameInfoEntity entity, long rowId) {
        // rowId is not used; the key is the caller's compositeId, which insert leaves unchanged
        // and which is returned as is.
        return entity.getCompositeId();
    }

    @Override
    public String getKey(V2GameInfoEntity entity) {
        if (entity != null) {
            // A null entity gives a null key instead of failing.
            return entity.getCompositeId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(V2GameInfoEntity entity) {
        // This is true whenever compositeId is set, including before the first insert, since the
        // database never assigns it.
        return entity.getCompositeId() != null;
    }

    @Override
    protected final void attachEntity(V2GameInfoEntity entity) {
        super.attachEntity(entity);
        // Gives the entity the session stored in the constructor, after the base class's own
        // attach step.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO's update calls rewrite existing rows found by compositeId.
        return true;
    }
}

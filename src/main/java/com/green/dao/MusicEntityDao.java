/*
 * Maps MusicEntity objects to the MusicEntities table through greenDAO's AbstractDao, keyed by an
 * autoincrement Long in column _id. Several entity fields map to columns with different names, so
 * queries must go through Properties rather than field names. Primitive fields (room id, duration,
 * the play flags, update time, play mode, count) map to INTEGER NOT NULL columns and are bound and
 * read without null checks, while object fields are guarded with isNull. The two boolean flags are
 * stored as 1 or 0. Inserts pass through bindValues and then updateKeyAfterInsert, which writes
 * the new row id back; loads pass through readKey and readEntity.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.chatroom.MusicEntity;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MusicEntities".
*/
public class MusicEntityDao extends AbstractDao<MusicEntity, Long> {

    public static final String TABLENAME = "MusicEntities";

    /**
     * Properties of entity MusicEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id maps to the column _id and UserId to mu_id. Each ordinal equals the cursor offset and
         * is one less than the bind index: MusicFileMd5, ordinal 12, is read at offset + 12 and
         * bound at 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "mu_id");
        public final static Property RoomId = new Property(2, long.class, "roomId", false, "room_id");
        public final static Property MusicName = new Property(3, String.class, "musicName", false, "music_name");
        public final static Property MusicRealName = new Property(4, String.class, "musicRealName", false, "music_real_name");
        public final static Property MusicAuthor = new Property(5, String.class, "musicAuthor", false, "music_author");
        public final static Property MusicDuration = new Property(6, long.class, "musicDuration", false, "music_duration");
        public final static Property MusicPath = new Property(7, String.class, "musicPath", false, "music_path");
        /**
         * SQLite has no boolean column type, so the boolean fields are kept in INTEGER NOT NULL
         * columns.
         */
        public final static Property IsPlay = new Property(8, boolean.class, "isPlay", false, "music_play");
        public final static Property IsLastPlay = new Property(9, boolean.class, "isLastPlay", false, "music_last_play");
        public final static Property UpdateTime = new Property(10, long.class, "updateTime", false, "music_update_time");
        public final static Property PlayMusicMode = new Property(11, int.class, "playMusicMode", false, "music_play_mode");
        public final static Property MusicFileMd5 = new Property(12, String.class, "musicFileMd5", false, "music_file_md5");
        public final static Property MusicCount = new Property(13, long.class, "musicCount", false, "music_count");
    };


    public MusicEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign _id when it is left unbound on insert. The NOT NULL
        // columns all back primitive fields, so every row has values for them.
        db.execSQL("CREATE TABLE " + constraint + "\"MusicEntities\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mu_id\" TEXT," + // 1: userId
                "\"room_id\" INTEGER NOT NULL ," + // 2: roomId
                "\"music_name\" TEXT," + // 3: musicName
                "\"music_real_name\" TEXT," + // 4: musicRealName
                "\"music_author\" TEXT," + // 5: musicAuthor
                "\"music_duration\" INTEGER NOT NULL ," + // 6: musicDuration
                "\"music_path\" TEXT," + // 7: musicPath
                "\"music_play\" INTEGER NOT NULL ," + // 8: isPlay
                "\"music_last_play\" INTEGER NOT NULL ," + // 9: isLastPlay
                "\"music_update_time\" INTEGER NOT NULL ," + // 10: updateTime
                "\"music_play_mode\" INTEGER NOT NULL ," + // 11: playMusicMode
                "\"music_file_md5\" TEXT," + // 12: musicFileMd5
                "\"music_count\" INTEGER NOT NULL );"); // 13: musicCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MusicEntities\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MusicEntity entity) {
        // The statement is reused, so clearing is needed; otherwise each nullable field skipped
        // below would keep the previous row's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so that SQLite generates it on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // roomId is a primitive long, so it is always bound and always satisfies the NOT NULL
        // column.
        stmt.bindLong(3, entity.getRoomId());
 
        String musicName = entity.getMusicName();
        if (musicName != null) {
            stmt.bindString(4, musicName);
        }
 
        String musicRealName = entity.getMusicRealName();
        if (musicRealName != null) {
            stmt.bindString(5, musicRealName);
        }
 
        String musicAuthor = entity.getMusicAuthor();
        if (musicAuthor != null) {
            stmt.bindString(6, musicAuthor);
        }
        stmt.bindLong(7, entity.getMusicDuration());
 
        String musicPath = entity.getMusicPath();
        if (musicPath != null) {
            stmt.bindString(8, musicPath);
        }
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(9, entity.getIsPlay() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsLastPlay() ? 1L: 0L);
        stmt.bindLong(11, entity.getUpdateTime());
        // The primitive int play mode widens to long for binding.
        stmt.bindLong(12, entity.getPlayMusicMode());
 
        String musicFileMd5 = entity.getMusicFileMd5();
        if (musicFileMd5 != null) {
            stmt.bindString(13, musicFileMd5);
        }
        // The last bind index is 14, matching the fourteen columns from _id to music_count.
        stmt.bindLong(14, entity.getMusicCount());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MusicEntity entity) {
        // Same bindings as the DatabaseStatement overload, for statements run directly on
        // Android's SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getRoomId());
 
        String musicName = entity.getMusicName();
        if (musicName != null) {
            stmt.bindString(4, musicName);
        }
 
        String musicRealName = entity.getMusicRealName();
        if (musicRealName != null) {
            stmt.bindString(5, musicRealName);
        }
 
        String musicAuthor = entity.getMusicAuthor();
        if (musicAuthor != null) {
            stmt.bindString(6, musicAuthor);
        }
        stmt.bindLong(7, entity.getMusicDuration());
 
        String musicPath = entity.getMusicPath();
        if (musicPath != null) {
            stmt.bindString(8, musicPath);
        }
        stmt.bindLong(9, entity.getIsPlay() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsLastPlay() ? 1L: 0L);
        stmt.bindLong(11, entity.getUpdateTime());
        stmt.bindLong(12, entity.getPlayMusicMode());
 
        String musicFileMd5 = entity.getMusicFileMd5();
        if (musicFileMd5 != null) {
            stmt.bindString(13, musicFileMd5);
        }
        stmt.bindLong(14, entity.getMusicCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns begin partway through a wider cursor; _id is the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MusicEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. The isNull guards turn NULL cells in
        // object columns into Java nulls, while the NOT NULL primitive columns are read directly.
        MusicEntity entity = new MusicEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // roomId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // musicName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // musicRealName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // musicAuthor
            cursor.getLong(offset + 6), // musicDuration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // musicPath
            cursor.getShort(offset + 8) != 0, // isPlay
            cursor.getShort(offset + 9) != 0, // isLastPlay
            cursor.getLong(offset + 10), // updateTime
            cursor.getInt(offset + 11), // playMusicMode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // musicFileMd5
            cursor.getLong(offset + 13) // musicCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MusicEntity entity, int offset) {
        // Refills an existing instance with the same offsets and conversions as the
        // constructor-based readEntity, including getShort != 0 for the two flags.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomId(cursor.getLong(offset + 2));
        entity.setMusicName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMusicRealName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMusicAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMusicDuration(cursor.getLong(offset + 6));
        entity.setMusicPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsPlay(cursor.getShort(offset + 8) != 0);
        entity.setIsLastPlay(cursor.getShort(offset + 9) != 0);
        entity.setUpdateTime(cursor.getLong(offset + 10));
        entity.setPlayMusicMode(cursor.getInt(offset + 11));
        entity.setMusicFileMd5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMusicCount(cursor.getLong(offset + 13));
     }
    
    @Override
    public final Long updateKeyAfterInsert(MusicEntity entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the row id from the insert is the key itself and
        // is copied into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MusicEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this table.
        return true;
    }
    
    @Override
    public boolean hasKey(MusicEntity entity) {
        // A null id marks an entity not yet inserted; greenDAO's save relies on this to choose
        // insert over update.
        return entity.getId() != null;
    }

}

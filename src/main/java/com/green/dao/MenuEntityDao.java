/*
 * Maps MenuEntity objects to rows of the game_area_menu_table SQLite table through greenDAO's
 * AbstractDao, keyed by an autoincrement Long. Four things share one column order: the Properties
 * ordinals, the CREATE TABLE columns, the 1-based bind indices in bindValues and the 0-based
 * cursor offsets in readEntity. Adding or moving a column means changing all four together.
 * Inserts go through bindValues, and updateKeyAfterInsert then copies the new row id into the
 * entity; loads go through readKey and readEntity. findMenus adds a cached, parameterised lookup
 * on four filter columns.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.gamearea.entity.MenuEntity;

import app.db.session.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "game_area_menu_table".
*/
public class MenuEntityDao extends AbstractDao<MenuEntity, Long> {

    public static final String TABLENAME = "game_area_menu_table";

    /**
     * Properties of entity MenuEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the column's cursor offset and is one less than its bind
         * index: Mixed_item_type, ordinal 5, is read at offset + 5 and bound at index 6.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Cur_user_id = new Property(1, String.class, "cur_user_id", false, "CUR_USER_ID");
        public final static Property Cur_game_id = new Property(2, String.class, "cur_game_id", false, "CUR_GAME_ID");
        public final static Property Cur_tag_id = new Property(3, String.class, "cur_tag_id", false, "CUR_TAG_ID");
        public final static Property Child_tag_id = new Property(4, String.class, "child_tag_id", false, "CHILD_TAG_ID");
        /**
         * Declared as a primitive int to match the INTEGER NOT NULL column, so the entity can
         * never hold null here.
         */
        public final static Property Mixed_item_type = new Property(5, int.class, "mixed_item_type", false, "MIXED_ITEM_TYPE");
        public final static Property Mixed_id = new Property(6, Long.class, "mixed_id", false, "MIXED_ID");
        public final static Property Menu_id = new Property(7, String.class, "menu_id", false, "MENU_ID");
        public final static Property Menu_name = new Property(8, String.class, "menu_name", false, "MENU_NAME");
        public final static Property Menu_pic = new Property(9, String.class, "menu_pic", false, "MENU_PIC");
        public final static Property Web_url = new Property(10, String.class, "web_url", false, "WEB_URL");
    };

    /**
     * Shared query built on the first findMenus call and reused afterwards; it stays null until
     * then.
     */
    public Query<MenuEntity> menuQuery;

    public MenuEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite assign the key when _id is left unbound. The four NOT
        // NULL columns reject rows without a game id, tag id, child tag id or item type.
        db.execSQL("CREATE TABLE " + constraint + "\"game_area_menu_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CUR_USER_ID\" TEXT," + // 1: cur_user_id
                "\"CUR_GAME_ID\" TEXT NOT NULL ," + // 2: cur_game_id
                "\"CUR_TAG_ID\" TEXT NOT NULL ," + // 3: cur_tag_id
                "\"CHILD_TAG_ID\" TEXT NOT NULL ," + // 4: child_tag_id
                "\"MIXED_ITEM_TYPE\" INTEGER NOT NULL ," + // 5: mixed_item_type
                "\"MIXED_ID\" INTEGER," + // 6: mixed_id
                "\"MENU_ID\" TEXT," + // 7: menu_id
                "\"MENU_NAME\" TEXT," + // 8: menu_name
                "\"MENU_PIC\" TEXT," + // 9: menu_pic
                "\"WEB_URL\" TEXT);"); // 10: web_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_area_menu_table\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MenuEntity entity) {
        // The statement is reused between rows, so it must be cleared first; otherwise a nullable
        // field skipped below would keep the previous row's value instead of binding NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id is left unbound so that SQLite generates the key on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String cur_user_id = entity.getCur_user_id();
        if (cur_user_id != null) {
            stmt.bindString(2, cur_user_id);
        }
        // These three string columns are bound without a null check, so they must be non-null: the
        // columns are NOT NULL and Android's bindString rejects null.
        stmt.bindString(3, entity.getCur_game_id());
        stmt.bindString(4, entity.getCur_tag_id());
        stmt.bindString(5, entity.getChild_tag_id());
        // The primitive int widens to long for binding.
        stmt.bindLong(6, entity.getMixed_item_type());
 
        Long mixed_id = entity.getMixed_id();
        if (mixed_id != null) {
            stmt.bindLong(7, mixed_id);
        }
 
        String menu_id = entity.getMenu_id();
        if (menu_id != null) {
            stmt.bindString(8, menu_id);
        }
 
        String menu_name = entity.getMenu_name();
        if (menu_name != null) {
            stmt.bindString(9, menu_name);
        }
 
        String menu_pic = entity.getMenu_pic();
        if (menu_pic != null) {
            stmt.bindString(10, menu_pic);
        }
 
        String web_url = entity.getWeb_url();
        if (web_url != null) {
            stmt.bindString(11, web_url);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MenuEntity entity) {
        // Same bindings as the DatabaseStatement overload, for statements that greenDAO runs
        // directly on Android's SQLiteStatement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String cur_user_id = entity.getCur_user_id();
        if (cur_user_id != null) {
            stmt.bindString(2, cur_user_id);
        }
        stmt.bindString(3, entity.getCur_game_id());
        stmt.bindString(4, entity.getCur_tag_id());
        stmt.bindString(5, entity.getChild_tag_id());
        stmt.bindLong(6, entity.getMixed_item_type());
 
        Long mixed_id = entity.getMixed_id();
        if (mixed_id != null) {
            stmt.bindLong(7, mixed_id);
        }
 
        String menu_id = entity.getMenu_id();
        if (menu_id != null) {
            stmt.bindString(8, menu_id);
        }
 
        String menu_name = entity.getMenu_name();
        if (menu_name != null) {
            stmt.bindString(9, menu_name);
        }
 
        String menu_pic = entity.getMenu_pic();
        if (menu_pic != null) {
            stmt.bindString(10, menu_pic);
        }
 
        String web_url = entity.getWeb_url();
        if (web_url != null) {
            stmt.bindString(11, web_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns begin partway through a wider cursor; the key is
        // always the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order. Nullable columns are checked with isNull so
        // that a NULL cell becomes a Java null, while the NOT NULL columns are read directly.
        MenuEntity entity = new MenuEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cur_user_id
            cursor.getString(offset + 2), // cur_game_id
            cursor.getString(offset + 3), // cur_tag_id
            cursor.getString(offset + 4), // child_tag_id
            cursor.getInt(offset + 5), // mixed_item_type
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // mixed_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // menu_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // menu_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // menu_pic
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // web_url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuEntity entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null handling as the
        // constructor-based readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCur_user_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCur_game_id(cursor.getString(offset + 2));
        entity.setCur_tag_id(cursor.getString(offset + 3));
        entity.setChild_tag_id(cursor.getString(offset + 4));
        entity.setMixed_item_type(cursor.getInt(offset + 5));
        entity.setMixed_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMenu_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMenu_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMenu_pic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWeb_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    public final Long updateKeyAfterInsert(MenuEntity entity, long rowId) {
        // Called after insert with the row id SQLite assigned. Because _id is the INTEGER PRIMARY
        // KEY, the row id is the key itself, and the entity now carries it.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }
    
    @Override
    public boolean hasKey(MenuEntity entity) {
        // An entity with a null _id has not been inserted yet; greenDAO's save relies on this to
        // choose insert over update.
        return entity.get_id() != null;
    }
    

    // Lazily builds one shared query and binds the four filter values per call
    public List<MenuEntity> findMenus(String cur_game_id, String cur_tag_id, String child_tag_id, int mixed_item_type) {
        // Locking on the DAO ensures that only one thread builds the shared query when several
        // call this at once.
        synchronized (this) {
            if (menuQuery == null) {
                QueryBuilder<MenuEntity> queryBuilder = queryBuilder();
                // The null values are placeholders. Each where clause becomes a parameter,
                // numbered 0 to 3 in the order added, and setParameter fills them later.
                queryBuilder.where(Properties.Cur_game_id.eq(null));
                queryBuilder.where(Properties.Cur_tag_id.eq(null));
                queryBuilder.where(Properties.Child_tag_id.eq(null));
                queryBuilder.where(Properties.Mixed_item_type.eq(null));
                menuQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so the setParameter
        // calls below do not change parameters that another thread is using.
        Query<MenuEntity> query = menuQuery.forCurrentThread();
        // Parameter indices follow the where order above: 0 is the game id, 1 the tag id, 2 the
        // child tag id and 3 the item type.
        query.setParameter(0, cur_game_id);
        query.setParameter(1, cur_tag_id);
        query.setParameter(2, child_tag_id);
        // The int is boxed to an Integer. For example, findMenus("g1", "t1", "c1", 2) returns the
        // rows whose four columns equal g1, t1, c1 and 2.
        query.setParameter(3, mixed_item_type);
        // Runs the query and loads all matching rows; if nothing matches, the list is empty.
        return query.list();
    }

}

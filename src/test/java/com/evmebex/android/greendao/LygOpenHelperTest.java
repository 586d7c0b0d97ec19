/*
 * Each test runs under Robolectric on its own named SQLite file in the application's storage. It
 * opens LygOpenHelper on that file, reaches the tables through helper.getWritableDb(), and checks
 * the result through a greenDAO session or through plain SQL. For the upgrade tests, oldDatabase
 * first writes a file at a chosen version that holds only key columns. LygOpenHelper then opens
 * the same file, and the expected columns show which upgrade steps ran. tableExists and the
 * helper's own columnExists are the probes that every upgrade assertion relies on.
 */
package com.evmebex.android.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmebex.android.gamearea.entity.MenuEntity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.search.entity.History;
import com.evmebex.greendao.model.UserInfoBean;
import com.green.dao.HistoryDao;
import com.green.dao.MenuEntityDao;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.db.session.DaoSession;
import db.orm.schema.DaoMaster;

/**
 * The local database: LygOpenHelper creates every table of the schema, and the DAOs store and read
 * back their entities; an upgrade from an older version runs the steps from its version on, and an
 * unknown version is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LygOpenHelperTest {

    /**
     * Robolectric's application object: every database here is created in its private storage, and
     * each test uses a different file name, so no test sees another test's tables.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void createsTheDatabaseAndTheDaosStoreAndReadBackTheirEntities() {
        // The file is new, so the create step runs, and every table the session's DAOs use below
        // must already exist.
        LygOpenHelper helper = new LygOpenHelper(context(), "create_test.db");
        // DaoMaster wraps the writable database, and its session hands out one DAO per entity
        // while caching the entities it loads.
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();

        UserInfoBean user = new UserInfoBean();
        // insertOrReplace keys the row on this composite id, which load() uses again below.
        user.setCompositeId("42_1");
        user.setUser_id("42");
        user.setUsername("Nora");
        session.getUserInfoBeanDao().insertOrReplace(user);

        // The list of admins must come back as an equal list; assertEquals on lists also checks
        // the order of "42" and "43".
        DBGroupBean group = new DBGroupBean("7_42", "7", "42", "g7", "Night owls", 3,
                Arrays.asList("42", "43"), "101", "Poker", 1, "", 0, "", "", "");
        session.getDBGroupBeanDao().insertOrReplace(group);

        // The id passed here is null; after insert, the row read back must carry one, as the
        // assertNotNull on get_id() checks.
        MenuEntity menu = new MenuEntity(null, "42", "101", "t1", "c1", 2, null, "m1", "Rank", "pic", "https://example.invalid/rank");
        session.getMenuEntityDao().insert(menu);

        session.getHistoryDao().insert(new History("poker", "search_game"));
        // Clearing the session's cache makes the reads below go to the database instead of
        // returning the objects just inserted; without it, the test would pass even if nothing had
        // been stored.
        session.clear();

        UserInfoBean readUser = session.getUserInfoBeanDao().load("42_1");
        assertEquals("Nora", readUser.getUsername());
        DBGroupBean readGroup = session.getDBGroupBeanDao().load("7_42");
        assertEquals("Night owls", readGroup.getTitle());
        assertEquals(Arrays.asList("42", "43"), readGroup.getAdmins());
        // Menus are queried by a column rather than by key, so this also exercises the generated
        // property for the game id.
        List<MenuEntity> menus = session.getMenuEntityDao().queryBuilder()
                .where(MenuEntityDao.Properties.Cur_game_id.eq("101")).list();
        assertEquals(1, menus.size());
        assertEquals("Rank", menus.get(0).getMenu_name());
        assertNotNull(menus.get(0).get_id());
        // unique() expects at most one History row with this key and returns its value.
        assertEquals("poker", session.queryBuilder(History.class)
                .where(HistoryDao.Properties.Key.eq("search_game")).unique().getValue());
        helper.close();
    }

    /** a database as an older version of the app left it */
    private static void oldDatabase(String name, int version) {
        // This plain helper stamps the file with the given version and creates only four tables,
        // each with just a key column, so any other column found later was added by the upgrade.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context(), name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE \"GiftEntities\" (\"_id\" INTEGER PRIMARY KEY)");
                db.execSQL("CREATE TABLE \"VipResource\" (\"ID\" INTEGER PRIMARY KEY)");
                db.execSQL("CREATE TABLE \"group_table\" (\"groupIdAndUserId\" TEXT PRIMARY KEY)");
                db.execSQL("CREATE TABLE \"LOGIN_USER_INFO_MODEL\" (\"_id\" INTEGER PRIMARY KEY)");
            }

            // There is nothing to migrate here, because this helper exists only to write the
            // version and the tables.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening the database writable is what creates the file and runs onCreate; closing it
        // releases the file so LygOpenHelper can open it with its own version.
        old.getWritableDatabase();
        old.close();
    }

    private static boolean tableExists(Database db, String table) {
        // sqlite_master lists every table, and binding the name as a parameter means the name
        // needs no quoting.
        android.database.Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            // moveToFirst is true only when some row matched, and the finally block closes the
            // cursor either way.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    @Test
    public void upgradingFrom161RunsItsStepsAndTheSharedSecondStage() {
        // 161 is one of the versions the first stage handles, so the file should go through that
        // case and then through every step of the second stage.
        oldDatabase("upgrade_161.db", 161);
        LygOpenHelper helper = new LygOpenHelper(context(), "upgrade_161.db");
        // Asking for the database is what starts the upgrade from the version stamped on the file.
        Database db = helper.getWritableDb();

        // first stage, case 161
        assertTrue(helper.columnExists(db, "GiftEntities", "old_zip_v2_hash"));
        assertTrue(helper.columnExists(db, "VipResource", "address"));
        // second stage, from default on
        assertFalse(tableExists(db, "group_table"));
        assertTrue(helper.columnExists(db, "VipResource", "newbar2"));
        assertTrue(helper.columnExists(db, "GiftEntities", "super_img_https"));
        assertTrue(helper.columnExists(db, "GiftEntities", "marquee"));
        // The old file had no MaterialEntities table, so the upgrade must have created it.
        assertTrue(tableExists(db, "MaterialEntities"));
        assertTrue(helper.columnExists(db, "LOGIN_USER_INFO_MODEL", "phone"));
        helper.close();
    }

    @Test
    public void anUnknownOldVersionIsLeftAsItWas() {
        // 165 is not a version the upgrade recognises, so the file must keep group_table and gain
        // none of the second stage's columns.
        oldDatabase("upgrade_165.db", 165);
        LygOpenHelper helper = new LygOpenHelper(context(), "upgrade_165.db");
        Database db = helper.getWritableDb();

        assertTrue(tableExists(db, "group_table"));
        assertFalse(helper.columnExists(db, "VipResource", "newbar2"));
        helper.close();
    }

    @Test
    public void addingAColumnTwiceOrToAMissingTableChangesNothing() {
        LygOpenHelper helper = new LygOpenHelper(context(), "columns.db");
        Database db = helper.getWritableDb();

        // The same column is added twice; the second call must neither throw nor add a second
        // column.
        helper.addColumn(db, "userinfo_table", "extra", "TEXT");
        helper.addColumn(db, "userinfo_table", "extra", "TEXT");
        android.database.Cursor c = db.rawQuery("PRAGMA table_info(userinfo_table)", null);
        int extra = 0;
        while (c.moveToNext()) {
            if ("extra".equals(c.getString(c.getColumnIndex("name")))) {
                extra++;
            }
        }
        c.close();
        assertEquals(1, extra);

        // A table that does not exist must be skipped without an exception and still show no such
        // column afterwards.
        helper.addColumn(db, "no_such_table", "extra", "TEXT");
        assertFalse(helper.columnExists(db, "no_such_table", "extra"));
        helper.close();
    }
}

package db.orm.schema;

import android.database.sqlite.SQLiteDatabase;

import app.db.session.DaoSession;

import com.green.dao.BlankEntityDao;
import com.green.dao.DBGroupBeanDao;
import com.green.dao.GameIconCheckUpdateEntityDao;
import com.green.dao.GameIconEntityDao;
import com.green.dao.GameIconFriendListEntityDao;
import com.green.dao.JsonStrDao;
import com.green.dao.MessageGagEntityDao;
import com.green.dao.RankGamesEntityDao;
import com.green.dao.StringBlackUserGameIconDao;
import com.green.dao.UserInfoBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema: creates the tables (createAllTables, used by
 * LygOpenHelper.onCreate) and opens sessions on a database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /** the database version LygOpenHelper hands to SQLite */
    public static final int SCHEMA_VERSION = 554;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BlankEntityDao.createTable(db, ifNotExists);
        DBGroupBeanDao.createTable(db, ifNotExists);
        GameIconCheckUpdateEntityDao.createTable(db, ifNotExists);
        GameIconEntityDao.createTable(db, ifNotExists);
        GameIconFriendListEntityDao.createTable(db, ifNotExists);
        JsonStrDao.createTable(db, ifNotExists);
        MessageGagEntityDao.createTable(db, ifNotExists);
        RankGamesEntityDao.createTable(db, ifNotExists);
        StringBlackUserGameIconDao.createTable(db, ifNotExists);
        UserInfoBeanDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BlankEntityDao.class);
        registerDaoClass(DBGroupBeanDao.class);
        registerDaoClass(GameIconCheckUpdateEntityDao.class);
        registerDaoClass(GameIconEntityDao.class);
        registerDaoClass(GameIconFriendListEntityDao.class);
        registerDaoClass(JsonStrDao.class);
        registerDaoClass(MessageGagEntityDao.class);
        registerDaoClass(RankGamesEntityDao.class);
        registerDaoClass(StringBlackUserGameIconDao.class);
        registerDaoClass(UserInfoBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}

/*
 * Builds the app's greenDAO schema in two steps. createAllTables runs a CREATE TABLE for each DAO
 * on a database, and the constructor records the DAO classes whose configs sessions will use. The
 * constructor hands the database and SCHEMA_VERSION to AbstractDaoMaster, and each
 * registerDaoClass call puts one DaoConfig into daoConfigMap. newSession then gives the database
 * and that map to a DaoSession, so a master must be built before any session is opened.
 */
package db.orm.schema;

import android.database.sqlite.SQLiteDatabase;

import app.db.session.DaoSession;

import com.green.dao.ApplyGameEntityDao;
import com.green.dao.BannerEntityDao;
import com.green.dao.BindRecordDao;
import com.green.dao.BlankEntityDao;
import com.green.dao.CourseHeaderInfoDao;
import com.green.dao.CurrentVideoPositionBeanDao;
import com.green.dao.DBGroupBeanDao;
import com.green.dao.DBGroupInfoBeanDao;
import com.green.dao.DBGroupMemberBeanDao;
import com.green.dao.DBGroupMembersRelBeanDao;
import com.green.dao.DBGroupNoticeBeanDao;
import com.green.dao.DbCollectBeanDao;
import com.green.dao.EgretGameEntityDao;
import com.green.dao.GamDateTypeDao;
import com.green.dao.GameChatroomEntityDao;
import com.green.dao.GameIconCheckUpdateEntityDao;
import com.green.dao.GameIconEntityDao;
import com.green.dao.GameIconFriendListEntityDao;
import com.green.dao.GameYardEntityDao;
import com.green.dao.GamesInfoGodAcceptEntityDao;
import com.green.dao.GiftEntityDao;
import com.green.dao.GodAcceptEntityDao;
import com.green.dao.GodByIdAllEntityDao;
import com.green.dao.GroupNameEntityDao;
import com.green.dao.HistoryDao;
import com.green.dao.JsonStrDao;
import com.green.dao.MasterInfoEntityDao;
import com.green.dao.MasterStoryItemEntityDao;
import com.green.dao.MaterialEntityDao;
import com.green.dao.MenuEntityDao;
import com.green.dao.MessageGagEntityDao;
import com.green.dao.MixedFlowEntityDao;
import com.green.dao.MusicEntityDao;
import com.green.dao.MyFocusonYardBeanDao;
import com.green.dao.NobilityPrivilegeBeanDao;
import com.green.dao.NobilityTitleBeanDao;
import com.green.dao.OkAmiInfoEntityDao;
import com.green.dao.OrderCenterEntityDao;
import com.green.dao.PlayBannerEntityDao;
import com.green.dao.PlayGodsEntityDao;
import com.green.dao.PlayImOrderInfoEntityDao;
import com.green.dao.PlayPriceEntityDao;
import com.green.dao.QuickMsgEntityDao;
import com.green.dao.RankGamesEntityDao;
import com.green.dao.ReBillingDetaiEntityDao;
import com.green.dao.RecUserEntityDao;
import com.green.dao.RoleDetailEntityDao;
import com.green.dao.RoleInfoModelDao;
import com.green.dao.StringBlackUserGameIconDao;
import com.green.dao.TagWithStateDao;
import com.green.dao.TagsDao;
import com.green.dao.UserInfoBeanDao;
import com.green.dao.V2GameInfoEntityDao;
import com.green.dao.VipResourceDao;
import com.green.dao.YardFeedRecBeanDao;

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
        // Each DAO's static create method runs its own CREATE TABLE. With ifNotExists true,
        // greenDAO adds IF NOT EXISTS, so a table already present is left as it is. With false, an
        // existing table makes its statement throw, and the tables on the following lines are then
        // not created.
        ApplyGameEntityDao.createTable(db, ifNotExists);
        BannerEntityDao.createTable(db, ifNotExists);
        BindRecordDao.createTable(db, ifNotExists);
        BlankEntityDao.createTable(db, ifNotExists);
        CourseHeaderInfoDao.createTable(db, ifNotExists);
        CurrentVideoPositionBeanDao.createTable(db, ifNotExists);
        DBGroupBeanDao.createTable(db, ifNotExists);
        DBGroupInfoBeanDao.createTable(db, ifNotExists);
        DBGroupMemberBeanDao.createTable(db, ifNotExists);
        DBGroupMembersRelBeanDao.createTable(db, ifNotExists);
        DBGroupNoticeBeanDao.createTable(db, ifNotExists);
        DbCollectBeanDao.createTable(db, ifNotExists);
        EgretGameEntityDao.createTable(db, ifNotExists);
        GamDateTypeDao.createTable(db, ifNotExists);
        GameChatroomEntityDao.createTable(db, ifNotExists);
        GameIconCheckUpdateEntityDao.createTable(db, ifNotExists);
        GameIconEntityDao.createTable(db, ifNotExists);
        GameIconFriendListEntityDao.createTable(db, ifNotExists);
        // A few DAOs name their create method after their table, such as createGameYardTable,
        // instead of createTable. Each call must use the name that DAO class declares.
        GameYardEntityDao.createGameYardTable(db, ifNotExists);
        GamesInfoGodAcceptEntityDao.createGamesInfoGodAcceptTable(db, ifNotExists);
        GiftEntityDao.createTable(db, ifNotExists);
        GodAcceptEntityDao.createGodAcceptTable(db, ifNotExists);
        GodByIdAllEntityDao.createGodByIdAllTable(db, ifNotExists);
        GroupNameEntityDao.createGroupNameTable(db, ifNotExists);
        HistoryDao.createTable(db, ifNotExists);
        JsonStrDao.createTable(db, ifNotExists);
        MasterInfoEntityDao.createTable(db, ifNotExists);
        MasterStoryItemEntityDao.createTable(db, ifNotExists);
        MaterialEntityDao.createTable(db, ifNotExists);
        MenuEntityDao.createTable(db, ifNotExists);
        MessageGagEntityDao.createTable(db, ifNotExists);
        MixedFlowEntityDao.createTable(db, ifNotExists);
        MusicEntityDao.createTable(db, ifNotExists);
        MyFocusonYardBeanDao.createTable(db, ifNotExists);
        NobilityPrivilegeBeanDao.createTable(db, ifNotExists);
        NobilityTitleBeanDao.createTable(db, ifNotExists);
        OkAmiInfoEntityDao.createTable(db, ifNotExists);
        OrderCenterEntityDao.createTable(db, ifNotExists);
        PlayBannerEntityDao.createTable(db, ifNotExists);
        PlayGodsEntityDao.createTable(db, ifNotExists);
        PlayImOrderInfoEntityDao.createTable(db, ifNotExists);
        PlayPriceEntityDao.createTable(db, ifNotExists);
        QuickMsgEntityDao.createTable(db, ifNotExists);
        RankGamesEntityDao.createTable(db, ifNotExists);
        ReBillingDetaiEntityDao.createTable(db, ifNotExists);
        RecUserEntityDao.createTable(db, ifNotExists);
        RoleDetailEntityDao.createTable(db, ifNotExists);
        RoleInfoModelDao.createTable(db, ifNotExists);
        StringBlackUserGameIconDao.createTable(db, ifNotExists);
        TagWithStateDao.createTable(db, ifNotExists);
        TagsDao.createTable(db, ifNotExists);
        UserInfoBeanDao.createTable(db, ifNotExists);
        V2GameInfoEntityDao.createTable(db, ifNotExists);
        VipResourceDao.createTable(db, ifNotExists);
        YardFeedRecBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Wraps Android's SQLiteDatabase in greenDAO's StandardDatabase so that both constructors go
     * through the Database form.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The super call stores db and the schema version before any class is registered, because
        // registerDaoClass builds each DaoConfig from the stored database.
        super(db, SCHEMA_VERSION);
        // These 21 calls each read a DAO's table and column properties into a DaoConfig, stored
        // under the class in daoConfigMap, which is the map newSession passes on.
        registerDaoClass(BindRecordDao.class);
        registerDaoClass(BlankEntityDao.class);
        registerDaoClass(DBGroupBeanDao.class);
        registerDaoClass(DBGroupInfoBeanDao.class);
        registerDaoClass(GameIconCheckUpdateEntityDao.class);
        registerDaoClass(GameIconEntityDao.class);
        registerDaoClass(GameIconFriendListEntityDao.class);
        registerDaoClass(GiftEntityDao.class);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(JsonStrDao.class);
        registerDaoClass(MaterialEntityDao.class);
        registerDaoClass(MenuEntityDao.class);
        registerDaoClass(MessageGagEntityDao.class);
        registerDaoClass(MusicEntityDao.class);
        registerDaoClass(RankGamesEntityDao.class);
        registerDaoClass(ReBillingDetaiEntityDao.class);
        registerDaoClass(StringBlackUserGameIconDao.class);
        registerDaoClass(TagWithStateDao.class);
        registerDaoClass(TagsDao.class);
        registerDaoClass(UserInfoBeanDao.class);
        registerDaoClass(V2GameInfoEntityDao.class);
    }

    /**
     * Uses the Session identity scope: within one session, an entity loaded twice by the same key
     * comes back as the same object, cached until that session's cache is cleared.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None for no entity
     * caching. The database and config map are the same ones newSession() uses.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}

/*
 * Builds one greenDAO DAO for each of 21 entity types over a single Database and keeps them for
 * the session's lifetime. The constructor works in three ordered phases. First it copies each
 * DAO's config from the shared map and gives the copy an identity scope. Next it builds each DAO
 * on its copy with this session as owner. Last it registers each DAO under its entity class, so
 * the inherited generic calls can route an entity to its DAO. The config copies stay as fields so
 * clear() can later empty every scope.
 */
package app.db.session;

import com.evmebex.android.chatroom.MusicEntity;
import com.evmebex.android.commondb.JsonStr;
import com.evmebex.android.core.parse.entity.base.BindRecord;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.gamearea.entity.MenuEntity;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.MaterialEntity;
import com.evmebex.android.pay.bean.ReBillingDetaiEntity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.android.search.entity.History;
import com.evmebex.greendao.model.BlankEntity;
import com.evmebex.greendao.model.GameIconCheckUpdateEntity;
import com.evmebex.greendao.model.GameIconEntity;
import com.evmebex.greendao.model.GameIconFriendListEntity;
import com.evmebex.greendao.model.MessageGagEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.greendao.model.val.StringBlackUserGameIcon;
import com.green.dao.BindRecordDao;
import com.green.dao.BlankEntityDao;
import com.green.dao.DBGroupBeanDao;
import com.green.dao.DBGroupInfoBeanDao;
import com.green.dao.GameIconCheckUpdateEntityDao;
import com.green.dao.GameIconEntityDao;
import com.green.dao.GameIconFriendListEntityDao;
import com.green.dao.GiftEntityDao;
import com.green.dao.HistoryDao;
import com.green.dao.JsonStrDao;
import com.green.dao.MaterialEntityDao;
import com.green.dao.MenuEntityDao;
import com.green.dao.MessageGagEntityDao;
import com.green.dao.MusicEntityDao;
import com.green.dao.RankGamesEntityDao;
import com.green.dao.ReBillingDetaiEntityDao;
import com.green.dao.StringBlackUserGameIconDao;
import com.green.dao.TagWithStateDao;
import com.green.dao.TagsDao;
import com.green.dao.UserInfoBeanDao;
import com.green.dao.V2GameInfoEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The app's greenDAO session (made by DaoMaster.newSession): one DAO per entity, reachable by
 * getXxxDao() or through the generic insert/load/queryBuilder/delete of AbstractDaoSession.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, one per DAO, each carrying this session's identity scope; adding
     * an entity means a field here, a config line and DAO line and registerDao line in the
     * constructor, a getter, and a line in clear(), or its cache is silently left out of clearing.
     */
    private final DaoConfig bindRecordDaoConfig;
    private final DaoConfig blankEntityDaoConfig;
    private final DaoConfig dBGroupBeanDaoConfig;
    private final DaoConfig dBGroupInfoBeanDaoConfig;
    private final DaoConfig gameIconCheckUpdateEntityDaoConfig;
    private final DaoConfig gameIconEntityDaoConfig;
    private final DaoConfig gameIconFriendListEntityDaoConfig;
    private final DaoConfig giftEntityDaoConfig;
    private final DaoConfig historyDaoConfig;
    private final DaoConfig jsonStrDaoConfig;
    private final DaoConfig materialEntityDaoConfig;
    private final DaoConfig menuEntityDaoConfig;
    private final DaoConfig messageGagEntityDaoConfig;
    private final DaoConfig musicEntityDaoConfig;
    private final DaoConfig rankGamesEntityDaoConfig;
    private final DaoConfig reBillingDetaiEntityDaoConfig;
    private final DaoConfig stringBlackUserGameIconDaoConfig;
    private final DaoConfig tagWithStateDaoConfig;
    private final DaoConfig tagsDaoConfig;
    private final DaoConfig userInfoBeanDaoConfig;
    private final DaoConfig v2GameInfoEntityDaoConfig;

    /**
     * The DAOs, final and created once in the constructor, so every getter call returns the same
     * instance for as long as this session lives.
     */
    private final BindRecordDao bindRecordDao;
    private final BlankEntityDao blankEntityDao;
    private final DBGroupBeanDao dBGroupBeanDao;
    private final DBGroupInfoBeanDao dBGroupInfoBeanDao;
    private final GameIconCheckUpdateEntityDao gameIconCheckUpdateEntityDao;
    private final GameIconEntityDao gameIconEntityDao;
    private final GameIconFriendListEntityDao gameIconFriendListEntityDao;
    private final GiftEntityDao giftEntityDao;
    private final HistoryDao historyDao;
    private final JsonStrDao jsonStrDao;
    private final MaterialEntityDao materialEntityDao;
    private final MenuEntityDao menuEntityDao;
    private final MessageGagEntityDao messageGagEntityDao;
    private final MusicEntityDao musicEntityDao;
    private final RankGamesEntityDao rankGamesEntityDao;
    private final ReBillingDetaiEntityDao reBillingDetaiEntityDao;
    private final StringBlackUserGameIconDao stringBlackUserGameIconDao;
    private final TagWithStateDao tagWithStateDao;
    private final TagsDao tagsDao;
    private final UserInfoBeanDao userInfoBeanDao;
    private final V2GameInfoEntityDao v2GameInfoEntityDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every DAO class used below, or config()
     * fails with a NullPointerException before any DAO exists; type sets the identity scope for
     * all 21 DAOs alike, so a session cannot cache some entity types and not others.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the super call first; the base session keeps db for its generic
        // insert/load/delete calls and transactions.
        super(db);

        // Phase one must come before the DAOs are built, because each DAO constructor reads its
        // identity scope from the config it is given.
        bindRecordDaoConfig = config(daoConfigMap, BindRecordDao.class, type);
        blankEntityDaoConfig = config(daoConfigMap, BlankEntityDao.class, type);
        dBGroupBeanDaoConfig = config(daoConfigMap, DBGroupBeanDao.class, type);
        dBGroupInfoBeanDaoConfig = config(daoConfigMap, DBGroupInfoBeanDao.class, type);
        gameIconCheckUpdateEntityDaoConfig = config(daoConfigMap, GameIconCheckUpdateEntityDao.class, type);
        gameIconEntityDaoConfig = config(daoConfigMap, GameIconEntityDao.class, type);
        gameIconFriendListEntityDaoConfig = config(daoConfigMap, GameIconFriendListEntityDao.class, type);
        giftEntityDaoConfig = config(daoConfigMap, GiftEntityDao.class, type);
        historyDaoConfig = config(daoConfigMap, HistoryDao.class, type);
        jsonStrDaoConfig = config(daoConfigMap, JsonStrDao.class, type);
        materialEntityDaoConfig = config(daoConfigMap, MaterialEntityDao.class, type);
        menuEntityDaoConfig = config(daoConfigMap, MenuEntityDao.class, type);
        messageGagEntityDaoConfig = config(daoConfigMap, MessageGagEntityDao.class, type);
        musicEntityDaoConfig = config(daoConfigMap, MusicEntityDao.class, type);
        rankGamesEntityDaoConfig = config(daoConfigMap, RankGamesEntityDao.class, type);
        reBillingDetaiEntityDaoConfig = config(daoConfigMap, ReBillingDetaiEntityDao.class, type);
        stringBlackUserGameIconDaoConfig = config(daoConfigMap, StringBlackUserGameIconDao.class, type);
        tagWithStateDaoConfig = config(daoConfigMap, TagWithStateDao.class, type);
        tagsDaoConfig = config(daoConfigMap, TagsDao.class, type);
        userInfoBeanDaoConfig = config(daoConfigMap, UserInfoBeanDao.class, type);
        v2GameInfoEntityDaoConfig = config(daoConfigMap, V2GameInfoEntityDao.class, type);

        // Phase two: each DAO gets its own cloned config plus this session, so DAOs of two
        // sessions never share a cache.
        bindRecordDao = new BindRecordDao(bindRecordDaoConfig, this);
        blankEntityDao = new BlankEntityDao(blankEntityDaoConfig, this);
        dBGroupBeanDao = new DBGroupBeanDao(dBGroupBeanDaoConfig, this);
        dBGroupInfoBeanDao = new DBGroupInfoBeanDao(dBGroupInfoBeanDaoConfig, this);
        gameIconCheckUpdateEntityDao = new GameIconCheckUpdateEntityDao(gameIconCheckUpdateEntityDaoConfig, this);
        gameIconEntityDao = new GameIconEntityDao(gameIconEntityDaoConfig, this);
        gameIconFriendListEntityDao = new GameIconFriendListEntityDao(gameIconFriendListEntityDaoConfig, this);
        giftEntityDao = new GiftEntityDao(giftEntityDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);
        jsonStrDao = new JsonStrDao(jsonStrDaoConfig, this);
        materialEntityDao = new MaterialEntityDao(materialEntityDaoConfig, this);
        menuEntityDao = new MenuEntityDao(menuEntityDaoConfig, this);
        messageGagEntityDao = new MessageGagEntityDao(messageGagEntityDaoConfig, this);
        musicEntityDao = new MusicEntityDao(musicEntityDaoConfig, this);
        rankGamesEntityDao = new RankGamesEntityDao(rankGamesEntityDaoConfig, this);
        reBillingDetaiEntityDao = new ReBillingDetaiEntityDao(reBillingDetaiEntityDaoConfig, this);
        stringBlackUserGameIconDao = new StringBlackUserGameIconDao(stringBlackUserGameIconDaoConfig, this);
        tagWithStateDao = new TagWithStateDao(tagWithStateDaoConfig, this);
        tagsDao = new TagsDao(tagsDaoConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);
        v2GameInfoEntityDao = new V2GameInfoEntityDao(v2GameInfoEntityDaoConfig, this);

        // Phase three: AbstractDaoSession looks a DAO up by the entity's class, so a generic call
        // such as insert(entity) only works for classes registered here; the getters work
        // regardless.
        registerDao(BindRecord.class, bindRecordDao);
        registerDao(BlankEntity.class, blankEntityDao);
        registerDao(DBGroupBean.class, dBGroupBeanDao);
        registerDao(DBGroupInfoBean.class, dBGroupInfoBeanDao);
        registerDao(GameIconCheckUpdateEntity.class, gameIconCheckUpdateEntityDao);
        registerDao(GameIconEntity.class, gameIconEntityDao);
        registerDao(GameIconFriendListEntity.class, gameIconFriendListEntityDao);
        registerDao(GiftEntity.class, giftEntityDao);
        registerDao(History.class, historyDao);
        registerDao(JsonStr.class, jsonStrDao);
        registerDao(MaterialEntity.class, materialEntityDao);
        registerDao(MenuEntity.class, menuEntityDao);
        registerDao(MessageGagEntity.class, messageGagEntityDao);
        registerDao(MusicEntity.class, musicEntityDao);
        registerDao(RankGamesEntity.class, rankGamesEntityDao);
        registerDao(ReBillingDetaiEntity.class, reBillingDetaiEntityDao);
        registerDao(StringBlackUserGameIcon.class, stringBlackUserGameIconDao);
        registerDao(TagWithState.class, tagWithStateDao);
        registerDao(Tags.class, tagsDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
        registerDao(V2GameInfoEntity.class, v2GameInfoEntityDao);
    }

    /**
     * Reads the template config for daoClass, clones it and puts the identity scope on the clone,
     * leaving the map's entry untouched; e.g. two sessions opened from the same map each get their
     * own scope, so loading key 5 in one does not fill the other's cache.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // get returns null for a DAO class missing from the map, and the clone call then throws,
        // aborting the whole constructor.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // The scope is chosen per type: IdentityScopeType.Session keeps loaded entities so the
        // same key yields the same object, while None keeps no scope at all.
        config.initIdentityScope(type);
        return config;
    }

    /** empties every DAO's identity scope (the cache of loaded entities) */
    public void clear() {
        // Only the in-memory caches are emptied; no rows are deleted, and entities loaded after
        // this are new objects rather than the ones handed out earlier.
        bindRecordDaoConfig.clearIdentityScope();
        blankEntityDaoConfig.clearIdentityScope();
        dBGroupBeanDaoConfig.clearIdentityScope();
        dBGroupInfoBeanDaoConfig.clearIdentityScope();
        gameIconCheckUpdateEntityDaoConfig.clearIdentityScope();
        gameIconEntityDaoConfig.clearIdentityScope();
        gameIconFriendListEntityDaoConfig.clearIdentityScope();
        giftEntityDaoConfig.clearIdentityScope();
        historyDaoConfig.clearIdentityScope();
        jsonStrDaoConfig.clearIdentityScope();
        materialEntityDaoConfig.clearIdentityScope();
        menuEntityDaoConfig.clearIdentityScope();
        messageGagEntityDaoConfig.clearIdentityScope();
        musicEntityDaoConfig.clearIdentityScope();
        rankGamesEntityDaoConfig.clearIdentityScope();
        reBillingDetaiEntityDaoConfig.clearIdentityScope();
        stringBlackUserGameIconDaoConfig.clearIdentityScope();
        tagWithStateDaoConfig.clearIdentityScope();
        tagsDaoConfig.clearIdentityScope();
        userInfoBeanDaoConfig.clearIdentityScope();
        v2GameInfoEntityDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the final fields set in the constructor, never null and never rebuilt, so
     * callers may hold a DAO reference as long as the session lives.
     */
    public BindRecordDao getBindRecordDao() {
        return bindRecordDao;
    }

    public BlankEntityDao getBlankEntityDao() {
        return blankEntityDao;
    }

    public DBGroupBeanDao getDBGroupBeanDao() {
        return dBGroupBeanDao;
    }

    public DBGroupInfoBeanDao getDBGroupInfoBeanDao() {
        return dBGroupInfoBeanDao;
    }

    public GameIconCheckUpdateEntityDao getGameIconCheckUpdateEntityDao() {
        return gameIconCheckUpdateEntityDao;
    }

    public GameIconEntityDao getGameIconEntityDao() {
        return gameIconEntityDao;
    }

    public GameIconFriendListEntityDao getGameIconFriendListEntityDao() {
        return gameIconFriendListEntityDao;
    }

    public GiftEntityDao getGiftEntityDao() {
        return giftEntityDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public JsonStrDao getJsonStrDao() {
        return jsonStrDao;
    }

    public MaterialEntityDao getMaterialEntityDao() {
        return materialEntityDao;
    }

    public MenuEntityDao getMenuEntityDao() {
        return menuEntityDao;
    }

    public MessageGagEntityDao getMessageGagEntityDao() {
        return messageGagEntityDao;
    }

    public MusicEntityDao getMusicEntityDao() {
        return musicEntityDao;
    }

    public RankGamesEntityDao getRankGamesEntityDao() {
        return rankGamesEntityDao;
    }

    public ReBillingDetaiEntityDao getReBillingDetaiEntityDao() {
        return reBillingDetaiEntityDao;
    }

    public StringBlackUserGameIconDao getStringBlackUserGameIconDao() {
        return stringBlackUserGameIconDao;
    }

    public TagWithStateDao getTagWithStateDao() {
        return tagWithStateDao;
    }

    public TagsDao getTagsDao() {
        return tagsDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

    public V2GameInfoEntityDao getV2GameInfoEntityDao() {
        return v2GameInfoEntityDao;
    }
}

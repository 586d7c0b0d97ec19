/*
 * Opens the app's greenDAO SQLite database and migrates its schema between stored versions. The
 * constructors funnel into the base helper with a default file name and version 554. On first open
 * every generated table is created, and when an older file is opened onUpgrade runs. Upgrading is
 * two switch statements on the old version that rely on case fall-through, so an old version
 * replays every later step until it reaches a break or return. All column additions go through
 * addColumn, which first asks columnExists, so repeating a step on a column already present adds
 * nothing.
 */
package com.evmebex.android.greendao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.green.dao.ApplyGameEntityDao;
import com.green.dao.BannerEntityDao;
import com.green.dao.BindRecordDao;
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
import com.green.dao.GameYardEntityDao;
import com.green.dao.GamesInfoGodAcceptEntityDao;
import com.green.dao.GiftEntityDao;
import com.green.dao.GodAcceptEntityDao;
import com.green.dao.GodByIdAllEntityDao;
import com.green.dao.GroupNameEntityDao;
import com.green.dao.JsonStrDao;
import com.green.dao.MasterInfoEntityDao;
import com.green.dao.MasterStoryItemEntityDao;
import com.green.dao.MaterialEntityDao;
import com.green.dao.MenuEntityDao;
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
import com.green.dao.UserInfoBeanDao;
import com.green.dao.V2GameInfoEntityDao;
import com.green.dao.VipResourceDao;
import com.green.dao.YardFeedRecBeanDao;
import com.evmebex.android.lib.utils.LogUtils;

import db.orm.schema.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class LygOpenHelper extends DatabaseOpenHelper {


    /**
     * Uses the fixed file name and, through the two-argument constructor, version 554.
     */
    public LygOpenHelper(Context context) {
        this(context, "table_evmebex.db");
    }

    public LygOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Every other constructor ends here; they all pass a null factory.
     */
    public LygOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Version 554 is compared with the version stored in the file: a lower stored version triggers
     * onUpgrade, and a new file triggers onCreate.
     */
    public LygOpenHelper(Context context, String name) {
        this(context, name, 554);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        LogUtils.i("LygOpenHelper", "==onCreate==");
        // Passing true makes each create use IF NOT EXISTS, so tables already present are left as
        // they are.
        DaoMaster.createAllTables(db, true);
    }

    /**
     * Runs in two stages. With oldVersion 160, the first switch enters at 158, falls into 161 and
     * stops at its break. The second switch has no case 160, so it enters at default, drops the
     * group tables, and falls through every later block down to creating MaterialEntities. With
     * 512, the first switch only breaks, and the second starts at 510 and adds super_img, marquee
     * and the MaterialEntities steps.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.i("LygOpenHelper", "onUpgrade==oldVersion==" + oldVersion + "==newVersion==" + newVersion);
        // First stage: version-specific steps; unknown versions stop here
        switch (oldVersion) {
            // No break ends any block from here through 160, so entering at an early version runs
            // every following block too; for 80 that is every block down to 161.
            case 80: {
                addColumn(db, "game_area_flow_table", "MARK_TEXT", "TEXT");
                addColumn(db, "game_area_flow_table", "MARK_COLOR", "TEXT");
                addColumn(db, "game_area_flow_table", "VIEW_COUNT", "TEXT");
                addColumn(db, "game_area_flow_table", "CONTENT_VIDEO", "TEXT");
                addColumn(db, "game_area_flow_table", "IMAGE_TYPE", "TEXT");
            }
            case 81:
            case 82:
            case 83: {
                DBGroupNoticeBeanDao.createTable(db, true);
                ReBillingDetaiEntityDao.createTable(db, true);
                MasterStoryItemEntityDao.createTable(db, true);
                PlayImOrderInfoEntityDao.createTable(db, true);
                OrderCenterEntityDao.createTable(db, true);
                PlayPriceEntityDao.createTable(db, true);
            }
            case 84:
            case 85: {
                RoleDetailEntityDao.createTable(db, true);
                QuickMsgEntityDao.createTable(db, true);
                GodByIdAllEntityDao.createGodByIdAllTable(db, true);
                OkAmiInfoEntityDao.createTable(db, true);
                addColumn(db, "V2GameInfo_table", "isNative", "INTEGER");
                addColumn(db, "play_price_entity", "god_accept_level", "TEXT");
            }
            case 86:
            case 87: {
                PlayGodsEntityDao.createTable(db, true);
                PlayBannerEntityDao.createTable(db, true);
                MasterInfoEntityDao.createTable(db, true);
                GodAcceptEntityDao.createGodAcceptTable(db, true);
                GamesInfoGodAcceptEntityDao.createGamesInfoGodAcceptTable(db, true);
                RankGamesEntityDao.createTable(db, true);
                addColumn(db, "master_info_table", "last_update", "INTEGER");
                addColumn(db, "master_info_table", "highest_level_desc", "TEXT");
                ApplyGameEntityDao.createTable(db, true);
                addColumn(db, "play_im_order_entity", "order_name", "TEXT");
                CurrentVideoPositionBeanDao.createTable(db, true);
                GamDateTypeDao.createTable(db, true);
                // dropTable discards the stored rows, and recreating straight after rebuilds the
                // table empty with the columns its DAO now defines; the same pair is used for
                // other tables below.
                RoleDetailEntityDao.dropTable(db, true);
                RoleDetailEntityDao.createTable(db, true);
            }
            case 88: {
                RankGamesEntityDao.dropTable(db, true);
                RankGamesEntityDao.createTable(db, true);
                GameYardEntityDao.createGameYardTable(db, true);

                CourseHeaderInfoDao.createTable(db, true);
                // All four are dropped before any is recreated; with true a table that is absent
                // is not an error.
                BannerEntityDao.dropTable(db, true);
                MenuEntityDao.dropTable(db, true);
                RecUserEntityDao.dropTable(db, true);
                MixedFlowEntityDao.dropTable(db, true);

                BannerEntityDao.createTable(db, true);
                MenuEntityDao.createTable(db, true);
                RecUserEntityDao.createTable(db, true);
                MixedFlowEntityDao.createTable(db, true);
            }
            case 89:
            case 90:
            case 91:
            case 92:
            case 93: {
                // An old version from 89 to 93 enters here and never ran the drop above, so this
                // block rebuilds the table itself; the addColumn calls after it only add columns
                // the recreated table lacks.
                RankGamesEntityDao.dropTable(db, true);
                RankGamesEntityDao.createTable(db, true);
                addColumn(db, "rank_games_entity", "level_select_start", "TEXT");
                addColumn(db, "rank_games_entity", "level_select_end", "TEXT");
                addColumn(db, "rank_games_entity", "pay_confirm_text", "TEXT");
                addColumn(db, "rank_games_entity", "region_select_text", "TEXT");
                addColumn(db, "rank_games_entity", "play_hightest", "TEXT");
                addColumn(db, "rank_games_entity", "play_platform", "TEXT");
                addColumn(db, "rank_games_entity", "play_region", "TEXT");
                addColumn(db, "rank_games_entity", "selectable", "TEXT");
                addColumn(db, "rank_games_entity", "play_unit", "TEXT");
                addColumn(db, "FriendsEntity", "user_v_icon", "TEXT");
                DbCollectBeanDao.createTable(db, true);
                YardFeedRecBeanDao.createTable(db, true);
                // Removed by raw SQL under its table name, then recreated through its DAO on the
                // next line.
                db.execSQL("DROP TABLE  IF EXISTS \"myfocusonyard_table\"");
                MyFocusonYardBeanDao.createTable(db, true);
                YardFeedRecBeanDao.createTable(db, true);
                addColumn(db, "game_area_flow_table", "USER_V_ICON", "TEXT");
            }
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100: {
                addColumn(db, "rebillingdetaientity_table", "TYPE", "TEXT");
                RankGamesEntityDao.dropTable(db, true);
                RankGamesEntityDao.createTable(db, true);
                addColumn(db, "rank_games_entity", "game_class", "INTEGER");
            }
            case 101: {
                addColumn(db, "play_gods_table", "aac", "TEXT");
                RankGamesEntityDao.dropTable(db, true);
                RankGamesEntityDao.createTable(db, true);
            }
            case 102: {
                CourseHeaderInfoDao.dropTable(db, true);
                BannerEntityDao.dropTable(db, true);
                MenuEntityDao.dropTable(db, true);
                RecUserEntityDao.dropTable(db, true);
                MixedFlowEntityDao.dropTable(db, true);

                GameChatroomEntityDao.createTable(db, true);
                CourseHeaderInfoDao.createTable(db, true);
                BannerEntityDao.createTable(db, true);
                MenuEntityDao.createTable(db, true);
                RecUserEntityDao.createTable(db, true);
                MixedFlowEntityDao.createTable(db, true);


                GroupNameEntityDao.createGroupNameTable(db, true);
                addColumn(db, "group_game_name", "area_game_type", "TEXT");
                addColumn(db, "group_game_name", "game_icon", "TEXT");
            }
            case 103:
            case 104: {
                addColumn(db, "SystemMessage_table", "errorCode", "INTEGER");
                addColumn(db, "SystemMessage_table", "errorMsg", "TEXT");
            }
            case 105: {
                // Both tables are dropped here and are not recreated anywhere in this chain.
                BindRecordDao.dropTable(db, true);
                V2GameInfoEntityDao.dropTable(db, true);
                RoleInfoModelDao.createTable(db, true);
                addColumn(db, "re_myfocusonyard_table", "p_game_id", "TEXT");
            }
            case 106:
            case 107: {
                UserInfoBeanDao.createTable(db, true);
            }
            case 108:
            case 109:
            case 110: {
                addColumn(db, "userinfo_table", "vip_plate", "TEXT");
                addColumn(db, "userinfo_table", "vip_mic", "TEXT");
                addColumn(db, "userinfo_table", "bubble", "TEXT");
                addColumn(db, "userinfo_table", "vip_bg", "TEXT");
                addColumn(db, "userinfo_table", "vip_seatframe", "TEXT");
                addColumn(db, "userinfo_table", "jctx", "TEXT");
            }
            case 111:
            case 112:
            case 113: {
                // Every version from 101 to 113 falls into this block, but an old version of 101
                // skips the template column; all others that reach here add it.
                if (oldVersion != 101)
                    addColumn(db, "game_area_chatroom", "template", "INTEGER");
            }
            case 114:
            case 115:
            case 116:
            case 117: {
                GiftEntityDao.createTable(db, true);
            }
            case 118: {
                addColumn(db, "GiftEntities", "db_ext", "TEXT");
                MusicEntityDao.createTable(db, true);
            }
            case 119: {
                // Entering at 118 creates the music table just above, then drops and recreates it
                // here at once.
                MusicEntityDao.dropTable(db, true);
                MusicEntityDao.createTable(db, true);
            }
            case 120:
            case 121: {
                addColumn(db, "userinfo_table", "nobility", "TEXT");
                addColumn(db, "userinfo_table", "decorates", "TEXT");
                VipResourceDao.createTable(db, true);
                NobilityTitleBeanDao.createTable(db, true);
                NobilityPrivilegeBeanDao.createTable(db, true);
            }
            case 122: {
                JsonStrDao.createTable(db, true);
            }
            case 123:
            case 124:
            case 125: {
                addColumn(db, "GiftEntities", "wear", "TEXT");
                addColumn(db, "GiftEntities", "wear_https", "TEXT");
            }
            case 126:
            case 127: {
                addColumn(db, "userinfo_table", "alias", "TEXT");
                addColumn(db, "FriendsEntity", "alias", "TEXT");
                addColumn(db, "userinfo_table", "follow_type_s", "TEXT");
            }
            case 128:
            case 129: {
                addColumn(db, "GiftEntities", "desc", "TEXT");
            }
            case 130:
            case 131:
            case 132: {
                EgretGameEntityDao.createTable(db, true);
            }
            case 133:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138: {
                // Every earlier version also falls into this rebuild, so columns added to
                // GiftEntities in the blocks above go with the dropped table; the recreated table
                // has the DAO's columns, and later blocks add theirs through addColumn.
                GiftEntityDao.dropTable(db, true);
                GiftEntityDao.createTable(db, true);
            }
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149: {
                addColumn(db, "SystemMessage_table", "sender_id", "TEXT");
            }
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157: {
                addColumn(db, "GiftEntities", "price_type", "INTEGER");
                addColumn(db, "GiftEntities", "gl_text_2", "TEXT");
            }
            case 158:
            case 159:
            case 160: {
                addColumn(db, "GiftEntities", "mp4", "TEXT");
                addColumn(db, "GiftEntities", "mp4_https", "TEXT");
                addColumn(db, "GiftEntities", "zip_v2", "TEXT");
                addColumn(db, "GiftEntities", "zip_v2_hash", "TEXT");
                addColumn(db, "FriendsEntity", "age", "INTEGER");
            }
            case 161: {
                addColumn(db, "GiftEntities", "old_zip_v2_hash", "TEXT");
                addColumn(db, "VipResource", "address", "TEXT");
                addColumn(db, "FriendsEntity", "badge2", "TEXT");
                addColumn(db, "VipResource", "newbar", "TEXT");
                // This break ends the fall-through chain for 80 to 161 and leads on to the second
                // switch rather than returning.
                break;
            }
            // Entering at 162 to 164 repeats three of the columns from 161, and addColumn skips
            // any already present; this group also goes on to the second switch.
            case 162:
            case 163:
            case 164: {
                addColumn(db, "VipResource", "address", "TEXT");
                addColumn(db, "FriendsEntity", "badge2", "TEXT");
                addColumn(db, "VipResource", "newbar", "TEXT");
                break;
            }
            // Adds only newbar, then moves on to the second stage.
            case 194:
            case 195: {
                addColumn(db, "VipResource", "newbar", "TEXT");
                break;
            }
            // These versions have nothing to do in the first stage. The break hands them to the
            // second switch, where 201 lands on default and the others land on their own case
            // labels.
            case 201:
            case 401:
            case 402:
            case 403:
            case 500:
            case 510:
            case 512:
            case 514:
            case 515:
            case 524:
            case 526:
            case 528:
            case 530:
            case 532:
            case 536:
            case 538: {
                break;
            }
            // Returns without the second stage; the three columns match the last block of that
            // stage, but MaterialEntities is not created here.
            case 539:
            case 540: {
                addColumn(db, "LOGIN_USER_INFO_MODEL", "phone", "TEXT");
                addColumn(db, "LOGIN_USER_INFO_MODEL", "result", "TEXT");
                addColumn(db, "MaterialEntities", "ext", "TEXT");
                return;
            }
            // From these versions only the ext column is ensured, and the method returns.
            case 550:
            case 552:
            case 553:
            case 554: {
                addColumn(db, "MaterialEntities", "ext", "TEXT");
                return;
            }
            // Any old version not listed gets no migration at all, including anything below 80 and
            // the gaps such as 165 to 193.
            default: {
                return;
            }
        }

        // Second stage: steps shared by newer versions; default covers 80-164, 194, 195 and 201
        switch (oldVersion) {
            // dropTable with true tolerates tables that are absent; these group tables are not
            // recreated here.
            default: {
                DBGroupBeanDao.dropTable(db, true);
                DBGroupInfoBeanDao.dropTable(db, true);
                DBGroupNoticeBeanDao.dropTable(db, true);
                DBGroupMemberBeanDao.dropTable(db, true);
                DBGroupMembersRelBeanDao.dropTable(db, true);
            }
            // From here down, each block falls into the next without a break until the end of the
            // switch.
            case 401:
            case 402:
            case 403:
            case 500: {
                addColumn(db, "VipResource", "newbar2", "TEXT");
            }
            case 510:
            case 512:
            case 514:
            case 515: {
                addColumn(db, "GiftEntities", "super_img", "TEXT");
                addColumn(db, "GiftEntities", "super_img_https", "TEXT");
            }
            case 524:
            case 526:
            case 528:
            case 530: {
                addColumn(db, "GiftEntities", "marquee", "TEXT");
            }
            // addColumn on MaterialEntities ext runs after createTable, so it only adds ext if the
            // existing or created table lacks it.
            case 532:
            case 536:
            case 538: {
                MaterialEntityDao.createTable(db, true);
                addColumn(db, "LOGIN_USER_INFO_MODEL", "phone", "TEXT");
                addColumn(db, "LOGIN_USER_INFO_MODEL", "result", "TEXT");
                addColumn(db, "MaterialEntities", "ext", "TEXT");
            }
        }

    }

    /**
     * Adds a column only if columnExists reports it missing. If the table does not exist,
     * columnExists returns false and ALTER TABLE then fails. That SQLiteException is swallowed, so
     * a missing table never stops an upgrade.
     */
    public final void addColumn(Database db, String tableName, String columnName, String fieldType) {
        try {
            if (!columnExists(db, tableName, columnName)) {
                LogUtils.i("LygOpenHelper", "addColumnForTable==" + tableName + "==" + columnName + "==" + fieldType);
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + fieldType);
            }
        } catch (SQLiteException e) {
            // column could not be added; upgrade goes on
        }
    }

    /**
     * Checks the column through the column names of an empty result rather than reading the
     * table's schema. Any failure, such as a missing table, is logged and reported as false.
     */
    public final boolean columnExists(Database db, String tableName, String columnName) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the full column list.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex gives -1 when the name is not among the cursor's columns.
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtils.e("LygOpenHelper", "checkColumnExists1..." + e.getMessage());
        } finally {
            // Closed in finally so the cursor is released on both success and failure.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return isExist;
    }
}

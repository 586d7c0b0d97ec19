package shared.modules.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.gift.MaterialEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.mmkv.USPHelper;
import com.evmebex.android.me.bean.LoginUserInfoModel;
import com.evmebex.greendao.model.BlankEntity;
import com.evmebex.greendao.model.ChatDraftEntity;
import com.evmebex.greendao.model.StrangerEntity;
import com.evmebex.im.sdk.util.MessageStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.green.dao.TagWithStateDao;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.db.session.DaoSession;

/**
 * The signed-in account's local stores used by the message screens: the system messages
 * (secretary), the read state and unread counts of conversations, the conversation list (tags, in
 * the app database), friends, strangers, the blacklist (app database), drafts, gift materials and
 * the accounts used on this device. Friends, strangers, drafts and counts are kept in the user's
 * own preferences (USPHelper), so they are per account and survive a restart.
 */
public class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();
    private static SystemMessageStore messageStore;

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    /** All unread messages of the user's conversations. */
    public int getUnreadCount() {
        return UNREAD.getTotal();
    }

    public int getUnreadMessageCount() {
        return getUnreadCount();
    }

    /** The PK invitations not looked at yet (the compere's tools badge). */
    public int getPkRedPointCount() {
        return UNREAD.getCount("lyg_pk");
    }
    private static final ConversationReadStore CONVERSATIONS = new ConversationReadStore();

    public static synchronized SystemMessageStore getMessageStore() {
        if (messageStore == null) {
            messageStore = new SystemMessageStore(AppMaster.getInstance().getAppContext());
        }
        return messageStore;
    }

    public static ConversationReadStore getConversationStore() {
        return CONVERSATIONS;
    }

    /** Read state of IM conversations. */
    public static class ConversationReadStore {
        /** Marks every received message of the conversation read (its unread count goes to 0). */
        public void markRead(String conversationKey) {
            if (conversationKey != null) {
                MessageStore.markMessagesRead(conversationKey);
                UNREAD.clear(conversationKey);
            }
        }

        public int getUnreadCount(String conversationKey) {
            return UNREAD.getCount(conversationKey);
        }
    }

    // ====================================================================== shared helpers

    private static final Gson GSON = new Gson();

    static DaoSession db() {
        return core.util.db.TrackEvent.getInstance().getDaoSession();
    }

    /** The signed-in user's id as the conversation keys use it. */
    static String me() {
        String id = AppMaster.getInstance().getUserId_2();
        return id == null ? "" : id;
    }

    static <T> Map<String, T> readMap(String key, Type type) {
        String json = USPHelper.readString(key, "");
        if (json == null || json.isEmpty()) {
            return new LinkedHashMap<>();
        }
        try {
            Map<String, T> m = GSON.fromJson(json, type);
            return m == null ? new LinkedHashMap<>() : m;
        } catch (RuntimeException e) {
            return new LinkedHashMap<>();
        }
    }

    static void writeMap(String key, Map<String, ?> map) {
        USPHelper.write(key, GSON.toJson(map));
    }

    /** The tag id of a special conversation type ("lyg_customer" …), or the type's name. */
    public static String tagIdOf(TagType type) {
        if (type == null) return "";
        switch (type) {
            case CUSTOMER: return "lyg_customer";
            case SECRETARY: return "lyg_xiaomishu";
            case DYNAMIC: return "lyg_dynamic";
            case COMMUNITY: return "lyg_community";
            case TAKE_ORDER: return "lyg_take_order";
            case ORDER_CENTER: return "lyg_order_center";
            default: return "lyg_" + type.name().toLowerCase();
        }
    }

    // ====================================================================== unread counts

    private static final UnreadStore UNREAD = new UnreadStore();

    public static UnreadStore unread() {
        return UNREAD;
    }

    /** Unread counts by conversation (tag) id. */
    public static class UnreadStore {
        private static final String KEY = "im_unread_counts";
        private static final Type TYPE = new TypeToken<LinkedHashMap<String, Integer>>() { }.getType();

        public synchronized int getCount(String id) {
            Integer n = AccountStore.<Integer>readMap(KEY, TYPE).get(id);
            return n == null ? 0 : n;
        }

        public synchronized void setCount(String id, int count) {
            Map<String, Integer> m = readMap(KEY, TYPE);
            if (count <= 0) m.remove(id); else m.put(id, count);
            writeMap(KEY, m);
            EventBus.getDefault().post(new EventRefreshUnreadCount());
        }

        public synchronized void increment(String id) {
            setCount(id, getCount(id) + 1);
        }

        public void clear(String id) {
            setCount(id, 0);
        }

        public void remove(String id) {
            clear(id);
        }

        public synchronized int getTotal() {
            int total = 0;
            for (Integer n : AccountStore.<Integer>readMap(KEY, TYPE).values()) {
                if (n != null) total += n;
            }
            return total;
        }

        public synchronized void clearAll() {
            writeMap(KEY, new LinkedHashMap<String, Integer>());
            EventBus.getDefault().post(new EventRefreshUnreadCount());
        }
    }

    // ====================================================================== conversations (tags)

    private static final TagStore TAGS = new TagStore();

    public static TagStore tags() {
        return TAGS;
    }

    /** The conversation list: one TagWithState (+ its Tags) per conversation, in the app database. */
    public static class TagStore {

        /** Opens the store for a user (the database opens on first use). */
        public void init(long userId) {
            db();
        }

        public List<TagWithState> listAll() {
            try {
                return db().getTagWithStateDao().queryBuilder()
                        .where(TagWithStateDao.Properties.ParentId.eq(me()))
                        .orderDesc(TagWithStateDao.Properties.DateTime).list();
            } catch (RuntimeException e) {
                return new ArrayList<>();
            }
        }

        public List<TagWithState> getTags() { return listAll(); }

        /** The conversations with a message, newest first. */
        public List<TagWithState> getRecentChatTags() { return listAll(); }

        /** A conversation by its key (user id + "_" + tag id) or by its tag id; null when none. */
        public TagWithState find(String key) {
            if (key == null) return null;
            TagWithState t = db().getTagWithStateDao().load(key);
            return t != null ? t : db().getTagWithStateDao().load(me() + "_" + key);
        }

        public boolean contains(String tagId) {
            return find(tagId) != null;
        }

        /** How many conversations of this tag id there are (0 or 1). */
        public int getTagCount(String tagId) {
            return contains(tagId) ? 1 : 0;
        }

        /**
         * Clears the conversation's state mark (FAV, CLICKED): the sign goes back to the
         * conversation's type (friend, stranger …), which its tag keeps in tag_type.
         */
        public void clearTag(String tagId) {
            TagWithState t = find(tagId);
            if (t != null && (t.getTagType() == TagType.FAV || t.getTagType() == TagType.CLICKED)) {
                Tags info = t.getTaginfo();
                t.setSign(info == null ? 0 : ValueOf.toInt(info.getTag_type()));
                db().getTagWithStateDao().insertOrReplace(t);
            }
        }

        public void saveTags(Tags tags) {
            if (tags != null) db().getTagsDao().insertOrReplace(tags);
        }

        public void saveTagState(TagWithState state) {
            if (state != null) db().getTagWithStateDao().insertOrReplace(state);
        }

        public void save(Tags tags) { saveTags(tags); }
        public void save(TagWithState state) { saveTagState(state); }

        /** Creates / updates the conversation of a tag id: name, picture, last text, time, type. */
        public TagWithState put(String tagId, String name, String avatar, String text, long time, TagType type) {
            Tags t = new Tags();
            t.setId(tagId);
            t.setUserId_Tagid(me() + "_" + tagId);
            t.setName(name);
            t.setAvatar(avatar);
            t.setTip(text);
            t.setTime(time);
            t.setTag_type(type == null ? "" : String.valueOf(type.getEnumNum()));
            saveTags(t);
            TagWithState s = new TagWithState();
            s.setTaginfo(t);
            s.setSign(type == null ? 0 : type.getEnumNum());
            s.setDateTime(time);
            saveTagState(s);
            return s;
        }

        public void delete(String tagId) {
            TagWithState t = find(tagId);
            if (t != null) db().getTagWithStateDao().delete(t);
            UNREAD.clear(tagId);
        }

        public void deleteAll() {
            for (TagWithState t : listAll()) {
                db().getTagWithStateDao().delete(t);
            }
            UNREAD.clearAll();
        }
    }

    // ====================================================================== friends, strangers, blacklist

    private static final FriendStore FRIENDS = new FriendStore();
    private static final StrangerStore STRANGERS = new StrangerStore();
    private static final BlackList BLACKLIST = new BlackList();

    public static FriendStore friends() { return FRIENDS; }
    public static StrangerStore strangers() { return STRANGERS; }
    public static BlackList blacklist() { return BLACKLIST; }

    /** The user's friends by id. */
    public static class FriendStore {
        private static final String KEY = "im_friends";
        private static final Type TYPE = new TypeToken<LinkedHashMap<String, FriendsEntity>>() { }.getType();

        public synchronized FriendsEntity get(String userId) {
            return userId == null ? null : AccountStore.<FriendsEntity>readMap(KEY, TYPE).get(userId);
        }

        public FriendsEntity getFriend(String userId) { return get(userId); }

        public boolean isFriend(String userId) { return get(userId) != null; }

        /** Every friend, in the order they were stored. */
        public synchronized java.util.List<FriendsEntity> all() {
            return new java.util.ArrayList<>(AccountStore.<FriendsEntity>readMap(KEY, TYPE).values());
        }

        public synchronized void update(FriendsEntity friend) {
            if (friend == null || friend.getUser_id() == null) return;
            Map<String, FriendsEntity> m = readMap(KEY, TYPE);
            m.put(friend.getUser_id(), friend);
            writeMap(KEY, m);
        }

        public void save(FriendsEntity friend) { update(friend); }
        public void insert(FriendsEntity friend) { update(friend); }

        public synchronized void delete(String userId) {
            Map<String, FriendsEntity> m = readMap(KEY, TYPE);
            if (m.remove(userId) != null) writeMap(KEY, m);
        }

        public synchronized List<FriendsEntity> list() {
            return new ArrayList<>(AccountStore.<FriendsEntity>readMap(KEY, TYPE).values());
        }

        public synchronized void replaceAll(List<FriendsEntity> friends) {
            Map<String, FriendsEntity> m = new LinkedHashMap<>();
            if (friends != null) {
                for (FriendsEntity f : friends) {
                    if (f != null && f.getUser_id() != null) m.put(f.getUser_id(), f);
                }
            }
            writeMap(KEY, m);
        }

        /** Asks the screens to load the friend again (its profile changed). */
        public void refreshFriend(String userId) {
            EventBus.getDefault().post(new com.evmebex.android.events.friends.EventRefreshFriendList(userId, false));
        }

        public void refreshUser(String userId) { refreshFriend(userId); }
    }

    /** Users who chatted with the user without being friends. */
    public static class StrangerStore {
        private static final String KEY = "im_strangers";
        private static final Type TYPE = new TypeToken<LinkedHashMap<String, StrangerEntity>>() { }.getType();

        public synchronized StrangerEntity getStranger(String userId) {
            return userId == null ? null : AccountStore.<StrangerEntity>readMap(KEY, TYPE).get(userId);
        }

        public boolean isStranger(String userId) { return getStranger(userId) != null; }

        public synchronized void saveStranger(StrangerEntity stranger) {
            if (stranger == null || stranger.getUserId() == null) return;
            Map<String, StrangerEntity> m = readMap(KEY, TYPE);
            m.put(stranger.getUserId(), stranger);
            writeMap(KEY, m);
        }

        public void insert(StrangerEntity stranger) { saveStranger(stranger); }

        public synchronized void delete(String userId) {
            Map<String, StrangerEntity> m = readMap(KEY, TYPE);
            if (m.remove(userId) != null) writeMap(KEY, m);
        }
    }

    /** Blocked users (the app database), keyed as BlankEntity keys them: the user's id, "_", the signed-in user's id. */
    public static class BlackList {
        public void insert(BlankEntity entity) {
            if (entity == null || entity.getUser_id() == null) return;
            if (entity.getCompositeKeys() == null) entity.setCompositeKeys(entity.getUser_id() + "_" + me());
            db().getBlankEntityDao().insertOrReplace(entity);
        }

        public void delete(String userId) {
            if (userId != null) db().getBlankEntityDao().deleteByKey(userId + "_" + me());
        }

        public boolean isBlocked(String userId) {
            return userId != null && db().getBlankEntityDao().load(userId + "_" + me()) != null;
        }
    }

    // ====================================================================== drafts, materials, accounts

    private static final DraftStore DRAFTS = new DraftStore();
    private static final MaterialStore MATERIALS = new MaterialStore();
    private static final AccountList ACCOUNTS = new AccountList();

    public static DraftStore drafts() { return DRAFTS; }
    public static MaterialStore materials() { return MATERIALS; }
    public static AccountList accounts() { return ACCOUNTS; }

    /** Unsent texts of chats, by chat (the draft's compositeId: user id + "_" + chat target). */
    public static class DraftStore {
        private static final String KEY = "im_drafts";
        private static final Type TYPE = new TypeToken<LinkedHashMap<String, ChatDraftEntity>>() { }.getType();

        private static String key(String target) {
            return target != null && target.startsWith(me() + "_") ? target : me() + "_" + target;
        }

        public synchronized ChatDraftEntity getDraft(String target) {
            return target == null ? null : AccountStore.<ChatDraftEntity>readMap(KEY, TYPE).get(key(target));
        }

        public ChatDraftEntity getChatDraft(String target) { return getDraft(target); }

        public synchronized void saveDraft(ChatDraftEntity draft) {
            if (draft == null || draft.getCompositeId() == null) return;
            Map<String, ChatDraftEntity> m = readMap(KEY, TYPE);
            m.put(key(draft.getCompositeId()), draft);
            writeMap(KEY, m);
        }

        public synchronized void deleteDraft(String target) {
            Map<String, ChatDraftEntity> m = readMap(KEY, TYPE);
            if (m.remove(key(target)) != null) writeMap(KEY, m);
        }
    }

    /** Gift materials (animations) kept in the app database. */
    public static class MaterialStore {
        public void saveMaterials(List<MaterialEntity> materials) {
            if (materials != null && !materials.isEmpty()) db().getMaterialEntityDao().insertOrReplaceInTx(materials);
        }

        public List<MaterialEntity> getMaterials() {
            return db().getMaterialEntityDao().loadAll();
        }

        public void deleteMaterials(List<MaterialEntity> materials) {
            if (materials != null && !materials.isEmpty()) db().getMaterialEntityDao().deleteInTx(materials);
        }
    }

    /** The accounts signed in on this device (device-wide, not per user). */
    public static class AccountList {
        // the saved logins (core.app.common.account.LoginEntityStore): one list of the device's accounts
        private static final String KEY = "saved_login_accounts";
        private static final Type TYPE = new TypeToken<ArrayList<LoginUserInfoModel>>() { }.getType();

        public synchronized List<LoginUserInfoModel> getAccounts() {
            String json = SPHelper.readString(KEY, "");
            if (json == null || json.isEmpty()) return new ArrayList<>();
            try {
                List<LoginUserInfoModel> l = GSON.fromJson(json, TYPE);
                return l == null ? new ArrayList<>() : l;
            } catch (RuntimeException e) {
                return new ArrayList<>();
            }
        }

        public synchronized void saveAccount(LoginUserInfoModel account) {
            if (account == null || account.getUserid() == null) return;
            List<LoginUserInfoModel> l = getAccounts();
            for (int i = l.size() - 1; i >= 0; i--) {
                if (account.getUserid().equals(l.get(i).getUserid())) l.remove(i);
            }
            l.add(0, account);
            SPHelper.write(KEY, GSON.toJson(l));
        }

        public synchronized void removeAccount(String userId) {
            List<LoginUserInfoModel> l = getAccounts();
            boolean changed = false;
            for (int i = l.size() - 1; i >= 0; i--) {
                if (userId != null && userId.equals(l.get(i).getUserid())) {
                    l.remove(i);
                    changed = true;
                }
            }
            if (changed) SPHelper.write(KEY, GSON.toJson(l));
        }

        /** The account kept for a phone number, or null. */
        public synchronized LoginUserInfoModel findBound(String phone) {
            if (phone == null || phone.isEmpty()) return null;
            for (LoginUserInfoModel a : getAccounts()) {
                if (phone.equals(a.getPhone())) return a;
            }
            return null;
        }
    }

    /** Conversations changed: the list and the counts are reloaded by the screens. */
    public static void notifyChanged(String tagId, boolean offline) {
        EventBus.getDefault().post(new EventRefreshTagList(tagId, offline));
        EventBus.getDefault().post(new EventRefreshUnreadCount());
    }

    /**
     * The system messages kept on the device (SQLite, one row per message keyed by its
     * compositeId, or its key when it has none; the message itself as JSON).
     */
    public static class SystemMessageStore extends SQLiteOpenHelper {

        private static final String TABLE = "system_message";
        private final Gson gson = new Gson();

        SystemMessageStore(Context context) {
            super(context, "system_messages.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, receive_time INTEGER, category INTEGER, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private static String idOf(SystemMessage m) {
            if (m.getCompositeId() != null && !m.getCompositeId().isEmpty()) {
                return m.getCompositeId();
            }
            return m.getKey() != null ? m.getKey() : String.valueOf(m.getReceiveTime());
        }

        private ContentValues values(SystemMessage m, int category) {
            ContentValues v = new ContentValues();
            v.put("id", idOf(m));
            v.put("receive_time", m.getReceiveTime());
            v.put("category", category);
            v.put("json", gson.toJson(m));
            return v;
        }

        /** Inserts the message or replaces the stored one with the same id. */
        public void save(SystemMessage message) {
            save(message, 0);
        }

        public void save(SystemMessage message, int category) {
            if (message != null) {
                getWritableDatabase().insertWithOnConflict(TABLE, null, values(message, category), SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        /** Writes the message back (read state, content …), under the given category. */
        public void update(SystemMessage message, int category) {
            save(message, category);
        }

        public void delete(SystemMessage message) {
            if (message != null) {
                getWritableDatabase().delete(TABLE, "id = ?", new String[]{idOf(message)});
            }
        }

        /**
         * Page `page` of pageSize messages counted from the newest (page 0 = the newest), each page
         * in receive-time order, oldest first; empty past the end.
         */
        public List<SystemMessage> getSystemMessages(int page, int pageSize) {
            List<SystemMessage> out = new ArrayList<>();
            if (page < 0 || pageSize <= 0) {
                return out;
            }
            try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null,
                    "receive_time DESC", (page * pageSize) + "," + pageSize)) {
                while (c.moveToNext()) {
                    SystemMessage m = gson.fromJson(c.getString(0), SystemMessage.class);
                    if (m != null) {
                        out.add(m);
                    }
                }
            }
            Collections.reverse(out);
            return out;
        }
    }
}

package modules.app.store;

import com.evmebex.android.lib.mmkv.USPHelper;

/**
 * Friends, strangers, the blacklist and the conversations of the signed-in user (the shared store), and
 * when each chat was last opened.
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static shared.modules.storage.AccountStore.StrangerStore strangerStore() { return shared.modules.storage.AccountStore.strangers(); }
    public static shared.modules.storage.AccountStore.BlackList blackListStore() { return shared.modules.storage.AccountStore.blacklist(); }
    public static shared.modules.storage.AccountStore.FriendStore friendStore() { return shared.modules.storage.AccountStore.friends(); }
    public static shared.modules.storage.AccountStore.TagStore tagStore() { return shared.modules.storage.AccountStore.tags(); }
    public static RecentStore recentStore() { return RECENT; }

    private static final RecentStore RECENT = new RecentStore();

    /** When the user last opened each chat. */
    public static class RecentStore {
        public void touch(String target) {
            if (target != null) USPHelper.write("im_recent_" + target, System.currentTimeMillis());
        }

        public long lastOpened(String target) {
            return USPHelper.readLong("im_recent_" + target);
        }
    }
}

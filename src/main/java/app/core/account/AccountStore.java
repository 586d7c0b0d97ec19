package app.core.account;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Friends, conversations and counts of the signed-in user (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static shared.modules.storage.AccountStore.FriendStore getFriendManager() { return shared.modules.storage.AccountStore.friends(); }
    public static shared.modules.storage.AccountStore.TagStore getTagManager() { return shared.modules.storage.AccountStore.tags(); }

    /** The room panel model the user chose last (0: none, the default). */
    public int getRoomModel() { return SPHelper.readInt("room_short_model", 0); }

    /** Sets the unread count of a conversation. */
    public void setCount(String tagId, int count) { shared.modules.storage.AccountStore.unread().setCount(tagId, count); }

    /** Removes every conversation and its counts. */
    public void clearConversations() { shared.modules.storage.AccountStore.tags().deleteAll(); }
}

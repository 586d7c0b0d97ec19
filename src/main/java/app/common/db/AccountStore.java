/*
 * Hands out the room chat's stores by passing each static accessor straight to the shared storage
 * module's AccountStore. The unread counter is one fixed wrapper object that asks the shared
 * module for the total on every call.
 */
package app.common.db;

/**
 * The room chat's stores: drafts, unread counts and conversations (the shared store).
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static shared.modules.storage.AccountStore.DraftStore draftDao() { return shared.modules.storage.AccountStore.drafts(); }
    /**
     * UNREAD is declared below, but static fields start up in the order they are written and
     * nothing reads it before the class has loaded, so this never returns null.
     */
    public static UnreadMessages messageDao() { return UNREAD; }
    public static shared.modules.storage.AccountStore.TagStore tagDao() { return shared.modules.storage.AccountStore.tags(); }
    /**
     * Gives the same tags() store as tagDao.
     */
    public static shared.modules.storage.AccountStore.TagStore tagStateDao() { return shared.modules.storage.AccountStore.tags(); }

    private static final UnreadMessages UNREAD = new UnreadMessages();

    /** The unread messages of all conversations. */
    public static class UnreadMessages {
        /**
         * Not cached: each call reads the current total.
         */
        public int getUnreadCount() { return shared.modules.storage.AccountStore.unread().getTotal(); }
    }
}

package core.app.store;

import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.me.bean.LoginUserInfoModel;
import com.evmebex.chatroom.entity.ChatRoomInfo;

import java.util.List;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * The IM screens' stores (conversations, friends, strangers, the secretary, the room, accounts): the shared store's.
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public static shared.modules.storage.AccountStore.TagStore getTagStore() { return shared.modules.storage.AccountStore.tags(); }
    public static shared.modules.storage.AccountStore.FriendStore getFriendStore() { return shared.modules.storage.AccountStore.friends(); }
    public static shared.modules.storage.AccountStore.StrangerStore getStrangerStore() { return shared.modules.storage.AccountStore.strangers(); }
    public static SecretaryStore getSecretaryStore() { return SECRETARY; }
    public static ChatRoomStore getChatRoomStore() { return ROOMS; }

    public List<LoginUserInfoModel> getAccounts() { return shared.modules.storage.AccountStore.accounts().getAccounts(); }
    public void removeAccount(String userId) { shared.modules.storage.AccountStore.accounts().removeAccount(userId); }

    private static final SecretaryStore SECRETARY = new SecretaryStore();
    private static final ChatRoomStore ROOMS = new ChatRoomStore();

    /** The secretary's (system) messages. */
    public static class SecretaryStore {
        public void saveSystemMessage(SystemMessage message, int category) {
            shared.modules.storage.AccountStore.getMessageStore().save(message, category);
        }
    }

    /** The chat room the user is in, by its id. */
    public static class ChatRoomStore {
        /** The room the user is in when its id is this key; null otherwise. */
        public ChatRoomInfo getChatRoom(String key) {
            ChatRoomManager m = ChatRoomManager.getInstance();
            if (key == null || !m.isInRoom()) return null;
            return key.equals(String.valueOf(m.getRoomId())) ? m.getRoomInfo() : null;
        }
    }
}

package shared.modules.message.presenter;

import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.USPHelper;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.google.gson.reflect.TypeToken;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;
import shared.modules.message.contract.SysMessagePresenter;
import shared.modules.message.contract.SysMessageView;
import shared.modules.storage.AccountStore;

import java.util.List;

/**
 * System messages live in the local store (AccountStore.getMessageStore()), page by page. When the
 * screen attaches, the messages the server has for the user since the last sync are fetched and
 * stored; if there were any, "ACTION_EVENT_NEW_CMDSYSMESSAGE" tells the screen to reload. Accepting
 * a friend invite is a server call.
 */
public class SysMessagePresenterImpl extends MvpBasePresenter<SysMessageView> implements SysMessagePresenter {
    public static final int PAGE_SIZE = 20;
    static final String LAST_SYNC_KEY = "sys_message_last_sync";

    @Override
    public void attachView(SysMessageView view) {
        super.attachView(view);
        syncFromServer();
    }

    @Override
    public List<SystemMessage> loadMessages(int page) {
        return AccountStore.getMessageStore().getSystemMessages(page, PAGE_SIZE);
    }

    /** Fetches and stores the messages newer than the last one synced. */
    public void syncFromServer() {
        long since = USPHelper.readLong(LAST_SYNC_KEY, 0L);
        ApiClient.get(getLifecycleProvider(), "/message/system", ApiClient.params("since", since),
                new TypeToken<List<SystemMessage>>() { }.getType(),
                new ApiRequest<List<SystemMessage>>(getMvpView(), this::store, error -> { }));
    }

    private void store(List<SystemMessage> messages) {
        if (messages == null || messages.isEmpty()) return;
        long last = USPHelper.readLong(LAST_SYNC_KEY, 0L);
        String userId = UserSession.getUserId();
        for (SystemMessage message : messages) {
            message.setCompositeId(userId);
            AccountStore.getMessageStore().save(message);
            try {
                last = Math.max(last, Long.parseLong(message.getKey()));
            } catch (NumberFormatException ignored) {
                // a key that is not a number does not move the sync mark
            }
        }
        USPHelper.write(LAST_SYNC_KEY, last);
        BroadcastCenter.getInstance().action("ACTION_EVENT_NEW_CMDSYSMESSAGE").broadcast();
    }

    @Override
    public void acceptFriend(String userId) {
        ApiClient.post(getLifecycleProvider(), "/friend/accept", ApiClient.params("user_id", userId), null,
                new ApiRequest<Object>(getMvpView(), result -> {
                    SysMessageView view = getMvpView();
                    if (view != null) view.onAcceptFriendSuccess();
                }));
    }
}

package core.app.main.im.handler;

import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.events.EventSyncBlackList;
import com.evmebex.android.events.friends.EventInvitePassed;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.im.sdk.bean.ContentMessage;

import org.greenrobot.eventbus.EventBus;

import app.core.user.UserSession;
import shared.modules.storage.AccountStore;

/**
 * Friend commands over IM (403): 2001 someone asks to be friends (kept as an invite system message; the
 * system-message screen reloads and the unread count refreshes), 2002 an invitation was accepted (the
 * invitation screen and the friend list refresh), 2003 the black list changed.
 */
public class FriendMessageHandler {
    public static final String FRIEND_INVITE = "2001";
    public static final String INVITE_PASSED = "2002";
    public static final String BLACK_LIST = "2003";

    public static boolean handle(ContentMessage message, String sonType) {
        if (message == null || sonType == null) return false;
        switch (sonType) {
            case FRIEND_INVITE: {
                ContentMessage.Payload payload = message.getPayload();
                // an invite row (TYPE_INVITE_MSG, its InviteMsg JSON the content); no sender: a row
                // with one is a public account's news (SystemMessage.getItemType)
                SystemMessage systemMessage = new SystemMessage(message.getUuid(), UserSession.getUserId(),
                        null, payload.getExt(), SystemMessage.TYPE_INVITE_MSG,
                        payload.getContent(), message.getTimestampStr());
                AccountStore.getMessageStore().save(systemMessage);
                BroadcastCenter.getInstance().action("ACTION_EVENT_NEW_CMDSYSMESSAGE").broadcast();
                EventBus.getDefault().post(new EventRefreshUnreadCount());
                return true;
            }
            case INVITE_PASSED:
                EventBus.getDefault().post(new EventInvitePassed());
                EventBus.getDefault().post(new EventRefreshFriendList(ValueOf.toString(message.getSenderId()), message.isOffline()));
                return true;
            case BLACK_LIST:
                EventBus.getDefault().post(new EventSyncBlackList());
                return true;
            default:
                return false;
        }
    }
}

package shared.core.chatroom.manager;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.fragment.chatroom.room.ChatRoomBaseFragment;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * What a plain room screen (ChatRoomBaseFragment) does on the room's message-list events: a new
 * line is handed to the screen, an error is shown, and the room is joined (ready) or re-joined
 * (refresh).
 */
public final class ChatRoomEventHelper {
    private ChatRoomEventHelper() {
    }

    /** Whether the screen can take room events: it is still shown and the user is in the room. */
    public static boolean checkRoomState(ChatRoomBaseFragment<?> fragment) {
        return fragment.isAlived() && ChatRoomManager.getInstance().isJoined();
    }

    public static void onMessageAdded(ChatRoomBaseFragment<?> fragment, ChatRoomListMsgBean message) {
        if (message != null && checkRoomState(fragment)) {
            fragment.onMessageReceived(message);
        }
    }

    public static void onErrorEvent(ChatRoomBaseFragment<?> fragment, int code, String message) {
        if (fragment.isAlived() && !StringUtils.isEmptyOrNullStr(message)) {
            ToastUtil.s(message);
        }
    }

    /** The room is ready: the screen joins it. */
    public static void onRoomReady(ChatRoomBaseFragment<?> fragment) {
        if (fragment.isAlived()) {
            fragment.refreshChatRoom(false);
        }
    }

    /** The room asked for a refresh: the screen joins it again, taking the answer whole. */
    public static void onRoomRefresh(ChatRoomBaseFragment<?> fragment) {
        if (fragment.isAlived()) {
            fragment.refreshChatRoom(true);
        }
    }
}

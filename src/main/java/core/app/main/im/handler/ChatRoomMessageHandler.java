package core.app.main.im.handler;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.message.bean.PlayMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.user.UserSession;
import core.chat.room.message.ChatMessageManager;
import kotlin.Unit;
import shared.modules.storage.AccountStore;

/**
 * Chat-room commands that come as app commands (403):
 * 5001 a notice from a room (kept as a system message; the system-message screen reloads),
 * 6014 a line of the current room's public chat,
 * 7001 the current room changed (its screens reload it),
 * 8001 a room command {"room_id", "cmd", "data"} for the current room (ChatMessageManager parses it).
 */
public class ChatRoomMessageHandler {

    public static void handleNotice(Context context, ContentMessage message, String content, String timestamp) {
        if (message == null || content == null || content.isEmpty()) return;
        ContentMessage.Payload payload = message.getPayload();
        // no sender: a row with one is a public account's news (SystemMessage.getItemType); the
        // notice's JSON (title, content: what SysMessagesActivity reads of a message's ext) is the row's text
        SystemMessage systemMessage = new SystemMessage(message.getUuid(), UserSession.getUserId(),
                null, payload == null ? null : payload.getExt(), 5001, content, timestamp);
        PlayMessageBean notice = JSON.parseObject(content, PlayMessageBean.class);
        systemMessage.setDefault_title(notice.getTitle());
        systemMessage.setDefault_content(notice.getContent());
        AccountStore.getMessageStore().save(systemMessage);
        BroadcastCenter.getInstance().action("ACTION_EVENT_NEW_CMDSYSMESSAGE").broadcast();
        EventBus.getDefault().post(new EventRefreshUnreadCount());
    }

    public static void handleContent(String content) {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        if (roomId == 0 || content == null || content.isEmpty()) return;
        ChatMessageManager.getInstance().handleRoomMessage(roomId, ChatMessageManager.CMD_CHAT, content);
    }

    public static void handleUpdate(String content) {
        if (ChatRoomManager.getInstance().getRoomId() == 0) return;
        ChatMessageManager.getInstance().notifyListeners(l -> {
            l.onRefreshChatRoom();
            return Unit.INSTANCE;
        });
    }

    public static void handleCommand(Context context, ContentMessage message, String content, String timestamp) {
        if (content == null || content.isEmpty()) return;
        try {
            JSONObject o = new JSONObject(content);
            long roomId = o.optLong("room_id");
            long current = ChatRoomManager.getInstance().getRoomId();
            if (current == 0 || (roomId != 0 && roomId != current)) return;
            Object data = o.opt("data");
            ChatMessageManager.getInstance().handleRoomMessage(current, o.optInt("cmd"), data == null ? null : data.toString());
        } catch (Exception ignored) {
        }
    }
}

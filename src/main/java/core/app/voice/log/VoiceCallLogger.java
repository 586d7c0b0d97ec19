package core.app.voice.log;

import com.evmebex.android.lib.utils.GSON;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the outcome of a voice call in the private chat of the two users as a call record (content
 * type 102): why it ended without a conversation (reason 1 refused, 2 busy, 3 the callee was in a
 * room) or how long it lasted (seconds; -1 when it never connected).
 */
public class VoiceCallLogger {
    public static final int CONTENT_TYPE_CALL_RECORD = 102;

    public static ChatContentMessage logCall(String callerId, String calleeId, int reason, long duration) {
        if (callerId == null || calleeId == null) return null;
        long a = IMUtil.parseLong(callerId);
        long b = IMUtil.parseLong(calleeId);
        String conversationId = MessageType.Private.getValue() + ":" + Math.min(a, b) + ":" + Math.max(a, b);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("inviter_user_id", callerId);
        record.put("invitee_user_id", calleeId);
        record.put("reason", reason);
        record.put("duration", duration);
        record.put("desc", describe(reason, duration));
        ContentMessage.Payload payload = new ContentMessage.Payload();
        payload.setContentType(CONTENT_TYPE_CALL_RECORD);
        payload.setContentSonType("11003");
        payload.setContent(GSON.create().json(record));
        ChatContentMessage message = IMUtil.buildSendMessage(MessageType.Private, callerId, calleeId, conversationId, payload);
        message.setStatus(ChatContentMessage.ChatMessageStatus.SendSuccess);
        ContentMessage saved = MessageStore.saveContentMessage(message, false);
        return saved instanceof ChatContentMessage ? (ChatContentMessage) saved : null;
    }

    static String describe(int reason, long duration) {
        switch (reason) {
            case 1:
                return "对方已拒绝";
            case 2:
                return "对方忙线中";
            case 3:
                return "对方正在房间中";
            default:
                if (duration < 0) return "未接通";
                return String.format("通话时长 %02d:%02d", duration / 60, duration % 60);
        }
    }
}

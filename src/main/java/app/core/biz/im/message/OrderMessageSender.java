package app.core.biz.im.message;

import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.util.MessageStore;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the order messages of a private chat (content type 9, the order card family) to the
 * other user of the order's card: a game account bound to the order, a new state of the order,
 * and a refresh of the card. The open chat list is redrawn when a send ends.
 */
public final class OrderMessageSender implements MessageSender.MessageSenderListener {
    public static final int CONTENT_TYPE_ORDER = 9;
    private static final OrderMessageSender INSTANCE = new OrderMessageSender();

    public static OrderMessageSender getInstance() {
        return INSTANCE;
    }

    /** The other user of an order: the receiver of its stored card (or its sender when it was received). */
    private String targetOf(String orderId, String text) {
        ChatContentMessage card = MessageStore.getChatMessage(orderId, text);
        if (card == null) {
            return null;
        }
        return String.valueOf(card.getDirect() == ChatContentMessage.ChatMessageDirect.Send
                ? card.getReceiverId() : card.getSenderId());
    }

    private void send(String target, String text, String sonType, Map<String, Object> ext) {
        if (target == null || target.isEmpty() || "0".equals(target)) {
            return;
        }
        ContentMessage.Payload payload = new ContentMessage.Payload();
        payload.setContent(text);
        payload.setContentType(CONTENT_TYPE_ORDER);
        payload.setContentSonType(sonType);
        payload.setExt(new Gson().toJson(ext));
        new MessageSender(AppMaster.getInstance().getAppContext(), ChatConsts.ChatType.Friend, target, this)
                .sendMessage(payload);
    }

    public void sendGameAccount(String orderId, String text, GameAccount account) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        ext.put("game_account", account);
        send(targetOf(orderId, text), text, "game_account", ext);
    }

    public void sendOrderState(String orderId, String text, int state) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        ext.put("state", state);
        send(targetOf(orderId, text), text, "order_state", ext);
    }

    /** Asks the other user's card of this order to reload (sent to targetId). */
    public void refreshOrderCard(String orderId, long targetId) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        send(String.valueOf(targetId), orderId, "order_refresh", ext);
    }

    @Override
    public void onMessageSaved(ChatContentMessage message, boolean resend) {
        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_SEND_OVER").broadcast();
    }

    @Override
    public void onMessageException() {
    }

    @Override
    public void onSendFailure(String errorMessage, boolean resend, int contentType, String content) {
        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_SEND_OVER").broadcast();
    }

    @Override
    public void onSendSuccess(ChatContentMessage message, boolean resend) {
        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_SEND_OVER").broadcast();
    }
}

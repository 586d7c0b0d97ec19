package app.core.biz.order.message;

import android.app.Activity;
import android.content.Context;

import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.OrderDetailBean;
import com.evmebex.android.replay.bean.PlayExt;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.share.entity.ShareEntity;
import com.google.gson.Gson;

import app.core.biz.im.message.OrderMessageSender;
import app.core.common.share.ShareHelper;

/**
 * The order side of a private chat: which conversation an order belongs to and its last known
 * detail (kept in the app's preferences), the order card message (content type 9) sent to the
 * other user, what follows an order operation, and sharing an order.
 */
public final class OrderMessageHelper {
    private static final String KEY_CONVERSATION = "im_order_conversation_";
    private static final String KEY_DETAIL = "im_order_detail_";

    private OrderMessageHelper() {
    }

    /** Links an order to the conversation it is shown in (nothing for an empty order id). */
    public static void bindOrder(String orderId, String conversationId) {
        if (orderId == null || orderId.isEmpty() || conversationId == null) {
            return;
        }
        SPHelper.write(KEY_CONVERSATION + orderId, conversationId);
    }

    public static String conversationOf(String orderId) {
        return orderId == null ? null : SPHelper.readString(KEY_CONVERSATION + orderId);
    }

    public static void saveOrderDetail(OrderDetailBean detail, String orderId, String conversationId) {
        if (detail == null || orderId == null || orderId.isEmpty()) {
            return;
        }
        SPHelper.write(KEY_DETAIL + orderId, new Gson().toJson(detail));
        bindOrder(orderId, conversationId);
    }

    public static OrderDetailBean getOrderDetail(String orderId) {
        String json = orderId == null ? null : SPHelper.readString(KEY_DETAIL + orderId);
        return json == null || json.isEmpty() ? null : new Gson().fromJson(json, OrderDetailBean.class);
    }

    public static void removeOrder(String orderId) {
        if (orderId == null) {
            return;
        }
        SPHelper.delete(KEY_CONVERSATION + orderId);
        SPHelper.delete(KEY_DETAIL + orderId);
    }

    /** The ext of an order card (title and content are the card's text, not part of the ext). */
    public static PlayExt createPlayExt(String title, String content, String orderId, boolean commented) {
        PlayExt ext = new PlayExt();
        ext.setOrder_id(orderId);
        ext.setComment(commented);
        return ext;
    }

    /**
     * Sends an order card to a user: text is the card's code ("1111" a new order), time its start
     * (seconds, 0 now); asGod tells the card is sent by the companion.
     */
    public static void sendOrderMessage(Context context, boolean asGod, String userId, String userName, String code,
                                        long time, PlayExt ext, boolean save) {
        if (userId == null || userId.isEmpty() || ext == null) {
            return;
        }
        ContentMessage.Payload payload = new ContentMessage.Payload();
        payload.setContent(code);
        payload.setContentType(OrderMessageSender.CONTENT_TYPE_ORDER);
        payload.setContentSonType(asGod ? "god" : "boss");
        payload.setExt(new Gson().toJson(ext));
        new MessageSender(context, ChatConsts.ChatType.Friend, userId, OrderMessageSender.getInstance()).sendMessage(payload);
    }

    /**
     * An order operation of this type succeeded: the other user's card is told to reload and the
     * open chat redraws; a comment (type 1) carries its text.
     */
    public static void handleOrderResult(Activity activity, int handleType, String orderId, String inputText,
                                         String chatTarget, String userName) {
        if (orderId != null && !orderId.isEmpty() && chatTarget != null) {
            try {
                OrderMessageSender.getInstance().refreshOrderCard(orderId, Long.parseLong(chatTarget));
            } catch (NumberFormatException ignored) {
                // not a user id: no card to refresh
            }
        }
        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_SEND_OVER").broadcast();
    }

    public static void showOrderError(Activity activity, String orderId, int messageRes) {
        ToastUtil.s(activity, activity.getString(messageRes));
    }

    /** Shares an order (the user's play with userName) through the share panel. */
    public static void shareOrder(Activity activity, String chatTarget, String userName, PlayExt ext) {
        if (activity == null || ext == null) {
            return;
        }
        ShareEntity entity = new ShareEntity();
        entity.setTitle(userName);
        entity.setShare_content(ext.getOrder_id());
        ShareHelper.showShare(activity, entity, null);
    }
}

package modules.app.main.order.action;

import android.app.Activity;
import android.content.Context;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.GrabOrderBean;
import com.evmebex.android.replay.bean.PlayExt;
import com.evmebex.dialog.CommonDialog;

import app.common.navigator.ChatNavigator;
import app.common.play.replay.api.OrderApi;
import app.core.base.net.ApiRequest;
import app.core.service.AppManager2;

/**
 * What a companion (or a buyer) does with a companion-play order from a React Native page: accept
 * it, grab a dispatched one, be told what an operation means, and open the order's private chat.
 */
public final class OrderActions {
    private OrderActions() {
    }

    /** Tells the user what the operation on the order means (title, text and button texts). */
    public static void showOrderOperation(Context context, String orderId, int titleRes, int contentRes, int buttonRes,
                                          String code) {
        Context host = context instanceof Activity ? context : AppManager.getAppManager().topActivity();
        if (host == null) {
            return;
        }
        new CommonDialog.Builder(host)
                .setTitle(ResUtil.getString(titleRes))
                .setContent(ResUtil.getString(contentRes))
                .setPositiveButton(ResUtil.getString(buttonRes), v -> { })
                .show();
    }

    /** Accepts the order (operation 1); the server's refusal is shown. */
    @SuppressWarnings("unchecked")
    public static void acceptOrder(String orderId) {
        OrderApi.getInstance().operateOrder(orderId, 1, "", new ApiRequest<>(null, result -> { },
                e -> ToastUtil.s(e.getErrorMsg())));
    }

    /** The order facts a chat message about it carries. */
    public static PlayExt createPlayExt(String title, String content, String orderId, boolean comment) {
        PlayExt ext = new PlayExt();
        ext.setOrder_id(orderId);
        ext.setComment(comment);
        return ext;
    }

    /** Opens the order's private chat with the receiver. */
    public static void openChat(Context context, boolean isFriend, String receiverId, String receiverName, String source,
                                long roomId, PlayExt ext, boolean fromOrder) {
        startChat(context, ext == null ? null : ext.getOrder_id(), receiverId, receiverName, fromOrder);
    }

    /** Opens the order's private chat with its buyer. */
    public static void openUserChat(Context context, boolean isGod, String userId, String userName, String orderId) {
        startChat(context, orderId, userId, userName, true);
    }

    /**
     * Grabs a dispatched order; the first companion gets it (result code 1) and its chat with the
     * buyer opens, else the server's message is shown.
     */
    @SuppressWarnings("unchecked")
    public static void grabOrder(Context context, String orderId, String userId, String userName, boolean openChat) {
        OrderApi.getInstance().grabOrder(orderId, new ApiRequest<GrabOrderBean>(null, bean -> {
            if (bean != null && bean.getResult_code() == 1) {
                if (openChat) {
                    startChat(context, orderId, bean.getUser_id() == null ? userId : bean.getUser_id(),
                            bean.getUser_name() == null ? userName : bean.getUser_name(), true);
                }
            } else if (bean != null) {
                ToastUtil.s(bean.getMessage());
            }
        }, e -> ToastUtil.s(e.getErrorMsg())));
    }

    private static void startChat(Context context, String orderId, String userId, String userName, boolean fromOrder) {
        ChatNavigator chat = AppManager2.getInstance().getChatNavigator();
        if (chat == null) {
            return;
        }
        Activity top = AppManager.getAppManager().topActivity();
        chat.startChat(top != null ? top : context, orderId, userId, userName, fromOrder);
    }
}

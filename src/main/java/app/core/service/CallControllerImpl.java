package app.core.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.events.EventRefreshOrderMsg;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.replay.activity.MasterCommentActivity;
import com.evmebex.android.replay.bean.PlayExt;
import com.evmebex.android.replay.entity.OrderMasterInfo;
import com.evmebex.android.replay.entity.QuickGodOrderBean;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.android.video.PlayActivity;
import com.evmebex.bean.PlayVideoEntity;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.voice.service.VoiceCallService;

import java.lang.reflect.Type;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.biz.order.message.OrderMessageHelper;
import app.core.game.cache.GameCache;
import app.core.placeorder.ui.PlaceOrderNavigator;
import app.core.user.UserSession;
import base.app.service.QuickOrderService;
import base.core.voice.manager.CallFloatHelper;
import lib.app.common.play.chat.OrderChatLauncher;

/**
 * The app's CallController (and QuickOrderService): the order state, the orderable games (the
 * local game table), a companion's quick order offer (from the server), the order screen, the
 * order chats with their cards and tips, voice calls to companions and their videos.
 */
public class CallControllerImpl implements CallController, QuickOrderService {
    /** A local tip line in a chat (as the chat screens write them). */
    private static final String TIP = "10002";
    /** The code of a new order's card. */
    private static final String NEW_ORDER = "1111";

    // ---- state ----

    @Override
    public int getState() {
        return UserSession.getState();
    }

    @Override
    public void updateState(boolean active, int state) {
        if (active) {
            UserSession.updateState(state);
        }
    }

    @Override
    public boolean isInCall(Activity activity) {
        return AppManager2.getInstance().getCallPanel().isInCall();
    }

    /** The floating call window: hidden, or shown again while a call runs. */
    @Override
    public void setFloatVisible(boolean visible) {
        if (!visible) {
            FloatingView.get().hiddenFloatview();
        } else if (isInCall(null)) {
            CallFloatHelper.showFloatWindow(CallFloatHelper.getCallRole());
        }
    }

    // ---- games ----

    @Override
    public RankGamesEntity getRankGame(int gameId) {
        return GameCache.getInstance().getRankGame(gameId);
    }

    @Override
    public RankGamesEntity findRankGame(int gameId) {
        return getRankGame(gameId);
    }

    @Override
    public RankGamesEntity getGameInfo(int gameId) {
        return getRankGame(gameId);
    }

    // ---- quick orders ----

    @Override
    public void fetchQuickGodOrder(Object owner, String godId, Callback<QuickGodOrderBean> callback) {
        quickOrder(owner, godId, QuickGodOrderBean.class, callback);
    }

    @Override
    public void loadQuickGodOrder(Object owner, String target, Callback<QuickGodOrderBean> callback) {
        quickOrder(owner, target, QuickGodOrderBean.class, callback);
    }

    @Override
    public void getGodOrderInfo(Object owner, String godId, Callback<GodOrderInfo> callback) {
        quickOrder(owner, godId, GodOrderInfo.class, callback);
    }

    /** The companion's quick order offer; the callback gets null when there is none. */
    private static <T> void quickOrder(Object owner, String godId, Type type, Callback<T> callback) {
        ApiClient.get(owner, "/order/quick/god", ApiClient.params("god_id", godId), type,
                new ApiRequest<T>(null, callback::call, e -> callback.call(null)));
    }

    // ---- orders and their chats ----

    /** The order screen for a companion's game (from a room, a chat …: source). */
    @Override
    public void startPlayOrder(Context context, String source, long roomId, String roomName, int gameId, String godId,
                               String godName, String ext, int type, String extra) {
        OrderMasterInfo master = new OrderMasterInfo();
        master.setUser_id(godId);
        master.setUser_name(godName);
        PlaceOrderNavigator.openPlaceOrder(activityOf(context), master, gameId, type, source, roomId, roomName);
    }

    /** The chat with the other side of an order, on that order. */
    @Override
    public void openChat(Context context, String userId, String userName, String orderId, boolean fromOrder) {
        OrderMessageHelper.bindOrder(orderId, userId);
        OrderChatLauncher.start(activityOf(context), userId, userName, orderId, fromOrder);
    }

    @Override
    public void startChat(Context context, String userId, String userName, String source, boolean fromOrder) {
        OrderChatLauncher.start(activityOf(context), userId, userName, null, fromOrder);
    }

    /** A companion's comments (type: the game). */
    @Override
    public void showComments(Context context, String userId, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MasterCommentActivity.class)
                .putExtra("comment_god_id", userId).putExtra("game_id", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A voice call to a companion (from the companions' list). */
    @Override
    public void startCall(Activity activity, int godId, String godName, int gameId, int sex, String voiceWay, int page) {
        VoiceCallService service = VoiceCallService.getInstance();
        if (service == null) {
            LogUtils.e("CallController", "no voice call service to call " + godId);
            return;
        }
        UserInfoBean god = new UserInfoBean();
        god.setUserId(String.valueOf(godId));
        god.setUsername(godName);
        service.startVoiceCall(god, "陪玩");
    }

    /** A paid order: its card goes to the companion's chat. */
    @Override
    public void sendOrderInvite(String orderId, String userId, String userName, OrderMasterInfo info) {
        OrderMessageHelper.bindOrder(orderId, userId);
        OrderMessageHelper.sendOrderMessage(AppManager2.getInstance().getActivityStack().getCurrentActivity(), false,
                userId, userName, NEW_ORDER, 0L, OrderMessageHelper.createPlayExt(null, null, orderId, false), true);
    }

    /** The companion accepts an order invitation: the order's chat answers it. */
    @Override
    public void acceptInvite(PlayExt ext) {
        Activity top = AppManager.getAppManager().currentActivity();
        if (top instanceof SingleChatActivity) {
            ((SingleChatActivity) top).onEventEventRefreshOrderMsg(new EventRefreshOrderMsg(1, ext, null));
        } else {
            LogUtils.e("CallController", "no order chat to accept the invitation in");
        }
    }

    /** An order card (type: its code) to target; isSelf: sent by the companion. */
    @Override
    public void sendCustomMessage(Context context, boolean isSelf, String target, String name, String type, long time,
                                  PlayExt ext, boolean silent) {
        if (ext != null) {
            OrderMessageHelper.bindOrder(ext.getOrder_id(), target);
        }
        OrderMessageHelper.sendOrderMessage(context, isSelf, target, name, type, time, ext, !silent);
    }

    @Override
    public void openGameCategory(Context context, long categoryId, String source) {
        LogUtils.e("CallController", "no game category page in this build (" + categoryId + ")");
    }

    @Override
    public void playVideo(Context context, PlayVideoEntity video) {
        if (context == null || video == null) {
            return;
        }
        Intent intent = new Intent(context, PlayActivity.class).putExtra("video_entity", video);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void notifyRoomData(Fragment fragment, int sceneType, MainTabChatRoomData data) {
        LogUtils.d("CallController", "room data of scene " + sceneType);
    }

    @Override
    public void onTabSelected(Fragment fragment) {
        LogUtils.d("CallController", "tab selected");
    }

    @Override
    public void sendTipMessage(Context context, String orderId, int tipRes) {
        String target = OrderMessageHelper.conversationOf(orderId);
        if (context == null || StringUtils.isEmptyOrNullStr(target)) {
            LogUtils.e("CallController", "no chat of order " + orderId);
            return;
        }
        new MessageSender(context, ChatConsts.ChatType.Friend, target, null).sendLocalText(TIP, context.getString(tipRes));
    }

    /** A tip in the user's own chat of the order, and the other side's tip sent to them. */
    @Override
    public void sendOrderNotice(Context context, String orderId, int selfTipRes, int otherTipRes, int type) {
        sendTipMessage(context, orderId, selfTipRes);
        String target = OrderMessageHelper.conversationOf(orderId);
        if (context != null && !StringUtils.isEmptyOrNullStr(target)) {
            new MessageSender(context, ChatConsts.ChatType.Friend, target, null)
                    .sendAutomaticMSGText("order_tips", context.getString(otherTipRes), type, null, null);
        }
    }

    @Override
    public void notifyOrder(Context context, String orderId, int tipRes) {
        sendOrderNotice(context, orderId, tipRes, tipRes, 1);
    }

    private static Activity activityOf(Context context) {
        return context instanceof Activity ? (Activity) context : AppManager.getAppManager().topActivity();
    }
}

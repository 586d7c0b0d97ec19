package app.core.service;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.replay.bean.PlayExt;
import com.evmebex.android.replay.entity.OrderMasterInfo;
import com.evmebex.android.replay.entity.QuickGodOrderBean;
import com.evmebex.bean.PlayVideoEntity;
import com.evmebex.android.replay.entity.RankGamesEntity;

/**
 * The companion-play ("call") side the rest of the app calls through
 * AppManager2.getCallController(): the order state, the games that can be ordered, quick orders
 * and the order chat.
 */
public interface CallController {

    /** The order state (1 and 3: an order is running). */
    int getState();
    void updateState(boolean active, int state);
    boolean isInCall(Activity activity);
    void setFloatVisible(boolean visible);

    /** The orderable game with this id, or null. */
    RankGamesEntity getRankGame(int gameId);
    RankGamesEntity findRankGame(int gameId);
    RankGamesEntity getGameInfo(int gameId);

    void fetchQuickGodOrder(Object owner, String godId, Callback<QuickGodOrderBean> callback);
    void loadQuickGodOrder(Object owner, String target, Callback<QuickGodOrderBean> callback);

    void startPlayOrder(Context context, String source, long roomId, String roomName, int gameId, String godId,
                        String godName, String ext, int type, String extra);
    void openChat(Context context, String userId, String userName, String orderId, boolean fromOrder);
    void startChat(Context context, String userId, String userName, String source, boolean fromOrder);
    void showComments(Context context, String userId, int type);

    void startCall(Activity activity, int godId, String godName, int gameId, int sex, String voiceWay, int page);
    void sendOrderInvite(String orderId, String userId, String userName, OrderMasterInfo info);
    void acceptInvite(PlayExt ext);
    void sendCustomMessage(Context context, boolean isSelf, String target, String name, String type, long time, PlayExt ext, boolean silent);
    void openGameCategory(Context context, long categoryId, String source);
    void playVideo(Context context, PlayVideoEntity video);

    void notifyRoomData(Fragment fragment, int sceneType, MainTabChatRoomData data);
    void onTabSelected(Fragment fragment);

    /** Puts a tip (text resource tipRes) into the chat of order orderId. */
    void sendTipMessage(Context context, String orderId, int tipRes);

    /** Tells the order's chat an order step happened: tip to the sender, tip to the partner. */
    void sendOrderNotice(Context context, String orderId, int selfTipRes, int otherTipRes, int type);
    /** Tells the other side of order orderId about it (text resource tipRes) in their chat. */
    void notifyOrder(Context context, String orderId, int tipRes);
}

/*
 * Turns the room screen's actions into GET and POST calls on the room endpoints and hands each
 * answer back to the attached ChatRoomPlayView. Most calls go through post(), which sends a
 * failure to showFailure. Calls whose errors the screen handles itself build their own ApiRequest
 * instead. The roomId field is written by setRoomId, enterRoom and loadRoomInfo, and methods that
 * take no room id use it. Many seat, role and game operations follow success with refresh(), which
 * reloads the room info through loadRoomInfo, where a request counter drops answers that arrive
 * out of order. Each callback that reaches the screen first checks getMvpView() for null.
 */
package app.core.chatroom.mvp;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.cmd.bean.ChatRoomCloseReminderBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.MeInQueueNumber;
import com.evmebex.chatroom.entity.PublishData;

import java.util.List;
import java.util.Map;

import app.base.chatroom.manager.ChatRoomDataHolder;
import app.core.base.net.ApiClient;
import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.user.UserSession;

/**
 * The room screen's presenter: every server call the room screen makes (room info, seats,
 * messages, gifts, the owner's and managers' operations, games) and the screen's reaction to the
 * answers. Room screens of special rooms use a subclass.
 */
public class ChatRoomBasePresenter extends MvpBasePresenter<ChatRoomPlayView> {
    /**
     * The room used by calls that take no room id argument, such as closeRoom(String), revokeRoom,
     * roles, blacklist, messages, gifts and refresh(). Only setRoomId, enterRoom and loadRoomInfo
     * overwrite it; other methods with a roomId argument send that argument and leave the field
     * alone.
     */
    protected long roomId;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getCurrentUserId() {
        // Read from UserSession on each call; the presenter keeps no copy.
        return UserSession.getUserId();
    }

    /** The owner of calls: the room screen, so calls end with it. */
    protected Object owner() {
        return getMvpView();
    }

    protected void post(String path, Map<String, Object> params) {
        // The fire-and-forget form: no result type and no success action, though a failure still
        // reaches showFailure through the full overload.
        post(path, params, null, null);
    }

    protected void post(String path, Map<String, Object> params, HttpCallbacks.ApiSuccessCallback<Object> done) {
        // The same with a success action, which is typed as Object because no result type is
        // passed.
        post(path, params, null, done);
    }

    /** Posts; a refusal or failure is shown by the room screen. */
    protected <T> void post(String path, Map<String, Object> params, java.lang.reflect.Type type, HttpCallbacks.ApiSuccessCallback<T> done) {
        // The ApiRequest binds the call to the screen and splits the answer. Success runs done
        // only when a caller gave one, so the shorter overloads can pass null; any failure goes to
        // showFailure.
        ApiClient.post(owner(), path, params, type, new ApiRequest<T>(getMvpView(), result -> {
            if (done != null) {
                done.onSuccess(result);
            }
        }, this::showFailure));
    }

    protected void showFailure(ApiException error) {
        // A failure is shown only while a screen is attached and the error has a message. An error
        // with an empty message, or one that arrives after the screen is gone, is dropped without
        // a trace.
        ChatRoomPlayView view = getMvpView();
        if (view != null && error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
            view.showError(error.getErrorMsg());
        }
    }

    // ---- the room ----

    public void enterRoom(long roomId, long userId) {
        // Set before the request, so calls made while the join is pending already use the new
        // room.
        this.roomId = roomId;
        ApiClient.post(owner(), "/chatroom/enter", ApiClient.params("room_id", roomId, "user_id", userId),
                ChatRoomInfo.class, new ApiRequest<ChatRoomInfo>(getMvpView(), info -> {
                    ChatRoomPlayView view = getMvpView();
                    // On the join's answer these run in this order: the info is applied, the join
                    // is reported, and only then are the seat views attached.
                    if (view != null) {
                        view.applyRoomInfo(info);
                        view.onEnterSuccess();
                        view.attachSeatViews();
                    }
                }, error -> {
                    // A failed join goes to onLoadFailed instead of showFailure, and here the
                    // message is passed on without an emptiness check.
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.onLoadFailed(error.getErrorMsg());
                    }
                }));
    }

    /** The room's hot words for the chat input (the view's setHotWords). */
    public void requestHotWords() {
        // A GET. Failures are swallowed and a null answer is skipped, so in either case the screen
        // hears nothing.
        ApiClient.get(owner(), "/chatroom/hot/words", ApiClient.params("room_id", roomId),
                com.evmebex.chatroom.factory.data.bean.RoomHotWordsBean.class,
                new ApiRequest<com.evmebex.chatroom.factory.data.bean.RoomHotWordsBean>(getMvpView(), words -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null && words != null) {
                        view.setHotWords(words);
                    }
                }, error -> {
                }));
    }

    public void leaveRoom(long roomId, long userId) {
        // Leaves the room given as the argument, not the roomId field. Nothing follows on success.
        post("/chatroom/leave", ApiClient.params("room_id", roomId, "user_id", userId));
    }

    /** The room info requests sent, and the latest of them whose answer was applied. */
    private int infoRequests;
    /**
     * Example: requests 1 and 2 go out. If 2 answers first, infoApplied becomes 2, and the late
     * answer to 1 fails request > infoApplied and is dropped. Neither counter resets when the room
     * changes, so the ordering holds across rooms too.
     */
    private int infoApplied;

    public void loadRoomInfo(long roomId) {
        this.roomId = roomId;
        // The number is taken before sending and captured by the callback, so each answer knows
        // which request it belongs to.
        final int request = ++infoRequests;
        ApiClient.post(owner(), "/chatroom/info", ApiClient.params("room_id", roomId), ChatRoomInfo.class,
                new ApiRequest<ChatRoomInfo>(getMvpView(), info -> {
                    ChatRoomPlayView view = getMvpView();
                    // an earlier request's answer that comes after a later one's is stale: the seats it has changed since
                    if (view != null && info != null && request > infoApplied) {
                        // Recorded before any view work, so an answer to an older request that
                        // comes later is refused.
                        infoApplied = request;
                        // a refresh keeps the state; applyRoomInfo (the join's answer) asks for this refresh again
                        ChatRoomManager.getInstance().updateSeats(info.getSeats(), true);
                        // The manager gets the seats first and the room info second. The screen is
                        // told only after both, so the screen calls that follow read a manager
                        // that already holds this answer.
                        ChatRoomManager.getInstance().updateRoomInfo(info);
                        view.refreshSeatList();
                        view.onSeatStateChanged(ChatRoomManager.isOnSeat());
                        // The answer may lack a room entity. Then onRoomInfoUpdated is skipped,
                        // while the seat updates and onRoomStateChanged still happen.
                        if (info.getRoom() != null) {
                            view.onRoomInfoUpdated(info.getRoom());
                        }
                        view.onRoomStateChanged();
                    }
                }, error -> {
                    // A failed refresh leaves both counters untouched, so a later answer still
                    // applies.
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.onLoadFailed(error.getErrorMsg());
                    }
                }));
    }

    public void refreshRoomInfo(long roomId) {
        // refreshRoomInfo, refresh, loadRoomData and refreshSeats all end in loadRoomInfo. Only
        // refreshRoomInfo takes a room; the other three reload the room in the roomId field.
        loadRoomInfo(roomId);
    }

    public void refresh() {
        loadRoomInfo(roomId);
    }

    public void loadRoomData() {
        loadRoomInfo(roomId);
    }

    public void refreshSeats() {
        loadRoomInfo(roomId);
    }

    /** The room's details once in it: the user's balance there, and the room's hot words. */
    public void loadRoomDetail(long userId) {
        // The hot words load alongside and fail silently, while the balance call has its own
        // failure path through showFailure.
        requestHotWords();
        ApiClient.post(owner(), "/chatroom/balance", ApiClient.params("room_id", roomId, "user_id", userId),
                BalanceEntity.class, new ApiRequest<BalanceEntity>(getMvpView(), balance -> {
                    // The balance is stored in ChatRoomDataHolder before the screen check, so it
                    // is kept even when no screen is attached.
                    ChatRoomDataHolder.getInstance().setUserInfo(balance);
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.onBalanceUpdated(balance);
                    }
                }, this::showFailure));
    }

    /**
     * Called as the seats attach (the closing itself is closeRoom(params), after the owner's
     * confirmation): a room that was closed meanwhile is closed here too.
     */
    public void closeRoom(long roomId) {
        // A status probe. A successful answer is ignored, and only a failure with errcode
        // ROOM_CLOSED closes the screen; any other failure is dropped.
        ApiClient.get(owner(), "/chatroom/status", ApiClient.params("room_id", roomId), null, new ApiRequest<Object>(getMvpView(),
                status -> { }, error -> {
                    if (error.getErrorCode() == ROOM_CLOSED && getMvpView() != null) {
                        getMvpView().onRoomClosed();
                    }
                }));
    }

    /** The server's errcode for a closed room. */
    public static final int ROOM_CLOSED = 3002;

    /** params: the JSON of the close request ({"room_id": ...}). */
    public void closeRoom(String params) {
        // Sends both the close request's JSON and the roomId field. The server's closing summary
        // goes to the bean overload of onRoomClosed, while revokeRoom uses the overload with no
        // arguments.
        post("/chatroom/close", ApiClient.params("params", params, "room_id", roomId), ChatRoomCloseReminderBean.class,
                (ChatRoomCloseReminderBean summary) -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.onRoomClosed(summary);
                    }
                });
    }

    protected void onRoomClosedByMe() {
        // Used by revokeRoom's success path; it reports the close with no summary.
        ChatRoomPlayView view = getMvpView();
        if (view != null) {
            view.onRoomClosed();
        }
    }

    public void revokeRoom(String ownerGouhao) {
        // The owner's gouhao goes with the room id, and the screen closes only once the server
        // accepts.
        post("/chatroom/revoke", ApiClient.params("room_id", roomId, "gouhao", ownerGouhao), result -> onRoomClosedByMe());
    }

    public void handleOwnerGouhao(String ownerGouhao) {
        revokeRoom(ownerGouhao);
    }

    /** The room operation that resets the room's charm values. */
    public static final int OPERATION_RESET = 13;

    /** A manager's room operation by code (2 lock, 3 unlock, 12 clear the screen, 13 reset ...). */
    public void requestRoomOperation(long roomId, int operation) {
        // Success reloads through refresh(), which uses the roomId field rather than this method's
        // roomId argument.
        post("/chatroom/operation", ApiClient.params("room_id", roomId, "operation", operation), result -> refresh());
    }

    public void setUserRole(String params) {
        // params is sent as one string beside the room id; the change shows after the refresh that
        // follows.
        post("/chatroom/role/set", ApiClient.params("room_id", roomId, "params", params), result -> refresh());
    }

    public void addToBlacklist(String userId) {
        // Blacklist changes trigger no refresh; only a failure is visible, through showFailure.
        post("/chatroom/blacklist/add", ApiClient.params("room_id", roomId, "user_id", userId));
    }

    public void removeFromBlacklist(String userId) {
        post("/chatroom/blacklist/remove", ApiClient.params("room_id", roomId, "user_id", userId));
    }

    // ---- seats ----

    /** The seat button's request: a seated user steps down (the button reads "下麦"), anyone else applies. */
    public void applySeat(long roomId) {
        // The toggle relies on ChatRoomManager's seat state, so a user it counts as seated never
        // sends an apply from here.
        if (ChatRoomManager.isOnSeat()) {
            leaveSeat(roomId);
            return;
        }
        requestApplySeat(roomId, null);
    }

    public void requestUpSeat(long roomId) {
        requestApplySeat(roomId, null);
    }

    /**
     * Applies for a seat (seatId null: any free seat); in queue rooms the user joins the queue (no seat in the
     * answer) and the screen hears the place in it.
     */
    public void requestApplySeat(long roomId, String seatId) {
        ApiClient.post(owner(), "/chatroom/seat/apply", ApiClient.params("room_id", roomId, "seat_id", seatId),
                PublishData.class, new ApiRequest<PublishData>(getMvpView(), data -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        // The screen is told on every success, also with null data when the user
                        // was only queued.
                        view.onSeatChangeSuccess(data);
                    }
                    // No publish data means no seat was given, so the user's place in the queue is
                    // fetched.
                    if (data == null) {
                        loadQueueNumber(roomId);
                    }
                    // Runs even with no screen attached; the reload's own callbacks check for one.
                    refresh();
                }, error -> {
                    // Apply failures go to onApplySeatError with the whole exception instead of
                    // showFailure, so the error code is kept.
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.onApplySeatError(error);
                    }
                }));
    }

    /** The user's place in the seat queue (0: not queued). */
    public void loadQueueNumber(long roomId) {
        ApiClient.get(owner(), "/chatroom/apply/queue", ApiClient.params("room_id", roomId), MeInQueueNumber.class,
                new ApiRequest<MeInQueueNumber>(getMvpView(), number -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.onQueueNumber(number);
                    }
                }, this::showFailure));
    }

    /** Subscribes to the room (or stops); the screen shows the new state. */
    public void subscribeRoom(long roomId, boolean subscribe) {
        // status 1 subscribes and 2 unsubscribes. The answer body is not read.
        ApiClient.post(owner(), "/chatroom/subscribe", ApiClient.params("room_id", roomId, "status", subscribe ? 1 : 2),
                null, new ApiRequest<Object>(getMvpView(), ignored -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        // The screen hears the requested state, since the answer is not read,
                        // together with an empty message.
                        view.subscribedOnClick(subscribe, "");
                    }
                }, this::showFailure));
    }

    /** The mic state of the room's seats (3: the seat's mic closed by a manager). */
    public void changeMicState(long roomId, int state) {
        post("/chatroom/seat/mic", ApiClient.params("room_id", roomId, "state", state), result -> refresh());
    }

    public void leaveSeat(long roomId) {
        // Goes through post(), so failures show through showFailure, unlike changeSeat's own
        // failure path.
        post("/chatroom/seat/leave", ApiClient.params("room_id", roomId), result -> refresh());
    }

    public void changeSeat(long roomId, String fromSeatId, String toSeatId) {
        // The target is sent under seat_id, the same key requestApplySeat uses, with the old seat
        // as from_seat_id.
        ApiClient.post(owner(), "/chatroom/seat/change", ApiClient.params("room_id", roomId, "from_seat_id", fromSeatId,
                "seat_id", toSeatId), PublishData.class, new ApiRequest<PublishData>(getMvpView(), data -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.onSeatChangeSuccess(data);
                    }
                    // Unlike requestApplySeat, a null answer does not fetch the queue place.
                    refresh();
                }, error -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.onChangeSeatError(error);
                    }
                }));
    }

    /** params: the JSON of the invite ({"room_id", "user_id", "seat_id"}); type 2 hug up, 3 invite. */
    public void inviteToSeat(String params, int type) {
        // type is sent beside the params JSON. Success refreshes the roomId field's room.
        post("/chatroom/seat/invite", ApiClient.params("room_id", roomId, "params", params, "type", type), result -> refresh());
    }

    public void kickFromSeat(String params) {
        post("/chatroom/seat/kick", ApiClient.params("room_id", roomId, "params", params), result -> refresh());
    }

    /** params: the JSON of the mute request ({"room_id", "user_id", "mute"}). */
    public void setMute(String params, boolean confirmed) {
        post("/chatroom/seat/mute", ApiClient.params("room_id", roomId, "params", params), result -> refresh());
    }

    public void loadApplyList(long roomId) {
        // loadApplyList asks with type 1 and loadAdminApplyList with type 2; both only update the
        // count.
        loadMicList(roomId, 1);
    }

    public void loadAdminApplyList(long roomId) {
        loadMicList(roomId, 2);
    }

    /** The seat queue; the screen hears how many wait. */
    public void loadMicList(long roomId, int type) {
        // The list is read as a raw List and only counted: a null answer counts 0, and three
        // entries show 3.
        ApiClient.post(owner(), "/chatroom/apply/list", ApiClient.params("room_id", roomId, "type", type), List.class,
                new ApiRequest<List>(getMvpView(), list -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.updateApplyCount(list == null ? 0 : list.size());
                    }
                }, this::showFailure));
    }

    public void openMicApply(long roomId, String userId, int type) {
        // Opening and closing an apply, and replying to a connect invite, are post() calls with no
        // refresh.
        post("/chatroom/apply/open", ApiClient.params("room_id", roomId, "user_id", userId, "type", type));
    }

    public void closeMicApply(long roomId, String userId) {
        post("/chatroom/apply/close", ApiClient.params("room_id", roomId, "user_id", userId));
    }

    public void replyConnectInvite(long roomId, boolean accept) {
        // accept is sent as 1 or 0.
        post("/chatroom/connect/reply", ApiClient.params("room_id", roomId, "accept", accept ? 1 : 0));
    }

    // ---- messages ----

    /**
     * Sends a public message: conversation, text, extras (JSON), the message type (1 text, 2 with
     * an attachment), the text type and the @-mentioned users.
     */
    public void sendMessage(String conversationId, String text, String ext, int type, int textType, List atList) {
        // Nothing is done on success. On failure, onSendMessageFailed gets the code, the server's
        // message and the text that was sent.
        ApiClient.post(owner(), "/chatroom/message/send", ApiClient.params("room_id", roomId, "conversation_id", conversationId,
                "content", text, "ext", ext, "type", type, "text_type", textType, "at", atList), null,
                new ApiRequest<Object>(getMvpView(), result -> {
                }, error -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        view.onSendMessageFailed(error.getErrorCode(), error.getErrorMsg(), text);
                    }
                }));
    }

    public void sendRoomMessage(String conversationId, String sessionId, String json, int type, int textType, List atList) {
        // The arguments shift here: json becomes the content and sessionId becomes the ext value.
        sendMessage(conversationId, json, sessionId, type, textType, atList);
    }

    public void sendText(String text, String userId) {
        // Plain text: type 1, text type 0, and no conversation, extras or mentions.
        sendMessage(null, text, null, 1, 0, null);
    }

    public void postCustomMessage(String text, String requestId) {
        // requestId is sent as the ext value.
        sendMessage(null, text, requestId, 1, 0, null);
    }

    /** A speaker (horn) message to the room. */
    public void sendSpeakerMessage(String text, long roomId, List atList) {
        // Speaker messages use type 3 and keep the mentions; the room is taken from the roomId
        // field.
        sendMessage(null, text, null, 3, 0, atList);
    }

    // ---- auction ----

    /** Asks for the room's auction; the screen hears it through onAuctionInfoLoaded. */
    public void requestAuctionInfo(long roomId) {
        // Null answers and failures are both ignored, so onAuctionInfoLoaded only ever receives an
        // auction.
        ApiClient.get(owner(), "/chatroom/auction/info", ApiClient.params("room_id", roomId),
                com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean.class,
                new ApiRequest<com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean>(getMvpView(), info -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null && info != null) {
                        view.onAuctionInfoLoaded(info);
                    }
                }, error -> {
                }));
    }

    // ---- gifts ----

    public void sendGift(long[] targets, long giftId, int giftType, long roomId, int num, boolean fromPackage,
                         int luck, long totalPrice, String text) {
        // fromPackage true maps to pay type 2 and false to 1; the text goes along, and the combo
        // id is 0.
        postGift(targets, giftId, num, fromPackage ? 2 : 1, text, 0);
    }

    public void sendGift(long[] targets, long firstTargetId, long giftId, int giftType, long roomId, int lucky, int num,
                         boolean random, int fromPackage, long transformId, String transformValue) {
        // Here fromPackage is an int: only 1 maps to pay type 2, and any other value maps to 1.
        // transformValue is sent as the text.
        postGift(targets, giftId, num, fromPackage == 1 ? 2 : 1, transformValue, 0);
    }

    public void sendGiftByNewApi(long[] targets, long senderId, long giftId, long roomId, int num, int payType,
                                 String text, int source, int comboId) {
        // The only overload that passes its payType and comboId through unchanged.
        postGift(targets, giftId, num, payType, text, comboId);
    }

    public void sendAllSeatsGift(long[] targets, long firstTargetId, long giftId, String senderName, int num, long roomId,
                                 int payType, int lucky) {
        // No text and combo id 0; the targets array alone decides who receives.
        postGift(targets, giftId, num, payType, null, 0);
    }

    protected void postGift(long[] targets, long giftId, int num, int payType, String text, int comboId) {
        // The targets become one comma-separated string: {5, 9, 12} gives "5,9,12", and a null or
        // empty array gives "".
        StringBuilder ids = new StringBuilder();
        if (targets != null) {
            for (long id : targets) {
                // A comma goes before every id but the first, so no separator leads or trails.
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        // The room sent is the roomId field.
        ApiClient.post(owner(), "/chatroom/gift/send", ApiClient.params("room_id", roomId, "to_user_ids", ids.toString(),
                "gift_id", giftId, "num", num, "pay_type", payType, "text", text, "combo_id", comboId),
                BalanceEntity.class, new ApiRequest<BalanceEntity>(getMvpView(), balance -> {
                    ChatRoomPlayView view = getMvpView();
                    // The answer is the new balance; a null answer leaves the screen as it is.
                    if (view != null && balance != null) {
                        view.onBalanceUpdated(balance);
                    }
                }, error -> {
                    ChatRoomPlayView view = getMvpView();
                    if (view != null) {
                        // Gift failures use the four-argument onSendMessageFailed, with the gift
                        // id as content and type 2, keeping them apart from the three-argument
                        // form used for text.
                        view.onSendMessageFailed(error.getErrorCode(), error.getErrorMsg(), String.valueOf(giftId), 2);
                    }
                }));
    }

    public void reportGiftEvent(long roomId, int type, String content) {
        // Both report methods share one endpoint; reportSeatEnter uses type 0 with its params as
        // content.
        post("/chatroom/report", ApiClient.params("room_id", roomId, "type", type, "content", content));
    }

    public void reportSeatEnter(String params) {
        post("/chatroom/report", ApiClient.params("room_id", roomId, "type", 0, "content", params));
    }

    // ---- games ----

    public void sendGameCommand(long roomId, int command, Object params) {
        // Both sendGameCommand forms and sendChatRequest post to the same command endpoint, told
        // apart by the keys they send.
        post("/chatroom/game/command", ApiClient.params("room_id", roomId, "command", command, "params", params));
    }

    public void sendGameCommand(String method, String command, Object params) {
        post("/chatroom/game/command", ApiClient.params("room_id", roomId, "method", method, "command", command, "params", params));
    }

    public void switchGameMode(long roomId, String gameId, int modelType) {
        // Success refreshes, so the new mode shows through the reloaded room info.
        post("/chatroom/game/mode", ApiClient.params("room_id", roomId, "game_id", gameId, "model_type", modelType), result -> refresh());
    }

    public void closeGame(long roomId, String userId) {
        // Closing a game is sent as a mode switch to model_type 0 with no game id, followed by a
        // refresh.
        post("/chatroom/game/mode", ApiClient.params("room_id", roomId, "model_type", 0), result -> refresh());
    }

    public void closeGame(long roomId, long userId) {
        closeGame(roomId, String.valueOf(userId));
    }

    public void sendChatRequest(String bizKey, String method, Object params) {
        post("/chatroom/game/command", ApiClient.params("room_id", roomId, "method", method, "biz_key", bizKey, "params", params));
    }
}

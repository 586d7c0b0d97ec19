package app.base.chatroom.game.manager;

import com.evmebex.android.lib.utils.ValueOf;

import app.core.chatroom.game.undercover.UnderCoverManager;

/**
 * The seat game running in the room (who undercover, …), as its game views ask it: whether a user
 * plays the game, and the room screen's mic control (the room screen sets itself as controller
 * when it shows the game, e.g. {@code ChatRoomGameManager.getInstance().setController(this::toggleMic)}).
 */
public final class ChatRoomGameManager {

    /** What the game views may do to the room screen. */
    public interface Controller {
        /** Opens the own mic when closed, closes it when open. */
        void toggleMic();
    }

    private static final Controller NONE = () -> { };
    private static final ChatRoomGameManager INSTANCE = new ChatRoomGameManager();

    private Controller controller = NONE;

    private ChatRoomGameManager() {
    }

    public static ChatRoomGameManager getInstance() {
        return INSTANCE;
    }

    /** Never null: without a room screen, a controller that does nothing. */
    public Controller getController() {
        return controller;
    }

    public void setController(Controller controller) {
        this.controller = controller == null ? NONE : controller;
    }

    /** Clears the controller if it is this one (the room screen went). */
    public void removeController(Controller controller) {
        if (this.controller == controller) {
            this.controller = NONE;
        }
    }

    /** Whether user userId has a seat in the running game and is still in it. */
    public boolean isGamePlayer(String userId) {
        long uid = ValueOf.toLong(userId);
        if (uid <= 0 || !UnderCoverManager.getInstance().isPlaying()) {
            return false;
        }
        com.evmebex.chatroom.cmd.bean.UnderCoverSeat seat = UnderCoverManager.getInstance().getSeat(uid);
        return seat != null && seat.getStatus() != UnderCoverManager.SEAT_ELIMINATED;
    }

    // ---- the room's script games (started and joined from React Native pages) ----

    /** The outcome of a script game request: "isError" is "" when it worked, else the error text. */
    public interface Callback {
        void onResult(java.util.Map<String, Object> map);
    }

    /** The host starts the script scriptId of game gameId (scriptKey and status as the page gives them). */
    public void startScript(android.app.Activity activity, String gameId, String scriptId, String scriptKey,
                            int status, Callback callback) {
        scriptAction("start", gameId, scriptId, app.core.base.net.ApiClient.params("script_key", scriptKey,
                "status", status), callback);
    }

    /** The host starts the betting round of the script. */
    public void startBet(android.app.Activity activity, String gameId, String scriptId, Callback callback) {
        scriptAction("bet_start", gameId, scriptId, null, callback);
    }

    /** The user joins the betting round of the script. */
    public void joinBet(android.app.Activity activity, String gameId, String scriptId, Callback callback) {
        scriptAction("bet_join", gameId, scriptId, null, callback);
    }

    /** The user joins the script game (freeMic: with an open mic). */
    public void joinScript(String gameId, String scriptId, boolean freeMic, Callback callback) {
        scriptAction("join", gameId, scriptId, app.core.base.net.ApiClient.params("free_mic", freeMic ? 1 : 0), callback);
    }

    /** The host picks the script (mainId) and its part (subId) for the game. */
    public void selectScript(String gameId, String mainId, String subId) {
        scriptAction("select", gameId, mainId, app.core.base.net.ApiClient.params("sub_id", subId), null);
    }

    /** Reports a script game item (itemId) for a reason; the server's answer is shown. */
    public void report(android.app.Activity activity, String itemId, String source, String reason) {
        long roomId = app.core.chatroom.manager.ChatRoomManager.getInstance().getRoomId();
        app.core.chatroom.api.ChatRoomApi.getInstance().reportMessage(null, roomId, ValueOf.toLong(itemId), source,
                reason, new app.core.base.net.ApiRequest<>(null,
                        o -> com.evmebex.android.lib.utils.ToastUtil.s(com.evmebex.oss.R.string.script_report_done_rn),
                        e -> com.evmebex.android.lib.utils.ToastUtil.s(e.getErrorMsg())));
    }

    @SuppressWarnings("unchecked")
    private static void scriptAction(String action, String gameId, String scriptId, java.util.Map<String, Object> extra,
                                     Callback callback) {
        java.util.Map<String, Object> params = app.core.base.net.ApiClient.params("room_id",
                app.core.chatroom.manager.ChatRoomManager.getInstance().getRoomId(), "action", action,
                "game_id", gameId, "script_id", scriptId);
        if (extra != null) {
            params.putAll(extra);
        }
        app.core.base.net.ApiClient.post(null, "/chatroom/script/action", params, null,
                new app.core.base.net.ApiRequest<Object>(null, o -> answer(callback, ""),
                        e -> answer(callback, e.getErrorMsg() == null || e.getErrorMsg().isEmpty() ? "error" : e.getErrorMsg())));
    }

    private static void answer(Callback callback, String error) {
        if (callback != null) {
            java.util.Map<String, Object> map = new java.util.HashMap<>();
            map.put("isError", error);
            callback.onResult(map);
        }
    }
}

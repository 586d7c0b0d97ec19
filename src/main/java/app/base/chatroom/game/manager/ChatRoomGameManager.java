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
}

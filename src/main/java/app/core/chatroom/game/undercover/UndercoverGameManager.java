package app.core.chatroom.game.undercover;

import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverPersonal;
import com.evmebex.chatroom.cmd.bean.UnderCoverSeat;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.user.UserSession;

/**
 * The "who is undercover" game as the seat views see it: the running game's state kept by
 * UnderCoverManager, and whether the current user hosts the room (the judge, who sees everything).
 */
public final class UndercoverGameManager {
    private static final UndercoverGameManager INSTANCE = new UndercoverGameManager();

    public static UndercoverGameManager getInstance() {
        return INSTANCE;
    }

    public boolean isHost() {
        return ChatRoomManager.getInstance().isHost();
    }

    public boolean isGameStarted() {
        return UnderCoverManager.getInstance().isPlaying();
    }

    public ChatRoomUnderCoverSyncBean getSyncBean() {
        return UnderCoverManager.getInstance().getSyncBean();
    }

    public UnderCoverSeat getSeatByUid(long uid) {
        return UnderCoverManager.getInstance().getSeat(uid);
    }

    public UnderCoverPersonal getPersonal(String uid) {
        return UnderCoverManager.getInstance().getPersonal(uid);
    }

    public String getSelfUid() {
        return UserSession.getUserId();
    }
}

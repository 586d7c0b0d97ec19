package app.core.chatroom.game.undercover;

import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverCMDToast;
import com.evmebex.chatroom.cmd.bean.UnderCoverPersonal;
import com.evmebex.chatroom.cmd.bean.UnderCoverRule;
import com.evmebex.chatroom.cmd.bean.UnderCoverSeat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.user.UserSession;

/**
 * The state of the "who is undercover" game of the current room, as the last sync command gave it:
 * the game seats (ms), each player's own part (ps, by user id; "9" is the spectators' entry:
 * a = what to do now (4 describe, 5 wait), g = identity (1 undercover), w = the word,
 * duration = seconds left), the rule and the pending toasts. The room screen binds itself while it
 * shows the game.
 */
public final class UnderCoverManager {
    /** Seat status of an eliminated player. */
    public static final int SEAT_ELIMINATED = 3;
    /** The ps entry of everyone who does not play. */
    public static final String SPECTATOR = "9";

    private static final UnderCoverManager INSTANCE = new UnderCoverManager();

    private WeakReference<Object> bound = new WeakReference<>(null);
    private boolean active;
    private boolean gameStarted;
    private long roomId;
    private ChatRoomUnderCoverSyncBean syncBean;
    private UnderCoverRule rule;
    private List<UnderCoverCMDToast> toastList = new ArrayList<>();

    private UnderCoverManager() {
    }

    public static UnderCoverManager getInstance() {
        return INSTANCE;
    }

    /** The room screen showing the game. */
    public void bind(Object screen) {
        bound = new WeakReference<>(screen);
    }

    public Object getBound() {
        return bound.get();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setGameStarted(boolean started) {
        this.gameStarted = started;
    }

    /** A game is running in the room shown. */
    public boolean isPlaying() {
        return active && gameStarted;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setSyncBean(ChatRoomUnderCoverSyncBean syncBean) {
        this.syncBean = syncBean;
        if (syncBean != null) {
            gameStarted = syncBean.getStage() > 1;
        }
    }

    public ChatRoomUnderCoverSyncBean getSyncBean() {
        return syncBean;
    }

    public void setRule(UnderCoverRule rule) {
        this.rule = rule;
    }

    public UnderCoverRule getRule() {
        return rule;
    }

    public void setToastList(List<UnderCoverCMDToast> list) {
        toastList = list == null ? new ArrayList<>() : list;
    }

    public List<UnderCoverCMDToast> getToastList() {
        return toastList;
    }

    /** The game's seats and state as the last sync gave them (null before the first): what the game views lay out. */
    public ChatRoomUnderCoverSyncBean getSeats() {
        return syncBean;
    }

    /** The game seat of user uid, or null when the user does not play. */
    public UnderCoverSeat getSeat(long uid) {
        ChatRoomUnderCoverSyncBean bean = syncBean;
        if (bean == null || bean.getMs() == null) {
            return null;
        }
        for (UnderCoverSeat seat : bean.getMs()) {
            if (seat != null && seat.getUid() == uid) {
                return seat;
            }
        }
        return null;
    }

    /** The part of the game that user uid (or SPECTATOR) sees. */
    public UnderCoverPersonal getPersonal(String uid) {
        ChatRoomUnderCoverSyncBean bean = syncBean;
        if (bean == null || bean.getPs() == null || uid == null) {
            return null;
        }
        Map<String, UnderCoverPersonal> ps = bean.getPs();
        UnderCoverPersonal p = ps.get(uid);
        return p != null ? p : ps.get(SPECTATOR);
    }

    /** Seconds left of the current step for user uid. */
    public int getCountdown(String uid) {
        UnderCoverPersonal p = getPersonal(uid);
        return p == null ? 0 : (int) Math.ceil(Math.max(0, p.getDuration()));
    }

    /** What user uid does in the describing step (4 describes, 5 waits). */
    public int getDescStatus(String uid) {
        UnderCoverPersonal p = getPersonal(uid);
        return p == null ? 0 : p.getA();
    }

    /** The identity of user uid (1: the undercover). */
    public int getIdentity(String uid) {
        UnderCoverPersonal p = getPersonal(uid);
        return p == null ? 0 : p.getG();
    }

    /** The current user was voted out. */
    public boolean isEliminated() {
        UnderCoverSeat seat = getSeat(UserSession.getUid());
        return seat != null && seat.getStatus() == SEAT_ELIMINATED;
    }

    /** The current user plays the running game and is still in it (gets the game's action button). */
    public boolean shouldShowSeatButton() {
        UnderCoverSeat seat = getSeat(UserSession.getUid());
        return gameStarted && seat != null && seat.getStatus() != SEAT_ELIMINATED;
    }

    /** Forgets the game (the room left game mode or the screen went). */
    public void reset() {
        gameStarted = false;
        syncBean = null;
        toastList = new ArrayList<>();
    }
}

package core.game.poker.module.manager;

import com.evmebex.android.game.poker.PokerBean;

import java.util.List;

import app.core.user.UserSession;
import core.game.room.play.poker.PokerManager;

/**
 * The landlord table the room screen shows (kept as the game's table, PokerManager, which the tool
 * bar's moves update too), seen from the player's seat: seat 0 is the player (or the first gamer
 * for a spectator), 1 the next gamer (right), 2 the one after (left). It also keeps each seat's last
 * action code, and the screen's game state: loaded, mode, status, round started, the landlord
 * animation due.
 */
public final class PokerDataManager {
    private static final PokerDataManager INSTANCE = new PokerDataManager();
    private static final int SEATS = 3;

    private int ownerCode, rightCode, leftCode;
    private boolean loaded;
    private int gameMode;
    private int status;
    private boolean roundStarted;
    private boolean landlordAnimPending = true;

    private PokerDataManager() {
    }

    public static PokerDataManager getInstance() {
        return INSTANCE;
    }

    public PokerBean getPokerBean() {
        return PokerManager.getInstance().getBean();
    }

    public void setPokerBean(PokerBean bean) {
        PokerManager.getInstance().setBean(bean);
    }

    public PokerBean.Room getRoom() {
        PokerBean bean = getPokerBean();
        return bean == null ? null : bean.getRoom();
    }

    private List<PokerBean.Gamers> gamers() {
        PokerBean bean = getPokerBean();
        return bean == null ? null : bean.getGamers();
    }

    private int indexOf(long uid) {
        List<PokerBean.Gamers> gamers = gamers();
        for (int i = 0; gamers != null && i < gamers.size(); i++) {
            if (gamers.get(i) != null && gamers.get(i).getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    public PokerBean.Gamers getGamer(long uid) {
        int i = indexOf(uid);
        return i < 0 ? null : gamers().get(i);
    }

    public boolean isPlayer(String uid) {
        try {
            return indexOf(Long.parseLong(uid)) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The gamer on seat (0 the player, 1 right, 2 left), or null when it is empty. */
    public PokerBean.Gamers getSeatGamer(int seat) {
        List<PokerBean.Gamers> gamers = gamers();
        int index = (Math.max(0, indexOf(UserSession.getUid())) + seat) % SEATS;
        return gamers == null || index >= gamers.size() ? null : gamers.get(index);
    }

    /** The seat (0-2) of a gamer, -1 for one not at the table. */
    public int getSeatIndex(long uid) {
        int i = indexOf(uid);
        return i < 0 ? -1 : (i - Math.max(0, indexOf(UserSession.getUid())) + SEATS) % SEATS;
    }

    public PokerBean.Action.Gamers getActionGamer(long uid) {
        PokerBean bean = getPokerBean();
        List<PokerBean.Action.Gamers> gamers = bean == null || bean.getAction() == null ? null : bean.getAction().getGamers();
        for (int i = 0; gamers != null && i < gamers.size(); i++) {
            if (gamers.get(i) != null && gamers.get(i).getUid() == uid) {
                return gamers.get(i);
            }
        }
        return null;
    }

    public int getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(int code) {
        ownerCode = code;
    }

    public int getRightCode() {
        return rightCode;
    }

    public void setRightCode(int code) {
        rightCode = code;
    }

    public int getLeftCode() {
        return leftCode;
    }

    public void setLeftCode(int code) {
        leftCode = code;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The round's hand was laid out for play (its call-score phase laid it out). */
    public boolean isScoreCalled() {
        return roundStarted;
    }

    public void setRoundStarted(boolean started) {
        roundStarted = started;
    }

    public boolean isLandlordAnimPending() {
        return landlordAnimPending;
    }

    public void setLandlordAnimPending(boolean pending) {
        landlordAnimPending = pending;
    }

    /** The screen left the game: no table, no codes, the next game starts over. */
    public void clear() {
        setPokerBean(null);
        ownerCode = rightCode = leftCode = 0;
        loaded = false;
        status = 0;
        roundStarted = false;
        landlordAnimPending = true;
    }
}

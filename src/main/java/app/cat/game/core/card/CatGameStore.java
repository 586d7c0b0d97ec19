package app.cat.game.core.card;

import com.evmebex.android.game.cat.CatAction;
import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatCard;
import com.evmebex.android.game.cat.CatGamer;
import com.evmebex.im.sdk.util.ServiceTimeManager;

import java.util.ArrayList;
import java.util.List;

import core.common.game.cat.state.GameStateManager;
import core.game.cat.bomb.manager.CatGameManager;
import game.cat.core.manager.track.CatTrackManager;

/**
 * What the bomb-cat game screen keeps between the server's pushes: the round last handled, whose
 * turn it is and at whom the last action aimed, the local hand, and a tip waiting to be shown. The
 * card catalog and the room come from CatGameManager.
 */
public final class CatGameStore {
    private static final CatGameStore INSTANCE = new CatGameStore();

    private int gameModel;
    private int bombCatType;
    private int curRound;
    private String currentGamer;
    private String toGamer;
    private List<CatCard> myCards;
    private boolean pendingTip;

    private CatGameStore() {
    }

    public static CatGameStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setGameModel(int gameModel) {
        this.gameModel = gameModel;
    }

    public synchronized void setBombCatType(int bombCatType) {
        this.bombCatType = bombCatType;
    }

    public long getRoomId() {
        return CatGameManager.getInstance().getRoomId();
    }

    public synchronized void setCurRound(int round) {
        this.curRound = round;
    }

    /** The round of the action just handled. */
    public synchronized void recordRound(int round) {
        this.curRound = round;
    }

    public synchronized int getCurRound() {
        return curRound;
    }

    public synchronized void setCurrentGamer(String uid) {
        this.currentGamer = uid;
    }

    public synchronized void setToGamer(String uid) {
        this.toGamer = uid;
    }

    public synchronized void setMyCards(List<CatCard> cards) {
        this.myCards = cards == null ? null : new ArrayList<>(cards);
    }

    public synchronized boolean hasPendingTip() {
        return pendingTip;
    }

    public synchronized void setPendingTip(boolean pendingTip) {
        this.pendingTip = pendingTip;
    }

    /** Forgets the round, turn and hand (a game ended: state 1). */
    public synchronized void resetCardState(int state) {
        curRound = 0;
        currentGamer = null;
        toGamer = null;
        myCards = null;
        pendingTip = false;
        CatGameManager.getInstance().setPlayState(state);
    }

    public CatGamer findGamer(CatBean bean, String uid) {
        return CatGameManager.getInstance().findGamer(bean, uid);
    }

    /**
     * Whether the local user may see the hand of the player at turn: a living gamer may always; a
     * gamer who is out only while it is the turn of the player he watches.
     */
    public boolean canViewHand(CatBean bean, String currentGamer) {
        CatGamer self = findGamer(bean, String.valueOf(app.core.user.UserSession.getUid()));
        if (self == null) {
            return false;
        }
        if (GameStateManager.getInstance().getGamerState() != com.evmebex.chatroom.game.bombcat.BombCatGamerState.Die) {
            return true;
        }
        com.evmebex.android.game.cat.CatPlayer watched = GameStateManager.getInstance().getObservedPlayer();
        return watched != null && String.valueOf(watched.getUid()).equals(currentGamer);
    }

    /** Records that the local user used a card of this type (or did action 102/103). */
    public void useCardType(int type) {
        CatTrackManager.getInstance().track(type);
    }

    public int getLightColor() {
        return CatGameManager.getInstance().getLightColor();
    }

    public String getCardName(int type) {
        return CatGameManager.getInstance().getCardName(type);
    }

    public int getCardIconRes(int type) {
        return CatGameManager.getInstance().getCardRes(type);
    }

    public int getCardResId(int type) {
        return CatGameManager.getInstance().getCardRes(type);
    }

    public String getCardImageUrl(int type) {
        return CatGameManager.getInstance().getAvatarUrl(type);
    }

    public int getCardPlaceholder(int type) {
        return CatGameManager.getInstance().getAvatarFrame(type);
    }

    /** Milliseconds left until the action's deadline on the server's clock; 0 once passed. */
    public long getTimeoutMillis(CatAction action) {
        return action == null ? 0 : Math.max(0, action.getTimeoutAt() - ServiceTimeManager.getServiceTime());
    }
}

package app.game.stare.sdk.manager;

import com.evmebex.android.game.stare.StareActDealData;
import com.evmebex.android.game.stare.StareActExt;
import com.evmebex.android.game.stare.StareActGameOverData;
import com.evmebex.android.game.stare.StareActNextData;
import com.evmebex.android.game.stare.StareAction;
import com.evmebex.android.game.stare.StareActionData;
import com.evmebex.android.game.stare.StareBean;
import com.evmebex.android.game.stare.StareDesktop;
import com.evmebex.android.game.stare.StareGamer;
import com.evmebex.android.game.stare.StareOption;
import com.evmebex.android.game.stare.StarePlayer;
import com.evmebex.android.game.stare.StarePokerDeck;
import com.evmebex.android.game.stare.StarePokers;
import com.evmebex.android.game.stare.StareRoom;

import java.util.ArrayList;
import java.util.List;

import app.core.user.UserSession;

/**
 * The stare (干瞪眼) table as the room screen sees it, seat by seat: seat 0 is the local player and
 * the others follow in the table's order. The table itself and the players are kept by the
 * game's table store (lib StareManager), which the seat and tool views read too; this adds the
 * game room, the mode, the cards the player has raised and what the last action left on the desk.
 */
public final class StareManager {
    private static final StareManager INSTANCE = new StareManager();

    private final List<StarePokers> remainingList = new ArrayList<>();
    private StareRoom room;
    private int gameMode;
    private boolean actionReceived;
    private StareDesktop lastDesk;
    private List<StarePokers> lastPokers;

    private StareManager() {
    }

    public static StareManager getInstance() {
        return INSTANCE;
    }

    private static lib.media.effect.player.stare.StareManager table() {
        return lib.media.effect.player.stare.StareManager.getInstance();
    }

    public synchronized void setStareBean(StareBean bean) {
        table().setBean(bean);
        if (bean != null && bean.getgRoom() != null) {
            room = bean.getgRoom();
        }
    }

    public StareBean getStareBean() {
        return table().getBean();
    }

    public StareAction getAction() {
        return table().getCurrentAction();
    }

    private StareActionData data() {
        StareAction action = getAction();
        return action == null ? null : action.getActionData();
    }

    public StareActExt getActExt() {
        StareActionData d = data();
        return d == null ? null : d.getActExt();
    }

    public StareActDealData getDealData() {
        return table().getDealData();
    }

    public StareActNextData getNextData() {
        return table().getNextData();
    }

    /** What lies on the desk after the current action. */
    public StareDesktop getCurrentDesk() {
        StareActExt ext = getActExt();
        return ext == null ? null : ext.getDesktop();
    }

    public StarePokerDeck getPokerDeck() {
        StareDesktop desk = getCurrentDesk();
        return desk == null ? null : desk.getDesktopPokerDeck();
    }

    /** The cards the local player has raised to play. */
    public synchronized List<StarePokers> getRemainingList() {
        return remainingList;
    }

    public synchronized void setRoom(StareRoom room) {
        this.room = room;
    }

    public synchronized StareRoom getRoom() {
        return room;
    }

    public StareOption getOption() {
        StareRoom r = getRoom();
        return r == null ? null : r.getgOption();
    }

    public synchronized void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public synchronized int getGameMode() {
        return gameMode;
    }

    /** The local player's outcome once the game is over (null before). */
    public StareActGameOverData.ActGameOverResults getGameResult() {
        StareActionData d = data();
        StareActGameOverData over = d == null ? null : d.getActGameOverData();
        if (over != null && over.getResults() != null) {
            for (StareActGameOverData.ActGameOverResults r : over.getResults()) {
                if (r != null && r.getUid() == UserSession.getUid()) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The gamers in seat order: the local player first, then the others in the table's order. */
    private List<StareGamer> seats() {
        StareBean bean = getStareBean();
        List<StareGamer> gamers = bean == null || bean.getGamers() == null ? new ArrayList<>() : bean.getGamers();
        int self = -1;
        for (int i = 0; i < gamers.size(); i++) {
            if (gamers.get(i) != null && gamers.get(i).getUid() == UserSession.getUid()) {
                self = i;
                break;
            }
        }
        if (self <= 0) {
            return gamers;
        }
        List<StareGamer> order = new ArrayList<>(gamers.subList(self, gamers.size()));
        order.addAll(gamers.subList(0, self));
        return order;
    }

    public StareGamer getGamer(int seat) {
        List<StareGamer> order = seats();
        return seat >= 0 && seat < order.size() ? order.get(seat) : null;
    }

    /** The seat of a player, -1 when not at the table. */
    public Integer getSeatIndex(long uid) {
        List<StareGamer> order = seats();
        for (int i = 0; i < order.size(); i++) {
            if (order.get(i) != null && order.get(i).getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    public StarePlayer getPlayer(int seat) {
        StareGamer gamer = getGamer(seat);
        return gamer == null ? null : table().getPlayer(gamer.getUid());
    }

    public StarePlayer getPlayerByUid(long uid) {
        return table().getPlayer(uid);
    }

    public StarePlayer getSelfPlayer() {
        return getPlayerByUid(UserSession.getUid());
    }

    /** Whether the player's microphone is open (1). */
    public boolean isSoundOpen(String uid) {
        StarePlayer player = getPlayerByUid(com.evmebex.android.lib.utils.ValueOf.toLong(uid));
        return player != null && player.getMicrophone() == 1;
    }

    public synchronized boolean isActionReceived() {
        return actionReceived;
    }

    public synchronized void setActionReceived(boolean received) {
        this.actionReceived = received;
    }

    public synchronized void setLastDesk(StareDesktop desk) {
        this.lastDesk = desk;
    }

    public synchronized void setLastPokers(List<StarePokers> pokers) {
        this.lastPokers = pokers == null ? null : new ArrayList<>(pokers);
    }

    public synchronized void clear() {
        table().clear();
        remainingList.clear();
        room = null;
        gameMode = 0;
        actionReceived = false;
        lastDesk = null;
        lastPokers = null;
    }
}

/*
 * Holds, in one shared instance, the last stare table the game screen received, the players of its
 * room indexed by uid, and a score display flag. All reads and writes of this state happen under
 * the instance lock. The action getters walk from bean to action to action data and turn any
 * missing link into null. clear returns everything to the starting state.
 */
package lib.media.effect.player.stare;

import com.evmebex.android.game.stare.StareActDealData;
import com.evmebex.android.game.stare.StareActExpressData;
import com.evmebex.android.game.stare.StareActNextData;
import com.evmebex.android.game.stare.StareActSpecialData;
import com.evmebex.android.game.stare.StareAction;
import com.evmebex.android.game.stare.StareActionData;
import com.evmebex.android.game.stare.StareBean;
import com.evmebex.android.game.stare.StarePlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stare (干瞪眼) table as the game screen last received it: the current action and its data
 * (deal, play, next player, special), the players at the table and whether scores are shown.
 */
public final class StareManager {
    private static final StareManager INSTANCE = new StareManager();

    private StareBean bean;
    private final Map<Long, StarePlayer> players = new HashMap<>();
    private int showScoreFlag = 1;

    private StareManager() {
    }

    public static StareManager getInstance() {
        return INSTANCE;
    }

    /** The table received; the players who sit at it come with its room. */
    public synchronized void setBean(StareBean bean) {
        // Only a bean whose room carries a player list replaces the players. A null bean, or one
        // without a room or list, keeps the previous players beside the new bean.
        this.bean = bean;
        if (bean != null && bean.getgRoom() != null && bean.getgRoom().getPlayers() != null) {
            setPlayers(bean.getgRoom().getPlayers());
        }
    }

    public synchronized StareBean getBean() {
        return bean;
    }

    public synchronized void setPlayers(List<StarePlayer> list) {
        // Replaces the whole index: null entries are skipped, and when two players share a uid the
        // later one wins.
        players.clear();
        if (list != null) {
            for (StarePlayer p : list) {
                if (p != null) {
                    players.put(p.getUid(), p);
                }
            }
        }
    }

    public synchronized StarePlayer getPlayer(long uid) {
        return players.get(uid);
    }

    public synchronized StareAction getCurrentAction() {
        return bean == null ? null : bean.getAction();
    }

    /**
     * This method is not synchronized itself. It is called only from synchronized getters, and
     * getCurrentAction takes the same lock, which Java lets a thread re-enter.
     */
    private StareActionData data() {
        StareAction action = getCurrentAction();
        return action == null ? null : action.getActionData();
    }

    public synchronized StareActDealData getDealData() {
        StareActionData d = data();
        return d == null ? null : d.getActDealData();
    }

    public synchronized StareActExpressData getExpressData() {
        StareActionData d = data();
        return d == null ? null : d.getActExpressData();
    }

    public synchronized StareActNextData getActNextData() {
        StareActionData d = data();
        return d == null ? null : d.getActNextData();
    }

    /**
     * Holds no lock itself; getActNextData takes it.
     */
    public StareActNextData getNextData() {
        return getActNextData();
    }

    public synchronized StareActSpecialData getSpecialData() {
        StareActionData d = data();
        return d == null ? null : d.getActSpecialData();
    }

    /** 1: the seats show each round's score. */
    public synchronized void setShowScoreFlag(int flag) {
        this.showScoreFlag = flag;
    }

    public synchronized int getShowScoreFlag() {
        return showScoreFlag;
    }

    public int getScoreMode() {
        return getShowScoreFlag();
    }

    public int getScoreDisplayFlag() {
        return getShowScoreFlag();
    }

    public synchronized void clear() {
        bean = null;
        players.clear();
        // Resets the flag to 1, its starting value, so scores show again for the next table.
        showScoreFlag = 1;
    }
}

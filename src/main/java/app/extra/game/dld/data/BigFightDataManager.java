/*
 * Holds one shared BigFight value in a process-wide singleton; set and get are synchronized on the
 * instance, so readers see the latest write, and it is null until first set.
 */
package app.extra.game.dld.data;

import com.evmebex.android.dld.BigFightBean;

/**
 * The room's current big-fight (dld) game state.
 */
public final class BigFightDataManager {
    private static final BigFightDataManager INSTANCE = new BigFightDataManager();
    private BigFightBean.BigFight data;

    private BigFightDataManager() {
    }

    public static BigFightDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(BigFightBean.BigFight data) {
        this.data = data;
    }

    public synchronized BigFightBean.BigFight getData() {
        return data;
    }
}

package app.games.dld.fight.listener;

/**
 * The final rank of the last big-fight (dld) game, kept until a new game starts.
 */
public final class BigFightRankHolder {
    private static final BigFightRankHolder INSTANCE = new BigFightRankHolder();
    private Object overRank;

    private BigFightRankHolder() {
    }

    public static BigFightRankHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setOverRank(Object overRank) {
        this.overRank = overRank;
    }

    public synchronized Object getOverRank() {
        return overRank;
    }
}

/*
 * Looks up a gamer by user id in the table PokerManager holds at the time of the call. It scans
 * the gamer list in order, skips null entries and returns the first match. It returns null when
 * there is no table, no list or no match.
 */
package core.game.room.play.poker;

import com.evmebex.android.game.poker.PokerBean;

import java.util.List;

/** Finds a seated gamer of the landlord poker table by user id. */
public final class EmoticonsBinder {
    private static final EmoticonsBinder INSTANCE = new EmoticonsBinder();

    private EmoticonsBinder() {
    }

    public static EmoticonsBinder getInstance() {
        return INSTANCE;
    }

    public PokerBean.Gamers getGamer(long uid) {
        PokerBean bean = PokerManager.getInstance().getBean();
        List<PokerBean.Gamers> gamers = bean == null ? null : bean.getGamers();
        if (gamers != null) {
            for (PokerBean.Gamers gamer : gamers) {
                if (gamer != null && gamer.getUid() == uid) {
                    return gamer;
                }
            }
        }
        return null;
    }
}

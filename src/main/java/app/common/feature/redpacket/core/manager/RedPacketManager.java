package app.common.feature.redpacket.core.manager;

import com.evmebex.android.chatroom.entity.GiftRaffleEntranceEntity;

import java.util.ArrayList;
import java.util.List;

import app.common.feature.redpacket.listener.GiftRaffleListener;

/**
 * The room's gift raffle as the pendant shows it: the raffle running now (from the room's
 * command), and the views listening for it to start or end.
 */
public final class RedPacketManager {
    private static final RedPacketManager INSTANCE = new RedPacketManager();
    private GiftRaffleEntranceEntity giftRaffle;
    private final List<GiftRaffleListener> listeners = new ArrayList<>();

    private RedPacketManager() {
    }

    public static RedPacketManager getInstance() {
        return INSTANCE;
    }

    public synchronized GiftRaffleEntranceEntity getGiftRaffle() {
        return giftRaffle;
    }

    /** A raffle started in the room: the listeners show it. */
    public void setGiftRaffle(GiftRaffleEntranceEntity raffle) {
        List<GiftRaffleListener> copy;
        synchronized (this) {
            giftRaffle = raffle;
            copy = new ArrayList<>(listeners);
        }
        for (GiftRaffleListener l : copy) {
            l.receiveGiftRaffle(raffle);
        }
    }

    /** The raffle ended (its time ran out or the room said so): the listeners hide it. */
    public void endGiftRaffle() {
        List<GiftRaffleListener> copy;
        synchronized (this) {
            if (giftRaffle == null) {
                return;
            }
            giftRaffle = null;
            copy = new ArrayList<>(listeners);
        }
        for (GiftRaffleListener l : copy) {
            l.overGiftRaffle();
        }
    }

    public synchronized void addGiftRaffleListener(GiftRaffleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeGiftRaffleListener(GiftRaffleListener listener) {
        listeners.remove(listener);
    }
}

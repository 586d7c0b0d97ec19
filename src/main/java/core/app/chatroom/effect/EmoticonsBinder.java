package core.app.chatroom.effect;

import com.evmebex.android.allroomshow.AssembleGiftBean;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The "assemble gift" effects (IM 17106) to show on screen: each arriving effect goes to the
 * screens that play them (registered players); while none is registered the effects wait in
 * order (at most MAX_PENDING) and are handed to the first player that registers.
 */
public final class EmoticonsBinder {
    public static final int MAX_PENDING = 20;

    public interface GiftPlayer {
        void showGift(AssembleGiftBean bean);
    }

    private static final EmoticonsBinder INSTANCE = new EmoticonsBinder();
    private final List<GiftPlayer> players = new CopyOnWriteArrayList<>();
    private final ArrayDeque<AssembleGiftBean> pending = new ArrayDeque<>();

    public static EmoticonsBinder getInstance() {
        return INSTANCE;
    }

    public void addPlayer(GiftPlayer player) {
        if (player == null || players.contains(player)) {
            return;
        }
        players.add(player);
        AssembleGiftBean bean;
        while (true) {
            synchronized (pending) {
                bean = pending.poll();
            }
            if (bean == null) {
                break;
            }
            player.showGift(bean);
        }
    }

    public void removePlayer(GiftPlayer player) {
        players.remove(player);
    }

    public void showGift(AssembleGiftBean bean) {
        if (bean == null) {
            return;
        }
        if (players.isEmpty()) {
            synchronized (pending) {
                if (pending.size() >= MAX_PENDING) {
                    pending.poll();
                }
                pending.add(bean);
            }
            return;
        }
        for (GiftPlayer player : players) {
            player.showGift(bean);
        }
    }
}

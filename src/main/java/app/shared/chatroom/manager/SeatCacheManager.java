package app.shared.chatroom.manager;

import com.evmebex.android.chatroom.Seat;

import java.util.ArrayList;
import java.util.List;

/**
 * The last seats of the room shown, so a returning room screen can draw them at once.
 */
public final class SeatCacheManager {
    private static final SeatCacheManager INSTANCE = new SeatCacheManager();
    private final List<Seat> seats = new ArrayList<>();

    private SeatCacheManager() {
    }

    public static SeatCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSeats(List<Seat> list) {
        seats.clear();
        if (list != null) {
            seats.addAll(list);
        }
    }

    public synchronized List<Seat> getSeats() {
        return new ArrayList<>(seats);
    }

    public synchronized void clear() {
        seats.clear();
    }
}

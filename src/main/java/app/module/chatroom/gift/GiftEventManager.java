package app.module.chatroom.gift;

import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The gifts of the room the user is in, for the room screen (its gift combos) and its gift
 * animation layers. Gifts count only while the room is active (set a moment after the room's
 * info came) and only for that room.
 */
public final class GiftEventManager {
    private static final GiftEventManager INSTANCE = new GiftEventManager();

    /** Hears the gifts sent in the active room. */
    public interface GiftEventListener {
        void onGiftReceived(ChatRoomReceiveGiftBean gift);
    }

    private final List<WeakReference<GiftEventListener>> listeners = new ArrayList<>();
    private final List<WeakReference<ChatRoomGiftAnimLayout>> layouts = new ArrayList<>();
    private boolean active;
    private long roomId;

    public static GiftEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setRoomActive(boolean active, long roomId) {
        this.active = active;
        this.roomId = roomId;
    }

    public synchronized boolean isRoomActive(long roomId) {
        return active && this.roomId == roomId;
    }

    public synchronized void addGiftListener(GiftEventListener listener) {
        prune(listeners);
        for (WeakReference<GiftEventListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public synchronized void addGiftLayout(ChatRoomGiftAnimLayout layout) {
        prune(layouts);
        for (WeakReference<ChatRoomGiftAnimLayout> ref : layouts) {
            if (ref.get() == layout) {
                return;
            }
        }
        layouts.add(new WeakReference<>(layout));
    }

    private static <T> void prune(List<WeakReference<T>> refs) {
        for (Iterator<WeakReference<T>> it = refs.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}

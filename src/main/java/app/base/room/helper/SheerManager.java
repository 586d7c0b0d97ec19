package app.base.room.helper;

import com.evmebex.android.chatroom.newplay.ChatRoomPersonSheer;

import java.util.ArrayList;
import java.util.List;

/**
 * The cheers (hearts, emojis) a topic room received and has not played yet; a long press on a
 * user replays theirs.
 */
public final class SheerManager {
    private static final SheerManager INSTANCE = new SheerManager();
    private final List<ChatRoomPersonSheer> sheers = new ArrayList<>();

    public static SheerManager getInstance() {
        return INSTANCE;
    }

    public List<ChatRoomPersonSheer> getSheerList() {
        return sheers;
    }

    public void add(ChatRoomPersonSheer sheer) {
        if (sheer != null) {
            sheers.add(sheer);
        }
    }

    public void clear() {
        sheers.clear();
    }
}

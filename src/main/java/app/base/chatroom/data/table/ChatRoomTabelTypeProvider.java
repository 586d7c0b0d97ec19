package app.base.chatroom.data.table;

import com.evmebex.chatroom.widgets.tablelayout.ChatRoomTabelType;

import java.util.ArrayList;
import java.util.List;

/**
 * The table types the room picker offers: the 8-seat and the 10-seat table (the seat counts the
 * room templates have), unless the room's configuration set others.
 */
public final class ChatRoomTabelTypeProvider {
    private static final ChatRoomTabelTypeProvider INSTANCE = new ChatRoomTabelTypeProvider();

    private final List<ChatRoomTabelType> types = new ArrayList<>();

    private ChatRoomTabelTypeProvider() {
        types.add(new ChatRoomTabelType(8, "8人桌"));
        types.add(new ChatRoomTabelType(10, "10人桌"));
    }

    public static ChatRoomTabelTypeProvider getInstance() {
        return INSTANCE;
    }

    public synchronized List<ChatRoomTabelType> getTypes() {
        return new ArrayList<>(types);
    }

    public synchronized void setTypes(List<ChatRoomTabelType> newTypes) {
        types.clear();
        if (newTypes != null) {
            types.addAll(newTypes);
        }
    }
}

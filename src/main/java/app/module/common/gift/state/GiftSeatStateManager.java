package app.module.common.gift.state;

import com.evmebex.android.chatroom.ChatRoomUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the gift panel shares with the seats: the users on the seats it offers as receivers, and
 * the users it has selected (their seats show the gift mask).
 */
public final class GiftSeatStateManager {

    private static final GiftSeatStateManager INSTANCE = new GiftSeatStateManager();

    private final List<Long> selectedUserIds = new ArrayList<>();
    private final List<ChatRoomUserEntity> seatUsers = new ArrayList<>();

    private GiftSeatStateManager() {
    }

    public static GiftSeatStateManager getInstance() {
        return INSTANCE;
    }

    /** The selected receivers; null clears the selection. */
    public synchronized void setSelectedUserIds(long[] userIds) {
        selectedUserIds.clear();
        if (userIds != null) {
            for (long id : userIds) {
                selectedUserIds.add(id);
            }
        }
    }

    /** Ids of the selected receivers (a copy). */
    public synchronized List<Long> getGiftUserIds() {
        return new ArrayList<>(selectedUserIds);
    }

    /** Same as {@link #getGiftUserIds()}. */
    public List<Long> getGiftUidList() {
        return getGiftUserIds();
    }

    public synchronized void saveSeatUsers(List<ChatRoomUserEntity> users) {
        seatUsers.clear();
        if (users != null) {
            seatUsers.addAll(users);
        }
    }

    /** The seat users last saved (a copy). */
    public synchronized List<ChatRoomUserEntity> getSeatUsers() {
        return new ArrayList<>(seatUsers);
    }

    public synchronized void clear() {
        selectedUserIds.clear();
        seatUsers.clear();
    }
}

package app.core.chatroom.manager.seat;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.user.UserSession;

/**
 * The users of a new-play room by group (1: on the seats / in the game, 2: the others), as the
 * seat panels show them. Changes from seat events are staged and become what the panels read on
 * commitChanges, after the panel has taken its diff.
 */
public final class UserInfoHolder {
    public static final long GROUP_ON_SEAT = 1L;
    public static final long GROUP_OFF_SEAT = 2L;
    private static final UserInfoHolder INSTANCE = new UserInfoHolder();

    private final Map<Long, List<Seat4NewPerson>> groups = new HashMap<>();
    private final Map<Long, List<Seat4NewPerson>> staged = new HashMap<>();
    private long currentGroupId = GROUP_ON_SEAT;
    private long currentEventId;
    private boolean hasMore;

    public static UserInfoHolder getInstance() {
        return INSTANCE;
    }

    /** Rebuilds the seated group from the room's seats. */
    public synchronized void refresh() {
        List<Seat> seats = ChatRoomManager.getInstance().getSeats();
        List<Seat4NewPerson> onSeat = new ArrayList<>();
        if (seats != null) {
            for (Seat seat : seats) {
                if (seat != null && seat.getGuest() > 0) {
                    onSeat.add(new Seat4NewPerson(seat.getGuest(), seat.getGuestNickName(), seat.getAvatar(),
                            0L, seat.getMute() == 1 ? 0 : 1, 0, ""));
                }
            }
        }
        groups.put(GROUP_ON_SEAT, onSeat);
    }

    /** Stages the users of a group (shown after commitChanges). */
    public synchronized void setSeats(long groupId, List<Seat4NewPerson> seats) {
        staged.put(groupId, seats == null ? new ArrayList<>() : new ArrayList<>(seats));
    }

    public synchronized void commitChanges() {
        groups.putAll(staged);
        staged.clear();
    }

    public synchronized List<Seat4NewPerson> getSeats(long groupId) {
        List<Seat4NewPerson> list = groups.get(groupId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<Seat4NewPerson> getSeatsByGroup(long groupId) {
        return getSeats(groupId);
    }

    /**
     * Both groups as the topic room's seat list shows them (seated first), each user a copy, so a
     * panel's diff against what it shows sees what changed since.
     */
    public synchronized List<Seat4NewPersonGroup> getSeatList() {
        List<Seat4NewPersonGroup> list = new ArrayList<>();
        for (long groupId : new long[]{GROUP_ON_SEAT, GROUP_OFF_SEAT}) {
            List<Seat4NewPerson> seats = new ArrayList<>();
            for (Seat4NewPerson seat : getSeats(groupId)) {
                seats.add(seat.clone());
            }
            list.add(new Seat4NewPersonGroup(groupId, seats));
        }
        return list;
    }

    public List<Seat4NewPerson> getSeatList(long groupId) {
        return getSeats(groupId);
    }

    /** The users of the group who are not on a seat. */
    public List<Seat4NewPerson> getUnseatedList(long groupId) {
        List<Seat4NewPerson> list = new ArrayList<>();
        for (Seat4NewPerson seat : getSeats(groupId)) {
            if (!seat.isOnSeat()) {
                list.add(seat);
            }
        }
        return list;
    }

    /**
     * The first size users of the group, then (moreVisible) a "more" cell for the rest.
     */
    public List<Seat4NewPerson> getDisplaySeats(long groupId, int size, boolean moreVisible) {
        List<Seat4NewPerson> all = getSeats(groupId);
        List<Seat4NewPerson> shown = new ArrayList<>(all.subList(0, Math.min(size, all.size())));
        if (moreVisible) {
            shown.add(new Seat4NewPerson(0L, false, true));
        }
        return shown;
    }

    public synchronized Seat4NewPerson getSeat(String userId) {
        if (userId == null) {
            return null;
        }
        for (List<Seat4NewPerson> list : groups.values()) {
            for (Seat4NewPerson seat : list) {
                if (userId.equals(String.valueOf(seat.getUserId()))) {
                    return seat;
                }
            }
        }
        return null;
    }

    public Seat4NewPerson findSeat(String userId) {
        return getSeat(userId);
    }

    /** The user's role in the room (0 when not in it). */
    public int getRole(String userId) {
        Seat4NewPerson seat = getSeat(userId);
        return seat == null ? 0 : seat.getRole();
    }

    public boolean isRoomOwner() {
        return ChatRoomManager.getInstance().isRoomOwner();
    }

    public long getUserId() {
        return UserSession.getUid();
    }

    public long getCurrentGroupId() {
        return currentGroupId;
    }

    public void setCurrentGroupId(long currentGroupId) {
        this.currentGroupId = currentGroupId;
    }

    public long getCurrentEventId() {
        return currentEventId;
    }

    public void setCurrentEventId(long currentEventId) {
        this.currentEventId = currentEventId;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public synchronized void clear() {
        groups.clear();
        staged.clear();
        currentGroupId = GROUP_ON_SEAT;
        currentEventId = 0;
        hasMore = false;
    }

}

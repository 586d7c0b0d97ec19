/*
 * Keeps a person room's seated and unseated users in UserInfoHolder's two groups and turns list
 * updates and seat snapshots into new groups. Each change reads the committed lists as copies,
 * edits them, stages both groups with setSeats and ends with commitChanges, so readers see new
 * lists only after that last step. computeSeatChange also compares seated user ids before and
 * after a snapshot to report who sat down or left, stamped with the stored frame id. The
 * list-editing methods are synchronized so one read-edit-commit sequence does not interleave with
 * another.
 */
package app.core.chatroom.manager.seat;

import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.chat.privatechat.conversation.DramaManager;
import app.core.user.UserSession;
import kotlin.Triple;

/**
 * The seats of a topic (person) room: who sits on the seats (group 1) and who is in the room
 * without a seat (group 2), kept in UserInfoHolder's groups, with the frame id of the last seat
 * change, the paging state and whether the room is authenticated.
 */
public final class SeatManager {
    private static final SeatManager INSTANCE = new SeatManager();

    /**
     * The shared holder; its getSeats hands out a new list each time but the same user objects, so
     * list edits here take effect only through setSeats and commitChanges.
     */
    private final UserInfoHolder holder = UserInfoHolder.getInstance();
    /**
     * Frame id of the last seat change, set through setSeatId and copied onto each event
     * computeSeatChange builds.
     */
    private long frameId;
    private boolean authStatus;

    private SeatManager() {
    }

    public static SeatManager getInstance() {
        return INSTANCE;
    }

    public void setAuthStatus(boolean authenticated) {
        authStatus = authenticated;
    }

    public boolean getAuthStatus() {
        return authStatus;
    }

    public synchronized void clearSeats() {
        holder.setSeats(UserInfoHolder.GROUP_ON_SEAT, null);
        holder.setSeats(UserInfoHolder.GROUP_OFF_SEAT, null);
        holder.commitChanges();
    }

    /** Replaces the seated (when given) and the unseated users. */
    public synchronized void setSeats(List<Seat4NewPerson> onSeats, List<Seat4NewPerson> offSeats) {
        // A null onSeats leaves the seated group as committed because nothing is staged for it,
        // while a null offSeats still empties the unseated group since mark turns null into an
        // empty list.
        if (onSeats != null) {
            holder.setSeats(UserInfoHolder.GROUP_ON_SEAT, mark(onSeats, true));
        }
        holder.setSeats(UserInfoHolder.GROUP_OFF_SEAT, mark(offSeats, false));
        holder.commitChanges();
    }

    /** Adds a further page of users after the ones known. */
    public synchronized void appendSeats(List<Seat4NewPerson> onSeats, List<Seat4NewPerson> offSeats) {
        List<Seat4NewPerson> on = holder.getSeats(UserInfoHolder.GROUP_ON_SEAT);
        List<Seat4NewPerson> off = holder.getSeats(UserInfoHolder.GROUP_OFF_SEAT);
        // No duplicate check: a user already present is added a second time.
        on.addAll(mark(onSeats, true));
        off.addAll(mark(offSeats, false));
        holder.setSeats(UserInfoHolder.GROUP_ON_SEAT, on);
        holder.setSeats(UserInfoHolder.GROUP_OFF_SEAT, off);
        holder.commitChanges();
    }

    /** Merges users in place: a known user is replaced, a new one is added to their group. */
    public synchronized void updateSeats(List<Seat4NewPerson> onSeats, List<Seat4NewPerson> offSeats) {
        List<Seat4NewPerson> on = holder.getSeats(UserInfoHolder.GROUP_ON_SEAT);
        List<Seat4NewPerson> off = holder.getSeats(UserInfoHolder.GROUP_OFF_SEAT);
        // A user reported seated is first taken out of the unseated list, so each user ends up in
        // one group; put keeps their old position when already seated.
        for (Seat4NewPerson seat : mark(onSeats, true)) {
            remove(off, seat.getUserId());
            put(on, seat);
        }
        for (Seat4NewPerson seat : mark(offSeats, false)) {
            remove(on, seat.getUserId());
            put(off, seat);
        }
        holder.setSeats(UserInfoHolder.GROUP_ON_SEAT, on);
        holder.setSeats(UserInfoHolder.GROUP_OFF_SEAT, off);
        holder.commitChanges();
    }

    /**
     * Takes a whole seat snapshot. The answer says whether a user went on (event 1) or left (event
     * 2) the seats, the current user first, and the new groups.
     */
    public synchronized Triple<Boolean, ChatRoomPersonSeatsChange.SeatEvent, List<Seat4NewPersonGroup>> computeSeatChange(
            ChatRoomPersonSeatsChange change) {
        Set<Long> before = new HashSet<>();
        for (Seat4NewPerson seat : holder.getSeats(UserInfoHolder.GROUP_ON_SEAT)) {
            before.add(seat.getUserId());
        }
        List<Seat4NewPerson> on = mark(change.getOnSeats(), true);
        List<Seat4NewPerson> off = mark(change.getUnSeats(), false);
        Set<Long> after = new HashSet<>();
        for (Seat4NewPerson seat : on) {
            after.add(seat.getUserId());
        }
        ChatRoomPersonSeatsChange.SeatEvent event = null;
        long self = UserSession.getUid();
        // The current user's own change takes priority: with seated ids {5,7} before and {5,9}
        // after, self 7 gives event 2 for "7", while self 3 gives event 1 for "9".
        if (after.contains(self) != before.contains(self)) {
            event = new ChatRoomPersonSeatsChange.SeatEvent(after.contains(self) ? 1 : 2, String.valueOf(self));
        } else {
            // Otherwise the first newcomer in HashSet iteration order is reported, and only if
            // nobody arrived the first user who left; when several users changed, just one event
            // comes back.
            for (Long uid : after) {
                if (!before.contains(uid)) {
                    event = new ChatRoomPersonSeatsChange.SeatEvent(1, String.valueOf(uid));
                    break;
                }
            }
            if (event == null) {
                for (Long uid : before) {
                    if (!after.contains(uid)) {
                        event = new ChatRoomPersonSeatsChange.SeatEvent(2, String.valueOf(uid));
                        break;
                    }
                }
            }
        }
        if (event != null) {
            event.setId(frameId);
        }
        // The snapshot replaces both groups outright, whether or not an event was found.
        holder.setSeats(UserInfoHolder.GROUP_ON_SEAT, on);
        holder.setSeats(UserInfoHolder.GROUP_OFF_SEAT, off);
        holder.commitChanges();
        List<Seat4NewPersonGroup> groups = new ArrayList<>();
        groups.add(new Seat4NewPersonGroup(Seat4NewPersonGroup.ON_SEATS_STATUS, on));
        groups.add(new Seat4NewPersonGroup(Seat4NewPersonGroup.UN_SEATS_STATUS, off));
        return new Triple<>(event != null, event, groups);
    }

    public List<Seat4NewPerson> getAllSeats(long groupId) {
        return holder.getSeats(groupId);
    }

    public Seat4NewPerson getSeatByUserId(String userId) {
        return holder.getSeat(userId);
    }

    /** The number of users on the seats. */
    public int getSeatCount() {
        return holder.getSeats(UserInfoHolder.GROUP_ON_SEAT).size();
    }

    public int indexOfSeat(long groupId, Seat4NewPerson seat) {
        List<Seat4NewPerson> list = holder.getSeats(groupId);
        for (int i = 0; i < list.size(); i++) {
            // Matches by user id rather than by object, so a fresh copy of a user is found too.
            if (list.get(i).getUserId() == seat.getUserId()) {
                return i;
            }
        }
        return -1;
    }

    /** A user can be moved within a group that holds them and someone else. */
    public boolean canMoveSeat(long groupId, Seat4NewPerson seat) {
        return indexOfSeat(groupId, seat) >= 0 && holder.getSeats(groupId).size() > 1;
    }

    /** Moves the user to the index (at most the end of the group). */
    public synchronized void moveSeatTo(long groupId, int index, Seat4NewPerson seat) {
        List<Seat4NewPerson> list = holder.getSeats(groupId);
        int from = indexOfSeat(groupId, seat);
        if (from < 0) {
            return;
        }
        Seat4NewPerson moved = list.remove(from);
        // The index is clamped after the removal, against the shorter list: moving a in [a,b,c] to
        // 5 removes it, clamps 5 to 2 and gives [b,c,a]; a negative index puts the user first.
        list.add(Math.max(0, Math.min(index, list.size())), moved);
        holder.setSeats(groupId, list);
        holder.commitChanges();
    }

    public long getFrameId() {
        return frameId;
    }

    public void setSeatId(long frameId) {
        this.frameId = frameId;
    }

    public void setHasNextPage(boolean hasNextPage) {
        holder.setHasMore(hasNextPage);
    }

    /** The seated users who play a role of the room's script. */
    public Set<String> getMurderRoleKeys() {
        Set<String> keys = new HashSet<>();
        for (Seat4NewPerson seat : holder.getSeats(UserInfoHolder.GROUP_ON_SEAT)) {
            // Keys are user ids as strings; a seated user counts when DramaManager holds a drama
            // for that id.
            String uid = String.valueOf(seat.getUserId());
            if (DramaManager.getInstance().getDrama(uid) != null) {
                keys.add(uid);
            }
        }
        return keys;
    }

    public void clearMurderRoles() {
        for (long group : new long[]{UserInfoHolder.GROUP_ON_SEAT, UserInfoHolder.GROUP_OFF_SEAT}) {
            // Edits the held user objects in place without a commit, which works because getSeats
            // copies the list but not the users.
            for (Seat4NewPerson seat : holder.getSeats(group)) {
                seat.setMurderRole(0);
            }
        }
    }

    /**
     * Sets the onSeat flag on the caller's own objects, drops null entries and turns a null list
     * into an empty one, so callers can loop without checks.
     */
    private static List<Seat4NewPerson> mark(List<Seat4NewPerson> seats, boolean onSeat) {
        List<Seat4NewPerson> list = new ArrayList<>();
        if (seats != null) {
            for (Seat4NewPerson seat : seats) {
                if (seat != null) {
                    seat.setOnSeat(onSeat);
                    list.add(seat);
                }
            }
        }
        return list;
    }

    private static void remove(List<Seat4NewPerson> list, long userId) {
        // Walks backwards so a removal does not skip the next entry; every entry with the id is
        // removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getUserId() == userId) {
                list.remove(i);
            }
        }
    }

    private static void put(List<Seat4NewPerson> list, Seat4NewPerson seat) {
        // Replaces the first entry with the same user id, keeping its place; an unknown user goes
        // at the end.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUserId() == seat.getUserId()) {
                list.set(i, seat);
                return;
            }
        }
        list.add(seat);
    }
}

/*
 * Holds the state of the room the user is in: the server's room info, seat lists built from it,
 * the user's role and permission checks, and many screen and mode flags, most read through alias
 * methods over a few fields. setChatRoomInfo is the entry point: it copies id, role, wait type,
 * fuid and template out of the room entity and rebuilds the seat list, id list and id map through
 * setSeats. Role, seat and game checks are worked out from these lists and the info on every call,
 * not cached. Permissions beyond ownership go to a static RoleAuthority; reset() clears the room,
 * its seats and many flags and unbinds that authority.
 */
package app.core.chatroom.manager;

import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.MeInQueueNumber;
import com.evmebex.chatroom.view.mahjong.MahjongSeatPostion;
import com.evmebex.role.PermissionTypeEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.user.UserSession;

/**
 * The state of the chat room the user is in: the room's info as the server sent it, its seats
 * (in seat order, by seat id and by user), the user's role and the room screen's flags
 * (minimised, in background, applying for a seat …). One instance (getInstance()); reset() when
 * the room is left.
 * <p>
 * Seat lists arrive under several names (setSeats, updateSeats …): each replaces the seat list.
 * The seated users' seats as a seat layout wraps them (setSeats(ArrayList), setSeatList,
 * setSeatsWrapper, setWrappedSeats, updateSeatWrapper) and position lists (seats laid out by position, e.g. the
 * mahjong and team rooms) are kept apart.
 */
public class ChatRoomManager {

    /**
     * Created eagerly; the static helpers (hasPermission, isManagerRole, isMicMode …) read it
     * directly instead of calling getInstance().
     */
    private static final ChatRoomManager INSTANCE = new ChatRoomManager();

    /** Room roles as the server gives them (ChatRoomEntity.getRole()). */
    public static final int ROLE_NORMAL = 0;
    /**
     * isRoomAdmin accepts this role even when the user is missing from the room's manager list.
     */
    public static final int ROLE_ADMIN = 1;
    /**
     * With this role isRoomOwner is true even when the room's owner id is not the user's.
     */
    public static final int ROLE_OWNER = 2;
    /**
     * getRoomRole returns this in place of role whenever isRoomOwner holds, so callers see one
     * value however ownership was found.
     */
    public static final int ROOM_ROLE_OWNER = 103;
    /** Room type (template) of appointment rooms. */
    public static final int TYPE_APPOINTMENT = 8;

    /** The seat-management model the room screen last switched to (0: none). */
    public static int currentModel;
    /** The room's model type (RoomModel). */
    public static int roomModelType;
    /** State of the two-room brawl (DLD) game: 0 idle, 1 running. */
    public static int dldGameState;
    /** Where the user entered the room from (for tracking). */
    public static int trackFrom;

    /**
     * Public and unsynchronised, written by the screens directly; reset() sets it back to false
     * together with the mahjong fields below.
     */
    public boolean isSeatMoving;
    /**
     * isMahjongRoom holds while this or mahjongStatus is non-zero; reset() puts both back to 0.
     */
    public int mahjongStage;
    public int mahjongStatus;
    /**
     * Null until setSeatPositionQueue is called and again after reset(), so readers have to check
     * for null.
     */
    public ConcurrentLinkedQueue<MahjongSeatPostion> seatPositionQueue;
    public int loginType;

    /**
     * Getters copy this into a local before using it, so the null check and the later call see the
     * same object even if reset() runs in between.
     */
    private volatile ChatRoomInfo roomInfo;
    /**
     * 0 means no room: isInRoom requires a non-zero id, and getChatRoomId gives an empty string
     * for 0.
     */
    private volatile long roomId;
    /**
     * The room's seats in the order the server sent them; copy-on-write, so the lookups below
     * iterate without locking while setSeats replaces the contents.
     */
    private final CopyOnWriteArrayList<Seat> seats = new CopyOnWriteArrayList<>();
    /**
     * Runs parallel to seats: the same index holds that seat's key, its id, or its seat number as
     * a string when the id is null.
     */
    private final CopyOnWriteArrayList<String> seatIds = new CopyOnWriteArrayList<>();
    /**
     * Same keys as seatIds mapped to their seats; when two seats share a key both stay in the
     * lists but only the later one stays in this map.
     */
    private final ConcurrentHashMap<String, Seat> seatMap = new ConcurrentHashMap<>();
    /**
     * Searched after seats by getSeatByUserId, so a user found only here still counts as seated
     * and as having a seat number.
     */
    private final CopyOnWriteArrayList<Seat> positions = new CopyOnWriteArrayList<>();
    /**
     * Replaced wholesale by setGameModelSeats; unlike setSeats, that method keeps null entries.
     */
    private final CopyOnWriteArrayList<Seat> gameModelSeats = new CopyOnWriteArrayList<>();
    /**
     * Filled from SeatHotNumber.getList() by updateSeatHotNumber; being a ConcurrentHashMap it
     * rejects null keys and values.
     */
    private final Map<String, String> hotNumberMap = new ConcurrentHashMap<>();
    /**
     * Stamped only when the user's own seat number differs before and after a seat-list update,
     * see markSeatChange.
     */
    private long lastSeatChangeTime;

    /**
     * -1 until a room entity arrives and again after reset(); it equals none of the ROLE_
     * constants, so every role comparison fails on it.
     */
    private int role = -1;
    private int wType;
    private int playMode;
    private int seatState;
    private int seatStatus;
    private int applySeatStatus;
    private int memberCount;
    private int template;
    private int globalTemplate;
    private int originalTemplate;
    private int roomTemplate;
    private int currentTemplate;
    /**
     * Never null: its setter and setChatRoomInfo turn null into an empty string, as the other
     * string fields' setters do.
     */
    private String fuid = "";
    private String gameMethod = "";
    private String roomExtra = "";
    private String sessionTag = "";
    private String password = "";
    private SeatHotNumber seatHotNumber;
    /**
     * Non-null only while inQueue is true, since setQueueNumber drops the number otherwise;
     * isQueueNumberMode and isMikeSequenceMode test it against null.
     */
    private MeInQueueNumber queueNumber;
    private boolean inQueue;
    /** The room page on top (a TopPageHolder); kept untyped so the manager doesn't depend on the room screens. */
    private Object topPageHolder;

    private boolean minimized;
    private boolean floating;
    private boolean inBackground;
    private boolean switchingRoom;
    private boolean rejoiningRoom;
    private boolean roomLoaded;
    private boolean needRefresh;
    private boolean newRoom;
    private boolean godJumpIn;
    /**
     * Starts on; setSoundOpen writes it together with soundOpen, and the speaker status and volume
     * getters read it.
     */
    private boolean speakerPhoneOn = true;
    private boolean bgMusicPaused;
    /**
     * Starts on; isVoiceEnabled and isVoiceConnected read it, and setAudioEnabled is the only
     * writer.
     */
    private boolean audioEnabled = true;
    private boolean applyingSeat;
    private boolean upSeatPending;
    private boolean micOpen;
    private boolean newPersonBombCat;

    public static ChatRoomManager getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ room

    /** A new room was joined (or its info refreshed): keeps the info and takes its seats. */
    public void setChatRoomInfo(ChatRoomInfo info) {
        // The info is kept even when null or without a room entity; in that case id, role, wait
        // type, fuid and template keep their previous values.
        roomInfo = info;
        ChatRoomEntity room = info == null ? null : info.getRoom();
        if (room != null) {
            roomId = room.getId();
            role = room.getRole();
            wType = room.getwType();
            // A null fuid becomes an empty string, so getFuid and getRoomFlag never return null.
            fuid = room.getFuid() == null ? "" : room.getFuid();
            template = room.getTemplate();
        }
        // Seats are replaced only when the info carries a list; an info without seats leaves the
        // previous seat list, ids and map in place.
        if (info != null && info.getSeats() != null) {
            setSeats(info.getSeats(), true);
        }
    }

    /**
     * Both forward, so every path that stores room info goes through setChatRoomInfo and its seat
     * rebuild.
     */
    public void setRoomInfo(ChatRoomInfo info) { setChatRoomInfo(info); }
    public void saveRoomInfo(ChatRoomInfo info) { setChatRoomInfo(info); }

    public ChatRoomInfo getChatRoomInfo() { return roomInfo; }
    public ChatRoomInfo getRoomInfo() { return roomInfo; }
    public ChatRoomInfo getCurrentRoomInfo() { return roomInfo; }
    public ChatRoomInfo getCurrentRoom() { return roomInfo; }
    public ChatRoomInfo currentRoom() { return roomInfo; }
    public ChatRoomInfo getRoomData() { return roomInfo; }

    /** The room entity of the current room, or null. */
    public ChatRoomEntity getRoom() {
        // Read once into a local so the null check and getRoom() use the same info.
        ChatRoomInfo info = roomInfo;
        return info == null ? null : info.getRoom();
    }

    public long getRoomId() { return roomId; }
    public long getCurrentRoomId() { return roomId; }
    public long currentRoomId() { return roomId; }
    public ChatRoomInfo currentRoomInfo() { return getRoomInfo(); }
    /**
     * An empty string rather than "0" when no room is set.
     */
    public String getChatRoomId() { return roomId == 0 ? "" : String.valueOf(roomId); }

    /**
     * Needs both an id and an info; an info whose room entity is null keeps the old id, so this
     * can stay true across such an update.
     */
    public boolean isInRoom() { return roomId != 0 && roomInfo != null; }
    public boolean isInChatRoom() { return isInRoom(); }
    public boolean isJoined() { return isInRoom(); }
    public boolean isRoomActive() { return isInRoom() && !isRoomClosed(); }

    /**
     * Read from the room entity rather than roomId, so it is empty whenever the info has no entity
     * even if roomId is set.
     */
    public String getRoomNumber() {
        ChatRoomEntity room = getRoom();
        return room == null ? "" : String.valueOf(room.getId());
    }

    /** The room's type: its template (8: appointment …); 0 outside a room. */
    public int getRoomType() {
        ChatRoomEntity room = getRoom();
        return room == null ? 0 : room.getTemplate();
    }

    public int getChatRoomType() { return getRoomType(); }
    public int getChatroomType() { return getRoomType(); }
    public int getTrackRoomType() { return getRoomType(); }

    public String getRoomTypeName() {
        ChatRoomEntity room = getRoom();
        return room == null || room.getTemplateName() == null ? "" : room.getTemplateName();
    }

    public String getTemplateName() { return getRoomTypeName(); }

    public int getRoomMode() {
        ChatRoomEntity room = getRoom();
        return room == null ? 0 : room.getRoomMode();
    }

    public int getRoomStatus() {
        ChatRoomInfo info = roomInfo;
        return info == null ? 0 : info.getRoomStatus();
    }

    /** A room the server reports closed (status 0 after it was opened). */
    public boolean isRoomClosed() {
        ChatRoomEntity room = getRoom();
        return room != null && room.isNotOpen();
    }

    public boolean isRoomLocked() {
        ChatRoomEntity room = getRoom();
        // Either lock status 1 or a room password makes the room count as locked.
        return room != null && (room.getLockStatus() == 1 || room.isHas_pwd());
    }

    public boolean isSeatLocked() { return isRoomLocked(); }

    public int getOnlineNum() {
        ChatRoomEntity room = getRoom();
        // Outside a room the count set by setMemberCount is used, and it is also the fallback
        // passed to ValueOf.toInt for the entity's online count.
        return room == null ? memberCount : ValueOf.toInt(room.getOnlineCount(), memberCount);
    }

    public void setMemberCount(int count) { memberCount = count; }

    public String getPassword() { return password; }
    public void setRoomPassword(String pwd) { password = pwd == null ? "" : pwd; }

    public String getRoomOwnerId() {
        ChatRoomEntity room = getRoom();
        ChatRoomUserEntity owner = room == null ? null : room.getOwner();
        // An empty string when there is no room, no owner or no owner id, so callers can compare
        // with equals without a null check.
        return owner == null || owner.getId() == null ? "" : owner.getId();
    }

    public String getAnchorId() { return getRoomOwnerId(); }

    /** The user's id as a number. */
    public long getUserId() { return UserSession.getUid(); }

    /** The host (compere) of the room: its user id, "0" when there is none. */
    public String getHostId() {
        ChatRoomEntity room = getRoom();
        String id = room == null ? null : room.getHostID();
        // Because of this fallback, in a room with no host isHost(0L) compares "0" with "0" and
        // returns true.
        return StringUtils.isEmptyOrNullStr(id) ? "0" : id;
    }

    public ChatRoomUserEntity getHostUser() {
        // The host's user comes from the seat lists, so a host who sits on no seat gives null.
        Seat seat = getSeatByUserId(getHostId());
        return seat == null ? null : seat.getUser();
    }

    public ChatRoomUserEntity getHost() { return getHostUser(); }
    public ChatRoomUserEntity getCompereUser() { return getHostUser(); }
    public ChatRoomUserEntity getCompere() { return getHostUser(); }

    public String getRoomFlag() { return fuid; }
    public String getFuid() { return fuid; }
    public void setFuid(String fuid) { this.fuid = fuid == null ? "" : fuid; }

    public int getWaitType() { return wType; }
    public void setWType(int type) { wType = type; }

    public String getRoomParam() { return roomExtra; }
    public void setRoomExtra(String extra) { roomExtra = extra == null ? "" : extra; }
    public void setSessionTag(String tag) { sessionTag = tag == null ? "" : tag; }
    public String getGameSessionId() { return sessionTag; }

    public List<BatchGift> getBatchGifts() {
        ChatRoomInfo info = roomInfo;
        // A new empty list, never null, when there is no info or it has no batch gifts; items
        // added to that empty list are not kept.
        return info == null || info.getBatchGift() == null ? new ArrayList<>() : info.getBatchGift();
    }

    public String getOfficialNews() {
        ChatRoomInfo info = roomInfo;
        return info == null ? "" : info.getAnnouncement();
    }

    // ---------------------------------------------------------------- templates

    public int getTemplate() { return template; }
    public void setTemplate(int t) { template = t; }
    public int getTemplateCode() { return template; }
    public int getTemplateId() { return template; }
    /**
     * A non-zero roomTemplate takes precedence over template; for example roomTemplate 0 and
     * template 8 gives 8, roomTemplate 5 gives 5.
     */
    public int getRoomTemplate() { return roomTemplate != 0 ? roomTemplate : template; }
    public void setRoomTemplate(int t) { roomTemplate = t; }
    public void setGlobalTemplate(int t) { globalTemplate = t; }
    public void setOriginalTemplate(int t) { originalTemplate = t; }
    public void setCurrentTemplate(int t) { currentTemplate = t; }
    public boolean isSameTemplate(int t) { return t == getRoomTemplate(); }
    /** A template other than the one the room was created with may not be switched to while a game runs. */
    public boolean isTemplateLocked(int t) { return isGameActive() && t != getRoomTemplate(); }
    public boolean isTemplateSupported(int t) { return t > 0; }
    public void setRoomModelType(int type) { roomModelType = type; }

    // ----------------------------------------------------------------- roles

    private static String me() {
        // The user's id as a string, the form the owner and host ids are compared in.
        return UserSession.getUserId();
    }

    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getRoomRole() { return isRoomOwner() ? ROOM_ROLE_OWNER : role; }
    /**
     * Only the user's own role is kept, so any other user id gets ROLE_NORMAL.
     */
    public int getUserRole(String userId) { return UserSession.isSelf(userId) ? role : ROLE_NORMAL; }
    public int getUserRole() { return role; }

    public boolean isRoomOwner() {
        String owner = getRoomOwnerId();
        // Either the server's role or a match between the owner id and the user; an empty owner id
        // is skipped so an empty user id can't match it.
        return role == ROLE_OWNER || (!StringUtils.isEmpty(owner) && owner.equals(me()));
    }

    public boolean isOwner() { return isRoomOwner(); }
    public boolean isOwner(String userId) { return userId != null && userId.equals(getRoomOwnerId()); }

    /** A manager of the room: in its manager list or given the admin role. */
    public boolean isRoomAdmin() {
        // The server's admin role decides first; the manager list is only scanned when the role
        // says otherwise.
        if (role == ROLE_ADMIN) {
            return true;
        }
        ChatRoomEntity room = getRoom();
        if (room == null || room.getManagers() == null) {
            return false;
        }
        // The manager ids are Longs compared with the numeric user id; null entries in the list
        // are skipped instead of being unboxed.
        long uid = UserSession.getUid();
        for (Long id : room.getManagers()) {
            if (id != null && id == uid) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdmin() { return isRoomAdmin(); }
    /** The owner or a manager. */
    public boolean isRoomManager() { return isRoomOwner() || isRoomAdmin(); }
    public boolean isManager() { return isRoomManager(); }
    public boolean isMaster() { return isRoomOwner(); }

    /**
     * Static form of isRoomManager for callers without the instance.
     */
    public static boolean isManagerRole() { return INSTANCE.isRoomManager(); }

    /** Static so that pages may ask ChatRoomManager.isHost() directly. */
    public static boolean isHost() { return UserSession.isSelf(getInstance().getHostId()); }
    /**
     * Compares the id's decimal string with the host id; with no host that id is "0", so userId 0
     * matches.
     */
    public boolean isHost(long userId) { return String.valueOf(userId).equals(getHostId()); }
    public boolean isHost(String userId) { return userId != null && userId.equals(getHostId()); }
    public boolean isCompere() { return isHost(); }
    public boolean isCompere(long userId) { return isHost(userId); }
    /**
     * True for the owner or the host; isGameHost and isGameOwner reuse it.
     */
    public boolean isOwnerOrCompere() { return isRoomOwner() || isHost(); }
    public boolean isController() { return isRoomManager(); }
    /**
     * Anyone seated or managing the room is not an observer; isGuestMode computes the same thing.
     */
    public boolean isObserver() { return !isOnSeat() && !isRoomManager(); }
    public boolean isGameHost() { return isOwnerOrCompere(); }
    /** Users the room limits (no seat, not a manager) in restricted rooms. */
    public boolean isRestricted() { return isRestrictedRoom() && !isRoomManager(); }
    /**
     * Only a room entity whose temporary field is 1 is restricted; outside a room this is false.
     */
    public boolean isRestrictedRoom() { ChatRoomEntity r = getRoom(); return r != null && r.getTemporary() == 1; }

    /**
     * Whether the user may do this in the room: the authorities the room sent for the user (on a
     * seat or off it); owners may do everything.
     */
    public static boolean hasPermission(PermissionTypeEnum permission) {
        // A null permission is refused before anything else.
        if (permission == null) {
            return false;
        }
        ChatRoomManager m = INSTANCE;
        // Checked before the authority lookup, so it holds even while no RoleAuthority is
        // registered.
        if (m.isRoomOwner()) {
            return true;
        }
        // Read into a local so the null check and the call use the same registered instance; the
        // permission's id is passed as its decimal string together with whether the user is
        // seated.
        RoleAuthority authority = roleAuthority;
        return authority != null && authority.hasAuthority(UserSession.getUid(), String.valueOf(permission.getId()), m.isOnSeat());
    }

    public boolean canEditTopic() { return hasPermission(PermissionTypeEnum.EditTopic); }
    public boolean canSwitchGame() { return hasPermission(PermissionTypeEnum.GameEntrance); }
    /**
     * The owner and the host may run team fights without the link-up permission.
     */
    public boolean canOperateTeamFight() { return isOwnerOrCompere() || hasPermission(PermissionTypeEnum.LinkUpGame); }
    public boolean canShowPassword() { return hasPermission(PermissionTypeEnum.LockRoom); }
    /**
     * True outside a room because there is no entity to forbid it, whereas isVoiceMode is false
     * there.
     */
    public boolean canSendVoice() { ChatRoomEntity r = getRoom(); return r == null || r.isCanSendVoice(); }
    public boolean canLeaveSeat() { return isOnSeat(); }
    public static boolean canClearSeats() { return hasPermission(PermissionTypeEnum.ClearMicGiftValue); }
    public static boolean canShowApplyList() { return hasPermission(PermissionTypeEnum.UpOrDownMic) || INSTANCE.isRoomManager(); }
    public static boolean isAdminMode() { return INSTANCE.isRoomManager(); }
    /** The room queues users for the mic (line-up switched on). */
    public static boolean isMicMode() { return currentModel == 15 || currentModel == 17 || INSTANCE.isMikeSequenceMode(); }
    public static boolean isMicListEnabled() { return isMicMode(); }
    /**
     * True whenever a queue number is held, which setQueueNumber allows only while inQueue is set.
     */
    public static boolean isQueueNumberMode() { return INSTANCE.queueNumber != null; }
    public static boolean isPlayModeEnabled() { return INSTANCE.playMode != 0; }
    public static boolean shouldHideActionButton(boolean ownerOnAnotherDevice) { return ownerOnAnotherDevice; }
    public static boolean shouldHideApplyButton(boolean showApply) { return !showApply; }
    /**
     * These three hide only when both their argument and mic mode hold; with currentModel 0, no
     * queue number and applySeatStatus 0, each returns false.
     */
    public static boolean shouldHideSeatButton(boolean isDownSeat) { return isDownSeat && isMicMode(); }
    public static boolean shouldHideSeat(boolean isInRoom) { return isInRoom && isMicMode(); }
    public static boolean isSeatHidden(boolean isOn) { return isOn && isMicMode(); }
    public boolean shouldHidePlayButton() { return !isGameEnabled(); }
    /**
     * A pending seat cancel is reported while the user applies for a seat or waits in its queue.
     */
    public boolean shouldNotifySeatCancel() { return applyingSeat || inQueue; }

    // ------------------------------------------------------------------ seats

    /** Replaces the seat list (seats in seat order); the user's own seat changing starts the seat-change wait. */
    public void setSeats(List<Seat> list, boolean notify) {
        // The user's seat number is taken before the lists are cleared, so markSeatChange can
        // compare it with the number after the rebuild.
        int before = mySeatNum();
        // The three structures are cleared and refilled together so that an index in seats and
        // seatIds names the same seat and seatMap holds the same keys.
        seats.clear();
        seatIds.clear();
        seatMap.clear();
        if (list != null) {
            for (Seat s : list) {
                // Null entries are skipped in all three, so they never shift indexes between seats
                // and seatIds.
                if (s == null) {
                    continue;
                }
                seats.add(s);
                // For example a seat with a null id and seat number 3 gets the key "3", which
                // findSeat("3") then returns.
                String id = s.getId() == null ? String.valueOf(s.getSeatNum()) : s.getId();
                seatIds.add(id);
                seatMap.put(id, s);
            }
        }
        markSeatChange(before);
    }

    /** The number of the user's own seat, -1 when the user sits on none. */
    private int mySeatNum() {
        // Goes through getMySeat, which also searches position seats, so a user placed only by
        // position still has a number here.
        Seat s = getMySeat();
        return s == null ? -1 : s.getSeatNum();
    }

    /** The user went up, down or to another seat: seat requests wait from now. */
    private void markSeatChange(int before) {
        // For example -1 before and 2 after (the user sat down) stamps the time; the same number
        // before and after, including -1 both times, leaves it untouched.
        if (mySeatNum() != before) {
            lastSeatChangeTime = System.currentTimeMillis();
        }
    }

    /** The seated users' seats as a seat layout wraps them (its positions): the room's seat list stays whole. */
    public void setSeats(ArrayList<Seat> list) { seatsWrapper = list; }
    /**
     * The layout setters here store the list as given and leave the seat list, ids and map
     * untouched.
     */
    public void setSeatList(ArrayList<Seat> list) { seatsWrapper = list; }
    private ArrayList<Seat> seatsWrapper;
    public void setSeatsWrapper(ArrayList<Seat> list) { seatsWrapper = list; }
    public void setWrappedSeats(ArrayList<Seat> list) { seatsWrapper = list; }
    /**
     * These forward to setSeats(List, boolean), so each rebuilds all three seat structures and may
     * stamp the seat-change time.
     */
    public void updateSeats(List<Seat> list, boolean notify) { setSeats(list, notify); }
    public void updateSeats(ArrayList<Seat> list) { setSeats(list, true); }
    public void updateSeatList(ArrayList<Seat> list) { setSeats(list, true); }
    public void updateSeatWrapper(ArrayList<Seat> list) { seatsWrapper = list; }
    public void emitSeats(ArrayList<Seat> list) { setSeats(list, true); }

    public void setGameModelSeats(List<Seat> list, boolean notify) {
        // Cleared and refilled in place so holders of the list keep the same object.
        gameModelSeats.clear();
        if (list != null) {
            gameModelSeats.addAll(list);
        }
    }

    /** Replaces the seats laid out by position. */
    public void setSeatPositions(ArrayList<Seat> list) {
        // Same before-and-after comparison as setSeats, since a user can be found through the
        // position list.
        int before = mySeatNum();
        positions.clear();
        if (list != null) {
            for (Seat s : list) {
                // Null entries are dropped here, as setSeats drops them.
                if (s != null) {
                    positions.add(s);
                }
            }
        }
        // A position update that moves the user stamps lastSeatChangeTime just as a seat-list
        // update does.
        markSeatChange(before);
    }

    public void setPositionSeats(ArrayList<Seat> list) { setSeatPositions(list); }
    public void setPositionedSeats(ArrayList<Seat> list) { setSeatPositions(list); }
    public void updateSeatPositions(ArrayList<Seat> list) { setSeatPositions(list); }

    /**
     * These return the live list, not a copy; an iteration sees a snapshot, but anything a caller
     * adds changes the manager's list.
     */
    public List<Seat> getSeats() { return seats; }
    public List<Seat> getSeatList() { return seats; }
    public CopyOnWriteArrayList<String> getSeatIds() { return seatIds; }
    public List<String> getSeatIdList() { return seatIds; }
    public Iterator<String> seatIdIterator() { return seatIds.iterator(); }
    /**
     * The live map keyed by seat id or seat-number string, rebuilt by every setSeats call.
     */
    public ConcurrentHashMap<String, Seat> getSeatMap() { return seatMap; }
    public Map<String, Seat> getSeatInfo() { return seatMap; }
    public List<Seat> getPositions() { return positions; }
    public List<Seat> getPositionList() { return positions; }
    public List<Seat> getSeatPositions() { return positions; }

    /** The ids of the room's seats in seat order (the seat layouts bind their seat views by it). */
    public List<String> getPositionSeatIds() {
        // The live list shared with getSeatIds, rebuilt by setSeats and not by the position
        // setters.
        return seatIds;
    }

    public long getLastSeatChangeTime() { return lastSeatChangeTime; }
    public void setLastSeatChangeTime(long time) { lastSeatChangeTime = time; }
    /**
     * Counts seats in the seat list only; position seats are not included.
     */
    public int getSeatNum() { return seats.size(); }

    /**
     * A null id returns null before the map lookup, which a ConcurrentHashMap would reject.
     */
    public Seat findSeat(String seatId) { return seatId == null ? null : seatMap.get(seatId); }
    public Seat getSeat(String userId) { return getSeatByUserId(userId); }

    public Seat getSeatByIndex(int index) {
        // Out-of-range indexes, including negatives, return null instead of throwing.
        return index >= 0 && index < seats.size() ? seats.get(index) : null;
    }

    public Seat getSeatByNum(int seatNum) {
        // First match in seat order; unlike the lookups by user, position seats are not searched.
        for (Seat s : seats) {
            if (s.getSeatNum() == seatNum) {
                return s;
            }
        }
        return null;
    }

    /** The seat the user sits on, or null. */
    /** The user on a seat of the room, or null when the user sits on none. */
    public ChatRoomUserEntity getRoomUser(String userId) {
        Seat seat = getSeatByUserId(userId);
        return seat == null ? null : seat.getUser();
    }

    public Seat getSeatByUserId(String userId) {
        // An empty or null id returns null instead of matching a seat.
        if (StringUtils.isEmptyOrNullStr(userId)) {
            return null;
        }
        for (Seat s : seats) {
            // Empty seats are skipped; the guest is turned into a string with String.valueOf
            // before comparing, whatever type getGuest returns.
            if (!s.isNoUser() && userId.equals(String.valueOf(s.getGuest()))) {
                return s;
            }
        }
        // Position seats are checked only when no ordinary seat matched, so a user in both lists
        // gets the ordinary seat.
        for (Seat s : positions) {
            if (!s.isNoUser() && userId.equals(String.valueOf(s.getGuest()))) {
                return s;
            }
        }
        return null;
    }

    public Seat getSeatByUser(String userId) { return getSeatByUserId(userId); }
    public Seat getSeatByUser(long userId) { return getSeatByUserId(String.valueOf(userId)); }
    public Seat getSeatByUid(String userId) { return getSeatByUserId(userId); }
    public Seat findSeatByUserId(String userId) { return getSeatByUserId(userId); }
    /**
     * Searches both lists for the user's string id; null when the user sits on neither.
     */
    public Seat getMySeat() { return getSeatByUserId(me()); }

    /** The seat's index in the seat list (the owner's seat counts as the first), or -1. */
    public int getSeatIndex(Seat seat) { return seat == null ? -1 : seats.indexOf(seat); }
    public int indexOfSeat(Seat seat) { return getSeatIndex(seat); }

    public boolean isSeatedUser(String userId) { return getSeatByUserId(userId) != null; }
    public boolean isUserInRoom(String userId) { return isSeatedUser(userId); }
    /** Static so that pages may ask ChatRoomManager.isOnSeat() directly. */
    public static boolean isOnSeat() { return getInstance().getMySeat() != null; }
    public boolean isOnSeat(String userId) { return isSeatedUser(userId); }
    public boolean isOnMic(String userId) { return isSeatedUser(userId); }
    public boolean isInSeat() { return isOnSeat(); }
    public boolean isOnMic() { return isOnSeat(); }

    public List<ChatRoomUserEntity> getSeatUsers(String exceptUserId) { return getGiftTargets(exceptUserId); }

    public List<ChatRoomUserEntity> getSeatUsers() {
        // A new list each call with the users of occupied seats in seat order; occupied seats
        // without a user entity are skipped.
        List<ChatRoomUserEntity> users = new ArrayList<>();
        for (Seat s : seats) {
            if (!s.isNoUser() && s.getUser() != null) {
                users.add(s.getUser());
            }
        }
        return users;
    }

    /** The users a gift can go to: everyone seated except the given one. */
    public List<ChatRoomUserEntity> getGiftTargets(String exceptUserId) {
        List<ChatRoomUserEntity> users = new ArrayList<>();
        for (ChatRoomUserEntity u : getSeatUsers()) {
            // A null except id keeps every seated user; otherwise the comparison uses the user
            // entity's id string.
            if (exceptUserId == null || !exceptUserId.equals(u.getId())) {
                users.add(u);
            }
        }
        return users;
    }

    public int getBossSeatCount() {
        // Counts only occupied seats of type 2; an empty seat of that type adds nothing.
        int n = 0;
        for (Seat s : seats) {
            if (s.getType() == 2 && !s.isNoUser()) {
                n++;
            }
        }
        return n;
    }

    public boolean isSeatAvailable() {
        for (Seat s : seats) {
            // An empty seat whose status is 0 is free; an empty seat with any other status is not.
            if (s.isNoUser() && s.getStatus() == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isSeatOpen() { return isSeatAvailable(); }
    public boolean isSeatsEnabled() { return !seats.isEmpty(); }

    public boolean isMicMuted(String userId) {
        Seat s = getSeatByUserId(userId);
        // A user not on a seat counts as muted, so isMicOpen is false for them.
        return s == null || s.isMute();
    }

    public boolean isMicClosed(String userId) { return isMicMuted(userId); }
    public boolean isMicOpen(String userId) { return !isMicMuted(userId); }
    /**
     * 1 when the user's own seat exists and is not muted, otherwise 0.
     */
    public int getUserMicState() { return isMicOpen(me()) ? 1 : 0; }
    /**
     * 0 when the user is not seated, otherwise the seat's media status as the server sent it.
     */
    public int getSeatMicState() { Seat s = getMySeat(); return s == null ? 0 : s.getMediaStatus(); }
    public void updateMicState(boolean open, Object extra) { micOpen = open; }

    public SeatHotNumber getSeatHotNumber() { return seatHotNumber; }
    public void setSeatHotNumber(SeatHotNumber number) { seatHotNumber = number; }
    public Map<String, String> getHotNumberMap() { return hotNumberMap; }
    public Map<String, String> getSeatHotNumbers() { return hotNumberMap; }

    public ConcurrentLinkedQueue<MahjongSeatPostion> getSeatPositionQueue() { return seatPositionQueue; }
    public void setSeatPositionQueue(ConcurrentLinkedQueue<MahjongSeatPostion> queue) { seatPositionQueue = queue; }

    // ------------------------------------------------------- applying for a seat

    /** Whether the user is on a seat (the compere page shows its seat controls by it). */
    public boolean getSeatState() { return isOnSeat(); }
    public void setSeatState(int state) { seatState = state; }
    public int getSeatStatus() { return seatStatus; }
    /** The status of the user's seat (0 when not seated). */
    public int getSeatStatus(String userId) { Seat s = getSeatByUserId(userId); return s == null ? 0 : s.getStatus(); }
    public void setSeatStatus(int status) { seatStatus = status; }
    public int getSeatMode() { return seatStatus; }
    /**
     * getUpSeatMode returns seatState while getSeatMode returns seatStatus; they are set
     * separately by setSeatState and setSeatStatus.
     */
    public int getUpSeatMode() { return seatState; }
    public void setApplySeatStatus(int status) { applySeatStatus = status; }
    public int getSeatQueueType() { return applySeatStatus; }
    public boolean isDefaultQueueType() { return applySeatStatus == 0; }

    public boolean isApplyingSeat() { return applyingSeat; }
    /** Applying or not; no longer applying also leaves the seat queue. */
    public void setApplyingSeat(boolean applying, Object extra) {
        applyingSeat = applying;
        // The action time is stamped both when applying starts and when it stops.
        lastSeatActionTime = System.currentTimeMillis();
        if (!applying) {
            // Stopping also drops the queue number, which ends sequence mode unless
            // applySeatStatus is non-zero.
            setQueueNumber(false, null);
        }
    }
    /**
     * Unlike setApplyingSeat, this leaves the queue and the action time as they are.
     */
    public void setApplyState(boolean applying, Object extra) { applyingSeat = applying; }
    public boolean isInApplyQueue() { return applyingSeat || inQueue; }
    public boolean isInUpSeatQueue() { return isInApplyQueue(); }
    public void setUpSeatPending(boolean pending, Object extra) { upSeatPending = pending; }
    public void setSeatUpPending(boolean pending) { upSeatPending = pending; }

    public void setQueueNumber(boolean inQueue, MeInQueueNumber number) {
        this.inQueue = inQueue;
        // A number given with inQueue false is dropped, keeping queueNumber non-null only while
        // inQueue holds.
        this.queueNumber = inQueue ? number : null;
    }

    public MeInQueueNumber getMeInQueueNumber() { return queueNumber; }
    /**
     * For example applySeatStatus 1 with no queue number still counts as sequence mode.
     */
    public boolean isMikeSequenceMode() { return queueNumber != null || applySeatStatus != 0; }
    public boolean isNoQueueMode() { return !isMikeSequenceMode(); }
    public boolean isNoQueueMaster() { return isNoQueueMode() && isRoomManager(); }
    public boolean isQueueUpForNextRound() { return inQueue; }

    // ------------------------------------------------------------- modes, games

    public int getGameType() { ChatRoomInfo i = roomInfo; return i == null || i.getGaming() == null ? 0 : (int) i.getGaming().getGameId(); }
    public void setGameMethod(String method) { gameMethod = method == null ? "" : method; }
    public String getGameVoiceId() { return gameMethod; }
    public void setPlayMode(int mode) { playMode = mode; }
    public boolean isPlayMode() { return playMode != 0; }
    public int getPlayStatus() { return playMode; }
    /**
     * A game counts as running exactly while the info carries a gaming record; the many game
     * aliases below all read this.
     */
    public boolean isGameActive() { ChatRoomInfo i = roomInfo; return i != null && i.getGaming() != null; }
    public boolean isInGame() { return isGameActive(); }
    public boolean isGameStarted() { return isGameActive(); }
    public boolean isGameIdle() { return !isGameActive(); }
    public boolean isGameMode() { return isGameActive() || isGameRoom(); }
    /**
     * A game room is one whose info lists at least one game; a null or empty list gives false.
     */
    public boolean isGameRoom() { ChatRoomInfo i = roomInfo; return i != null && i.getGames() != null && !i.getGames().isEmpty(); }
    public boolean isGameEnabled() { return isGameRoom(); }
    public boolean isGamesEnabled() { return isGameRoom(); }
    public boolean isGameEntryEnabled() { return isGameRoom(); }
    public boolean isVoiceRoomGamesEnabled() { return isGameRoom(); }
    public boolean isGameOperable() { return isGameHost() || isRoomManager(); }
    /**
     * True in a game room while no game is running yet.
     */
    public boolean hasNewGame() { return isGameRoom() && !isGameActive(); }
    /**
     * The user has to be seated and a game has to be running.
     */
    public boolean isGamePlayer(String userId) { return isSeatedUser(userId) && isGameActive(); }
    public boolean isGamer(String userId) { return isGamePlayer(userId); }
    public boolean isGamePlayer() { return isGamePlayer(me()); }
    /**
     * 0 for a user not on any seat.
     */
    public int getUserGameState(long userId) { Seat s = getSeatByUser(userId); return s == null ? 0 : s.getGameStatus(); }
    /** The user hosts the room's game (starts and closes it). */
    public boolean isDescriber() { ChatRoomInfo i = roomInfo; return i != null && i.getGaming() != null && UserSession.isSelf(String.valueOf(i.getGaming().getGame_host_id())); }
    public boolean isMahjongRoom() { return mahjongStage != 0 || mahjongStatus != 0; }
    public void setNewPersonBombCat(boolean on) { newPersonBombCat = on; }

    public boolean isNewPlay() { return getRoomMode() != 0; }
    public boolean isSimpleMode() { return getRoomMode() == 0; }
    /**
     * Six entries in the seat list; position seats don't count.
     */
    public boolean isSixSeatMode() { return seats.size() == 6; }
    /** The public chat takes voice messages (the room's can_send_voice): the bottom bar's emoji button is then the voice one. */
    public boolean isVoiceMode() { ChatRoomEntity r = getRoom(); return r != null && r.isCanSendVoice(); }
    public boolean isVoiceRoom() { return !isVideoRoom(); }
    public boolean isVoiceEnabled() { return audioEnabled; }
    /**
     * False outside a room, so isVoiceRoom is true there.
     */
    private boolean isVideoRoom() { ChatRoomEntity r = getRoom(); return r != null && r.isVideo(); }
    public boolean isTheaterMode() { return isVideoRoom(); }
    public boolean isNestMode() { return getRoomMode() == 2; }
    public boolean isBetMode() { return getRoomMode() == 3; }
    public boolean isBossMode() { return getBossSeatCount() > 0; }
    public boolean isPaiGong() { return getRoomType() == 4; }
    public boolean isSpecialRoom() { return getRoomType() == TYPE_APPOINTMENT; }
    /**
     * More than 100 online, so 101 gives true and exactly 100 false; outside a room memberCount
     * decides.
     */
    public boolean isPagedUserList() { return getOnlineNum() > 100; }
    public int getRankType() { return getRoomType(); }
    public int getHomePageType() { return getRoomType(); }
    public int getMicManageType() { return currentModel; }
    public int getShareItemStyle() { return isRoomManager() ? 1 : 0; }
    public boolean isDarkTheme() { ChatRoomEntity r = getRoom(); return r != null && r.getN_bg_type() == 1; }
    public boolean isAvatarFrameEnabled() { return true; }
    public boolean isUserInfoClickable() { return true; }
    public boolean isInteractionAllowed() { return isInRoom(); }
    public boolean isHourRankHidden() { return false; }
    /**
     * False outside a room; only an info that says not to show the VIP card hides it.
     */
    public boolean isVipCardHidden() { ChatRoomInfo i = roomInfo; return i != null && !i.isShowVipcard(); }
    public boolean isWebPageBackground() { return inBackground; }
    public boolean isGlowStickWaived() { return isRoomManager(); }
    /**
     * Only the info's demand is checked, so any seated user counts once the room has a demand.
     */
    public boolean hasCreatedDemand(String userId) { ChatRoomInfo i = roomInfo; return i != null && i.getDemand() != null && isSeatedUser(userId); }
    public boolean isOrderAssigned(String userId) { return isSeatedUser(userId) && hasCreatedDemand(userId); }
    /**
     * Busy means in a room and either seated or applying for a seat.
     */
    public boolean isBusy() { return isInRoom() && (isOnSeat() || applyingSeat); }

    // -------------------------------------------------------------- audio

    public boolean isSpeakerPhoneOn() { return speakerPhoneOn; }
    public void setSpeakerPhoneOn(boolean on) { speakerPhoneOn = on; }
    /**
     * These map the one speakerphone flag to 1/0 or 100/0.
     */
    public int getSpeakerStatus() { return speakerPhoneOn ? 1 : 0; }
    public int getSpeakerVolume() { return speakerPhoneOn ? 100 : 0; }
    public int getVolume() { return getSpeakerVolume(); }
    public int getVolumeState() { return speakerPhoneOn ? 1 : 0; }
    public int getAudioSetting() { ChatRoomInfo i = roomInfo; return i == null ? 0 : i.getAudioProfile(); }
    public void setAudioEnabled(boolean enabled) { audioEnabled = enabled; }
    public boolean isBgMusicPaused() { return bgMusicPaused; }
    public void setBgMusicPaused(boolean paused) { bgMusicPaused = paused; }
    /**
     * 1 while background music is not paused, 0 while it is.
     */
    public int getMusicState() { return bgMusicPaused ? 0 : 1; }
    /** The voice channel uid of the user: the numeric user id. */
    public int getChannelUid() { return (int) UserSession.getUid(); }

    // -------------------------------------------------------- screen state

    public boolean isMinimized() { return minimized; }
    public void setMinimized(boolean on) { minimized = on; }
    public void setRoomMinimized(boolean on) { minimized = on; }
    public void setFloating(boolean on) { floating = on; }
    public boolean isFloating() { return floating; }
    public void setInBackground(boolean on) { inBackground = on; }
    public void setBackground(boolean on) { inBackground = on; }
    public void setSwitchingRoom(boolean on) { switchingRoom = on; }
    public void setRejoiningRoom(boolean on) { rejoiningRoom = on; }
    public boolean isRoomLoaded() { return roomLoaded; }
    public void setRoomLoaded(boolean on) { roomLoaded = on; }
    public void setNeedRefresh(boolean on) { needRefresh = on; }
    public boolean isNewRoom() { return newRoom; }
    public void setNewRoom(boolean on) { newRoom = on; }
    public boolean isGodJumpIn() { return godJumpIn; }
    public void setGodJumpIn(boolean on) { godJumpIn = on; }

    /** The room page on top, as the caller's type (a TopPageHolder), or null. */
    @SuppressWarnings("unchecked")
    public <T> T getTopPageHolder() { return (T) topPageHolder; }
    /** The page on top when it can host popups (a TopPageCallBack), else null. */
    public app.module.room.page.TopPageCallBack getTopPage() {
        // Read into a local so the type check and the cast see the same object; any holder that
        // isn't a TopPageCallBack gives null.
        Object h = topPageHolder;
        return h instanceof app.module.room.page.TopPageCallBack ? (app.module.room.page.TopPageCallBack) h : null;
    }
    /** Sets the room page on top (a TopPageHolder), or null when it goes away. */
    public void setTopPageHolder(Object holder) { topPageHolder = holder; }

    /**
     * Who answers the seat authorities of roles (the room's role config store registers itself).
     * Without one, only the room owner has the managed permissions.
     */
    public interface RoleAuthority {
        /**
         * authority is the permission's id as a decimal string; onSeat tells whether the user has
         * a seat right now.
         */
        boolean hasAuthority(long userId, String authority, boolean onSeat);

        /** Forgets the room's role settings when the room is left. */
        void unbind();
    }

    /**
     * Volatile because it is set by the registering store and read by hasPermission and reset on
     * whatever thread calls them.
     */
    private static volatile RoleAuthority roleAuthority;

    public static void setRoleAuthority(RoleAuthority authority) { roleAuthority = authority; }

    public static RoleAuthority getRoleAuthority() { return roleAuthority; }

    // ------------------------------------------------- further names the screens use

    private boolean autoUpSeat;
    private boolean firstInRoom;
    private boolean joining;
    private boolean reconnecting;
    private boolean passwordVerified;
    private boolean silence;
    private boolean soundOpen = true;
    private boolean greeterFlag;
    private boolean seatPending;
    private int modelType;
    private int pkState;
    private int applySeatType;
    private String followTip = "";
    private com.evmebex.chatroom.entity.ChatRoomDecorates roomDecorates;
    /**
     * Stamped by setApplyingSeat and setSeatPending or set directly; reset() leaves it as it was.
     */
    private long lastSeatActionTime;

    public void updateRoomInfo(ChatRoomInfo info) { setChatRoomInfo(info); }
    public void updateTemplate(int t) { setTemplate(t); }
    public void setModelType(int type) { modelType = type; }
    public int getModelType() { return modelType; }
    public int getRoomModel() { return modelType; }
    public int getGameMode() { return modelType; }
    public boolean isCurrentMode(int type) { return modelType == type; }
    public int getPlayMode() { return playMode; }
    public int getPlayType() { return playMode; }
    /**
     * A non-zero currentTemplate wins, otherwise template, the same fallback getRoomTemplate uses
     * with roomTemplate.
     */
    public int getCurrentTemplate() { return currentTemplate != 0 ? currentTemplate : template; }
    /**
     * Templates 1 to 199 count as native; 0, negatives and 200 or above don't.
     */
    public boolean isNativeTemplate(int t) { return t > 0 && t < 200; }
    /**
     * Any template other than the room's own needs the check, including 0.
     */
    public boolean needJumpCheck(int t) { return t != getRoomTemplate(); }
    public void setPkState(int state) { pkState = state; }
    /**
     * The room's own id while the info's pk state is non-zero; 0 otherwise or outside a room.
     */
    public long getPkRoomId() { ChatRoomInfo i = roomInfo; return i == null ? 0 : i.getPk_state() != 0 ? roomId : 0; }
    /** The second-level type of the room (its template id). */
    public long getSecondId() { return getTemplate(); }
    /**
     * 0 outside a room.
     */
    public int getPresenterId() { ChatRoomEntity r = getRoom(); return r == null ? 0 : r.getPresenterId(); }
    public String getAddress() { return getChatRoomId(); }
    public long getMusicId() { return bgMusicPaused ? 0 : 1; }
    public String getSelfId() { return me(); }
    public String getCurrentUserId() { return me(); }
    public int getSelfRole() { return getRoomRole(); }
    /** The user's seat; for a user waiting in the seat queue, the seat applied for (of the queue's seat type). */
    public Seat getSelfSeat() { return getQueueSeat(me()); }
    public Seat getUserSeat(String userId) { return getSeatByUserId(userId); }
    public Seat getQueueSeat(String userId) {
        Seat seat = getSeatByUserId(userId);
        MeInQueueNumber number = queueNumber;
        if (seat != null || !inQueue || number == null || !UserSession.isSelf(userId)) {
            return seat;
        }
        // For example an unseated user queued for seat type 2 gets a new Seat carrying the room id
        // and type 2; it is built anew each call and is in no seat list.
        Seat queued = new Seat();
        queued.setRoomId(roomId);
        queued.setType(number.getSeatType());
        return queued;
    }
    /**
     * The index in the position list first; a seat not there falls back to its index in the seat
     * list, or -1.
     */
    public int getSeatPosition(Seat seat) { int i = positions.indexOf(seat); return i >= 0 ? i : getSeatIndex(seat); }
    public int indexOf(Seat seat) { return getSeatIndex(seat); }
    public boolean isUserOnSeat(String userId) { return isSeatedUser(userId); }
    public boolean isRoomHost(String userId) { return userId != null && userId.equals(getHostId()); }
    /**
     * The user's own seat is of type 2; false when not seated.
     */
    public boolean isBoss() { Seat s = getMySeat(); return s != null && s.getType() == 2; }
    public boolean isBoss(String userId) { Seat s = getSeatByUserId(userId); return s != null && s.getType() == 2; }
    /** Users on seats, for lists that offer them (the gift panel's receivers …). */
    public List<ChatRoomUserEntity> getMicUsers(String exceptUserId) { return getGiftTargets(exceptUserId); }
    public List<ChatRoomUserEntity> getOnlineUsers() { return getSeatUsers(); }
    /** The boss seats: {count, first boss seat or null}. */
    public Object[] getBossSeatInfo() {
        Seat first = null;
        // The first type-2 seat occupied or not, while the count includes only occupied ones; a
        // lone empty boss seat gives {0, that seat}.
        for (Seat s : seats) {
            if (s.getType() == 2) { first = s; break; }
        }
        return new Object[]{getBossSeatCount(), first};
    }
    public int getSeatType() { Seat s = getMySeat(); return s == null ? 0 : s.getType(); }
    public int getAllowedSeatType() { return applySeatType; }
    public void setApplySeatType(int type) { applySeatType = type; }
    public void setApplySeatState(boolean applying, Object extra) { applyingSeat = applying; }
    /**
     * Ends the queue outright, unlike setApplySeatState, which only writes the apply flag.
     */
    public void clearSeatState(boolean applying, Object extra) { applyingSeat = applying; inQueue = false; queueNumber = null; }
    public void setQueueState(boolean inQueue, MeInQueueNumber number) { setQueueNumber(inQueue, number); }
    public MeInQueueNumber getMyQueueNumber() { return queueNumber; }
    public boolean isInQueue() { return inQueue; }
    public boolean isQueueMode() { return isMikeSequenceMode(); }
    public boolean isFreeMicMode() { return isNoQueueMode(); }
    public boolean isControlMode() { return isRoomManager() && isMicMode(); }
    public boolean isAutoUpSeat() { return autoUpSeat; }
    public void setAutoUpSeat(boolean on) { autoUpSeat = on; }
    /**
     * Stamps the action time whether pending is turned on or off.
     */
    public void setSeatPending(boolean on) { seatPending = on; lastSeatActionTime = System.currentTimeMillis(); }
    public long getLastSeatActionTime() { return lastSeatActionTime; }
    public void setLastSeatActionTime(long time) { lastSeatActionTime = time; }
    /** Seat actions are blocked while one is still pending. */
    public boolean isBlocked() { return seatPending; }
    /** The seats' hot numbers from the server: the seat views read them by user (getHotNumberMap). */
    public void updateSeatHotNumber(SeatHotNumber number) {
        setSeatHotNumber(number);
        // Cleared first so keys missing from the new list disappear; a null number or list leaves
        // the map empty.
        hotNumberMap.clear();
        if (number != null && number.getList() != null) {
            hotNumberMap.putAll(number.getList());
        }
    }
    public boolean isMicAvailable() { return isSeatAvailable(); }
    /**
     * Only the owner of a room with an occupied boss seat has the leave-seat button hidden.
     */
    public boolean isDownSeatHidden() { return isBossMode() && isRoomOwner(); }
    public boolean isFixedSeatEnabled() { return getSeatMode() != 0; }
    public boolean isSeatMenuDisabled() { return !isRoomManager(); }
    /**
     * Any game status above 0 on the user's seat counts as playing; not seated gives false.
     */
    public boolean isSeatPlaying() { Seat s = getMySeat(); return s != null && s.getGameStatus() > 0; }
    public boolean isGameOpen() { return isGameRoom(); }
    public boolean isGameFinished() { return !isGameActive(); }
    public boolean isGameInProgress() { return isGameActive(); }
    public boolean isGameRunning() { return isGameActive(); }
    public boolean isPlayingGame() { return isGameActive() && isOnSeat(); }
    public boolean isGameOwner() { return isGameHost(); }
    public boolean isGuessMode() { return modelType == 7; }
    public boolean isTowerDefenseMode() { return modelType == 12; }
    public boolean isGuestMode() { return !isOnSeat() && !isRoomManager(); }
    public boolean isLiteMode() { return isSimpleMode(); }
    public boolean isFullScreenMode() { return isTheaterMode(); }
    public boolean isHeadlineRoom() { return getRoomType() == 5; }
    public boolean isPearlRoom() { return getRoomType() == 20; }
    public boolean isLocked() { return isRoomLocked(); }
    public boolean hasPassword() { ChatRoomEntity r = getRoom(); return r != null && r.isHas_pwd(); }
    public void setPassword(String pwd) { setRoomPassword(pwd); }
    public void setPasswordVerified(boolean on) { passwordVerified = on; }
    /**
     * In a room and not marked as reconnecting by setReconnecting.
     */
    public boolean isOnline() { return isInRoom() && !reconnecting; }
    public boolean isRoomAlive() { return isRoomActive(); }
    public boolean isVoiceConnected() { return isInRoom() && audioEnabled; }
    public boolean isRankDisabled() { return false; }
    /**
     * Hidden outside a room and whenever the info has no pendants.
     */
    public boolean isPendantHidden() { ChatRoomInfo i = roomInfo; return i == null || i.getPendants() == null || i.getPendants().isEmpty(); }
    public boolean isTimeLimited() { ChatRoomEntity r = getRoom(); return r != null && r.getTiming() > 0; }
    public boolean isCollapsible() { return !isOnSeat(); }
    public boolean isExitConfirmNeeded() { return isOnSeat() || isRoomOwner(); }
    public boolean shouldShowLeaveToast() { return isOnSeat() && !minimized; }
    public boolean keepsTipView() { return isRoomManager(); }
    public boolean canDisplayAction() { return isInRoom(); }
    public Object getAuctionInfo() { ChatRoomInfo i = roomInfo; return i == null ? null : i.getAllin(); }
    public void setFirstInRoom(boolean on) { firstInRoom = on; }
    public void setFollowTip(String tip) { followTip = tip == null ? "" : tip; }
    public void setGreeterFlag(boolean on) { greeterFlag = on; }
    public void setJoining(boolean on) { joining = on; }
    public void setReconnecting(boolean on) { reconnecting = on; }
    public void setRoomDecorates(com.evmebex.chatroom.entity.ChatRoomDecorates decorates) { roomDecorates = decorates; }
    public void setSilence(boolean on) { silence = on; }
    /**
     * The speakerphone flag follows, so getSpeakerStatus and getVolume change with it.
     */
    public void setSoundOpen(boolean on) { soundOpen = on; speakerPhoneOn = on; }

    // ---------------------------------------------------------------- leave

    /** The room was left: forgets the room, its seats and the screen flags. */
    public void reset() {
        // Clearing both the info and the id turns isInRoom false at once.
        roomInfo = null;
        roomId = 0;
        seats.clear();
        seatIds.clear();
        seatMap.clear();
        positions.clear();
        gameModelSeats.clear();
        hotNumberMap.clear();
        // Back to -1, which matches none of the role constants.
        role = -1;
        queueNumber = null;
        inQueue = false;
        applyingSeat = false;
        upSeatPending = false;
        applySeatStatus = 0;
        seatPending = false;
        // Only roomTemplate is cleared, so getRoomTemplate falls back to template, which keeps the
        // last room's value until new room info arrives.
        roomTemplate = 0;
        playMode = 0;
        minimized = false;
        floating = false;
        roomLoaded = false;
        password = "";
        seatPositionQueue = null;
        mahjongStage = 0;
        mahjongStatus = 0;
        isSeatMoving = false;
        // The static mode fields are shared by all pages and are reset here as well; roomModelType
        // and trackFrom keep their values.
        currentModel = 0;
        dldGameState = 0;
        // The authority stays registered; unbind only tells it to forget this room's role
        // settings.
        RoleAuthority authority = roleAuthority;
        if (authority != null) {
            authority.unbind();
        }
    }

    /**
     * Both run the same reset().
     */
    public void clear() { reset(); }
    public void leave() { reset(); }

    @Override
    public String toString() {
        // Shows only the room id, the seat count and the role.
        return "ChatRoomManager{room=" + roomId + ", seats=" + seats.size() + ", role=" + role + "}";
    }
}

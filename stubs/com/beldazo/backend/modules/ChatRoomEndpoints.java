package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend: chat rooms. Keeps the rooms in memory -
 * their seats, who is in them, the seat queue, the public messages, managers, blacklist, the
 * screen state, gift balances - and computes every answer from the request and that state.
 *
 * <p>Rooms: a few are there from the start (ids 10001.., see {@link #seed}); a signed-in user
 * creates one with "/chatroom/create". Other parts reach the rooms with
 * {@code server.module(ChatRoomEndpoints.class)} ({@link #room}, {@link #statusOf}, {@link #infoOf}).
 */
public class ChatRoomEndpoints implements BackendModule {
    public static final int NO_ROOM = 3001;
    public static final int ROOM_CLOSED = 3002;
    public static final int NOT_ALLOWED = 3003;
    public static final int SEAT_TAKEN = 3004;
    public static final int NO_FREE_SEAT = 3005;
    public static final int BLACKLISTED = 3006;
    public static final int SCREEN_CLOSED = 3007;
    public static final int NO_BALANCE = 10088;
    /** A locked room asked for without a password, and with a wrong one (the app's codes). */
    public static final int NEED_PASSWORD = 1111;
    public static final int WRONG_PASSWORD = 1112;
    /** A new user's gift balance (the room currency). */
    public static final long START_BALANCE = 1000;

    /** One seat of a room. */
    public static final class Seat {
        final int index;
        final int type;
        long userId;
        boolean muted;
        boolean locked;
        /** The voice changer of the user on the seat (0: none), when it ends and when its protect time ends (seconds). */
        long vrIndex;
        long vrUser;
        long vrEnd;
        long safeEnd;
        /** The appointment the user on the seat set (AppointmentEndpoints): its gift and duration (1-based). */
        long dateUser;
        long dateGiftId;
        int dateDuration;

        Seat(int index, int type) {
            this.index = index;
            this.type = type;
        }

        String id(long roomId) {
            return roomId + "_" + index;
        }
    }

    /** One public message. */
    public static final class Message {
        final long seq;
        final long userId;
        final String nickname;
        final String content;
        final int type;
        final long time;
        /** A room command pushed to the room (0: a line of the public chat) and its fields. */
        int cmd;
        Map<String, Object> fields;
        /** The sender's extras of a line (JSON: role, reply …) and the users it @-mentions (JSON list). */
        JsonObject ext;
        JsonElement at;
        long roomId;

        Message(long seq, long userId, String nickname, String content, int type) {
            this.seq = seq;
            this.userId = userId;
            this.nickname = nickname;
            this.content = content;
            this.type = type;
            this.time = System.currentTimeMillis();
        }
    }

    /** One room. */
    public static final class Room {
        public final long id;
        public String title;
        public int template;
        public long ownerId;
        public String noticeTitle = "";
        public String noticeContent = "";
        public boolean closed;
        public boolean screenClosed;
        public boolean locked;
        /** The password of a locked room. */
        public String password = "";
        public boolean queueMode;
        public int modelType;
        public long hot;
        /** The hour (its start, ms) whose gifts hourHot sums, and that sum. */
        long hourStart;
        long hourHot;
        final List<Seat> seats = new ArrayList<>();
        final Set<Long> members = new LinkedHashSet<>();
        /** The sequence number at each member's latest entry: the room commands pushed before it are not his. */
        final Map<Long, Long> enteredAt = new HashMap<>();
        final List<Long> queue = new ArrayList<>();
        /** The type of the seat each queued user applied for (2: the boss seat; 3 when not named). */
        final Map<Long, Integer> queueSeatType = new HashMap<>();
        final Set<Long> managers = new LinkedHashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        final Set<Long> subscribers = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();
        /** What each user has spent on gifts in the room. */
        final Map<Long, Long> contribution = new HashMap<>();
        /** What each user has received in gifts in the room. */
        final Map<Long, Long> charm = new HashMap<>();
        /** The meeting room's procedure (0: not started, 1 gathering … 4 the pairs' time). */
        public int procedure;
        /** The seats' mic state set by a manager (3: closed for all but managers). */
        public int micState;
        /** A topic (person) room's topic; empty for the other rooms. */
        public String topic = "";
        /** When the room was opened (seconds): a compere room shows how long it has been open. */
        public long openedAt = System.currentTimeMillis() / 1000;

        Room(long id, String title, int template, long ownerId) {
            this.id = id;
            this.title = title;
            this.template = template;
            this.ownerId = ownerId;
            // the bomb-cat rooms (103) seat their game's table: six
            int count = template == 15 || template == 16 || template == 98 ? 10 : template == 103 ? 5 : 8;
            seats.add(new Seat(0, 1));
            for (int i = 1; i <= count; i++) {
                // the ten-seat rooms' second seat is their boss seat (type 2; their layouts' seatBoss: the team fight's too)
                seats.add(new Seat(i, i == 1 && count == 10 ? 2 : 3));
            }
        }

        Seat seatOf(long userId) {
            for (Seat s : seats) {
                if (s.userId == userId) {
                    return s;
                }
            }
            return null;
        }

        Seat seat(String seatId) {
            for (Seat s : seats) {
                if (s.id(id).equals(seatId) || String.valueOf(s.index).equals(seatId)) {
                    return s;
                }
            }
            return null;
        }

        boolean canManage(long userId) {
            return userId == ownerId || managers.contains(userId);
        }
    }

    /** Adds a room type's own fields to the room's info (other modules register one). */
    public interface InfoExtender {
        void extend(Room room, long viewerId, Map<String, Object> info);
    }

    private final List<InfoExtender> infoExtenders = new ArrayList<>();

    public synchronized void addInfoExtender(InfoExtender extender) {
        infoExtenders.add(extender);
    }

    private final Map<Long, Room> rooms = new TreeMap<>();
    private long nextRoomId = 10001;
    private long nextSeq = 1;
    private boolean seeded;
    /** The games the rooms serve (serveGames). */
    private final List<Map<String, Object>> games = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/create", this::create);
        routes.on("/chatroom/list", this::list);
        routes.on("/chatroom/status", this::status);
        routes.on("/chatroom/enter", this::enter);
        routes.on("/chatroom/info", this::info);
        routes.on("/chatroom/leave", this::leave);
        routes.on("/chatroom/menu", this::menu);
        routes.on("/chatroom/close", this::close);
        routes.on("/chatroom/revoke", this::close);
        routes.on("/chatroom/operation", this::operation);
        routes.on("/chatroom/role/set", this::setRole);
        routes.on("/chatroom/role/config", this::roleConfig);
        routes.on("/chatroom/blacklist/add", call -> blacklist(call, true));
        routes.on("/chatroom/blacklist/remove", call -> blacklist(call, false));
        routes.on("/chatroom/seat/apply", this::applySeat);
        routes.on("/chatroom/seat/operate", this::operateSeat);
        routes.on("/chatroom/seat/leave", this::leaveSeat);
        routes.on("/chatroom/seat/change", this::changeSeat);
        routes.on("/chatroom/seat/invite", this::inviteSeat);
        routes.on("/chatroom/seat/kick", this::kickSeat);
        routes.on("/chatroom/seat/mute", this::muteSeat);
        routes.on("/chatroom/seat/exchange", this::exchangeSeat);
        routes.on("/chatroom/apply/list", this::applyList);
        routes.on("/chatroom/message/send", this::sendMessage);
        routes.on("/chatroom/message/list", this::messageList);
        routes.on("/chatroom/screen/close", this::closeScreen);
        routes.on("/chatroom/balance", this::balance);
        routes.on("/chatroom/gift/send", this::sendGift);
        routes.on("/chatroom/invite", this::invite);
        routes.on("/chatroom/game/mode", this::gameMode);
        routes.on("/chatroom/game/command", this::gameCommand);
        routes.on("/chatroom/subscribe", this::subscribe);
        routes.on("/chatroom/user/list", this::userList);
        routes.on("/chatroom/user/follow", this::follow);
        routes.on("/chatroom/apply/queue", this::applyQueue);
        routes.on("/chatroom/apply/cancel", this::cancelApply);
        routes.on("/chatroom/home", this::home);
        routes.on("/chatroom/rank", this::rank);
        routes.on("/chatroom/meet/procedure", this::meetProcedure);
        routes.on("/chatroom/seat/mic", this::seatMic);
        routes.on("/chatroom/close/info", this::closeInfo);
        routes.on("/chatroom/apply/seats", this::applySeats);
        routes.on("/chatroom/apply/reject", this::rejectApply);
        routes.on("/chatroom/apply/clear", this::clearApplies);
        routes.on("/chatroom/gift/boards", this::giftBoards);
        routes.on("/chatroom/gift/interest", call -> call.paramLong("gift_id", 0) > 0);
        routes.on("/chatroom/expressions", this::expressions);
        routes.on("/chatroom/order/info", call -> {
            openRoomOf(call);
            return null;
        });
    }

    // ---- for other parts' modules ----

    /** The room, or null. */
    public synchronized Room room(long id) {
        return rooms.get(id);
    }

    /** The rooms that are open. */
    public synchronized List<Room> openRooms() {
        List<Room> open = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (!room.closed) {
                open.add(room);
            }
        }
        return open;
    }

    /** The user may not enter the room (as its managers' blacklist does). */
    public synchronized void blacklist(Room room, long userId) {
        room.blacklist.add(userId);
    }

    /**
     * The password the app sent, decrypted as the app encrypts it (AES/ECB/PKCS5, key: the first 16 bytes
     * of the SHA-256 of the user's device code, Base64); "" when it can't be.
     */
    static String decrypt(String data, String deviceCode) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(deviceCode.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(d, 16), "AES"));
            return new String(c.doFinal(java.util.Base64.getDecoder().decode(data)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Who is in the room now. */
    public synchronized Set<Long> membersOf(Room room) {
        return new LinkedHashSet<>(room.members);
    }

    /** The open room the user is in now (of several, the one of highest id), or null. */
    public synchronized Room roomWith(long userId) {
        Room found = null;
        for (Room r : rooms.values()) {
            if (!r.closed && r.members.contains(userId)) {
                found = r;
            }
        }
        return found;
    }

    /** The user enters the room and takes its first free seat (the host seat first). */
    public synchronized void sitDown(Room room, long userId) {
        room.members.add(userId);
        for (Seat seat : room.seats) {
            if (seat.userId == 0) {
                seat.userId = userId;
                return;
            }
        }
    }

    /**
     * Puts a voice changer (the RTC config's id) on the user's seat for its seconds, then its protect
     * seconds, and tells the room (seat event 13).
     */
    public synchronized void changeVoice(Room room, long userId, long vrIndex, int seconds, int safeSeconds) {
        Seat seat = room.seatOf(userId);
        if (seat != null) {
            long now = System.currentTimeMillis() / 1000L;
            seat.vrIndex = vrIndex;
            seat.vrUser = userId;
            seat.vrEnd = now + seconds;
            seat.safeEnd = seat.vrEnd + safeSeconds;
            pushSeat(room, seat, 13, userId, userId);
        }
    }

    /** Creates a room owned by the user. */
    public synchronized Room createRoom(long ownerId, String title, int template) {
        Room room = new Room(nextRoomId++, title, template, ownerId);
        rooms.put(room.id, room);
        return room;
    }

    /** The room's status as the app reads it (ChatRoomStatusInfo). */
    public synchronized Map<String, Object> statusOf(Room room) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", room.id);
        m.put("title", room.title);
        m.put("template", room.template);
        m.put("lock_status", room.locked ? 1 : 0);
        m.put("t", String.valueOf(System.currentTimeMillis()));
        if (!room.topic.isEmpty()) {
            m.put("topic", room.topic);
        }
        return m;
    }

    /** The room's info as the app reads it (ChatRoomInfo) for the viewer. */
    public synchronized Map<String, Object> infoOf(BackendServer server, Room room, long viewerId) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("room", roomEntity(server, room, viewerId));
        List<Map<String, Object>> seats = new ArrayList<>();
        for (Seat s : room.seats) {
            seats.add(seatEntity(server, room, s));
        }
        info.put("seats", seats);
        info.put("connected", true);
        info.put("muted", 0);
        info.put("mnum", room.managers.size());
        info.put("shareurl", "https://share.invalid/room?room_id=" + room.id);
        info.put("announcement", room.noticeContent);
        info.put("roomStatus", room.closed ? 2 : 1);
        info.put("live_config", liveConfig(room, viewerId));
        info.put("last_open_time", room.openedAt);
        if (room.template == 12) {
            info.put("games", games); // the draw-and-guess room's play menu lists them
        }
        for (InfoExtender extender : infoExtenders) {
            extender.extend(room, viewerId, info);
        }
        return info;
    }

    // ---- endpoints ----

    /** The rooms are there once the server runs, as on a server. */
    @Override
    public void started(BackendServer server) {
        seed(server);
        serveGames(server);
    }

    private void seed(Call call) {
        seed(call.server());
    }

    /**
     * The rooms a server holds when it starts: one per room template the app maps to a room screen,
     * ids from 10001 in the order of {@link #SEEDED_TEMPLATES}, each hosted by its owner (on the host
     * seat); room {@link #LOCKED_ROOM} (template 5) is locked with {@link #LOCKED_ROOM_PASSWORD}.
     */
    private synchronized void seed(BackendServer server) {
        if (seeded) {
            return;
        }
        seeded = true;
        Accounts accounts = server.accounts();
        Accounts.User host = accounts.byPhone("+8613900000001");
        if (host == null) {
            host = accounts.create("+8613900000001");
            host.nickname = "房主小美";
            host.profileDone = true;
        }
        for (int i = 0; i < SEEDED_TEMPLATES.length; i++) {
            Room room = createRoom(host.id, SEEDED_TITLES[i], SEEDED_TEMPLATES[i]);
            room.members.add(host.id);
            room.seats.get(0).userId = host.id;
        }
        Room locked = createRoom(host.id, "密码房", 5);
        locked.locked = true;
        locked.password = LOCKED_ROOM_PASSWORD;
    }

    /**
     * The templates whose rooms play in a mode of their own: the room's info names it as room_mode (the
     * template's number, as the app compares it: 9 wedding, 12 draw-and-guess, 20 compere, 98 team fight,
     * 100 undercover, 202 werewolf); the other rooms send none (0, the simple mode).
     */
    static final Set<Integer> PLAY_MODES = Set.of(9, 12, 20, 98, 100, 202);

    /** The templates of the rooms made at the start (room 10001 + index). */
    public static final int[] SEEDED_TEMPLATES = {5, 15, 12, 3, 7, 8, 14, 16, 18, 19, 20, 21, 22, 98, 100, 103,
            201, 202, 1004, 101, 102};
    private static final String[] SEEDED_TITLES = {"语音聊天室", "十人交友厅", "你画我猜", "派单厅", "相亲房", "单人相亲",
            "粉丝团", "十人歌厅", "交友房", "拍卖房", "主持房", "连麦房", "麻将房", "团战房", "谁是卧底", "炸弹猫",
            "碰碰车", "狼人杀", "剧本杀", "斗地主", "大眼瞪小眼"};
    /** The locked room made at the start, after the rooms of SEEDED_TEMPLATES. */
    public static final long LOCKED_ROOM = 10001 + SEEDED_TEMPLATES.length;
    public static final String LOCKED_ROOM_PASSWORD = "1234";

    /** The id of the room made at the start for the template. */
    public static long seededRoom(int template) {
        for (int i = 0; i < SEEDED_TEMPLATES.length; i++) {
            if (SEEDED_TEMPLATES[i] == template) {
                return 10001 + i;
            }
        }
        throw new IllegalArgumentException("no room of template " + template);
    }

    private Room roomOf(Call call) throws ApiError {
        seed(call);
        long id = call.paramLong("room_id", 0);
        Room room = room(id);
        if (room == null) {
            throw new ApiError(NO_ROOM, "房间不存在");
        }
        return room;
    }

    private Room openRoomOf(Call call) throws ApiError {
        Room room = roomOf(call);
        if (room.closed) {
            throw new ApiError(ROOM_CLOSED, "房间已关闭");
        }
        return room;
    }

    private Object create(Call call) throws ApiError {
        seed(call);
        Accounts.User me = call.requireUser();
        String title = call.param("title", (me.nickname.isEmpty() ? "我" : me.nickname) + "的房间");
        int template = call.paramInt("template", 5);
        synchronized (this) {
            return statusOf(createRoom(me.id, title, template));
        }
    }

    private Object list(Call call) {
        seed(call);
        synchronized (this) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (!room.closed) {
                    Map<String, Object> m = statusOf(room);
                    m.put("online_cnt", String.valueOf(room.members.size()));
                    list.add(m);
                }
            }
            return list;
        }
    }

    private Object status(Call call) throws ApiError {
        Room room = openRoomOf(call);
        synchronized (this) {
            return statusOf(room);
        }
    }

    private Object enter(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        synchronized (this) {
            if (room.blacklist.contains(me.id)) {
                throw new ApiError(BLACKLISTED, "你已被移出该房间");
            }
            if (room.locked && room.ownerId != me.id && !room.members.contains(me.id)) {
                String typed = call.param("password", "");
                // a topic room's screen sends the code as typed (pwd)
                String code = call.param("pwd", "");
                if (typed.isEmpty() && code.isEmpty()) {
                    throw new ApiError(NEED_PASSWORD, "房间已上锁，请输入密码");
                }
                if (!room.password.equals(code.isEmpty() ? decrypt(typed, String.valueOf(me.extra.getOrDefault("device_code", ""))) : code)) {
                    throw new ApiError(WRONG_PASSWORD, "密码错误");
                }
            }
            room.enteredAt.put(me.id, nextSeq);
            if (room.members.add(me.id)) {
                room.hot += 10;
                addMessage(room, me, (me.nickname.isEmpty() ? "用户" + me.id : me.nickname) + " 进入了房间", 5)
                        .fields = RoomEffectsEndpoints.vipOf(me);
            }
            return infoOf(call.server(), room, me.id);
        }
    }

    private Object info(Call call) throws ApiError {
        Accounts.User me = call.user();
        Room room = roomOf(call);
        synchronized (this) {
            return infoOf(call.server(), room, me == null ? 0 : me.id);
        }
    }

    private Object leave(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = roomOf(call);
        synchronized (this) {
            room.members.remove(me.id);
            room.queue.remove(me.id);
            Seat seat = room.seatOf(me.id);
            if (seat != null) {
                seat.userId = 0;
            }
            return null;
        }
    }

    /**
     * The room's bottom menus for the caller (type 1 the tools, type 2 the games): every user gets
     * the speaker, earpiece and messages; managers the seats' hot numbers, the screen clearing, the games and the
     * team fight; the owner the managers and closing the room. Ids as the app's BottomMenuManager reads them.
     */
    private Object menu(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        Map<String, Object> menus = new LinkedHashMap<>();
        List<Map<String, Object>> funcs = new ArrayList<>();
        if (call.paramInt("type", 1) == 1) {
            synchronized (this) {
                funcs.add(menuFunc(1, "扬声器"));
                funcs.add(menuFunc(2, "耳返"));
                funcs.add(menuFunc(3, "消息"));
                funcs.add(menuFunc(11, "特效"));
                if (room.template == 7 || room.template == 8) {
                    funcs.add(menuFunc(18, "预约")); // an appointment room's seat time and gift
                }
                if (room.canManage(me.id)) {
                    funcs.add(menuFunc(6, "麦位贡献值"));
                    funcs.add(menuFunc(7, "清屏"));
                    funcs.add(menuFunc(15, "游戏"));
                    funcs.add(menuFunc(26, "团战"));
                }
                if (room.ownerId != me.id) {
                    // status 1: not subscribed yet (the tap subscribes), 2: subscribed
                    Map<String, Object> subscribe = menuFunc(9, room.subscribers.contains(me.id) ? "取消关注" : "关注派对");
                    subscribe.put("status", room.subscribers.contains(me.id) ? 2 : 1);
                    funcs.add(subscribe);
                }
                if (room.ownerId == me.id) {
                    funcs.add(menuFunc(10, "管理员"));
                    funcs.add(menuFunc(14, "关闭房间"));
                }
            }
        }
        menus.put("menuFuncs", funcs);
        menus.put("menuPlays", new ArrayList<>());
        List<Map<String, Object>> menuGames = new ArrayList<>();
        if (call.paramInt("type", 1) == 2) {
            for (Map<String, Object> served : games) {
                Map<String, Object> g = new LinkedHashMap<>(served);
                if (g.get("gameId").equals(newGameId)) { // the app guides the user to it once
                    g.put("isNew", true);
                    g.put("tip", newGameTip);
                }
                menuGames.add(g);
            }
        }
        menus.put("menuGames", menuGames);
        return menus;
    }

    private volatile String newGameId;
    private volatile String newGameTip;

    /** Marks a game of the games menu new, with its tip (null: the app's own text), as the server's operators would. */
    public void announceGame(String gameId, String tip) {
        newGameId = gameId;
        newGameTip = tip;
    }

    /**
     * The games a room's managers can switch the room to (ids as the app's games menu maps them), each
     * with its cover (gameN, a one-colour picture served here; the play menu's icon gameSN too).
     */
    private void serveGames(BackendServer server) {
        String[][] served = {{"1", "你画我猜"}, {"4", "炸弹猫"}, {"1461227817776713818", "碰碰我最强"}};
        for (int i = 0; i < served.length; i++) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("gameId", served[i][0]);
            g.put("gameName", served[i][1]);
            g.put("gameN", server.publish("/static/game/" + served[i][0] + ".png",
                    RoomWallpaperEndpoints.png(java.awt.Color.getHSBColor(i / 3f, 0.6f, 0.8f), 120, 120), "image/png"));
            g.put("gameSN", g.get("gameN")); // the play menu's icon
            games.add(g);
        }
    }

    private static Map<String, Object> menuFunc(int id, String name) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", id);
        f.put("name", name);
        f.put("status", 1);
        return f;
    }

    private Object close(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = roomOf(call);
        synchronized (this) {
            if (room.ownerId != me.id) {
                throw new ApiError(NOT_ALLOWED, "只有房主可以关闭房间");
            }
            // the closing summary the owner is shown
            Map<String, Object> summary = new LinkedHashMap<>();
            summary.put("room_id", room.id);
            summary.put("template", room.template);
            summary.put("online_num", String.valueOf(room.members.size()));
            summary.put("sub_users_num", String.valueOf(room.subscribers.size()));
            room.closed = true;
            room.members.clear();
            room.queue.clear();
            for (Seat s : room.seats) {
                s.userId = 0;
            }
            return summary;
        }
    }

    /** Manager operations: 2 lock, 3 unlock, 12 clear the public screen. */
    private Object operation(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        int op = call.paramInt("operation", 0);
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            switch (op) {
                case 2:
                    room.locked = true;
                    break;
                case 3:
                    room.locked = false;
                    break;
                case 12:
                    room.messages.clear();
                    break;
                case 13:
                    room.charm.clear();
                    break;
                default:
                    throw new ApiError(Call.BAD_PARAM, "参数错误 operation");
            }
            return statusOf(room);
        }
    }

    /** params JSON {"user_id", "role"}: role 2 makes a manager, 0 takes it back. */
    private Object setRole(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        JsonObject p = json(call.require("params"));
        long userId = p.has("user_id") ? p.get("user_id").getAsLong() : 0;
        int role = p.has("role") ? p.get("role").getAsInt() : 0;
        synchronized (this) {
            if (room.ownerId != me.id) {
                throw new ApiError(NOT_ALLOWED, "只有房主可以设置管理");
            }
            if (role == 2) {
                room.managers.add(userId);
            } else {
                room.managers.remove(userId);
            }
            return null;
        }
    }

    private Object roleConfig(Call call) throws ApiError {
        roomOf(call);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("1", roleIcons("owner"));
        config.put("2", roleIcons("manager"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("role_config", config);
        return result;
    }

    private static Map<String, Object> roleIcons(String role) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("screen_icon", "https://icons.invalid/role/" + role + "_screen.png");
        m.put("usercard_icon", "https://icons.invalid/role/" + role + "_card.png");
        return m;
    }

    private Object blacklist(Call call, boolean add) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        long userId = call.paramLong("user_id", 0);
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            if (add) {
                if (userId == room.ownerId) {
                    throw new ApiError(NOT_ALLOWED, "不能拉黑房主");
                }
                room.blacklist.add(userId);
                room.members.remove(userId);
                Seat seat = room.seatOf(userId);
                if (seat != null) {
                    seat.userId = 0;
                }
            } else {
                room.blacklist.remove(userId);
            }
            return null;
        }
    }

    /**
     * Takes the asked seat (or the first free normal seat); in queue mode a user who is not a
     * manager joins the queue instead. Answers the seat taken (PublishData) or null when queued.
     */
    private Object applySeat(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        String seatId = call.param("seat_id");
        synchronized (this) {
            if (room.seatOf(me.id) != null) {
                throw new ApiError(SEAT_TAKEN, "你已经在麦上了");
            }
            if (room.queueMode && !room.canManage(me.id)) {
                if (!room.queue.contains(me.id)) {
                    room.queue.add(me.id);
                }
                Seat asked = seatId == null || seatId.isEmpty() ? null : room.seat(seatId);
                room.queueSeatType.put(me.id, asked != null ? asked.type : call.paramInt("seat_type", 3));
                return null;
            }
            Seat seat = seatId == null || seatId.isEmpty() ? firstFree(room) : room.seat(seatId);
            if (seat == null) {
                throw new ApiError(NO_FREE_SEAT, "麦位已满");
            }
            if (seat.userId != 0 || seat.locked || (seat.type == 1 && me.id != room.ownerId)) {
                throw new ApiError(SEAT_TAKEN, "该麦位不可用");
            }
            seat.userId = me.id;
            room.members.add(me.id);
            pushSeat(room, seat, 1, me.id, me.id);
            return publishData(room, seat);
        }
    }

    private Object operateSeat(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        synchronized (this) {
            Seat seat = room.seat(call.require("seat_id"));
            if (seat == null) {
                throw new ApiError(Call.BAD_PARAM, "参数错误 seat_id");
            }
            if (seat.userId == me.id) {
                seat.userId = 0;
                pushSeat(room, seat, 2, me.id, me.id);
                return null;
            }
        }
        return applySeat(call);
    }

    private Object leaveSeat(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        synchronized (this) {
            Seat seat = room.seatOf(me.id);
            if (seat != null) {
                seat.userId = 0;
                pushSeat(room, seat, 2, me.id, me.id);
            }
            room.queue.remove(me.id);
            return null;
        }
    }

    private Object changeSeat(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        synchronized (this) {
            Seat from = room.seatOf(me.id);
            Seat to = room.seat(call.require("seat_id"));
            if (from == null) {
                throw new ApiError(NOT_ALLOWED, "你不在麦上");
            }
            if (to == null || to.userId != 0 || to.locked || to.type == 1) {
                throw new ApiError(SEAT_TAKEN, "该麦位不可用");
            }
            from.userId = 0;
            to.userId = me.id;
            pushSeat(room, from, 2, me.id, me.id);
            pushSeat(room, to, 1, me.id, me.id);
            return publishData(room, to);
        }
    }

    /**
     * A manager puts a user on a seat (params JSON {"user_id", "seat_id"}); type 2 hugs him up instead: he is
     * invited to the seat (the first of the queue when no user is named) and sits once he accepts.
     */
    private Object inviteSeat(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        JsonObject p = json(call.require("params"));
        // the apply list sends the room inside params
        Room room = call.param("room_id") == null && p.has("room_id") ? room(p.get("room_id").getAsLong()) : openRoomOf(call);
        if (room == null || room.closed) {
            throw new ApiError(NO_ROOM, "房间不存在");
        }
        long userId = p.has("user_id") ? p.get("user_id").getAsLong() : 0;
        boolean hug = call.paramInt("type", 0) == 2;
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            if (hug && userId == 0 && !room.queue.isEmpty()) {
                userId = room.queue.get(0);
            }
            if (!room.members.contains(userId)) {
                throw new ApiError(NOT_ALLOWED, "该用户不在房间");
            }
            if (room.seatOf(userId) != null) {
                throw new ApiError(SEAT_TAKEN, "该用户已在麦上");
            }
            Seat seat = p.has("seat_id") ? room.seat(p.get("seat_id").getAsString()) : firstFree(room);
            if (seat == null || seat.userId != 0) {
                throw new ApiError(NO_FREE_SEAT, "麦位已满");
            }
            if (hug) {
                call.server().module(SeatsEndpoints.class).inviteToSeat(call.server(), room, seat, userId, me);
                return null;
            }
            seat.userId = userId;
            room.queue.remove(userId);
            pushSeat(room, seat, 1, userId, me.id);
            return publishData(room, seat);
        }
    }

    private Object kickSeat(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        JsonObject p = json(call.require("params"));
        long userId = p.has("user_id") ? p.get("user_id").getAsLong() : 0;
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            Seat seat = room.seatOf(userId);
            if (seat != null) {
                seat.userId = 0;
                pushSeat(room, seat, 2, userId, me.id);
            }
            return null;
        }
    }

    /**
     * params JSON {"user_id"?, "seat_id"?, "mute": 1 mute, else unmute}; a user may mute their own seat, a
     * manager any seat (by its id, a free one too).
     */
    private Object muteSeat(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        JsonObject p = json(call.require("params"));
        long userId = p.has("user_id") ? p.get("user_id").getAsLong() : me.id;
        int mute = p.has("mute") ? p.get("mute").getAsInt() : 1;
        synchronized (this) {
            Seat seat = p.has("seat_id") ? room.seat(p.get("seat_id").getAsString()) : room.seatOf(userId);
            if (seat != null) {
                userId = seat.userId;
            }
            if (userId != me.id && !room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            if (seat == null) {
                throw new ApiError(NOT_ALLOWED, "该用户不在麦上");
            }
            seat.muted = mute == 1;
            pushSeat(room, seat, 5, userId, me.id);
            return null;
        }
    }

    private Object exchangeSeat(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        long toGuest = call.paramLong("to_guest", 0);
        synchronized (this) {
            Seat mine = room.seatOf(me.id);
            Seat theirs = room.seatOf(toGuest);
            if (mine == null || theirs == null) {
                throw new ApiError(NOT_ALLOWED, "双方都需要在麦上");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("room_id", room.id);
            m.put("from_uid", me.id);
            m.put("to_uid", toGuest);
            m.put("from_seat", mine.index);
            m.put("to_seat", theirs.index);
            m.put("status", 1);
            return m;
        }
    }

    private Object applyList(Call call) throws ApiError {
        Room room = openRoomOf(call);
        synchronized (this) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (long userId : room.queue) {
                list.add(user(call.server(), userId));
            }
            return list;
        }
    }

    private Object sendMessage(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        String content = call.require("content");
        int type = call.paramInt("type", 1);
        synchronized (this) {
            if (!room.members.contains(me.id)) {
                throw new ApiError(NOT_ALLOWED, "请先进入房间");
            }
            if (room.screenClosed && !room.canManage(me.id)) {
                throw new ApiError(SCREEN_CLOSED, "公屏已关闭，仅房主及管理员可发言");
            }
            if (content.length() > 500) {
                throw new ApiError(Call.BAD_PARAM, "消息过长");
            }
            JsonElement ext = parseOrNull(call.param("ext"));
            if (isBigExpression(ext)) {
                // a big expression's line carries its picture
                try {
                    content = expressionPicture(call.server(), Integer.parseInt(content.trim()));
                } catch (NumberFormatException e) {
                    content = null;
                }
                if (content == null) {
                    throw new ApiError(Call.BAD_PARAM, "没有这个表情");
                }
            }
            Message m = addMessage(room, me, content, type);
            m.ext = ext != null && ext.isJsonObject() ? ext.getAsJsonObject() : null;
            m.at = parseOrNull(call.param("at"));
            RoomChatEndpoints.horn(room, me, content, call.paramInt("text_type", 0));
            return messageMap(m);
        }
    }

    /** A line's sender extras mark a big expression (st, as the app sends it). */
    private static boolean isBigExpression(JsonElement ext) {
        return ext != null && ext.isJsonObject() && ext.getAsJsonObject().has("st")
                && ext.getAsJsonObject().get("st").getAsInt() != 0;
    }

    /**
     * Messages after "since" (a sequence number), oldest first: the room's pull channel. Room commands
     * are live, as the IM server's pushes: the caller gets those pushed since his latest entry only.
     */
    private Object messageList(Call call) throws ApiError {
        Room room = roomOf(call);
        long since = call.paramLong("since", 0);
        Accounts.User me = call.user();
        synchronized (this) {
            long entered = me == null ? 0 : room.enteredAt.getOrDefault(me.id, 0L);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Message m : room.messages) {
                if (m.seq > since && (m.cmd == 0 || m.seq >= entered)) {
                    list.add(messageMap(m));
                }
            }
            return list;
        }
    }

    private Object closeScreen(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        int status = call.paramInt("status", 1);
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            if (status == 1 && !room.screenClosed) {
                // a clear while the screen is open: the visitors' lines of the public chat go
                room.messages.removeIf(line -> line.cmd == 0 && line.type != 5 && !room.canManage(line.userId));
            }
            room.screenClosed = status == 2;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", room.screenClosed ? 2 : 1);
            m.put("toast", room.screenClosed ? "公屏已关闭" : "公屏已开启");
            return m;
        }
    }

    private Object balance(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        return balanceMap(me);
    }

    /** Sends num of a gift (price from its id: id % 100 + 1) to each user; the sender pays. */
    private Object sendGift(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        long giftId = call.paramLong("gift_id", 0);
        int num = Math.max(1, call.paramInt("num", 1));
        String ids = call.require("to_user_ids");
        List<Long> targets = new ArrayList<>();
        for (String id : ids.split(",")) {
            try {
                targets.add(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError(Call.BAD_PARAM, "参数错误 to_user_ids");
            }
        }
        long price = giftId % 100 + 1;
        long cost = price * num * targets.size();
        boolean fromPacket = call.paramInt("pay_type", 1) == 2;
        synchronized (this) {
            long balance = balanceOf(me);
            if (fromPacket) {
                if (!GiftEndpoints.takeFromPacket(me, giftId, num * targets.size())) {
                    throw new ApiError(GiftEndpoints.NOT_IN_PACKET, "背包中" + GiftEndpoints.nameOf(giftId) + "数量不足");
                }
            } else if (cost > balance) {
                throw new ApiError(NO_BALANCE, "余额不足，请充值");
            } else {
                me.extra.put("balance", balance - cost);
            }
            room.hot += cost;
            long hour = System.currentTimeMillis() / 3_600_000 * 3_600_000;
            if (room.hourStart != hour) {
                room.hourStart = hour;
                room.hourHot = 0;
            }
            room.hourHot += cost;
            room.contribution.merge(me.id, cost, Long::sum);
            for (long target : targets) {
                room.charm.merge(target, price * num, Long::sum);
            }
            for (long target : targets) {
                Accounts.User to = call.server().accounts().byId(target);
                if (to != null) {
                    to.extra.put("charm", ((Number) to.extra.getOrDefault("charm", 0L)).longValue() + price * num);
                }
            }
            for (long target : targets) {
                Accounts.User to = call.server().accounts().byId(target);
                push(room, GIFT, GiftEndpoints.giftMessage(room.id, me, target, to == null ? "" : to.nickname,
                        giftId, num));
                RoomEffectsEndpoints.giftSent(this, room, me, to, giftId, num);
                AuctionEndpoints.giftSent(call.server(), room, me, target, price * num);
            }
            ValentineEndpoints.giftSent(call.server(), room, me, targets, giftId);
            return balanceMap(me);
        }
    }

    private Object invite(Call call) throws ApiError {
        call.requireUser();
        Room room = openRoomOf(call);
        call.server().log("room invite " + room.id + " to " + call.require("user_ids"));
        return null;
    }

    private Object gameMode(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            room.modelType = call.paramInt("model_type", 0);
            if (DrawGuessEndpoints.GAME_ID.equals(call.param("game_id", ""))) {
                // the draw-and-guess game: the room becomes a room of its template (its screen, its games);
                // each member is told (room command 9008, its room_mode as model_type) and enters the room again
                room.template = DrawGuessEndpoints.TEMPLATE;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("room_id", room.id);
                m.put("game_id", Long.parseLong(DrawGuessEndpoints.GAME_ID));
                m.put("game_host_id", me.id);
                m.put("model_type", room.template);
                push(room, ROOM_MODEL_CHANGED, m);
            }
            return statusOf(room);
        }
    }

    private Object gameCommand(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        if (DrawGuessEndpoints.BIZ.equals(call.param("biz", ""))) {
            return call.server().module(DrawGuessEndpoints.class).command(call, me);
        }
        Room room = openRoomOf(call);
        synchronized (this) {
            addMessage(room, me, "game:" + call.param("command", "") + " " + call.param("params", ""), 9).fields = gameNotice(me, call);
            return null;
        }
    }

    /** A game command's line as the app shows one: a game's notice (ChatRoomPlayGameSystemNotify) of its sender and game. */
    private Map<String, Object> gameNotice(Accounts.User me, Call call) {
        JsonElement p = parseOrNull(call.param("params"));
        String gameId = p != null && p.isJsonObject() && p.getAsJsonObject().has("game_id") ? p.getAsJsonObject().get("game_id").getAsString() : "";
        String text = (me.nickname.isEmpty() ? "用户" + me.id : me.nickname)
                + ("1".equals(call.param("command", "")) ? " 加入了游戏" : " 发出了游戏指令" + call.param("command", ""));
        for (Map<String, Object> g : games) {
            if (g.get("gameId").equals(gameId)) {
                text += "「" + g.get("gameName") + "」";
            }
        }
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("t", text);
        line.put("user_id", me.id);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("icon", me.avatar);
        notice.put("msg", List.of(line));
        return notice;
    }

    private Object subscribe(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        boolean on = call.paramInt("status", 1) == 1;
        synchronized (this) {
            if (on) {
                room.subscribers.add(me.id);
            } else {
                room.subscribers.remove(me.id);
            }
            return room.subscribers.size();
        }
    }

    private Object userList(Call call) throws ApiError {
        Room room = roomOf(call);
        int offset = Math.max(0, call.paramInt("offset", 0));
        int size = call.paramInt("size", 0);
        synchronized (this) {
            List<Map<String, Object>> list = new ArrayList<>();
            int i = 0;
            for (long userId : room.members) {
                if (i++ < offset) {
                    continue;
                }
                if (size > 0 && list.size() >= size) {
                    break;
                }
                Map<String, Object> u = user(call.server(), userId);
                u.put("role", userId == room.ownerId ? 1 : room.managers.contains(userId) ? 2 : 0);
                list.add(u);
            }
            return list;
        }
    }

    @SuppressWarnings("unchecked")
    private Object follow(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long target = call.paramLong("user_id", 0);
        if (call.server().accounts().byId(target) == null) {
            throw new ApiError(Call.BAD_PARAM, "用户不存在");
        }
        if (target == me.id) {
            throw new ApiError(Call.BAD_PARAM, "不能关注自己");
        }
        synchronized (this) {
            Set<Long> follows = (Set<Long>) me.extra.computeIfAbsent("follows", k -> new LinkedHashSet<Long>());
            follows.add(target);
            return follows.size();
        }
    }

    /**
     * A seat queue: the caller's place in it ("no", from 1; 0 when not queued), who waits, how many. The queue
     * dialog names it by type (4: the boss seat's, any other: the other seats'); without a type, the caller's own.
     */
    private Object applyQueue(Call call) throws ApiError {
        Room room = openRoomOf(call);
        Accounts.User me = call.user();
        int type = call.paramInt("type", 0);
        synchronized (this) {
            boolean boss = type == 0 ? me != null && room.queue.contains(me.id) && isBossApplicant(room, me.id) : type == 4;
            List<Long> queue = queueOf(room, boss);
            Map<String, Object> m = new LinkedHashMap<>();
            List<Map<String, Object>> list = new ArrayList<>();
            for (long userId : queue) {
                list.add(user(call.server(), userId));
            }
            m.put("no", me == null ? 0 : queue.indexOf(me.id) + 1);
            m.put("seat_type", boss ? 2 : 3);
            m.put("count", queue.size());
            m.put("lists", list);
            return m;
        }
    }

    private static boolean isBossApplicant(Room room, long userId) {
        return room.queueSeatType.getOrDefault(userId, 3) == 2;
    }

    /** Who waits for the boss seat (boss) or for the other seats, in the order they applied. */
    private static List<Long> queueOf(Room room, boolean boss) {
        List<Long> list = new ArrayList<>();
        for (long userId : room.queue) {
            if (isBossApplicant(room, userId) == boss) {
                list.add(userId);
            }
        }
        return list;
    }

    private Object cancelApply(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        synchronized (this) {
            if (!room.queue.remove(me.id)) {
                throw new ApiError(NOT_ALLOWED, "你不在排麦队列中");
            }
            return new BackendServer.Reply(null, "已取消排麦");
        }
    }

    /** The rooms of the home list, 20 a page from offset, of a tag (the room template; "" for all). */
    private Object home(Call call) throws ApiError {
        seed(call);
        String tag = call.param("tag", "");
        int offset = Math.max(0, call.paramInt("offset", 0));
        synchronized (this) {
            List<Map<String, Object>> rooms = new ArrayList<>();
            List<String> tags = new ArrayList<>();
            int i = 0;
            int next = offset;
            for (Room room : this.rooms.values()) {
                if (room.closed) {
                    continue;
                }
                String roomTag = String.valueOf(room.template);
                if (!tags.contains(roomTag)) {
                    tags.add(roomTag);
                }
                if (!tag.isEmpty() && !tag.equals(roomTag)) {
                    continue;
                }
                if (i++ < offset || rooms.size() >= 20) {
                    continue;
                }
                Map<String, Object> m = statusOf(room);
                m.put("online_cnt", String.valueOf(room.members.size()));
                m.put("hot", room.hot);
                rooms.add(m);
                next = offset + rooms.size();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rooms", rooms);
            data.put("tags", tags);
            data.put("tag", tag);
            data.put("next_offset", next);
            return data;
        }
    }

    /** type 1: who spent most in the room; 2: who received most. */
    private Object rank(Call call) throws ApiError {
        Room room = roomOf(call);
        int type = call.paramInt("type", 1);
        synchronized (this) {
            Map<Long, Long> scores = type == 2 ? room.charm : room.contribution;
            List<Map.Entry<Long, Long>> entries = new ArrayList<>(scores.entrySet());
            entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Long, Long> e : entries) {
                Map<String, Object> u = user(call.server(), e.getKey());
                u.put("rank_str", String.valueOf(e.getValue()));
                u.put(type == 2 ? "rd" : "zf", String.valueOf(e.getValue())); // a wedding room's heat, blessings
                list.add(u);
            }
            return list;
        }
    }

    /** The closed room's owner, with whether the caller follows the room. */
    private Object closeInfo(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = roomOf(call);
        synchronized (this) {
            Map<String, Object> owner = user(call.server(), room.ownerId);
            owner.put("subcribed", room.subscribers.contains(me.id) ? 1 : 0);
            return owner;
        }
    }

    /** The seat applications (the queue; of the boss seat for seat_type 2, of the others for 3), as the manager's list reads them. */
    private Object applySeats(Call call) throws ApiError {
        Room room = openRoomOf(call);
        int seatType = call.paramInt("seat_type", 0);
        synchronized (this) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (long userId : seatType == 0 ? room.queue : queueOf(room, seatType == 2)) {
                list.add(user(call.server(), userId));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("normal_num", list.size());
            m.put("normal_pending", list);
            return m;
        }
    }

    private Object rejectApply(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        long userId = call.paramLong("user_id", 0);
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            if (!room.queue.remove(userId)) {
                throw new ApiError(Call.BAD_PARAM, "该用户不在申请列表中");
            }
            return null;
        }
    }

    private Object clearApplies(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            int seatType = call.paramInt("seat_type", 0);
            if (seatType == 0) {
                room.queue.clear();
            } else {
                room.queue.removeAll(queueOf(room, seatType == 2));
            }
            return null;
        }
    }

    /** The gift panel's boards: the room's gifts and the backpack (scope 99). */
    private Object giftBoards(Call call) throws ApiError {
        roomOf(call);
        List<Map<String, Object>> boards = new ArrayList<>();
        String[][] names = {{"礼物", "1"}, {"特权", "20"}, {"背包", "99"}};
        for (String[] n : names) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("name", n[0]);
            b.put("scope", Integer.parseInt(n[1]));
            b.put("new_gifts", new ArrayList<>());
            boards.add(b);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", boards);
        return m;
    }

    /** The big expressions' names; expression i + 1 is the i-th. */
    private static final String[] EXPRESSIONS = {"开心", "鼓掌", "爱心", "震惊", "大哭", "点赞"};

    /** The room's big expressions, in one category (BigExpressionCategories). */
    private Object expressions(Call call) throws ApiError {
        roomOf(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < EXPRESSIONS.length; i++) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", i + 1);
            e.put("name", EXPRESSIONS[i]);
            e.put("slt", expressionPicture(call.server(), i + 1));
            e.put("zt2", List.of(expressionPicture(call.server(), i + 1)));
            list.add(e);
        }
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("id", 1);
        category.put("name", "默认");
        category.put("icon", expressionPicture(call.server(), 1));
        category.put("list", list);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("categories", List.of(category));
        m.put("v", "1");
        return m;
    }

    /** The picture of expression id, served here (a square of its own colour), or null for no such expression. */
    static String expressionPicture(BackendServer server, int id) {
        if (id < 1 || id > EXPRESSIONS.length) {
            return null;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor(id / (float) EXPRESSIONS.length, 0.7f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server.publish("/static/expression/" + id + ".png", png.toByteArray(), "image/png");
    }

    private Object seatMic(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        int state = call.paramInt("state", 0);
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            room.micState = state;
            return statusOf(room);
        }
    }

    private Object meetProcedure(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Room room = openRoomOf(call);
        int procedure = call.paramInt("procedure", -1);
        if (procedure < 0 || procedure > 4) {
            throw new ApiError(Call.BAD_PARAM, "参数错误 procedure");
        }
        synchronized (this) {
            if (!room.canManage(me.id)) {
                throw new ApiError(NOT_ALLOWED, "没有权限");
            }
            room.procedure = procedure;
            return statusOf(room);
        }
    }

    // ---- shapes ----

    /** The first free ordinary seat (not the host's or the boss seat). */
    private Seat firstFree(Room room) {
        for (Seat s : room.seats) {
            if (s.type == 3 && s.userId == 0 && !s.locked) {
                return s;
            }
        }
        return null;
    }

    Message addMessage(Room room, Accounts.User from, String content, int type) {
        Message m = new Message(nextSeq++, from.id, from.nickname, content, type);
        m.roomId = room.id;
        room.messages.add(m);
        if (room.messages.size() > 200) {
            room.messages.remove(0);
        }
        return m;
    }

    /**
     * Pushes a room command (cmd, its fields) to everyone in the room: it goes out on the room's
     * message channel in order with the chat lines, as the IM server's room pushes do.
     */
    public synchronized void push(Room room, int cmd, Map<String, Object> fields) {
        Message m = new Message(nextSeq++, 0, "", "", 0);
        m.cmd = cmd;
        m.fields = fields;
        room.messages.add(m);
        if (room.messages.size() > 200) {
            room.messages.remove(0);
        }
    }

    /** The seat command (9006) for a seat that changed: event 1 someone sat down, 2 left, 5 the mic changed. */
    void pushSeat(Room room, Seat seat, int event, long userId, long operatorId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", room.id);
        m.put("seat_id", seat.id(room.id));
        m.put("seat_type", seat.type);
        m.put("event", event);
        m.put("user_id", userId);
        m.put("from_id", operatorId);
        m.put("mute", seat.muted ? 1 : 0);
        m.put("t", String.valueOf(System.currentTimeMillis()));
        push(room, SEAT_CHANGED, m);
        if (event == 1) {
            SeatsEndpoints.seated(this, room, seat);
        }
    }

    /** The room command of a seat change. */
    public static final int SEAT_CHANGED = 9006;
    /** The room command of a gift sent in the room (its line in the list and its effect). */
    public static final int GIFT = 9010;
    /** A line's type: a red packet sent in the room (its fields: sender, packet; RedPacketEndpoints). */
    public static final int RED_PACKET_LINE = 109;
    /** The room command of the draw-and-guess game's state. */
    public static final int PLAY_GAME_SYNC = 9089;
    /** The room command of a change of the room's mode (no file names the number: the app's ChatMessageManager shares it). */
    public static final int ROOM_MODEL_CHANGED = 9008;

    private static Map<String, Object> messageMap(Message m) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (m.cmd != 0) {
            map.putAll(m.fields);
            map.put("seq", m.seq);
            map.put("cmd", m.cmd);
            return map;
        }
        map.put("seq", m.seq);
        map.put("user_id", m.userId);
        map.put("nickname", m.nickname);
        map.put("content", m.content);
        map.put("type", m.type);
        map.put("time", m.time);
        // the app's message-list row (ChatRoomListMsgBean): a received text line, a big expression (8), someone came in (5),
        // a published heart choice (7), a red packet to grab (row 9) or a game command (line type 9) as a game's notice (row 101)
        map.put("msgType", m.type == 5 || m.type == 7 ? m.type : m.type == RED_PACKET_LINE ? 9 : m.type == 9 ? 101
                : isBigExpression(m.ext) ? 8 : 2);
        if (m.type == 9) {
            map.put("chatRoomPlayGameSystemNotify", m.fields);
        }
        if (m.type == 7) {
            map.put("matchUserSelectInfo", m.fields); // a meeting room's published heart choice
        }
        if (m.type == RED_PACKET_LINE) {
            map.put("redPacketPushBean", m.fields); // a red packet sent in the room
        }
        if (m.type == 5) {
            Map<String, Object> into = new LinkedHashMap<>();
            into.put("room_id", m.roomId);
            into.put("user_id", String.valueOf(m.userId));
            into.put("username", m.nickname);
            into.put("enter_desc", "进入了房间");
            if (m.fields != null) into.putAll(m.fields);
            map.put("chatRoomIntoRoomBean", into);
        }
        map.put("timestamp", m.time);
        map.put("uuid", "m" + m.seq);
        map.put("messageId", m.seq);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("uuid", "m" + m.seq);
        msg.put("userId", m.userId);
        msg.put("userName", m.nickname);
        msg.put("content", m.content);
        msg.put("type", String.valueOf(m.type));
        if (m.ext != null || m.at != null) {
            // the extras as the receivers read them (ChatRoomUserExt), with the mentions
            JsonObject ext = m.ext == null ? new JsonObject() : m.ext.deepCopy();
            if (m.at != null) ext.add("at", m.at);
            map.put("userExt", ext);
            msg.put("atUsers", m.at);
            msg.put("reply", ext.get("reply"));
        }
        map.put("chatRoomMsgBean", msg);
        return map;
    }

    /** The room's voice channel for the viewer: its name and a token issued for this viewer and room. */
    private static Map<String, Object> liveConfig(Room room, long viewerId) {
        Map<String, Object> publish = new LinkedHashMap<>();
        publish.put("room_name", "room_" + room.id);
        publish.put("user_id", String.valueOf(viewerId));
        publish.put("room_token", Long.toHexString(room.id * 31 + viewerId) + "-" + Long.toHexString(System.currentTimeMillis()));
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("publish", publish);
        return config;
    }

    static Map<String, Object> publishData(Room room, Seat seat) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_id", room.id);
        m.put("seat_id", seat.id(room.id));
        m.put("seat_num", seat.index);
        m.put("user_id", seat.userId);
        return m;
    }

    private Map<String, Object> roomEntity(BackendServer server, Room room, long viewerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", room.id);
        m.put("title", room.title);
        m.put("template", room.template);
        if (PLAY_MODES.contains(room.template)) {
            m.put("room_mode", room.template);
        }
        m.put("t", String.valueOf(System.currentTimeMillis()));
        m.put("online_cnt", String.valueOf(room.members.size()));
        m.put("status", room.closed ? 2 : 1);
        m.put("role", viewerId == room.ownerId ? 1 : room.managers.contains(viewerId) ? 2 : 0);
        m.put("subscribed", room.subscribers.contains(viewerId) ? 2 : 1);
        m.put("has_pwd", room.locked);
        m.put("owner", user(server, room.ownerId));
        m.put("hostID", String.valueOf(room.ownerId));
        m.put("managers", new ArrayList<>(room.managers));
        m.put("notice_title", room.noticeTitle);
        m.put("notice_content", room.noticeContent);
        m.put("welcome", "欢迎来到" + room.title);
        m.put("procedure", room.procedure);
        return m;
    }

    private Map<String, Object> seatEntity(BackendServer server, Room room, Seat seat) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("s_id", seat.id(room.id));
        m.put("r_id", room.id);
        m.put("s_type", seat.type);
        m.put("seat_num", seat.index);
        m.put("mute", seat.muted ? 1 : 0);
        m.put("status", seat.locked ? 2 : 0);
        m.put("u_id", seat.userId);
        if (seat.userId != 0) {
            Map<String, Object> u = user(server, seat.userId);
            u.put("soundOff", seat.muted);
            m.put("nickname", u.get("nickName"));
            m.put("avatar", u.get("avatar"));
            m.put("user", u);
            if (seat.dateUser == seat.userId) {
                m.put("date_gift_id", seat.dateGiftId);
                m.put("date_duration", seat.dateDuration);
            }
            if (seat.vrIndex != 0 && seat.vrUser == seat.userId) {
                Map<String, Object> vr = new LinkedHashMap<>();
                vr.put("vr_endtime", seat.vrEnd);
                vr.put("safe_endtime", seat.safeEnd);
                vr.put("safe", 1);
                vr.put("vr_index", seat.vrIndex);
                m.put("vr", vr);
            }
        }
        return m;
    }

    /** A user as the room's answers show it (the rank pages' too). */
    static Map<String, Object> user(BackendServer server, long userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        Accounts.User u = server.accounts().byId(userId);
        m.put("id", String.valueOf(userId));
        m.put("nickName", u == null ? "" : u.nickname);
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("gender", u == null ? "0" : String.valueOf(u.sex));
        Map<String, Object> vip = u == null ? null : RoomEffectsEndpoints.vipOf(u);
        if (vip != null) {
            m.putAll(vip);
        }
        return m;
    }

    private static long balanceOf(Accounts.User user) {
        Object v = user.extra.get("balance");
        return v instanceof Number ? ((Number) v).longValue() : START_BALANCE;
    }

    private static Map<String, Object> balanceMap(Accounts.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance", String.valueOf(balanceOf(user)));
        m.put("gou_liang", String.valueOf(balanceOf(user)));
        m.put("balance_num", balanceOf(user));
        m.put("gou_liang_num", balanceOf(user));
        return m;
    }

    private static JsonElement parseOrNull(String text) {
        try {
            return text == null ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject json(String text) throws ApiError {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // falls through to the refusal
        }
        throw new ApiError(Call.BAD_PARAM, "参数错误 params");
    }
}

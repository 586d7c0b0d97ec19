package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: topic (person) rooms, the rooms with a topic that the app shows in
 * ChatRoom4NewPlayActivity (the murder room, template 1004, is one of them). Their info carries the topic,
 * the lock code (to the managers), and the users on and off the seats with the frame id of the last seat
 * change; a seated user opens or closes their mic; the room lists its games; a manager sends the room's game
 * commands and quits its game, and changes the room's topic.
 */
public class PersonRoomEndpoints implements BackendModule {
    public static final int NOT_SEATED = 3201;

    /** Per topic room: the frame id of its seats, the mic of each seated user (1 open, 2 closed). */
    private static final class State {
        long frame = 1;
        final Map<Long, Integer> mics = new HashMap<>();
        int lastCommand;
        String lastParams = "";
        /** The game the room plays (its id in the game list, 0: none): set by the command that starts it. */
        int gaming;
    }

    /** The topic room made at the start (after ChatRoomEndpoints' rooms), hosted by their owner on its first seat. */
    public static final long TOPIC_ROOM = ChatRoomEndpoints.LOCKED_ROOM + 1;

    private final Map<Long, State> states = new HashMap<>();
    private ChatRoomEndpoints rooms;
    private BackendServer server;

    /** Opens a topic room for its owner (template 5, or 1004 for a murder room). */
    public ChatRoomEndpoints.Room createTopicRoom(long ownerId, String title, String topic, int template) {
        ChatRoomEndpoints.Room room = rooms.createRoom(ownerId, title, template);
        synchronized (rooms) {
            room.topic = topic;
            room.password = lockCode(room);
        }
        synchronized (this) {
            states.put(room.id, new State());
        }
        return room;
    }

    /** The user takes the room's first free seat (as a seat request the host accepted). */
    public void sitDown(ChatRoomEndpoints.Room room, long userId) {
        synchronized (rooms) {
            room.members.add(userId);
            for (ChatRoomEndpoints.Seat seat : room.seats) {
                if (seat.userId == 0) {
                    seat.userId = userId;
                    break;
                }
            }
        }
        synchronized (this) {
            states.get(room.id).frame++;
        }
    }

    /** The user, in the room, asks the host for a seat. */
    public void applyForSeat(ChatRoomEndpoints.Room room, long userId) {
        synchronized (rooms) {
            room.members.add(userId);
            if (!room.queue.contains(userId)) {
                room.queue.add(userId);
            }
        }
    }

    public synchronized int lastCommand(long roomId) {
        State state = states.get(roomId);
        return state == null ? 0 : state.lastCommand;
    }

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/person/seats", this::seats);
        routes.on("/chatroom/person/mic", this::mic);
        routes.on("/chatroom/person/command", this::command);
        routes.on("/chatroom/game/quit", this::quitGame);
        routes.on("/chatroom/game/list", this::gameList);
        routes.on("/chatroom/person/lock", this::lock);
        routes.on("/chatroom/topic/update", this::updateTopic);
        routes.on("/chatroom/password/verify", this::verifyCode);
    }

    @Override
    public void started(BackendServer server) {
        this.server = server;
        rooms = server.module(ChatRoomEndpoints.class);
        if (rooms != null) {
            rooms.addInfoExtender(this::topicInfo);
            long owner = rooms.room(ChatRoomEndpoints.LOCKED_ROOM).ownerId;
            sitDown(createTopicRoom(owner, "话题房", "今天聊点什么", 5), owner);
        }
    }

    @SuppressWarnings("unchecked")
    private void topicInfo(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        State state;
        synchronized (this) {
            state = states.get(room.id);
        }
        if (state == null) {
            return;
        }
        Map<String, Object> entity = (Map<String, Object>) info.get("room");
        boolean manager = room.canManage(viewerId);
        entity.put("topic", room.topic);
        entity.put("hostID", String.valueOf(room.ownerId));
        entity.put("authentication", true);
        entity.put("notice", room.noticeContent);
        entity.put("lockStatus", room.locked ? 1 : 0);
        entity.put("pwd", manager && room.locked ? room.password : "");
        if (room.template == 103) {
            // a bomb-cat topic room plays bomb cat (game mode 4)
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("game_mode_id", 4);
            entity.put("room_model", model);
        }
        info.put("seatInfo", seatInfo(room, state));
        info.put("im_access", 0);
    }

    /** The code that opens a locked topic room (its password): four digits of its id. */
    static String lockCode(ChatRoomEndpoints.Room room) {
        return String.format("%04d", (room.id * 7919) % 10000);
    }

    private synchronized Map<String, Object> seatInfo(ChatRoomEndpoints.Room room, State state) {
        List<Map<String, Object>> on = new ArrayList<>();
        List<Map<String, Object>> under = new ArrayList<>();
        List<Long> seated = new ArrayList<>();
        for (ChatRoomEndpoints.Seat seat : room.seats) {
            if (seat.userId != 0) {
                seated.add(seat.userId);
                on.add(seat(room, state, seat.userId, true));
            }
        }
        for (Long member : room.members) {
            if (!seated.contains(member)) {
                under.add(seat(room, state, member, false));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", state.frame);
        m.put("lastPage", true);
        m.put("onSeatList", on);
        m.put("underSeatList", under);
        return m;
    }

    private Map<String, Object> seat(ChatRoomEndpoints.Room room, State state, long userId, boolean onSeat) {
        Map<String, Object> u = ChatRoomEndpoints.user(server, userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userID", userId);
        m.put("username", u.get("nickName"));
        m.put("avatar", u.get("avatar"));
        m.put("onSeat", onSeat);
        m.put("microphone", state.mics.getOrDefault(userId, 2));
        m.put("role", userId == room.ownerId ? 2 : room.managers.contains(userId) ? 3 : 1);
        return m;
    }

    private ChatRoomEndpoints.Room topicRoom(Call call) throws ApiError {
        long id = call.paramLong("room_id", 0);
        ChatRoomEndpoints.Room room = rooms.room(id);
        synchronized (this) {
            if (room == null || !states.containsKey(id)) {
                throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
            }
        }
        return room;
    }

    private Object seats(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = topicRoom(call);
        synchronized (rooms) {
            synchronized (this) {
                return seatInfo(room, states.get(room.id));
            }
        }
    }

    private Object mic(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = topicRoom(call);
        int mode = call.paramInt("mode", 2);
        synchronized (rooms) {
            if (room.seatOf(me.id) == null) {
                throw new ApiError(NOT_SEATED, "上麦后才能开麦");
            }
        }
        synchronized (this) {
            State state = states.get(room.id);
            state.mics.put(me.id, mode == 1 ? 1 : 2);
            state.frame++;
        }
        return null;
    }

    private Object command(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = topicRoom(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "只有房主和管理员可以开始游戏");
        }
        synchronized (this) {
            State state = states.get(room.id);
            state.lastCommand = call.paramInt("command", 0);
            state.lastParams = call.param("params", "");
            // 5 and 6 start bomb cat (personal, team), 7 the number bomb: as the app's game list sends them
            if (state.lastCommand == 5 || state.lastCommand == 6) {
                state.gaming = 4;
            } else if (state.lastCommand == 7) {
                state.gaming = 1001;
            }
        }
        return null;
    }

    /** The games of a topic room and the one it plays (while one plays, only it may be picked). */
    private Object gameList(Call call) throws ApiError {
        ChatRoomEndpoints.Room room = topicRoom(call);
        List<Map<String, Object>> games = new ArrayList<>();
        games.add(game(4, "炸弹猫"));
        games.add(game(1001, "数字炸弹"));
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("gameList", games);
        synchronized (this) {
            list.put("gamingId", String.valueOf(states.get(room.id).gaming));
        }
        list.put("playStatusErrMsg", "房间正在游戏中");
        return list;
    }

    private static Map<String, Object> game(int id, String name) {
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("gameID", id);
        game.put("gameName", name);
        return game;
    }

    private Object quitGame(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = topicRoom(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "只有房主和管理员可以关闭游戏");
        }
        synchronized (rooms) {
            room.modelType = 0;
        }
        synchronized (this) {
            states.get(room.id).gaming = 0;
        }
        return null;
    }

    /** The room command telling the room's users its new topic (no file names its number: ChatMessageManager shares it). */
    public static final int TOPIC_CHANGE = 9151;

    /** A manager changes the room's topic; the room's users are told (TOPIC_CHANGE), with who changed it. */
    private Object updateTopic(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = topicRoom(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (rooms) {
            room.topic = call.require("topic").trim();
            m.put("roomId", room.id);
            m.put("topic", room.topic);
            m.put("topic_editor", me.id);
            m.put("topic_editor_name", me.nickname);
            m.put("topic_editor_avator", me.avatar);
            m.put("text", me.nickname + "把话题改为：" + room.topic);
            rooms.push(room, TOPIC_CHANGE, m);
        }
        return null;
    }

    /** The room command telling the room's users that it was locked or unlocked. */
    public static final int TOPIC_ENCRYPT = 9150;

    /**
     * A manager locks (status 1) or unlocks the room; the answer is its lock state and code, and the
     * room's users are told (TOPIC_ENCRYPT).
     */
    private Object lock(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = topicRoom(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (rooms) {
            room.locked = call.paramInt("status", 0) == 1;
            m.put("roomID", room.id);
            m.put("lockStatus", room.locked ? 1 : 0);
            m.put("pwd", room.locked ? room.password : "");
            rooms.push(room, TOPIC_ENCRYPT, new LinkedHashMap<>(m));
        }
        return m;
    }

    /** Checks the code a user typed for a locked topic room. */
    private Object verifyCode(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = topicRoom(call);
        synchronized (rooms) {
            if (room.locked && !room.password.equals(call.param("password", ""))) {
                throw new ApiError(ChatRoomEndpoints.WRONG_PASSWORD, "密码错误");
            }
        }
        return null;
    }
}

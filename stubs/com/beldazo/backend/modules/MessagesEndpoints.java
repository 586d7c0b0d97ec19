package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the messages. The Messages header's tabs list the
 * friends of the caller who sit in a room now (kept here as "friend is in room" facts; names and
 * avatars come from the accounts when asked). Online customer service keeps each user's
 * conversation with the service desk; the desk's answers come in through agentReply (a person at
 * the desk, outside the app).
 */
public class MessagesEndpoints implements BackendModule {

    /** userId -> conversation with the service desk */
    private final Map<Long, List<Map<String, Object>>> customerChats = new LinkedHashMap<>();
    private long nextCustomerMessageId = 1;

    /** userId -> system messages sent to the user (key = increasing id) */
    private final Map<Long, List<Map<String, Object>>> systemMessages = new LinkedHashMap<>();
    private long nextSystemMessageKey = 1;
    /** userId -> ids of the users whose friend invites the user accepted */
    private final Map<Long, List<Long>> acceptedFriends = new LinkedHashMap<>();

    /** userId -> (friendId -> roomId) */
    private final Map<Long, Map<Long, Long>> friendsInRooms = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/message/tabs", this::messageTabs);
        routes.on("/customer/messages", this::customerMessages);
        routes.on("/customer/message", this::customerMessage);
        routes.on("/message/system", this::systemMessagesSince);
        routes.on("/friend/accept", this::acceptFriend);
    }

    /** Records that friendId, a friend of userId, is in room roomId (0: left every room). */
    public synchronized void setFriendInRoom(long userId, long friendId, long roomId) {
        Map<Long, Long> rooms = friendsInRooms.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        if (roomId <= 0) {
            rooms.remove(friendId);
        } else {
            rooms.put(friendId, roomId);
        }
    }

    private synchronized Object messageTabs(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<Long, Long> rooms = friendsInRooms.get(me.id);
        if (rooms != null) {
            for (Map.Entry<Long, Long> e : rooms.entrySet()) {
                Accounts.User friend = call.server().accounts().byId(e.getKey());
                if (friend == null) continue;
                Map<String, Object> tab = new LinkedHashMap<>();
                tab.put("userId", friend.id);
                tab.put("nickname", friend.nickname);
                tab.put("avatar", friend.avatar);
                tab.put("roomId", e.getValue());
                tab.put("jumpURL", "lyg://chatroom?room_id=" + e.getValue());
                list.add(tab);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** The service desk answers the user (what a person at the desk writes). */
    public synchronized void agentReply(long userId, String content) {
        addCustomerMessage(userId, false, content, null);
    }

    private void addCustomerMessage(long userId, boolean fromUser, String content, String orderId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextCustomerMessageId++);
        m.put("fromUser", fromUser);
        m.put("content", content);
        m.put("orderId", orderId == null || orderId.isEmpty() ? null : orderId);
        m.put("time", System.currentTimeMillis());
        customerChats.computeIfAbsent(userId, k -> new ArrayList<>()).add(m);
    }

    private synchronized Object customerMessages(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        return new ArrayList<>(customerChats.getOrDefault(me.id, new ArrayList<>()));
    }

    private synchronized Object customerMessage(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String content = call.require("content").trim();
        if (content.isEmpty()) throw new ApiError(Call.BAD_PARAM, "content is empty");
        addCustomerMessage(me.id, true, content, call.param("order_id", ""));
        return new ArrayList<>(customerChats.get(me.id));
    }

    /**
     * Sends a system message to the user (what the operators or other services post): its type
     * (SystemMessage.TYPE_*), text, title and ext JSON. Returns its key.
     */
    public synchronized long sendSystemMessage(long userId, int type, String content, String title, String extStr, long senderId) {
        long key = nextSystemMessageKey++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", String.valueOf(key));
        m.put("type", type);
        m.put("content", content);
        m.put("default_title", title);
        m.put("default_content", content);
        m.put("extStr", extStr);
        if (senderId > 0) m.put("senderId", String.valueOf(senderId)); // a public account's news has a sender, a notice none
        m.put("user_id", String.valueOf(userId));
        m.put("receiveTime", System.currentTimeMillis() + key);
        systemMessages.computeIfAbsent(userId, k -> new ArrayList<>()).add(m);
        return key;
    }

    /** Whether the user accepted friendId's invite. */
    public synchronized boolean hasAccepted(long userId, long friendId) {
        return acceptedFriends.getOrDefault(userId, new ArrayList<>()).contains(friendId);
    }

    private synchronized Object systemMessagesSince(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long since = call.paramLong("since", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : systemMessages.getOrDefault(me.id, new ArrayList<>())) {
            if (Long.parseLong((String) m.get("key")) > since) out.add(m);
        }
        return out;
    }

    private synchronized Object acceptFriend(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long friendId = call.paramLong("user_id", 0);
        if (call.server().accounts().byId(friendId) == null) throw new ApiError(4001, "用户不存在");
        List<Long> accepted = acceptedFriends.computeIfAbsent(me.id, k -> new ArrayList<>());
        if (!accepted.contains(friendId)) accepted.add(friendId);
        return null;
    }
}

package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: the valentine event's pair of a room. A rose (gift 1) given in a
 * room to one user makes the giver and the receiver the room's pair (the latest pair stays); the
 * room's sync (/chatroom/sync) shows it as "valentine" (left: the giver, right: the receiver).
 */
public class ValentineEndpoints implements BackendModule {
    static final long ROSE = 1;

    /** Room id to its pair {giver, receiver}. */
    private final Map<Long, long[]> pairs = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
    }

    /** Called by the room's gift send: a rose to one user pairs the giver with the receiver. */
    static void giftSent(BackendServer server, ChatRoomEndpoints.Room room, Accounts.User from, List<Long> targets,
                         long giftId) {
        ValentineEndpoints self = server.module(ValentineEndpoints.class);
        if (self != null && giftId == ROSE && targets.size() == 1 && targets.get(0) != from.id) {
            self.pairs.put(room.id, new long[]{from.id, targets.get(0)});
        }
    }

    /** Adds the room's pair, if it has one, to the room's sync. */
    void sync(BackendServer server, long roomId, Map<String, Object> m) {
        long[] pair = pairs.get(roomId);
        if (pair != null) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("left", user(server, pair[0]));
            v.put("right", user(server, pair[1]));
            m.put("valentine", v);
        }
    }

    private static Map<String, Object> user(BackendServer server, long userId) {
        Accounts.User u = server.accounts().byId(userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", userId);
        m.put("avatar", u == null ? "" : u.avatar);
        return m;
    }
}

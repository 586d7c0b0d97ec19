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
 * Stand-in for the app's backend: the auction room (template 19). A user off seat joins the
 * auction with a relation, days of service and a starting price ("/chatroom/auction/join") and
 * waits in line; the owner or a manager starts the auction, which puts the first in line on the
 * auction seat; gifts sent in the room to that user while it runs are the bids, ranked by their
 * value; finishing it gives the relation to the top bidder (the taken records) or ends it unsold.
 * "/chatroom/auction/info" answers the room's state as the app's AuctionInfoBean reads it, "/auction/records"
 * the room's finished auctions, newest first.
 */
public class AuctionEndpoints implements BackendModule {

    /** The relation types one can be auctioned for: {rel_type, text, how many one user may hold}. */
    private static final Object[][] RELATIONS = {
            {1, "CP", 1},
            {2, "\u631a\u53cb", 3},
            {3, "\u5e08\u5f92", 3},
    };
    private static final int DAY_MIN = 1, DAY_MAX = 7, DAY_DEFAULT = 3;
    private static final int PRICE_MIN = 1, PRICE_MAX = 9999, PRICE_DEFAULT = 10;

    /** One user's terms: the relation, its days and the starting price. */
    private static final class Sale {
        final long userId;
        int relType, days, price;

        Sale(long userId, int relType, int days, int price) {
            this.userId = userId;
            this.relType = relType;
            this.days = days;
            this.price = price;
        }
    }

    private static final class Auction {
        int saleState;
        Sale guest;
        final List<Sale> waiting = new ArrayList<>();
        /** bidder id -> value of the gifts given to the guest in this auction, in order of first bid. */
        final Map<Long, Long> bids = new LinkedHashMap<>();
    }

    private final Map<Long, Auction> auctions = new HashMap<>();
    /** roomId -> the room's finished auctions, newest first (as AuctionResultBean reads them). */
    private final Map<Long, List<Map<String, Object>>> records = new HashMap<>();
    /** userId -> the relations won or sold: {rel_type, other user id, days}. */
    private final Map<Long, List<long[]>> taken = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/auction/info", this::info);
        routes.on("/chatroom/auction/relations", this::relations);
        routes.on("/chatroom/auction/join", this::join);
        routes.on("/chatroom/auction/update", this::update);
        routes.on("/chatroom/auction/start", this::start);
        routes.on("/chatroom/auction/finish", this::finish);
        routes.on("/auction/records", this::records);
    }

    private ChatRoomEndpoints.Room roomOf(Call call) throws ApiError {
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(call.paramLong("room_id", 0));
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "\u623f\u95f4\u4e0d\u5b58\u5728");
        }
        return room;
    }

    private Auction auctionOf(long roomId) {
        return auctions.computeIfAbsent(roomId, id -> new Auction());
    }

    private static Map<String, Object> user(BackendServer server, long id) {
        Accounts.User u = server.accounts().byId(id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", u == null ? "" : u.nickname);
        m.put("avatar", u == null ? "" : u.avatar);
        return m;
    }

    private Map<String, Object> infoOf(BackendServer server, long roomId) {
        Auction a = auctionOf(roomId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("saleState", a.saleState);
        m.put("roomID", roomId);
        List<String> wait = new ArrayList<>();
        for (Sale s : a.waiting) {
            wait.add((String) user(server, s.userId).get("avatar"));
        }
        m.put("waitList", wait);
        List<Map<String, Object>> top = new ArrayList<>();
        a.bids.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
            Map<String, Object> t = user(server, e.getKey());
            t.put("price", e.getValue());
            top.add(t);
        });
        m.put("topList", top);
        if (a.guest != null) {
            m.put("guest", user(server, a.guest.userId));
            Map<String, Object> sale = new LinkedHashMap<>();
            sale.put("relType", a.guest.relType);
            sale.put("price", a.guest.price);
            sale.put("days", a.guest.days);
            m.put("sale", sale);
        }
        return m;
    }

    private Object info(Call call) throws ApiError {
        call.requireUser();
        long roomId = roomOf(call).id;
        synchronized (this) {
            return infoOf(call.server(), roomId);
        }
    }

    private Object relations(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("service_day_min", DAY_MIN);
        m.put("service_day_max", DAY_MAX);
        m.put("service_day_default", DAY_DEFAULT);
        m.put("price_min", PRICE_MIN);
        m.put("price_max", PRICE_MAX);
        m.put("price_default", PRICE_DEFAULT);
        List<Map<String, Object>> rels = new ArrayList<>();
        synchronized (this) {
            for (Object[] r : RELATIONS) {
                Map<String, Object> rel = new LinkedHashMap<>();
                rel.put("rel_type", r[0]);
                rel.put("rel_type_text", r[1]);
                rel.put("rel_num", taken.getOrDefault(me.id, List.of()).stream().filter(t -> t[0] == (int) r[0]).count());
                rel.put("rel_max_num", r[2]);
                rels.add(rel);
            }
        }
        m.put("user_rels", rels);
        return m;
    }

    private Object join(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = roomOf(call).id;
        int relType = call.paramInt("rel_type", 0);
        int days = call.paramInt("days", DAY_DEFAULT);
        int price = call.paramInt("price", PRICE_DEFAULT);
        if (relType < 1 || relType > RELATIONS.length || days < DAY_MIN || days > DAY_MAX
                || price < PRICE_MIN || price > PRICE_MAX) {
            throw new ApiError(Call.BAD_PARAM, "\u53c2\u6570\u9519\u8bef");
        }
        synchronized (this) {
            Auction a = auctionOf(roomId);
            if (a.guest != null && a.guest.userId == me.id || a.waiting.stream().anyMatch(s -> s.userId == me.id)) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u5df2\u5728\u62cd\u5356\u961f\u5217\u4e2d");
            }
            a.waiting.add(new Sale(me.id, relType, days, price));
            return infoOf(call.server(), roomId);
        }
    }

    /** Changes the caller's terms in line or on the auction seat; -1 keeps a value. */
    private Object update(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = roomOf(call).id;
        synchronized (this) {
            Auction a = auctionOf(roomId);
            Sale mine = a.guest != null && a.guest.userId == me.id ? a.guest
                    : a.waiting.stream().filter(s -> s.userId == me.id).findFirst().orElse(null);
            if (mine == null) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u4e0d\u5728\u62cd\u5356\u961f\u5217\u4e2d");
            }
            int relType = call.paramInt("rel_type", -1), days = call.paramInt("days", -1), price = call.paramInt("price", -1);
            if (relType != -1) mine.relType = relType;
            if (days != -1) mine.days = days;
            if (price != -1) mine.price = price;
            return infoOf(call.server(), roomId);
        }
    }

    private Object start(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = roomOf(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u53ea\u6709\u623f\u4e3b\u6216\u7ba1\u7406\u5458\u53ef\u4ee5\u4e3b\u6301\u62cd\u5356");
        }
        synchronized (this) {
            Auction a = auctionOf(room.id);
            if (a.guest == null) {
                if (a.waiting.isEmpty()) {
                    throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u6ca1\u6709\u6392\u961f\u7684\u5609\u5bbe");
                }
                a.guest = a.waiting.remove(0);
            }
            a.saleState = 1;
            a.bids.clear();
            return infoOf(call.server(), room.id);
        }
    }

    /** Ends the auction: the top bidder takes the relation when the bids reach the price, else unsold. */
    private Object finish(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = roomOf(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u53ea\u6709\u623f\u4e3b\u6216\u7ba1\u7406\u5458\u53ef\u4ee5\u4e3b\u6301\u62cd\u5356");
        }
        synchronized (this) {
            Auction a = auctionOf(room.id);
            Sale sale = a.guest;
            Map.Entry<Long, Long> top = a.bids.entrySet().stream().max(Map.Entry.comparingByValue()).orElse(null);
            boolean sold = sale != null && top != null && top.getValue() >= sale.price;
            if (sold) {
                taken.computeIfAbsent(sale.userId, k -> new ArrayList<>()).add(new long[]{sale.relType, top.getKey(), sale.days});
                taken.computeIfAbsent(top.getKey(), k -> new ArrayList<>()).add(new long[]{sale.relType, sale.userId, sale.days});
            }
            if (sale != null) {
                Map<String, Object> seller = user(call.server(), sale.userId);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("resultType", sold ? 1 : 2);
                r.put("sellerName", seller.get("name"));
                r.put("sellerAvatar", seller.get("avatar"));
                if (sold) {
                    Map<String, Object> buyer = user(call.server(), top.getKey());
                    r.put("buyerName", buyer.get("name"));
                    r.put("buyerAvatar", buyer.get("avatar"));
                    r.put("jpz", String.valueOf(top.getValue()));
                }
                r.put("relType", sale.relType);
                r.put("days", sale.days);
                records.computeIfAbsent(room.id, k -> new ArrayList<>()).add(0, r);
            }
            a.saleState = 0;
            a.guest = null;
            a.bids.clear();
            return infoOf(call.server(), room.id);
        }
    }

    private Object records(Call call) throws ApiError {
        call.requireUser();
        long roomId = roomOf(call).id;
        synchronized (this) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("records", new ArrayList<>(records.getOrDefault(roomId, List.of())));
            return m;
        }
    }

    /** Called by the room's gift send for each receiver: a gift to the auction's guest while it runs is a bid. */
    static void giftSent(BackendServer server, ChatRoomEndpoints.Room room, Accounts.User from, long to, long value) {
        AuctionEndpoints self = server.module(AuctionEndpoints.class);
        if (self == null) {
            return;
        }
        synchronized (self) {
            Auction a = self.auctions.get(room.id);
            if (a != null && a.guest != null && a.guest.userId == to && a.saleState > 0 && a.saleState < 4) {
                a.bids.merge(from.id, value, Long::sum);
            }
        }
    }
}

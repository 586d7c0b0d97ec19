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
 * waits in line; the first in line takes the auction seat (the room's first guest seat) when no
 * auction runs: his auction begins (sale state 1, his show, as the app's AuctionSaleState names it);
 * the owner or a manager starts the bidding (开拍, state 3); gifts sent in the room to that user
 * while his auction runs are the bids, ranked by their value; finishing it gives the relation to
 * the top bidder (the taken records) or ends it unsold, and the next in line goes up.
 * "/chatroom/auction/info" answers the room's state as the app's AuctionInfoBean reads it, "/auction/records"
 * the room's finished auctions, newest first. Each change goes to the room as its screens read it: the state when
 * it changes, the line (waiting list, top bids) on every change, the result at the end.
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
    /** The room commands of an auction's state, line and result (the app's ChatMessageManager shares the numbers). */
    static final int AUCTION_STATE = 9301, AUCTION_INFO = 9302, AUCTION_RESULT = 9303;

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
        ChatRoomEndpoints.Room room = roomOf(call);
        long roomId = room.id;
        int relType = call.paramInt("rel_type", 0);
        int days = call.paramInt("days", DAY_DEFAULT);
        int price = call.paramInt("price", PRICE_DEFAULT);
        if (relType < 1 || relType > RELATIONS.length || days < DAY_MIN || days > DAY_MAX
                || price < PRICE_MIN || price > PRICE_MAX) {
            throw new ApiError(Call.BAD_PARAM, "\u53c2\u6570\u9519\u8bef");
        }
        long up;
        synchronized (this) {
            Auction a = auctionOf(roomId);
            if (a.guest != null && a.guest.userId == me.id || a.waiting.stream().anyMatch(s -> s.userId == me.id)) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u5df2\u5728\u62cd\u5356\u961f\u5217\u4e2d");
            }
            a.waiting.add(new Sale(me.id, relType, days, price));
            up = next(a);
        }
        seat(call.server(), room, up, true, me.id);
        return tell(call.server(), room, up != 0);
    }

    /** Changes the caller's terms in line or on the auction seat; -1 keeps a value. */
    private Object update(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = roomOf(call);
        synchronized (this) {
            Auction a = auctionOf(room.id);
            Sale mine = a.guest != null && a.guest.userId == me.id ? a.guest
                    : a.waiting.stream().filter(s -> s.userId == me.id).findFirst().orElse(null);
            if (mine == null) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u4e0d\u5728\u62cd\u5356\u961f\u5217\u4e2d");
            }
            int relType = call.paramInt("rel_type", -1), days = call.paramInt("days", -1), price = call.paramInt("price", -1);
            if (relType != -1) mine.relType = relType;
            if (days != -1) mine.days = days;
            if (price != -1) mine.price = price;
        }
        return tell(call.server(), room, false);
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
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u6ca1\u6709\u6392\u961f\u7684\u5609\u5bbe");
            }
            a.saleState = 3;
        }
        return tell(call.server(), room, true);
    }

    /** The first in line takes the free auction seat: his auction begins (state 1). Returns him, or 0. */
    private long next(Auction a) {
        if (a.guest != null || a.waiting.isEmpty()) {
            return 0;
        }
        a.guest = a.waiting.remove(0);
        a.saleState = 1;
        a.bids.clear();
        return a.guest.userId;
    }

    /** Seats the user on the auction seat when it is free (up), or takes him off it, telling the room (9006). */
    private static void seat(BackendServer server, ChatRoomEndpoints.Room room, long userId, boolean up, long operatorId) {
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        synchronized (rooms) {
            ChatRoomEndpoints.Seat seat = room.seats.get(1);
            if (userId != 0 && (up ? seat.userId == 0 && room.seatOf(userId) == null : seat.userId == userId)) {
                seat.userId = up ? userId : 0;
                rooms.pushSeat(room, seat, up ? 1 : 2, userId, operatorId);
            }
        }
    }

    /** Ends the auction: the top bidder takes the relation when the bids reach the price, else unsold. */
    private Object finish(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = roomOf(call);
        if (!room.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "\u53ea\u6709\u623f\u4e3b\u6216\u7ba1\u7406\u5458\u53ef\u4ee5\u4e3b\u6301\u62cd\u5356");
        }
        Map<String, Object> result = null;
        Sale sale;
        long up;
        synchronized (this) {
            Auction a = auctionOf(room.id);
            sale = a.guest;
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
                result = new LinkedHashMap<>(r);
            }
            a.saleState = 0;
            a.guest = null;
            a.bids.clear();
            up = next(a);
        }
        seat(call.server(), room, sale == null ? 0 : sale.userId, false, me.id);
        seat(call.server(), room, up, true, me.id);
        if (result != null) {
            call.server().module(ChatRoomEndpoints.class).push(room, AUCTION_RESULT, result);
        }
        return tell(call.server(), room, true);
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
            if (a == null || a.guest == null || a.guest.userId != to || a.saleState <= 0 || a.saleState >= 4) {
                return;
            }
            a.bids.merge(from.id, value, Long::sum);
        }
        self.tell(server, room, false);
    }

    /** Tells the room the auction as it is now: its state when it changed, its line each time; returns it. */
    private Map<String, Object> tell(BackendServer server, ChatRoomEndpoints.Room room, boolean state) {
        Map<String, Object> info;
        synchronized (this) {
            info = infoOf(server, room.id);
        }
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        if (state) {
            rooms.push(room, AUCTION_STATE, new LinkedHashMap<>(info));
        }
        rooms.push(room, AUCTION_INFO, info);
        return info;
    }
}

package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendModule;
import com.beldazo.im.IMServer;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: the room effects that go beyond one room. A big gift (one with an
 * MP4 effect) sent in a room is shown to everyone in every open room as the IM server's command
 * 17105 (an all-room assembled-gift banner: who sent what to whom, and the room it was sent in).
 * A rocket (火箭) sent in a room also flies across every other open room: its banner goes out on each room's
 * message channel as room command {@link #ROCKET_GIFT} (ChatRoomRocketGiftBean).
 * A VIP user's join line carries the user's level and entrance effect, a noble's also the title.
 */
public class RoomEffectsEndpoints implements BackendModule {
    /** The room command of a rocket's banner; no file names its number, the app's ChatMessageManager shares it. */
    public static final int ROCKET_GIFT = 9039;
    /** The rocket gift of the catalogue. */
    static final long ROCKET = 66;

    @Override
    public void register(Routes routes) {
    }

    /** Called by the room's gift send (under the rooms' lock) for each receiver of the gift. */
    static void giftSent(ChatRoomEndpoints rooms, ChatRoomEndpoints.Room room, Accounts.User from, Accounts.User to,
                         long giftId, int num) {
        if (giftId == ROCKET) {
            String text = from.nickname + " 在" + room.title + "送给 " + (to == null ? "" : to.nickname) + " 火箭x" + num;
            for (ChatRoomEndpoints.Room open : rooms.openRooms()) {
                if (open.id == room.id) {
                    continue; // the sending room plays the rocket's own big effect
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("room_id", open.id);
                m.put("s_room_id", room.id);
                m.put("gift_id", giftId);
                m.put("background_img", "");
                m.put("text", text);
                m.put("highlight", java.util.List.of(Map.of("title", from.nickname, "color", "#FFD700")));
                rooms.push(open, ROCKET_GIFT, m);
            }
        }
        IMServer im = IMServer.get();
        if (im == null || GiftEndpoints.materialOf(giftId) <= 0) {
            return;
        }
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("name", GiftEndpoints.nameOf(giftId));
        gift.put("image", "");
        gift.put("num", num);
        gift.put("price", GiftEndpoints.priceOf(giftId) * num);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sender", user(from));
        m.put("receiver", user(to));
        m.put("gift", gift);
        m.put("target", "evmebex://enterChatroom?result={\"cid\":\"" + room.id + "\"}");
        m.put("style", 0);
        String json = new Gson().toJson(m);
        for (ChatRoomEndpoints.Room open : rooms.openRooms()) {
            for (long member : open.members) {
                im.sendSystem(member, 9, 403, "17105", json);
            }
        }
    }

    /**
     * A user's VIP level and decorations (the entrance effect's and the avatar frame's resource ids), as the join
     * line of a room and its user lists carry them; null for a user who has none (kept in the account's extras
     * "vip_level", "jctx_id", "frame_id", "nobility_id").
     */
    static Map<String, Object> vipOf(Accounts.User u) {
        Object level = u.extra.get("vip_level");
        Object jctx = u.extra.get("jctx_id");
        Object nobility = u.extra.get("nobility_id");
        Object frame = u.extra.get("frame_id");
        if (level == null && jctx == null && nobility == null && frame == null) {
            return null;
        }
        Map<String, Object> decorates = new LinkedHashMap<>();
        decorates.put("jctx_id", jctx == null ? 0 : jctx);
        decorates.put("frame_id", frame == null ? 0 : frame);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("vip_level", level == null ? 0 : level);
        m.put("vip_status", level == null ? 0 : 1);
        m.put("decorates", decorates);
        if (nobility != null) {
            m.put("nobility", Map.of("title_id", nobility, "status", 1));
        }
        return m;
    }

    private static Map<String, Object> user(Accounts.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", u == null ? "" : u.nickname);
        m.put("avatar", u == null ? "" : u.avatar);
        return m;
    }
}

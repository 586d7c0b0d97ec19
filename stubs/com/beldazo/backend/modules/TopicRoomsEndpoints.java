package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the wedding room. A wedding room (template 9)
 * has its playlist and its hot value (level from the room's gift heat) in its info; a user uses
 * (wears) an item of the wedding catalogue, and the answer's message says what was worn.
 */
public class TopicRoomsEndpoints implements BackendModule {
    public static final int TEMPLATE_WEDDING = 9;
    public static final int NO_ITEM = 3101;

    /** The wedding room's music, played in this order. */
    static final List<String> WEDDING_MUSIC = Arrays.asList(
            "https://music.invalid/wedding/march.mp3",
            "https://music.invalid/wedding/canon.mp3",
            "https://music.invalid/wedding/love.mp3");

    /** The wedding items a user can use: id to name. */
    static final Map<String, String> ITEMS = new LinkedHashMap<>();

    static {
        ITEMS.put("100050", "婚礼玩法卡");
        ITEMS.put("200001", "真爱钻戒");
        ITEMS.put("200002", "永恒之戒");
    }

    /** What each user wears now. */
    private final Map<Long, String> worn = new HashMap<>();

    /** The item the user wears now, or null. */
    public synchronized String wornBy(long userId) {
        return worn.get(userId);
    }

    @Override
    public void register(Routes routes) {
        routes.on("/wedding/item/use", this::useItem);
    }

    @Override
    public void started(BackendServer server) {
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        if (rooms != null) {
            rooms.addInfoExtender(this::weddingInfo);
        }
    }

    private void weddingInfo(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        if (room.template != TEMPLATE_WEDDING) {
            return;
        }
        info.put("musics", WEDDING_MUSIC);
        info.put("rand_music", WEDDING_MUSIC.get(0));
        info.put("room_hot", String.valueOf(room.hot));
        info.put("room_hot_level", (int) Math.min(10, room.hot / 1000));
    }

    private Object useItem(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String itemId = call.require("item_id");
        String name = ITEMS.get(itemId);
        if (name == null) {
            throw new ApiError(NO_ITEM, "道具不存在");
        }
        synchronized (this) {
            worn.put(me.id, itemId);
        }
        return new BackendServer.Reply(null, "已使用" + name);
    }
}

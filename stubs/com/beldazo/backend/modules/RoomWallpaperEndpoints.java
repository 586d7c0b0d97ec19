package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: a room's wallpaper. The server offers a few wallpapers (plain
 * pictures it serves, one colour each); the room's owner or a manager picks one
 * (/chatroom/wallpaper/set) and the room's info then carries it as the room's background (n_bg,
 * n_bg_type 1). /chatroom/wallpaper/list names them and the room's current one (0: none).
 */
public class RoomWallpaperEndpoints implements BackendModule {
    private static final Color[] COLOURS = {new Color(0x2E3A59), new Color(0x5B2C6F), new Color(0x1E6F5C)};
    private final List<Map<String, Object>> pics = new ArrayList<>();
    private final Map<Long, Integer> current = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/wallpaper/list", this::list);
        routes.on("/chatroom/wallpaper/set", this::set);
    }

    @Override
    public void started(BackendServer server) {
        for (int i = 0; i < COLOURS.length; i++) {
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("pic_id", i + 1);
            pic.put("bg", server.publish("/static/wallpaper/" + (i + 1) + "_s.png", png(COLOURS[i], 90, 160), "image/png"));
            pic.put("bg_big", server.publish("/static/wallpaper/" + (i + 1) + ".png", png(COLOURS[i], 360, 640), "image/png"));
            pics.add(pic);
        }
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        if (rooms != null) {
            rooms.addInfoExtender(this::background);
        }
    }

    private Object list(Call call) throws ApiError {
        call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current", current.getOrDefault(room.id, 0));
        m.put("pics", pics);
        return m;
    }

    private Object set(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints.Room room = room(call);
        int picId = call.paramInt("pic_id", 0);
        if (picId < 1 || picId > pics.size()) {
            throw new ApiError(Call.BAD_PARAM, "壁纸不存在");
        }
        synchronized (call.server().module(ChatRoomEndpoints.class)) {
            if (!room.canManage(me.id)) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
            }
        }
        current.put(room.id, picId);
        return new LinkedHashMap<>();
    }

    /** The wallpaper the room is on, as the room's background. */
    @SuppressWarnings("unchecked")
    private void background(ChatRoomEndpoints.Room room, long viewerId, Map<String, Object> info) {
        Integer picId = current.get(room.id);
        if (picId != null && info.get("room") instanceof Map) {
            Map<String, Object> entity = (Map<String, Object>) info.get("room");
            entity.put("n_bg", pics.get(picId - 1).get("bg_big"));
            entity.put("n_bg_type", 1);
        }
    }

    private static ChatRoomEndpoints.Room room(Call call) throws ApiError {
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(call.paramLong("room_id", 0));
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        return room;
    }

    /** A plain picture of one colour. */
    static byte[] png(Color colour, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

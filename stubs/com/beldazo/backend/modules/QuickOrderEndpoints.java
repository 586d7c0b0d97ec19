package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: quick orders. A companion offers one game's service for quick
 * orders (a count of units at the game's unit price, kept in user.extra "quick_order" as
 * {game id, count}); /order/quick/god answers a companion's offer with the companion's name,
 * avatar, sex and age. status is false while the companion offers none.
 */
public class QuickOrderEndpoints implements BackendModule {
    public static final int NO_USER = 4401;

    @Override
    public void register(Routes routes) {
        routes.on("/order/quick/god", this::godOffer);
    }

    /** The companion offers count units of gameId for quick orders (as their settings would; 0 takes it back). */
    public synchronized void offer(Accounts.User god, int gameId, int count) {
        if (count <= 0) {
            god.extra.remove("quick_order");
        } else {
            god.extra.put("quick_order", new int[]{gameId, count});
        }
    }

    /** Full years since a profile's birthday (yyyy-MM-dd); 0 when none is set. */
    static int age(String birthday) {
        try {
            return java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears();
        } catch (java.time.format.DateTimeParseException e) {
            return 0;
        }
    }

    private synchronized Object godOffer(Call call) throws ApiError {
        call.requireUser();
        Accounts.User god = call.server().accounts().byId(call.paramLong("god_id", 0));
        if (god == null) {
            throw new ApiError(NO_USER, "用户不存在");
        }
        int[] offer = (int[]) god.extra.get("quick_order");
        Object[] game = offer == null ? null : PayEndpoints.game(offer[0]);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(god.id));
        m.put("username", god.nickname);
        m.put("avatar", god.avatar);
        m.put("sex", god.sex);
        m.put("age", age(String.valueOf(god.extra.getOrDefault("settings.birthday2", ""))));
        m.put("status", game != null);
        if (game != null) {
            m.put("count", offer[1]);
            m.put("unit", game[2]);
            m.put("unit_price", String.valueOf(game[3]));
            m.put("price", String.valueOf(game[3]));
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", game[0]);
            g.put("name", game[1]);
            g.put("icon", "");
            m.put("game", g);
        }
        return m;
    }
}

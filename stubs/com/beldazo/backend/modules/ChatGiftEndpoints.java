package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;
import com.beldazo.im.IMServer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: a gift sent outside a room ({@code /gift/send}: a private chat's
 * gift panel). The gift is paid from the sender's balance (type 1, its price as GiftEndpoints prices
 * it) or backpack (type 2) for each receiver; each receiver is told over the IM server's stand-in
 * (command 403, son type 3001, the gift as ChatRoomReceiveGiftBean); the answer lists the gifts sent
 * (CTT, ST, M) for the sender's panel to show.
 */
public class ChatGiftEndpoints implements BackendModule {
    public static final int NO_BALANCE = 1200;

    @Override
    public void register(Routes routes) {
        routes.on("/gift/send", this::send);
    }

    private synchronized Object send(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long giftId = call.paramLong("gift_id", 0);
        int num = Math.max(1, call.paramInt("num", 1));
        int type = call.paramInt("type", 1);
        List<Accounts.User> to = new ArrayList<>();
        for (String id : call.param("uids", "").split(",")) {
            Accounts.User u = id.trim().isEmpty() ? null : call.server().accounts().byId(Long.parseLong(id.trim()));
            if (u == null || u.id == me.id) throw new ApiError(Call.BAD_PARAM, "参数错误 uids");
            to.add(u);
        }
        if (to.isEmpty() || giftId <= 0) throw new ApiError(Call.BAD_PARAM, "请选择礼物");
        if (type == 2) {
            if (!GiftEndpoints.takeFromPacket(me, giftId, num * to.size())) {
                throw new ApiError(GiftEndpoints.NOT_IN_PACKET, "背包中" + GiftEndpoints.nameOf(giftId) + "数量不足");
            }
        } else {
            long balance = RnBridgeEndpoints.balanceOf(me);
            long cost = GiftEndpoints.priceOf(giftId) * num * to.size();
            if (cost > balance) throw new ApiError(NO_BALANCE, "余额不足，请充值");
            me.extra.put("balance", balance - cost);
        }
        List<Object> sent = new ArrayList<>();
        for (Accounts.User u : to) {
            Map<String, Object> gift = GiftEndpoints.giftMessage(0, me, u.id, u.nickname, giftId, num);
            gift.put("g_type", type);
            if (IMServer.get() != null) IMServer.get().sendSystem(u.id, 9, 403, "3001", new Gson().toJson(gift));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("CTT", 403);
            item.put("ST", 3001);
            item.put("M", gift);
            sent.add(item);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("listData", sent);
        return m;
    }
}

package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;
import com.beldazo.im.IMServer;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: friend invites (a user asks another to become friends, with a
 * short message, which waits for the invited user's answer; the invited user's IM hears of it).
 */
public class FriendInviteEndpoints implements BackendModule {
    public static final int USER_UNKNOWN = 4101;
    public static final int CANT_INVITE_SELF = 4102;
    public static final int ALREADY_INVITED = 4103;
    public static final int MESSAGE_TOO_LONG = 4104;

    /** invited user id -> (inviting user id -> message), in the order they came. */
    private final Map<Long, Map<Long, String>> invites = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/friend/invite", this::invite);
    }

    /** The invites userId has received and not answered: inviting user id -> message. */
    public synchronized Map<Long, String> invitesTo(long userId) {
        return new LinkedHashMap<>(invites.getOrDefault(userId, new LinkedHashMap<>()));
    }

    private synchronized Object invite(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long targetId = call.paramLong("target_id", 0);
        Accounts.User target = call.server().accounts().byId(targetId);
        if (target == null) throw new ApiError(USER_UNKNOWN, "用户不存在");
        if (target.id == me.id) throw new ApiError(CANT_INVITE_SELF, "不能添加自己为好友");
        String msg = call.param("msg", "").trim();
        if (msg.length() > 20) throw new ApiError(MESSAGE_TOO_LONG, "验证消息最多20个字");
        Map<Long, String> mine = invites.computeIfAbsent(target.id, k -> new LinkedHashMap<>());
        if (mine.containsKey(me.id)) throw new ApiError(ALREADY_INVITED, "已发送过好友申请，请等待对方验证");
        mine.put(me.id, msg);
        if (IMServer.get() != null) { // the invited user's IM hears it (friend command 2001, the invite's JSON)
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("user_id", String.valueOf(me.id));
            invite.put("nickname", me.nickname);
            invite.put("reason", msg);
            invite.put("createtime", System.currentTimeMillis());
            IMServer.get().sendSystem(target.id, 10, 403, "2001", new Gson().toJson(invite));
        }
        return null;
    }
}

package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.beldazo.qiniu.QiniuServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: part misc-left's endpoints: friend invites (a user asks another
 * to become friends, with a short message, which waits for the invited user's answer), and video
 * uploads (a token for the video store, then the uploaded video's key recorded for the user). The
 * video store itself (QiniuServer) starts with the backend.
 */
public class MiscLeftEndpoints implements BackendModule {
    public static final int USER_UNKNOWN = 4101;
    public static final int CANT_INVITE_SELF = 4102;
    public static final int ALREADY_INVITED = 4103;
    public static final int MESSAGE_TOO_LONG = 4104;
    public static final int VIDEO_UNKNOWN = 4105;
    /** how long an upload token is good for, seconds */
    static final long TOKEN_TTL = 3600;

    /** invited user id -> (inviting user id -> message), in the order they came. */
    private final Map<Long, Map<Long, String>> invites = new LinkedHashMap<>();
    /** user id -> keys of the videos the user uploaded and reported, in order */
    private final Map<Long, List<String>> videos = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/friend/invite", this::invite);
        routes.on("/video/upload/sign", this::videoSign);
        routes.on("/video/upload/key", this::videoKey);
    }

    @Override
    public void started(BackendServer server) {
        QiniuServer.start();
    }

    /** The keys of the videos userId uploaded and reported, oldest first. */
    public synchronized List<String> videosOf(long userId) {
        return new ArrayList<>(videos.getOrDefault(userId, new ArrayList<>()));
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
        return null;
    }

    private Object videoSign(Call call) throws ApiError {
        call.requireUser();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", QiniuServer.get().issueToken());
        data.put("ttl", TOKEN_TTL);
        return data;
    }

    private synchronized Object videoKey(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        String key = call.require("key");
        if (QiniuServer.get().file(key) == null) throw new ApiError(VIDEO_UNKNOWN, "视频不存在");
        List<String> mine = videos.computeIfAbsent(me.id, k -> new ArrayList<>());
        if (!mine.contains(key)) mine.add(key);
        return key;
    }
}

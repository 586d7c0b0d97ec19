package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.beldazo.oss.OssServer;
import com.beldazo.qiniu.QiniuServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend: uploads. Temporary object-store credentials for a signed-in
 * user (/oss/sts, valid for an hour), and video uploads (a token for the video store, then the
 * uploaded video's key recorded for the user). The object store (OssServer) and the video store
 * (QiniuServer) start with the backend.
 */
public class UploadEndpoints implements BackendModule {
    public static final int VIDEO_UNKNOWN = 4105;
    /** how long an upload token is good for, seconds */
    static final long TOKEN_TTL = 3600;

    /** user id -> keys of the videos the user uploaded and reported, in order */
    private final Map<Long, List<String>> videos = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/oss/sts", this::sts);
        routes.on("/video/upload/sign", this::videoSign);
        routes.on("/video/upload/key", this::videoKey);
    }

    @Override
    public void started(BackendServer server) {
        OssServer.start();
        QiniuServer.start();
    }

    /** The keys of the videos userId uploaded and reported, oldest first. */
    public synchronized List<String> videosOf(long userId) {
        return new ArrayList<>(videos.getOrDefault(userId, new ArrayList<>()));
    }

    private Object sts(Call call) throws ApiError {
        call.requireUser();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        data.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        data.put("securityToken", UUID.randomUUID().toString());
        data.put("expiration", System.currentTimeMillis() / 1000 + 3600);
        data.put("endpoint", OssServer.get() == null ? "" : OssServer.get().endpoint());
        return data;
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

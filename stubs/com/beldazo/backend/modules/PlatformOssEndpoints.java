package com.beldazo.backend.modules;

import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.Call;
import com.beldazo.oss.OssServer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, part platform: temporary object-store credentials for a signed-in
 * user (/oss/sts, valid for an hour). The object store itself (OssServer) starts with the backend.
 */
public class PlatformOssEndpoints implements BackendModule {

    @Override
    public void register(Routes routes) {
        routes.on("/oss/sts", this::sts);
    }

    @Override
    public void started(BackendServer server) {
        OssServer.start();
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
}

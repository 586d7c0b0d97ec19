package app.core.api.chatroom;

import com.evmebex.android.chatroom.RoomEffectService;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The user's effect blocking service (/chatroom/effect_service/...): its state (which room effects
 * the user blocks, until when) and switching one effect type's blocking on (status 1) or off (2).
 * owner: the caller's lifecycle (may be null).
 */
public final class EffectServiceManager {
    private static final EffectServiceManager INSTANCE = new EffectServiceManager();

    private EffectServiceManager() {
    }

    public static EffectServiceManager getInstance() {
        return INSTANCE;
    }

    public void getEffectService(Object owner, ApiRequest<RoomEffectService> request) {
        ApiClient.post(owner, "/chatroom/effect_service/get", ApiClient.params(), RoomEffectService.class, request);
    }

    public void updateEffectService(Object owner, int effectType, int status, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/effect_service/update", ApiClient.params("effect_type", effectType, "status", status),
                Object.class, request);
    }
}

package app.module.chatroom.manager;

import com.evmebex.chatroom.entity.radio.FansUserEntity;

import app.core.room.manager.FansManager;

/**
 * The user's fan record in the radio room (kept by FansManager).
 */
public final class FansUserManager {
    private static final FansUserManager INSTANCE = new FansUserManager();

    public static FansUserManager getInstance() {
        return INSTANCE;
    }

    public FansUserEntity getFansUser() {
        return FansManager.getInstance().getFansUser();
    }
}

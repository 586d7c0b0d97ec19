package app.common.core.user;

import app.common.core.gift.free.FreeGiftManager;

/**
 * Per-user flags the gift panel shows: whether today is a free-gift day for the signed-in user.
 */
public final class UserState {
    private static final UserState INSTANCE = new UserState();

    private UserState() {
    }

    public static UserState getInstance() {
        return INSTANCE;
    }

    /** A free-gift period is running. */
    public boolean isFreeDay() {
        return FreeGiftManager.getInstance().getRemainingTime() > 0;
    }
}

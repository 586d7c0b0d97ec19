package shared.core.gift.mp4;

/**
 * The default behaviour of PlayerListener's callbacks (what a listener does when it does not
 * override one): near the last frame nothing needs to happen.
 */
public final class UserState {
    private UserState() {
    }

    public static void onMp4NotifyOnLastFrame(PlayerListener listener, int currentFrame, int lastFrame) {
        // the default: a listener that does not care about the last frames ignores them
    }
}

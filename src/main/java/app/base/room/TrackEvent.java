package app.base.room;

/**
 * The page in front as a voice sample player sees it: whether its sound belongs to a user's
 * session (then it is paused while a sample plays, and resumed after). A page with no sound of
 * its own matches no user.
 */
public interface TrackEvent {
    default boolean matchesUser(String userId) {
        return false;
    }

    default void setPaused(boolean paused) {
    }
}

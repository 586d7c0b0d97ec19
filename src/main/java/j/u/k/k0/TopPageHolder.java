package j.u.k.k0;

/**
 * The room page on top as the room's effects see it: whether it is shown and ready for effects
 * (gift animations wait while it is not).
 */
public interface TopPageHolder {
    boolean isReady();
}

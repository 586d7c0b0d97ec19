package j.u.k.k0;

/**
 * A room effect player that the gift queue (j.u.k.k.GiftManager) wakes when gifts are waiting.
 */
public interface UserState {
    void play();
}

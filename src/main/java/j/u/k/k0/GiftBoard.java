package j.u.k.k0;

/**
 * The gift panel as the gift animations see it: where the selected gift sits on screen.
 */
public interface GiftBoard {
    /** the centre of the selected gift in screen px, or null when none is shown */
    int[] getGiftPosition();
}

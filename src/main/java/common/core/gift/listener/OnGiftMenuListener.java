package common.core.gift.listener;

/**
 * Listener of the gift board's menu, as a screen that hosts the board hands it over. The board
 * keeps it; it tells nothing yet.
 */
public interface OnGiftMenuListener {
}

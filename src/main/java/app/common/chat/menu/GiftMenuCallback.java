package app.common.chat.menu;

import common.core.gift.listener.OnGiftMenuListener;

/**
 * The gift board's menu listener of the full gift panel (the panel used outside the rooms).
 */
public interface GiftMenuCallback extends OnGiftMenuListener {
}

package app.module.gift.panel.callback;

import lib.common.gift.panel.state.GiftPanelStateManager;

/**
 * Tells the open gift panel's state that the panel shows (GiftPanelStateManager's visibility
 * callback) when a room's panel callback hears it.
 */
public final class GiftCallbackHelper {
    private GiftCallbackHelper() {
    }

    public static void notifyShow(GiftViewCallback callback) {
        GiftPanelStateManager.getInstance().notifyPanelVisible(true);
    }
}

package com.evmebex.android.gift.views;

import com.beldazo.android.AppDriver;

/**
 * A room's gift panel as the user uses it: opened from the room's gift button, a tab and the panel's list items
 * (gifts, receivers) tapped by the text they show, each tap past the app's double-tap guard:
 * <pre>
 *   GiftPanel.open(app, "玫瑰").pick("玫瑰").pick("房主小美");
 *   app.tap("send_gift_btn");
 * </pre>
 */
public final class GiftPanel {
    private final AppDriver app;

    private GiftPanel(AppDriver app) {
        this.app = app;
    }

    /** The panel opened from the room's gift button, once it shows that text. */
    public static GiftPanel open(AppDriver app, String shown) {
        app.tap("ibGift");
        app.waitFor(() -> app.find("send_gift_btn") != null && app.texts().contains(shown), 5_000);
        app.waitMillis(600);
        return new GiftPanel(app);
    }

    /** Taps the panel's tab of that name and waits until it shows the item. */
    public GiftPanel tab(String name, String item) {
        app.tap(name);
        app.waitFor(() -> app.findText(item) != null, 5_000);
        app.waitMillis(650);
        return this;
    }

    /** Taps the list item that shows the text (past the app's double-tap guard). */
    public GiftPanel pick(String text) {
        app.tap(text);
        app.waitMillis(650);
        return this;
    }
}

package app.module.chat.room;

/**
 * Whether a room headline banner is on screen right now (set by the headline view while it shows).
 */
public final class ExpressionPagerAdapter {
    private static final ExpressionPagerAdapter INSTANCE = new ExpressionPagerAdapter();

    private volatile boolean roomHeadlineShowing;

    private ExpressionPagerAdapter() {
    }

    public static ExpressionPagerAdapter getInstance() {
        return INSTANCE;
    }

    public void setRoomHeadlineShowing(boolean showing) {
        roomHeadlineShowing = showing;
    }

    public boolean isRoomHeadlineShowing() {
        return roomHeadlineShowing;
    }
}

package app.base.room.state;

/**
 * The user's free-gift allowance in the room: the level needed to send the free gift, the user's
 * level, and how many free gifts are left today (the count goes back up the next day).
 */
public final class UserState {
    private static final UserState INSTANCE = new UserState();
    /** Free gifts a user may send per day. */
    public static final int FREE_GIFTS_PER_DAY = 10;

    private int freeGiftLevel;
    private int userLevel;
    private int usedToday;
    private long day = currentDay();

    private UserState() {
    }

    public static UserState getInstance() {
        return INSTANCE;
    }

    private static long currentDay() {
        return System.currentTimeMillis() / (24L * 3600 * 1000);
    }

    private void rollDay() {
        long today = currentDay();
        if (today != day) {
            day = today;
            usedToday = 0;
        }
    }

    public synchronized int getFreeGiftLevel() {
        return freeGiftLevel;
    }

    public synchronized void setFreeGiftLevel(int level) {
        this.freeGiftLevel = Math.max(0, level);
    }

    public synchronized void setUserLevel(int level) {
        this.userLevel = level;
    }

    public synchronized boolean canSendFreeGift() {
        rollDay();
        return userLevel >= freeGiftLevel && usedToday < FREE_GIFTS_PER_DAY;
    }

    public synchronized void useFreeGift() {
        rollDay();
        usedToday++;
    }
}

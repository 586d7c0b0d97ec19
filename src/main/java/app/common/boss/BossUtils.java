package app.common.boss;

/**
 * The boss seat (the paying guest's seat in order and 10-seat rooms). It is on unless the system
 * property {@code room.boss.enabled} is "false".
 */
public final class BossUtils {

    private BossUtils() {
    }

    public static boolean isBossEnabled() {
        return Boolean.parseBoolean(System.getProperty("room.boss.enabled", "true"));
    }
}

package modules.base.config;

/**
 * Settings of the order-dispatch rooms. The boss-seat countdown runs unless the system property
 * {@code order.countdown.enabled} is "false".
 */
public final class OrderConfig {

    private OrderConfig() {
    }

    public static boolean isCountDownEnabled() {
        return Boolean.parseBoolean(System.getProperty("order.countdown.enabled", "true"));
    }
}

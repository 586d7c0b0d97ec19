package lib.app.chat.ui;

/**
 * EventBus event type that LYGEventBusIndex names for MainActivity; no other code uses it.
 */
public class ImageLoader2 {
}

package lib.app.core.bus.events;

/**
 * EventBus event: a message for the bottom navigation (LYGEventBusIndex names it for BottomNavigateFragment).
 */
public class EventMessage {
}

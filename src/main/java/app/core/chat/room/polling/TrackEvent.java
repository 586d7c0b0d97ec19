package app.core.chat.room.polling;

/**
 * The listener a room polling strategy (DefaultPollingStrategy) holds for the results of type T
 * its subclasses fetch; the base strategy only stores it.
 */
public interface TrackEvent<T> {
}

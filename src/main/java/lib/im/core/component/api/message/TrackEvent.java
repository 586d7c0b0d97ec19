package lib.im.core.component.api.message;

import com.evmebex.im.component.message.observer.ObserverType;

/**
 * Receives an IM message of one kind (private, group, room, CMD, service).
 */
public interface TrackEvent<T> {
    void onMessage(ObserverType type, T data);
}

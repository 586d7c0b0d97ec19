package lib.core.im.base.observer.dispatch;

import com.evmebex.im.component.message.observer.ObserverType;
import com.evmebex.im.sdk.bean.IMGameMessage;

/**
 * Takes IM messages from the socket layer and hands them to the bus by kind.
 */
public interface ObserverDispatcher<T> {
    void notifyMessage(ObserverType type, T data);

    void notifyGameMessage(ObserverType type, IMGameMessage data);
}

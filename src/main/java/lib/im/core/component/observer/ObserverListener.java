package lib.im.core.component.observer;

import com.evmebex.im.component.message.observer.ObserverType;
import com.evmebex.im.sdk.bean.IMGameMessage;

/**
 * Receives a game message from IM.
 */
public interface ObserverListener {
    void onGameMessage(ObserverType type, IMGameMessage data);
}

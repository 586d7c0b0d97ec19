package app.im.component.event.contract;

import androidx.lifecycle.LifecycleOwner;

/**
 * Where observers of one message-bus type are added, bound to a lifecycle (page), and removed.
 */
public interface IObservable {
    void addObserver(LifecycleOwner owner, int type, Observer observer);

    void removeObservers(LifecycleOwner owner);
}

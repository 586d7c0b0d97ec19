package app.im.component.event.contract;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * An observer with the lifecycle it is bound to and the type it listens for: it gets data only
 * while its page is at least started, and never after the page is destroyed.
 */
public class ObserverWrapper {
    private final LifecycleOwner owner;
    private final int type;
    private final Observer observer;

    public ObserverWrapper(LifecycleOwner owner, int type, Observer observer) {
        this.owner = owner;
        this.type = type;
        this.observer = observer;
    }

    public boolean isAttachedTo(LifecycleOwner owner) {
        return this.owner == owner;
    }

    public boolean isActive() {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public boolean acceptsType(int type) {
        return this.type == type;
    }

    public void notifyData(Object data) {
        observer.onChanged(data);
    }
}

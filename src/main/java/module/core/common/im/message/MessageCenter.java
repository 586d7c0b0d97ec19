package module.core.common.im.message;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's incoming message gate: prepared when a room screen is attached, released when it goes.
 * While not prepared, messages handed to it wait; prepare() lets them through in arrival order.
 */
public final class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    public interface Receiver {
        void onMessage(Object message);
    }

    private final List<Object> pending = new ArrayList<>();
    private Receiver receiver;
    private boolean prepared;

    private MessageCenter() {
    }

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public void prepare() {
        List<Object> waiting;
        Receiver target;
        synchronized (this) {
            prepared = true;
            waiting = new ArrayList<>(pending);
            pending.clear();
            target = receiver;
        }
        if (target != null) {
            for (Object message : waiting) {
                target.onMessage(message);
            }
        }
    }

    public void post(Object message) {
        Receiver target;
        synchronized (this) {
            if (!prepared || receiver == null) {
                pending.add(message);
                return;
            }
            target = receiver;
        }
        target.onMessage(message);
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }

    public synchronized void release() {
        prepared = false;
        pending.clear();
    }
}

package app.im.component.event.contract;

/**
 * Receives the data of the message-bus type it was added for.
 */
public interface Observer {
    void onChanged(Object data);
}

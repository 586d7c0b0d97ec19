package app.im.component.event.impl;

/**
 * Gives the one page-side observer store of the message bus.
 */
public final class ObservableFactory {
    private static final ObserverImpl INSTANCE = new ObserverImpl();

    private ObservableFactory() {
    }

    public static ObserverImpl create() {
        return INSTANCE;
    }
}

/*
 * One process-wide instance hands out the shared UrlHandler and a single PaymentService created
 * along with it.
 */
package app.core.service;

import app.common.route.UrlHandler;

/**
 * The app's link handler and payment service.
 */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final PaymentService paymentService = new PaymentService();

    /**
     * Private, so getInstance is the only way to reach it.
     */
    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public UrlHandler getUrlHandler() {
        // Returns UrlHandler's own instance, not a field held here.
        return UrlHandler.getInstance();
    }

    public PaymentService getPaymentService() {
        return paymentService;
    }
}

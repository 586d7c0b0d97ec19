/*
 * Holds one Navigator, made together with the singleton, and returns that same instance to every
 * caller.
 */
package app.main.route;

import app.core.router.Navigator;

/**
 * Hands out the app's navigator.
 */
public final class RouteManager {
    private static final RouteManager INSTANCE = new RouteManager();
    private final Navigator navigator = new Navigator();

    private RouteManager() {
    }

    public static RouteManager getInstance() {
        return INSTANCE;
    }

    public Navigator getNavigator() {
        return navigator;
    }
}

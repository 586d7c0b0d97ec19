package com.beldazo.backend;

/**
 * Stand-in for the app's backend: one area's endpoints. An area adds its endpoints with one file
 * in package {@code com.beldazo.backend.modules} that implements this interface and has a public
 * no-argument constructor; {@link BackendServer} finds every such class when it starts (no shared
 * file to edit). A module keeps its own state in its fields; a new server start makes new modules.
 */
public interface BackendModule {

    /** Registers this module's endpoints, e.g. {@code routes.on("/user/login", this::login)}. */
    void register(Routes routes);

    /** Called once the server runs (e.g. to publish the pages it serves). */
    default void started(BackendServer server) {
    }

    interface Routes {
        /** Path as the app requests it, relative to the base URL, with a leading "/". */
        void on(String path, Endpoint endpoint);
    }

    interface Endpoint {
        /** Returns the envelope's "data" (null for none); throws ApiError for an errcode != 0. */
        Object handle(Call call) throws ApiError;
    }
}

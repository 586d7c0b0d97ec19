package core.app.resource;

import app.core.service.AppManager2;

/**
 * What runs for the signed-in user and must be torn down before another account is used: the
 * primary session (the chat room the user is in) and the secondary one (a voice call beside it).
 * Each is null while nothing of its kind runs.
 */
public final class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public AppManager2.Session getPrimary() {
        return AppManager2.getInstance().getMainSession();
    }

    public AppManager2.Session getSecondary() {
        return AppManager2.getInstance().getExtraSession();
    }
}

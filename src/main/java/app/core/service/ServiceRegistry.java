/*
 * Holds one app-wide registry, created when the class loads, whose single ChatSession and
 * ProfileService every caller shares through getInstance.
 */
package app.core.service;

/**
 * The app's chat and profile services.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private final ChatSession chatService = new ChatSession();
    private final ProfileService profileService = new ProfileService();

    /**
     * Private, so INSTANCE stays the only registry.
     */
    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public ChatSession getChatService() {
        return chatService;
    }

    public ProfileService getProfileService() {
        return profileService;
    }
}

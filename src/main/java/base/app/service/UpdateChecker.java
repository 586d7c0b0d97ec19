package base.app.service;

/**
 * Checks for a new app version and offers it.
 */
public interface UpdateChecker {
    void checkUpdate();
}

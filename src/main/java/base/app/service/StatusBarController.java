package base.app.service;

/**
 * The status bar of the main screen, as RN sets it.
 */
public interface StatusBarController {
    void setDarkStatusBar(boolean dark);
}

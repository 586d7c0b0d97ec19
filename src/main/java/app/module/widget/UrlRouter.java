package app.module.widget;

/**
 * A list screen that can be told to load its first page again (after a change elsewhere).
 */
public interface UrlRouter {

    void reloadFirstPage();
}

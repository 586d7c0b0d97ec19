package app.modules.notice;

/**
 * Opens what a notice (a push of type 8) points at.
 */
public interface NoticeListener {
    void openUrl(String url);
}

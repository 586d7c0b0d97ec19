package app.common.track;

/**
 * One analytics event (name, properties, send), as app.core.track.EventTracker.
 */
public class TrackEvent extends app.core.track.EventTracker {

    /**
     * The action a link of the app asks for: the number in its "type" (or "action_type") parameter,
     * 0 when it has none.
     */
    public static int getActionType(String url) {
        if (url == null) {
            return 0;
        }
        try {
            android.net.Uri uri = android.net.Uri.parse(url);
            String t = uri.getQueryParameter("type");
            if (t == null) {
                t = uri.getQueryParameter("action_type");
            }
            return t == null ? app.modules.scheme.SchemeTypeResolver.getType(url) : Integer.parseInt(t.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
